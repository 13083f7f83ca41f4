package com.sellanex.gladiolus.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * The Past / Ongoing / Upcoming tabs of Events_New: ViewPagerAdapter's pages, added with add().
 */
public class EventsCustomAdapter extends ViewPagerAdapter {

    public EventsCustomAdapter(FragmentManager manager) {
        super(manager);
    }

    public void add(Fragment fragment, String title) {
        addFragment(fragment, title);
    }
}
