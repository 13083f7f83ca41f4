/*
 * Shows one row per student with monthly attendance totals for present, absent, late and half day,
 * and opens AttendanceCalendarNew for the tapped student. The adapter keeps the caller's list by
 * reference. onCreateViewHolder inflates view_month_attendance_item, ViewHolder caches its six
 * text views, and onBindViewHolder copies the item's values into them.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.AttendanceCalendarNew;
import com.sellanex.gladiolus.dlogic.AttendanceMonthData;

import java.util.ArrayList;

public class View_Month_Attendance_Adapter extends RecyclerView.Adapter<View_Month_Attendance_Adapter.ViewHolder> {

    ArrayList<AttendanceMonthData> attendanceMonthDatas;
    Activity activity;
    int month;

    public View_Month_Attendance_Adapter(Activity activity, ArrayList<AttendanceMonthData> attendanceMonthDatas,
                                         int month) {
        this.attendanceMonthDatas = attendanceMonthDatas;
        this.activity = activity;
        this.month=month;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_month_attendance_item,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The whole bind, including the font load and the toString calls below, runs inside
            // the try. A null count or a missing asset therefore shows a toast instead of crashing
            // the list.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

            holder.rollNo.setText(attendanceMonthDatas.get(position).getRollNo());
            holder.rollNo.setTypeface(typeface);

            holder.studName.setText(attendanceMonthDatas.get(position).getStudName());
            holder.studName.setTypeface(typeface);

            // Converting to a String keeps setText on its text overload; an int argument would
            // select the overload that takes a string resource id.
            holder.present.setText(attendanceMonthDatas.get(position).getPresent().toString());
            holder.present.setTypeface(typeface);

            holder.absent.setText(attendanceMonthDatas.get(position).getAbsent().toString());
            holder.absent.setTypeface(typeface);

            holder.late.setText(attendanceMonthDatas.get(position).getLate().toString());
            holder.late.setTypeface(typeface);

            holder.halfDay.setText(attendanceMonthDatas.get(position).getHalfDay().toString());
            holder.halfDay.setTypeface(typeface);

            // On tap, the handler reads the item at the bind-time position and sends its roll id,
            // name and four counts. The counts go under the short keys p, a, l and h, and the
            // calendar screen must read them by the same names.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AttendanceCalendarNew.class);
                    intent.putExtra("std_div_roll_id", attendanceMonthDatas.get(position).getStdDivRollId());
                    intent.putExtra("stud_name", attendanceMonthDatas.get(position).getStudName());
                    intent.putExtra("p", attendanceMonthDatas.get(position).getPresent());
                    intent.putExtra("a", attendanceMonthDatas.get(position).getAbsent());
                    intent.putExtra("l", attendanceMonthDatas.get(position).getLate());
                    intent.putExtra("h", attendanceMonthDatas.get(position).getHalfDay());
                    activity.startActivity(intent);
                }
            });
        }catch (Exception e){
            // Shows the exception's message; the row keeps whatever fields were set before the
            // failure.
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return attendanceMonthDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName,present,absent,late,halfDay;

        public ViewHolder(View itemView) {
            super(itemView);
            // Each text view is found once here, using the ids in view_month_attendance_item.
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            present = (TextView) itemView.findViewById(R.id.item_present_tv);
            absent = (TextView) itemView.findViewById(R.id.item_absent_tv);
            late = (TextView) itemView.findViewById(R.id.item_late_tv);
            halfDay = (TextView) itemView.findViewById(R.id.item_halfday_tv);
        }
    }
}
