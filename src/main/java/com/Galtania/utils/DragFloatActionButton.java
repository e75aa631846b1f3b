/*
 * Turns each touch sequence into either a click or a drag of the view itself. ACTION_DOWN records
 * where the finger and the view start. ACTION_MOVE switches to dragging once the finger passes the
 * slop, then moves the view by the finger's offset while keeping it inside the parent. ACTION_UP
 * either clicks or animates the button to a side edge. The fields carry state from the down event
 * to later events, so each gesture has to begin with ACTION_DOWN.
 */
package com.Galtania.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating button the user can drag anywhere inside its parent. A touch that moves less than the
 * touch slop is a click; on release after a drag the button settles on the nearer side edge.
 */
public class DragFloatActionButton extends ImageView {

    /**
     * Distance in pixels a finger may wander before the gesture counts as a drag, already scaled
     * for screen density by ViewConfiguration.
     */
    private final int touchSlop;
    /**
     * Finger screen position and view position at ACTION_DOWN; every move is measured from these,
     * not from the previous event.
     */
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                setPressed(true);
                // Returning true claims the gesture, so the later move and up events reach this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used because the view moves under the finger, which
                // would skew coordinates relative to the view.
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    setPressed(false);
                    if (getParent() != null) {
                        // Keeps a scrolling parent from taking over the gesture once a drag has
                        // begun.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging && parent != null) {
                    setX(clamp(downX + dx, 0, parent.getWidth() - getWidth()));
                    setY(clamp(downY + dy, 0, parent.getHeight() - getHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (!dragging) {
                    performClick();
                } else if (parent != null) {
                    // Picks the side nearer the button's centre: in a 1080-wide parent, a 150-wide
                    // button at x 400 has its centre at 475, below 540, so it goes to 0; at x 600
                    // it goes to 930.
                    float edge = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                    animate().x(edge).setDuration(200).start();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float value, float min, float max) {
        // The inner Math.max keeps max at least min, so a button wider than its parent is pinned
        // at 0 instead of a negative position; with parent 1080, button 150 and value 1000 the
        // result is 930.
        return Math.max(min, Math.min(value, Math.max(min, max)));
    }
}
