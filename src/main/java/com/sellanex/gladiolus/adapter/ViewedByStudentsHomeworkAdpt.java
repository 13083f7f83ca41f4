/*
 * Lists one read-only row per HomeworkParentData. Each row shows roll number and student name,
 * highlighted by the search key, and an icon for whether the entry is acknowledged. It inflates
 * the same custom_viewed_by row as ViewedByRemarksAdpt and keeps the caller's list by reference.
 * Unlike that adapter, rows get no click listener, so tapping a row does nothing.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.HomeworkParentData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class ViewedByStudentsHomeworkAdpt extends RecyclerView.Adapter<ViewedByStudentsHomeworkAdpt.ViewHolder> {

    Context context;
    ArrayList<HomeworkParentData> homeworkParentDatas;
    String search_key;

    public ViewedByStudentsHomeworkAdpt(Context context, ArrayList<HomeworkParentData> homeworkParentDatas,
                                        String search_key) {
        this.context=context;
        this.homeworkParentDatas=homeworkParentDatas;
        this.search_key=search_key;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_viewed_by, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.student_no.setText(homeworkParentDatas.get(position).getRollNo());
            // The value plus "" becomes text even when null (giving "null"), and TextDecorator
            // then marks the search key in it; the name below follows the same steps.
            holder.student_no.setText(TextDecorator.getHighlightedText(context,
                    homeworkParentDatas.get(position).getRollNo() + "", search_key));
            holder.student_no.setTypeface(typeface);
            holder.student_name.setText(homeworkParentDatas.get(position).getStudetnName());
            holder.student_name.setText(TextDecorator.getHighlightedText(context,
                    homeworkParentDatas.get(position).getStudetnName() + "", search_key));
            holder.student_name.setTypeface(typeface);

            // Acknowledged entries get the seen drawable and all others the unseen one. Setting an
            // image in both branches keeps a recycled row from showing a stale icon.
            if (homeworkParentDatas.get(position).isAcknowledged()) {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            } else {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }

        }catch (Exception e){
            // Any exception during the bind, such as a failed font load, is shown as a toast with
            // its message.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return homeworkParentDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView student_no, student_name;
        public ImageView seen_img;
        private View view_lines;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids come from the shared row layout, so the number and name sit in views named
            // for attachments.
            student_no = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView) itemView.findViewById(R.id.attachment_name);
            seen_img = (ImageView) itemView.findViewById(R.id.seen_icon);
            view_lines = (View) itemView.findViewById(R.id.view_data);
        }
    }
}
