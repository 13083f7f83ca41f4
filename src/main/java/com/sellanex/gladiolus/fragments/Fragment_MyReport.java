/*
 * Shows a parent's report screen for the selected child. It has three tabs: an attendance pie
 * chart, teacher remarks per subject, and an exam-results pie chart. All three share one container
 * and are rebuilt from scratch each time a tab is chosen. onCreateView binds the views, wires the
 * tab buttons and draws tab 1. Each tab then starts AsyncTask loaders that send GET requests
 * carrying the selected child's IDs from ParentDetails, and pass the response text to a
 * parse-and-draw method on the UI thread. The fields pie_chart, days_count, exam_type_tv, mSeries
 * and mRenderer are shared between the tab builders and the parse methods, so a loader draws into
 * whichever tab layout was inflated most recently, while the subject and exam-type lists are
 * cached and fetched only while empty.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.sellanex.gladiolus.activity.StudentAttendanceCharts;
import com.sellanex.gladiolus.adapter.RemarksShowAdapter;
import com.sellanex.gladiolus.adapter.ReportStudentResultSummaryAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.RemarkShowData;
import com.sellanex.gladiolus.dlogic.StudentResultReportData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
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

public class Fragment_MyReport extends Fragment {

    /**
     * Read only once, for the academic year ID sent with the subject and remark requests in the
     * remarks tab.
     */
    private SharedPreferences sPref;
    private TextView toolbar_title;
    private Button attendance_btn, results_btn, remarks_btn;
    /**
     * Selected tab: 1 is attendance, 2 is remarks, 3 is results. The button handlers set it before
     * toggleTabs and displayReport read it, and its starting value of 1 makes the first
     * displayReport show attendance.
     */
    private int tab_no = 1;
    private View attendance_bar, results_bar, remarks_bar;
    private View attendance_report_view;
    private TextView exam_type_tv;

    /**
     * Overall figures from the latest published result response. They are kept as fields because
     * the chart's click dialog reads them after loadExamReport has returned. total_marks_obtained
     * is stored already rounded to a whole number.
     */
    private String grade,total_per;
    private String total_marks;
    private String total_marks_obtained;

    /**
     * Replaced on every chart draw. AChartEngine pairs the i-th series renderer with the i-th
     * category of the series, so values and renderers must be added in the same order.
     */
    private CategorySeries mSeries;
    private DefaultRenderer mRenderer;
    /**
     * Points at the chart holder of whichever layout displayReport inflated last (attendance or
     * results). loadReports and loadExamReport both clear it and refill it.
     */
    private LinearLayout pie_chart;
    private LinearLayout report_container;
    private GraphicalView mChartView;
    /**
     * Exists only in the attendance layout, where loadReports writes the total number of school
     * days into it.
     */
    private TextView days_count;
    /**
     * Rebuilt from each result response and read by the summary dialog's adapter when the chart is
     * clicked.
     */
    private ArrayList<StudentResultReportData> studentResultReportDatas;

    /**
     * Scratch field reused for the subject-list URL in the remarks tab and for the marks URL in
     * the results tab.
     */
    private String url;
    /**
     * One-based month: Date.getMonth() counts January as 0, so adding 1 gives 1 to 12. That is the
     * value sent as the month query parameter, and month - 1 indexes the month name array.
     */
    int month = new Date().getMonth() + 1;

    private View remarks_report_view, results_report_view;
    /**
     * Filled once by loadExamType and reused on later visits to the results tab. If the fetch
     * fails it stays empty, so the next visit tries again.
     */
    private ArrayList<ExamTypesData> exam_type_list = new ArrayList<>();

    /**
     * Filled by loadSubjects with a synthetic "Class Remark" entry first. While it is empty,
     * building the remarks tab triggers a fetch.
     */
    private ArrayList<MySubjectData> subject_lists = new ArrayList<>();
    /**
     * academic_yearid is read from preferences just before the subject fetch, and both the subject
     * and the remark requests send it.
     */
    int academic_yearid, Academic_year_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order below matters: findComponents assigns the fields that setText,
        // registerEventsForReports and displayReport use. Because tab_no starts at 1,
        // displayReport draws the attendance tab and starts an overall attendance fetch.
        View v = inflater.inflate(R.layout.fragment_my_report, container, false);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_report));
        findComponents(v);
        setText();
        registerEventsForReports();
        displayReport();
        return v;
    }

    /**
     * this method is used to initialize all view components
     */
    private void findComponents(View v) {
        Typeface tf_regular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // Looked up in the host activity's view tree rather than this fragment's layout, so the
        // fragment retitles the activity toolbar. The activity must already contain that view when
        // this runs.
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // The preferences file name comes from a string resource, and the file is opened private
        // to the app.
        sPref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
        attendance_btn = (Button) v.findViewById(R.id.attendance_btn);
        results_btn = (Button) v.findViewById(R.id.results_btn);
        remarks_btn = (Button) v.findViewById(R.id.remarks_btn);
        attendance_btn.setTypeface(tf_regular, Typeface.BOLD);
        remarks_btn.setTypeface(tf_regular, Typeface.BOLD);

        attendance_bar = v.findViewById(R.id.attendance_bar);
        results_bar = v.findViewById(R.id.results_bar);
        remarks_bar = v.findViewById(R.id.remarks_bar);
        report_container = (LinearLayout) v.findViewById(R.id.report_container);
    }




    /**
     * this method is used to set the all text on TextViews
     */
    private void setText() {
        Typeface tf_regular = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_title.setText("My Report");
        toolbar_title.setTypeface(tf_regular);
        toolbar_title.setGravity(Gravity.CENTER);
    }

    /**
     * this method is used to set events on all the buttons
     */
    private void registerEventsForReports() {

        // All three handlers follow the same steps with a different tab number. tab_no must be
        // assigned first, because toggleTabs and displayReport both branch on it.
        attendance_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_no = 1;
                toggleTabs();
                displayReport();
            }
        });

        remarks_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_no = 2;
                toggleTabs();
                displayReport();
            }
        });

        results_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab_no = 3;
                toggleTabs();
                displayReport();
            }
        });
    }

    /**
     * this method is used to toggle the tabs
     */
    private void toggleTabs() {
        // Paints the attendance and remarks tabs in the disabled look, then repaints only the
        // selected one as enabled. For tab 3 neither branch runs, so both stay disabled and the
        // results button is left as it was.
        remarks_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        attendance_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        remarks_btn.setBackgroundColor(getResources().getColor(R.color.disabled_tab_color));
        attendance_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));
        remarks_bar.setBackgroundColor(getResources().getColor(R.color.disabled_tab_text_color_new));

        if (tab_no == 1) {
            attendance_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            attendance_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));
            attendance_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));
        } else if (tab_no == 2) {
            remarks_btn.setTextColor(getResources().getColor(R.color.enabled_tab_text_color));
            remarks_btn.setBackgroundColor(getResources().getColor(R.color.enabled_tab_color_new));

            remarks_bar.setBackgroundColor(getResources().getColor(R.color.enabled_tab_text_color_new));
            // Attendance text goes back to the disabled colour here; its background and bar were
            // already reset above.
            attendance_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));
        }
    }

    /**
     * this method is used to display reports
     */
    private void displayReport() {
        // Any exception thrown inside, including the deliberate no-network exceptions, lands in
        // the catch at the end of this method and is shown as a toast with its message.
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Clearing first means each call replaces the previous tab's layout together with its
            // listeners. pie_chart is reassigned below only for the tabs that have a chart.
            report_container.removeAllViews();
            if (tab_no == 1) {

                // Inflating with a null parent ignores the layout parameters of the XML root; the
                // container's defaults apply when it is added.
                attendance_report_view = inflater.inflate(R.layout.report_student_attendance, null);

                final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

                final TextView month_spinner = (TextView) attendance_report_view.findViewById(R.id.month_spinner);
                final TextView from_tv = (TextView) attendance_report_view.findViewById(R.id.from_tv);
                final TextView to_tv = (TextView) attendance_report_view.findViewById(R.id.to_tv);
                final ImageView bar_chart_view = (ImageView) attendance_report_view.findViewById(R.id.bar_chart);
               // The layout is attached before the remaining lookups. Those lookups search
               // attendance_report_view directly, so the order does not affect them, but if the
               // network check at the end throws, the layout stays on screen without data.
               report_container.addView(attendance_report_view);

                final RadioButton overall_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.overall_rbtn);
                final RadioButton month_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.month_rbtn);
                final RadioButton date_range_rbtn = (RadioButton) attendance_report_view.findViewById(R.id.date_range_rbtn);

                overall_rbtn.setTypeface(text_font);
                month_rbtn.setTypeface(text_font);
                date_range_rbtn.setTypeface(text_font);
                from_tv.setTypeface(text_font);
                to_tv.setTypeface(text_font);


                final TextView present_header_tv = (TextView) attendance_report_view.findViewById(R.id.present_header);
                final TextView absent_header_tv = (TextView) attendance_report_view.findViewById(R.id.absent_header);
                final TextView late_header_tv = (TextView) attendance_report_view.findViewById(R.id.late_header);
                final TextView half_day_header_tv = (TextView) attendance_report_view.findViewById(R.id.half_day_header);

                present_header_tv.setTypeface(text_font);
                absent_header_tv.setTypeface(text_font);
                late_header_tv.setTypeface(text_font);
                half_day_header_tv.setTypeface(text_font);

                days_count = (TextView) attendance_report_view.findViewById(R.id.days_count);

                final TextView from_date = (TextView) attendance_report_view.findViewById(R.id.from_date);
                // The range defaults to the current month. The picker handlers below write and
                // parse these fields as day/month/year text separated by "/", so both fields are
                // treated in that form.
                from_date.setText(DateUtility.getFirstDayOfMonth());
                from_date.setTypeface(text_font);

                final TextView to_date = (TextView) attendance_report_view.findViewById(R.id.to_date);
                to_date.setText(DateUtility.getLastDayOfMonth());
                to_date.setTypeface(text_font);

                final LinearLayout date_range_content = (LinearLayout) attendance_report_view.findViewById(R.id.date_range_content);
                final LinearLayout month_content = (LinearLayout) attendance_report_view.findViewById(R.id.month_content);


                pie_chart = (LinearLayout) attendance_report_view.findViewById(R.id.pie_chart);

                final String months[] = getContext().getResources().getStringArray(R.array.month_array);
                // Recomputed every time the tab is built, so a month chosen earlier is forgotten
                // and the label restarts at the current month. For example, in March getMonth()
                // returns 2, month becomes 3 and the third entry of month_array is shown.
                month = new Date().getMonth() + 1;
                month_spinner.setText("Selected Month : " + months[month - 1]);
                month_spinner.setTypeface(text_font);
                // Both option panels start hidden, which matches the overall-mode fetch started at
                // the end of this branch.
                date_range_content.setVisibility(View.GONE);
                month_content.setVisibility(View.GONE);

                month_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reuses the generic dialog_month_picker layout as a plain list dialog.
                        // Choosing row p (zero-based) stores month p + 1 and refetches at once in
                        // mode "2", so tapping the first row sends month=1.
                        final Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);

                        TextView title_tv_view = (TextView) d.findViewById(R.id.title_tv);
                        title_tv_view.setText("Select Month");
                        title_tv_view.setTypeface(text_font);

                        ListView month_lv_view = (ListView) d.findViewById(R.id.month_lv);
                        month_lv_view.setAdapter(new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, months));
                        d.show();

                        month_lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    month_spinner.setText("Selected Month : " + months[position]);
                                    month_spinner.setTypeface(text_font);
                                    month = position + 1;
                                    d.dismiss();
                                    new AttendanceReportLoader().execute("2", month + "");
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        d.setCancelable(true);

                    }
                });

                overall_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each option handler unchecks the other two buttons itself, shows only
                        // its own panel, and refetches using its mode code: "1" for overall, "2"
                        // for month, "3" for a from/to range.
                        overall_rbtn.setChecked(true);
                        month_rbtn.setChecked(false);
                        date_range_rbtn.setChecked(false);

                        month_content.setVisibility(View.GONE);
                        date_range_content.setVisibility(View.GONE);
                        new AttendanceReportLoader().execute("1");
                    }
                });

                month_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        overall_rbtn.setChecked(false);
                        month_rbtn.setChecked(true);
                        date_range_rbtn.setChecked(false);

                        month_content.setVisibility(View.VISIBLE);
                        date_range_content.setVisibility(View.GONE);

                        // Sends the month field, which holds the month last chosen in this tab or
                        // else the current month.
                        new AttendanceReportLoader().execute("2", month + "");
                    }
                });

                final RadioButton date_range_button = date_range_rbtn;
                date_range_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        overall_rbtn.setChecked(false);
                        month_rbtn.setChecked(false);
                        date_range_button.setChecked(true);

                        month_content.setVisibility(View.GONE);
                        date_range_content.setVisibility(View.VISIBLE);
                        // The range is read from the two date fields at click time, and each date
                        // is converted with DateUtility.getDateForSQL before being sent as
                        // fromdate and todate.
                        new AttendanceReportLoader().execute("3",
                                DateUtility.getDateForSQL(from_date.getText().toString(), "/"),
                                DateUtility.getDateForSQL(to_date.getText().toString(), "/"));
                    }
                });

                from_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker always opens on today's date, not on the date already shown
                        // in the field.
                        final Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // DatePicker months are zero-based, so 1 is added; day 5 with
                                // monthOfYear 2 becomes "5/3/" followed by the year. The new from
                                // date is accepted only if it is not after the current to date,
                                // and equal dates pass because the test uses <=. On rejection the
                                // field keeps its old value and no request is sent.
                                Date fromdate = DateUtility.getDateFromString(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "/");
                                Date todate = DateUtility.getDateFromString(to_date.getText().toString(), "/");
                                if (fromdate.getTime() <= todate.getTime()) {
                                    from_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    from_date.setTypeface(text_font);

                                    new AttendanceReportLoader().execute("3",
                                            DateUtility.getDateForSQL(from_date.getText().toString(), "/"),
                                            DateUtility.getDateForSQL(to_date.getText().toString(), "/"));

                                } else {
                                    Toast.makeText(getContext(), "'From date' can not be after 'to date'", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, mYear, mMonth, mDay);


                        fromDatePickerDialog.show();
                    }
                });

                to_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog toDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Mirrors the from-date check: the new to date must not be earlier
                                // than the from date, and a range of a single day is allowed.
                                Date fromdate = DateUtility.getDateFromString(from_date.getText().toString(), "/");
                                Date todate = DateUtility.getDateFromString(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year, "/");
                                if (todate.getTime() >= fromdate.getTime()) {
                                    to_date.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                                    to_date.setTypeface(text_font);

                                    new AttendanceReportLoader().execute("3",
                                            DateUtility.getDateForSQL(from_date.getText().toString(), "/"),
                                            DateUtility.getDateForSQL(to_date.getText().toString(), "/"));
                                } else {
                                    Toast.makeText(getContext(), "'To date' can not be before 'from date'", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                        toDatePickerDialog.show();
                    }
                });

                bar_chart_view.setVisibility(View.GONE);
                bar_chart_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), StudentAttendanceCharts.class);
                        // The chart activity receives the selected child's roll ID, name and roll
                        // number, all read at click time, so it follows the child selected at that
                        // moment.
                        i.putExtra("std_div_roll_id", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                        i.putExtra("student_name", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name());
                        i.putExtra("roll_no", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getRoll_no());
                        startActivity(i);
                    }
                });

                // The initial load for this tab uses overall mode. Without a network the exception
                // is caught at the end of displayReport and shown as a toast, leaving the freshly
                // added attendance layout empty.
                if (NetworkDetails.isNetworkAvailable(getContext())) {
                    new AttendanceReportLoader().execute("1");
                } else {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
            } else if (tab_no == 2) {

                // Subjects are fetched only while the cached list is empty. The academic year
                // defaults to 0 when the preference is missing. The fetch is asynchronous, so the
                // list can still be empty if the user taps the subject field right away.
                if (subject_lists.size() == 0) {
                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                        academic_yearid = sPref.getInt("Academic_year_id", 0);
                        url = SchoolHelper.parent_api_path
                                + getResources().getString(R.string.api_ptmyclass)
                                + getResources().getString(R.string.myclass_get_class_subject_teacher_with_academics_url);
                        new SubjectLoader().execute(url);
                    } else {
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                }

                final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                remarks_report_view = inflater.inflate(R.layout.student_remark_report, null);
                final TextView subject_tv = (TextView) remarks_report_view.findViewById(R.id.subject_tv);
                final RecyclerView remarks_rcv = (RecyclerView) remarks_report_view.findViewById(R.id.remarks_rcv);

                subject_tv.setTypeface(text_font, Typeface.BOLD);
                remarks_rcv.setHasFixedSize(true);
                remarks_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                // The dialog lists subject_lists through an ArrayAdapter, which shows each
                // element's toString(). The tapped row's name goes into subject_tv and its subject
                // ID is sent with the remark request.
                subject_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);

                        TextView title_tv_view = (TextView) d.findViewById(R.id.title_tv);
                        title_tv_view.setText("Select Subject");
                        title_tv_view.setTypeface(text_font);

                        ListView month_lv_view = (ListView) d.findViewById(R.id.month_lv);
                        month_lv_view.setAdapter(new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, subject_lists));
                        d.show();

                        month_lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                try {
                                    subject_tv.setText(subject_lists.get(position1).getSubject_name());
                                    subject_tv.setTypeface(text_font);
                                    d.dismiss();

                                    // Clearing the list before the request means a failed fetch
                                    // leaves it empty instead of showing the previous subject's
                                    // remarks.
                                    remarks_rcv.setAdapter(null);
                                    String url = SchoolHelper.parent_api_path
                                            + getResources().getString(R.string.api_ptremark)
                                            + getResources().getString(R.string.api_remark_student_with_academics_url);
                                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                                        // Same request pattern as the named loaders, but run with
                                        // (url, subject ID), so the "Class Remark" entry sends
                                        // subject ID "0". Unlike those loaders, it dismisses its
                                        // own progress dialog only after parsing, on both the
                                        // success and the error paths.
                                        new AsyncTask<String, Void, String>() {
                                            Dialog dialog = new SchoolStuffDialog(getContext());

                                            @Override
                                            protected void onPreExecute() {
                                                dialog.show();
                                                // Dismissing the progress dialog cancels the task,
                                                // and a cancelled AsyncTask does not call
                                                // onPostExecute.
                                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        cancel(true);
                                                    }
                                                });
                                            }


                                            @Override
                                            protected String doInBackground(String... args) {
                                                StringBuffer wsResponse = new StringBuffer("");
                                                try {
                                                    HttpClient httpClient = new DefaultHttpClient();
                                                    HttpGet httpGet = new HttpGet();
                                                    // The query is built by plain concatenation, with
                                                    // parameter names taken from RemarkShowData
                                                    // constants and the child's roll ID read at request
                                                    // time. If the values make the URI invalid, new URI
                                                    // throws, the catch swallows it and an empty string
                                                    // is returned.
                                                    args[0] = args[0] + "?"
                                                            + RemarkShowData.sub_id_params + "=" + args[1] + "&"
                                                            + RemarkShowData.std_div_roll_id_params + "=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id() + "&"
                                                            + RemarkShowData.academic_yearid + "=" + academic_yearid;

                                                    httpGet.setURI(new URI(args[0]));
                                                    Log.e("Remarks", " " + args[0]);
                                                    HttpResponse httpResponse = httpClient.execute(httpGet);
                                                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                                                            httpResponse.getEntity().getContent()));
                                                    String line;
                                                    while ((line = reader.readLine()) != null) {
                                                        wsResponse.append(line);
                                                    }
                                                    reader.close();
                                                } catch (Exception ex) {
                                                    // Only the cause is printed. The return inside
                                                    // finally hands back whatever text was read before
                                                    // the failure, often an empty string, which then
                                                    // fails JSON parsing in onPostExecute.
                                                    System.out.println(ex.getCause());
                                                } finally {
                                                    return wsResponse.toString();
                                                }
                                            }

                                            @Override
                                            protected void onPostExecute(String result) {
                                                try {
                                                    super.onPostExecute(result);
                                                    ArrayList<RemarkShowData> remarkShowDatas = new ArrayList<>();
                                                    // The response must be a JSON array. An empty or
                                                    // non-array response throws JSONException and shows
                                                    // the no-internet toast, while an empty array
                                                    // becomes the "No Remark Assigned." toast through
                                                    // the generic catch.
                                                    JSONArray remark_array = new JSONArray(result);
                                                    if (remark_array.length() != 0) {
                                                        for (int i = 0; i < remark_array.length(); i++) {
                                                            RemarkShowData rsData = new RemarkShowData();
                                                            JSONObject object = remark_array.getJSONObject(i);
                                                            // Each remark is URL-decoded with the
                                                            // single-argument URLDecoder.decode, which also
                                                            // turns '+' into a space. The remark date is kept as
                                                            // raw text.
                                                            rsData.setRemarks(URLDecoder.decode(object.optString("Remark").toString()));
                                                            rsData.setDate(object.optString("RemarkDate").toString());
                                                            remarkShowDatas.add(rsData);
                                                        }
                                                        RemarksShowAdapter adapter = new RemarksShowAdapter(getContext(), remarkShowDatas);
                                                        remarks_rcv.setAdapter(adapter);
                                                    } else {
                                                        throw new Exception("No Remark Assigned.");
                                                    }
                                                } catch (JSONException jex) {
                                                    Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                                                } catch (Exception ex) {
                                                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                                dialog.dismiss();
                                            }
                                        }.execute(url, subject_lists.get(position1).getSubject_id());
                                    } else {
                                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        d.setCancelable(true);
                    }
                });

                report_container.addView(remarks_report_view);

            } else if (tab_no == 3) {
                // The network check aborts the tab only when exam types are not cached yet. With a
                // cached list the tab is built even offline, and the network is checked again when
                // an exam type is chosen.
                if (exam_type_list.size() == 0 && !NetworkDetails.isNetworkAvailable(getContext())) {
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                }
                if (exam_type_list.size() == 0)
                    new ExamTypeLoader().execute(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) + getResources().getString(R.string.exam_get_exam_type_url));
                results_report_view = inflater.inflate(R.layout.student_result_report, null);
                exam_type_tv = (TextView) results_report_view.findViewById(R.id.exam_type_tv);
                // Reassigning these fields to the results layout makes loadExamReport draw into
                // this holder. The summary dialog later uses exam_type_tv's text as its title.
                pie_chart = (LinearLayout) results_report_view.findViewById(R.id.pie_chart);
                exam_type_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog d = new Dialog(getContext());
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.dialog_month_picker);

                        TextView title_tv_view = (TextView) d.findViewById(R.id.title_tv);
                        title_tv_view.setText("Select Exam Type");


                        ListView month_lv_view = (ListView) d.findViewById(R.id.month_lv);
                        // Rows show each ExamTypesData's toString(). The tapped row's getExamType
                        // text is displayed and its ID is sent as examtypeId.
                        month_lv_view.setAdapter(new ArrayAdapter(getContext(), R.layout.dialog_month_picker_text, exam_type_list));
                        d.show();

                        month_lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    exam_type_tv.setText(exam_type_list.get(position).getExamType());
                                    d.dismiss();

                                    url = SchoolHelper.teacher_api_path
                                            + getResources().getString(R.string.api_tch_exams)
                                            + getResources().getString(R.string.exam_get_student_marks_new_url);

                                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                                        ResultsReportLoader resultsReportLoader = new ResultsReportLoader();
                                        resultsReportLoader.execute(url, exam_type_list.get(position).getExamTypeId());
                                    } else {
                                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    }
                                } catch (Exception e) {
                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        d.setCancelable(true);
                    }
                });
                report_container.addView(results_report_view);
                Toast.makeText(getActivity(),"No Record Found",Toast.LENGTH_SHORT).show();
            }

        } catch (
                Exception e
                )

        {
            // Shared handler for every failure in the three tab builders, including the no-network
            // exceptions thrown on purpose above.
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * this class is subject loader
     */
    private class SubjectLoader extends AsyncTask<String, Void, String> {
        /**
         * Created when the loader object is constructed, so the fragment must be attached to a
         * context at that moment.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... args) {
            StringBuffer wsResponse = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();  // create an HTTP client
                HttpGet httpGet = new HttpGet();    // define the HTTP request
                // The request identifies the class by the selected child's standard-division ID
                // plus academic_yearid, which displayReport set just before starting this task.
                String std_div_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                args[0] = args[0] + "?" + "StdDivId" + "=" + std_div_id;
                args[0] = args[0] + "&academic_yearid" + "=" + academic_yearid;
                httpGet.setURI(new URI(args[0]));
                Log.e("subjects", " " + args[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet); // make the request
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    wsResponse.append(line);
                }
                System.out.println(wsResponse.toString());
                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                // Returns the partial or empty text even after a failure, leaving loadSubjects to
                // reject it through JSON parsing.
                return wsResponse.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is dismissed before parsing, so a parse failure shows its toast
            // without the dialog on screen.
            dialog.dismiss();
            loadSubjects(result);
        }
    }

    /**
     * @param response to load subjects
     */
    private void loadSubjects(String response) {
        try {
            // Only a non-empty array adds entries. The i == -1 pass prepends a synthetic "Class
            // Remark" entry with ID "0" once per fetch; after that, each server subject is added
            // unless its name is already in the list, compared without case. For example, a
            // response of Math, math and Science yields Class Remark, Math and Science.
            JSONArray subjects = new JSONArray(response);
            if (subjects.length() > 0) {
                for (int i = -1; i < subjects.length(); i++) {
                    if (i == -1) {
                        MySubjectData subjectData = new MySubjectData();
                        subjectData.setSubject_id("0");
                        subjectData.setSubject_name("Class Remark");
                        subject_lists.add(subjectData);
                    } else if (i >= 0) {
                        MySubjectData subjectData = new MySubjectData();
                        JSONObject subject = subjects.getJSONObject(i);
                        if (!isSubjectPresent(subject.optString("Subject"))) {
                            subjectData.setSubject_id(subject.optString("SubjectId").toString());
                            subjectData.setSubject_name(subject.optString("Subject").toString());
                            subject_lists.add(subjectData);
                        }
                    }
                }
            }
        } catch (JSONException jex) {
            // A malformed or empty response shows the no-internet toast. The list stays empty, or
            // holds whatever was added before the failure, and an empty list makes the next
            // remarks-tab build fetch again.
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * @param subName
     * @return to check for duplicate subject
     */
    private boolean isSubjectPresent(String subName) {
        // Linear scan of subject_lists comparing names without case. Because the synthetic "Class
        // Remark" entry is already in the list, a server subject with that name is skipped as
        // well.
        boolean flag = false;
        for (int i = 0; i < subject_lists.size(); i++) {
            if (subject_lists.get(i).getSubject_name().equalsIgnoreCase(subName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * this class will load all the exam type from the server
     */
    private class ExamTypeLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... args) {
            StringBuffer wsResponse = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();  // create an HTTP client
                HttpGet httpGet = new HttpGet();    // define the HTTP request
                // The exam types are filtered by the selected child's standard ID, read when the
                // request runs.
                args[0] = args[0] + "?standardid=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_id();
                Log.e("testloader",""+args[0]);
                httpGet.setURI(new URI(args[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet); // make the request
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    wsResponse.append(line);
                }
                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return wsResponse.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismisses the progress dialog before parsing, as the other named loaders do.
            dialog.dismiss();
            loadExamType(result);
        }
    }

    /**
     * @param response to load exam types
     */
    private void loadExamType(String response) {
        try {
            // Each element contributes its "examtype" text and "examtypeId", both read with
            // optString, so a missing key becomes an empty string. Items are appended with no
            // duplicate check; the callers start this load only when the list is empty. On a
            // JSONException any items parsed so far are kept and a toast is shown.
            JSONArray exam_types = new JSONArray(response);
            int exam_length = exam_types.length();
            for (int i = 0; i < exam_length; i++) {
                ExamTypesData examTypesData = new ExamTypesData();
                JSONObject examType = exam_types.getJSONObject(i);
                examTypesData.setExamType(examType.optString("examtype").toString());
                examTypesData.setExamTypeId(examType.optString("examtypeId").toString());
                exam_type_list.add(examTypesData);
            }
        } catch (JSONException jex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * this class will get data from the server
     */
    private class AttendanceReportLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... args) {
            StringBuffer wsResponse = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();  // create an HTTP client
                HttpGet httpGet = new HttpGet();    // define the HTTP request
                // All three modes call the same attendance endpoint with the child's roll ID, and
                // the mode only decides the extra parameters: "1" adds none, "2" adds month from
                // args[1], and "3" adds fromdate and todate from args[1] and args[2].
                // equalsIgnoreCase on digit strings behaves like equals.
                String params = null;
                if (args[0].equalsIgnoreCase("1")) {
                    params = SchoolHelper.parent_api_path
                            + getContext().getResources().getString(R.string.api_ptreport)
                            + getContext().getResources().getString(R.string.report_attendance_student_url);

                    params = params + "?StdDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                } else if (args[0].equalsIgnoreCase("2")) {
                    params = SchoolHelper.parent_api_path
                            + getContext().getResources().getString(R.string.api_ptreport)
                            + getContext().getResources().getString(R.string.report_attendance_student_url);

                    params = params + "?StdDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                    params = params + "&month=" + args[1];
                } else if (args[0].equalsIgnoreCase("3")) {
                    params = SchoolHelper.parent_api_path
                            + getContext().getResources().getString(R.string.api_ptreport)
                            + getContext().getResources().getString(R.string.report_attendance_student_url);

                    params = params + "?StdDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                    params = params + "&fromdate=" + args[1];
                    params = params + "&todate=" + args[2];
                }
                httpGet.setURI(new URI(params));
                SchoolStuff.log("attreport", "" + params);
                Log.e("attreport", " " + params);
                HttpResponse httpResponse = httpClient.execute(httpGet); // make the request
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    wsResponse.append(line);
                }
                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return wsResponse.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Parsing runs on the UI thread after the dialog is closed, and draws into the current
            // pie_chart and days_count fields.
            loadReports(result);
        }
    }


    /**
     * this method is used to load reports
     * @param response
     */
    private void loadReports(String response) {
        try {
            // The old chart is removed before parsing, so no chart from an earlier range remains
            // even when the new response is empty or invalid.
            pie_chart.removeAllViews();
            final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            JSONObject attendance = new JSONObject(response);
            days_count.setText("");
            // optString returns an empty string for a missing key, which is not "0". A response
            // without NoOfDays therefore enters this branch, getDouble then throws a
            // JSONException, and the no-internet toast is shown.
            if (!attendance.optString("NoOfDays").toString().equalsIgnoreCase("0")) {

                days_count.setText("Total School Days :" + attendance.optString("NoOfDays").toString());
                days_count.setTypeface(text_font);

                // Slice sizes come from the percentages, while day counts appear only in the
                // labels. For example, P of 18 with P_Percent of 90 adds a slice labelled "18
                // Present" with value 90. getDouble and getInt throw when a key is missing.
                double p_per = attendance.getDouble("P_Percent");
                double a_per = attendance.getDouble("A_Percent");
                double l_per = attendance.getDouble("L_Percent");
                double hd_per = attendance.getDouble("HD_Percent");

                int p_days = attendance.getInt("P");
                int a_days = attendance.getInt("A");
                int l_days = attendance.getInt("L");
                int hd_days = attendance.getInt("HD");

                mSeries = new CategorySeries("");
                mRenderer = new DefaultRenderer();
                mRenderer.setApplyBackgroundColor(false);
                mRenderer.setLabelsTextSize(16);
                mRenderer.setLegendHeight(0);
                mRenderer.setLabelsColor(Color.parseColor("#359E9D"));
                mRenderer.setAntialiasing(true);
                mRenderer.setZoomEnabled(true);
                mRenderer.setShowLegend(false);

                // The chart view is created before any slice exists. It holds the mSeries and
                // mRenderer objects, so values added afterwards are drawn, and each add is
                // followed by repaint. Adding the four colour renderers in the same order as the
                // four values gives each slice its intended colour.
                mChartView = ChartFactory.getPieChartView(getContext(), mSeries, mRenderer);

                mSeries.add(p_days + " Present", p_per);
                SimpleSeriesRenderer mRenderer1 = new SimpleSeriesRenderer();
                mRenderer1.setColor(getContext().getResources().getColor(R.color.color_atten_present));
                mRenderer.addSeriesRenderer(mRenderer1);
                mChartView.repaint();

                mSeries.add(a_days + " Absent", a_per);
                SimpleSeriesRenderer mRenderer2 = new SimpleSeriesRenderer();
                mRenderer2.setColor(getContext().getResources().getColor(R.color.color_atten_absent));
                mRenderer.addSeriesRenderer(mRenderer2);
                mChartView.repaint();

                mSeries.add(l_days + " Late", l_per);
                SimpleSeriesRenderer mRenderer3 = new SimpleSeriesRenderer();
                mRenderer3.setColor(getContext().getResources().getColor(R.color.color_atten_late));
                mRenderer.addSeriesRenderer(mRenderer3);
                mChartView.repaint();

                mSeries.add(hd_days + " Half Day", hd_per);
                SimpleSeriesRenderer mRenderer4 = new SimpleSeriesRenderer();
                mRenderer4.setColor(getContext().getResources().getColor(R.color.color_atten_halfday));
                mRenderer.addSeriesRenderer(mRenderer4);

                mChartView.repaint();

                // The chart fills its holder in both directions.
                pie_chart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                Toast.makeText(getContext(), "No reports found.", Toast.LENGTH_SHORT).show();
                days_count.setText("");
            }
        } catch (JSONException jex) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * this class will load data from the server
     */
    private class ResultsReportLoader extends AsyncTask<String, Void, String> {
        /**
         * Created when the loader is constructed, so the fragment must be attached at that point.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... args) {
            StringBuffer wsResponse = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();  // create an HTTP client
                HttpGet httpGet = new HttpGet();    // define the HTTP request
                // Marks are requested for the selected child's roll ID and the chosen exam type ID
                // passed as args[1].
                args[0] = args[0] + "?StandardDivRollId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id() + "&examtypeId=" + args[1];

                Log.e("report",""+args[0]);
                httpGet.setURI(new URI(args[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet); // make the request
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    wsResponse.append(line);
                }
                System.out.println(wsResponse.toString());
                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return wsResponse.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The dialog is dismissed before parsing; loadExamReport reports its own failures as
            // toasts.
            loadExamReport(result);
        }
    }

    /**
     * @param response to load exam reports
     */
    private void loadExamReport(String response) {
        try {
            // Clearing first removes any earlier exam's chart, even if this response turns out to
            // be unpublished or invalid.
            pie_chart.removeAllViews();
            JSONObject examResponse = new JSONObject(response);
            // Only the value "1" under the "Publised" key counts as published. Any other value,
            // including a missing key, throws "Result is not yet published", which the last catch
            // shows as a toast.
            if (examResponse.optString("Publised").equalsIgnoreCase("1")) {
                total_marks = examResponse.optString("TotalMarks");
                // The overall marks are parsed as a float and rounded, so "179.6" is stored as
                // "180". A missing value gives an empty string, and the resulting
                // NumberFormatException is caught by the generic catch, which shows its message.
                total_marks_obtained = String.valueOf(Math.round(Float.parseFloat(examResponse.optString("MarksObtain"))));
                total_per = examResponse.optString("Percentage");
                grade = examResponse.optString("Grade");

                // getJSONArray throws a JSONException when the key is absent, which leads to the
                // "No reports found" toast.
                JSONArray subjects = examResponse.getJSONArray("SubjectArrays");

                // A new list is built per response, so the summary dialog always shows the latest
                // exam only.
                studentResultReportDatas = new ArrayList<>();
                int success = subjects.length();
                if (success > 0) {
                    for (int i = 0; i < success; i++) {
                        StudentResultReportData studentResultReportData = new StudentResultReportData();
                        JSONObject report_body = subjects.getJSONObject(i);
                        studentResultReportData.setSubject_name(report_body.optString("SubjectName"));
                        studentResultReportData.setGrade(report_body.optString("Grade"));
                        studentResultReportData.setMax_marks(report_body.optString("TotalMarks"));
                        studentResultReportData.setMarks_obtained(DateUtility.getRoundedValue(report_body.optString("MarksObtain")));
                        studentResultReportData.setPer(report_body.optString("Percentage"));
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
                    mChartView = ChartFactory.getPieChartView(getContext(), mSeries, mRenderer);

                    // Each slice is one subject's marks as a share of the rounded overall marks.
                    // With 45 marks out of 180 overall, 45 * 100 / 180 gives 25.0, which rounds to
                    // 25. The float numerator makes the division fractional before rounding.
                    // Labels take the form "subject : grade Grade".
                    for (int i = 0; i < studentResultReportDatas.size(); i++) {
                        mSeries.add(studentResultReportDatas.get(i).getSubject_name() + " : " + studentResultReportDatas.get(i).getGrade() + " Grade",
                                Math.round(Float.parseFloat(studentResultReportDatas.get(i).getMarks_obtained()) * 100 / Math.round(Float.parseFloat(total_marks_obtained))));
                        SimpleSeriesRenderer mRenderer1 = new SimpleSeriesRenderer();
                        // Each slice gets a random opaque colour on every draw, so colours change
                        // between loads and two slices can happen to look alike.
                        Random rnd = new Random();
                        mRenderer1.setColor(Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)));
                        mRenderer.addSeriesRenderer(mRenderer1);
                        mChartView.repaint();
                    }
                    mChartView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the chart opens a summary built from the fields set by this
                            // response. The guard skips the dialog when the subject list is
                            // missing or empty.
                            if (studentResultReportDatas != null && studentResultReportDatas.size() != 0) {
                                final Dialog d = new Dialog(getContext());
                                d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                d.setContentView(R.layout.report_student_result_summary_dialog);

                                TextView title_tv_view = (TextView) d.findViewById(R.id.title_tv);
                                TextView total_marks_tv = (TextView) d.findViewById(R.id.total_marks);
                                TextView grade_tv = (TextView) d.findViewById(R.id.grade);
                                TextView total_per_tv = (TextView) d.findViewById(R.id.total_per);

                                RecyclerView grade_rcv = (RecyclerView) d.findViewById(R.id.grade_rcv);
                                // The title reuses the exam type text chosen in this tab, and the
                                // totals are shown as obtained/maximum, for example "180/200".
                                title_tv_view.setText(exam_type_tv.getText().toString()+" Result Summary");
                                total_marks_tv.setText(total_marks_obtained+"/"+total_marks);
                                grade_tv.setText(grade);
                                total_per_tv.setText(total_per+"%");
                                d.show();

                                grade_rcv.setHasFixedSize(true);
                                grade_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                                ReportStudentResultSummaryAdapter reportStudentResultSummaryAdapter = new ReportStudentResultSummaryAdapter(getContext(), studentResultReportDatas);
                                // Lists one row per subject from studentResultReportDatas in
                                // response order.
                                grade_rcv.setAdapter(reportStudentResultSummaryAdapter);

                                d.setCancelable(true);
                            }
                        }
                    });
                    pie_chart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                } else {
                    // A published result with an empty subject array draws no chart, so the
                    // chart's click handler is never attached.
                    Toast.makeText(getContext(), "No reports found", Toast.LENGTH_SHORT).show();
                }
            } else {
                throw new Exception("Result is not yet published");
            }
        } catch (JSONException jex) {
            // Invalid or non-object JSON, or a missing subject array, is reported as "No reports
            // found" rather than as a network problem.
            Toast.makeText(getContext(), "No reports found", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
