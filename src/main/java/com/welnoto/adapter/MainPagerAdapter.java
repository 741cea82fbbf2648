/*
 * Feeds a FragmentPagerAdapter from two parallel lists, where page i shows fragments.get(i) titled
 * titles.get(i). The page count follows fragments, so titles needs at least that many entries.
 */
package com.welnoto.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页 + ViewPager 的分页适配器：fragments 与 titles 按下标一一对应。
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    private List<String> titles;

    public MainPagerAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment is attached yet for the position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
