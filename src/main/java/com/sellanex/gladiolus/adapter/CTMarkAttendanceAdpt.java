/*
 * Shows one row per class from a list of MyClassData and, on a tap, opens either the monthly
 * attendance view or the attendance-marking screen for that class. The constructor stores the
 * context, the list and a mode flag. onCreateViewHolder inflates the row layout, ViewHolder looks
 * up its views once, and onBindViewHolder fills in the text, the fonts and the click handler. Both
 * target screens receive the same two extras, the division id and the class name. Because flag is
 * static, every instance reads the value passed to the most recently constructed adapter when a
 * row is tapped.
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
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Mark_Attendance;
import com.sellanex.gladiolus.activity.View_Month_Attendance;
import com.sellanex.gladiolus.dlogic.MyClassData;

import java.util.ArrayList;

public class CTMarkAttendanceAdpt extends RecyclerView.Adapter<CTMarkAttendanceAdpt.ViewHolder> {
    Context context;
    ArrayList<MyClassData> myClassDatas;
    /**
     * Mode switch: false opens View_Month_Attendance and true opens Mark_Attendance.
     */
    public static boolean flag;
    public CTMarkAttendanceAdpt(Context context,ArrayList<MyClassData> myClassDatas,boolean flag) {
        this.myClassDatas=myClassDatas;
        this.context=context;
        this.flag=flag;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        public TextView class_name_txt,next_btn;
        public View view_line;
        public ViewHolder(View v) {
            super(v);
            class_name_txt=(TextView)v.findViewById(R.id.class_name);
            next_btn=(TextView)v.findViewById(R.id.next_click);
            view_line=(View)v.findViewById(R.id.view_data);
        }
    }
    @Override
    public CTMarkAttendanceAdpt.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_homework_view, parent, false);
        CTMarkAttendanceAdpt.ViewHolder vh = new CTMarkAttendanceAdpt.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(CTMarkAttendanceAdpt.ViewHolder holder,final int position) {
        try {
            // Fonts are read from assets on every bind. A missing asset throws and lands in the
            // catch, which shows the exception message as a toast and leaves the row partly
            // filled.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");//To change font
            Typeface tfb = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");//To change font
            // A class value of "5A" is shown as "Class - 5A".
            holder.class_name_txt.setText("Class - "+myClassDatas.get(position).getMyclass());
            holder.class_name_txt.setTypeface(tf);
            holder.next_btn.setTypeface(tfb);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The flag is read when the tap happens, not when the row is bound, so a later
                    // constructor call changes where an already-bound row leads.
                    if(!flag) {
                        Intent intent = new Intent(context, View_Month_Attendance.class);
                        intent.putExtra("std_div_id",myClassDatas.get(position).getStdMapDivId());
                        intent.putExtra("standard_name",myClassDatas.get(position).getMyclass());
                        context.startActivity(intent);
                    }else {
                        Intent intent=new Intent(context, Mark_Attendance.class);
                        intent.putExtra("std_div_id",myClassDatas.get(position).getStdMapDivId());
                        intent.putExtra("standard_name",myClassDatas.get(position).getMyclass());
                        context.startActivity(intent);
                    }

                }
            });

        }
        catch (Exception e)
        {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list directly, so an empty list shows no rows.
        return myClassDatas.size();
    }
}
