/*
 * Supplies one row per subject to an AdapterView, showing each subject name beside a text view set
 * to an icon font. The chosen row index starts from the constructor and can be changed by
 * setSelected, which triggers a redraw in which getView compares each position against it.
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

public class Select_Subject_HomeworkAdpt extends BaseAdapter {

    ArrayList<MySubjectData> mySubjectDatas;
    Activity activity;
    /**
     * Index into mySubjectDatas of the chosen row.
     */
    int selectedSubject;
    ArrayList<String>subject_lists;
    public Select_Subject_HomeworkAdpt(Activity activity, int selectedSubject, ArrayList<MySubjectData> mySubjectDatas) {
        this.activity = activity;
        this.selectedSubject = selectedSubject;
        this.mySubjectDatas = mySubjectDatas;
    }


    List<String> listMonths;

    @Override
    public int getCount() {
        return this.mySubjectDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mySubjectDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored; every call inflates a new row and loads the font from assets
        // again.
        View row = activity.getLayoutInflater().inflate(R.layout.layout_subject_row, parent, false);
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
        TextView fontIcon = (TextView) row.findViewById(R.id.img_check);
        fontIcon.setTypeface(tf);
        TextView subjectName = (TextView) row.findViewById(R.id.tx_subject_name);
        subjectName.setText(mySubjectDatas.get(position).getSubject_name());
        if (selectedSubject == position) {

        }
        return row;
    }

    public void setSelected(int position) {
        selectedSubject = position;
        // Makes the AdapterView call getView again so rows are compared against the new selection.
        notifyDataSetChanged();
    }


}
