/*
 * Shows a student's result per subject: subject name, marks as obtained over maximum, grade and
 * percentage. It reads from the list passed to the constructor.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.StudentResultReportData;

import java.util.ArrayList;

public class ReportStudentResultSummaryAdapter extends RecyclerView.Adapter<ReportStudentResultSummaryAdapter.ViewHolder> {

    ArrayList<StudentResultReportData> studentResultReportDatas;
    Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView subject;
        public TextView marks;
        public TextView grade;
        public TextView per;

        public ViewHolder(View v) {
            super(v);

            subject = (TextView) v.findViewById(R.id.subject);
            marks = (TextView) v.findViewById(R.id.marks);
            grade = (TextView) v.findViewById(R.id.grade);
            per = (TextView) v.findViewById(R.id.per);

        }
    }

    public ReportStudentResultSummaryAdapter(Context cont, ArrayList<StudentResultReportData> datas) {
        studentResultReportDatas = datas;
        context = cont;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_student_result_summary_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {
            // Appending "" turns values into Strings, so setText shows them rather than reading an
            // int as a resource id; a null object value appears as the text "null".
            holder.subject.setText(studentResultReportDatas.get(position).getSubject_name()+"");
            // The values are joined with a slash by string concatenation, so 45 obtained out of a
            // 50 maximum shows as "45/50".
            holder.marks.setText(studentResultReportDatas.get(position).getMarks_obtained()+"/"+studentResultReportDatas.get(position).getMax_marks());
            holder.grade.setText(studentResultReportDatas.get(position).getGrade()+"");
            // Unlike ReportResultSummaryAdapter, this percentage is not rounded and shows in its
            // full string form.
            holder.per.setText(studentResultReportDatas.get(position).getPer()+"");

        }catch (Exception e)
        {
            // Exceptions while binding appear as a short toast with their message.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per subject entry in the list.
        return studentResultReportDatas.size();
    }
}
