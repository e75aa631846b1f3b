/*
 * Shows a drawable fitted and centred, then lets pinch and double-tap gestures scale it and drags
 * move it, all through the one matrix mMatrix. Each gesture changes mMatrix, then fixTranslation
 * moves the image back so it stays centred on any axis where it is smaller than the view and
 * otherwise covers that axis edge to edge. Then setImageMatrix applies the result. fitImage sets
 * the base scale mFitScale whenever the drawable or the view size changes, and every zoom is
 * clamped between that scale and MAX_ZOOM times it. A confirmed single tap goes to performClick,
 * so a normal OnClickListener works.
 */
package com.Galtania.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image in the centre and lets the user pinch or double-tap to zoom (up to
 * four times the fitted size) and drag the zoomed image, which never leaves a gap at an edge it
 * could cover. A single tap is a click.
 */
public class MyZoomImageView extends ImageView {

    /**
     * Upper zoom bound as a multiple of mFitScale, not of the drawable's own size.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Only scales and translations are ever applied to this matrix, so its MSCALE_X entry is the
     * whole current scale.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Scratch arrays reused on every gesture event, so no allocation happens during a pinch or
     * drag.
     */
    private final float[] mValues = new float[9];
    private final RectF mRect = new RectF();
    /**
     * Scale at which the whole drawable fits the view; it is the lower zoom bound and the value
     * the double tap returns to.
     */
    private float mFitScale = 1f;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public MyZoomImageView(Context context) {
        this(context, null);
    }

    public MyZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The matrix passed to setImageMatrix only takes effect with the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles between the fitted size and twice it; with fit 0.5 and scale 0.5 the
                // target is 1.0, so zoomBy gets a factor of 2. The 1% margin absorbs float error
                // left by earlier zooms.
                float target = getScale() > mFitScale * 1.01f ? mFitScale : mFitScale * 2;
                zoomBy(target / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports how far the finger moved since the last event, positive
                // toward the top left, so the image is moved by the negative of it.
                mMatrix.postTranslate(-distanceX, -distanceY);
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new drawable resets any zoom or pan to the fitted view.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable d = getDrawable();
        // If the ImageView constructor sets a drawable, this runs before this class's field
        // initialisers, while mMatrix is still null; a zero size or an image without intrinsic
        // size cannot be fitted.
        if (mMatrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // A 2000x1000 image in a 1080x1920 view gives min(0.54, 1.92) = 0.54, so it is drawn
        // 1080x540 and moved down by (1920 - 540) / 2 = 690.
        mFitScale = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.setScale(mFitScale, mFitScale);
        mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2, (getHeight() - dh * mFitScale) / 2);
        setImageMatrix(mMatrix);
    }

    private float getScale() {
        mMatrix.getValues(mValues);
        return mValues[Matrix.MSCALE_X];
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (getDrawable() == null) {
            return;
        }
        float scale = getScale();
        // With fit 0.5 the range is 0.5 to 2.0; at scale 1.8 a factor of 1.5 would give 2.7, so it
        // is clamped to 2.0 and the matrix is scaled by 2.0 / 1.8 around the focus point.
        float target = Math.max(mFitScale, Math.min(scale * factor, mFitScale * MAX_ZOOM));
        mMatrix.postScale(target / scale, target / scale, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // Maps the drawable's bounds through the matrix to find where the image lands on screen.
        // In a 1000 px wide view, an image 1200 wide with left at 50 is moved by -50 to close the
        // gap. One 800 wide is centred at left 100 whatever its position.
        mRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        float dx = 0, dy = 0;
        if (mRect.width() <= getWidth()) {
            dx = (getWidth() - mRect.width()) / 2 - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < getWidth()) {
            dx = getWidth() - mRect.right;
        }
        if (mRect.height() <= getHeight()) {
            dy = (getHeight() - mRect.height()) / 2 - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < getHeight()) {
            dy = getHeight() - mRect.bottom;
        }
        mMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // while zoomed in, a pager or list around the image does not take the drag
        if (getParent() != null) {
            // More than one pointer means a pinch has begun, so the parent must not take it even
            // at fitted scale.
            getParent().requestDisallowInterceptTouchEvent(getScale() > mFitScale * 1.01f || event.getPointerCount() > 1);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Both detectors see every event, and the view always consumes it, so the rest of the
        // gesture keeps coming here.
        return true;
    }
}
