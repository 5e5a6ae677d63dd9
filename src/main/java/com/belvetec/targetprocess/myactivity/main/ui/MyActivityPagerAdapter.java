/*
 * Supplies the two pages of the activity screen, with position 0 for notifications and 1 for
 * recent updates, each with a localized title. FragmentStatePagerAdapter asks getItem for a new
 * page fragment whenever it holds none for a position.
 */
package com.belvetec.targetprocess.myactivity.main.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.belvetec.targetprocess.R;
import com.belvetec.targetprocess.myactivity.notifications.ui.NotificationsFragment;
import com.belvetec.targetprocess.myactivity.recent.ui.fragment.RecentUpdatesFragment;

public class MyActivityPagerAdapter extends FragmentStatePagerAdapter {

    private static final int NOTIFICATIONS_PAGE_NUMBER = 0;
    private static final int RECENT_UPDATES_PAGE_NUMBER = 1;

    private final Context mContext;

    public MyActivityPagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
    }

    /**
     * Each call builds a fresh fragment, and positions outside the two known pages throw, so
     * getCount must stay in step with these cases.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case NOTIFICATIONS_PAGE_NUMBER:
                return new NotificationsFragment();
            case RECENT_UPDATES_PAGE_NUMBER:
                return new RecentUpdatesFragment();
            default:
                throw new IllegalArgumentException("Unknown page number.");
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unknown positions fall back to the base title, which is null.
        switch (position) {
            case NOTIFICATIONS_PAGE_NUMBER:
                return mContext.getString(R.string.activity_tab_notifications);
            case RECENT_UPDATES_PAGE_NUMBER:
                return mContext.getString(R.string.activity_tab_recent_updates);
            default:
                return super.getPageTitle(position);
        }
    }

    @Override
    public int getCount() {
        // Must equal the number of cases handled in getItem and getPageTitle.
        return 2;
    }
}
