/*
 * Lists a parent's children as rows with a radio button, profile picture, name, roll number and
 * class, and lets one child be chosen. The choice is kept in two places: the selected flag on each
 * ChildData, and the static selectedPosition. selectedPosition decides which radio is drawn
 * checked and is shared by every instance of this adapter. Checking a radio or tapping a row
 * updates this state and calls notifyDataSetChanged, which rebuilds every row from it.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectChildAdapter extends ArrayAdapter {

    private Activity activity;
    private ArrayList<ChildData> selectChildDatas;
    /**
     * Each getView call overwrites these view fields, so after binding they point at the last row
     * built. The listeners rely on their own captured position instead.
     */
    private RadioButton radio;
    private ImageView child_img;
    private TextView child_name_tv;
    private TextView child_rollno_tv;
    private TextView child_class_tv;
    /**
     * Being static, it persists across adapter instances and starts at 0, so the first child is
     * drawn checked until the value changes.
     */
    public static int selectedPosition;


    public SelectChildAdapter(Activity a, ArrayList<ChildData> selectChildDatas) {
        super(a, R.layout.select_child_item, selectChildDatas);

        this.selectChildDatas = selectChildDatas;
        this.activity = a;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.select_child_item, parent, false);
        radio = (RadioButton) rowView.findViewById(R.id.radio);
        child_img = (ImageView) rowView.findViewById(R.id.child_img);
        child_name_tv = (TextView) rowView.findViewById(R.id.child_name_tv);
        child_rollno_tv = (TextView) rowView.findViewById(R.id.child_rollno_tv);
        child_class_tv = (TextView) rowView.findViewById(R.id.child_class_tv);

        // The checked state is set before the listener is attached, so binding does not trigger
        // onCheckedChanged.
        if (position == selectedPosition) {
            radio.setChecked(true);
        } else {
            radio.setChecked(false);
        }


        // The picture URL joins the backend path, the profilepic_path string resource and the
        // child's file name. The user drawable shows until the image loads.
        Picasso.with(activity).
                load(SchoolHelper.backend_path + getContext().getResources().getString(R.string.profilepic_path) + selectChildDatas.get(position).getProfile_pic())
                .placeholder(R.drawable.user).into(child_img);
        child_name_tv.setText(selectChildDatas.get(position).getStudent_name());
        child_rollno_tv.setText("Roll No." + selectChildDatas.get(position).getRoll_no());
        child_class_tv.setText(selectChildDatas.get(position).getStd_div_name());


        radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a check clears the other flags and moves selectedPosition; an uncheck just
                // redraws.
                if (isChecked) {
                    for (ChildData childData : selectChildDatas) {
                        childData.setSelected(false);
                    }
                    selectedPosition = position;
                    selectChildDatas.get(position).setSelected(isChecked);
                }
                notifyDataSetChanged();

            }
        });


        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already selected row clears only its flag. selectedPosition keeps its
                // value, so that radio is still drawn checked on the next redraw.
                if (selectChildDatas.get(position).isSelected()) {
                    selectChildDatas.get(position).setSelected(false);
                } else {
                    for (ChildData childData : selectChildDatas) {
                        childData.setSelected(false);
                    }
                    selectChildDatas.get(position).setSelected(true);
                    selectedPosition = position;
                }
                notifyDataSetChanged();


            }
        });
        return rowView;
    }


}
