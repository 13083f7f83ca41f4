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
import com.sellanex.gladiolus.activity.Syllabus_Subject_Activity;
import com.sellanex.gladiolus.dlogic.ExamData;
import com.sellanex.gladiolus.dlogic.TempMyClass;

import java.util.ArrayList;

public class Syllabus_Class_Adapter extends RecyclerView.Adapter<Syllabus_Class_Adapter.ViewHolder> {

    ArrayList<TempMyClass> tempMyClasses;
    Context context;
    ArrayList<ExamData> examDataArrayList;
    String subject_name, std_div_mapid, division_id;


    public Syllabus_Class_Adapter(Context context, ArrayList<ExamData> examDataArrayList,String subject_name,String std_div_mapid,String division_id) {
        this.context = context;
        this.examDataArrayList = examDataArrayList;
        this.subject_name = subject_name;
        this.std_div_mapid = std_div_mapid;
        this.division_id = division_id;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_syllabus_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            holder.class_name_txt.setText(examDataArrayList.get(position).getExam_type_name());
            holder.class_name_txt.setTypeface(typeface);
            holder.next_btn.setTypeface(typeface1);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, Syllabus_Subject_Activity.class);
                    intent.putExtra("exam_typeid", examDataArrayList.get(position).getExam_type_id());
                    intent.putExtra("class_name", subject_name);
                    intent.putExtra("std_div_map",std_div_mapid);
                    intent.putExtra("division_id",division_id);
                    intent.putExtra("exam_type",examDataArrayList.get(position).getExam_type_name());
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return examDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_name_txt, next_btn;
        public View view_line;


        public ViewHolder(View itemView) {
            super(itemView);
            this.class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            this.next_btn = (TextView) itemView.findViewById(R.id.next_click);
            this.view_line = (View) itemView.findViewById(R.id.view_data);

        }

    }
}
