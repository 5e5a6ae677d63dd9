// Stand-in for the support library's FragmentStatePagerAdapter (not served here): adds each page's fragment into the pager through the FragmentManager.
package android.support.v4.app;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {
    private final android.app.FragmentManager mFm;
    private android.app.FragmentTransaction mTransaction;
    private Fragment mPrimary;

    public FragmentStatePagerAdapter(android.app.FragmentManager fm) {
        mFm = fm;
    }

    public abstract Fragment getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // a fragment the FragmentManager restored after a configuration change is taken up again
        String tag = "android:pager:" + container.getId() + ":" + position;
        Fragment fragment = (Fragment) mFm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(position);
            fragment.setMenuVisibility(false);
            transaction().add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // No state of the removed fragment is kept, unlike the library, which saves it and
        // restores it when that page comes back.
        transaction().remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (mPrimary != object) {
            if (mPrimary != null) {
                mPrimary.setMenuVisibility(false);
            }
            mPrimary = (Fragment) object;
            mPrimary.setMenuVisibility(true);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mTransaction != null) {
            mTransaction.commitNowAllowingStateLoss();
            mTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private android.app.FragmentTransaction transaction() {
        if (mTransaction == null) {
            mTransaction = mFm.beginTransaction();
        }
        return mTransaction;
    }
}
