/*
 * Binds a list of class attendance summaries to RecyclerView rows, one row per PrAttendanceData.
 * Each row shows the standard and division with its student total, plus rounded present, absent,
 * late and half-day figures. The adapter keeps the context and list it is given and reads them by
 * position on every bind. Tapping a row records the class label and std_div_id through Helper,
 * then opens Pr_Attendance_Details_New with that id as the "std_div_id" extra.
 */
package com.sellanex.gladiolus.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Pr_Attendance_Details_New;
import com.sellanex.gladiolus.dlogic.PrAttendanceData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class PrAttendance_Adapter_New extends RecyclerView.Adapter<PrAttendance_Adapter_New.ViewHolder> {
    public Context context;
    /**
     * The list is kept as the caller's own reference, so later changes to it show up in
     * getItemCount and binding once RecyclerView asks again.
     */
    public ArrayList<PrAttendanceData> prAttendanceDatas;

    public PrAttendance_Adapter_New(Context context, ArrayList<PrAttendanceData> prAttendanceDatas) {
        this.context = context;
        this.prAttendanceDatas = prAttendanceDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Passing the parent with attachToRoot false lets the row take layout params from the
        // RecyclerView while the RecyclerView itself adds the view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_attendance_pr_item, parent, false);

        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try {

            // The font is loaded from the app's assets on each bind and applied to all five text
            // views.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            // The label joins standard, a space, division, " - " and the total, so standard 5,
            // division A and 40 students read "5 A - 40".
            holder.studName.setText(prAttendanceDatas.get(position).getPrStatsData().getStd_name()+" "+prAttendanceDatas.get(position).getPrStatsData().getDiv_name()+" - "+prAttendanceDatas.get(position).getTotalStudents());
            holder.studName.setTypeface(typeface);

            // Counts come in as strings that may hold decimals; parseDouble then Math.round gives
            // a long, so "12.6" shows as "13" and "12.4" as "12". A null or non-numeric count
            // throws, and the outer catch ends the bind at that field.
            holder.present.setText(""+Math.round(Double.parseDouble(prAttendanceDatas.get(position).getAttendanceMonthData().getPresent())));
            holder.present.setTypeface(typeface);

            holder.absent.setText(""+Math.round(Double.parseDouble(prAttendanceDatas.get(position).getAttendanceMonthData().getAbsent())));
            holder.absent.setTypeface(typeface);

            holder.late.setText(""+Math.round(Double.parseDouble(prAttendanceDatas.get(position).getAttendanceMonthData().getLate())));
            holder.late.setTypeface(typeface);

            holder.halfDay.setText(""+Math.round(Double.parseDouble(prAttendanceDatas.get(position).getAttendanceMonthData().getHalfDay())));
            holder.halfDay.setTypeface(typeface);

            // The listener reads the list at the position captured when this row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try {
                        Intent intent = new Intent(context, Pr_Attendance_Details_New.class);
                        intent.putExtra("std_div_id", prAttendanceDatas.get(position).getPrStatsData().getStd_div_id());
                        // The class label and std_div_id go into Helper before startActivity, so
                        // both are set by the time the details screen is launched.
                        Helper.setMy_Class(prAttendanceDatas.get(position).getPrStatsData().getStd_name()
                                +" "+prAttendanceDatas.get(position).getPrStatsData().getDiv_name());
                        Helper.setStd_Map_Div_Id(prAttendanceDatas.get(position).getPrStatsData().getStd_div_id());
                        context.startActivity(intent);

                    }catch (Exception e){

                        // Any failure while launching is reported as a short toast with the
                        // exception message.
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        return prAttendanceDatas.size();
    }

    /**
     * Finds the five text views once per inflated row, so later binds reuse them without searching
     * the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView studName, present, absent, late, halfDay;

        public ViewHolder(View itemView) {

            super(itemView);

            studName = (TextView) itemView.findViewById(R.id.stud_name);
            present = (TextView) itemView.findViewById(R.id.item_present_tv);
            absent = (TextView) itemView.findViewById(R.id.item_absent_tv);
            late = (TextView) itemView.findViewById(R.id.item_late_tv);
            halfDay = (TextView) itemView.findViewById(R.id.item_halfday_tv);
        }
    }
}
