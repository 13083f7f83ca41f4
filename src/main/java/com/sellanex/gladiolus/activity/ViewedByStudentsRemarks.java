/*
 * Shows the students recorded against a remark, passed in under "past_remarks", and filters them
 * by name or roll number as the user types. onCreate wires the header, back button and search box,
 * then reads the extras and attaches a ViewedByRemarksAdpt. That adapter receives the list, the
 * standard details, the subject name and an empty query. Each text change rebuilds a filtered list
 * of copies and installs a fresh adapter carrying the lowercased query. An empty query puts the
 * original list back. The source list is read but never changed.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ViewedByRemarksAdpt;
import com.sellanex.gladiolus.dlogic.PastRemarkData;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;

import java.util.ArrayList;
import java.util.List;

public class ViewedByStudentsRemarks extends Activity {
    ArrayList<PastRemarkData> pastRemarkDataArrayList;
    PastRemarkData pastRemarkData;
    private TextView past_month_data;
    private TextView subject_class;
    private TextView back_button;
    String subject_name;
    String standard_details;
    String subject_id;
    private RecyclerView view_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    ArrayList<RemarkStudentData> remarkStudentData;
    /**
     * Replaced with a new list on every text change.
     */
    ArrayList<RemarkStudentData> filtered_student_data;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewed_by_remarks);

        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        past_month_data = (TextView) findViewById(R.id.viewed_by);
        subject_class = (TextView) findViewById(R.id.subject_class_name);
        back_button = (TextView) findViewById(R.id.back_btn);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("Search here");
        // The listener is attached before the list is read from the extras; typing is only
        // possible once the screen is shown, after onCreate finishes.
        searchView.setOnQueryTextListener(listener);

        view_rcv = (RecyclerView) findViewById(R.id.viewed_by_rcv);

        back_button.setTypeface(iconFont);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Bundle bundle = getIntent().getExtras();
        subject_name = bundle.getString("subject_name");
        // Unlike the homework screen, the header shows only these standard details; subject_name
        // goes only to the adapter.
        standard_details = bundle.getString("std_details");

        // Unchecked cast: this must be a non-null ArrayList of RemarkStudentData, since the
        // listener reads size() outside its try block.
        remarkStudentData = (ArrayList<RemarkStudentData>) bundle.get("past_remarks");

        pastRemarkDataArrayList = new ArrayList<>();
        pastRemarkDataArrayList.add(pastRemarkData);

        subject_class.setText(standard_details);
        subject_class.setTypeface(font);

        past_month_data.setText("Viewed By");
        past_month_data.setTypeface(font);

        view_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        view_rcv.setLayoutManager(layoutManager);

        // Passing "" as the query marks the unfiltered state.
        adapter = new ViewedByRemarksAdpt(ViewedByStudentsRemarks.this, remarkStudentData, standard_details, subject_name,"");
        view_rcv.setAdapter(adapter);

    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        RemarkStudentData remarkStudentData_new;

        @Override
        public boolean onQueryTextSubmit(String q) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String q) {

            // An empty source list skips filtering entirely; only the empty-query reset below can
            // then apply.
            if (remarkStudentData.size() > 0) {
                try {
                    filtered_student_data = new ArrayList<>();
                    // Lowercasing here and on both fields below makes the match case-insensitive.
                    q = q.toLowerCase();
                    for (int i = 0; i < remarkStudentData.size(); i++) {
                        String roll_no = remarkStudentData.get(i).getRollNo();
                        String student_name = remarkStudentData.get(i).getStudName();
                        String std_div_roll_id = remarkStudentData.get(i).getStd_div_roll_id();
                        boolean is_acknowledged = remarkStudentData.get(i).isSeen();
                        // The copy carries roll number, name, std_div_roll_id and the seen flag;
                        // no other field of the original is set.
                        remarkStudentData_new = new RemarkStudentData();
                        remarkStudentData_new.setRollNo(roll_no);
                        remarkStudentData_new.setStudName(student_name);
                        remarkStudentData_new.setStd_div_roll_id(std_div_roll_id);
                        remarkStudentData_new.setSeen(is_acknowledged);
                        // A new one-element list on every pass, so the isEmpty branch always runs
                        // and the inner loop checks only the current copy.
                        List<RemarkStudentData> remarkStudentDataList = new ArrayList<>();
                        if (remarkStudentDataList.isEmpty()) {
                            remarkStudentDataList.add(remarkStudentData_new);
                            for (int j = 0; j < remarkStudentDataList.size(); j++) {
                                String student_name_data = remarkStudentDataList.get(j).getStudName().toLowerCase();
                                String roll_no_data = remarkStudentDataList.get(j).getRollNo().toLowerCase();
                                // Substring match on name or roll number: "an" keeps both "Anita"
                                // and "Roshan". An empty query keeps every entry, and a null name
                                // or roll number throws into the catch.
                                if (student_name_data.contains(q) || roll_no_data.contains(q)) {
                                    filtered_student_data.add(remarkStudentDataList.get(j));
                                }
                            }
                        }

                    }
                    // Installed only after the whole loop succeeds, so an exception keeps the
                    // earlier adapter attached.
                    adapter = new ViewedByRemarksAdpt(ViewedByStudentsRemarks.this, filtered_student_data, standard_details,subject_name,q.toLowerCase());
                    view_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                } catch (Exception e) {
                    Toast.makeText(ViewedByStudentsRemarks.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Here q is empty, so q.toLowerCase() passes "", the same unfiltered marker used in
            // onCreate.
            if (q.isEmpty()) {
                adapter = new ViewedByRemarksAdpt(ViewedByStudentsRemarks.this, remarkStudentData, standard_details,subject_name,q.toLowerCase());
                view_rcv.setAdapter(adapter);

            }

            // Unlike the other two viewed-by screens, this returns false, which reports the change
            // to the SearchView as not handled by the listener.
            return false;
        }
    };
}
