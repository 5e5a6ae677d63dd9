/*
 * Pages over a fixed array of ready-made views. The pager adds a view to the container when it
 * needs that page and removes it when the page is dropped. Views are matched to pages by identity.
 */
package com.belvetec.targetprocess.common.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter over ready views, each with its page title.
 */
public class ViewsPagerAdapter extends PagerAdapter {

    private final View[] mViews;
    private final String[] mTitles;

    /**
     * Both arrays are kept exactly as given. titles needs an entry for every view, or getPageTitle
     * throws ArrayIndexOutOfBoundsException.
     */
    public ViewsPagerAdapter(View[] views, String[] titles) {
        mViews = views;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews[position]);
        return mViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
