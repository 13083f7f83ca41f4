/*
 * Lists exam types as tappable rows and, on a tap, opens one of three screens depending on the
 * title string that Helper currently holds. Each branch hands the tapped row's exam type name and
 * id to the next screen, partly as intent extras and partly through static fields on Helper,
 * SyllabusData, ExamTimeTableData and ExamResultsData. Each branch also reads the currently
 * selected child from ParentDetails, so the child list and selected index must be set before any
 * tap. If the title matches none of the three strings, a tap does nothing.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ExamTimeTable;
import com.sellanex.gladiolus.activity.ExamType;
import com.sellanex.gladiolus.activity.StudentExamResults;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
import com.sellanex.gladiolus.dlogic.ExamTimeTableData;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.SyllabusData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class ParentExamResultAdapter extends RecyclerView.Adapter<ParentExamResultAdapter.ViewHolder> {

    Activity activity;
    /**
     * The list is kept by reference, so getItemCount and the click handler always see its current
     * contents.
     */
    ArrayList<ExamTypesData> examTypesDatas;

    public ParentExamResultAdapter(Activity activity, ArrayList<ExamTypesData> examTypesDatas) {
        this.activity = activity;
        this.examTypesDatas = examTypesDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       // The row is inflated with attachToRoot false because RecyclerView attaches the row to the
       // parent itself.
       LayoutInflater layoutInflater = activity.getLayoutInflater();
        View view = layoutInflater.inflate
        (R.layout.exam_result_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the type name is shown. The type id is read later, when the row is tapped.
        holder.name.setText(examTypesDatas.get(position).getExamType());
    }

    @Override
    public int getItemCount() {
        return examTypesDatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            // The listener is set once per holder. getAdapterPosition is read at click time, so a
            // recycled holder still routes the row it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Helper.getPri_title().equals("Syllabus")) {
                        Intent intent = new Intent(activity, ExamType.class);
                        // This branch puts nothing in the intent. The type name and id, which is
                        // stored as subject_id, reach the next screen only through these static
                        // fields.
                        Helper.setMy_Class(examTypesDatas.get(getAdapterPosition()).getExamType());
                        // Elements of getChildDatas are cast to ChildData to read the selected
                        // child's student id.
                        SyllabusData.std_id = ((ChildData) ParentDetails.getChildDatas().
                                get(ParentDetails.getSelected_child_index())).getStd_id();
                        SyllabusData.subject_id = examTypesDatas.get(getAdapterPosition()).getExamTypeId();
                        activity.startActivity(intent);
                    } else if (Helper.getPri_title().equals("Exam Timetable")) {

                        ExamTimeTableData.std_id = ((ChildData) ParentDetails.getChildDatas().
                                get(ParentDetails.getSelected_child_index())).getStd_id();
                        Helper.setExam_Type(examTypesDatas.get(getAdapterPosition()).getExamType());
                        Intent intent = new Intent(activity, ExamTimeTable.class);
                        // The timetable branch sends both the id and the name as extras and also
                        // stores the name through Helper.
                        intent.putExtra("exam_type_id", examTypesDatas.get(getAdapterPosition()).getExamTypeId());
                        intent.putExtra("exam_type_name", examTypesDatas.get(getAdapterPosition()).getExamType());

                        activity.startActivity(intent);


                    } else if (Helper.getPri_title().equals("Exam Results")) {
                        Intent intent = new Intent(activity, StudentExamResults.class);
                        // The results branch passes the child's division roll id rather than
                        // std_id. The exam type id travels through a static field on
                        // ExamResultsData.
                        intent.putExtra("std_div_roll_id", ((ChildData) ParentDetails.getChildDatas().
                                get(ParentDetails.getSelected_child_index())).getStd_div_roll_id());
                        Helper.setExam_Type(examTypesDatas.get(getAdapterPosition()).getExamType());
                        ExamResultsData.exam_type_id=examTypesDatas.get(getAdapterPosition()).getExamTypeId();
                        activity.startActivity(intent);
                    }

                }
            });
        }
    }
}
