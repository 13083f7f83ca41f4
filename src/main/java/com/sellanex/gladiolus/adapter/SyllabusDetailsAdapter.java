/*
 * Drives an expandable list whose groups are terms and whose children are that term's topic
 * entries, each shown as chapter text with an optional lesson line. Group rows show the term name
 * in bold and hide a divider while expanded. Child rows hide the lesson label, text and layout
 * when the lesson value equals "null" in any letter case. All text uses the OpenSans-Regular font,
 * loaded from the app's assets each time a row is bound.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.SyllabusData;
import com.sellanex.gladiolus.dlogic.TopicsData;

import java.util.ArrayList;

public class SyllabusDetailsAdapter extends BaseExpandableListAdapter{
    private Activity context;
    /**
     * Public list holding both levels: each entry is a group, and its topic list supplies the
     * children.
     */
    public ArrayList<SyllabusData> syllabusDatas;
    public SyllabusDetailsAdapter(Activity context, ArrayList<SyllabusData> syll_array){
        this.context=context;
        this.syllabusDatas=syll_array;
    }

    public int getGroupCount() {
        return syllabusDatas.size();
    }

    public int getChildrenCount(int groupPosition) {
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
        // Ids are positions, so child ids repeat across groups, e.g. every term's first topic has
        // id 0.
        return childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled row is given; the name and divider state below are set on
        // every call, so recycled rows show the right term.
        if (row == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = infalInflater.inflate(R.layout.syllabus_header_view,     null);
        }

        // Loaded from assets on every group bind rather than kept between calls.
        Typeface myFont = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
        TextView term_name_tv = (TextView) row.findViewById(R.id.term_name_tv);
        View line_view = row.findViewById(R.id.view_line);
        term_name_tv.setText(syllabusDatas.get(groupPosition).getTerm_name());
        term_name_tv.setTypeface(myFont, Typeface.BOLD);

        // INVISIBLE rather than GONE keeps the divider's space, so the header row keeps the same
        // height expanded or collapsed.
        if (isExpanded==true){
            line_view.setVisibility(View.INVISIBLE);
        }else {
            line_view.setVisibility(View.VISIBLE);
        }

        return row;
    }

    public View getChildView(int groupPosition, int childPosition, boolean z, View v, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();

        if( v == null) {
            v = inflater.inflate(R.layout.syllabus_content_view, null);
        }
        // Assigned below to the group's topic list, which is indexed by the child position.
        ArrayList<TopicsData> topic;

        Typeface myFont = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
        TextView chapter_details = (TextView) v.findViewById(R.id.chapter_text);
        TextView lesson_txt = (TextView) v.findViewById(R.id.lesson_txt);
        LinearLayout lesson_layout = (LinearLayout)v.findViewById(R.id.lesson_layout);
        View lesson = v.findViewById(R.id.view_data);

        TextView chapter_view = (TextView) v.findViewById(R.id.chapter_view);
        TextView lesson_view = (TextView) v.findViewById(R.id.lesson_view);

        // Labels are set in code on each bind, together with the font.
        chapter_view.setText("Chapter :");
        chapter_view.setTypeface(myFont);

        lesson_view.setText("Lesson  :");
        lesson_view.setTypeface(myFont);

        // Each child row shows the chapter details held by its own topic entry.
        chapter_details.setText(syllabusDatas.get(groupPosition).getTopic().get(childPosition).getChapter_details());
        chapter_details.setTypeface(myFont);

        topic = syllabusDatas.get(groupPosition).getTopic();
        // The lesson value must not be null, since equalsIgnoreCase is called on it; the string
        // "null" in any case, e.g. "NULL", marks a topic with no lesson.
        if (topic.get(childPosition).getLesson_data().equalsIgnoreCase("null")){
            // The label, text and layout are hidden together so no empty lesson line is left
            // behind.
            lesson_txt.setVisibility(View.GONE);
            lesson_view.setVisibility(View.GONE);
            lesson_layout.setVisibility(View.GONE);
        }
        else {
            // All three are made visible again because a recycled row may have had them hidden for
            // a topic without a lesson.
            lesson_layout.setVisibility(View.VISIBLE);
            lesson_txt.setVisibility(View.VISIBLE);
            lesson_view.setVisibility(View.VISIBLE);
            lesson_txt.setText(topic.get(childPosition).getLesson_data());
            lesson_txt.setTypeface(myFont);
        }

        return v;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
