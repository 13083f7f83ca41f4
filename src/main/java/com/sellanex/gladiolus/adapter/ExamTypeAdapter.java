/*
 * Shows the exam types for a dialog list, with the exam type, subject and standard on each row.
 * Tapping a row chooses the next screen by comparing Helper's primary title with the timetable,
 * results, submit-marks and syllabus toolbar titles. Depending on the branch, it stores the exam
 * type id in a static field of ExamResultsData or SyllabusData. It then passes exam_type_id and
 * exam_type_name as extras and records the type name in Helper.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ActivityTechniquesGroup;
import com.sellanex.gladiolus.activity.ExamMarksheet;
import com.sellanex.gladiolus.activity.ExamResults;
import com.sellanex.gladiolus.activity.ExamTimeTable;
import com.sellanex.gladiolus.activity.Syllabus;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.SyllabusData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class ExamTypeAdapter extends ArrayAdapter {
    /**
     * Static and replaced by each constructor, so all instances share the latest list.
     */
    public static ArrayList<ExamTypesData> examTypeDatas;
    public Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * These view fields are reassigned on every getView call, so they only ever hold the last row
     * built.
     */
    private TextView examType_tv;
    private TextView subName_tv;
    private TextView stdName_tv;

    public ExamTypeAdapter(Activity activity, ArrayList<ExamTypesData> examTypeDatas) {
        // The base class gets no item list. getCount and getView read the static list instead.
        super(activity,R.layout.exam_type_dailog_item, 0);
        ExamTypeAdapter.examTypeDatas = examTypeDatas;
        this.activity = activity;
        layoutInflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The count comes from the shared static list, not from the base ArrayAdapter's storage.
        return examTypeDatas.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try {
            // A fresh row is inflated on every call and the recycled view passed in is ignored.
            view = layoutInflater.inflate(R.layout.exam_type_dailog_item, null, true);
            stdName_tv = (TextView) view.findViewById(R.id.standard_name_tv);
            subName_tv = (TextView) view.findViewById(R.id.subject_tv);
            examType_tv = (TextView) view.findViewById(R.id.examtype_tv);
            examType_tv.setText(examTypeDatas.get(position).getExamType());
            subName_tv.setText(examTypeDatas.get(position).getSubjectName());
            stdName_tv.setText(examTypeDatas.get(position).getStandardName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    // Titles are compared in order and the first match picks the target. The
                    // timetable branch sets no static id and relies on the extras added below.
                    if (Helper.getPri_title().equals(activity.getResources().getString(R.string.toolbar_title_exam_timetable))) {
                        intent = new Intent(activity,ExamTimeTable.class);
                    } else if (Helper.getPri_title().equals(activity.getResources().getString(R.string.toolbar_title_exam_results))) {
                        ExamResultsData.exam_type_id = examTypeDatas.get(position).getExamTypeId();

                        intent = new Intent(activity,ExamResults.class);
                    } else if (Helper.getPri_title().equals(activity.getResources().getString(R.string.toolbar_title_submit_marks))) {
                        // When a subject is selected (its id is not "0"), the user goes to
                        // ActivityTechniquesGroup. With "0", the exam type id is stored statically
                        // and ExamMarksheet opens instead.
                        if (!Helper.getSubject_id().equalsIgnoreCase("0")) {
                            intent = new Intent(activity,ActivityTechniquesGroup.class);
                        } else {
                            ExamResultsData.exam_type_id = examTypeDatas.get(position).getExamTypeId();
                            intent = new Intent(activity,ExamMarksheet.class);
                        }
                    } else if (Helper.getPri_title().equals(activity.getResources().getString(R.string.toolbar_title_syllabus))) {
                        intent = new Intent(activity, Syllabus.class);
                        // Syllabus reads the exam type from this static field as well as from the
                        // extras.
                        SyllabusData.exam_type_id = examTypeDatas.get(position).getExamTypeId();
                    }
                    // These extras and the Helper exam type are set after the branch, so every
                    // target receives the same exam type id and name.
                    intent.putExtra("exam_type_id",examTypeDatas.get(position).getExamTypeId());
                    intent.putExtra("exam_type_name",examTypeDatas.get(position).getExamType());
                    Helper.setExam_Type(examTypeDatas.get(position).getExamType());
                    activity.startActivity(intent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
