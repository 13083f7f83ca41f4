/*
 * Lists class standards in a RecyclerView, one row per entry, showing the standard name in
 * OpenSans and a next marker in the fontawesome-webfont asset font. Tapping a row opens
 * Syllabus_Class_Activity with the entry's std_div_mapid, class_name and division_id extras. Any
 * exception during binding is caught and shown as a short toast instead of being thrown.
 */
package com.sellanex.gladiolus.adapter;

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
import com.sellanex.gladiolus.activity.Syllabus_Class_Activity;
import com.sellanex.gladiolus.dlogic.SyllabusStandard;
import com.sellanex.gladiolus.dlogic.TempMyClass;

import java.util.ArrayList;

public class Syllabus_Adapter extends RecyclerView.Adapter<Syllabus_Adapter.ViewHolder> {
    public ArrayList<SyllabusStandard> syllabusStandardArrayList;
    public ArrayList<TempMyClass> tempMyClassArrayList;
    /**
     * Used for loading asset fonts, showing toasts and starting the next activity.
     */
    Context context;



    public Syllabus_Adapter(Context context,  ArrayList<SyllabusStandard> syllabusStandardArrayList) {

         this.context=context;
         this.syllabusStandardArrayList=syllabusStandardArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_syllabus_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Covers font loading, text and listener setup; on failure the message is toasted, and
        // anything set before the failing step stays in place.
        try{
            Typeface myFont = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
            Typeface myFont1 = Typeface.createFromAsset(context.getAssets(),"fontawesome-webfont.ttf");
            holder.class_name_txt.setText(syllabusStandardArrayList.get(position).getStandard_name());
            holder.class_name_txt.setTypeface(myFont);

            // Only the typeface is set here; the marker's text is not set in this adapter.
            holder.next_btn.setTypeface(myFont1);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // The extras carry the tapped entry's mapping id, its name and its
                        // division id, read from the entry at the captured position when tapped.
                        Intent in = new Intent(context, Syllabus_Class_Activity.class);
                        in.putExtra("std_div_mapid",syllabusStandardArrayList.get(position).getStdMapdivId());
                        in.putExtra("class_name",syllabusStandardArrayList.get(position).getStandard_name());
                        in.putExtra("division_id",syllabusStandardArrayList.get(position).getDivision_Id());
                        context.startActivity(in);
                }
            });
        }catch (Exception e){
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        }

    @Override
    public int getItemCount() {
        return syllabusStandardArrayList.size();
    }

    /**
     * Static, so holders keep no reference to the adapter; the adapter's binding code reaches the
     * views through these fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_name_txt;
        public TextView next_btn;
        public View view_line;
        public ViewHolder(View itemView) {
            super(itemView);

             class_name_txt = (TextView)itemView.findViewById(R.id.class_name);
            next_btn=(TextView)itemView.findViewById(R.id.next_click);
            view_line = itemView.findViewById(R.id.view_data);
        }
    }
}
