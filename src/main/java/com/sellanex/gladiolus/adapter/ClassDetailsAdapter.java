/*
 * Lists the people of a class as rows showing roll number and name, and opens a teacher or a
 * student profile on tap, depending on a static mode flag. With flag false, the percentage views
 * are hidden and a tap opens TeacherProfileNew. With flag true, each row shows a profile
 * completion percentage coloured green or red, and a tap opens StudentProfileNew with the roll and
 * class details. Because flag is static, constructing another adapter changes the mode for every
 * existing instance.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.StudentProfileNew;
import com.sellanex.gladiolus.activity.TeacherProfileNew;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class ClassDetailsAdapter extends RecyclerView.Adapter<ClassDetailsAdapter.ViewHolder> {

    public Activity activity;
    public ArrayList<ExamResultsData> examResultsDatas;
   public static boolean flag;
    public ClassDetailsAdapter(Activity activity, ArrayList<ExamResultsData> examResultsDatas,boolean flag) {
        this.activity = activity;
        this.examResultsDatas = examResultsDatas;
        this.flag=flag;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView roll_no_tv,studName_tv,profile_percent,profile_indication;
        public ViewHolder(View v) {
            super(v);
            roll_no_tv = (TextView) v.findViewById(R.id.roll_no_tv);
            studName_tv = (TextView) v.findViewById(R.id.studName_tv);
            profile_percent = (TextView) v.findViewById(R.id.profile_percent);
            profile_indication = (TextView) v.findViewById(R.id.profile_indication);
        }
    }

    @Override
    public ClassDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_class_details_view, parent, false);
        ClassDetailsAdapter.ViewHolder vh = new ClassDetailsAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ClassDetailsAdapter.ViewHolder holder,final int position) {
        try {
        // The font is read from assets on each bind. A failure falls into the catch and shows a
        // toast instead of the remaining row content.
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");//To change font


         holder.roll_no_tv.setText(examResultsDatas.get(position).getRollNo());
            holder.roll_no_tv.setTypeface(tf);
        holder.studName_tv.setText(examResultsDatas.get(position).getStudName());
            holder.studName_tv.setTypeface(tf);

            // The true branch does not set visibility, so in that mode the percentage views keep
            // whatever visibility the layout gives them.
            if(!flag) {
                holder.profile_percent.setVisibility(View.GONE);
                holder.profile_indication.setVisibility(View.GONE);
            }else {

                holder.profile_percent.setText(examResultsDatas.get(position).getProfilePercentage() +" %" );
                holder.profile_percent.setTypeface(tf);


                // The check is made on the rendered text, so only a value that renders as exactly
                // "100 %" turns green (#FF669900). For example, "99 %" or "100.0 %" turns red.
                if(holder.profile_percent.getText().equals("100 %"))
                    holder.profile_percent.setTextColor(Color.parseColor("#FF669900"));
                else
                    holder.profile_percent.setTextColor(Color.RED);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(!flag) {
                    Intent intent = new Intent(activity, TeacherProfileNew.class);
                    // In teacher mode, the row's std_div_roll_id field is sent as the teacher id.
                    intent.putExtra("teacher_id", examResultsDatas.get(position).getStd_div_roll_id());
                    intent.putExtra("teacher_name", examResultsDatas.get(position).getStudName());
                    activity.startActivity(intent);
                }
                else {

                    Intent intent = new Intent(activity, StudentProfileNew.class);
                    intent.putExtra("student_reg_id", examResultsDatas.get(position).getStd_div_roll_id());
                    intent.putExtra("student_name", examResultsDatas.get(position).getStudName());
                    intent.putExtra("StadDivRollNoId",examResultsDatas.get(position).getStadDivRollNoId());
                    intent.putExtra("Roll_No", examResultsDatas.get(position).getRollNo());
                    // The class name comes from Helper's shared state at tap time, not from the
                    // row's own data.
                    intent.putExtra("standard_name",Helper.getMy_Class());
                    activity.startActivity(intent);


                }

            }
        });

    }
    catch (Exception e)
    {
        Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
    }

    }

    @Override
    public int getItemCount() {
        return examResultsDatas.size();
    }
}
