// Stand-in for the com.mdx.framework framework (not served by any registry): a vertical spinner wheel.
package com.mdx.framework.widget.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.mdx.framework.widget.spinnerwheel.adapters.WheelViewAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows five rows with the current item between two lines in the middle. Drag or fling to turn
 * it, tap a row to bring it to the middle; on release it settles on the nearest item. A cyclic
 * wheel wraps around its ends.
 */
public class WheelVerticalView extends ViewGroup {
    private static final int VISIBLE = 5;
    private static final int SLOTS_HALF = VISIBLE / 2 + 1;

    private WheelViewAdapter adapter;
    private int current;
    private boolean cyclic;
    private float offset;
    private int itemHeight;

    private final List<View> itemViews = new ArrayList<>();
    private final ArrayDeque<View> pool = new ArrayDeque<>();
    private final Scroller scroller;
    private final Paint linePaint = new Paint();
    private final int touchSlop, minFling, maxFling;
    private VelocityTracker velocityTracker;
    private boolean dragging, flinging;
    private float downY, lastY;
    private int lastScrollY;

    public WheelVerticalView(Context context) {
        this(context, null);
    }

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFCCCCCC);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setWillNotDraw(false);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        pool.clear();
        itemViews.clear();
        setCurrentItem(current);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setCurrentItem(int index) {
        int n = count();
        if (n > 0) {
            index = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
        } else {
            index = 0;
        }
        scroller.forceFinished(true);
        offset = 0;
        current = index;
        rebuild();
    }

    public int getCurrentItem() {
        return current;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int index(int i) {
        int n = count();
        if (n == 0) {
            return -1;
        }
        if (cyclic) {
            return ((i % n) + n) % n;
        }
        return i >= 0 && i < n ? i : -1;
    }

    private void rebuild() {
        pool.addAll(itemViews);
        itemViews.clear();
        removeAllViewsInLayout();
        for (int i = -SLOTS_HALF; i <= SLOTS_HALF; i++) {
            int index = index(current + i);
            View view;
            if (index < 0) {
                view = new View(getContext());
            } else {
                view = adapter.getItem(index, pool.poll(), this);
                itemViews.add(view);
            }
            addViewInLayout(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? unspecified
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - padH), MeasureSpec.AT_MOST);
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidth, unspecified);
            maxW = Math.max(maxW, child.getMeasuredWidth());
            maxH = Math.max(maxH, child.getMeasuredHeight());
        }
        itemHeight = maxH > 0 ? maxH : (int) (40 * getResources().getDisplayMetrics().density);
        int width = resolveSize(maxW + padH, widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE + padV, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(Math.max(0, width - padH), MeasureSpec.EXACTLY);
        int exactHeight = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(exactWidth, exactHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerTop = (getHeight() - itemHeight) / 2 + Math.round(offset);
        float range = (VISIBLE / 2 + 1) * itemHeight;
        for (int k = 0; k < getChildCount(); k++) {
            View child = getChildAt(k);
            int top = centerTop + (k - SLOTS_HALF) * itemHeight;
            child.layout(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + itemHeight);
            float distance = Math.abs(top - (getHeight() - itemHeight) / 2f);
            child.setAlpha(1f - 0.7f * Math.min(1f, distance / range));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float top = (getHeight() - itemHeight) / 2f;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    /** Moves the wheel by dy pixels; items crossing the middle become current. */
    private void move(float dy) {
        int n = count();
        if (n == 0 || itemHeight == 0) {
            offset = 0;
            return;
        }
        offset += dy;
        boolean changed = false;
        float half = itemHeight / 2f;
        while (offset > half) {
            if (!cyclic && current <= 0) {
                offset = half;
                break;
            }
            current = cyclic ? (current - 1 + n) % n : current - 1;
            offset -= itemHeight;
            changed = true;
        }
        while (offset < -half) {
            if (!cyclic && current >= n - 1) {
                offset = -half;
                break;
            }
            current = cyclic ? (current + 1) % n : current + 1;
            offset += itemHeight;
            changed = true;
        }
        if (changed) {
            rebuild();
        } else {
            requestLayout();
            invalidate();
        }
    }

    private boolean atEnd() {
        return !cyclic && ((current == 0 && offset > 0) || (current == count() - 1 && offset < 0));
    }

    private void justify() {
        flinging = false;
        if (Math.abs(offset) >= 1) {
            startScroll(-Math.round(offset), 200);
        } else if (offset != 0) {
            offset = 0;
            requestLayout();
        }
    }

    private void startScroll(int dy, int duration) {
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, dy, duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            move(y - lastScrollY);
            lastScrollY = y;
            if (flinging && atEnd()) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                flinging = false;
                dragging = false;
                downY = lastY = y;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    lastY = y;
                }
                if (dragging) {
                    move(y - lastY);
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    int vy = (int) velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        flinging = true;
                        lastScrollY = 0;
                        scroller.fling(0, 0, 0, vy, 0, 0, -100000, 100000);
                        postInvalidateOnAnimation();
                    } else {
                        justify();
                    }
                } else {
                    int rows = Math.round((y - getHeight() / 2f) / itemHeight);
                    if (rows != 0) {
                        flinging = false;
                        startScroll(-rows * itemHeight - Math.round(offset), 300);
                    } else {
                        justify();
                    }
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                justify();
                recycleTracker();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void recycleTracker() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
