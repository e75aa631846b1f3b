// Stand-in for the com.mdx.framework framework (not served by any registry): a row whose content slides aside to reveal a panel behind it.
package com.mdx.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * swipView() follows a horizontal drag by up to the width of moreView(), in the directions the
 * subclass allows, and on release snaps open past half that width or closed otherwise.
 */
public abstract class SwipMoreView extends FrameLayout {
    private final int touchSlop;
    private float downX, downY, startTranslation;
    private boolean dragging;

    public SwipMoreView(Context context) {
        this(context, null);
    }

    public SwipMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public abstract View swipView();

    public abstract View moreView();

    public abstract boolean swipLeftAble();

    public abstract boolean swipRightAble();

    /** Closes the row at once. */
    public void reset() {
        View swip = swipView();
        if (swip != null) {
            swip.animate().cancel();
            swip.setTranslationX(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                View swip = swipView();
                startTranslation = swip == null ? 0 : swip.getTranslationX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View swip = swipView();
        View more = moreView();
        if (swip == null || more == null) {
            return super.onTouchEvent(ev);
        }
        int range = more.getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = swip.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float t = startTranslation + ev.getX() - downX;
                float min = swipLeftAble() ? -range : 0;
                float max = swipRightAble() ? range : 0;
                swip.setTranslationX(Math.max(min, Math.min(max, t)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float now = swip.getTranslationX();
                float target = Math.abs(now) > range / 2f ? Math.signum(now) * range : 0;
                swip.animate().translationX(target).setDuration(150).start();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
