/*
 * Lists calendar entries as rows with a coloured dot icon and a title, and opens a detail dialog
 * when a row is tapped. Each entry's category chooses both the colour and the dialog contents: 1
 * shows exam timing, 2 shows a class event and 3 shows a holiday. getView inflates a fresh row on
 * every call instead of reusing convertView. Both the row and the dialog read their entry from the
 * static list calendarEventses, which the constructor overwrites each time an adapter is built.
 * Any exception while building a row is shown as a toast.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.CalendarEvents;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;

public class CalendarAdapter extends ArrayAdapter<CalendarEvents> {
    public static ArrayList<CalendarEvents> calendarEventses;
    Context context;

    public CalendarAdapter(Context context, int textViewResourceId, ArrayList<CalendarEvents> objects) {
        // Zero is passed as the resource id because getView inflates its own layout and never asks
        // the superclass for a view.
        super(context, 0, objects);
        this.context = context;
        this.calendarEventses = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This stays null if inflation fails, and in that case null is returned to the list.
        View items = null;
        try {
            LayoutInflater inflater = (LayoutInflater)  context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            items=inflater.inflate(R.layout.calendar_events_items, parent, false);
final TextView tvIcon = (TextView) items.findViewById(R.id.event_icon);
            // The icon is a glyph taken from a string resource, and it renders as the circle icon
            // through the icon font set just below.
            tvIcon.setText(context.getResources().getString(R.string.fa_circle));
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");//To change font
            tvIcon.setTypeface(tf);
            // Categories outside 1 to 3 keep the layout's default text colour.
            if (calendarEventses.get(position).getCategory() == 2) {
                tvIcon.setTextColor(context.getResources().getColor(R.color.pi_events));
            }
            if (calendarEventses.get(position).getCategory() == 1) {
                tvIcon.setTextColor(context.getResources().getColor(R.color.pi_homework));
            }
            if (calendarEventses.get(position).getCategory() == 3) {
                tvIcon.setTextColor(context.getResources().getColor(R.color.pi_attendance));
            }

            final TextView tvTitle = (TextView) items.findViewById(R.id.event_title);
            // Titles longer than 50 characters are cut to their first 50 characters plus "...". A
            // 64-character title shows as 53 characters, while a title of exactly 50 shows
            // unchanged. A null title throws here and is caught below.
            if (calendarEventses.get(position).getEvent_title().length() > 50) {
                tvTitle.setText(calendarEventses.get(position).getEvent_title().substring(0, 50)+"...");
                Log.e("ev",""+tvTitle.getText());
            } else {
                tvTitle.setText(calendarEventses.get(position).getEvent_title());
                Log.e("ev2",""+tvTitle.getText());
            }
            items.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new dialog is built on each tap, so its views start from the layout
                    // defaults and anything hidden on an earlier tap does not carry over.
                    final Dialog dialog=new Dialog(context);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.generic_calendar_event_dialog);
                    dialog.setCancelable(true);

                    final TextView event_category_tv=(TextView)dialog.findViewById(R.id.event_category);
                    final TextView date_tv=(TextView)dialog.findViewById(R.id.event_date);
                    final TextView title_tv=(TextView)dialog.findViewById(R.id.title_1);
                    final TextView descption_tv=(TextView)dialog.findViewById(R.id.title_2);
                    final View view=(View)dialog.findViewById(R.id.view);

                    if(calendarEventses.get(position).getCategory()==2) {
                        event_category_tv.setBackgroundColor(context.getResources().getColor(R.color.pi_events));
                        event_category_tv.setText("Class - "+calendarEventses.get(position).getStd_name() +" "+ calendarEventses.get(position).getDiv_name() + " Event");
                        date_tv.setText(calendarEventses.get(position).getStart_date());
                        title_tv.setText(calendarEventses.get(position).getEvent_title());

                        // When DateUtility finds the start and end dates the same, using "/" as
                        // the separator, the range text and the divider view are hidden. Otherwise
                        // the text reads "Starting From <start> to <end>".
                        if(!DateUtility.isDateStringSame(calendarEventses.get(position).getStart_date(),calendarEventses.get(position).getEnd_date(),"/")) {
                            descption_tv.setText("Starting From " + calendarEventses.get(position).getStart_date()+" to " + calendarEventses.get(position).getEnd_date());
                        }
                        else {
                            view.setVisibility(View.GONE);
                            descption_tv.setVisibility(View.GONE);
                        }
                    }

                    else if(calendarEventses.get(position).getCategory()==1) {
                        date_tv.setText(calendarEventses.get(position).getStart_date());
                        event_category_tv.setBackgroundColor(context.getResources().getColor(R.color.pi_homework));
                        event_category_tv.setText("Class - "+calendarEventses.get(position).getStd_name()+" "+calendarEventses.get(position).getEvent_type());
                        title_tv.setText(calendarEventses.get(position).getEvent_title());
                        // This branch always fills the time range and never hides the description
                        // or the divider.
                        descption_tv.setText("Exam Time "+calendarEventses.get(position).getStart_time() + " - " + calendarEventses.get(position).getEnd_time());


                    }
                    else if(calendarEventses.get(position).getCategory()==3) {
                        event_category_tv.setBackgroundColor(context.getResources().getColor(R.color.pi_attendance));
                        // Category 3 is labelled Holiday whatever the class is, and its date-range
                        // handling matches category 2.
                        event_category_tv.setText("Holiday");
                        date_tv.setText(calendarEventses.get(position).getStart_date());
                        title_tv.setText(calendarEventses.get(position).getEvent_title());
                        if(!DateUtility.isDateStringSame(calendarEventses.get(position).getStart_date(),calendarEventses.get(position).getEnd_date(),"/")) {
                            descption_tv.setText("Starting From " + calendarEventses.get(position).getStart_date()+" to " + calendarEventses.get(position).getEnd_date());
                        }
                        else {
                            view.setVisibility(View.GONE);
                            descption_tv.setVisibility(View.GONE);
                        }
                    }

                    dialog.show();
                }
            });
        }

        catch (Exception e)
        {
            // The row can be returned half-filled, because items is assigned before most of the
            // work that can throw.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return items;
    }
}
