// Stand-in for the com.framewidget framework (not served by any registry): paged banner with dot indicator and optional auto-scroll.
package com.framewidget.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mdx.framework.widget.banner.ListPagerAdapter;

/**
 * Shows one page at a time, swiped sideways, with a dot per page at the bottom. Pages come from a
 * PagerAdapter, or from a list adapter whose item views become the pages. With auto-scroll on, the
 * banner moves to the next page every few seconds and wraps back to the first, pausing while
 * touched.
 */
public class DfCirleCurr extends FrameLayout {

    private static final long AUTO_SCROLL_DELAY = 4000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private PagerAdapter pagerAdapter;
    private final DataSetObserver pagesObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateIndicator();
        }
    };
    private boolean autoScroll;
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            scheduleAutoScroll();
        }
    };

    public DfCirleCurr(Context context) {
        this(context, null);
    }

    public DfCirleCurr(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new WrapViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Each item view of adapter becomes one page; the pages follow the adapter's data changes.
     */
    public void setAdapter(ListAdapter adapter) {
        setAdapter(new ListPagerAdapter(adapter));
    }

    public void setAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(pagesObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(pagesObserver);
        }
        viewPager.setAdapter(adapter);
        updateIndicator();
        scheduleAutoScroll();
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        removeCallbacks(autoScrollTask);
        if (autoScroll && isAttachedToWindow()) {
            postDelayed(autoScrollTask, AUTO_SCROLL_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(autoScrollTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void updateIndicator() {
        indicator.removeAllViews();
        int count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        if (count <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicator.addView(dot, lp);
        }
        selectDot(viewPager.getCurrentItem());
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0xFF9E9E9E);
            circle.setStroke(1, 0x40000000);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A pager as tall as its tallest page when its own height is not fixed. */
    private static class WrapViewPager extends ViewPager {

        WrapViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                int height = 0;
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    height = Math.max(height, child.getMeasuredHeight());
                }
                if (height > 0) {
                    int max = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST
                            ? Math.min(height, MeasureSpec.getSize(heightMeasureSpec)) : height;
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
                }
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
