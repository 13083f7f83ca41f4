/*
 * Shows one row per student entry with roll number, name and an editable marks field, and copies
 * each edit straight back into the entry list, so the list holds whatever was typed. The list sits
 * in a public static field, so every instance shares the one list passed to the most recent
 * constructor, and outside code can read the typed marks from it. When the submitted flag is set,
 * every marks field is disabled and only shows the stored marks.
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

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ExamSubmitMarksData;

import java.util.ArrayList;

public class SubmitMarksAdapter extends RecyclerView.Adapter<SubmitMarksAdapter.SubmitMarksVH> {
    private Context context;
    /**
     * Static, so the constructor's assignment replaces the list for every instance, not only this
     * one.
     */
    public static ArrayList<ExamSubmitMarksData> examSubmitMarksDatas;
    /**
     * Set only in the constructor, so one adapter's fields are either all editable or all
     * read-only.
     */
    private boolean submitted;

    public SubmitMarksAdapter(Context context, ArrayList<ExamSubmitMarksData> examSubmitMarksDatas, boolean submitted) {
        this.context = context;
        this.examSubmitMarksDatas = examSubmitMarksDatas;
        this.submitted = submitted;
    }

    @Override


    public SubmitMarksVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.submit_marks_item, parent, false);
        return new SubmitMarksVH(view);
    }

    @Override
    public void onBindViewHolder(final SubmitMarksVH holder, int position) {
        holder.roll_no.setText(examSubmitMarksDatas.get(position).getRollNo());
        holder.stud_name.setText(examSubmitMarksDatas.get(position).getStudName());



        //If Marks Are Already Submitted or not
        if (submitted) {
            holder.submit_marks_et.setEnabled(false);
        } else {
            holder.submit_marks_et.setEnabled(true);
        }
        // Setting the text fires the holder's watcher, which stores the same text back into this
        // position's entry, so the value is unchanged by the round trip.
        holder.submit_marks_et.setText(examSubmitMarksDatas.get(position).getMarks_obtained());

    }

    @Override
    public int getItemCount() {
        return examSubmitMarksDatas.size();
    }

    public class SubmitMarksVH extends RecyclerView.ViewHolder {
        public TextView roll_no, stud_name;
        public EditText submit_marks_et;

        public SubmitMarksVH(View itemView) {
            super(itemView);

            roll_no = (TextView) itemView.findViewById(R.id.roll_no);
            stud_name = (TextView) itemView.findViewById(R.id.stud_name);
            submit_marks_et = (EditText) itemView.findViewById(R.id.submit_marks_et);

            // Attached once per holder rather than on each bind, so one watcher follows the holder
            // through recycling and writes to whatever position it currently shows.
            submit_marks_et.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every keystroke and stores the whole current text, e.g. typing "4"
                    // then "5" stores "4" and then "45"; the position is read at edit time, not
                    // captured at bind time.
                    examSubmitMarksDatas.get(getAdapterPosition()).setMarks_obtained(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
