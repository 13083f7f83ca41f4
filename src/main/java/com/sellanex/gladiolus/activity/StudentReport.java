/*
 * Shows one student's attendance, remarks and exam results, each fetched from the school server
 * and drawn into one shared container. onCreate reads the student from the intent, wires the tab
 * buttons and calls displayReport. displayReport clears the container, inflates the view for the
 * current tab_no and starts the matching AsyncTask loader. Each loader shows a loading dialog and
 * reads the HTTP body into a string off the main thread. It then hands the body to a load* method
 * that parses the JSON and fills the chart, list or cached field. Fields such as pie_chart,
 * days_count, subject_lists and exam_type_list are shared between displayReport and those parse
 * methods, so each view is inflated before its loader is started.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.RemarksShowAdapter;
import com.sellanex.gladiolus.adapter.ReportStudentResultSummaryAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.RemarkShowData;
import com.sellanex.gladiolus.dlogic.StudentResultReportData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loaders and listeners are non-static inner classes, so they read std_div_roll_id and write the
 * shared view and data fields of this instance directly.
 */
public class StudentReport extends Activity {

    //Global Variable
    private Button back_btn;
    private TextView toolbar_title;
    /**
     * Set once in onCreate from the launching intent and appended to every attendance, remark and
     * result request as the student key.
     */
    private String std_div_roll_id;
    /**
     * Shown as the toolbar title and passed on, with roll_no, to the attendance chart screen.
     */
    private String student_name;
    private String roll_no;
    //Attendance control
    private View attendance_report_view;
    /**
     * Chart host inside the attendance or results view, reassigned whenever either is inflated;
     * loadReports and loadExamReport clear it before adding a new chart.
     */
    private LinearLayout pie_chart;
    /**
     * The chart view, series and renderer are rebuilt from scratch on each chart load, and the
     * series and renderer are matched slice by slice in the order they are added.
     */
    private GraphicalView mChartView;
    private CategorySeries mSeries;
    private DefaultRenderer mRenderer;
    /**
     * Thin strips under the tab buttons that toggleTabs recolours to mark which tab is active.
     */
    private View attendance_bar, remarks_bar,results_bar;
    //Report View Container
    private LinearLayout report_container;
    //Top control
    private Button attendance_btn, remarks_btn,results_btn;
    //Common control
    private TextView days_count;
    /**
     * Holds the chosen exam type name; the result summary dialog reads its text to build its
     * title.
     */
    private TextView exam_type_tv;
    //Remarks Control

    private View remarks_report_view;
    //Tabs
    int tab_no=1;
    //API URL
    private String url;
    //Selected month (1-12)
    int month = new Date().getMonth()+1;

    //Exam Type
    private ArrayList<ExamTypesData> exam_type_list=new ArrayList<>();

    //Subject
    private ArrayList<MySubjectData> subject_lists=new ArrayList<>();

    //Result Control
    private View results_report_view;
    /**
     * Filled by loadExamReport from the overall result object and read later by the chart's click
     * dialog, so they always reflect the last exam type loaded.
     */
    private String total_marks,total_marks_obtained,total_per,grade;
    /**
     * Replaced with a new list on each published result and null until the first one, which the
     * chart click handler checks before opening its dialog.
     */
    private ArrayList<StudentResultReportData> studentResultReportDatas;

