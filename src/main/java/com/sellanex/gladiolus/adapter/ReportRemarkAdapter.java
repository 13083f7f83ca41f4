/*
 * Lists each remark with how many times it was given. Tapping a row opens a dialog listing the
 * students who received that remark, ordered by count from highest to lowest. A SearchView in the
 * dialog filters that list by roll number or name on every keystroke, swapping in a new
 * ReportRemarkStudentAdapter each time. The context must be an Activity because that adapter is
 * built from one.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.dlogic.ReportRemarkData;

import java.util.ArrayList;

public class ReportRemarkAdapter extends RecyclerView.Adapter<ReportRemarkAdapter.ViewHolder> {

    ArrayList<ReportRemarkData> reportRemarkDatas;
    Context context;
    /**
     * Holds the adapter most recently attached to a dialog's list; every row tap and every query
     * change replaces it, and all rows share this one field.
     */
    ReportRemarkStudentAdapter searchStudentAdapter;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView remarks_tv;
        public TextView count_tv;

        public ViewHolder(View v) {
            super(v);

            remarks_tv = (TextView) v.findViewById(R.id.remarks_tv);
            count_tv = (TextView) v.findViewById(R.id.count_tv);
        }
    }

    public ReportRemarkAdapter(Context cont, ArrayList<ReportRemarkData> datas) {
        reportRemarkDatas = datas;
        context = cont;

    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.report_remark_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try
        {
            final Typeface textfont = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            holder.remarks_tv.setText(reportRemarkDatas.get(position).getRemark());
            holder.remarks_tv.setTypeface(textfont, Typeface.BOLD);

            // Appending "" turns the count into a String, so setText shows the number instead of
            // treating an int as a string resource id.
            holder.count_tv.setText(reportRemarkDatas.get(position).getCount()+"");
            holder.count_tv.setTypeface(textfont);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog d = new Dialog(context);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.report_remark_student_dialog);
                    d.setCancelable(true);

                    TextView roll_no_tv = (TextView) d.findViewById(R.id.sr_no);
                    TextView stud_name_tv = (TextView) d.findViewById(R.id.subject_name);
                    TextView count_tv = (TextView) d.findViewById(R.id.count_tv);

                    // The three header cells reuse the ids sr_no, subject_name and count_tv, and
                    // get their captions and bold font in code.
                    roll_no_tv.setText("Roll No.");
                    roll_no_tv.setTypeface(textfont, Typeface.BOLD);

                    stud_name_tv.setText("Student Name");
                    stud_name_tv.setTypeface(textfont, Typeface.BOLD);

                    count_tv.setText("Count");
                    count_tv.setTypeface(textfont, Typeface.BOLD);

                    TextView remarkTv = (TextView) d.findViewById(R.id.remark);
                    remarkTv.setText(reportRemarkDatas.get(position).getRemark());
                    remarkTv.setTypeface(textfont);

                    final Button close_btn = (Button) d.findViewById(R.id.close_btn);

                    final RecyclerView students_rcv = (RecyclerView) d.findViewById(R.id.students_rcv);
                    students_rcv.setHasFixedSize(true);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    students_rcv.setLayoutManager(linearLayoutManager);
                    Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
                    close_btn.setTypeface(font);

                    // The sort runs on every tap, in place on the list the row's data returns,
                    // before that same list goes to the student adapter, so the dialog opens with
                    // the highest counts first.
                    sortRemarkStudentAsc(reportRemarkDatas.get(position).getRemarkStudentDatas());

                    // The cast throws if the context is not an Activity, and because it sits
                    // inside the click listener, the catch around the binding does not cover it.
                    searchStudentAdapter = new ReportRemarkStudentAdapter((Activity) context, reportRemarkDatas.get(position).getRemarkStudentDatas(), "");
                    students_rcv.setAdapter(searchStudentAdapter);

                    final SearchView search_student = (SearchView) d.findViewById(R.id.search_student);

                    d.show();

                    search_student.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                        @Override
                        public boolean onQueryTextSubmit(String s) {
                            // Returning false leaves submit to the SearchView's default handling,
                            // since filtering already happens as the text changes.
                            return false;
                        }

                        @Override
                        public boolean onQueryTextChange(String s) {


                            // Keeps each student whose roll number or name contains the query,
                            // ignoring case. For example, query "1" keeps roll numbers "1", "10"
                            // and "21" but not "2". An empty query matches everyone, so clearing
                            // the box restores the full sorted list.
                            ArrayList<RemarkStudentData> remarkStudentDatas = new ArrayList<RemarkStudentData>();
                            for (int i = 0; i < reportRemarkDatas.get(position).getRemarkStudentDatas().size(); i++) {
                                if (reportRemarkDatas.get(position).getRemarkStudentDatas().get(i).getRollNo().toLowerCase().contains(s.toLowerCase()) || reportRemarkDatas.get(position).getRemarkStudentDatas().get(i).getStudName().toLowerCase().contains(s.toLowerCase())) {
                                    remarkStudentDatas.add(reportRemarkDatas.get(position).getRemarkStudentDatas().get(i));
                                }
                            }

                            // The filtered list and the lowercase query go to a fresh adapter, and
                            // the RecyclerView is given that adapter instead of the old one being
                            // updated.
                            searchStudentAdapter = new ReportRemarkStudentAdapter((Activity) context, remarkStudentDatas, s.toLowerCase());
                            students_rcv.setAdapter(searchStudentAdapter);
                            return true;
                        }
                    });

                    close_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            d.dismiss();
                        }
                    });
                }
            });

        }catch (Exception e)
        {
            // Only errors while binding the row land here; errors later, inside the click and
            // search listeners, are not caught by this block.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // orders students by remark count, highest first
    private void sortRemarkStudentAsc(ArrayList<RemarkStudentData> reportRemarkStudentDatas) {

        RemarkStudentData remarkStudentData;
        // This is an exchange sort into descending count order. For each slot i, any later element
        // with a larger count is swapped in, so slot i ends up with the largest remaining count.
        // Counts 2, 5, 3 become 5, 2, 3 at i = 0, then 5, 3, 2 at i = 1. Equal counts are never
        // swapped.
        for (int i = 0; i < reportRemarkStudentDatas.size(); i++){
            for (int j = i+1 ; j < reportRemarkStudentDatas.size() ;j++){
                if(reportRemarkStudentDatas.get(i).getCount() < reportRemarkStudentDatas.get(j).getCount()){
                    remarkStudentData = reportRemarkStudentDatas.get(i);
                    reportRemarkStudentDatas.set(i,reportRemarkStudentDatas.get(j));
                    reportRemarkStudentDatas.set(j,remarkStudentData);
                }
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // Rows match the number of remarks; students appear only in the dialog.
        return reportRemarkDatas.size();
    }
}
