/*
 * Feeds an ExpandableListView with notes in which each note is a group whose header shows title,
 * weekday and date, and whose single child shows the class title and description. Both views read
 * the same NotesData entry by group position, so getChild returns the group object itself and
 * getChildrenCount is fixed at one. Views are reused through convertView when one is offered and
 * inflated otherwise. Ids are plain positions reported as stable.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.NotesData;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;

public class MyNotesAdapter extends BaseExpandableListAdapter {

    private Activity context;
    public ArrayList<NotesData> notesDatas;

    public MyNotesAdapter(Activity context, ArrayList<NotesData> notesDatas) {
        this.context = context;
        this.notesDatas = notesDatas;
    }

    @Override
    public int getGroupCount() {
        return notesDatas.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return notesDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return notesDatas.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is always 0, since each group has one child. With hasStableIds true, these
        // position-based ids only stay stable while the list order does not change.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // A new Typeface is created from assets each time a header is bound.
        Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        View view = convertView;
        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            view = infalInflater.inflate(R.layout.my_notes_group_layout, null);
        }

        TextView note_title = (TextView) view.findViewById(R.id.note_title);
        TextView weekday = (TextView) view.findViewById(R.id.weekday_tv);
        TextView notes_date = (TextView) view.findViewById(R.id.note_date_tv);

        note_title.setText(notesDatas.get(groupPosition).getNote_title());
        note_title.setTypeface(text_font, Typeface.BOLD);

        // The weekday name is derived from the stored date string, which DateUtility is told uses
        // '/' as its separator.
        weekday.setText(DateUtility.getWeekDayName(notesDatas.get(groupPosition).getNote_date(), "/"));
        weekday.setTypeface(text_font);

        notes_date.setText(notesDatas.get(groupPosition).getNote_date());
        notes_date.setTypeface(text_font);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_notes_child_layout,
                    null);
        }

        TextView std_div_title = (TextView)  convertView.findViewById(R.id.std_div_title);
        TextView note_desc = (TextView) convertView.findViewById(R.id.note_desc);
        std_div_title.setText(notesDatas.get(groupPosition).getNote_std_div_title());
        note_desc.setText(notesDatas.get(groupPosition).getNote_desc());

        // An empty description collapses its TextView with GONE so no blank space is left. VISIBLE
        // must be set back in the other branch because a reused convertView may have been hidden
        // by an earlier note. A null description throws here.
        if (notesDatas.get(groupPosition).getNote_desc().equalsIgnoreCase("")) {
            note_desc.setVisibility(View.GONE);
        } else {
            note_desc.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps on the description row fire no child click events.
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

}
