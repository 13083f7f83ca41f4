/*
 * Shows one row per student with roll number, name and attendance status, coloring the status cell
 * by its letter.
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
import com.sellanex.gladiolus.dlogic.AttendanceData;

import java.util.ArrayList;

public class PrAttendanceDetailAdapter extends RecyclerView.Adapter<PrAttendanceDetailAdapter.ViewHolder>{
    /**
     * Static, so each constructor call replaces the list for every instance and for any other
     * class reading it. The most recently built adapter decides what all of them show.
     */
    public static ArrayList<AttendanceData>  attendanceDatas;
    Context context;
    public PrAttendanceDetailAdapter(Context context, ArrayList<AttendanceData> attendanceDatas){
        this.attendanceDatas = attendanceDatas;
        this.context = context;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View cv = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_item, parent, false);

            return new ViewHolder(cv);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            holder.rollNo.setText(attendanceDatas.get(position).getRollNo());
            holder.studName.setText(attendanceDatas.get(position).getStudName());
            // P, A, H and L each get their own color, compared case-sensitively. Any other status,
            // including an empty one, keeps whatever background the reused row already had. A null
            // status throws, and the catch shows the message as a toast.
            String value = attendanceDatas.get(position).getStatus();
            holder.status.setText(value);

            if (value.equals("P")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_present));
            } else if (value.equals("A")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_absent));
            } else if (value.equals("H")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_halfday));
            } else if (value.equals("L")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_late));
            }
        }
        catch(Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        // Counts the shared static list, so it reflects the most recently constructed adapter.
        return attendanceDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo, studName, status;
        public ViewHolder(View view) {
            super(view);
            rollNo = (TextView) view.findViewById(R.id.roll_no);
            studName = (TextView) view.findViewById(R.id.stud_name);
            status = (TextView) view.findViewById(R.id.status);
        }
    }
}
