/*
 * Shows one row per student for marking remarks. Each row has the roll number and name highlighted
 * against a search key, plus a status cell that toggles a check mark. The constructor stores the
 * list and activity in static fields, and the ViewHolder constructor and every binding read them.
 * Tapping the status cell flips that student's status between "Y" and "N" in the shared list.
 * Tapping elsewhere on the row opens RemarkStudent for that student.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.RemarkStudent;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class Remarks extends RecyclerView.Adapter<Remarks.ViewHolder> {

    /**
     * These are static, so every Remarks instance and every ViewHolder share one list and one
     * activity; constructing another Remarks replaces them for all existing adapters.
     */
    public static ArrayList<RemarkStudentData> remarksDatas;
    public static Activity activity;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public TextView status;

        public ViewHolder(View v) {
            super(v);
            rollNo = (TextView)v.findViewById(R.id.roll_no);
            studName = (TextView)v.findViewById(R.id.stud_name);
            status = (TextView)v.findViewById(R.id.status);
            // This reads the static activity, which stays null until a Remarks has been
            // constructed, so holders can only be created after that.
            status.setBackgroundColor(activity.getResources().getColor(R.color.color_test));
        }
    }
    /**
     * The key is assigned only in the constructor, so showing a different query means building a
     * new Remarks.
     */
    private String search_key;
    public Remarks(Activity act, ArrayList<RemarkStudentData> datas, String s) {
        remarksDatas = datas;
        activity = act;
        search_key = s;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.attendance_item,parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {
            holder.rollNo.setText(TextDecorator.getHighlightedText(activity,remarksDatas.get(position).getRollNo(), search_key));
            holder.studName.setText(TextDecorator.getHighlightedText(activity,remarksDatas.get(position).getStudName(),search_key));

            // Only an exact "Y" shows the check; any other status, including "N", gets empty text,
            // and a null status throws and ends in the toast below.
            if (remarksDatas.get(position).getStatus().equals("Y"))
            {

                holder.status.setTextSize(28);
                holder.status.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                holder.status.setText(R.string.fa_check);
                Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
                holder.status.setTypeface(font);

            }else
            {
                holder.status.setText("");
            }
            // The toggle uses the position captured at bind time. "N" becomes "Y" with the check
            // shown, while any other value, "Y" included, becomes "N" with the text cleared. The
            // new value is written into the shared list, so later binds show it.
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(remarksDatas.get(position).getStatus().equals("N"))
                    {
                        holder.status.setTextSize(28);
                        holder.status.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                        holder.status.setText(R.string.fa_check);
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
                        holder.status.setTypeface(font);

                        remarksDatas.get(position).setStatus("Y");

                    }else
                    {
                        holder.status.setText("");
                        remarksDatas.get(position).setStatus("N");
                    }

                }
            });

            // Opens RemarkStudent with three extras taken from the captured row; the receiving
            // screen has to read them with the same key strings.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(activity,RemarkStudent.class);
                    intent.putExtra("RollNo",remarksDatas.get(position).getRollNo());
                    intent.putExtra("StudentName",remarksDatas.get(position).getStudName());
                    intent.putExtra("std_div_roll_id",remarksDatas.get(position).getStd_div_roll_id());
                    activity.startActivity(intent);
                }
            });

        }catch (Exception e)
        {
            // Any exception while binding is shown as a short toast with its message, and the row
            // stays partly filled.
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return remarksDatas.size();
    }
}
