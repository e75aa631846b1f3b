// Stand-in for the com.mdx.framework framework (not served by any registry): a paged banner with a dot indicator.
package com.mdx.framework.widget.banner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Each adapter view (or pager page) is one page. Dots at the bottom show the pages, the current
 * one in the fill color. With auto scroll on, the pages advance every few seconds, wrapping to the
 * first, and pause while touched.
 */
public class CirleCurr extends FrameLayout {
    private static final long INTERVAL = 4000;

    private final ViewPager viewPager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int fillColor = 0xFFFFFFFF;
    private int pageColor = 0xFF9E9E9E;
    private boolean autoScroll;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (autoScroll && adapter != null && adapter.getCount() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            schedule();
        }
    };

    public CirleCurr(Context context) {
        this(context, null);
    }

    public CirleCurr(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        setWillNotDraw(false);
    }

    public void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    public void setPageColor(int color) {
        pageColor = color;
        invalidate();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        schedule();
    }

    public void setAdapter(final ListAdapter adapter) {
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                invalidate();
            }
        });
        setAdapter(new ListPagerAdapter(adapter));
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        invalidate();
        schedule();
    }

    private void schedule() {
        removeCallbacks(advance);
        if (autoScroll && isAttachedToWindow()) {
            postDelayed(advance, INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(advance);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float radius = 3 * density;
        float gap = 10 * density;
        float x = (getWidth() - (count - 1) * gap) / 2f;
        float y = getHeight() - 8 * density - radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == viewPager.getCurrentItem() ? fillColor : pageColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x + i * gap, y, radius, paint);
            paint.setColor(0x66000000);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }
}
