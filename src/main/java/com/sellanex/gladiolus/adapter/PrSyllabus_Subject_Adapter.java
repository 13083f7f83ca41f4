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
import com.sellanex.gladiolus.activity.PrSyllabus_Details;
import com.sellanex.gladiolus.dlogic.TempMyClass;
import com.sellanex.gladiolus.dlogic.Terms;

import java.util.ArrayList;

public class PrSyllabus_Subject_Adapter extends RecyclerView.Adapter<PrSyllabus_Subject_Adapter.ViewHolder> {
    public ArrayList<TempMyClass> tempMyClasses;
    Context context;

    public PrSyllabus_Subject_Adapter(Context context, ArrayList<TempMyClass> tempMyClasses) {
        this.context = context;
        this.tempMyClasses = tempMyClasses;
    }

    @Override
    public PrSyllabus_Subject_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.prcustom_syllabus_item, parent, false);
        PrSyllabus_Subject_Adapter.ViewHolder vh = new PrSyllabus_Subject_Adapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(PrSyllabus_Subject_Adapter.ViewHolder holder, final int position) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface icon = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            tempMyClasses.get(position).getSubjectListArrayList();
            holder.class_name_txt.setText(tempMyClasses.get(position).getSubjectName());
            holder.class_name_txt.setTypeface(typeface);
            holder.next_btn.setTypeface(icon);



            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent p = new Intent(context, PrSyllabus_Details.class);

                    p.putExtra("class_name", tempMyClasses.get(position).getMyclass());
                    p.putExtra("subject_name", tempMyClasses.get(position).getSubjectName());
                    p.putExtra("term_name", ((Terms) tempMyClasses.get(position).getTermsArrayList().get(position)).getTerms_name());

                    context.startActivity(p);
                }
            });
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return tempMyClasses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_name_txt;
        public TextView next_btn;
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);
            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = (View) itemView.findViewById(R.id.view_data);

        }
    }
}
