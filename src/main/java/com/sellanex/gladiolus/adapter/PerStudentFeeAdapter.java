/*
 * Backs a ListView with three parallel collections: month names set the row count, and instalment
 * labels and amounts are matched to them by position. Each row uses the platform two-line item,
 * with "instalment - month" or just the month on top and the amount or a blank below. The
 * single-argument constructor gives an adapter with no rows.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One student's pending fee per month, in the fee dialog of StudentsFeesAdapter: the instalment
 * and month, and the amount with fine.
 */
public class PerStudentFeeAdapter extends BaseAdapter {

    Context context;
    /**
     * installments and amounts may be shorter than monthNames; a position past their end is simply
     * left out of that row.
     */
    ArrayList<String> monthNames;
    String[] installments;
    ArrayList<Double> amounts;

    public PerStudentFeeAdapter(Context context) {
        this(context, new ArrayList<String>(), new String[0], new ArrayList<Double>());
    }

    public PerStudentFeeAdapter(Context context, ArrayList<String> monthNames, String[] installments, ArrayList<Double> amounts) {
        this.context = context;
        this.monthNames = monthNames;
        this.installments = installments;
        this.amounts = amounts;
    }

    @Override
    public int getCount() {
        return monthNames.size();
    }

    @Override
    public Object getItem(int position) {
        return monthNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and both text lines are set on every call, so no
        // earlier values remain.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        // With months [Apr, May], installments [I1] and amounts [500.0], row 0 shows "I1 - Apr"
        // over "500.0" and row 1 shows "May" over an empty line.
        String month = monthNames.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(position < installments.length ? installments[position] + " - " + month : month);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(position < amounts.size() ? "" + amounts.get(position) : "");
        return convertView;
    }
}
