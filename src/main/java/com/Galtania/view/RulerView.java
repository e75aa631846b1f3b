/*
 * Draws the ruler on a canvas shifted by offset, the pixel distance from the 0 mark to the mark
 * under the centre line. Touch moves change offset through scrollBy, which clamps it and reports
 * each newly reached value to onScrollResult. On release, a fast enough swipe starts a Scroller
 * fling, whose positions computeScroll feeds back into scrollBy frame by frame. A slow release, a
 * cancel or the end of a fling calls settle, which snaps to the nearest mark and calls
 * onEndResult. computeScrollTo sets a value from code, without reporting it.
 */
package com.Galtania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.Locale;

/**
 * Horizontal weight ruler from 0 to 100 in steps of 0.1, with a long mark and a label at every
 * whole number. The user drags or flings it under the fixed centre line; the value under the line
 * goes to onScrollResult while it moves and, once it has settled on a mark, to onEndResult,
 * written with one decimal (for example "12.5").
 */
public class RulerView extends View {

    public interface OnChooseResulterListener {
        void onEndResult(String result);

        void onScrollResult(String result);
    }

    private static final float MIN_VALUE = 0f;
    private static final float MAX_VALUE = 100f;
    private static final float STEP = 0.1f;
    /**
     * Every tenth mark is a whole number; every fifth is a half, drawn at medium length.
     */
    private static final int MARKS_PER_UNIT = 10;

    private final float density;
    /**
     * Screen distance between neighbouring 0.1 marks; at density 2 it is 20 px.
     */
    private final float markGap;
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private OnChooseResulterListener listener;
    /** Distance in px from the first mark to the mark under the centre line. */
    private float offset;
    private float lastX;
    /**
     * Last value sent to onScrollResult, kept so a value is reported once per mark reached, not
     * once per pixel moved.
     */
    private String lastScrollResult;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        markGap = 10 * density;
        markPaint.setColor(Color.GRAY);
        markPaint.setStrokeWidth(1 * density);
        linePaint.setColor(Color.rgb(0xF3, 0x8B, 0x1F));
        linePaint.setStrokeWidth(3 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setOnChooseResulterListener(OnChooseResulterListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the ruler to the mark nearest to value (kept within the ruler's range) without
     * calling the listener.
     */
    public void computeScrollTo(float value) {
        scroller.forceFinished(true);
        // Rounds to a whole mark: 12.5 at density 2 is 125 marks, so offset 2500. Values outside 0
        // to 100 are first clamped.
        offset = Math.round((clampValue(value) - MIN_VALUE) / STEP) * markGap;
        // Recording the value here keeps the next drag from reporting it again as new.
        lastScrollResult = format(currentValue());
        invalidate();
    }

    private float maxOffset() {
        // 1000 marks from 0 to 100; at density 2 the last mark sits 20000 px from the first.
        return Math.round((MAX_VALUE - MIN_VALUE) / STEP) * markGap;
    }

    private static float clampValue(float value) {
        return Math.max(MIN_VALUE, Math.min(MAX_VALUE, value));
    }

    private float currentValue() {
        // Reads the nearest mark: offset 2513 at a 20 px gap is 125.65 marks, rounded to 126,
        // giving 12.6.
        return clampValue(MIN_VALUE + Math.round(offset / markGap) * STEP);
    }

    private static String format(float value) {
        // Locale.US keeps a dot as decimal separator whatever the device language.
        return String.format(Locale.US, "%.1f", value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 80 dp is only the preferred height; an exact or smaller limit in the spec wins.
        int height = resolveSize((int) (80 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        float top = getPaddingTop();
        // Only marks within half a view width of the centre are drawn. With centre 540, offset
        // 2500 and gap 20 that is marks 98 to 152, and never below 0 or beyond the last mark.
        int first = (int) Math.max(0, Math.floor((offset - centre) / markGap));
        int last = (int) Math.min(Math.round(maxOffset() / markGap), Math.ceil((offset + centre) / markGap));
        for (int i = first; i <= last; i++) {
            // A mark i lies i gaps right of the 0 mark, and the canvas is shifted so that the mark
            // at offset lands on the centre.
            float x = centre + i * markGap - offset;
            boolean whole = i % MARKS_PER_UNIT == 0;
            // Lengths in dp: 30 for whole numbers, 22 for halves, 14 for the rest.
            float length = (whole ? 30 : i % (MARKS_PER_UNIT / 2) == 0 ? 22 : 14) * density;
            canvas.drawLine(x, top, x, top + length, markPaint);
            if (whole) {
                // Adding 0.5 before the cast rounds away float error in i * STEP, so mark 30 shows
                // 3 even if the product is just under 3.
                canvas.drawText(String.valueOf((int) (MIN_VALUE + i * STEP + 0.5f)), x,
                        top + length + textPaint.getTextSize() + 4 * density, textPaint);
            }
        }
        canvas.drawLine(0, top, getWidth(), top, markPaint);
        canvas.drawLine(centre, top, centre, top + 40 * density, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking the horizontal drag once the ruler is
                    // touched.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left gives a positive difference, which raises offset and so
                // the value.
                scrollBy(lastX - event.getX());
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in px per second, capped at the platform's maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancelled gesture never flings; it only snaps to the nearest mark.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFlingVelocity) {
                    // Offset grows opposite to finger motion, so the velocity is negated; the
                    // fling is bounded to the ruler's 0 to maxOffset range.
                    scroller.fling((int) offset, 0, (int) -velocity, 0, 0, (int) maxOffset(), 0, 0);
                    invalidate();
                } else {
                    settle();
                }
                return true;
            default:
                return true;
        }
    }

    private void scrollBy(float dx) {
        offset = Math.max(0, Math.min(maxOffset(), offset + dx));
        String result = format(currentValue());
        // Comparing formatted strings means small moves within one mark send nothing.
        if (!result.equals(lastScrollResult)) {
            lastScrollResult = result;
            if (listener != null) {
                listener.onScrollResult(result);
            }
        }
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The Scroller works in whole pixels, so the fling position is applied as a difference
            // from the current float offset.
            scrollBy(scroller.getCurrX() - offset);
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    /** Snaps onto the nearest mark and reports the chosen value. */
    private void settle() {
        scroller.forceFinished(true);
        // Moves by the distance to the nearest mark, e.g. 2513 to 2520 at a 20 px gap, through
        // scrollBy so a changed value is still reported.
        scrollBy(Math.round(offset / markGap) * markGap - offset);
        if (listener != null) {
            listener.onEndResult(format(currentValue()));
        }
    }
}
