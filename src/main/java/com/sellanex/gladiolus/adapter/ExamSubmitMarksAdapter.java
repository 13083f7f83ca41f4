/*
 * Shows one row per student in a RecyclerView, with roll number, name and an editable marks field,
 * and writes each edit straight back into the matching ExamSubmitMarksData item. The item list is
 * held in a static field that the constructor overwrites, so the entered marks can be read from
 * the class after editing. Each holder's TextWatcher finds its item through getAdapterPosition, so
 * the list and the adapter positions must stay in step. The submitted flag decides at bind time
 * whether the marks fields can be edited.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ExamSubmitMarksData;

import java.util.ArrayList;

public class ExamSubmitMarksAdapter extends RecyclerView.Adapter<ExamSubmitMarksAdapter.ViewHolder> {
    /**
     * Static so that the watcher in the static ViewHolder class can reach it; all holders use the
     * list from the most recent constructor call.
     */
    public static ArrayList<ExamSubmitMarksData> examSubmitMarksDatas;
    private boolean submitted;
    private Context context;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView rollNo, studName;
        public EditText submit_marks_et;

        public ViewHolder(View v) {
            super(v);
            rollNo = (TextView) v.findViewById(R.id.roll_no);
            studName = (TextView) v.findViewById(R.id.stud_name);
            submit_marks_et = (EditText)v.findViewById(R.id.submit_marks_et);
            submit_marks_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s,int start,int count,int after){
                }

                @Override
                public void onTextChanged(CharSequence s,int start,int before,int count){
                    // Runs on every keystroke and also when onBindViewHolder calls setText,
                    // storing the field's current text as the marks of the row at this holder's
                    // position.
                    examSubmitMarksDatas.get(getAdapterPosition()).setMarks_obtained(s.toString());
                }

                @Override
                public void afterTextChanged(Editable editable){
                }
            });
        }
    }

    public ExamSubmitMarksAdapter(Context context,ArrayList<ExamSubmitMarksData> examSubmitMarksDatas,boolean submitted){
        ExamSubmitMarksAdapter.examSubmitMarksDatas = examSubmitMarksDatas;
        this.context = context;
        this.submitted = submitted;
    }

    @Override
    public ExamSubmitMarksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_submit_marks_item,parent,false);

        ExamSubmitMarksAdapter.ViewHolder vh = new ExamSubmitMarksAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ExamSubmitMarksAdapter.ViewHolder holder,final int position) {
        try {
            holder.rollNo.setText(examSubmitMarksDatas.get(position).getRollNo());
            holder.studName.setText(examSubmitMarksDatas.get(position).getStudName());
            // Set both ways because holders are recycled; a holder disabled in an earlier bind
            // would otherwise stay disabled.
            if (submitted) {
                holder.submit_marks_et.setEnabled(false);
            } else {
                holder.submit_marks_et.setEnabled(true);
            }
            // Setting the text fires the watcher, which writes the same text back into the list.
            holder.submit_marks_et.setText(examSubmitMarksDatas.get(position).getMarks_obtained());
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return examSubmitMarksDatas.size();
    }
}
