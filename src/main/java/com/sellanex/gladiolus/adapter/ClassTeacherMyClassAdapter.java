/*
 * Binds a list of ExamResultsData rows into a RecyclerView and shows each row's roll number and
 * name with the search key highlighted. One static flag picks the row mode. When it is true, a
 * profile percentage is shown and a tap opens the student profile with the row's ids. When it is
 * false, the percentage views are hidden and a tap opens the teacher profile. The list and the
 * flag are both static, so every instance of the adapter shares them.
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
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class ClassTeacherMyClassAdapter extends RecyclerView.Adapter<ClassTeacherMyClassAdapter.ViewHolder> {

    /**
     * Static, though the constructor assigns it through this, so the list from the newest adapter
     * backs getItemCount and binding for every instance.
     */
    public static ArrayList<ExamResultsData> examResultsDatas;

    public Activity activity;
    private String search_key;
    String standard_name;
    /**
     * This mode switch is static and shared by all instances. It is read at bind time and again
     * inside each click listener, so a later constructor call changes what an earlier row opens.
     */
    public static boolean flag;

    public ClassTeacherMyClassAdapter(Activity activity1, ArrayList<ExamResultsData> examResultsDatas1, boolean flag1 , String search_key) {
        this.examResultsDatas = examResultsDatas1;
        this.activity = activity1;
        this.flag = flag1;
        this.search_key = search_key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.class_teacher_myclass_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {

            // The font is loaded from assets on every bind, and a missing asset throws here and
            // lands in the catch below.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

            // TextDecorator gets the raw field and the search key passed to the constructor, so
            // both text views highlight matches of the same key.
            holder.roll_no_tv.setText(TextDecorator.getHighlightedText(activity,examResultsDatas.get(position).getRollNo(),search_key));
            holder.roll_no_tv.setTypeface(typeface);
            holder.studName_tv.setText(TextDecorator.getHighlightedText(activity,examResultsDatas.get(position).getStudName(),search_key));
            holder.studName_tv.setTypeface(typeface);

            if (!flag) {

                holder.profile_percent.setVisibility(View.GONE);
                holder.profile_indication.setVisibility(View.GONE);

            } else {

                holder.profile_percent.setText(examResultsDatas.get(position).getProfilePercentage() + " %");
                holder.profile_percent.setTypeface(typeface);

                // The text was just built from the percentage, so a value of 100 gives "100 %" and
                // the fixed color, while 99 or any other value gives red.
                if (holder.profile_percent.getText().equals("100 %"))
                    holder.profile_percent.setTextColor(Color.parseColor("#FF669900"));
                else
                    holder.profile_percent.setTextColor(Color.RED);
            }

            // The listener captures position as it was at bind time but reads the shared list
            // again on click, so it uses whatever list the static field holds by then.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!flag) {

                        Intent intent = new Intent(activity, TeacherProfileNew.class);
                        // In teacher mode, the row's std_div_roll id is sent as teacher_id and the
                        // row's name as teacher_name.
                        intent.putExtra("teacher_id", examResultsDatas.get(position).getStd_div_roll_id());
                        intent.putExtra("teacher_name", examResultsDatas.get(position).getStudName());
                        activity.startActivity(intent);

                    } else {

                        Intent intent = new Intent(activity, StudentProfileNew.class);
                        intent.putExtra("student_reg_id", examResultsDatas.get(position).getStd_div_roll_id());
                        intent.putExtra("student_name", examResultsDatas.get(position).getStudName());
                        intent.putExtra("StadDivRollNoId", examResultsDatas.get(position).getStadDivRollNoId());
                        intent.putExtra("Roll_No", examResultsDatas.get(position).getRollNo());
                        // The class name comes from Helper, not from the row.
                        intent.putExtra("standard_name", Helper.getMy_Class());
                        activity.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception during binding is shown as a short toast with its message, and views
            // set before the failure keep their values.
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return examResultsDatas.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView roll_no_tv;
        public TextView studName_tv;
        public TextView profile_percent;
        public TextView profile_indication;

        public ViewHolder(View itemView) {

            super(itemView);
            roll_no_tv = (TextView) itemView.findViewById(R.id.roll_no_tv);
            studName_tv = (TextView) itemView.findViewById(R.id.studName_tv);
            profile_percent = (TextView) itemView.findViewById(R.id.profile_percent);
            profile_indication = (TextView) itemView.findViewById(R.id.profile_indication);
        }
    }
}
