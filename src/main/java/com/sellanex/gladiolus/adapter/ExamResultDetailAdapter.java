/*
 * Shows one row per subject of a student's exam result and, on tap, a dialog that breaks the
 * subject's marks down by evaluation category. onBindViewHolder fills each row and colours the
 * marks from the grade, treating a "0/0" total as an exemption. The row's click handler builds the
 * dialog and hands it a list grouped by prepareTechniquesGroup, which uses getTechniqueGroupIndex
 * to find each category's group. The dialog's inner list is rendered by
 * ResultGroupTechniqueAdapter. Exceptions raised while binding, clicking or grouping are shown as
 * a short toast instead of being thrown.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
import com.sellanex.gladiolus.dlogic.MarksEvaluationCategory;
import com.sellanex.gladiolus.dlogic.TechniquesGroupData;

import java.util.ArrayList;

public class ExamResultDetailAdapter extends RecyclerView.Adapter<ExamResultDetailAdapter.ViewHolder> {
    /**
     * Static, so every instance of this adapter reads whichever list the most recent constructor
     * stored.
     */
    public static ArrayList<ExamResultsData> examResultsDatas;
    public Activity activity;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView subject_name,marks,
        result_status,detail_icon;

        public ViewHolder(View v) {
            super(v);
            subject_name = (TextView) v.findViewById(R.id.subject_name);
            marks = (TextView) v.findViewById(R.id.marks);
            result_status = (TextView) v.findViewById(R.id.result_status);
            detail_icon = (TextView) v.findViewById(R.id.detail_icon);
        }
    }

    public ExamResultDetailAdapter(Activity activity, ArrayList<ExamResultsData> examResultsDatas) {
        // Replaces the shared static list for all instances, not just this one.
        ExamResultDetailAdapter.examResultsDatas = examResultsDatas;
        this.activity = activity;
    }

    @Override
    public ExamResultDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exam_marksheet_detail_item, parent, false);

        ExamResultDetailAdapter.ViewHolder vh = new ExamResultDetailAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ExamResultDetailAdapter.ViewHolder holder, final int position) {
        try {
            holder.subject_name.setText(examResultsDatas.get(position).getSubjectName());
            // A total of "0/0" (case-insensitive) marks the subject as exempt: the marks cell
            // shows "Exempted", the grade cell is cleared and the exempt colour is used instead of
            // a grade-based one.
            if (examResultsDatas.get(position).getTotal_marks().equalsIgnoreCase("0/0")) {
                holder.marks.setText("Exempted");
                holder.result_status.setText("");
                holder.marks.setTextColor(activity.getResources().getColor(R.color.color_atten_halfday));
            } else {
                holder.marks.setText(examResultsDatas.get(position).getTotal_marks());
                holder.result_status.setText(examResultsDatas.get(position).getResult());
                // The grade picks the marks colour: F, D and the E-1/E-2 spellings (with spaces,
                // with a hyphen only, or bare such as "E1") all use the failed colour, compared
                // case-insensitively. Any other grade, including an empty one, uses the accent
                // colour.
                if (examResultsDatas.get(position).getResult().equalsIgnoreCase("F") ||
                        examResultsDatas.get(position).getResult().equalsIgnoreCase("D") ||
                        examResultsDatas.get(position).getResult().equalsIgnoreCase("E - 1") ||
                        examResultsDatas.get(position).getResult().equalsIgnoreCase("E - 2") ||
                        examResultsDatas.get(position).getResult().equalsIgnoreCase("E-1") ||
                        examResultsDatas.get(position).getResult().equalsIgnoreCase("E-2") ||
                        examResultsDatas.get(position).getResult().equalsIgnoreCase("E1") ||
                        examResultsDatas.get(position).getResult().equalsIgnoreCase("E2")) {
                    holder.marks.setTextColor(activity.getResources().getColor(R.color.color_failed));
                } else {
                    holder.marks.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                }
            }
            // The icon font is loaded from assets on every bind so the detail icon glyph renders.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
            holder.detail_icon.setTypeface(typeface);
            // The listener captures the position this row was bound at and reads the shared list
            // at click time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The dialog opens only when the subject has at least one evaluation
                        // category and is not exempt; otherwise a tap does nothing.
                        if (examResultsDatas.get(position).getMarksEvaluationCategories().size() > 0) {
                            if(!examResultsDatas.get(position).getTotal_marks().equalsIgnoreCase("0/0")) {
                                final Dialog dialog = new Dialog(activity);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.exam_result_detail_subject_marks_categories);
                                ((TextView) dialog.findViewById(R.id.subject_name)).setText(examResultsDatas.get(position).getSubjectName());
                                ((TextView) dialog.findViewById(R.id.grade_tv)).setText(examResultsDatas.get(position).getResult());
                                TextView textView = (TextView) dialog.findViewById(R.id.close_tv);
                                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
                                textView.setTypeface(typeface);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                ((TextView) dialog.findViewById(R.id.subject_marks)).setText("Total - " + examResultsDatas.get(position).getTotal_marks());
                                // The inner list stacks the grouped categories vertically inside
                                // the dialog.
                                RecyclerView cat_rcv = ((RecyclerView) dialog.findViewById(R.id.cat_rcv));
                                cat_rcv.setHasFixedSize(true);
                                cat_rcv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                                // Categories are regrouped on each tap from the current list
                                // entry, so the dialog reflects the data at click time.
                                ArrayList<TechniquesGroupData> techniquesGroupDatas = prepareTechniquesGroup(position);
                                cat_rcv.setAdapter(new ResultGroupTechniqueAdapter(activity, techniquesGroupDatas));
                                // Back press or an outside touch can also close the dialog,
                                // besides the close icon.
                                dialog.setCancelable(true);
                                dialog.show();
                            }
                        }
                    } catch (Exception e) {
                        // A failure while building the dialog is reported as a toast and leaves no
                        // dialog open.
                        Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(activity,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the subject's categories in order and appends each one to the group with the same
     * group id, creating a group the first time an id appears. The group takes its name from that
     * first category. For example, ids A, B, A give two groups in first-seen order: A holding the
     * first and third categories, and B holding the second. If an exception occurs, the groups
     * built so far are returned.
     */
    private ArrayList<TechniquesGroupData> prepareTechniquesGroup(int position) {
        ArrayList<TechniquesGroupData> techniquesGroupDatas = new ArrayList<>();
        try {
            for (int i = 0; i < examResultsDatas.get(position).getMarksEvaluationCategories().size(); i++) {
                int index = getTechniqueGroupIndex(techniquesGroupDatas, examResultsDatas.get(position).getMarksEvaluationCategories().get(i).getGroupId());
                if (index == -1) {
                    TechniquesGroupData techniquesGroupData = new TechniquesGroupData();
                    techniquesGroupData.setGroupId(examResultsDatas.get(position).getMarksEvaluationCategories().get(i).getGroupId());
                    techniquesGroupData.setGroupName(examResultsDatas.get(position).getMarksEvaluationCategories().get(i).getGroupName());
                    ArrayList<MarksEvaluationCategory> marksEvaluationCategories = new ArrayList<>();
                    marksEvaluationCategories.add(examResultsDatas.get(position).getMarksEvaluationCategories().get(i));
                    techniquesGroupData.setMarksEvaluationCategories(marksEvaluationCategories);
                    techniquesGroupDatas.add(techniquesGroupData);
                } else {
                    techniquesGroupDatas.get(index).getMarksEvaluationCategories().add(examResultsDatas.get(position).getMarksEvaluationCategories().get(i));
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return techniquesGroupDatas;
    }

    /**
     * Linear search comparing group ids with equals. It returns the first matching index, or -1
     * when there is no match or when the search throws.
     */
    private int getTechniqueGroupIndex(ArrayList<TechniquesGroupData> techniquesGroupDatas, String group_id) {
        int index = -1;
        try {
            for (int i = 0; i < techniquesGroupDatas.size(); i++) {
                if (techniquesGroupDatas.get(i).getGroupId().equals(group_id)) {
                    index = i;
                    break;
                }
            }
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return index;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the shared static list, so it follows whichever list was stored
        // last.
        return examResultsDatas.size();
    }
}
