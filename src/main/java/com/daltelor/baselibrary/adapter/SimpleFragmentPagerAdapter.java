/*
 * Backs a ViewPager with a fixed array of fragments and a parallel array of titles, both indexed
 * by page position.
 */
package com.daltelor.baselibrary.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages are the given fragments; page i is titled titles[i].
 */
public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
    private final Fragment[] mFragments;
    private final String[] mTitles;

    public SimpleFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        // The arrays are stored without copying, so a caller that later writes into them changes
        // what the pager returns.
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must have at least as many entries as fragments; a shorter array throws
        // ArrayIndexOutOfBoundsException for the later pages.
        return mTitles[position];
    }
}
