/*
 * Binds a list of attendance records to RecyclerView rows showing roll number, student name and a
 * coloured status cell, and lets the user tap the status cell to step it through the entries of
 * the default_attendance string array. onCreateViewHolder inflates a row whose three TextViews
 * ViewHolder looks up once, and onBindViewHolder fills them and installs the click handler. The
 * handler writes each new status back into the list, so the records hold the marked attendance.
 * The list sits in a static field, so every instance and any code reading
 * Mark_Attendance_Adapter.attendanceDatas sees the list passed to the most recent constructor.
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

public class Mark_Attendance_Adapter extends RecyclerView.Adapter<Mark_Attendance_Adapter.ViewHolder> {
    /**
     * Static, so each new adapter replaces this reference for all instances; code reading it
     * elsewhere gets the records with the statuses toggled here.
     */
    public static ArrayList<AttendanceData> attendanceDatas;
    Context context;

    public Mark_Attendance_Adapter(Context context, ArrayList<AttendanceData> attendanceDatas) {
        this.attendanceDatas = attendanceDatas;
        this.context = context;
    }

    public Mark_Attendance_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params resolve against it.
        View listItem = layoutInflater.inflate(R.layout.custom_mark_attendance_item, parent, false);
        return new Mark_Attendance_Adapter.ViewHolder(listItem);
    }

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {
            // The font is loaded from assets on every bind and is shared with the click handler
            // below.
            Typeface text_font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            holder.rollNo.setText(attendanceDatas.get(position).getRollNo());
            holder.rollNo.setTypeface(text_font);

            holder.studName.setText(attendanceDatas.get(position).getStudName());
            holder.studName.setTypeface(text_font);

            String status = attendanceDatas.get(position).getStatus();
            holder.status.setText(status);
            holder.status.setTypeface(text_font, Typeface.BOLD);
            // The initial background comes from the stored code: P, A, H and L map to the present,
            // absent, half-day and late colours, and any other code leaves the background as it
            // was. A null status throws here and ends in the Toast below.
            if(status.equals("P")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_present));
            } else if(status.equals("A")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_absent));
            } else if(status.equals("H")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_halfday));
            } else if(status.equals("L")) {
                holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_late));
            }

            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cycle the status through the entries of the default attendance array
                    String[] attendanceArray = context.getResources().getStringArray(R.array.default_attendance);

                    // Each tap moves to the next array entry, wrapping from index 3 back to 0. For
                    // example, a cell showing entry 1 becomes entry 2 with the late colour. Text
                    // matching no entry is left unchanged.
                    if (holder.status.getText().equals(attendanceArray[0])) {
                        holder.status.setText(attendanceArray[1]);
                        holder.status.setTypeface(text_font, Typeface.BOLD);
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_absent));
                    } else if (holder.status.getText().equals(attendanceArray[1])) {
                        holder.status.setText(attendanceArray[2]);
                        holder.status.setTypeface(text_font, Typeface.BOLD);
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_late));
                    } else if (holder.status.getText().equals(attendanceArray[2])) {
                        holder.status.setText(attendanceArray[3]);
                        holder.status.setTypeface(text_font, Typeface.BOLD);
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_halfday));
                    } else if (holder.status.getText().equals(attendanceArray[3])) {
                        holder.status.setText(attendanceArray[0]);
                        holder.status.setTypeface(text_font, Typeface.BOLD);
                        holder.status.setBackgroundColor(context.getResources().getColor(R.color.color_atten_present));
                    }

                    // Runs after every tap, even when no entry matched, copying the shown text
                    // into the record at the position captured when this row was bound.
                    attendanceDatas.get(position).setStatus(holder.status.getText().toString());
                }
            });
        } catch (Exception e) {
            // Any failure while binding is reported only as a short Toast carrying the exception
            // message.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return attendanceDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView rollNo, studName, status;
         /**
          * Looks up the three cells once per inflated row, so binding avoids repeated findViewById
          * calls.
          */
         public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
