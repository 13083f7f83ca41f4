/*
 * Lists exam results one student per row, showing roll number, name, total marks, percentage and
 * grade. Tapping a row opens ExamResultsDetail with that student's std_div_roll_id. This happens
 * only when the static title type in ExamResultsData equals the exam-results toolbar title, so
 * other screens that reuse this adapter leave rows inert. Binding errors are shown as a toast.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ExamResultsDetail;
import com.sellanex.gladiolus.dlogic.ExamResultsData;

import java.util.ArrayList;

public class ExamResultsAdapter extends RecyclerView.Adapter<ExamResultsAdapter.ViewHolder> {
    /**
     * Instance field, unlike the static lists in the sibling adapters, so each instance keeps its
     * own data.
     */
    public ArrayList<ExamResultsData> examResultsDatas;
    public Activity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo,studName,
                total_marks,percent,result_status;

        public ViewHolder(View v) {
            super(v);
            rollNo = (TextView) v.findViewById(R.id.roll_no);
            studName = (TextView) v.findViewById(R.id.stud_name);
            total_marks = (TextView) v.findViewById(R.id.total_marks);
            percent = (TextView) v.findViewById(R.id.percent);
            result_status = (TextView) v.findViewById(R.id.result_status);
        }
    }

    public ExamResultsAdapter(Activity activity, ArrayList<ExamResultsData> examResultsDatas) {
        this.examResultsDatas = examResultsDatas;
        this.activity = activity;
    }

    @Override
    public ExamResultsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        ExamResultsAdapter.ViewHolder vh = null;
        // If inflation throws, a toast is shown and the holder returned is null.
        try {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.exam_results_item, parent, false);
            vh = new ExamResultsAdapter.ViewHolder(v);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs at click time against ExamResultsData's static title type, so
                    // navigation depends on that value when the row is tapped, not when it was
                    // bound.
                    if (ExamResultsData.getTitle_type().equals(activity.getResources().getString(R.string.toolbar_title_exam_results))) {
                        Intent intent = new Intent(activity, ExamResultsDetail.class);
                        // Only the roll identifier is passed, and the detail screen works from
                        // that key.
                        intent.putExtra("std_div_roll_id", examResultsDatas.get(position).getStd_div_roll_id());
                        activity.startActivity(intent);
                    }
                }
            });
            // The colour is chosen from the result ("F", case-insensitive, means failed), while
            // the text shown below comes from the grade.
            if (examResultsDatas.get(position).getResult().equalsIgnoreCase("F")) {
                holder.result_status.setTextColor(activity.getResources().getColor(R.color.color_failed));
            } else {
                holder.result_status.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            }
            holder.rollNo.setText(examResultsDatas.get(position).getRollNo());
            holder.studName.setText(examResultsDatas.get(position).getStudName());
            holder.total_marks.setText(examResultsDatas.get(position).getTotal_marks());
            holder.percent.setText(examResultsDatas.get(position).getPer());
            // The grade text goes into the cell whose colour was set from the result above.
            holder.result_status.setText(examResultsDatas.get(position).getGrade());
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return examResultsDatas.size();
    }
}
