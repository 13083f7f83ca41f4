/*
 * Shows one row per grade with its count and a percentage rounded to a whole number, reading from
 * the list passed to the constructor.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.GradeData;

import java.util.ArrayList;

public class ReportResultSummaryAdapter extends RecyclerView.Adapter<ReportResultSummaryAdapter.ViewHolder> {

    ArrayList<GradeData> gradeDatas;
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView count_tv;
        public TextView grade_tv;
        public TextView per_tv;

        public ViewHolder(View v) {
            super(v);

            count_tv = (TextView) v.findViewById(R.id.count_tv);
            grade_tv = (TextView) v.findViewById(R.id.grade_tv);
            per_tv = (TextView) v.findViewById(R.id.per_tv);

        }
    }

    public ReportResultSummaryAdapter( Context cont,ArrayList<GradeData> datas) {
        gradeDatas = datas;
        context = cont;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_result_summary_item,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {
            // Appending "" makes each value a String, so setText displays it instead of treating
            // an int as a string resource id.
            holder.count_tv.setText(gradeDatas.get(position).getCount()+"");
            holder.grade_tv.setText(gradeDatas.get(position).getGrade()+"");
            // Math.round rounds half up to the nearest whole number, so 66.5 shows as 67 and 66.4
            // as 66, with no decimal part.
            holder.per_tv.setText(Math.round(gradeDatas.get(position).getPer())+"");

        }catch (Exception e)
        {
            // Exceptions while binding show their message in a short toast and leave the row
            // partly filled.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per grade entry, in list order.
        return gradeDatas.size();
    }
}
