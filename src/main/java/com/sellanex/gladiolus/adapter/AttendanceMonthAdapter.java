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
import com.sellanex.gladiolus.activity.AttendanceCalendar;
import com.sellanex.gladiolus.dlogic.AttendanceMonthData;

import java.util.ArrayList;

/*
 * Shows each student's monthly attendance counts; tapping a row opens the attendance calendar.
 * */
public class AttendanceMonthAdapter extends RecyclerView.Adapter<AttendanceMonthAdapter.ViewHolder> {
    Activity activity;
    ArrayList<AttendanceMonthData> attendanceMonthDatas;

    public AttendanceMonthAdapter(Activity activity, ArrayList<AttendanceMonthData> attendanceMonthDatas) {
        this.attendanceMonthDatas = attendanceMonthDatas;
        this.activity = activity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public TextView present;
        public TextView absent;
        public TextView late;
        public TextView halfDay;

        public ViewHolder(View itemView) {
            super(itemView);

            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            present = (TextView) itemView.findViewById(R.id.item_present_tv);
            absent = (TextView) itemView.findViewById(R.id.item_absent_tv);
            late = (TextView) itemView.findViewById(R.id.item_late_tv);
            halfDay = (TextView) itemView.findViewById(R.id.item_halfday_tv);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView;

        contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_month_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.rollNo.setText(attendanceMonthDatas.get(position).getRollNo());
            holder.studName.setText(attendanceMonthDatas.get(position).getStudName());
            holder.present.setText(attendanceMonthDatas.get(position).getPresent().toString());
            holder.absent.setText(attendanceMonthDatas.get(position).getAbsent().toString());
            holder.late.setText(attendanceMonthDatas.get(position).getLate().toString());
            holder.halfDay.setText(attendanceMonthDatas.get(position).getHalfDay().toString());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, AttendanceCalendar.class);
                    i.putExtra("std_div_roll_id", attendanceMonthDatas.get(position).getStdDivRollId());
                    i.putExtra("stud_name", attendanceMonthDatas.get(position).getStudName());
                    i.putExtra("p", attendanceMonthDatas.get(position).getPresent());
                    i.putExtra("a", attendanceMonthDatas.get(position).getAbsent());
                    i.putExtra("l", attendanceMonthDatas.get(position).getLate());
                    i.putExtra("h", attendanceMonthDatas.get(position).getHalfDay());
                    activity.startActivity(i);
                }
            });
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return attendanceMonthDatas.size();
    }
}
