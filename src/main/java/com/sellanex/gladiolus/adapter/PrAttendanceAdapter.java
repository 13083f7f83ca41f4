/*
 * Lists one row per class with its student total and the monthly present, absent, late and
 * half-day counts, and opens the attendance detail screen for a tapped class. The counts arrive as
 * strings and are parsed and rounded for display. A tap stores the class name and
 * standard-division id through Helper's static setters, then starts PrAttendanceDetails with the
 * same id as the std_div_id extra.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.PrAttendanceDetails;
import com.sellanex.gladiolus.dlogic.PrAttendanceData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class PrAttendanceAdapter extends RecyclerView.Adapter<PrAttendanceAdapter.ViewHolder> {
    public Context context;
    public ArrayList<PrAttendanceData> prAttendanceDatas;
    public PrAttendanceAdapter(Context context, ArrayList<PrAttendanceData> prAttendanceDatas){
        this.prAttendanceDatas = prAttendanceDatas;
        this.context = context;
    }

    @Override
    public PrAttendanceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pr_attendance_item, parent, false);

        return new PrAttendanceAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // For example, standard 5, division A and 40 students show as "5 A - 40".
            holder.std_div_tv.setText(prAttendanceDatas.get(position).getPrStatsData().getStd_name() + " " +
                    prAttendanceDatas.get(position).getPrStatsData().getDiv_name() + " - " + prAttendanceDatas.get(position).getTotalStudents());
            // Math.round on the parsed double turns "12.0" into 12 and "12.5" into 13. A null or
            // non-numeric count throws. The catch then shows the message as a toast, and the later
            // counts and the click listener are left unset for that row.
            holder.p_tv.setText(Math.round(Double.parseDouble(prAttendanceDatas.get(position).getAttendanceMonthData().getPresent())) + "");
            holder.a_tv.setText(Math.round(Double.parseDouble(prAttendanceDatas.get(position).getAttendanceMonthData().getAbsent())) + "");
            holder.l_tv.setText(Math.round(Double.parseDouble(prAttendanceDatas.get(position).getAttendanceMonthData().getLate())) + "");
            holder.h_tv.setText(Math.round(Double.parseDouble(prAttendanceDatas.get(position).getAttendanceMonthData().getHalfDay())) + "");

            // The listener uses the position captured at bind time. Any failure while filling
            // Helper or building the intent is shown as a toast rather than thrown.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        Intent pr_intent = new Intent(context, PrAttendanceDetails.class);
                        pr_intent.putExtra("std_div_id", prAttendanceDatas.get(position).getPrStatsData().getStd_div_id());
                        // Helper's static class name and id are set before the activity starts.
                        Helper.setMy_Class(prAttendanceDatas.get(position).getPrStatsData().getStd_name() + " " + prAttendanceDatas.get(position).getPrStatsData().getDiv_name());
                        Helper.setStd_Map_Div_Id(prAttendanceDatas.get(position).getPrStatsData().getStd_div_id());
                        context.startActivity(pr_intent);
                    }
                    catch(Exception e){
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        catch(Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        // The constructor keeps the caller's list reference, so the count follows that list.
        return prAttendanceDatas.size();
    }

    /**
     * Looks up the five text views once per inflated row, so binding does not repeat findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView std_div_tv, p_tv, a_tv, l_tv, h_tv;
        public ViewHolder(View view) {
            super(view);

            std_div_tv = (TextView) view.findViewById(R.id.std_div_tv);
            p_tv = (TextView) view.findViewById(R.id.p_tv);
            a_tv = (TextView) view.findViewById(R.id.a_tv);
            l_tv = (TextView) view.findViewById(R.id.l_tv);
            h_tv = (TextView) view.findViewById(R.id.h_tv);
        }
    }
}
