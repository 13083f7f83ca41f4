/*
 * Lists the classes in a MyClassData list, one row per entry, each with an icon-font arrow.
 * Tapping a row starts ClassTeacher_Myclass and passes that row's division map id and class name
 * as the "std_div_id" and "standard_name" intent extras.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ClassTeacher_Myclass;
import com.sellanex.gladiolus.dlogic.MyClassData;

import java.util.ArrayList;

public class ClassTeacherMyClass_Adapter extends RecyclerView.Adapter<ClassTeacherMyClass_Adapter.ViewHolder> {

    ArrayList<MyClassData> myClassDatas;
    Context context;

    public ClassTeacherMyClass_Adapter(Context context, ArrayList<MyClassData> myClassDatas) {
        this.context = context;
        this.myClassDatas = myClassDatas;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_homework_view, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Both fonts are loaded from assets on every bind. OpenSans styles the class name, and the
        // FontAwesome font makes next_btn's text render as an icon glyph.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        Typeface icon = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // The leading space only affects what is shown. The name put into the intent below comes
        // straight from getMyclass() without it.
        holder.class_name_txt.setText(" " + myClassDatas.get(position).getMyclass());
        holder.class_name_txt.setTypeface(typeface);
        holder.next_btn.setTypeface(icon);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, ClassTeacher_Myclass.class);
                // The click reads the list at the bind-time position. If the list changes without
                // a rebind, the extras can come from a different item.
                intent.putExtra("std_div_id", myClassDatas.get(position).getStdMapDivId());
                intent.putExtra("standard_name", myClassDatas.get(position).getMyclass());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return myClassDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_name_txt;
        public TextView next_btn;
        public View view_line;
        public ViewHolder(View itemView) {

            super(itemView);

            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line= (View)itemView.findViewById(R.id.view_data);
        }
    }
}
