/*
 * Lists SchoolDivisonData items as numbered rows of the school_divison_layout layout. Each label
 * joins three parts: the 1-based position, a standard name, and the division's name. The standard
 * name comes from MySchoolAdapter's static schoolSectionsDatas, indexed by its static selected_sec
 * and selected_std. Those indices must already point at existing entries when rows are drawn.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.SchoolDivisonData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;

import java.util.ArrayList;

class DivisonListViewAdapter extends ArrayAdapter<SchoolDivisonData> {

    private ArrayList<SchoolDivisonData> schoolDivisonDatas = null;
    private Context context;

    public DivisonListViewAdapter(Context context, int textViewResourceId, ArrayList<SchoolDivisonData> object) {
        super(context, 0, object);
        this.context = context;
        schoolDivisonDatas = object;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        // An existing row view is reused when given. Otherwise the layout is inflated through a
        // cast to Activity, so the context passed in must be an Activity.
        if(v == null)
            v = ((Activity)context).getLayoutInflater().inflate(R.layout.school_divison_layout, parent, false);

        TextView subj_nm = (TextView)v.findViewById(R.id.divison_name);
        ImageView chatIcon = (ImageView)v.findViewById(R.id.div_chat_icon);

        // For example, position 0, standard name "5" and division "A" produce "1. 5 A".
        subj_nm.setText((pos + 1) + ". " + ((SchoolStandardData) MySchoolAdapter.schoolSectionsDatas.get(MySchoolAdapter.selected_sec).getSchoolStandardDatas().get(MySchoolAdapter.selected_std)).getStandardName() + " " + schoolDivisonDatas.get(pos).getDivisonName());

        chatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return v;
    }

    @Override
    public int getCount() {
        // The count comes from the list given to the constructor.
        return schoolDivisonDatas.size();
    }
}
