/*
 * Serves a ViewPager from a fixed list of fragments, one page per entry.
 */
package com.caltaren.smartkitty.data.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器：页面即传入的Fragment列表，顺序不变
 */
public class BasePagerAdapter extends FragmentPagerAdapter {
    /**
     * FragmentPagerAdapter caches each page by position, so changing entries after pages are
     * created does not affect those pages.
     */
    private final List<Fragment> mFragments;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
