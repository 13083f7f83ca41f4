/*
 * Binds per-student attendance rows with roll number, name and status into the mark-attendance
 * item layout. It applies an asset font to each text view, and colors and bolds the status cell
 * when it is one of four known letters.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.AttendanceData;

import java.util.ArrayList;

public class PrAttendanceDetailsAdapterNew extends RecyclerView.Adapter<PrAttendanceDetailsAdapterNew.ViewHolder> {
    Context context;
    /**
     * Static, so the latest constructor call sets the list that every instance and any outside
     * reader sees.
     */
    public static ArrayList<AttendanceData> attendanceDatas;
    public PrAttendanceDetailsAdapterNew(Context context, ArrayList<AttendanceData> attendanceDatas) {
        this.context = context;
        this.attendanceDatas = attendanceDatas;
    }

    @Override
    public PrAttendanceDetailsAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_mark_attendance_item, parent, false);

        return new PrAttendanceDetailsAdapterNew.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // The font is loaded from assets again on every bind.
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.rollNo.setText(attendanceDatas.get(position).getRollNo());
            holder.rollNo.setTypeface(custom_font);
            holder.studName.setText(attendanceDatas.get(position).getStudName());
            holder.studName.setTypeface(custom_font);
            String value = attendanceDatas.get(position).getStatus();
            holder.status.setText(value);
            holder.status.setTypeface(custom_font);

            // Recognised letters get a color and bold style, compared case-sensitively. Other
            // values keep the regular font set above but get no new background, so a reused row
            // keeps its previous color. A null status throws and is shown as a toast.
            if (value.equals("P")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_present));
                holder.status.setTypeface(custom_font, Typeface.BOLD);
            } else if (value.equals("A")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_absent));
                holder.status.setTypeface(custom_font, Typeface.BOLD);
            } else if (value.equals("H")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_halfday));
                holder.status.setTypeface(custom_font, Typeface.BOLD);
            } else if (value.equals("L")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_late));
                holder.status.setTypeface(custom_font, Typeface.BOLD);
            }
        }
        catch(Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, not a per-instance copy.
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
