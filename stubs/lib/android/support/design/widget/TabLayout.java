// Stand-in for the design library's TabLayout (not served here): a row of tab views; with setupWithViewPager the tabs are the pager's pages and each follows the other.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private OnTabSelectedListener mSetListener;
    private Tab mSelectedTab;
    private ViewPager mViewPager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (mSelectedTab == null) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        removeAllViews();
        mTabs.clear();
        mSelectedTab = null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mSelectedTab.mPosition : -1;
    }

    @Deprecated
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.remove(mSetListener);
        mSetListener = listener;
        if (listener != null) {
            mListeners.add(listener);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = null;
        removeAllTabs();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Titles are read only once, here; the library also follows later changes to the
            // adapter's pages and titles.
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        Tab current = getTabAt(viewPager.getCurrentItem());
        if (current != null) {
            current.select();
        }
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Tab tab = getTabAt(position);
                if (tab != null && tab != mSelectedTab) {
                    tab.select();
                }
            }
        });
    }

    private void selectTab(Tab tab) {
        List<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        if (tab == mSelectedTab) {
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabReselected(tab);
            }
            return;
        }
        Tab previous = mSelectedTab;
        mSelectedTab = tab;
        if (previous != null) {
            previous.updateView();
            for (OnTabSelectedListener listener : listeners) {
                listener.onTabUnselected(previous);
            }
        }
        tab.updateView();
        if (mViewPager != null) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tab);
        }
    }

    public final class Tab {
        private final TextView mView;
        private int mPosition = -1;

        private Tab() {
            mView = new TextView(getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setAllCaps(true);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mView.setPadding(padding, padding, padding, padding);
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select();
                }
            });
            updateView();
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public void select() {
            selectTab(this);
        }

        private void updateView() {
            mView.setSelected(this == mSelectedTab);
            // An unselected tab is only dimmed by alpha in this stub; the library switches to its
            // selected text colour and draws an indicator under the selected tab.
            mView.setAlpha(this == mSelectedTab ? 1f : 0.7f);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
