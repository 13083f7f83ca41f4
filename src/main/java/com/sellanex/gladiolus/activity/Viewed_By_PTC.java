/*
 * Lists the students who saw a parent-teacher communication, passed in under "student_data",
 * headed by the class string under "class". onCreate styles the title and back button and attaches
 * a ViewedPTCStudents adapter over the full list with an empty query. Each text change copies
 * every student's name, roll number and seen flag and keeps those that contain the lowercased
 * query. It then installs a new adapter over the matches, and clearing the search restores the
 * original list. Only the adapter changes; the list from the intent stays as passed.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ViewedPTCStudents;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.dlogic.TempMyClass;

import java.util.ArrayList;
import java.util.List;

public class Viewed_By_PTC extends Activity {

    private TextView class_name;
    private TextView viewed_title;
    private TextView back_button;
    ArrayList<StudentAttendanceData> studentAttendanceData;
    /**
     * Recreated on every text change, so earlier results never leak into a later query.
     */
    ArrayList<StudentAttendanceData> filtered_data;

    TempMyClass myClass;

    private ImageView seen, seen1, seen2, seen3;
    private TextView a_count, a_count1, a_count2, a_count3;
    private TextView a_name, a_name1, a_name2, a_name3;
    private RecyclerView view_ptc_rcv;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    String standard;
    private SearchView searchView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewed_by_ptc);

        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        class_name = (TextView) findViewById(R.id.viewed_by);
        viewed_title = (TextView) findViewById(R.id.toolbar_title_new);
        back_button = (TextView) findViewById(R.id.back_btn);
        searchView = (SearchView) findViewById(R.id.search_view);
        searchView.setQueryHint("Search Here..");
        // The listener is a field initializer, so it is ready here even though the student list is
        // read only a few lines later.
        searchView.setOnQueryTextListener(listener);

        view_ptc_rcv = (RecyclerView) findViewById(R.id.viewed_by_rcv);

        back_button.setTypeface(iconFont);

        Bundle bundle = getIntent().getExtras();
        standard = bundle.getString("class");
        // Unchecked cast: the caller must supply a non-null ArrayList of StudentAttendanceData,
        // since the listener calls size() on it outside its try block.
        studentAttendanceData = (ArrayList<StudentAttendanceData>) bundle.get("student_data");

        view_ptc_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(Viewed_By_PTC.this, LinearLayoutManager.VERTICAL, false);
        view_ptc_rcv.setLayoutManager(layoutManager);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The view found under R.id.viewed_by holds the class string here, while the toolbar title
        // view holds the "Viewed By" label.
        class_name.setText(standard);
        class_name.setTypeface(font);

        viewed_title.setText("Viewed By");
        viewed_title.setTypeface(font);

        // An empty query string marks the unfiltered list; the same value is used again when the
        // search is cleared.
        adapter = new ViewedPTCStudents(Viewed_By_PTC.this, studentAttendanceData,"");
        view_ptc_rcv.setAdapter(adapter);

    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        StudentAttendanceData studentAttendance;

        @Override
        public boolean onQueryTextSubmit(String q) {
            return false;
        }

        @Override
        public boolean onQueryTextChange(String q) {
            // Nothing is filtered for an empty list; only the reset below can then run.
            if (studentAttendanceData.size() > 0) {
                try {
                    filtered_data = new ArrayList<>();
                    // The query is lowercased once here and both fields are lowercased below, so
                    // the comparison ignores case.
                    q = q.toLowerCase();
                    for (int i = 0; i < studentAttendanceData.size(); i++) {
                        String name = studentAttendanceData.get(i).getStud_name();
                        String number = studentAttendanceData.get(i).getRoll_no();
                        boolean is_acknowledged = studentAttendanceData.get(i).isSeen();
                        // The result list holds copies with only name, roll number and seen flag
                        // set, not the entries from the intent.
                        studentAttendance = new StudentAttendanceData();

                        List<StudentAttendanceData> student_name_data_new = new ArrayList<>();
                        studentAttendance.setStud_name(name);
                        studentAttendance.setRoll_no(number);
                        studentAttendance.setSeen(is_acknowledged);

                        // The list was just created, so this check is always true and the inner
                        // loop runs once, over the single copy.
                        if (student_name_data_new.isEmpty()) {
                            student_name_data_new.add(studentAttendance);

                            for (int j = 0; j < student_name_data_new.size(); j++) {
                                String student_name = student_name_data_new.get(j).getStud_name().toString().toLowerCase();
                                String roll_no = student_name_data_new.get(j).getRoll_no().toString().toLowerCase();
                                // Substring test on either field: query "3" keeps roll "3" and
                                // "13" alike. An empty query keeps everyone, and a null name or
                                // roll number throws into the catch.
                                if (student_name.contains(q) || roll_no.contains(q)) {
                                    filtered_data.add(student_name_data_new.get(j));
                                }
                            }
                        }

                    }

                    // The new adapter is set only once the loop has finished, so an exception
                    // mid-loop leaves the previous list showing.
                    adapter = new ViewedPTCStudents(Viewed_By_PTC.this, filtered_data,q.toLowerCase());
                    view_ptc_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();


                } catch (Exception e) {
                    // Any failure while filtering is shown only as a short toast with the
                    // exception's message.
                    Toast.makeText(Viewed_By_PTC.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // An empty query swaps the filtered copies for the original list with the "" marker.
            if (q.isEmpty()) {
                adapter = new ViewedPTCStudents(Viewed_By_PTC.this, studentAttendanceData,"");
                view_ptc_rcv.setAdapter(adapter);

            }

            return true;

        }
    };


}
