/*
 * Shows a list of student remark entries in a RecyclerView, one row per entry with roll number,
 * name and count. Each row's layout is inflated once and its three text views are cached in the
 * ViewHolder, then filled on each bind. Roll number and name pass through TextDecorator with the
 * search key, while the count is shown as plain text.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class ReportRemarkStudentAdapter extends RecyclerView.Adapter<ReportRemarkStudentAdapter.ViewHolder> {

    /**
     * Static, so every adapter instance shares this one list, and each construction replaces it
     * for all of them; getItemCount and onBindViewHolder both read it.
     */
    public static ArrayList<RemarkStudentData> remarksDatas;
    public Activity activity;
    /**
     * Set once by the constructor and given to TextDecorator for both the roll number and the name
     * of every row.
     */
    private String search_key;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public TextView count_tv;

        public ViewHolder(View v) {
            super(v);

            rollNo = (TextView)v.findViewById(R.id.roll_no);
            studName = (TextView)v.findViewById(R.id.student_name);
            count_tv = (TextView)v.findViewById(R.id.count_tv);

        }
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ReportRemarkStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_remark_student_item,parent,false);
        ReportRemarkStudentAdapter.ViewHolder vh = new ReportRemarkStudentAdapter.ViewHolder(v);
        return vh;
    }

    public ReportRemarkStudentAdapter(Activity act, ArrayList<RemarkStudentData> datas, String s) {
        remarksDatas = datas;
        activity = act;
        search_key = s;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ReportRemarkStudentAdapter.ViewHolder holder, final int position) {
        try
        {
            // Loaded from the assets on every bind and applied to all three text views.
            Typeface textfont = Typeface.createFromAsset(activity.getAssets(),"OpenSans-Regular.ttf");

            holder.rollNo.setText(TextDecorator.getHighlightedText(activity,remarksDatas.get(position).getRollNo(), search_key));
            holder.rollNo.setTypeface(textfont);

            holder.studName.setText(TextDecorator.getHighlightedText(activity,remarksDatas.get(position).getStudName(),search_key));
            holder.studName.setTypeface(textfont);

            // Turns the count into a String before it is shown.
            holder.count_tv.setText(remarksDatas.get(position).getCount()+"");
            holder.count_tv.setTypeface(textfont);

        }catch (Exception e)
        {
            // Any exception while binding shows its message as a short toast; views already set
            // keep their new values.
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // If the constructor was given a null list, this throws NullPointerException.
        return remarksDatas.size();
    }
}
