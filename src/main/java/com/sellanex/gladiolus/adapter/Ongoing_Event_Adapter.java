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

public class Ongoing_Event_Adapter extends RecyclerView.Adapter<Ongoing_Event_Adapter.ViewHolder>{
    Context context;
    ArrayList<EventsData> eventsDatas;
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView event_title, event_subject, event_start, event_end;

        public ViewHolder(View view) {
            super(view);
            event_title = (TextView) view.findViewById(R.id.event_title);
            event_subject = (TextView) view.findViewById(R.id.event_message);
            event_start = (TextView) view.findViewById(R.id.start_date_txt);
            event_end = (TextView) view.findViewById(R.id.event_date_txt);

        }
    }

    public Ongoing_Event_Adapter(Context context, ArrayList<EventsData> eventsDatas) {
        this.eventsDatas = eventsDatas;
        this.context = context;
    }

    @Override
    public Ongoing_Event_Adapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ongoing_activity, parent, false);

        return new Ongoing_Event_Adapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final Ongoing_Event_Adapter.ViewHolder holder, final int position) {
        try{
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.event_title.setText(eventsDatas.get(position).getCategoryName());
            holder.event_title.setTypeface(typeface, Typeface.BOLD);

            holder.event_subject.setText(eventsDatas.get(position).getEventsDescription());
            holder.event_subject.setTypeface(typeface);
            holder.event_start.setText(eventsDatas.get(position).getStartDate());
            holder.event_start.setTypeface(typeface,Typeface.ITALIC);

            holder.event_start.setText(eventsDatas.get(position).getStartDate());
            holder.event_start.setTextColor(Color.parseColor("#A9A9A9"));
            holder.event_start.setTypeface(typeface, Typeface.ITALIC);

            holder.event_end.setText(eventsDatas.get(position).getEndDate());
            holder.event_end.setTypeface(typeface, Typeface.ITALIC);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, UpcomingEventDetails.class);
                    intent.putExtra("ongoing_event",eventsDatas.get(position));
                    context.startActivity(intent);

                }
            });

        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return eventsDatas.size();
    }
}
