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
import com.sellanex.gladiolus.activity.AssignPTCMessage;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;

import java.util.ArrayList;

public class PTCPrincipal_New extends RecyclerView.Adapter<PTCPrincipal_New.ViewHolder>{

    Context context;
    ArrayList<SchoolSectionsData> schoolSectionsDatas;
    public static boolean flag;
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView class_name_txt,next_btn;
        public View view_line;
        public ViewHolder(View view) {
            super(view);

            class_name_txt = (TextView) view.findViewById(R.id.class_name);
            next_btn = (TextView) view.findViewById(R.id.next_click);
            view_line=(View)view.findViewById(R.id.view_data);
        }
    }

    public PTCPrincipal_New(Context context, ArrayList<SchoolSectionsData> schoolSectionsDatas, boolean displayFlag) {
        this.context = context;
        this.schoolSectionsDatas = schoolSectionsDatas;
        flag=displayFlag;
    }

    @Override
    public PTCPrincipal_New.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_homework_view, parent, false);

        return new PTCPrincipal_New.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final PTCPrincipal_New.ViewHolder holder, final int position) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface book_icon = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            holder.class_name_txt.setText("Class - "
                    + (((SchoolStandardData) schoolSectionsDatas.get(position).getSchoolStandardDatas().get(position)).getStandardName()));
            holder.class_name_txt.setTypeface(typeface);
            holder.next_btn.setTypeface(book_icon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(flag==true){
                        Intent next_intent = new Intent(context,AssignPTCMessage.class);
                        next_intent.putExtra("standard_name",
                                (((SchoolStandardData) schoolSectionsDatas.get(position).getSchoolStandardDatas().get(position)).getStandardName()));
                        next_intent.putExtra("std_div_id",
                                (((SchoolStandardData) schoolSectionsDatas.get(position).getSchoolStandardDatas().get(position)).getStandardId()));
                        context.startActivity(next_intent);
                    }

                }
            });

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return schoolSectionsDatas.size();
    }
}
