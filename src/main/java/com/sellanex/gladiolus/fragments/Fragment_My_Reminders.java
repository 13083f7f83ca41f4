/*
 * Loads all reminder notes from the local database into an expandable list through MyNotesAdapter,
 * or shows a toast when there are none. FindComponents sets up the host activity's toolbar
 * according to the role saved in shared preferences. It also installs a listener that lets only
 * one group stay open at a time.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.MyNotesAdapter;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.NotesData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;

import java.util.ArrayList;

public class    Fragment_My_Reminders extends Fragment {
    private ExpandableListView my_notes_elv;
    private MyNotesAdapter myNotesAdapter;
    TextView toolbar_title_parent;
    TextView toolbar_title;
    private LinearLayout toolbar_icon_layout;
    private LinearLayout assign_layout;
    private Context context;
    private SharedPreferences sPref;

    private DbHandler dbHandler;
    private ArrayList<NotesData> notesDatas;

    public Fragment_My_Reminders() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_reminders, container, false);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_reminder_list));

        // FindComponents has to run first because it assigns context, which DbHandler and the
        // adapter both use.
        FindComponents(view);
        dbHandler=new DbHandler(context);
        notesDatas=dbHandler.getAllNotes();
        // With no notes the list gets no adapter and stays empty.
        if(notesDatas.size()>0) {
            myNotesAdapter = new MyNotesAdapter((Activity) context, notesDatas);
            my_notes_elv.setAdapter(myNotesAdapter);
        }
        else {
            Toast.makeText(context,"No reminder found.",Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    public void FindComponents(View view) {
        sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        // The toolbar views belong to the host activity, not this fragment's layout, so they are
        // looked up through getActivity.
        assign_layout =(LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout=(LinearLayout) getActivity().findViewById(R.id.toolbar_icons);

        Typeface tfRegular = Typeface.createFromAsset(getActivity().getAssets(),
                "OpenSans-Regular.ttf");
        toolbar_title =(TextView) getActivity().findViewById(R.id.toolbar_title);
        // Both title fields point at the same toolbar_title view; the teacher branch differs only
        // in also toggling the icon and assign layouts.
        toolbar_title_parent =(TextView) getActivity().findViewById(R.id.toolbar_title);

        context=getContext();

        // The role is read with an empty default, so a role that matches neither string leaves the
        // toolbar as it was.
        if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
            toolbar_title_parent.setText("My Reminders");
            toolbar_title_parent.setGravity(Gravity.CENTER);
            toolbar_title_parent.setTypeface(tfRegular);
        }
        else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
            toolbar_title.setText("My Reminders");
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTypeface(tfRegular);
        }

        my_notes_elv = (ExpandableListView) view.findViewById(R.id.my_notes_elv);

        my_notes_elv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Index of the group left open, or -1 for none; on the first expansion
            // collapseGroup(-1) is passed straight to the list view.
            int previousItem = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                // Trace: expanding group 2 collapses the previous group and records 2. If the user
                // closes 2 and expands it again, the equal index collapses it at once and resets
                // to -1, so the next expansion of it stays open.
                if(groupPosition != previousItem) {
                    my_notes_elv.collapseGroup(previousItem);
                    previousItem = groupPosition;
                }
                else {
                    my_notes_elv.collapseGroup(groupPosition);
                    previousItem = -1;
                }
            }
        });
    }
}
