/*
 * Lists students for selection, highlighting the search key in each roll number and name. Students
 * whose status is "Y" get a check glyph drawn in the icon font. Tapping the status cell toggles
 * that item's status between "Y" and "N" in the shared static list and redraws every row. Any
 * exception during binding is shown as a toast instead of propagating.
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

public class PTCSelectStudentAdapter extends RecyclerView.Adapter<PTCSelectStudentAdapter.ViewHolder> {

    /**
     * Static, so each constructor call replaces the list for every instance, and any code reading
     * this field sees the data of the latest adapter.
     */
    public static ArrayList<RemarkStudentData> remarksDatas;
    public Activity activity;
    /**
     * Text highlighted in roll numbers and names; fixed for the life of the adapter.
     */
    private String search_key;

    // Adapter's constructor
    public PTCSelectStudentAdapter(Activity activity, ArrayList<RemarkStudentData> data, String search_key) {
        this.remarksDatas = data;
        this.activity = activity;
        this.search_key = search_key;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_student_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {

            // The cell background is reset on every bind, so a recycled row never keeps another
            // row's colour.
            holder.status.setBackgroundColor(activity.getResources().getColor(R.color.color_test));

            holder.rollNo.setText(TextDecorator.getHighlightedText(activity, remarksDatas.get(position).getRollNo(), search_key));
            // Hyphens in the stored name are shown as spaces before highlighting, so "A-B" is
            // displayed as "A B".
            holder.studName.setText(TextDecorator.getHighlightedText(activity, remarksDatas.get(position).getStudName().replaceAll("-", " "), search_key));

            // Only an exact "Y" draws the check glyph from the fa_check string; any other value
            // shows an empty cell.
            if(remarksDatas.get(position).getStatus().equals("Y")){
                holder.status.setTextSize(25f);
                holder.status.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                holder.status.setText(R.string.fa_check);
                Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
                holder.status.setTypeface(font);
            } else {
                holder.status.setText("");
            }

            // Status "N" becomes "Y" and shows the check; any other value, including "Y", becomes
            // "N" and clears the cell. notifyDataSetChanged then rebinds all rows from the updated
            // list.
            holder.status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(remarksDatas.get(position).getStatus().equals("N")) {
                        holder.status.setTextSize(25f);
                        holder.status.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                        holder.status.setText(R.string.fa_check);
                        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
                        holder.status.setTypeface(font);
                        remarksDatas.get(position).setStatus("Y");
                    } else {
                        holder.status.setText("");
                        remarksDatas.get(position).setStatus("N");
                    }
                    notifyDataSetChanged();
                }
            });


        } catch (Exception e) {
            // Catches failures such as a null status or name, so one bad item shows a toast rather
            // than stopping the list.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return remarksDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo;
        public TextView studName;
        public TextView status;

        public ViewHolder(View itemView) {
            super(itemView);
            rollNo = (TextView) itemView.findViewById(R.id.roll_no);
            studName = (TextView) itemView.findViewById(R.id.stud_name);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
