/*
 * Lists past trips in a RecyclerView, one gps_past_trip_item row for each PastTripData.
 * onCreateViewHolder inflates a row, and the ViewHolder caches its nine text views.
 * onBindViewHolder writes the trip's day, date and month, plus its labelled figures, into those
 * views by position. Errors while binding appear as a short toast and are not thrown.
 */
package com.sellanex.gladiolus.GPS.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.data.PastTripData;
import com.sellanex.gladiolus.R;

import java.util.ArrayList;

public class PastTripsAdapter extends RecyclerView.Adapter<PastTripsAdapter.ViewHolder> {
    ArrayList<PastTripData> pastTripDatas;
    Context context;

    public PastTripsAdapter(Context context, ArrayList<PastTripData> pastTripDatas) {
        // The adapter keeps the caller's list itself, and getItemCount reads its size on every
        // call, so the list must be non-null before RecyclerView asks for rows.
        this.pastTripDatas = pastTripDatas;
        this.context = context;
    }

    @Override
    public PastTripsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gps_past_trip_item, parent, false);
        return new PastTripsAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pastTripDatas.size();
    }

    @Override
    public void onBindViewHolder(final PastTripsAdapter.ViewHolder holder, final int position) {
        try {
            final PastTripData data = pastTripDatas.get(position);
            holder.tv_dayName.setText(data.getDayName());
            holder.tv_date.setText(data.getDate());
            holder.tv_monthName.setText(data.getMonthName());

            // Each caption and its value share one text view, split by newlines, so the figure
            // sits under its caption; the estimate caption spans two lines.
            holder.tv_estimTime.setText("Estimate\n Time\n"+data.getET_Time());
            holder.tv_startTime.setText("Start Time\n"+data.getStartTime());
            holder.tv_endTime.setText("End Time\n"+data.getEndTime());
            holder.tv_distance.setText("Distance\n"+data.getDistanceDisplay());
            // The unit is appended straight after the value with no space, so a speed of 40 gives
            // "40Km/hr".
            holder.tv_speed.setText("Speed\n"+data.getSpeed()+"Km/hr");
            holder.tv_time.setText("Avg Time\n"+data.getAvgTime());
             holder.itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                 }
             });
        } catch (Exception e) {
            // Any exception, such as an index past the list's end, shows its message as a toast.
            // Views already set keep their new text, and the rest keep whatever the recycled row
            // last showed.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_dayName, tv_date, tv_monthName, tv_estimTime, tv_startTime, tv_endTime, tv_time, tv_speed, tv_distance;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_dayName = (TextView) itemView.findViewById(R.id.tv_dayName);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_monthName = (TextView) itemView.findViewById(R.id.tv_monthName);
            tv_estimTime = (TextView) itemView.findViewById(R.id.tv_estimTime);
            tv_startTime = (TextView) itemView.findViewById(R.id.tv_startTime);
            tv_endTime = (TextView) itemView.findViewById(R.id.tv_endTime);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_speed = (TextView) itemView.findViewById(R.id.tv_speed);
            tv_distance = (TextView) itemView.findViewById(R.id.tv_distance);

        }
    }
}
