package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.AttendanceData;

import java.util.ArrayList;

public class Attendance extends RecyclerView.Adapter<Attendance.ViewHolder> {
    public static ArrayList<AttendanceData> attendanceDatas;
    Context context;

    public Attendance(Context context, ArrayList<AttendanceData> attendanceDatas) {
        Attendance.attendanceDatas = attendanceDatas;
        this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public TextView status;

        public ViewHolder(View itemView) {
            super(itemView);

            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView;

        contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_item, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            holder.rollNo.setText(attendanceDatas.get(position).getRollNo());
            holder.studName.setText(attendanceDatas.get(position).getStudName());
            String st = attendanceDatas.get(position).getStatus();
            holder.status.setText(st);

            if (st.equals("P")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_present));
            } else if (st.equals("A")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_absent));
            } else if (st.equals("H")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_halfday));
            } else if (st.equals("L")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_late));
            }

            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String[] d = context.getResources().getStringArray(R.array.default_attendance);

                    if (holder.status.getText().equals(d[0])) {
                        holder.status.setText(d[1]);
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_absent));
                    } else if (holder.status.getText().equals(d[1])) {
                        holder.status.setText(d[2]);
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_late));
                    } else if (holder.status.getText().equals(d[2])) {
                        holder.status.setText(d[3]);
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_halfday));
                    } else if (holder.status.getText().equals(d[3])) {
                        holder.status.setText(d[0]);
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_present));
                    }

                    attendanceDatas.get(position).setStatus(holder.status.getText().toString());
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return attendanceDatas.size();
    }
}
