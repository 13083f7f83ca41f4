/*
 * Shows one weekday's timetable as a vertical list. newInstance stores the weekday name in the
 * arguments, onCreate reads it back, and onCreateView loads that day's rows from DbHandler and
 * picks an adapter by the role saved in shared preferences. When the shown weekday is today, the
 * list scrolls toward the position given by the chosen adapter's static current_lect. Any failure
 * while building the view shows as a short toast, and the inflated view is still returned.
 */
package com.sellanex.gladiolus.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ParentTimeTableAdapter;
import com.sellanex.gladiolus.adapter.TeacherTimeTableAdapter;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class FragmentTimeTable extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private TextView toolbar_title, toolbar_name;
    private ArrayList<TimeTableData> timeTableClasses;
    private DbHandler dbHandler;
    private String weekdayname;

    /**
     * The weekday travels in the arguments bundle rather than a constructor, so it survives when
     * the system recreates the fragment through its no-argument constructor.
     */
    public static FragmentTimeTable newInstance(String weekdayname) {
        FragmentTimeTable fragmentTimeTable = new FragmentTimeTable();
        Bundle args = new Bundle();
        args.putString("weekdayname", weekdayname);
        fragmentTimeTable.setArguments(args);
        return fragmentTimeTable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, weekdayname stays null and is passed to the database query as is.
        if (getArguments() != null) {
            weekdayname = getArguments().getString("weekdayname");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_time_table, container, false);

        try {

            Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_name = (TextView) getActivity().findViewById(R.id.toolbar_title_name);
            // Switches the activity's toolbar to show the title view and hide the name view.
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            dbHandler = new DbHandler(getActivity());

            timeTableClasses = dbHandler.getTimeTableOfDay(weekdayname);
            // An empty result hides the list entirely instead of attaching an adapter with no
            // rows.
            if (timeTableClasses.size() > 0) {

                SharedPreferences spref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), 0);

                // The stored role picks the adapter; a role matching neither teacher nor parents
                // leaves the list with no adapter.
                if (spref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    adapter = new TeacherTimeTableAdapter(getContext(), timeTableClasses, weekdayname);
                    // Nested scrolling is turned off so the list does not hand its scrolling to an
                    // enclosing scrolling parent.
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(adapter);
                    // Both sides go through DateUtility.getDayNo, one from the weekday name and
                    // one from the current date; only when they match does the list scroll to the
                    // adapter's static current_lect plus one.
                    if (DateUtility.getDayNo(weekdayname) == DateUtility.getDayNo(new Date()))
                        recyclerView.smoothScrollToPosition(TeacherTimeTableAdapter.current_lect + 1);
                } else if (spref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    adapter = new ParentTimeTableAdapter(getContext(), timeTableClasses, weekdayname);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setAdapter(adapter);
                    if (DateUtility.getDayNo(weekdayname) == DateUtility.getDayNo(new Date()))
                        recyclerView.smoothScrollToPosition(ParentTimeTableAdapter.current_lect + 1);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
            }
            // The handler serves only the single query above, so the field is cleared once the
            // rows are loaded.
            dbHandler = null;
            getActivity().setTitle("Timetable");
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;

    }
}