    /**
     * Expects the launching intent to carry std_div_roll_id, student_name and roll_no as string
     * extras; getExtras returns null for an intent with no extras, which would fail on the first
     * read. It ends with displayReport while tab_no is still 1, so the attendance tab opens first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_report);
        // Reports this screen to the app's analytics helper under the name held in the
        // sc_student_report string resource.
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_report));
        //Intent
        Bundle bundle = getIntent().getExtras();
        std_div_roll_id = bundle.getString("std_div_roll_id");
        student_name = bundle.getString("student_name");
        roll_no=bundle.getString("roll_no");

        //Component
        findComponents();

        //Toolbar text
        setText();

        //Register
        registerEventsForReports();

        displayReport();
    }

    //find components
    private void findComponents(){
        // Typeface.createFromAsset loads the font from the packaged assets on every call; the same
        // regular face is loaded again in setText.
        Typeface type = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        //Tabs
        attendance_btn=(Button)findViewById(R.id.attendance_btn);
        attendance_btn.setTypeface(type,Typeface.BOLD);
        results_btn=(Button)findViewById(R.id.results_btn);
        remarks_btn=(Button)findViewById(R.id.remarks_btn);
        remarks_btn.setTypeface(type,Typeface.BOLD);
        attendance_bar=findViewById(R.id.attendance_bar);
        results_bar=findViewById(R.id.results_bar);
        remarks_bar=findViewById(R.id.remarks_bar);
        //Toolbar
        toolbar_title=(TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(type);
        //Back Button
        back_btn = (Button) findViewById(R.id.back_btn);
        // The back button is drawn with a separate icon font asset, so its label is rendered with
        // that font's glyphs.
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back_btn.setTypeface(type1);
        //regsiter event
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back Button code
                StudentReport.this.finish();
            }
        });
        //Container
        report_container=(LinearLayout)findViewById(R.id.report_container);
    }


    //Set toolbar text
    private void setText(){
        // Must run after findComponents, which assigns toolbar_title; the title shows the name
        // received in the intent.
        Typeface type = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        //Set Toolbar Text
        toolbar_title.setText(student_name);
        toolbar_title.setTypeface(type);
    }

    //Register Events for Report
    private void registerEventsForReports(){
        //Attendance Button
        attendance_btn.setOnClickListener(new View.OnClickListener() {
            // Each tab click sets tab_no before toggleTabs and displayReport, since both read it;
            // the report is rebuilt and fetched again even when the tab was already active.
            @Override
            public void onClick(View v) {
                tab_no=1;
                toggleTabs();
                displayReport();
            }
        });
        //Remarks Button
        remarks_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_no=2;
                toggleTabs();
                displayReport();
            }
        });
        results_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //State Toggler for tabs
    private void toggleTabs(){
        //Disabled State
        attendance_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        // Both tabs are reset to the disabled colours first, so the previously active one is
        // cleared without having to track which it was.
        remarks_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        attendance_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        remarks_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        attendance_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));
        remarks_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));
        //Enabled State
        if(tab_no==1){
            // Only the tab matching tab_no is recoloured after the reset; any other value leaves
            // both attendance and remarks looking disabled.
            attendance_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            attendance_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));
            attendance_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));
        }
        else if(tab_no==2){
            remarks_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            remarks_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));
            remarks_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));
        }
    }

    //Display Report According to tab selection
    private void displayReport(){
        // Any exception thrown in this block, including the offline checks, ends in a toast of its
        // message; listeners already wired before the throw stay in place.
        try{
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Clearing the container first makes each call replace the previous tab's view instead
            // of stacking under it; the old view and its listeners are dropped.
            report_container.removeAllViews();
            if(tab_no==1){
                //Attendance Report
                attendance_report_view= layoutInflater.inflate(R.layout.report_student_attendance,null);
                //Controls
                final TextView month_spinner=(TextView)attendance_report_view.findViewById(R.id.month_spinner);
                ImageView bar_chart=(ImageView)attendance_report_view.findViewById(R.id.bar_chart);
                report_container.addView(attendance_report_view);

                //Radio Buttons
                final RadioButton overall_rbtn=(RadioButton)attendance_report_view.findViewById(R.id.overall_rbtn);
                final RadioButton month_rbtn=(RadioButton)attendance_report_view.findViewById(R.id.month_rbtn);
                final RadioButton date_range_rbtn=(RadioButton)attendance_report_view.findViewById(R.id.date_range_rbtn);

                //Labels
                days_count=(TextView)attendance_report_view.findViewById(R.id.days_count);
                final TextView from_date=(TextView)attendance_report_view.findViewById(R.id.from_date);
                // The date range defaults to the current month's first and last day; the date
                // handlers below parse these texts with "/" as the separator.
                from_date.setText(DateUtility.getFirstDayOfMonth());
                final TextView to_date=(TextView) attendance_report_view.findViewById(R.id.to_date);
                to_date.setText(DateUtility.getLastDayOfMonth());


                //Layout Container
                final LinearLayout date_range_content=(LinearLayout)attendance_report_view.findViewById(R.id.date_range_content);
                final LinearLayout month_content=(LinearLayout)attendance_report_view.findViewById(R.id.month_content);
                pie_chart=(LinearLayout)attendance_report_view.findViewById(R.id.pie_chart);




                //Fill Month List
                final String[] months = getApplicationContext().getResources().getStringArray(R.array.month_array);

                // Date.getMonth is zero-based, so adding one gives 1 to 12; index 0 becomes month
                // 1 and labels months[0]. Rebuilding the view therefore resets the selection to
                // the current month.
                month=(new Date().getMonth()+1);
                month_spinner.setText("Selected Month : "+months[month-1]);

                // Both option panels start hidden because the overall report is the one loaded on
                // entry.
                date_range_content.setVisibility(View.GONE);
                month_content.setVisibility(View.GONE);

                //Month List Event
                month_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The month picker reuses the generic picker layout, with its ListView
                        // filled from the month names resource array.
                        final Dialog dialog=new Dialog(StudentReport.this);
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_month_picker);

                        TextView title=(TextView)dialog.findViewById(R.id.title_tv);
                        title.setText("Select Month");

                        final ListView month_lv=(ListView)dialog.findViewById(R.id.month_lv);
                        month_lv.setAdapter(new ArrayAdapter(StudentReport.this,R.layout.dialog_month_picker_text,months));

                        dialog.show();

                        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                try{
                                    month_spinner.setText("Selected Month : "+months[i]);

                                    // Position i is zero-based, so the third row (i = 2) sets
                                    // month 3; the month-wise report is then requested at once,
                                    // whichever radio button is checked.
                                    month=i+1;

                                    // Dismissed before the network check, so the picker closes
                                    // even when the request is then refused with the offline
                                    // message.
                                    dialog.dismiss();

                                    if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    new AttendanceReportLoader().execute("2",month+"");

                                }catch(Exception e){
                                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        // Lets the back key close the picker without a choice, in which case no
                        // request is sent and month keeps its value.
                        dialog.setCancelable(true);
                    }
                });

                //Overall Report Radio Button
                overall_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // The three radio buttons are checked by hand in each handler, which
                            // clears the other two so exactly one stays selected, and only the
                            // matching panel is shown.
                            overall_rbtn.setChecked(true);
                            month_rbtn.setChecked(false);
                            date_range_rbtn.setChecked(false);
                            month_content.setVisibility(View.GONE);
                            date_range_content.setVisibility(View.GONE);

                            if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            // Type "1" asks AttendanceReportLoader for the overall report, which
                            // needs no further arguments.
                            new AttendanceReportLoader().execute("1");

                        }catch (Exception e){
                            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                //Month Wise Radio Button
                month_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            overall_rbtn.setChecked(false);
                            month_rbtn.setChecked(true);
                            date_range_rbtn.setChecked(false);
                            month_content.setVisibility(View.VISIBLE);
                            date_range_content.setVisibility(View.GONE);

                            if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            // Type "2" passes the current month as text, so month 4 becomes the
                            // second argument "4".
                            new AttendanceReportLoader().execute("2",month+"");

                        }catch (Exception e){
                            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                //Date Range Radio Button
                date_range_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            overall_rbtn.setChecked(false);
                            month_rbtn.setChecked(false);
                            date_range_rbtn.setChecked(true);
                            month_content.setVisibility(View.GONE);
                            date_range_content.setVisibility(View.VISIBLE);

                            if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            // Type "3" sends both dates as converted by DateUtility.getDateForSQL
                            // from the day/month/year text in the two fields.
                            new AttendanceReportLoader().execute("3",DateUtility.getDateForSQL(from_date.getText().toString(),"/"),DateUtility.getDateForSQL(to_date.getText().toString(),"/"));

                        }catch (Exception e){
                            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                //From Date Control
                from_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final  TextView fromDateTv=from_date;
                        // calender class's instance and get current date , month and year from calender
                        final Calendar c = Calendar.getInstance();
                        // The picker always opens on today's date, not on the date currently shown
                        // in the field.
                        int mYear   = c.get(Calendar.YEAR);  // current year
                        int mMonth  = c.get(Calendar.MONTH); // current month
                        int mDay    = c.get(Calendar.DAY_OF_MONTH); // current day

                        DatePickerDialog datePickerDialog = new DatePickerDialog(StudentReport.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedday) {
                                try {


                                    // The network check comes before the date comparison, so an
                                    // offline user sees the connection message even for a range
                                    // that would be rejected.
                                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                                    Date fromDate,toDate;

                                    // DatePicker months are zero-based, so day 5 with month index
                                    // 2 gives "5/3/" followed by the year, the same day/month/year
                                    // form parsed with "/" elsewhere.
                                    fromDate=DateUtility.getDateFromString((selectedday+"/"+(selectedmonth+1)+"/"+selectedyear),"/");
                                    toDate=DateUtility.getDateFromString(to_date.getText().toString(),"/");

                                    // Equal dates pass, so a one-day range is allowed; the field
                                    // is only updated and the report only fetched when the new
                                    // from date is not after the current to date.
                                    if(fromDate.getTime()<=toDate.getTime()){
                                        fromDateTv.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                                        new AttendanceReportLoader().execute("3",DateUtility.getDateForSQL(fromDateTv.getText().toString(),"/"),DateUtility.getDateForSQL(to_date.getText().toString(),"/"));
                                    }
                                    else{
                                        Toast.makeText(getApplicationContext(),"'From date' can not be after 'to date'",Toast.LENGTH_SHORT).show();
                                    }



                                }catch (Exception e){
                                    Toast.makeText(StudentReport.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                });

                //To Date Controls
                to_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // calender class's instance and get current date , month and year from calender
                        final Calendar c = Calendar.getInstance();
                        int mYear   = c.get(Calendar.YEAR);  // current year
                        int mMonth  = c.get(Calendar.MONTH); // current month
                        int mDay    = c.get(Calendar.DAY_OF_MONTH); // current day

                        DatePickerDialog datePickerDialog = new DatePickerDialog(StudentReport.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int selectedyear, int selectedmonth, int selectedday) {
                                try{

                                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                                    Date fromDate,toDate;

                                    fromDate=DateUtility.getDateFromString(from_date.getText().toString(),"/");
                                    toDate=DateUtility.getDateFromString((selectedday+"/"+(selectedmonth+1)+"/"+selectedyear),"/");
                                    // Mirror of the from-date check: the chosen to date must be on
                                    // or after the from date, otherwise the old value stays and
                                    // only a toast is shown.
                                    if(toDate.getTime()>=fromDate.getTime()){
                                        to_date.setText(selectedday + "/" + (selectedmonth + 1) + "/" + selectedyear);
                                        // Both dates are read back from the fields after the
                                        // update, so the request pairs the new to date with the
                                        // current from date.
                                        new AttendanceReportLoader().execute("3",DateUtility.getDateForSQL(from_date.getText().toString(),"/"),DateUtility.getDateForSQL(to_date.getText().toString(),"/"));
                                    }
                                    else{
                                        Toast.makeText(getApplicationContext(),"'To date can not be before 'from date'",Toast.LENGTH_SHORT).show();
                                    }

                                }catch(Exception e){
                                    Toast.makeText(StudentReport.this,e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                        datePickerDialog.show();
                    }
                });

                //Bar Chart Graph
                bar_chart.setVisibility(View.GONE);
                // Opens StudentAttendanceCharts for the same student, passing on the three extras
                // this activity received.
                bar_chart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       Intent intent=new Intent(StudentReport.this,StudentAttendanceCharts.class);
                        intent.putExtra("std_div_roll_id",std_div_roll_id);
                        intent.putExtra("student_name",student_name);
                        intent.putExtra("roll_no",roll_no);
                        startActivity(intent);
                    }
                });

                //First Time Load Overall Report
                if(!NetworkDetails.isNetworkAvailable(this))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                // The overall report loads on every visit to this tab; when offline, the exception
                // above skips it and the outer catch shows the message, with all controls already
                // wired.
                new AttendanceReportLoader().execute("1");
            }
            else if(tab_no==2){
                final Typeface type = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                //Remarks Report

                //SUBJECT
                if(subject_lists.size()==0){
                    // Subjects are fetched only while subject_lists is empty, so they load once
                    // and are reused on later visits, while a load that added nothing is tried
                    // again next time. The fetch runs while the view below is being built.
                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    // url is a shared field; it is overwritten here and again whenever another
                    // loader needs an endpoint.
                    url= SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_myclass)+getResources().getString(R.string.myclass_get_class_subject_teacher_url);
                    new SubjectLoader().execute(url);
                }



                remarks_report_view = layoutInflater.inflate(R.layout.student_remark_report,null);
                //Controls
                final TextView subject_tv=(TextView)remarks_report_view.findViewById(R.id.subject_tv);
                final RecyclerView remarks_rcv=(RecyclerView) remarks_report_view.findViewById(R.id.remarks_rcv);

                subject_tv.setTypeface(type,Typeface.BOLD);

                // setHasFixedSize tells RecyclerView that content changes won't alter its own
                // size; each subject choice swaps in a whole new adapter.
                remarks_rcv.setHasFixedSize(true);
                remarks_rcv.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));

                report_container.addView(remarks_report_view);

                //Events
                subject_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final Dialog dialog=new Dialog(StudentReport.this);
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_month_picker);

                        TextView title=(TextView)dialog.findViewById(R.id.title_tv);
                        title.setText("Select Subject");
                        title.setTypeface(type,Typeface.BOLD);
                        final ListView subject_lv=(ListView)dialog.findViewById(R.id.month_lv);
                        // ArrayAdapter draws each MySubjectData through its toString(); the list
                        // is taken as it stands when the picker opens, so it shows nothing if
                        // SubjectLoader has not added any entries yet.
                        subject_lv.setAdapter(new ArrayAdapter(getApplicationContext(),R.layout.dialog_month_picker_text,subject_lists));
                        dialog.show();
                        subject_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                try{
                                    // The chosen row index maps straight into subject_lists, which
                                    // the adapter shows in the same order.
                                    subject_tv.setText(subject_lists.get(i).getSubject_name());
                                    dialog.dismiss();

                                    // Old remarks are cleared before the request, so a failed or
                                    // empty fetch leaves an empty list rather than another
                                    // subject's remarks.
                                    remarks_rcv.setAdapter(null);
                                    String url= SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_remark)+getResources().getString(R.string.remarks_get_remark_url);

                                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    // A one-off task built inline so it can reach remarks_rcv; it
                                    // gets the remark endpoint and the chosen subject id, which is
                                    // "0" for the Class Remark entry that loadSubjects puts first.
                                    new AsyncTask<String,Void,String>(){

                                        // This field shadows the picker dialog of the enclosing
                                        // listener, so inside the task the name dialog means the
                                        // loading dialog.
                                        Dialog dialog=new SchoolStuffDialog(StudentReport.this);

                                        @Override
                                        protected void onPreExecute() {
                                            dialog.show();
                                            // Dismissing the loading dialog calls cancel(true); a
                                            // task cancelled while still in the background skips
                                            // onPostExecute, so no remarks are shown.
                                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialogInterface) {
                                                    cancel(true);
                                                }
                                            });
                                        }

                                        @Override
                                        protected String doInBackground(String... params) {
                                            StringBuffer buffer=new StringBuffer("");
                                            try {
                                                HttpClient httpClient = new DefaultHttpClient();
                                                HttpGet httpGet = new HttpGet();
                                                // Builds the query by appending to params[0] in
                                                // place; the values are not encoded, so one that is
                                                // not valid in a URI makes new URI throw, which ends
                                                // with an empty body.
                                                params[0]+="?subjectId="+params[1]+"&stdDivRollId="+std_div_roll_id;
                                                httpGet.setURI(new URI(params[0]));
                                                SchoolStuff.log("remarkstud",""+params[0]);

                                                HttpResponse httpResponse = httpClient.execute(httpGet);
                                                BufferedReader in = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));


                                                String inputline;

                                                // readLine drops line breaks, so the body is
                                                // rejoined as a single line; the JSON parsers below
                                                // do not need them.
                                                while ((inputline = in.readLine()) != null) {
                                                    buffer.append(inputline);
                                                }

                                                in.close();
                                            }
                                            catch(Exception e){

                                                System.out.println(e.getCause());
                                            }
                                            finally{
                                                // Returning from finally means any failure yields
                                                // whatever was read so far, usually an empty string,
                                                // instead of an exception reaching onPostExecute.
                                                return buffer.toString();
                                            }
                                        }

                                        @Override
                                        protected void onPostExecute(String s) {
                                            try{
                                                super.onPostExecute(s);
                                                ArrayList<RemarkShowData> remarkshowdatas=new ArrayList<>();

                                                // An empty or partial body makes new JSONArray throw
                                                // JSONException, which shows the no-connection
                                                // message; a valid empty array shows "No Remark
                                                // Assigned." through the general catch.
                                                JSONArray array=new JSONArray(s);

                                                if(array.length()==0)
                                                    throw new Exception("No Remark Assigned.");

                                                for(int i=0;i<array.length();i++){
                                                    RemarkShowData data=new RemarkShowData();
                                                    JSONObject object=array.getJSONObject(i);
                                                    // URLDecoder.decode turns %XX escapes and + back
                                                    // into text, so "Good%20work+done" becomes "Good
                                                    // work done"; the one-argument form uses the
                                                    // platform default charset.
                                                    data.setRemarks(URLDecoder.decode(object.optString("Remark").toString()));
                                                    data.setDate(object.optString("RemarkDate").toString());

                                                    remarkshowdatas.add(data);
                                                }

                                                RemarksShowAdapter remarksShowAdapter=new RemarksShowAdapter(StudentReport.this,remarkshowdatas);
                                                remarks_rcv.setAdapter(remarksShowAdapter);

                                            }catch(JSONException jsonexception){
                                                Toast.makeText(getApplicationContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
                                            }catch(Exception e){
                                                Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                                            }
                                            // Dismissed after the outcome is known, on success or
                                            // failure, so the loading dialog never outlives the
                                            // parse.
                                            dialog.dismiss();
                                        }
                                    }.execute(url,subject_lists.get(i).getSubject_id());


                                                        }catch(Exception e){
                                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        dialog.setCancelable(true);
                    }
                });




            }
            else if(tab_no==3){
                //Exam Type List

                if(exam_type_list.size()==0){
                    // Exam types follow the same rule as subjects: fetched only while
                    // exam_type_list is empty and reused on later visits.
                    if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                    url= SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_exams)+getResources().getString(R.string.exam_get_exam_type_url);
                    new ExamTypeLoader().execute(url);
                }

                //Results Report
                results_report_view= layoutInflater.inflate(R.layout.student_result_report,null);
                //Controls
                exam_type_tv=(TextView)results_report_view.findViewById(R.id.exam_type_tv);
                // pie_chart now points into the results view, so the next chart drawn lands here.
                pie_chart=(LinearLayout)results_report_view.findViewById(R.id.pie_chart);

                exam_type_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Exam Type
                        final Dialog dialog=new Dialog(StudentReport.this);
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_month_picker);

                        TextView title=(TextView)dialog.findViewById(R.id.title_tv);
                        title.setText("Select Exam Type");

                        final ListView exam_list_lv=(ListView)dialog.findViewById(R.id.month_lv);
                        // Each ExamTypesData is shown through its toString(), in list order, so
                        // the clicked index maps straight back into exam_type_list.
                        exam_list_lv.setAdapter(new ArrayAdapter(getApplicationContext(),R.layout.dialog_month_picker_text,exam_type_list));
                        dialog.show();
                        exam_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                                try{

                                    exam_type_tv.setText(exam_type_list.get(i).getExamType());
                                    dialog.dismiss();

                                    // Overwrites the shared url with the student marks endpoint;
                                    // ResultsReportLoader adds the student key and the chosen exam
                                    // type id as query values.
                                    url= SchoolHelper.teacher_api_path+getResources().getString(R.string.api_exams_url)+getResources().getString(R.string.exam_get_student_marks_new_url);

                                    if(!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                                    new ResultsReportLoader().execute(url,exam_type_list.get(i).getExamTypeId());

                                }catch (Exception e){
                                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        dialog.setCancelable(true);
                    }
                });
                // The results view is added only after its listener is wired; its chart stays
                // empty until an exam type is picked.
                report_container.addView(results_report_view);
            }

        }
        catch(Exception e){
            // The single catch for the whole method, so a failure in any tab branch ends in a
            // toast and leaves whatever was already added to the container.
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    //Get Subject
    private void loadSubjects(String string){
        // Builds the subject picker list from the JSON array. When the array has at least one
        // element, the i == -1 pass adds a synthetic "Class Remark" entry with id "0" first, then
        // every subject whose name is not already present. Names compare without regard to case,
        // so "Maths" then "MATHS" keeps only the first, and a subject named like the synthetic
        // entry is dropped. An empty array adds nothing at all.
        try {
            JSONArray jsonArray = new JSONArray(string);
            if (jsonArray.length() > 0) {
                for (int i = -1; i < jsonArray.length(); i++) {
                    if(i==-1){
                        MySubjectData none = new MySubjectData();
                        none.setSubject_id("0");
                        none.setSubject_name("Class Remark");
                        subject_lists.add(none);
                    }
                    else if (i >= 0) {
                        MySubjectData subjects = new MySubjectData();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (!isSubjectPresent(jsonObject.optString("SubjectName"))) {
                            subjects.setSubject_id(jsonObject.optString("SubjectId").toString());
                            subjects.setSubject_name(jsonObject.optString("SubjectName").toString());
                            subject_lists.add(subjects);
                        }
                    }
                }
            }
        }
        catch (JSONException json) {
            // A body that is not a JSON array, including the empty string from a failed request,
            // lands here with the no-connection message and leaves subject_lists unchanged.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan of subject_lists by name, ignoring case, stopping at the first match; since only
     * new names are added, each name appears at most once.
     */
    private boolean isSubjectPresent(String subject_name){
        boolean present = false;

        for (int i = 0; i < subject_lists.size(); i++) {
            if (subject_lists.get(i).getSubject_name().equalsIgnoreCase(subject_name)) {
                present = true;
                break;
            }
        }
        return present;
    }

