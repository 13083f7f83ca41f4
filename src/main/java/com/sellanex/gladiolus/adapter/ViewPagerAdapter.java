package com.sellanex.gladiolus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages (fragment and title) a home or dashboard shows in its ViewPager.
 * The homes swap content by setting a new adapter on the same pager, so each
 * added fragment gets its own item id: a page of a new adapter never picks up
 * the fragment an earlier adapter left in the FragmentManager.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private static long nextItemId = 0;

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Long> itemIds = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        itemIds.add(nextItemId++);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        return itemIds.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
