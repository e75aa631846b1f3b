// Stand-in for the com.ab framework (not served by any registry): a scrolling wheel picker drawn in code.
package com.ab.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows five items of its adapter around the current one, which sits in the middle row over the
 * center drawable with the label to its right. Dragging or flinging scrolls the items and settles on
 * the nearest; a cyclic wheel wraps around its ends. Every change of the current item is reported
 * to the changing listeners.
 */
public class AbWheelView extends View {

    public interface AbOnWheelChangedListener {
        void onChanged(AbWheelView wheel, int oldValue, int newValue);
    }

    private static final int VISIBLE_ITEMS = 5;

    private AbWheelAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private String label;
    private Drawable centerSelectDrawable;
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<AbOnWheelChangedListener> changingListeners = new ArrayList<AbOnWheelChangedListener>();
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private int scrollingOffset;
    private float lastTouchY;
    private int lastScrollY;

    public AbWheelView(Context context) {
        this(context, null);
    }

    public AbWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                context.getResources().getDisplayMetrics());
        valuePaint.setTextSize(textSize);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(textSize);
        labelPaint.setColor(Color.BLACK);
    }

    public void setAdapter(AbWheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public AbWheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index (wrapped on a cyclic wheel, clamped otherwise) and tells the changing
     * listeners when the current item changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (AbOnWheelChangedListener l : new ArrayList<AbOnWheelChangedListener>(changingListeners)) {
                l.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    /** Text size of the items, in pixels. */
    public void setValueTextSize(int size) {
        valuePaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    /** Text size of the label, in pixels. */
    public void setLabelTextSize(int size) {
        labelPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setLabelTextColor(int color) {
        labelPaint.setColor(color);
        invalidate();
    }

    /** Drawn behind the middle row, across the whole width. */
    public void setCenterSelectDrawable(Drawable drawable) {
        centerSelectDrawable = drawable;
        invalidate();
    }

    public void addChangingListener(AbOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return Math.max(1, (int) (valuePaint.getTextSize() * 1.8f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        int count = getItemsCount();
        if (count > 0) {
            widest = Math.max(valuePaint.measureText(String.valueOf(adapter.getItem(0))),
                    valuePaint.measureText(String.valueOf(adapter.getItem(count - 1))));
        }
        float labelWidth = label == null ? 0 : labelPaint.measureText(label) * 2;
        int width = (int) (widest + labelWidth + valuePaint.getTextSize()) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        int centerTop = (getHeight() - itemHeight) / 2;
        if (centerSelectDrawable != null) {
            centerSelectDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            centerSelectDrawable.draw(canvas);
        }
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        float baseline = centerTop + (itemHeight - fm.bottom - fm.top) / 2f;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = baseline + i * itemHeight + scrollingOffset;
            float distance = Math.abs(i * itemHeight + scrollingOffset) / (float) itemHeight;
            int alpha = (int) Math.max(60, 255 - distance * 70);
            valuePaint.setColor(i == 0 && Math.abs(scrollingOffset) < itemHeight / 2 ? Color.BLACK : Color.DKGRAY);
            valuePaint.setAlpha(alpha);
            canvas.drawText(text, centerX, y, valuePaint);
        }
        if (label != null) {
            String text = adapter.getItem(currentItem);
            float textWidth = text == null ? 0 : valuePaint.measureText(text);
            canvas.drawText(label, centerX + textWidth / 2 + valuePaint.getTextSize() / 4, baseline, labelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                doScroll((int) (event.getY() - lastTouchY));
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300) {
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (scroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /**
     * Moves the items by delta pixels (down is positive), changing the current item for every
     * whole row passed.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        scrollingOffset += delta;
        int shift = scrollingOffset / itemHeight;
        int pos = currentItem - shift;
        if (!cyclic) {
            if (pos < 0) {
                shift = currentItem;
                pos = 0;
                scrollingOffset = Math.min(scrollingOffset, shift * itemHeight);
            } else if (pos >= count) {
                shift = currentItem - count + 1;
                pos = count - 1;
                scrollingOffset = Math.max(scrollingOffset, shift * itemHeight);
            }
        }
        int offset = scrollingOffset - shift * itemHeight;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        scrollingOffset = offset;
        if (!cyclic && ((currentItem == 0 && scrollingOffset > 0)
                || (currentItem == count - 1 && scrollingOffset < 0))) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /** Settles on the nearest item. */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        if (offset == 0) {
            return;
        }
        int target = Math.abs(offset) > itemHeight / 2
                ? (offset > 0 ? itemHeight - offset : -itemHeight - offset) : -offset;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target, 200);
        postInvalidateOnAnimation();
    }
}