    //Load Result Subject
    private void loadResultSubjects(String string){
        // Parses a subject array into the same subject_lists used by the remarks picker, without
        // the duplicate check or the Class Remark entry.
        try{
            JSONArray jsonArray=new JSONArray(string);
            if(jsonArray.length()>0){
                for(int i=1;i<jsonArray.length();i++){
                    if(i<jsonArray.length()) {
                        MySubjectData subjectData = new MySubjectData();
                        JSONObject object=jsonArray.getJSONObject(i);
                        subjectData.setSubject_id(object.optString("SubjectId").toString());
                        subjectData.setSubject_name(object.optString("SubjectName").toString());
                        subject_lists.add(subjectData);
                    }
                }
            }
        }catch(JSONException json){
            Toast.makeText(getApplicationContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    //Load Exam Type
    private void loadExamType(String string){
        // Each element becomes one ExamTypesData; missing keys become empty strings because
        // optString returns "" for them. A failed fetch, with its empty body, shows the
        // no-connection message and leaves exam_type_list empty, so the next visit to the results
        // view fetches again.
        try{
            JSONArray jsonArray=new JSONArray(string);
            for(int i=0;i<jsonArray.length();i++){
                ExamTypesData data=new ExamTypesData();

                JSONObject jsonObject=jsonArray.getJSONObject(i);

                data.setExamType(jsonObject.optString("examtype").toString());
                data.setExamTypeId(jsonObject.optString("examtypeId").toString());

                exam_type_list.add(data);
            }
        }catch (JSONException json){
            Toast.makeText(getApplicationContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

    //Load Report
    private void loadReports(String string){
        try{
            // The old chart is removed first, so a failed parse below leaves the container empty
            // rather than showing the previous report.
            pie_chart.removeAllViews();
            JSONArray array=new JSONArray(string);
            // Only the first object of the array is read; an empty array throws JSONException and
            // shows the no-connection message.
            JSONObject object=array.getJSONObject(0);

            days_count.setText("");

            // A day count of "0" means there is nothing to chart, so only a toast is shown and the
            // chart stays empty.
            if(!object.optString("NoOfDays").toString().equalsIgnoreCase("0")){
                days_count.setText("Total School Days :"+object.optString("NoOfDays").toString());

                //Percentages
                double present_per=0,absent_per=0,late_per=0,halfday_per=0;
                // getDouble and getInt throw JSONException when a key is missing or not numeric,
                // so any absent count or percentage aborts the whole chart with the no-connection
                // message.
                present_per=object.getDouble("P_Percent");
                absent_per=object.getDouble("A_Percent");
                late_per=object.getDouble("L_Percent");
                halfday_per=object.getDouble("HD_Percent");

                int present=0,absent=0,late=0,half_day=0;
                present=object.getInt("P");
                absent=object.getInt("A");
                late=object.getInt("L");
                half_day=object.getInt("HD");

                // A fresh series and renderer on each load keep slices of earlier reports out of
                // this chart.
                mSeries = new CategorySeries("");
                mRenderer = new DefaultRenderer();
                mRenderer.setApplyBackgroundColor(false);
                mRenderer.setLabelsTextSize(16);
                mRenderer.setLegendHeight(0);
                mRenderer.setLabelsColor(Color.parseColor("#359E9D"));
                mRenderer.setAntialiasing(true);
                mRenderer.setZoomEnabled(true);
                mRenderer.setShowLegend(false);

                // The chart view is created before the slices are added but draws from these same
                // series and renderer objects, so later additions still appear; repaint asks it to
                // redraw.
                mChartView= ChartFactory.getPieChartView(getApplicationContext(),mSeries,mRenderer);
                // Each label shows the count while the slice value is the percentage, so P = 18
                // and P_Percent = 90.0 give a slice "18 Present" sized 90; the pie sizes slices by
                // their share of the sum of all values.
                mSeries.add(present+" Present", present_per);
                SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                renderer.setColor(getResources().getColor(R.color.color_atten_present));
                // AChartEngine pairs the n-th series renderer with the n-th slice, so every add to
                // mSeries needs its renderer added in the same order.
                mRenderer.addSeriesRenderer(renderer);
                mChartView.repaint();

                mSeries.add(absent+" Absent", absent_per);
                SimpleSeriesRenderer renderer1 = new SimpleSeriesRenderer();
                renderer1.setColor(getResources().getColor(R.color.color_atten_absent));
                mRenderer.addSeriesRenderer(renderer1);
                mChartView.repaint();

                mSeries.add(late+" Late", late_per);
                SimpleSeriesRenderer renderer2 = new SimpleSeriesRenderer();
                renderer2.setColor(getResources().getColor(R.color.color_atten_late));
                mRenderer.addSeriesRenderer(renderer2);
                mChartView.repaint();

                mSeries.add(half_day+" Half Day", halfday_per);
                SimpleSeriesRenderer renderer3 = new SimpleSeriesRenderer();
                renderer3.setColor(getResources().getColor(R.color.color_atten_halfday));
                mRenderer.addSeriesRenderer(renderer3);
                mChartView.repaint();

                pie_chart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            }
            else{
                Toast.makeText(getApplicationContext(),"No reports found.",Toast.LENGTH_SHORT).show();
                days_count.setText("");
            }
        }
        catch (JSONException json){
            Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    //Load Result Report
    private void loadExamReport(String string){
        try{
            pie_chart.removeAllViews();
            // The result body is a single JSON object; its "Publised" key must equal "1", ignoring
            // case, or the not-published message is shown through the general catch.
            JSONObject total_subject_object=new JSONObject(string);
            if(total_subject_object.optString("Publised").equalsIgnoreCase("1")){
                total_marks=total_subject_object.optString("TotalMarks");
                // MarksObtain is parsed as a float and rounded to a whole number, so "412.6"
                // becomes "413"; a missing value gives "" and parseFloat throws
                // NumberFormatException, which ends in a toast of its message.
                total_marks_obtained=String.valueOf(Math.round(Float.parseFloat(total_subject_object.optString("MarksObtain"))));
                total_per=total_subject_object.optString("Percentage");
                grade=total_subject_object.optString("Grade");

                JSONArray total_subject_info=total_subject_object.getJSONArray("SubjectArrays");
                // A new list per load, so the summary dialog only ever shows the subjects of the
                // latest exam type.
                studentResultReportDatas=new ArrayList<>();
                if(total_subject_info.length()>0){

                    for(int i=0;i<total_subject_info.length();i++){
                        StudentResultReportData studentResultReportData=new StudentResultReportData();

                        JSONObject array=total_subject_info.getJSONObject(i);

                        studentResultReportData.setSubject_name(array.optString("SubjectName"));
                        studentResultReportData.setGrade(array.optString("Grade"));
                        studentResultReportData.setMax_marks(array.optString("TotalMarks"));
                        studentResultReportData.setMarks_obtained(DateUtility.getRoundedValue(array.optString("MarksObtain")));
                        studentResultReportData.setPer(array.optString("Percentage"));

                        studentResultReportDatas.add(studentResultReportData);

                    }

                    mSeries = new CategorySeries("");
                    mRenderer = new DefaultRenderer();
                    mRenderer.setApplyBackgroundColor(false);
                    mRenderer.setLabelsTextSize(16);
                    mRenderer.setLabelsColor(getResources().getColor(R.color.colorPrimaryDark));
                    mRenderer.setAntialiasing(true);
                    mRenderer.setZoomEnabled(true);
                    mRenderer.setShowLegend(false);
                    mRenderer.setFitLegend(true);
                    mRenderer.setClickEnabled(true);
                    mRenderer.setLegendTextSize(25);
                    mRenderer.setChartTitleTextSize(20);

                    mChartView= ChartFactory.getPieChartView(getApplicationContext(),mSeries,mRenderer);
                    for(int i=0;i<studentResultReportDatas.size();i++){
                        // Each slice is the subject's share of the rounded total as a whole
                        // percent: 83 marks out of a total of 413 gives 83*100/413 = 20.1, rounded
                        // to 20. Labels read "<subject> : <grade> Grade". With a total of 0, the
                        // float division yields Infinity or NaN instead of throwing.
                        mSeries.add(studentResultReportDatas.get(i).getSubject_name()+" : "+studentResultReportDatas.get(i).getGrade()+" Grade",Math.round(Float.parseFloat(studentResultReportDatas.get(i).getMarks_obtained())*100/Float.parseFloat(total_marks_obtained)));
                        SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                        // Each slice gets a random opaque colour, so colours change between loads
                        // and two slices can come out alike.
                        Random rand = new Random();
                        renderer.setColor(Color.argb(255,rand.nextInt(256),rand.nextInt(256),rand.nextInt(256)));
                        mRenderer.addSeriesRenderer(renderer);
                        mChartView.repaint();
                    }

                    // Tapping the chart opens the summary dialog, which reads the fields set above
                    // at tap time and so reflects the last loaded exam type.
                    mChartView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(studentResultReportDatas==null || studentResultReportDatas.size()==0)
                                return;
                            //Dialog
                            Dialog dialog=new Dialog(StudentReport.this);
                            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.report_student_result_summary_dialog);
                            //Controls
                            TextView title_tv=(TextView) dialog.findViewById(R.id.title_tv);
                            TextView total_marks_tv=(TextView)dialog.findViewById(R.id.total_marks);
                            TextView grade_tv=(TextView)dialog.findViewById(R.id.grade);
                            // This local TextView shadows the total_per field, so the percentage
                            // text has to be read as StudentReport.this.total_per below.
                            TextView total_per=(TextView)dialog.findViewById(R.id.total_per);
                            RecyclerView grade_rcv=(RecyclerView)dialog.findViewById(R.id.grade_rcv);
                            //Set Value
                            title_tv.setText(exam_type_tv.getText().toString()+" Result Summary");
                            // Shows obtained over maximum marks, such as "413/500", using the
                            // rounded obtained total.
                            total_marks_tv.setText(StudentReport.this.total_marks_obtained+"/"+StudentReport.this.total_marks);
                            grade_tv.setText(StudentReport.this.grade);
                            total_per.setText(StudentReport.this.total_per+"%");

                            //Show Dialog
                            dialog.show();

                            //Subject-wise results
                            grade_rcv.setHasFixedSize(true);
                            grade_rcv.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
                            ReportStudentResultSummaryAdapter reportStudentResultSummaryAdapter=new ReportStudentResultSummaryAdapter(getApplicationContext(),studentResultReportDatas);
                            grade_rcv.setAdapter(reportStudentResultSummaryAdapter);

                            dialog.setCancelable(true);
                        }
                    });

                    pie_chart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

                }else{
                    // A published result with an empty SubjectArrays gets this toast and no chart.
                    Toast.makeText(getApplicationContext(),"No reports found",Toast.LENGTH_SHORT).show();
                }
            }else{
                throw new Exception("Result is not yet published");
            }
        }catch(JSONException json){
            // Here a JSONException, including the one from an empty body after a failed request,
            // reads "No reports found" rather than the connection message used by the attendance
            // parser.
            Toast.makeText(getApplicationContext(),"No reports found",Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    //AsyncTask for Reports
    private class AttendanceReportLoader extends AsyncTask<String,Void,String>{
        /**
         * Each loader owns the loading dialog it creates, and an AsyncTask instance can be
         * executed only once, so every request creates a new loader.
         */
        Dialog dialog=new SchoolStuffDialog(StudentReport.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, by the user or by onPostExecute, calls cancel(true); a task
            // cancelled while still in the background skips onPostExecute and its parsing.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer buffer=new StringBuffer("");
            try
            {
                //Http Client
                HttpClient httpClient=new DefaultHttpClient();
                HttpGet httpGet=new HttpGet();

                //Json URL
                String URL=null;

                //Check Type
                if(params[0].equalsIgnoreCase("1")){
                    // params[0] picks the endpoint: "1" overall, "2" month-wise with params[1] as
                    // the month, "3" date-wise with params[1] and params[2] as the from and to
                    // dates. For example, execute("2","7") requests the month-wise URL with the
                    // student key and month=7.
                    String temp=SchoolHelper.teacher_api_path+getApplicationContext().getResources().getString(R.string.api_tch_reports)+getApplicationContext().getResources().getString(R.string.report_overall_attendance_student_report_url);
                    URL=temp+"?StadDivRollNoId="+std_div_roll_id;
                }
                else if(params[0].equalsIgnoreCase("2")){
                    String temp=SchoolHelper.teacher_api_path+getApplicationContext().getResources().getString(R.string.api_tch_reports)+getApplicationContext().getResources().getString(R.string.report_month_wise_attendance_student_report_url);
                    temp+="?StadDivRollNoId="+std_div_roll_id;
                    URL=temp+"&month="+params[1];
                }
                else if(params[0].equalsIgnoreCase("3")){
                    String temp=SchoolHelper.teacher_api_path+getApplicationContext().getResources().getString(R.string.api_tch_reports)+getApplicationContext().getResources().getString(R.string.report_date_wise_attendance_student_report_url);
                    temp+="?StadDivRollNoId="+std_div_roll_id;
                    temp+="&fromDate="+params[1];
                    URL=temp+"&toDate="+params[2];
                }

                // A type other than "1", "2" or "3" leaves URL null, so new URI throws and the
                // task returns an empty body.
                SchoolStuff.log("report",""+URL);
                httpGet.setURI(new URI(URL));

                //Response
                HttpResponse httpResponse=httpClient.execute(httpGet);
                BufferedReader in=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                //Buffer
                String inputline="";
                while((inputline=in.readLine())!=null){
                    buffer.append(inputline);
                }

                in.close();
            }catch (Exception e){
                System.out.println(e.getCause());
            }finally {
                // Returning from finally hands onPostExecute whatever was read, an empty string
                // after a failure, which loadReports turns into the no-connection toast.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The loading dialog is dismissed before parsing, so any toast raised by loadReports
            // appears over the report itself.
            dialog.dismiss();
            loadReports(s);
        }
    }

    //Subject Loader
    private class SubjectLoader extends AsyncTask<String,Void,String>{
        /**
         * Same request pattern as the attendance loader, with its own loading dialog that cancels
         * the task when dismissed.
         */
        Dialog dialog=new SchoolStuffDialog(StudentReport.this);

        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer buffer=new StringBuffer("");

            try{

                HttpClient httpClient=new DefaultHttpClient();
                HttpGet httpGet=new HttpGet();
                // Subjects are requested by the division id held in Helper, not by the student, so
                // the list covers that division.
                String URL=strings[0]+"?StadDivId="+Helper.getStd_Map_Div_Id();
                Log.e("report_remark",""+URL);
                httpGet.setURI(new URI(URL));

                HttpResponse httpResponse=httpClient.execute(httpGet);

                BufferedReader in=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String inputline="";

                while((inputline=in.readLine())!=null){
                    buffer.append(inputline);
                }
                System.out.println(buffer.toString());
                in.close();
            }catch(Exception exception){
                System.out.println(exception.getCause());
            }finally{
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // The body goes to loadSubjects, which appends to the shared subject_lists that the
            // remarks picker reads.
            loadSubjects(s);
        }
    }

    //Result Subject Loader
    private class ResultSubjectLoader extends AsyncTask<String,Void,String>{

        /**
         * Fetches a subject list by the same division id but hands it to loadResultSubjects
         * instead of loadSubjects.
         */
        Dialog dialog=new SchoolStuffDialog(StudentReport.this);
        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer buffer=new StringBuffer("");
            try{
                HttpClient httpClient=new DefaultHttpClient();
                HttpGet httpGet=new HttpGet();

                String URL=strings[0]+"?StadDivId="+Helper.getStd_Map_Div_Id();

                httpGet.setURI(new URI(URL));

                HttpResponse httpResponse=httpClient.execute(httpGet);
                BufferedReader in=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String inputline="";

                while((inputline=in.readLine())!=null){
                    buffer.append(inputline);
                }

                System.out.println(buffer.toString());

                in.close();

            }catch(Exception e){
                System.out.println(e.getCause());
            }finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Appends the parsed subjects to the same shared subject_lists, after the loading
            // dialog is dismissed.
            loadResultSubjects(s);
        }
    }

    //Exam Type Loader
    private class ExamTypeLoader extends AsyncTask<String,Void,String>{
        Dialog dialog=new SchoolStuffDialog(StudentReport.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer buffer=new StringBuffer("");

            try{
                //Http Client
                HttpClient httpClient=new DefaultHttpClient();

                //Http Get
                HttpGet httpGet=new HttpGet();

                //URL
                String URL=strings[0]+"?standardid="+Helper.getStd_id();
                // Exam types are requested by the standard id held in Helper, so the list is per
                // standard rather than per student.
                httpGet.setURI(new URI(URL));

                //HTTP Reponse
                HttpResponse httpResponse=httpClient.execute(httpGet);
                BufferedReader in=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String inputline="";

                while((inputline=in.readLine())!=null){
                    buffer.append(inputline);
                }

                in.close();
            }catch(Exception e){
                System.out.println(e.getCause());
            }finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Parsing appends to exam_type_list, which the results view's picker reads each time
            // it opens.
            loadExamType(s);
        }
    }

    //Result Loader
    private class ResultsReportLoader extends AsyncTask<String,Void,String>{
        Dialog dialog=new SchoolStuffDialog(StudentReport.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer buffer=new StringBuffer("");

            try{
                //Http Client
                HttpClient httpClient=new DefaultHttpClient();

                //http Get
                HttpGet httpGet=new HttpGet();
                //URL
                String URL=strings[0]+"?StandardDivRollId="+std_div_roll_id+"&examtypeId="+strings[1];
                // The student key and the chosen exam type id go in as query values, so exam type
                // id 3 gives examtypeId=3.
                httpGet.setURI(new URI(URL));
                Log.e("student",""+URL);

                //HTTP Response
                HttpResponse httpResponse=httpClient.execute(httpGet);
                BufferedReader in=new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String inputline="";

                while((inputline=in.readLine())!=null){
                    buffer.append(inputline);
                }

                System.out.println(buffer.toString());
                in.close();
            }catch(Exception e){
                System.out.println(e.getCause());
            }finally{
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // loadExamReport expects one JSON object; a failure above arrives as an empty string
            // and is reported as "No reports found".
            loadExamReport(s);
        }
    }
}
