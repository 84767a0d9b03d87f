/*
 * Serves a fixed list of fragments to a ViewPager, with a parallel titles array giving each page
 * its title at the same index.
 */
package com.privoza.tlt.forum.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter<F> extends FragmentPagerAdapter {

    /**
     * Indexed by page position, so it must have at least as many entries as fragments, or
     * getPageTitle throws ArrayIndexOutOfBoundsException.
     */
    private String mTitles[];
    private List<F> fragments;

    public ViewPagerAdapter(FragmentManager fm, String mTitles[], List<F> fragments) {
        super(fm);
        this.mTitles = mTitles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // F is unbounded, so the cast is checked only at runtime: an element that is not a
        // Fragment throws ClassCastException when its page is requested.
        return (Fragment) fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
