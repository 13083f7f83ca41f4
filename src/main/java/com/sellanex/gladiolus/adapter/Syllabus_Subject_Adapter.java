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
import com.sellanex.gladiolus.activity.Syllabus_Details;
import com.sellanex.gladiolus.dlogic.SubjectList;
import com.sellanex.gladiolus.dlogic.TempMyClass;

import java.util.ArrayList;

public class Syllabus_Subject_Adapter extends RecyclerView.Adapter<Syllabus_Subject_Adapter.ViewHolder> {

    public ArrayList<TempMyClass> tempMyClasses;
    Context context;
    public ArrayList<SubjectList> subjectListArrayList;
    String std_div_map,exam_type_name,class_nametext, division_id;


    public Syllabus_Subject_Adapter(Context context, ArrayList<SubjectList> subjectListArrayList,String std_div_map,String exam_type_name,String class_nametext,String division_id) {
        this.context = context;
        this.subjectListArrayList = subjectListArrayList;
        this.std_div_map = std_div_map;
        this.exam_type_name = exam_type_name;
        this.class_nametext  = class_nametext;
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

            holder.class_name_txt.setText(subjectListArrayList.get(position).getSubject_name());
            holder.class_name_txt.setTypeface(typeface);
            holder.next_btn.setTypeface(typeface1);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(context, Syllabus_Details.class);
                    intent.putExtra("class_name", class_nametext);
                    intent.putExtra("subject_name",subjectListArrayList.get(position).getSubject_name());
                    intent.putExtra("subject_id",subjectListArrayList.get(position).getSubject_id());
                    intent.putExtra("term_name",exam_type_name);
                    intent.putExtra("division_id",division_id);
                    intent.putExtra("std_map_id",std_div_map);
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return subjectListArrayList.size();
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
