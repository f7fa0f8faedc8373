/*
 * Pinch zoom sends every touch event to a ScaleGestureDetector and keeps the total zoom in mScale.
 * The first pinch copies the matrix that the current scale type produced and then switches to
 * MATRIX, so zooming starts from the image as shown. Each step then applies only the relative
 * change, clamped to the range from 1 to MAX_SCALE, around the gesture's focus point.
 */
package org.brasanex.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its image with a pinch, between its fitted size and four times that.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Only the attribute constructor exists, so the view is meant to be inflated from a layout.
     */
    private final ScaleGestureDetector mScaleDetector;
    private final Matrix mMatrix = new Matrix();
    private float mScale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom: with mScale at 3.5 and a factor of 1.5, 5.25 is cut
                // to 4.
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                if (getScaleType() != ScaleType.MATRIX) {
                    mMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                // The matrix builds up over steps, so it is scaled by the ratio new/old; in the
                // example above that is 4 / 3.5, about 1.14.
                mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
                mScale = scale;
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // Consumes every event, even a single touch, so the detector receives complete gestures.
        return true;
    }
}
