// Stand-in for the support library's ViewPager (not served here): a FrameLayout that instantiates every page of its adapter, each in a frame of its own, and shows the current page's frame; a horizontal fling switches pages.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private final List<Object> mItems = new ArrayList<>();
    private final List<OnPageChangeListener> mListeners = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    private PagerAdapter mAdapter;
    private int mCurItem;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only a fling that is mostly horizontal switches pages, with no dragging or
                // scroll animation as in the library; velocityX -1000 and velocityY 300 moves to
                // the next page.
                if (Math.abs(velocityX) > 2 * Math.abs(velocityY)) {
                    setCurrentItem(mCurItem + (velocityX < 0 ? 1 : -1));
                }
                return false;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mAdapter != null) {
            for (int i = 0; i < mItems.size(); i++) {
                mAdapter.destroyItem(this, i, mItems.get(i));
            }
            mAdapter.finishUpdate(this);
            mItems.clear();
        }
        mAdapter = adapter;
        mCurItem = 0;
        if (adapter != null) {
            // Every page is instantiated at once and kept; the library creates only the current
            // page and its neighbours, one on each side by default.
            for (int i = 0; i < adapter.getCount(); i++) {
                mItems.add(adapter.instantiateItem(this, i));
            }
            adapter.finishUpdate(this);
        }
        showCurrent();
    }

    public PagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setCurrentItem(int item) {
        if (mAdapter == null || item < 0 || item >= mItems.size() || item == mCurItem) {
            return;
        }
        mCurItem = item;
        showCurrent();
        for (OnPageChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return mCurItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    private void showCurrent() {
        if (mCurItem < mItems.size()) {
            mAdapter.setPrimaryItem(this, mCurItem, mItems.get(mCurItem));
        }
        for (int i = 0; i < getChildCount(); i++) {
            showIfCurrent(getChildAt(i));
        }
    }

    private void showIfCurrent(View frame) {
        View page = ((ViewGroup) frame).getChildAt(0);
        boolean current = page != null && mCurItem < mItems.size() && mAdapter.isViewFromObject(page, mItems.get(mCurItem));
        frame.setVisibility(current ? VISIBLE : GONE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof PageFrame) {
            super.addView(child, index, params);
            return;
        }
        PageFrame frame = new PageFrame(getContext());
        frame.addView(child, params);
        addView(frame, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void removeView(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof PageFrame && parent != this) {
            ((PageFrame) parent).removeView(view);
            view = (View) parent;
        }
        super.removeView(view);
    }

    private static class PageFrame extends FrameLayout {
        PageFrame(Context context) {
            super(context);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // fragment pages add their views later, when their fragments reach the view stage
        if (mAdapter != null) {
            showIfCurrent(child);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only onPageSelected exists here; the library's listener also has onPageScrolled and
     * onPageScrollStateChanged.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
