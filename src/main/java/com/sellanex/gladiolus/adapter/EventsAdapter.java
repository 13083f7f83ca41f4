/*
 * Shows each event as a RecyclerView row with its category as a bold title, its description and
 * its dates, and opens the Events screen for the tapped event. Rows whose start and end dates are
 * equal read "on" plus the date, with the end section hidden; other rows read "from" plus the
 * start date, with the end date shown. A failure while binding is shown as a toast.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Events;
import com.sellanex.gladiolus.dlogic.EventsData;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title_tv, desc_tv, date_tv,event_start, event_ends,start;
        public LinearLayout ends_lay;

        public ViewHolder(View itemView) {
            super(itemView);
            title_tv = (TextView)itemView.findViewById(R.id.event_title);
            desc_tv = (TextView)itemView.findViewById(R.id.event_message);
            date_tv = (TextView)itemView.findViewById(R.id.date_tv);
            event_start = (TextView)itemView.findViewById(R.id.start_date_txt);
            event_ends = (TextView)itemView.findViewById(R.id.event_date_txt);
            start = (TextView)itemView.findViewById(R.id.start);
            ends_lay = (LinearLayout)itemView.findViewById(R.id.ends_lay);

        }
    }

    ArrayList<EventsData> eventsDatas;
    Context context;

    public EventsAdapter(Context context, ArrayList<EventsData> eventsDatas) {
        this.eventsDatas = eventsDatas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View userView = inflater.inflate(R.layout.past_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(userView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // The font is loaded from assets on every bind; a missing asset throws and ends up as
            // a toast from the catch below.
            Typeface selRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            TextView name_tv = holder.title_tv;
            name_tv.setText(eventsDatas.get(position).getCategoryName());
            name_tv.setTypeface(selRegular, Typeface.BOLD);

            TextView title_tv = holder.desc_tv;
            title_tv.setText(eventsDatas.get(position).getEventsDescription());
            title_tv.setTypeface(selRegular);

            // The start and end dates set here are set again in both branches below, which also
            // fix their colour and style.
            TextView date_tv = holder.event_start;
            date_tv.setText(eventsDatas.get(position).getStartDate());
            date_tv.setTextColor(Color.parseColor("#A9A9A9"));
            date_tv.setTypeface(selRegular, Typeface.ITALIC);

            TextView date = holder.event_ends;
            date.setText(eventsDatas.get(position).getEndDate());
            date.setTypeface(selRegular, Typeface.ITALIC);

            // Dates are compared as strings, ignoring case, so two equal strings give the
            // single-day form.
            if(eventsDatas.get(position).getStartDate().equalsIgnoreCase(eventsDatas.get(position).getEndDate())) {
                TextView str_tv = holder.start;
                str_tv.setText("on ");
                str_tv.setTypeface(selRegular, Typeface.ITALIC);

                TextView start_dt = holder.event_start;
                start_dt.setText(eventsDatas.get(position).getStartDate());
                start_dt.setTextColor(Color.parseColor("#A9A9A9"));
                start_dt.setTypeface(selRegular, Typeface.ITALIC);

                LinearLayout linearLayout = holder.ends_lay;
                // INVISIBLE, unlike GONE, keeps the end section's space in the row layout.
                linearLayout.setVisibility(View.INVISIBLE);
            }else {
                // Both branches set the label and the end section's visibility because a recycled
                // holder keeps the previous row's state.
                holder.start.setText("from");
                TextView date_tv1 = holder.event_start;
                date_tv1.setText(eventsDatas.get(position).getStartDate());
                date_tv1.setTextColor(Color.parseColor("#A9A9A9"));
                date_tv1.setTypeface(selRegular, Typeface.ITALIC);

                TextView date1 = holder.event_ends;
                date1.setText(eventsDatas.get(position).getEndDate());
                date1.setTypeface(selRegular, Typeface.ITALIC);

                holder.ends_lay.setVisibility(View.VISIBLE);
            }

            // The click passes the whole EventsData object under the key "event_obj"; position is
            // the value captured when the row was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, Events.class);
                    i.putExtra("event_obj", eventsDatas.get(position));
                    context.startActivity(i);
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return eventsDatas.size();
    }
}
