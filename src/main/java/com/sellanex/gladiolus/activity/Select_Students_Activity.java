/*
 * Shows the students passed in the launching intent in a RecyclerView, with a select-all toggle
 * and a Done button that returns the list to the caller. The activity reads and writes the
 * adapter's static remarkStudentDatalist directly: select-all sets each student's status to "Y" or
 * "N" there and then refreshes the adapter. Done copies that static list and, 600 ms later,
 * returns it as the "data" extra with RESULT_OK. onResume sets the select-all icon from the
 * current statuses.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.Select_Students_Adapter;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;

import java.util.ArrayList;

public class Select_Students_Activity extends Activity{

    private RecyclerView select_student_rv;
    private TextView select_all_txt;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView seen1,seen,a_name,a_name1,a_name2,a_name3,a_count,a_count1,a_count2,a_count3;
    private TextView done_click,back_button;
    private TextView subject_class,select_student;
    String div_name;
    /**
     * Static, so the list taken from the intent outlives this activity instance and can be read
     * from other classes.
     */
    public static ArrayList<RemarkStudentData> remarkStudentDatalist;
    ArrayList<RemarkStudentData> new_student_data;

    String standard_details,std_div_id;
    boolean select_all = false, is_selected_all = false;
    RemarkStudentData remarkStudentDatanew;
    Select_Students_Adapter select_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_students_layout);

        Bundle bundle = getIntent().getExtras();
        standard_details = bundle.getString("standard_name");
        div_name = bundle.getString("div_name");
        std_div_id = bundle.getString("std_div_id");
        // Unchecked cast of the "student_list" extra; it is null if the extra is absent, which the
        // select-all handler tests before acting.
        remarkStudentDatalist = (ArrayList<RemarkStudentData>) bundle.get("student_list");
        Typeface fontawesome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        final Typeface openSans = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        select_student = (TextView)findViewById(R.id.select_student);
        subject_class = (TextView)findViewById(R.id.class_name);
        back_button = (TextView)findViewById(R.id.back_btn);
        done_click = (TextView)findViewById(R.id.done_btn);
        select_all_txt = (TextView)findViewById(R.id.select_all_tv);
        select_student_rv = (RecyclerView)findViewById(R.id.select_student_rcv);

        new_student_data = new ArrayList<>();
        remarkStudentDatanew = new RemarkStudentData();


        String standard = bundle.getString("standard_name");
        String std_div_id = bundle.getString("std_div_id");

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        subject_class.setTypeface(openSans);
        subject_class.setText("Class - "+standard_details);

        done_click.setText("Done");
        done_click.setTypeface(openSans);

        done_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The copy is a new list object, but its elements are the same student objects the
                // adapter holds, with their current statuses.
                final ArrayList remark_stdnt_arraylist = new ArrayList<>();
                for (int i = 0; i < Select_Students_Adapter.remarkStudentDatalist.size(); i++)
                {
                    remark_stdnt_arraylist.add(Select_Students_Adapter.remarkStudentDatalist.get(i));
                }

                        // The Handler is created on the main thread, so the result is set and the
                        // activity closed there about 600 ms after the tap. The list contents are
                        // fixed at tap time, but status changes made within the delay still show
                        // through the shared objects.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(Select_Students_Activity.this, AssignPTCMessage.class);
                                intent.putExtra("data", remark_stdnt_arraylist);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }

                        }, 600);


            }
        });


        back_button.setTypeface(fontawesome);
        select_student.setText("Select Students");
        select_student.setTypeface(openSans, Typeface.BOLD);

        select_all_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adapter is assigned at the end of onCreate, before any tap can arrive, so in
                // practice only the intent list can fail this check.
                if (remarkStudentDatalist != null && adapter != null){
                    // The toggle alternates on each tap. The first tap sets every status to "Y"
                    // and shows the check glyph; the next sets all to "N" and clears the text.
                    if (!select_all) {
                        if (Select_Students_Adapter.remarkStudentDatalist != null) {
                            for (int i = 0; i < Select_Students_Adapter.remarkStudentDatalist.size(); i++) {

                                Select_Students_Adapter.remarkStudentDatalist.get(i).setStatus("Y");

                            }
                        }

                        select_all = true;
                        select_all_txt.setTextSize(20);
                        select_all_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                        select_all_txt.setText(R.string.fa_check);
                        Typeface timesNewRomance = Typeface.createFromAsset(Select_Students_Activity.this.getAssets(), "fontawesome-webfont.ttf");
                        select_all_txt.setTypeface(timesNewRomance);
                    } else {
                        if (select_all) {
                            if (Select_Students_Adapter.remarkStudentDatalist != null) {
                                for (int i = 0; i < Select_Students_Adapter.remarkStudentDatalist.size(); i++) {
                                    Select_Students_Adapter.remarkStudentDatalist.get(i).setStatus("N");
                                }

                            }
                            select_all = false;
                            select_all_txt.setTextSize(20);
                            select_all_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                            select_all_txt.setText("");
                            Typeface timesNewRomance = Typeface.createFromAsset(Select_Students_Activity.this.getAssets(), "fontawesome-webfont.ttf");
                            select_all_txt.setTypeface(timesNewRomance);
                        }
                    }

                    // Rebinds all rows so they show the statuses just written.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Tells the RecyclerView that its size does not change with adapter contents, which lets
        // it skip relayout on updates.
        select_student_rv.setHasFixedSize(true);
        //LayoutManager für meine RecyclerView verwenden
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        select_student_rv.setLayoutManager(layoutManager);

        adapter = new Select_Students_Adapter(Select_Students_Activity.this,remarkStudentDatalist);
        select_student_rv.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();

        final Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        // Walks the statuses in order. Each "Y" shows the check glyph, and the first "N" clears
        // the text and stops. For example, Y,Y,N ends blank; N,Y ends blank at once; Y,Y ends
        // checked; a status containing neither letter is skipped.
        if (Select_Students_Adapter.remarkStudentDatalist != null) {
            for (int i = 0; i < Select_Students_Adapter.remarkStudentDatalist.size(); i++) {
                if (Select_Students_Adapter.remarkStudentDatalist.get(i).getStatus().contains("Y")){

                    select_all_txt.setTextSize(20);
                    select_all_txt.setTextColor(getResources().getColor(R.color.colorPrimary));
                    select_all_txt.setText(R.string.fa_check);
                    select_all_txt.setTypeface(tf);

                }else{
                    if (Select_Students_Adapter.remarkStudentDatalist.get(i).getStatus().contains("N")){
                        select_all_txt.setText("");
                        break;
                    }

                }
            }
        }
    }


}
