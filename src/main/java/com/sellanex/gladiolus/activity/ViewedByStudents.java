/*
 * Shows the student records passed in under "homework_view", headed by subject and standard, and
 * lets the user narrow the list with a search box. onCreate reads the extras, styles the header
 * and back button, and attaches a ViewedByStudentsHomeworkAdpt over the full list with an empty
 * query. Each change to the search text goes through the listener field. The listener builds a new
 * filtered list and a new adapter that carries the lowercased query, and it restores the full list
 * when the text is cleared. The source list is never modified; only the adapter attached to the
 * RecyclerView is swapped.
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
import com.sellanex.gladiolus.adapter.ViewedByStudentsHomeworkAdpt;
import com.sellanex.gladiolus.dlogic.HomeworkParentData;

import java.util.ArrayList;
import java.util.List;

public class ViewedByStudents extends Activity {

    ArrayList<HomeworkParentData> homeworkParentDatas;
    /**
     * Rebuilt from scratch on each text change, so results never pile up across queries.
     */
    ArrayList<HomeworkParentData> filtered_homeworkdata;

    private RecyclerView view_hw_rcv;
    private TextView past_month_data;
    private TextView back_button;
    private SearchView searchView;


    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    String subject_name;
    String standard_details;
    private TextView subject_class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewed_by_layout);

        Bundle extras = getIntent().getExtras();
        // Unchecked cast: the caller must store a non-null ArrayList of HomeworkParentData under
        // this key, because the search listener calls size() on it outside its try block.
        homeworkParentDatas = (ArrayList<HomeworkParentData>) extras.get("homework_view");
        subject_name = extras.getString("subject_name");
        standard_details = extras.getString("std");

        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        past_month_data = (TextView) findViewById(R.id.viewed_by);
        subject_class = (TextView) findViewById(R.id.subject_class_name);

        back_button = (TextView) findViewById(R.id.back_btn);

        searchView = (SearchView) findViewById(R.id.search_view);
        view_hw_rcv = (RecyclerView) findViewById(R.id.viewed_by_rcv);

        searchView.setQueryHint("Search here");
        // listener is set up by a field initializer, so it already exists by the time onCreate
        // runs.
        searchView.setOnQueryTextListener(listener);

        view_hw_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        view_hw_rcv.setLayoutManager(layoutManager);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With subject "Maths" and standard "5A" the header reads "Maths - 5A"; a missing extra
        // appears as "null" through string concatenation.
        subject_class.setText(subject_name + " - " + standard_details);
        subject_class.setTypeface(font);
        back_button.setTypeface(iconFont);

        past_month_data.setText("Viewed By");
        past_month_data.setTypeface(font);

        // The empty third argument is the no-search state; the same value is passed again when the
        // search text is cleared.
        adapter = new ViewedByStudentsHomeworkAdpt(ViewedByStudents.this, homeworkParentDatas,"");
        view_hw_rcv.setAdapter(adapter);


    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        HomeworkParentData homeworkParentData;

        @Override
        public boolean onQueryTextSubmit(String q) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String q) {
            if (homeworkParentDatas.size() > 0) {
                try {

                    filtered_homeworkdata = new ArrayList<>();
                    // Both the query and the fields are lowercased, so "RA" matches the name
                    // "Rahul".
                    q = q.toLowerCase();
                    for (int i = 0; i < homeworkParentDatas.size(); i++) {
                        String roll_no = homeworkParentDatas.get(i).getRollNo();
                        String student_name = homeworkParentDatas.get(i).getStudetnName();
                        boolean is_acknowledged = homeworkParentDatas.get(i).isAcknowledged();
                        // Each match is a fresh object with only roll number, student name and
                        // acknowledged flag set, not the entry from the intent.
                        homeworkParentData = new HomeworkParentData();
                        homeworkParentData.setRollNo(roll_no);
                        homeworkParentData.setStudetnName(student_name);
                        homeworkParentData.setAcknowledged(is_acknowledged);

                        // The list is new on each pass, so isEmpty is always true and the inner
                        // loop runs exactly once, on the copy just made.
                        List<HomeworkParentData> parentDatas = new ArrayList<>();
                        if (parentDatas.isEmpty()) {
                            parentDatas.add(homeworkParentData);
                            for (int j = 0; j < parentDatas.size(); j++) {
                                String roll_no_data = parentDatas.get(j).getRollNo().toString().toLowerCase();
                                String student_name_data = parentDatas.get(j).getStudetnName().toString().toLowerCase();
                                // Substring test on either field: query "12" keeps roll "112" as
                                // well as "12". An empty query matches every entry. A null roll
                                // number or name throws here and ends in the catch.
                                if (roll_no_data.contains(q) || student_name_data.contains(q)) {
                                    filtered_homeworkdata.add(parentDatas.get(j));
                                }
                            }
                        }
                    }

                    // The adapter is installed only after the loop finishes, so a failure inside
                    // the loop leaves the previous list on screen.
                    adapter = new ViewedByStudentsHomeworkAdpt(ViewedByStudents.this, filtered_homeworkdata,q.toLowerCase());
                    view_hw_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                } catch (Exception e) {
                    Toast.makeText(ViewedByStudents.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Clearing the text reattaches the original list with an empty query, replacing the
            // adapter of copies just built.
            if (q.isEmpty()) {
                adapter = new ViewedByStudentsHomeworkAdpt(ViewedByStudents.this, homeworkParentDatas,"");
                view_hw_rcv.setAdapter(adapter);
            }
            return true;

        }
    };
}
