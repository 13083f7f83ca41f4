/*
 * Lists the students attached to a remark, each with a seen or unseen icon, and opens
 * RemarkStudentNew for the tapped student. Matches of the search key are highlighted in roll
 * number and name. The constructor keeps the list by reference together with class details,
 * subject name and key, and onBindViewHolder fills one custom_viewed_by row per item and wires its
 * click. Class details and subject name never appear in rows; they are only forwarded to the next
 * screen.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.RemarkStudentNew;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class ViewedByRemarksAdpt extends RecyclerView.Adapter<ViewedByRemarksAdpt.ViewHolder> {
    Context context;
    public ArrayList<RemarkStudentData> remarkStudentData;
    /**
     * Forwarded as the my_class and subject_name extras on each click.
     */
    String standard_details, subject_name;
    String search_key;

    public ViewedByRemarksAdpt(Context context, ArrayList<RemarkStudentData> remarkStudentData,
                               String standard_details, String subject_name,String search_key) {
        this.context = context;
        this.remarkStudentData = remarkStudentData;
        this.standard_details = standard_details;
        this.subject_name = subject_name;
        this.search_key=search_key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_viewed_by, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.student_no.setText(remarkStudentData.get(position).getRollNo());
            // Appending "" turns the roll number into text even when it is not a String or is
            // null, before the highlighter marks the search key in it.
            holder.student_no.setText(TextDecorator.getHighlightedText(context,
                    remarkStudentData.get(position).getRollNo() + "", search_key));
            holder.student_no.setTypeface(typeface);
            holder.student_name.setText(remarkStudentData.get(position).getStudName());
            holder.student_name.setText(TextDecorator.getHighlightedText(context,
                    remarkStudentData.get(position).getStudName() + "", search_key));
            holder.student_name.setTypeface(typeface);

            // isSeen picks one of two drawables. Both branches set an image, so a recycled row
            // never keeps the previous student's icon.
            if (remarkStudentData.get(position).isSeen()) {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            } else {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }


            // On tap, name, roll number and roll id come from the item at the bind-time position,
            // and the two pass-through strings are added unchanged.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RemarkStudentNew.class);
                    intent.putExtra("student_name", remarkStudentData.get(position).getStudName());
                    intent.putExtra("roll_no", remarkStudentData.get(position).getRollNo());
                    intent.putExtra("std_roll_no_id", remarkStudentData.get(position).getStd_div_roll_id());
                    intent.putExtra("my_class", standard_details);
                    intent.putExtra("subject_name", subject_name);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return remarkStudentData.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView student_no, student_name;
        public ImageView seen_img;
        private View view_lines;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout is shared with ViewedByStudentsHomeworkAdpt, so the roll number and
            // name go into views whose ids are attachment_count and attachment_name.
            student_no = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView) itemView.findViewById(R.id.attachment_name);
            seen_img = (ImageView) itemView.findViewById(R.id.seen_icon);
            view_lines = (View) itemView.findViewById(R.id.view_data);
        }
    }
}
