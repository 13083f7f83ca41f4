/*
 * Shows an exam timetable with one row per subject: date, a "start - end" time range and the
 * subject name. Rows where the user is the subject teacher are highlighted, and tapping one opens
 * Syllabus. Before the screen starts, the subject id is stored in SyllabusData's static field and
 * the subject name in Helper. Data lives in a static list shared by all instances, and binding
 * errors surface as a toast.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Syllabus;
import com.sellanex.gladiolus.dlogic.ExamTimeTableData;
import com.sellanex.gladiolus.dlogic.SyllabusData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class ExamTimeTableAdapter extends RecyclerView.Adapter<ExamTimeTableAdapter.ViewHolder> {
    /**
     * Static, so every instance reads the list the most recent constructor stored.
     */
    public static ArrayList<ExamTimeTableData> examTimeTableDatas;
    public Activity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout time_ll;
        public TextView date,time,subject;

        public ViewHolder(View v) {
            super(v);
            time_ll = (LinearLayout) v.findViewById(R.id.time_ll);
            date = (TextView) v.findViewById(R.id.date);
            time = (TextView) v.findViewById(R.id.time);
            subject = (TextView) v.findViewById(R.id.subject);
        }
    }

    public ExamTimeTableAdapter(Activity activity, ArrayList<ExamTimeTableData> examTimeTableDatas) {
        ExamTimeTableAdapter.examTimeTableDatas = examTimeTableDatas;
        this.activity = activity;
    }

    @Override
    public ExamTimeTableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_timetable_item, parent, false);

        ExamTimeTableAdapter.ViewHolder vh = new ExamTimeTableAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ExamTimeTableAdapter.ViewHolder holder, final int position) {
        try {
            // Only subject-teacher rows get the highlight and a click action.
            if (examTimeTableDatas.get(position).isSubjectTeacher()) {
                holder.time_ll.setBackgroundColor(activity.getResources().getColor(R.color.color_highlight));
                holder.time_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The static subject id is set before the activity starts, because
                        // Syllabus is launched with no extras.
                        SyllabusData.subject_id = examTimeTableDatas.get(position).getSubject_id();
                        Intent intent = new Intent(activity, Syllabus.class);
                        Helper.setMy_Class(examTimeTableDatas.get(position).getSubjectName());
                        activity.startActivity(intent);
                    }
                });
            } else {
                // Both branches set the background and the listener because holders are recycled.
                // Without the reset, a row bound after a teacher row would keep that row's
                // highlight and click action.
                holder.time_ll.setBackgroundColor(activity.getResources().getColor(R.color.colorWhite));
                holder.time_ll.setOnClickListener(null);
            }
            holder.date.setText(examTimeTableDatas.get(position).getExamDate());
            // For example, a start of 10:00 and an end of 12:00 show as "10:00 - 12:00".
            holder.time.setText(examTimeTableDatas.get(position).getStartTime()
                    + " - " + examTimeTableDatas.get(position).getEndTime());
            holder.subject.setText(examTimeTableDatas.get(position).getSubjectName());
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return examTimeTableDatas.size();
    }
}
