/*
 * Makes the image pinch-zoomable by feeding every touch to a ScaleGestureDetector. On each scale
 * step the current image matrix is copied and scaled by that step's factor around the fingers'
 * focus point. The scale type is then switched to MATRIX so the new matrix takes effect. Steps
 * compound, so a zoom builds up across gestures.
 */
package com.gardadex.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that zooms its picture with a pinch: each scale gesture scales the image matrix
 * around the gesture's focus, starting from the picture as the layout fitted it.
 */
public class TouchImageView extends ImageView {

    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Works on a copy of the current matrix, so each step's factor multiplies into the
                // zoom reached so far: two steps of 1.1 give 1.21.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                // ImageView uses the image matrix only with ScaleType.MATRIX, so without this
                // switch the scaling would not show.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Consuming every event keeps the rest of the gesture coming to this view, so the detector
        // sees the whole pinch.
        return true;
    }
}
