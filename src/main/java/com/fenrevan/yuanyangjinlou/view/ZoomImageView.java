/*
 * Zoomable image view driven by one Matrix. fitCenter resets it to fit the drawable inside the
 * view. Pinch gestures scale it around the fingers' focus, kept between 1x and 4x of that fit.
 * One-finger scrolls move it only while zoomed. Every new drawable or size change fits the image
 * again and resets the zoom. onTouchEvent feeds both detectors and tells the parent not to
 * intercept while zoomed or during multi-touch.
 */
package com.fenrevan.yuanyangjinlou.view;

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
 * ImageView that fits its image in the centre, zooms it with two fingers (1x to 4x) and pans it
 * with one finger while zoomed. While not zoomed it leaves horizontal swipes to the parent pager.
 */
public class ZoomImageView extends ImageView {

    /**
     * Holds all placement; each change is applied with setImageMatrix.
     */
    private Matrix mMatrix;
    /**
     * Zoom relative to the fitted size; 1 means fitted.
     */
    private float mScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new zoom. For example, mScale 3.5 times factor 1.5 is 5.25, which
                // becomes 4.
                float scale = Math.max(1f, Math.min(4f, mScale * detector.getScaleFactor()));
                // Reaching 1x refits the image, which also removes any pan left from zooming.
                if (scale == 1f) {
                    fitCenter();
                } else {
                    // Only the step from the current zoom is applied, because the matrix already
                    // holds the earlier zoom. Continuing the example, f = 4 / 3.5 ≈ 1.14.
                    float f = scale / mScale;
                    mScale = scale;
                    mMatrix.postScale(f, f, detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At 1x scrolls are ignored, so the image stays fitted. The distances are negated
                // because they measure the finger's movement from the last event.
                if (mScale > 1f) {
                    mMatrix.postTranslate(-distanceX, -distanceY);
                    setImageMatrix(mMatrix);
                }
                return true;
            }
        });
        // Fits any drawable set before this point, now that mMatrix exists.
        fitCenter();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new drawable starts fitted at 1x.
        fitCenter();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits after a size change because the fit depends on the view size.
        fitCenter();
    }

    private void fitCenter() {
        Drawable d = getDrawable();
        // Also called from the super constructor, before mMatrix exists.
        if (mMatrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        mScale = 1f;
        // ScaleToFit.CENTER scales evenly and centres the result. Example: a 400x200 image in a
        // 200x200 view gets scale 0.5, becomes 200x100 and is shifted down by 50.
        mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors, so a pinch and a pan can be handled within the same
        // gesture.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // While zoomed or with two fingers down, the parent, such as a pager, may not take the
            // gesture. At 1x with one finger it can still swipe.
            getParent().requestDisallowInterceptTouchEvent(mScale > 1f || event.getPointerCount() > 1);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
