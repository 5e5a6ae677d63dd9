/*
 * Shows the activity screen as two swipeable tabs, notifications and recent updates, backed by
 * MyActivityPagerAdapter. On creation it reopens the tab index stored in Data. Each later tab
 * selection is logged to analytics and written back to Data, so the screen reopens where the user
 * left it.
 */
package com.belvetec.targetprocess.myactivity.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.common.data.Data;
import com.belvetec.targetprocess.common.ui.fragment.BaseFragment;

import timber.log.Timber;

public class MyActivityFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    public static final String TAG = MyActivityFragment.class.getSimpleName();

    /**
     * These match the adapter's page positions, which are also the tab indexes stored in Data.
     */
    public static final int NOTIFICATIONS_TAB_KEY = 0;
    public static final int RECENT_UPDATES_TAB_KEY = 1;

    private TabLayout mTabLayout;
    private ViewPager mPagerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_activity, container, false);
        findViews(mainView);
        initViews();
        return mainView;
    }

    @Override
    protected void logOpenEvent() {
        // Logs the stored tab index, which is the tab that gets restored on opening.
        analytics.logOpenActivityEvent(Data.getLastOpenedMyActivityTab());
    }

    private void findViews(View mainView) {
        mTabLayout = findView(mainView, R.id.fragment_activity_tab_layout);
        mPagerView = findView(mainView, R.id.fragment_activity_selector_pager);
    }

    private void initViews() {
        mPagerView.setAdapter(new MyActivityPagerAdapter(getActivity(), getChildFragmentManager()));
        mTabLayout.setupWithViewPager(mPagerView);

        // The tab is restored before the listener is added, so this initial selection is neither
        // logged as a switch nor saved again.
        selectedTabByIndex();
        mTabLayout.addOnTabSelectedListener(this);
    }

    private void selectedTabByIndex() {
        int lastOpenedSection = Data.getLastOpenedMyActivityTab();
        // getTabAt returns null for an index outside the tab range, such as a stored value of 2;
        // the current selection is then left unchanged.
        TabLayout.Tab tab = mTabLayout.getTabAt(lastOpenedSection);
        if (tab != null) {
            tab.select();
        } else {
            Timber.tag(TAG).w("Invalid tab index = %d", lastOpenedSection);
        }
    }

    @Override
    protected boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.title_activity);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The position equals one of the tab key constants above.
        analytics.logSwitchActivityTabEvent(tab.getPosition());
        Data.setLastOpenedMyActivityTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
