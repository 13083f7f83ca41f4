/*
 * Binds a list of NotesData reminders into rows of the custom_my_reminders layout for a
 * RecyclerView. onCreateViewHolder inflates a row and ViewHolder looks up its text views once.
 * onBindViewHolder then fills those cached views for a position from the same notesDatas list that
 * getItemCount measures. The list is held by reference, so changes to it outside the adapter
 * appear only when the RecyclerView rebinds.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.NotesData;

import java.util.ArrayList;

public class MyNotesAdapterNew extends RecyclerView.Adapter<MyNotesAdapterNew.ViewHolder>{
    /**
     * The constructor assigns this list without copying it, and both getItemCount and
     * onBindViewHolder read it, so it must not be null.
     */
    public ArrayList<NotesData> notesDatas;
    /**
     * An Activity is kept because onBindViewHolder needs getAssets() to load the font.
     */
    private Activity context;
    public MyNotesAdapterNew(Activity context,ArrayList<NotesData> notesDatas)
    {
        this.notesDatas=notesDatas;
        this.context=context;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Field names do not all match the view ids: submission_date holds the view with id
         * timings and timing_txt the view with id submission_date, and onBindViewHolder writes
         * through the field names.
         */
        TextView subject_title_tv,subject_description_tv,timing_txt,reminder,assigned_date,submission_date,subject_name_header;
        public ViewHolder(View container)
        {
            super(container);
            subject_title_tv=(TextView)container.findViewById(R.id.subject_title);
            subject_name_header=(TextView)container.findViewById(R.id.subject_name);
            assigned_date=(TextView)container.findViewById(R.id.day_name);
            submission_date=(TextView)container.findViewById(R.id.timings);
            reminder=(TextView)container.findViewById(R.id.reminder_date);
            timing_txt=(TextView)container.findViewById(R.id.submission_date);
            subject_description_tv=(TextView)container.findViewById(R.id.subject_description);

        }
    }
    @Override
    public MyNotesAdapterNew.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that the RecyclerView attaches the row itself while
        // the row still gets layout params from parent.
        View order_hw_item= LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_my_reminders,parent,false);
        MyNotesAdapterNew.ViewHolder holder=new MyNotesAdapterNew.ViewHolder(order_hw_item);
        return holder;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try{
            // The font is loaded on every bind. Any exception from here to the end of the block
            // skips the remaining setters, so a recycled holder keeps the previous item's text in
            // those views.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.subject_name_header.setText(notesDatas.get(position).getNote_std_div_title());
            holder.subject_name_header.setTypeface(font, Typeface.BOLD);

            holder.subject_title_tv.setText(notesDatas.get(position).getNote_title());
            holder.subject_title_tv.setTypeface(font, Typeface.BOLD);

            holder.subject_description_tv.setText(notesDatas.get(position).getNote_desc());
            holder.subject_description_tv.setTypeface(font);

            // The reminder date goes into the view with id day_name, shown italic in grey.
            holder.assigned_date.setText(notesDatas.get(position).getReminder_date());
            holder.assigned_date.setTypeface(font, Typeface.ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));

            // A fixed label, not taken from the data, is placed in the view with id
            // submission_date.
            holder.timing_txt.setText("time,");
            holder.timing_txt.setTypeface(font, Typeface.ITALIC);

            holder.submission_date.setText(notesDatas.get(position).getReminder_time());
            holder.submission_date.setTypeface(font,Typeface.ITALIC);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public int getItemCount() {
        return notesDatas.size();
    }
}
