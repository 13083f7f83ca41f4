/*
 * Feeds a list of calendar entries to a RecyclerView, one row per entry. Every row uses one
 * layout, and its views are looked up once per holder. On each bind, the entry's category picks
 * the title wording, the icon colour and whether an end date is shown. Both the row count and
 * every bind read the same list, so changes to it appear only after the RecyclerView is told to
 * rebind.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.CalendarEvents;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;

/**
 * There is no view-type override, so every row shares the same layout and holder.
 */
public class Calendar_Adapter_New extends RecyclerView.Adapter<Calendar_Adapter_New.ViewHolder> {
    public static ArrayList<CalendarEvents>calendarDatas;
    Context context;

    /**
     * Keeps the context for asset and colour lookups during binding. The list reference is stored
     * as given, so it must be non-null before the RecyclerView asks for the count.
     */
    public Calendar_Adapter_New(Context context,ArrayList<CalendarEvents>calendarDatas)
    {
        this.context=context;
        this.calendarDatas=calendarDatas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView events_icon,event_title_tv,event_descp_tv,starts_from_tv,
                ends_date_tv,starts_tv,ends_tv;


        /**
         * Finds the row's text views once, so binding only has to set text, colour, typeface and
         * visibility.
         */
        public ViewHolder(View v) {
            super(v);

            events_icon=(TextView)v.findViewById(R.id.event_icon);
            event_title_tv=(TextView)v.findViewById(R.id.event_title);
            event_descp_tv=(TextView)v.findViewById(R.id.event_descp);
            starts_from_tv=(TextView)v.findViewById(R.id.starts_from);
            ends_date_tv=(TextView)v.findViewById(R.id.to_date);
            ends_tv=(TextView)v.findViewById(R.id.to);

        }
    }

    @Override
    public Calendar_Adapter_New.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attaching because the RecyclerView adds the row itself. The parent is
        // still supplied so the layout's own size parameters apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_events_item_new, parent, false);
        ViewHolder vh=new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        try{

            // The first font supplies glyphs for the icon view. The second is the body font for
            // every text field set below.
            Typeface tfb = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");


            if (calendarDatas.get(position).getCategory() == 2)
               holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_events));
                holder.events_icon.setTypeface(tfb);

            if (calendarDatas.get(position).getCategory() == 1)
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_homework));
                holder.events_icon.setTypeface(tfb);

            if(calendarDatas.get(position).getCategory()==3)
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_attendance));
                holder.events_icon.setTypeface(tfb);



            // Category 2 rows name the class and division; for example, standard 5 and division B
            // give the title "Class - 5 B Event".
            if(calendarDatas.get(position).getCategory()==2) {
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_events));
                holder.events_icon.setTypeface(tfb);

                holder.event_title_tv.setText("Class - "+calendarDatas.get(position).getStd_name() +" "+ calendarDatas.get(position).getDiv_name() + " Event");
                holder.event_title_tv.setTypeface(tf,Typeface.BOLD);


                // A date range is shown when the helper reports that the start and end strings,
                // read with "/" between fields, are different dates. Otherwise a single "On ..."
                // line is shown.
                if (!DateUtility.isDateStringSame(calendarDatas.get(position).getStart_date(), calendarDatas.get(position).getEnd_date(), "/")) {
                    // Visibility is set in both branches because holders are reused. Without this,
                    // a single-day row could keep a previous row's end date on screen.
                    holder.ends_tv.setVisibility(View.VISIBLE);
                    holder.ends_date_tv.setVisibility(View.VISIBLE);
                    holder.starts_from_tv.setText("Starting from " + calendarDatas.get(position).getStart_date());
                    holder.starts_from_tv.setTypeface(tf);

                    holder.ends_date_tv.setText(calendarDatas.get(position).getEnd_date());
                    holder.ends_date_tv.setTypeface(tf);
                } else {
                    holder.starts_from_tv.setText("On "+calendarDatas.get(position).getStart_date());
                    holder.starts_from_tv.setTypeface(tf);

                    holder.ends_tv.setVisibility(View.GONE);
                    holder.ends_date_tv.setVisibility(View.GONE);
                }

                holder.event_descp_tv.setText(calendarDatas.get(position).getEvent_title());
                holder.event_descp_tv.setTypeface(tf);
                holder.ends_tv.setTypeface(tf);
            }

            else if(calendarDatas.get(position).getCategory()==1) {
                // Category 1 rows carry a single date, so the end views are hidden. The title
                // joins the standard with the event type; for example, standard 7 and type Test
                // give "Class - 7 Test".
                holder.event_title_tv.setText("Class - "+calendarDatas.get(position).getStd_name()+" "+calendarDatas.get(position).getEvent_type());
                holder.event_title_tv.setTypeface(tf,Typeface.BOLD);

                holder.starts_from_tv.setText("On "+calendarDatas.get(position).getStart_date());
                holder.starts_from_tv.setTypeface(tf);
                holder.ends_tv.setVisibility(View.GONE);
                holder.ends_date_tv.setVisibility(View.GONE);

                holder.event_descp_tv.setText(calendarDatas.get(position).getEvent_title());
                holder.event_descp_tv.setTypeface(tf);
            }

            else if(calendarDatas.get(position).getCategory()==3) {
                holder.events_icon.setTextColor(context.getResources().getColor(R.color.pi_attendance));
                holder.events_icon.setTypeface(tfb);

                // Category 3 rows get a fixed title and the same range-or-single-day handling as
                // category 2, without class details.
                holder.event_title_tv.setText("Holiday");
                holder.event_title_tv.setTypeface(tf,Typeface.BOLD);

                if (!DateUtility.isDateStringSame(calendarDatas.get(position).getStart_date(), calendarDatas.get(position).getEnd_date(), "/")) {
                    holder.ends_tv.setVisibility(View.VISIBLE);
                    holder.ends_date_tv.setVisibility(View.VISIBLE);
                    holder.starts_from_tv.setText("Starting from " + calendarDatas.get(position).getStart_date());
                    holder.starts_from_tv.setTypeface(tf);

                    holder.ends_date_tv.setText(calendarDatas.get(position).getEnd_date());
                    holder.ends_date_tv.setTypeface(tf);
                } else {
                    holder.starts_from_tv.setText("On "+calendarDatas.get(position).getStart_date());
                    holder.starts_from_tv.setTypeface(tf);

                    holder.ends_tv.setVisibility(View.GONE);
                    holder.ends_date_tv.setVisibility(View.GONE);
                }

                holder.event_descp_tv.setText(calendarDatas.get(position).getEvent_title());
                holder.event_descp_tv.setTypeface(tf);
                holder.ends_tv.setTypeface(tf);
            }

        }
        catch (Exception e)
        {

        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the list, so it matches the positions onBindViewHolder
        // indexes into.
        return calendarDatas.size();
    }
}
