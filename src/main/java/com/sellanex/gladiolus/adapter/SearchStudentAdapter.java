/*
 * Shows student search results in a RecyclerView, one row per RemarkStudentData. Each row's roll
 * number and name pass through TextDecorator.getHighlightedText against the search key given at
 * construction. Tapping a row starts the RemarkStudent activity with that student's roll number,
 * name and std_div_roll_id as extras. The list and activity are kept by reference, so the list
 * must not change size while bound, or getItemCount and onBindViewHolder fall out of step.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.RemarkStudent;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {
    public ArrayList<RemarkStudentData> remarksDatas;
    public Activity a;
    private String search_key;

    /**
     * Holds the three row views found once in past_remark_content_layout, so binding can reuse
     * them without looking them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public ImageView seen_icon;

        public ViewHolder(View view) {
            super(view);
            rollNo = (TextView) view.findViewById(R.id.roll_no);
            studName = (TextView) view.findViewById(R.id.student_name);
            seen_icon = (ImageView) view.findViewById(R.id.seen_icon);
        }
    }

    public SearchStudentAdapter(Activity activity, ArrayList<RemarkStudentData> remarkStudentDatas, String key) {
        this.remarksDatas = remarkStudentDatas;
        this.a = activity;
        this.search_key = key;
    }

    @Override
    public SearchStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.past_remark_content_layout, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The seen icon in the shared row layout is hidden for every search result.
            holder.seen_icon.setVisibility(View.GONE);
            holder.rollNo.setText(TextDecorator.getHighlightedText(a, remarksDatas.get(position).getRollNo(), search_key));
            holder.studName.setText(TextDecorator.getHighlightedText(a, remarksDatas.get(position).getStudName(), search_key));
            // The listener captures the bound position and reads whatever item sits at that index
            // when tapped. Each bind attaches a new listener in place of the old one.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(a, RemarkStudent.class);
                    intent.putExtra("RollNo", remarksDatas.get(position).getRollNo());
                    intent.putExtra("StudentName", remarksDatas.get(position).getStudName());
                    intent.putExtra("std_div_roll_id", remarksDatas.get(position).getStd_div_roll_id());
                    a.startActivity(intent);
                }
            });

        } catch (Exception e) {
            Toast.makeText(a, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return remarksDatas.size();
    }
}
