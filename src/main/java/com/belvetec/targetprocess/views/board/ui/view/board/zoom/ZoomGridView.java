/*
 * Adds pinch, double-tap and animated zoom to the grid by setting the view's own scaleX and
 * scaleY. It then resizes the view to its unscaled size divided by the scale. Pinch steps from the
 * listener subclass and ZoomAnimation frames both go through zoom, which also passes an offset
 * derived from the stored focus point to offsetBy. The first measure pass records the unscaled
 * size and applies the initial scale; reset clears that size so the next measure repeats it. The
 * scale is saved and restored with the instance state.
 */
package com.belvetec.targetprocess.views.board.ui.view.board.zoom;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.belvetec.targetprocess.views.board.ui.view.board.grid.GridView;
import com.belvetec.targetprocess.views.board.ui.view.board.grid.item.ItemsProvider;

/**
 * This class extends {@link GridView} and supports zooming.
 */
public class ZoomGridView<DATA extends ItemsProvider> extends GridView<DATA> {
    /**
     * The listener clamps pinches to this range and zoom ignores scales outside it.
     */
    protected static final float ZOOM_MAX = 1.0f;
    protected static final float ZOOM_MIN = 0.35f;
    private ScaleGestureDetector mScaleGestureDetector;
    private ScaleListener mScaleListener;
    private float mInitialLineWidth;
    /**
     * The scale applied on the first measure pass: the restored scale, or 1 otherwise.
     */
    private float mInitialScale = 1f;
    /**
     * To be able to calculate right view sizes after resetting (i.e. rebuilding items views)
     * we need to keep measured sizes (excluding the effect from zoom-scale applying)
     */
    private int mInitialWidth = 0;
    private int mInitialHeight = 0;
    /**
     * Set true when a second pointer appears and cleared on a single-pointer ACTION_UP. While it
     * is true, only the scale detector sees events.
     */
    private boolean mAcceptOnlyScaleRelatedTouchEvents = false;
    private float mFocusX;
    private float mFocusY;
    /**
     * Animated zooms report start and end through the same hooks as pinch gestures, so the resize
     * in onZoomEnd runs after either kind of zoom.
     */
    private Animation.AnimationListener mZoomAnimationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            onZoomStart();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onZoomEnd();
        }
    };

    public ZoomGridView(Context context) {
        this(context, null);
    }

    public ZoomGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initZoomView();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // zoom/scaling gestures work perfectly only if considered as the only events chain with no other touch events
        // consumed
        mScaleGestureDetector.onTouchEvent(event);
        // The detector has already seen this event. On the first multi-pointer event, the touched
        // item is dropped and a cancel is sent to the superclass so children leave their pressed
        // state; the event is then consumed.
        if (!mAcceptOnlyScaleRelatedTouchEvents && event.getPointerCount() > 1) {
            touchedItem = null;
            mAcceptOnlyScaleRelatedTouchEvents = true;
            // abort other "multitouch"-unaware(!) views and sets your views to default state
            event.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(event);
            return true;
        } else {
            // The flag is cleared before dispatch, so the closing single-pointer ACTION_UP itself
            // still reaches the superclass.
            if (event.getPointerCount() == 1 && event.getAction() == MotionEvent.ACTION_UP) {
                mAcceptOnlyScaleRelatedTouchEvents = false;
            }
            return mAcceptOnlyScaleRelatedTouchEvents || super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.scale = mScaleListener.scale;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // This value only takes effect in onMeasure while the unscaled size is still unrecorded.
        mInitialScale = ss.scale;
    }

    public void zoomWithAnimation(float zoom, float focusX, float focusY) {
        mFocusX = focusX;
        mFocusY = focusY;
        zoomWithAnimation(zoom);
    }

    public void zoomWithAnimation(float zoom) {
        // Starts from the current scaleX. The single-argument overload reuses the focus left by
        // the last gesture or animation.
        Animation zoomAnimation = new ZoomAnimation(getScaleX(), zoom);
        zoomAnimation.setDuration(300);
        zoomAnimation.setAnimationListener(mZoomAnimationListener);
        startAnimation(zoomAnimation);
    }

    public float getZoom() {
        return mScaleListener.scale;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        zoomWithAnimation(getZoomForDoubleTap(), e.getX(), e.getY());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Below 0.7 the line width is doubled. For example, at 0.5 a doubled line draws on screen
        // as wide as the initial width.
        setGridLineWidth(getScaleX() > .7f ? mInitialLineWidth : 2f * mInitialLineWidth);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // On the first pass the view measures normally, records the unscaled size, lays out the
        // items and applies mInitialScale. Later passes skip the superclass measure and size the
        // view from the recorded size and the current scale.
        if (mInitialWidth == 0 || mInitialHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            mInitialWidth = getMeasuredWidth();
            mInitialHeight = getMeasuredHeight();

            adjustOffsets();
            repositionItems();
            zoom(mInitialScale);
            redrawItems();
        } else {
            resizeToCompensateScale();
        }
    }

    /**
     * Called when zooming starts
     */
    protected void onZoomStart() {
    }

    /**
     * Called when zooming ends
     */
    protected void onZoomEnd() {
        // Resizes once more when a zoom ends, so the view's size matches the final scale.
        resizeToCompensateScale();
    }

    private void initZoomView() {
        mInitialLineWidth = getGridLineWidth();

        // With a top-left pivot, dividing the size by the scale covers exactly the scaled content.
        setPivotX(0f);
        setPivotY(0f);
        mScaleListener = new ScaleListener(ZOOM_MIN, ZOOM_MAX) {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                boolean isScaled = super.onScale(detector);
                if (isScaled) {
                    mFocusX = detector.getFocusX();
                    mFocusY = detector.getFocusY();

                    // The focus is stored first because zoom uses it for the offset.
                    zoom(scale);
                }
                return isScaled;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                onZoomStart();
                return super.onScaleBegin(detector);
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                super.onScaleEnd(detector);
                onZoomEnd();
            }
        };
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), mScaleListener);
    }

    private float getZoomForDoubleTap() {
        // anything zoomed in past the minimum goes back to full size
        return getScaleX() < 0.35999998f ? ZOOM_MAX : ZOOM_MIN;
    }

    /*
      adapts ZoomGridView's physical size to its current scale.
      This enables to scroll through whole content, if there is no enough space to display it fully
     */
    private void resizeToCompensateScale() {
        // For example, an unscaled width of 1000 at scale 0.5 gives 2000, which draws as 1000 on
        // screen. The cast truncates.
        int width = (int) (mInitialWidth / getScaleX());
        int height = (int) (mInitialHeight / getScaleY());
        setMeasuredDimension(width, height);
        // Layout runs only when the size actually changed.
        if (getWidth() != width || getHeight() != height) {
            layout(getLeft(), getTop(), getLeft() + width, getTop() + height);
        }
    }

    private void zoom(float scale) {
        // A scale out of range leaves everything unchanged, including the listener's scale.
        if (scale < ZOOM_MIN || scale > ZOOM_MAX) {
            return;
        }
        mScaleListener.scale = scale;
        float oldScale = getScaleX();
        setScaleX(scale);
        setScaleY(scale);
        resizeToCompensateScale();
        offsetAfterScale(oldScale, scale);
    }

    private void offsetAfterScale(float oldScale, float newScale) {
        // For example, going from 0.5 to 1.0 gives -0.5, so a focus of (200, 100) yields an offset
        // of (-100, -50).
        float scaleChange = -(1 - oldScale / newScale);
        float offsetX = scaleChange * mFocusX;
        float offsetY = scaleChange * mFocusY;
        offsetBy(offsetX, offsetY);
    }

    public void reset() {
        // The next onMeasure then re-measures and reapplies mInitialScale, which is the restored
        // scale or 1, not the current zoom.
        mInitialWidth = 0;
        mInitialHeight = 0;
    }

    public float getZoomMax() {
        return ZOOM_MAX;
    }

    public float getZoomMin() {
        return ZOOM_MIN;
    }

    public class ZoomAnimation extends Animation {
        private float mFrom;
        private float mTo;

        public ZoomAnimation(float from, float to) {
            mFrom = from;
            mTo = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear interpolation: from 0.35 to 1.0 at time 0.5 gives 0.675.
            float scale = mFrom + (mTo - mFrom) * interpolatedTime;
            float scaleChange = 1 - getScaleX() / scale;

            zoom(scale);
            // This leaves the focus multiplied by oldScale/newScale, using the scaleX read before
            // zoom ran.
            mFocusX -= mFocusX * scaleChange;
            mFocusY -= scaleChange * mFocusY;
        }
    }

    static class SavedState extends GridView.SavedState {
        /**
         * Parcelable needs this to rebuild the state from a parcel.
         */
        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
        float scale;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // The scale is read after the superclass fields, matching the write order in
            // writeToParcel.
            scale = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(scale);
        }
    }
}
