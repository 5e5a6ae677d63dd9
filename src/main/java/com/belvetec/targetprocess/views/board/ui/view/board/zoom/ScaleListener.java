/*
 * Turns pinch gesture scale factors into a running scale, clamped between zoomMin and zoomMax.
 * Each factor is multiplied into the scale, but factors very close to 1 are ignored. A factor that
 * goes against the remembered direction is swapped for a tiny step in that direction. More than
 * two such reversals in a row flip the remembered direction.
 */
package com.belvetec.targetprocess.views.board.ui.view.board.zoom;

import android.view.ScaleGestureDetector;

public class ScaleListener
        extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private static final float JITTER = 0.001f;
    private static final int OPPOSITE_SCALES_THRESHOLD = 2;
    public float zoomMin = 0.5f;
    public float zoomMax = 2.0f;
    public float scale = 1f;
    private boolean mIsZoomIn = false;
    private int mOppositeScalesNum = OPPOSITE_SCALES_THRESHOLD;

    public ScaleListener(float zoomMin, float zoomMax) {
        this.zoomMin = zoomMin;
        this.zoomMax = zoomMax;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();

        if (isJitter(scaleFactor)) {
            return false;
        }

        if (isRandomOppositeScale(scaleFactor)) {
            scaleFactor = mIsZoomIn ? 1 + JITTER : 1 - JITTER;
        }

        scale *= scaleFactor;
        scale = Math.max(zoomMin, Math.min(scale, zoomMax));

        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Because the count starts at the threshold, one opposite factor at a gesture's start
        // flips the direction at once. For example, a factor of 0.9 while zooming in flips to zoom
        // out and is applied as 0.999.
        mOppositeScalesNum = OPPOSITE_SCALES_THRESHOLD;
        return true;
    }

    private boolean isRandomOppositeScale(float scaleFactor) {
        boolean isRandomOppositeScale = false;
        if (scaleFactor < 1) {
            isRandomOppositeScale = mIsZoomIn;
        } else if (scaleFactor > 1) {
            isRandomOppositeScale = !mIsZoomIn;
        }

        mOppositeScalesNum = isRandomOppositeScale ? mOppositeScalesNum + 1 : 0;

        // jittering from side to side is random scaling
        if (mOppositeScalesNum > OPPOSITE_SCALES_THRESHOLD) {
            mIsZoomIn = !mIsZoomIn;
            mOppositeScalesNum = 0;
        }

        return isRandomOppositeScale;
    }

    private boolean isJitter(float scaleFactor) {
        // Factors within 0.001 of 1, for example 1.0005, count as no change, so onScale returns
        // false and the scale is untouched.
        return Math.abs(scaleFactor - 1f) <= JITTER;
    }
}
