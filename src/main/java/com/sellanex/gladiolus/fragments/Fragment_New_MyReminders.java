/*
 * Shows the saved notes from DbHandler as a vertical list and adjusts the host activity's toolbar
 * to match the role stored in shared preferences. onCreateView inflates the layout and calls
 * Findcomponents first, because that method assigns context and sets the layout manager. Only
 * after that does it build DbHandler and load the notes. When the list is empty, only a toast
 * appears and no adapter is attached.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.MyNotesAdapterNew;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.NotesData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;

import java.util.ArrayList;

public class Fragment_New_MyReminders extends Fragment {

    private RecyclerView reminder;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences sPref;
    private DbHandler dbHandler;
    /**
     * Assigned inside Findcomponents, so it is null until that method has run.
     */
    private Context context;
    private ArrayList<NotesData> notesDatas;
    private LinearLayout toolbar_icon_layout,assign_layout,toolbar_fees,toolbar_icons;
    TextView toolbar_title,toolbar_title_parent;
    private RelativeLayout toolbar_name_lay;

    public Fragment_New_MyReminders() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View reminder_view = inflater.inflate(R.layout.fragment_my_reminders_new, container, false);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_reminder_list));
        // Must run before the DbHandler is built, since it is what sets context.
        Findcomponents(reminder_view);
        dbHandler = new DbHandler(context);
        notesDatas = dbHandler.getAllNotes();
        // With no notes, the RecyclerView keeps no adapter and only the toast appears.
        if (notesDatas.size() > 0) {
            // The cast depends on the fragment's context being its host Activity.
            adapter = new MyNotesAdapterNew((Activity) context, notesDatas);
            reminder.setAdapter(adapter);
        } else {
            Toast.makeText(context, "No reminder found.", Toast.LENGTH_SHORT).show();
        }

        return reminder_view;
    }

    private void Findcomponents(View v) {
        sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), getContext().MODE_PRIVATE);
        // These toolbar views are looked up in the host activity, not in this fragment's view, so
        // they must exist in the activity's layout.
        assign_layout = (LinearLayout)getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
        // Points to the same view as toolbar_icon_layout, so either field affects the same layout.
        toolbar_icons = (LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
        toolbar_fees = (LinearLayout)getActivity().findViewById(R.id.toolbar_fees_layout);
        Typeface my_typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        reminder = (RecyclerView) v.findViewById(R.id.reminders_rcv);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // Refers to the same TextView as toolbar_title, so both role branches edit one title.
        toolbar_title_parent = (TextView)getActivity().findViewById(R.id.toolbar_title);
        context = getContext();
        // Tells the RecyclerView that changes to its items do not change its own size.
        reminder.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        reminder.setLayoutManager(layoutManager);

        // The role comparison ignores case, and a role matching neither branch leaves the toolbar
        // unchanged.
        if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents)))
        {
            // The parent view hides the fees section and shows the icon row.
            toolbar_fees.setVisibility(View.GONE);
            toolbar_icons.setVisibility(View.VISIBLE);
            toolbar_title_parent.setText("My Reminders");
            toolbar_title_parent.setGravity(Gravity.CENTER);
            toolbar_title_parent.setTypeface(my_typeface);
        }
        else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher)))
        {
            // The teacher view shows the icon row and hides the assign section.
            toolbar_icon_layout.setVisibility(View.VISIBLE);
            assign_layout.setVisibility(View.GONE);
            toolbar_title.setText("My Reminders");
            toolbar_title.setGravity(Gravity.CENTER);
            toolbar_title.setTypeface(my_typeface);
        }

    }
}
