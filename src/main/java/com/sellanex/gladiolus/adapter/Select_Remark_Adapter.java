/*
 * Shows subject names from MySubjectData entries as list rows, each with a check-icon text view
 * that uses a font loaded from the app's assets. getView reads the entry at a position and puts
 * its subject name into the row. The constructor sets the selected index, and setSelected changes
 * it and calls notifyDataSetChanged to redraw.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.MySubjectData;

import java.util.ArrayList;
import java.util.List;

public class Select_Remark_Adapter extends BaseAdapter {
    Activity activity;
    ArrayList<MySubjectData> mySubjectDatas;
    int selectedSubject;
    List<String> listMonths;


    ArrayList<String> subject_lists;

    public Select_Remark_Adapter(Activity activity, int selectedSubject, ArrayList<MySubjectData> mySubjectDatas) {
        this.activity = activity;
        this.selectedSubject = selectedSubject;
        this.mySubjectDatas = mySubjectDatas;

    }

    @Override
    public int getCount() {
        // Count and items come from the list passed to the constructor, which the adapter keeps
        // rather than copies.
        return mySubjectDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mySubjectDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id names a slot rather than a subject.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call because recycled views are never reused.
        View vi = activity.getLayoutInflater().inflate(R.layout.layout_subject_row, parent, false);
        // The typeface is loaded from assets for each row, and it throws if the font file is
        // missing.
        Typeface icon = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");

        TextView check = (TextView) vi.findViewById(R.id.img_check);
        check.setTypeface(icon);

        TextView month_name = (TextView) vi.findViewById(R.id.tx_subject_name);
        month_name.setText(mySubjectDatas.get(position).getSubject_name());
        if (position == selectedSubject) {
            // the selection mark is not shown in this list
        }
        return vi;
    }

    public void setSelected(int position) {
        // The new index is not range checked; notifyDataSetChanged makes the list call getView
        // again.
        selectedSubject = position;
        notifyDataSetChanged();
    }
}
