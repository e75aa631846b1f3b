/*
 * Draws the scanner overlay in onDraw. The square is recomputed from the view's current size on
 * every draw, and only the display density is kept between draws. drawViewfinder just invalidates
 * the view so onDraw runs again.
 */
package com.Galtania.ZXing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Laid over the camera preview: darkens everything but a square in the middle, marks its corners
 * and draws a scan line across it, showing where to hold the code.
 */
public final class ViewfinderView extends View {

    /**
     * An alpha of 0x60 (96 of 255) darkens the preview outside the frame while leaving it visible.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = Color.GREEN;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final float density;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The square's side is 5/8 of the shorter edge. For example, 1080x1920 gives side 675 and
        // a frame of left 202, top 622, right 877, bottom 1297, with integer division rounding
        // down.
        int side = Math.min(width, height) * 5 / 8;
        frame.set((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);

        paint.setColor(MASK_COLOR);
        // Four bands (above, left, right, below) cover everything outside the frame without
        // overlapping, so the mask darkens evenly.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        // The corner marks are 16dp long and 4dp thick; at density 3 that is 48 and 12 pixels.
        int length = (int) (16 * density);
        int thick = (int) (4 * density);
        // Each corner gets a horizontal bar and a vertical bar that meet at the frame's corner.
        canvas.drawRect(frame.left, frame.top, frame.left + length, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + length, paint);
        canvas.drawRect(frame.right - length, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + length, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + length, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - length, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - length, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - length, frame.right, frame.bottom, paint);

        int middle = frame.centerY();
        // The line is 2*density tall at the frame's vertical centre, inset by the mark thickness
        // at each side.
        canvas.drawRect(frame.left + thick, middle - density, frame.right - thick, middle + density, paint);
    }

    /** Redraws the viewfinder when a new scan starts. */
    public void drawViewfinder() {
        invalidate();
    }
}
