package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.MySubjectData;

import java.util.ArrayList;

public class Syllabus_Teacher_Adapter extends RecyclerView.Adapter<Syllabus_Adapter.ViewHolder> {

    Context context;
    public ArrayList<MySubjectData> mySubjectDatas;


    public Syllabus_Teacher_Adapter(Context context, ArrayList<MySubjectData> mySubjectDatas) {
        this.context = context;
        this.mySubjectDatas = mySubjectDatas;

    }


    @Override
    public Syllabus_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_syllabus_item, parent, false);
        Syllabus_Adapter.ViewHolder viewHolder = new Syllabus_Adapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(Syllabus_Adapter.ViewHolder holder, final int position) {

        try {

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            holder.class_name_txt.setText(mySubjectDatas.get(position).getStandardname() + " - " + mySubjectDatas.get(position).getSubject_name());
            holder.class_name_txt.setTypeface(typeface);
            holder.next_btn.setTypeface(typeface1);

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return mySubjectDatas.size();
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
