/*
 * Feeds an expandable list in which each group is a chapter and its children are that chapter's
 * topics, both read from one list of syllabus entries. Group rows show the chapter number and name
 * in bold. Child rows show a topic name with a play icon that opens VideoActivity, passing the
 * topic's name and its description under the "url" key; tapping the name toasts the description.
 * Group and child ids are their plain positions.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.VideoActivity;
import com.sellanex.gladiolus.dlogic.SyllabusData;

import java.util.ArrayList;

public class SyllabusAdapter extends BaseExpandableListAdapter{
    private Activity context;
    /**
     * Public and assigned by reference, so edits made to this list through it or the caller appear
     * once the list view refreshes.
     */
    public ArrayList<SyllabusData> syllabusDatas;

    public SyllabusAdapter(Activity context, ArrayList<SyllabusData> syll_array){
        this.context=context;
        this.syllabusDatas=syll_array;
    }

    public int getGroupCount() {
        return syllabusDatas.size();
    }

    public int getChildrenCount(int groupPosition) {
        // A chapter's children are its topic list entries, so a chapter whose topic list is empty
        // expands to nothing.
        return syllabusDatas.get(groupPosition).getTopic().size();
    }

    public Object getGroup(int groupPosition) {
        return syllabusDatas.get(groupPosition);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return syllabusDatas.get(groupPosition).getTopic().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart in each group, e.g. the first topic of every chapter has id 0.
        return childPosition;
    }

    public boolean hasStableIds() {
        // Ids come from positions, so they match the same item only while the list order stays
        // unchanged.
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when no recycled view is given; otherwise the text set below
        // overwrites the old row's content.
        if (row == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = infalInflater.inflate(R.layout.syllabus_chapter_layout,     null);
        }
        TextView chapter_tv = (TextView) row.findViewById(R.id.chapter_tv);
        chapter_tv.setTypeface(null, Typeface.BOLD);
        // e.g. chapter number 3 named "Algebra" reads "Chapter 3 : Algebra".
        chapter_tv.setText("Chapter "+syllabusDatas.get(groupPosition).getChapter_no()+" : "+syllabusDatas.get(groupPosition).getChapter_name());

        return row;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean z, View v, ViewGroup parent){
        LayoutInflater inflater = context.getLayoutInflater();
        if( v == null)
            v = inflater.inflate(R.layout.syllabus_topics_layout, null);

        TextView topic_tv = (TextView )v.findViewById(R.id.topics_tv);
        ImageView play_video = (ImageView)v.findViewById(R.id.play_video);

        // A fresh listener is set on each bind, replacing the one from the row's last use, so the
        // captured group and child positions always match the row now shown.
        play_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, VideoActivity.class);
                intent.putExtra("subject_name",syllabusDatas.get(groupPosition).getTopic().get(childPosition).getTopic_name());
                // The topic description is what VideoActivity receives as its "url" extra, so that
                // field carries the video address.
                intent.putExtra("url",syllabusDatas.get(groupPosition).getTopic().get(childPosition).getTopic_desc());
                context.startActivity(intent);
            }
        });


        topic_tv.setText(syllabusDatas.get(groupPosition).getTopic().get(childPosition).getTopic_name());

        // Also reset on each bind, for the same reason as the play icon listener.
        topic_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the same description string that the play icon passes on as the url.
                Toast.makeText(context,syllabusDatas.get(groupPosition).getTopic().get(childPosition).getTopic_desc(),Toast.LENGTH_SHORT).show();
            }
        });

        return v;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
