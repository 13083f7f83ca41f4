/*
 * Shows month names as list rows, each with a check-icon text view that uses a font loaded from
 * the app's assets. The selected index comes from the constructor, and setSelected replaces it and
 * calls notifyDataSetChanged so the list redraws.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

import java.util.ArrayList;
import java.util.List;

public class Select_MonthHomework_Adpt extends BaseAdapter {
    Activity activity;
    ArrayList<String> months;
    int selectedMonth;
    List<String> listMonths;



    public Select_MonthHomework_Adpt(Activity activity, int selectedMonth, ArrayList<String> months) {
        this.activity = activity;
        this.selectedMonth = selectedMonth;
        this.months = months;

    }

    @Override
    public int getCount() {
        // The adapter keeps the caller's list itself, so count and items follow whatever that list
        // holds.
        return months.size();
    }

    @Override
    public Object getItem(int position) {
        return months.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new row and loads the typeface again.
        View vi= activity.getLayoutInflater().inflate(R.layout.layout_month_row, parent, false);
        // The font file must exist in assets, or createFromAsset throws.
        Typeface icon = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
        TextView check= (TextView)vi.findViewById(R.id.img_check);
        check.setTypeface(icon);
        TextView month_name= (TextView)vi.findViewById(R.id.tx_month_name);
        month_name.setText(months.get(position));


        if (position==selectedMonth)
        {
            // the selection mark is not shown in this list
        }
        return vi;
    }

    public void setSelected(int position) {
        // Any int is stored without a range check before the redraw.
        selectedMonth=position;
        notifyDataSetChanged();
    }
}
