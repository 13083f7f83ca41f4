/*
 * Shows EventsData entries as RecyclerView rows built from the upcoming_activity layout, and opens
 * UpcomingEventDetails when a row is tapped. Each bind writes the category name as the title, the
 * description, and the start and end dates, all in an OpenSans face. Each bind also attaches a
 * click listener that passes the event object on. Any exception thrown during a bind is caught and
 * shown as a short Toast, so the list keeps running.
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
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.UpcomingEventDetails;
import com.sellanex.gladiolus.dlogic.EventsData;

import java.util.ArrayList;

public class Upcoming_Event_Adapter extends RecyclerView.Adapter<Upcoming_Event_Adapter.ViewHolder> {
    ArrayList<EventsData> eventsDatas;
    Context context;

    /**
     * The list is stored without copying, so its current size and contents drive getItemCount and
     * each bind.
     */
    public Upcoming_Event_Adapter(Context context, ArrayList<EventsData> eventsDatas) {
        this.eventsDatas = eventsDatas;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upcoming_activity, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The whole bind sits in one try block. If a step fails, for example because the font
        // asset cannot load, the views set before the failure keep their new values. Views after
        // it keep whatever a recycled holder last showed.
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                    "OpenSans-Regular.ttf");
            holder.event_title.setText((eventsDatas.get(position).getCategoryName()));
            holder.event_title.setTypeface(typeface, Typeface.BOLD);
            holder.event_subject.setText(eventsDatas.get(position).getEventsDescription());
            holder.event_subject.setTypeface(typeface);
            holder.event_start.setText(eventsDatas.get(position).getStartDate());
            holder.event_start.setTypeface(typeface, Typeface.ITALIC);
            // Setting the start text and face a second time leaves them unchanged; the call that
            // adds something new here is the text colour.
            holder.event_start.setText(eventsDatas.get(position).getStartDate());
            holder.event_start.setTextColor(Color.parseColor("#A9A9A9"));
            holder.event_start.setTypeface(typeface, Typeface.ITALIC);
            holder.event_end.setText(eventsDatas.get(position).getEndDate());
            holder.event_end.setTypeface(typeface, Typeface.ITALIC);

            // The listener captures the position from this bind and passes that entry to
            // UpcomingEventDetails under the key "upcoming_event".
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UpcomingEventDetails.class);
                    intent.putExtra("upcoming_event", eventsDatas.get(position));
                    context.startActivity(intent);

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

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * All four views are looked up once per inflated row, so later binds only set their text
         * and style.
         */
        TextView event_title, event_subject, event_start, event_end;

        public ViewHolder(View itemView) {
            super(itemView);
            event_title = (TextView) itemView.findViewById(R.id.event_title);
            event_subject = (TextView) itemView.findViewById(R.id.event_message);
            event_start = (TextView) itemView.findViewById(R.id.start_date_txt);
            event_end = (TextView) itemView.findViewById(R.id.event_date_txt);
        }
    }
}
