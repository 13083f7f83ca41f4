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
import com.sellanex.gladiolus.activity.RemarkStudentNew;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class AssignRemarksAdapter extends RecyclerView.Adapter<AssignRemarksAdapter.ViewHolder> {
    public static ArrayList<RemarkStudentData> remarksDatas;
    public Context context;
    String standard_name;
    private String search_key;

    public AssignRemarksAdapter(Context context, ArrayList<RemarkStudentData> remarksDatas
            , String standard_name, String search_key) {
        AssignRemarksAdapter.remarksDatas = remarksDatas;
        this.context = context;
        this.standard_name = standard_name;
        this.search_key = search_key;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView roll_no;
        public TextView student_name;
        public TextView select;
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);

            roll_no = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView) itemView.findViewById(R.id.attachment_name);
            select = (TextView) itemView.findViewById(R.id.seen_icon);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView;

        contactView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_assign_remark, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            final Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            holder.roll_no.setText(remarksDatas.get(position).getRollNo());
            holder.roll_no.setText(TextDecorator.getHighlightedText(context, remarksDatas.get(position).getRollNo(), search_key));
            holder.roll_no.setTypeface(typeface);

            holder.student_name.setText(remarksDatas.get(position).getStudName());
            holder.student_name.setText(TextDecorator.getHighlightedText(context, remarksDatas.get(position).getStudName(), search_key));
            holder.student_name.setTypeface(typeface);

            if (remarksDatas.get(position).getStatus().equals("Y")) {
                holder.select.setTextSize(20);
                holder.select.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.select.setText(R.string.fa_check);
                holder.select.setTypeface(font);
            } else {
                holder.select.setText("");
            }

            holder.student_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RemarkStudentNew.class);
                    intent.putExtra("my_class", standard_name);
                    intent.putExtra("student_name", remarksDatas.get(position).getStudName());
                    intent.putExtra("roll_no", remarksDatas.get(position).getRollNo());
                    intent.putExtra("std_roll_no_id", remarksDatas.get(position).getStd_div_roll_id());
                    context.startActivity(intent);
                }
            });

            holder.select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (remarksDatas.get(position).getStatus().equals("N")) {
                        holder.select.setTextSize(20);
                        holder.select.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                        holder.select.setText(R.string.fa_check);
                        holder.select.setTypeface(font);
                        remarksDatas.get(position).setStatus("Y");
                    } else {
                        holder.select.setText("");
                        remarksDatas.get(position).setStatus("N");
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return remarksDatas.size();
    }
}
