/*
 * Supplies a ViewPager with a fixed list of fragments and one title per page. The page count comes
 * from the list, so titles must have at least as many entries, or getPageTitle throws
 * ArrayIndexOutOfBoundsException.
 */
package com.branero.puppymoney.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的Fragment分页：第i页为fragments[i]，标题为titles[i]（标签栏PagerSlidingTabStrip用）
 */
public class MyPageAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final List<Fragment> fragments;

    public MyPageAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when a page is first created and keeps that
        // fragment afterward. Replacing list entries later does not swap pages that already exist.
        return fragments.get(position);
    }
}
