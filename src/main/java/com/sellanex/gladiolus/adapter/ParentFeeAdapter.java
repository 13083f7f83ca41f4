/*
 * Feeds a fragment pager from two parallel lists that add fills in step, so index i in each list
 * refers to the same page and its tab title. add does not call notifyDataSetChanged, so pages
 * added after the pager has read getCount appear only once that is called.
 */
package com.sellanex.gladiolus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class ParentFeeAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    public ParentFeeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public  void add(String title, Fragment fragment)
    {
        titles.add(title);
        fragments.add(fragment);
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
