/*
 * Lists each student's exam total in a RecyclerView, colours the total by result status, and opens
 * the detailed result screen for the tapped student. The data list is a static field, so creating
 * a new adapter replaces the list that every existing instance reads.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ExamResultsDetail;
import com.sellanex.gladiolus.dlogic.ExamMarksheetData;

import java.util.ArrayList;

public class ExamMarksheetAdapter extends RecyclerView.Adapter<ExamMarksheetAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView roll_no, stud_name, total_marks;

        public ViewHolder(View itemView) {
            super(itemView);
            roll_no = (TextView)itemView.findViewById(R.id.roll_no);
            stud_name = (TextView)itemView.findViewById(R.id.stud_name);
            total_marks = (TextView)itemView.findViewById(R.id.total_marks);
        }
    }

    public Activity activity;
    /**
     * Static and public, so it is shared by all instances and holds whatever list the latest
     * constructor call passed in.
     */
    public static ArrayList<ExamMarksheetData> examMarksheetDatas;


    public ExamMarksheetAdapter(Activity activity, ArrayList<ExamMarksheetData> examMarksheetDatas) {
        ExamMarksheetAdapter.examMarksheetDatas = examMarksheetDatas;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View userView = inflater.inflate(R.layout.exam_marksheet_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(userView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            holder.roll_no.setText(examMarksheetDatas.get(position).getRollNo());
            holder.stud_name.setText(examMarksheetDatas.get(position).getStudName());
            holder.total_marks.setText(examMarksheetDatas.get(position).getTotal_marks());
            // A result status of "F", in either case, uses the failed colour and any other status
            // uses the accent colour; both branches set a colour because holders are recycled, and
            // a null status throws and is caught below.
            if(examMarksheetDatas.get(position).getResult_status().equalsIgnoreCase("F"))
                holder.total_marks.setTextColor(activity.getResources().getColor(R.color.color_failed));
            else
                holder.total_marks.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, ExamResultsDetail.class);
                    // Only the student's std_div_roll_id is passed to the detail screen.
                    i.putExtra("std_div_roll_id", examMarksheetDatas.get(position).getStd_div_roll_id());
                    activity.startActivity(i);
                }
            });
        } catch (Exception e) {
            // Any failure while binding, such as a null field, is shown as a toast instead of
            // stopping the list.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the static list, so it follows whichever list the last constructor
        // set.
        return examMarksheetDatas.size();
    }
}
