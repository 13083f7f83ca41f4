/*
 * Backs a grid of checkboxes, one for each ClassTeacherClassData, labelled with the standard and
 * division names and ticked according to each item's selected state. getView reuses a recycled
 * view when one is passed in and sets both the label and the checked state on every call, so a
 * recycled checkbox never keeps a tick from another item.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;

import java.util.ArrayList;

public class ClassGridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ClassTeacherClassData> classTeacherClassDatas;
    public ClassGridViewAdapter(Context context, ArrayList<ClassTeacherClassData> classTeacherClassDatas) {
        this.context=context;
        this.classTeacherClassDatas=classTeacherClassDatas;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view == null){
            // The context must be an Activity, because any other Context throws ClassCastException
            // at this cast.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            view = inflater.inflate(R.layout.checkbox_layout, parent, false);
        }
        CheckBox checkbox = (CheckBox)view.findViewById(R.id.checkbox);
        checkbox.setText(classTeacherClassDatas.get(position).getStd_name()+" "+classTeacherClassDatas.get(position).getDiv_name());
        // This only reflects isSelected. No listener is attached here, so ticking a box does not
        // change the data item.
        checkbox.setChecked(classTeacherClassDatas.get(position).isSelected());

        return view;
    }

    @Override
    public int getCount() {
        return classTeacherClassDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return classTeacherClassDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order, not the items themselves.
        return position;
    }
    }
