/*
 * Supplies a ViewPager with the given fragments by position, with no page titles. The page count
 * is the list size.
 */
package com.branero.puppymoney.view.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 没有标题的Fragment分页，标签文字由PagerSlidTabStrip.setTabTexts给出
 */
public class TabStripPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    /**
     * @param activity 分页所在的页面
     */
    public TabStripPagerAdapter(FragmentManager fm, List<Fragment> fragments, Activity activity) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the fragment for a position is first created. FragmentPagerAdapter
        // reuses it afterward, so later edits to the list do not replace pages already shown.
        return fragments.get(position);
    }
}
