// Stand-in for the support library's SwipeRefreshLayout (not served here): a FrameLayout that calls its listener when its content, scrolled to the top, is pulled down, and shows a spinner while refreshing.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar mProgress;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private boolean mCanPull;
    private float mDownY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? VISIBLE : GONE);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mCanPull = isEnabled() && !mRefreshing && !getChildAt(0).canScrollVertically(-1);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mCanPull
                && ev.getY() - mDownY > 64 * getResources().getDisplayMetrics().density) {
            // Refreshes in the middle of the move once the pull passes 64 dp, unlike the library,
            // which waits for release and needs a longer pull.
            mCanPull = false;
            setRefreshing(true);
            if (mListener != null) {
                mListener.onRefresh();
            }
        }
        // Every event still reaches the children, unlike the library, which intercepts the pull
        // gesture.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
