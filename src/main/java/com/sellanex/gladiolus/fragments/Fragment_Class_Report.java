/*
 * Shows a class teacher's reports for one selected class: an attendance pie chart filtered
 * overall, by month or by date range, a remark list per subject, and an exam-results branch with a
 * grade pie chart. onCreateView wires the views and calls displayReport, which rebuilds
 * report_container for the current tab_no and starts AsyncTask loaders. Each loader takes the
 * selected class from Teacher.getClassTeacherClassDatas() at selected_std_div_index, adds its id
 * to a GET URL, and reads the body as text. It then hands the text to a load method that parses
 * the JSON on the UI thread. The loaders and pickers share subject_lists, exam_type_list,
 * pie_chart and the chart fields.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.sellanex.gladiolus.activity.ClassAttendanceCharts;
import com.sellanex.gladiolus.adapter.ReportRemarkAdapter;
import com.sellanex.gladiolus.adapter.ReportResultSummaryAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.GradeData;
import com.sellanex.gladiolus.dlogic.MySubjectData;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.dlogic.ReportRemarkData;
import com.sellanex.gladiolus.dlogic.Teacher;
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

public class Fragment_Class_Report extends Fragment {
    private LinearLayout assign_layout;
    /**
     * Static, so the chosen class survives a new instance of this fragment. It indexes
     * Teacher.getClassTeacherClassDatas() in onCreateView, in the class picker and in every
     * loader's URL, so it must stay below that list's size.
     */
    public static int selected_std_div_index;
    private LinearLayout toolbar_icon_layout;
    private TextView std_div_tv;
    private Button attendance_btn, remarks_btn;
    private LinearLayout report_container;
    /**
     * Selects what displayReport builds: 1 is attendance, 2 is remarks, 3 is exam results. It
     * starts at 1, so the first display is attendance. The two tab buttons set 1 or 2 before
     * calling toggleTabs and displayReport.
     */
    private int tab_no = 1;
    private View results_bar, attendance_bar, remarks_bar;
    /**
     * Each field holds the layout that displayReport last inflated for that tab. A new one is
     * inflated on every call, so none keeps filter state between visits.
     */
    private View results_report_view, attendance_report_view, remarks_report_view;
    /**
     * These point into the current attendance view. loadAttendanceReport writes the totals here,
     * or clears them when no school days are reported.
     */
    private TextView days_count, student_count;
    /**
     * Chart data, renderer and view shared by loadAttendanceReport and loadExamReport. Each call
     * builds a new series and renderer, so a pie shows only the latest response.
     */
    private CategorySeries mSeries;
    private DefaultRenderer mRenderer;
    private GraphicalView mChartView;
    /**
     * Chart container of whichever tab view was inflated last. Both chart loaders clear it before
     * adding a new chart.
     */
    private LinearLayout pie_chart;
    /**
     * Student count from the latest results response, read later by the pie's click dialog.
     */
    private int no_of_student;
    /**
     * Scratch URL reused by the subject and exam-type requests. Each loader appends its own query
     * string to the copy it receives as a parameter.
     */
    private String url;
    private TextView exam_type_tv;
    private float result;
    /**
     * Subjects for the remark and result pickers. It is cleared and refilled on each visit to
     * those tabs. The pickers read it when tapped, so they list whatever the loader has added by
     * then.
     */
    private ArrayList<MySubjectData> subject_lists = new ArrayList<>();
    /**
     * Exam types for the results picker. ExamTypeLoader fills it, it is never cleared, and later
     * visits reuse it.
     */
    private ArrayList<ExamTypesData> exam_type_list = new ArrayList<>();
    /**
     * Month number 1 to 12 for the month-wise request. Date.getMonth() is zero-based, so a March
     * date gives 2 + 1 = 3. displayReport resets it to the current month, and the month picker
     * overwrites it.
     */
    int month = new Date().getMonth() + 1;
    /**
     * Inflates the report layout, logs the screen view and labels the class selector with the
     * selected class. Only when the teacher has more than one class does that label open a class
     * picker. Listeners are registered before displayReport, so the tab buttons already work once
     * the first (attendance) report is shown. The selected index must be valid for the class list,
     * or get throws before anything is displayed.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_report, container, false);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_report));
        findComponents(view);

        // The font is loaded once here and reused by the label and by the picker title inside the
        // listener, hence final.
        final Typeface text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        std_div_tv.setText(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).toString());
        std_div_tv.setTypeface(text_font, Typeface.BOLD);
        // With a single class there is nothing to choose, so the label stays a plain text view.
        if (Teacher.getClassTeacherClassDatas().size() > 1) {
            std_div_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog pick_dialog = new Dialog(getContext());
                    pick_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The month-picker layout is reused as a generic list picker; only its title
                    // and list view are filled.
                    pick_dialog.setContentView(R.layout.dialog_month_picker);
                    TextView title_tv = (TextView) pick_dialog.findViewById(R.id.title_tv);
                    title_tv.setText("Select Class");
                    title_tv.setTypeface(text_font, Typeface.BOLD);
                    ListView month_lv = (ListView) pick_dialog.findViewById(R.id.month_lv);
                    // ArrayAdapter labels each row with toString() of the class entry, the same
                    // text shown on std_div_tv. The row position equals the index in the class
                    // list.
                    month_lv.setAdapter(new ArrayAdapter<ClassTeacherClassData>(getContext(), R.layout.dialog_month_picker_text, Teacher.getClassTeacherClassDatas()));
                    pick_dialog.show();
                    month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The index must be stored before displayReport runs, because the
                                // loaders started there read selected_std_div_index to build their
                                // URLs.
                                selected_std_div_index = position;
                                std_div_tv.setText(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).toString());
                                std_div_tv.setTypeface(text_font, Typeface.BOLD);
                                pick_dialog.dismiss();
                                // Rebuilds the current tab for the new class, discarding any
                                // filters picked for the old one.
                                displayReport();
                            } catch (Exception ex) {
                                Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    pick_dialog.setCancelable(true);
                }
            });
        }
        registerEventsForReports();
        displayReport();
        return view;
    }

    /**
     * Looks up the toolbar views in the hosting activity, not in this fragment's view, so the
     * activity layout must contain these ids. findViewById would return null otherwise, and the
     * first setVisibility call would throw. It shows the icon row, hides the assign area and sets
     * the title before finding this fragment's own tab widgets.
     */
    private void findComponents(View view) {
        assign_layout = getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = getActivity().findViewById(R.id.toolbar_icons);
        final Typeface title_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);
        TextView toolbar_title_tv = getActivity().findViewById(R.id.toolbar_title);
        TextView toolbar_refresh_tv = getActivity().findViewById(R.id.toolbar_refresh);
        TextView toolbar_date_tv = getActivity().findViewById(R.id.toolbar_date);
        toolbar_title_tv.setText("Reports");
        toolbar_title_tv.setTypeface(title_font);
        toolbar_title_tv.setGravity(Gravity.CENTER);

        // These come from the fragment layout passed in, and must be found before
        // registerEventsForReports and displayReport use them.
        std_div_tv = view.findViewById(R.id.std_div_tv);
        attendance_btn = view.findViewById(R.id.attendance_btn);
        remarks_btn = view.findViewById(R.id.remarks_btn);
        attendance_btn.setTypeface(title_font, Typeface.BOLD);
        remarks_btn.setTypeface(title_font, Typeface.BOLD);

        attendance_bar = view.findViewById(R.id.attendance_bar);
        remarks_bar = view.findViewById(R.id.remarks_bar);
        report_container = view.findViewById(R.id.report_container);
    }

    /**
     * Each tab button sets tab_no first, because toggleTabs and displayReport both branch on it.
     * Reversing the order would style and build the previously selected tab.
     */
    private void registerEventsForReports() {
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

    }


    /**
     * Resets the tabs and highlights the selected one
     */
    private void toggleTabs() {
        // Every tab is first painted disabled, then only the one matching tab_no is painted
        // enabled, so any sequence of clicks leaves one highlighted. The attendance text colour is
        // set inside each branch rather than in this reset block. A tab_no other than 1 or 2
        // leaves both backgrounds disabled.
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

            attendance_btn.setTextColor(getResources().getColor(R.color.disabled_tab_text_color));

        }
    }

    /**
     * Display the respective tab based on the click
     */
    private void displayReport() {
        // The whole body sits in one try, so a missing network throws an exception whose message
        // becomes the toast at the end. The attendance view is added to report_container before
        // its first request, so it stays on screen when that request's check fails. The remarks
        // and results views are added after their requests, so a failed check there leaves the
        // container empty.
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Clearing first keeps only one tab's layout in the container. Because each call
            // inflates a fresh layout, earlier radio choices, months and dates are lost.
            report_container.removeAllViews();

            if (tab_no == 1) {
                final Typeface regular_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                attendance_report_view = inflater.inflate(R.layout.class_attendance_report, null, false);
                ImageView bar_chart = attendance_report_view.findViewById(R.id.bar_chart);
                report_container.addView(attendance_report_view);

                final RadioButton overall_rbtn = attendance_report_view.findViewById(R.id.overall_rbtn);
                final RadioButton month_rbtn = attendance_report_view.findViewById(R.id.month_rbtn);
                final RadioButton date_range_rbtn = attendance_report_view.findViewById(R.id.date_range_rbtn);
                days_count = attendance_report_view.findViewById(R.id.days_count);
                student_count = attendance_report_view.findViewById(R.id.student_count);

                TextView present_header_tv = attendance_report_view.findViewById(R.id.present_header);
                TextView absent_header_tv = attendance_report_view.findViewById(R.id.absent_header);
                TextView late_header_tv = attendance_report_view.findViewById(R.id.late_header);
                TextView half_day_header_tv = attendance_report_view.findViewById(R.id.half_day_header);

                present_header_tv.setTypeface(regular_font);
                absent_header_tv.setTypeface(regular_font);
                late_header_tv.setTypeface(regular_font);
                half_day_header_tv.setTypeface(regular_font);


                final TextView month_spinner = attendance_report_view.findViewById(R.id.month_spinner);
                final TextView from_date = attendance_report_view.findViewById(R.id.from_date);
                // Both range fields start with text from DateUtility's first- and last-day
                // helpers. The date pickers below write day/month/year joined by "/", and that
                // same separator is passed whenever the text is parsed or converted.
                from_date.setText(DateUtility.getFirstDayOfMonth());
                final TextView to_date = attendance_report_view.findViewById(R.id.to_date);
                to_date.setText(DateUtility.getLastDayOfMonth());
                final LinearLayout date_range_content = attendance_report_view.findViewById(R.id.date_range_content);
                final LinearLayout month_content = attendance_report_view.findViewById(R.id.month_content);
                pie_chart = attendance_report_view.findViewById(R.id.pie_chart);

                // The month array is indexed from zero, so month - 1 picks the current name; for
                // example, month 3 gives months[2]. The array needs twelve entries in calendar
                // order.
                final String[] months = getContext().getResources().getStringArray(R.array.month_array);
                month = new Date().getMonth() + 1;
                month_spinner.setText("Selected Month : " + months[month - 1]);

                // Both filter panels start hidden to match the overall report requested at the end
                // of this branch.
                date_range_content.setVisibility(View.GONE);
                month_content.setVisibility(View.GONE);


                // Lists the month names. A pick sets month to position + 1 (the fourth row,
                // position 3, sends "4") and requests mode "2". The label changes even when the
                // network check then fails.
                month_spinner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog pick_dialog = new Dialog(getContext());
                        pick_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pick_dialog.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) pick_dialog.findViewById(R.id.title_tv);
                        title_tv.setText("Select Month");
                        ListView month_lv = (ListView) pick_dialog.findViewById(R.id.month_lv);
                        month_lv.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.dialog_month_picker_text, months));

                        pick_dialog.show();
                        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    month_spinner.setText("Selected Month : " + months[position]);
                                    month = position + 1;
                                    pick_dialog.dismiss();
                                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                                        new AttendanceReportLoader().execute("2", month + "");
                                    } else {
                                        // Throwing here lets the catch below show the no-network
                                        // string as a toast. The same pattern is used by every
                                        // network check in this file.
                                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        pick_dialog.setCancelable(true);
                    }
                });
                // The three radio handlers check one button and clear the other two themselves,
                // then show the matching filter panel. They request mode "1" (overall), "2" (month
                // plus month number) or "3" (from and to dates). Mode and arguments are positional
                // strings read by AttendanceReportLoader.doInBackground.
                overall_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            overall_rbtn.setChecked(true);
                            month_rbtn.setChecked(false);
                            date_range_rbtn.setChecked(false);
                            month_content.setVisibility(View.GONE);
                            date_range_content.setVisibility(View.GONE);
                            if (NetworkDetails.isNetworkAvailable(getContext())) {
                                new AttendanceReportLoader().execute("1");
                            } else {
                                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Uses the current month value, which is the present calendar month unless the
                // month picker changed it after this view was built.
                month_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            overall_rbtn.setChecked(false);
                            month_rbtn.setChecked(true);
                            date_range_rbtn.setChecked(false);
                            month_content.setVisibility(View.VISIBLE);
                            date_range_content.setVisibility(View.GONE);
                            if (NetworkDetails.isNetworkAvailable(getContext())) {
                                new AttendanceReportLoader().execute("2", month + "");
                            } else {
                                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                date_range_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            overall_rbtn.setChecked(false);
                            month_rbtn.setChecked(false);
                            date_range_rbtn.setChecked(true);
                            month_content.setVisibility(View.GONE);
                            date_range_content.setVisibility(View.VISIBLE);
                            if (NetworkDetails.isNetworkAvailable(getContext())) {
                                // The displayed day/month/year text is converted by
                                // DateUtility.getDateForSQL before being sent as fromDate and
                                // toDate.
                                new AttendanceReportLoader().execute("3", DateUtility.getDateForSQL(from_date.getText().toString(), "/"), DateUtility.getDateForSQL(to_date.getText().toString(), "/"));
                            } else {
                                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // The picker opens on today, not on the shown from date. The picked month is
                // zero-based, so it is written as selectedMonth + 1. A from date equal to the to
                // date is accepted; a later one is rejected with a toast and the field is left
                // unchanged.
                from_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedYear,
                                                  int selectedMonth, int selectedDay) {
                                Date from_date_obj, to_date_obj;
                                from_date_obj = DateUtility.getDateFromString(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear, "/");
                                to_date_obj = DateUtility.getDateFromString(to_date.getText().toString(), "/");
                                if (from_date_obj.getTime() <= to_date_obj.getTime()) {
                                    from_date.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                                    new AttendanceReportLoader().execute("3", DateUtility.getDateForSQL(from_date.getText().toString(), "/"), DateUtility.getDateForSQL(to_date.getText().toString(), "/"));
                                } else {
                                    Toast.makeText(getContext(), "'From date' can not be after 'to date'", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }
                });

                // Mirrors the from-date handler: the new to date must be on or after the shown
                // from date. Only then is the field changed and the range reloaded.
                to_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar mcurrentDate = Calendar.getInstance();
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog mDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedYear,
                                                  int selectedMonth, int selectedDay) {
                                Date from_date_obj, to_date_obj;
                                from_date_obj = DateUtility.getDateFromString(from_date.getText().toString(), "/");
                                to_date_obj = DateUtility.getDateFromString(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear, "/");
                                if (to_date_obj.getTime() >= from_date_obj.getTime()) {
                                    to_date.setText(selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                                    new AttendanceReportLoader().execute("3", DateUtility.getDateForSQL(from_date.getText().toString(), "/"), DateUtility.getDateForSQL(to_date.getText().toString(), "/"));
                                } else {
                                    Toast.makeText(getContext(), "'To date' can not be before 'from date'", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                        mDatePicker.show();
                    }
                });

                // The chart icon is hidden, but its listener stays set. When tapped, it passes the
                // selected class id under "std_div_id" and the label text under "std_div" to
                // ClassAttendanceCharts.
                bar_chart.setVisibility(View.GONE);
                bar_chart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), ClassAttendanceCharts.class);
                        intent.putExtra("std_div_id", Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id());
                        intent.putExtra("std_div", std_div_tv.getText().toString());
                        startActivity(intent);
                    }
                });
                // The attendance tab always opens on the overall report, matching the hidden
                // filter panels above.
                if (NetworkDetails.isNetworkAvailable(getContext()))
                    new AttendanceReportLoader().execute("1");
                else
                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            } else if (tab_no == 2) {
                final Typeface textfont = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
                // subject_lists is emptied on every visit, so the size check below always passes
                // and subjects are fetched again for the current class. SubjectLoader fills the
                // list later, from its onPostExecute.
                subject_lists.clear();
                if (subject_lists.size() == 0) {
                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) + getResources().getString(R.string.myclass_get_class_subject_teacher_url);
                        new SubjectLoader().execute(url);
                    } else {
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                }
                // The remarks view is inflated right after the subject request starts. Since that
                // request runs asynchronously, the picker can be opened before the list fills and
                // then shows fewer rows.
                remarks_report_view = inflater.inflate(R.layout.class_remarks_report, null, false);
                final RecyclerView remarks_rcv = remarks_report_view.findViewById(R.id.remarks_rcv);
                final TextView subject_tv = remarks_report_view.findViewById(R.id.subject_tv);
                subject_tv.setText("Select Subject");
                subject_tv.setTypeface(textfont, Typeface.BOLD);
                // Picking a subject clears the remark list, closes the picker and fetches the
                // remark report for that subject's id. The "Class Remark" row added by
                // loadSubjects sends id "0".
                subject_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog pick_dialog = new Dialog(getContext());
                        pick_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pick_dialog.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = (TextView) pick_dialog.findViewById(R.id.title_tv);
                        title_tv.setText("Select Subject");
                        title_tv.setTypeface(textfont, Typeface.BOLD);
                        ListView month_lv = (ListView) pick_dialog.findViewById(R.id.month_lv);
                        month_lv.setAdapter(new ArrayAdapter<MySubjectData>(getContext(), R.layout.dialog_month_picker_text, subject_lists));

                        pick_dialog.show();
                        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                try {
                                    subject_tv.setText(subject_lists.get(position).getSubject_name());
                                    subject_tv.setTypeface(textfont);
                                    // Clearing the adapter first stops the old subject's remarks
                                    // from staying visible while the new request runs or after it
                                    // fails.
                                    remarks_rcv.setAdapter(null);
                                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                                        pick_dialog.dismiss();
                                        String remark_url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_reports) + getResources().getString(R.string.report_standard_remark_report_url);
                                        // A one-off task for the remark report that follows the
                                        // same pattern as the named loaders below: show a dialog,
                                        // fetch, then parse. It is started with the base URL and
                                        // the subject id.
                                        new AsyncTask<String, Void, String>() {
                                            private Dialog dialog = new SchoolStuffDialog(getContext());
                                            @Override
                                            protected void onPreExecute() {
                                                dialog.show();
                                                // Dismissing the dialog, for example with the back
                                                // key, cancels the task. A cancelled AsyncTask skips
                                                // onPostExecute, so no list is shown.
                                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialogInterface) {
                                                        cancel(true);
                                                    }
                                                });
                                            }

                                            @Override
                                            protected String doInBackground(String... strings) {
                                                // The finally block returns whatever was read even
                                                // when the request throws. A failed request
                                                // therefore yields an empty or partial string, which
                                                // onPostExecute turns into a JSON error.
                                                StringBuffer buffer = new StringBuffer("");
                                                try {
                                                    HttpClient httpclient = new DefaultHttpClient();
                                                    HttpGet httpget = new HttpGet();
                                                    // stanDivId is the selected class's id and subId the
                                                    // picked subject's id; both are appended to the base
                                                    // URL in strings[0].
                                                    strings[0] += "?stanDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                                                    strings[0] += "&subId=" + strings[1];
                                                    httpget.setURI(new URI(strings[0]));
                                                    Log.e("subjectr", "" + strings[0]);
                                                    HttpResponse response = httpclient.execute(httpget);

                                                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                                                    String line = "";
                                                    while ((line = in.readLine()) != null) {
                                                        buffer.append(line);
                                                    }
                                                    System.out.println(buffer.toString());
                                                    in.close();
                                                } catch (Exception ex) {
                                                    System.out.println(ex.getCause());
                                                } finally {
                                                    return buffer.toString();
                                                }
                                            }

                                            @Override
                                            protected void onPostExecute(String s) {
                                                try {
                                                    // Expected shape: an array of remark objects, each
                                                    // with remark, remarkCount and a StudentRemark array
                                                    // of students carrying ID, Name, count and RollNo.
                                                    JSONArray jsonArray = new JSONArray(s);
                                                    ArrayList<ReportRemarkData> remarkDataList = new ArrayList<>();
                                                    if (jsonArray.length() > 0) {
                                                        for (int i = 0; i < jsonArray.length(); i++) {
                                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                            ReportRemarkData reportRemarkData = new ReportRemarkData();
                                                            // The remark text arrives URL-encoded, so URLDecoder
                                                            // turns escapes such as %20 and + back into spaces
                                                            // and characters before display.
                                                            reportRemarkData.setRemark(URLDecoder.decode(jsonObject.optString("remark")));
                                                            reportRemarkData.setCount(jsonObject.optInt("remarkCount"));
                                                            ArrayList<RemarkStudentData> students = new ArrayList<>();
                                                            // getJSONArray throws when StudentRemark is missing,
                                                            // which abandons the whole response and shows the
                                                            // no-network message. The student fields use opt
                                                            // getters and default to empty text or 0.
                                                            JSONArray jsonArray1 = jsonObject.getJSONArray("StudentRemark");
                                                            for (int j = 0; j < jsonArray1.length(); j++) {
                                                                JSONObject jsonObject1 = jsonArray1.getJSONObject(j);
                                                                RemarkStudentData studentData = new RemarkStudentData();
                                                                studentData.setStd_div_roll_id(jsonObject1.optString("ID"));
                                                                studentData.setStudName(jsonObject1.optString("Name"));
                                                                studentData.setCount(jsonObject1.optInt("count"));
                                                                studentData.setRollNo(jsonObject1.optString("RollNo"));
                                                                students.add(studentData);
                                                            }
                                                            reportRemarkData.setRemarkStudentDatas(students);
                                                            remarkDataList.add(reportRemarkData);
                                                        }
                                                        // Sorting before the adapter is built puts the most
                                                        // frequent remark at the top of the list.
                                                        sortRemarksAsc(remarkDataList);
                                                        ReportRemarkAdapter reportRemarkAdapter = new ReportRemarkAdapter(getContext(), remarkDataList);
                                                        remarks_rcv.setAdapter(reportRemarkAdapter);
                                                        // Helper receives the subject id and a
                                                        // class-plus-subject label only when remarks were
                                                        // found. An empty result leaves the values from the
                                                        // previous pick.
                                                        Helper.setSubject_id(subject_lists.get(position).getSubject_id());
                                                        Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(selected_std_div_index).toString() + " " + subject_lists.get(position).getSubject_name());
                                                    } else {
                                                        remarks_rcv.setAdapter(null);
                                                        Toast.makeText(getContext(), "No remarks found for " + subject_lists.get(position).getSubject_name(), Toast.LENGTH_SHORT).show();
                                                    }
                                                } catch (JSONException jsonex) {
                                                    Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {
                                                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                                super.onPostExecute(s);
                                                // The dialog is dismissed after parsing, so it stays
                                                // up for the whole load.
                                                dialog.dismiss();
                                            }
                                        }.execute(remark_url, subject_lists.get(position).getSubject_id());
                                    } else {
                                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        pick_dialog.setCancelable(true);
                    }
                });
                remarks_rcv.setHasFixedSize(true);
                remarks_rcv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                report_container.addView(remarks_report_view);

            } else if (tab_no == 3) {
                // Exam types are fetched only while exam_type_list is empty, so they are requested
                // on the first visit and reused afterwards. ExamTypeLoader looks them up by
                // standard through getStd_id.
                if (exam_type_list.size() == 0) {
                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) + getResources().getString(R.string.exam_get_exam_type_url);
                        new ExamTypeLoader().execute(url);
                    } else {
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                }
                // Subjects are cleared and fetched again for the current class each time.
                // ResultSubjectLoader fills the list without the extra "Class Remark" row that the
                // remarks tab gets.
                subject_lists.clear();
                if (subject_lists.size() == 0) {
                    if (NetworkDetails.isNetworkAvailable(getContext())) {
                        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_myclass) + getResources().getString(R.string.myclass_get_class_subject_teacher_url);
                        new ResultSubjectLoader().execute(url);
                    } else {
                        throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                    }
                }
                results_report_view = inflater.inflate(R.layout.class_result_report, null, false);
                exam_type_tv = results_report_view.findViewById(R.id.exam_type_tv);
                final RadioButton overall_rbtn = results_report_view.findViewById(R.id.overall_rbtn);
                final RadioButton subject_rbtn = results_report_view.findViewById(R.id.subject_rbtn);
                final TextView subject_tv = results_report_view.findViewById(R.id.subject_tv);
                final LinearLayout subject_content = results_report_view.findViewById(R.id.subject_content);
                pie_chart = results_report_view.findViewById(R.id.pie_chart);

                // A tag of "0" means nothing is chosen yet. The overall report needs an exam type,
                // and the subject-wise report needs both an exam type and a subject. The handlers
                // below therefore skip the request until the tags hold real ids.
                exam_type_tv.setTag("0");
                subject_tv.setTag("0");
                overall_rbtn.setChecked(true);
                subject_rbtn.setChecked(false);
                subject_content.setVisibility(View.GONE);

                // Switching mode clears the old chart first, so a pie from the other mode never
                // stays under the wrong filter.
                overall_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            overall_rbtn.setChecked(true);
                            subject_rbtn.setChecked(false);
                            subject_content.setVisibility(View.GONE);
                            pie_chart.removeAllViews();
                            if (!exam_type_tv.getTag().toString().equalsIgnoreCase("0")) {
                                if (NetworkDetails.isNetworkAvailable(getContext())) {
                                    new ResultsReportLoader().execute("1", exam_type_tv.getTag().toString());
                                } else
                                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                subject_rbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            overall_rbtn.setChecked(false);
                            subject_rbtn.setChecked(true);
                            subject_content.setVisibility(View.VISIBLE);
                            pie_chart.removeAllViews();
                            if (!exam_type_tv.getTag().toString().equalsIgnoreCase("0") && !subject_tv.getTag().toString().equalsIgnoreCase("0")) {
                                if (NetworkDetails.isNetworkAvailable(getContext())) {
                                    new ResultsReportLoader().execute("2", exam_type_tv.getTag().toString(), subject_tv.getTag().toString());
                                } else
                                    throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                            }
                        } catch (Exception ex) {
                            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Picking an exam type stores its name as the text and its id as the tag, then
                // reloads. It requests the overall report if that mode is checked, otherwise the
                // subject-wise report once a subject has been picked.
                exam_type_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final Dialog pick_dialog = new Dialog(getContext());
                        pick_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pick_dialog.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = pick_dialog.findViewById(R.id.title_tv);
                        title_tv.setText("Select Exam Type");
                        ListView month_lv = pick_dialog.findViewById(R.id.month_lv);
                        month_lv.setAdapter(new ArrayAdapter<ExamTypesData>(getContext(), R.layout.dialog_month_picker_text, exam_type_list));

                        pick_dialog.show();
                        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    exam_type_tv.setText(exam_type_list.get(position).getExamType());
                                    exam_type_tv.setTag(exam_type_list.get(position).getExamTypeId());
                                    pick_dialog.dismiss();

                                    if (overall_rbtn.isChecked()) {
                                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                                            new ResultsReportLoader().execute("1", exam_type_tv.getTag().toString());
                                        } else
                                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    } else if (!subject_tv.getTag().toString().equals("0")) {
                                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                                            new ResultsReportLoader().execute("2", exam_type_tv.getTag().toString(), subject_tv.getTag().toString());
                                        } else
                                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        pick_dialog.setCancelable(true);
                    }
                });
                // Picking a subject stores its id as the tag. The subject-wise report is requested
                // only when an exam type is already chosen, so the user may pick either one first.
                subject_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final Dialog pick_dialog = new Dialog(getContext());
                        pick_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pick_dialog.setContentView(R.layout.dialog_month_picker);
                        TextView title_tv = pick_dialog.findViewById(R.id.title_tv);
                        title_tv.setText("Select Subject");
                        ListView month_lv = pick_dialog.findViewById(R.id.month_lv);
                        month_lv.setAdapter(new ArrayAdapter<MySubjectData>(getContext(), R.layout.dialog_month_picker_text, subject_lists));

                        pick_dialog.show();
                        month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                try {
                                    subject_tv.setText("Selected Subject : " + subject_lists.get(position).getSubject_name());
                                    subject_tv.setTag(subject_lists.get(position).getSubject_id());
                                    pick_dialog.dismiss();
                                    if (!exam_type_tv.getTag().toString().equals("0")) {
                                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                                            new ResultsReportLoader().execute("2", exam_type_tv.getTag().toString(), subject_tv.getTag().toString());
                                        } else
                                            throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
                                    }
                                } catch (Exception ex) {
                                    Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        pick_dialog.setCancelable(true);
                    }
                });
                report_container.addView(results_report_view);
            }
        } catch (Exception exception) {
            Toast.makeText(getContext(), exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the UI thread from SubjectLoader and appends to subject_lists. The loop starts at -1
     * so the first pass inserts a "Class Remark" row with id "0" ahead of the server's subjects,
     * and only when the array is non-empty. Later entries are skipped when isSubjectPresent finds
     * the same name: for "Maths" then "MATHS" only the first is kept, and a server subject named
     * "Class Remark" is dropped.
     */
    private void loadSubjects(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = -1; i < jsonArray.length(); i++) {
                    if (i == -1) {
                        MySubjectData subjectData = new MySubjectData();
                        subjectData.setSubject_id("0");
                        subjectData.setSubject_name("Class Remark");
                        subject_lists.add(subjectData);
                    } else if (i >= 0) {
                        MySubjectData subjectData = new MySubjectData();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (!isSubjectPresent(jsonObject.optString("SubjectName"))) {
                            // optString gives empty text for a missing key, so such a subject is
                            // still added, with an empty id or name.
                            subjectData.setSubject_id(jsonObject.optString("SubjectId").toString());
                            subjectData.setSubject_name(jsonObject.optString("SubjectName").toString());
                            subject_lists.add(subjectData);
                        }
                    }
                }
            }
        } catch (JSONException ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear, case-insensitive search over subject_lists by name, stopping at the first match. Ids
     * are not compared, so two subjects with different ids but the same name count as one.
     */
    private boolean isSubjectPresent(String name) {
        boolean isPresent = false;
        for (int i = 0; i < subject_lists.size(); i++) {
            if (subject_lists.get(i).getSubject_name().equalsIgnoreCase(name)) {
                isPresent = true;
                break;
            }
        }
        return isPresent;
    }


    /**
     * Same parsing as loadSubjects, but with no leading "Class Remark" row and no duplicate check,
     * so every element becomes a picker row in server order.
     */
    private void loadResultSubjects(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    MySubjectData subjectData = new MySubjectData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    subjectData.setSubject_id(jsonObject.optString("SubjectId").toString());
                    subjectData.setSubject_name(jsonObject.optString("SubjectName").toString());
                    subject_lists.add(subjectData);
                }
            }
        } catch (JSONException ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Appends one entry per element, reading examtype for the picker text and examtypeId for the
     * tag that the results requests send. An empty body from a failed request raises JSONException
     * and shows the no-network message.
     */
    private void loadExamType(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                ExamTypesData examTypesData = new ExamTypesData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                examTypesData.setExamType(jsonObject.optString("examtype").toString());
                examTypesData.setExamTypeId(jsonObject.optString("examtypeId").toString());
                exam_type_list.add(examTypesData);
            }
        } catch (JSONException ex) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Draws the attendance pie from the first element of the response array; any other elements
     * are ignored. The old chart is removed first, so on any failure the container is left empty.
     * A NoOfDays of "0" clears the totals and shows a toast. A missing NoOfDays gives empty text,
     * which is not "0", so it reaches getDouble and raises JSONException. So do an empty body, an
     * empty array or a missing percent field, and each shows the no-network message.
     */
    private void loadAttendanceReport(String json) {
        try {
            pie_chart.removeAllViews();
            JSONArray jsonArray = new JSONArray(json);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (!jsonObject.optString("NoOfDays").toString().equalsIgnoreCase("0")) {
                student_count.setText("Total Students : " + jsonObject.optString("NoOfStudent").toString());
                days_count.setText("Total School Days :" + jsonObject.optString("NoOfDays").toString());

                // Each percent is rounded for both the label and the slice value: a P_Percent of
                // 87.6 becomes a slice of 88 labelled "88 % Present".
                double present = jsonObject.getDouble("P_Percent");
                double absent = jsonObject.getDouble("A_Percent");
                double late = jsonObject.getDouble("L_Percent");
                double half_day = jsonObject.getDouble("HD_Percent");

                // A new series and renderer per response keeps slices from earlier loads out of
                // this pie. The chart view is created here, before the slices are added, and draws
                // them when repainted.
                mSeries = new CategorySeries("");
                mRenderer = new DefaultRenderer();
                mRenderer.setApplyBackgroundColor(false);
                mRenderer.setLabelsTextSize(16);//Text size of labels displayed on the pie chart.
                mRenderer.setLegendHeight(0);//Set the height of the legend section of the chart.
                mRenderer.setLabelsColor(getResources().getColor(R.color.colorPrimaryDark));//Set the color of the labels.
                mRenderer.setAntialiasing(true);//Used for edges of the drawings to look smooth.
                mRenderer.setZoomEnabled(true);//Allow user to zoom the chart with the controls displayed or using the pinch action.
                mRenderer.setShowLegend(false);
                mChartView = ChartFactory.getPieChartView(getContext(), mSeries, mRenderer);

                // achartengine pairs the nth series value with the nth series renderer. Each add
                // is therefore followed by its renderer, keeping each colour on its slice; the
                // order is Present, Absent, Late, Half Day.
                mSeries.add(Math.round(present) + " % Present", Math.round(present));
                SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                renderer.setColor(getContext().getResources().getColor(R.color.color_atten_present));
                mRenderer.addSeriesRenderer(renderer);
                // redraw chart
                mChartView.repaint();

                mSeries.add(Math.round(absent) + " % Absent", Math.round(absent));
                SimpleSeriesRenderer renderer1 = new SimpleSeriesRenderer();
                renderer1.setColor(getContext().getResources().getColor(R.color.color_atten_absent));
                mRenderer.addSeriesRenderer(renderer1);
                // redraw chart
                mChartView.repaint();


                mSeries.add(Math.round(late) + " % Late", Math.round(late));
                SimpleSeriesRenderer renderer2 = new SimpleSeriesRenderer();
                renderer2.setColor(getContext().getResources().getColor(R.color.color_atten_late));
                mRenderer.addSeriesRenderer(renderer2);
                // redraw chart
                mChartView.repaint();


                mSeries.add(Math.round(half_day) + " % Half Day", Math.round(half_day));
                SimpleSeriesRenderer renderer3 = new SimpleSeriesRenderer();
                renderer3.setColor(getContext().getResources().getColor(R.color.color_atten_halfday));
                mRenderer.addSeriesRenderer(renderer3);
                // redraw chart
                mChartView.repaint();
                // Added chart view to main layout
                pie_chart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                Toast.makeText(getContext(), "No reports found.", Toast.LENGTH_SHORT).show();
                student_count.setText("");
                days_count.setText("");
            }
        } catch (JSONException ex) {
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Orders the remarks by count, highest first.
    private void sortRemarksAsc(ArrayList<ReportRemarkData> remarks_list) {
        // Swap-based sort, in place and descending by count. For counts 2, 5, 3: i = 0 swaps 2 and
        // 5, giving 5, 2, 3; i = 1 swaps 2 and 3, giving 5, 3, 2. The strict < test never swaps
        // equal counts directly, but other swaps can still change their relative order.
        ReportRemarkData k = null;
        for (int i = 0; i < remarks_list.size(); i++) {
            for (int j = i + 1; j < remarks_list.size(); j++) {
                if (remarks_list.get(i).getCount() < remarks_list.get(j).getCount()) {
                    k = remarks_list.get(i);
                    remarks_list.set(i, remarks_list.get(j));
                    remarks_list.set(j, k);
                }
            }
        }
    }

    /**
     * Builds the grade-distribution pie for the results tab from an array with one object per
     * grade. Garde holds the grade name, and the first object of its GradeCount array gives
     * Gradecount and Percent. NoOfStudent is read from every element, so the last element's value
     * is kept for the summary dialog. A missing GradeCount makes optJSONArray return null, and the
     * next call throws into the generic catch. A body that is not JSON shows the raw response text
     * as the toast.
     */
    private void loadExamReport(String json) {
        try {
            final ArrayList<GradeData> gradeDatas = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(json);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    GradeData gradeData = new GradeData();
                    no_of_student = jsonObject.optInt("NoOfStudent");
                    gradeData.setGrade(jsonObject.optString("Garde"));
                    JSONArray jsonArray1 = jsonObject.optJSONArray("GradeCount");
                    JSONObject jsonObject1 = jsonArray1.getJSONObject(0);
                    gradeData.setCount(jsonObject1.optInt("Gradecount"));
                    gradeData.setPer(jsonObject1.optDouble("Percent"));
                    gradeDatas.add(gradeData);
                }
                // The old chart is cleared only after every element has parsed, so a response that
                // fails mid-loop leaves the previous pie on screen.
                pie_chart.removeAllViews();
                mSeries = new CategorySeries("");
                mRenderer = new DefaultRenderer();
                mRenderer.setApplyBackgroundColor(false);
                mRenderer.setLabelsTextSize(16);//Text size of labels displayed on the pie chart.
                mRenderer.setLabelsColor(getResources().getColor(R.color.colorPrimaryDark));//Set the color of the labels.
                mRenderer.setAntialiasing(true);//Used for edges of the drawings to look smooth.
                mRenderer.setZoomEnabled(true);//Allow user to zoom the chart with the controls displayed or using the pinch action.
                mRenderer.setShowLegend(false);
                mRenderer.setFitLegend(true);
                mRenderer.setClickEnabled(true);
                mRenderer.setLegendTextSize(25);
                mRenderer.setChartTitle("Grade Distribution");
                mRenderer.setChartTitleTextSize(20);

                // One slice per grade, with value and label from the rounded percent: 42.5 for
                // grade A becomes 43, labelled "43 % A Grade". Each slice gets a random opaque
                // colour, so colours change on every load and two grades may look alike.
                for (int i = 0; i < gradeDatas.size(); i++) {
                    mSeries.add(Math.round(gradeDatas.get(i).getPer()) + " % " + gradeDatas.get(i).getGrade() + " Grade", Math.round(gradeDatas.get(i).getPer()));
                    SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
                    Random random = new Random();
                    int red = random.nextInt(256);
                    int green = random.nextInt(256);
                    int blue = random.nextInt(256);
                    int color = Color.argb(255, red, green, blue);
                    renderer.setColor(color);
                    mRenderer.addSeriesRenderer(renderer);
                    // redraw chart
                    mChartView.repaint();
                }
                // The view is created after all slices exist. setClickEnabled above lets it take
                // clicks, and a click opens the per-grade summary for the gradeDatas list captured
                // here.
                mChartView = ChartFactory.getPieChartView(getContext(), mSeries, mRenderer);
                mChartView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (gradeDatas != null && gradeDatas.size() != 0) {
                            //Open Dialog Box for showing report details as grade wise.
                            final Dialog dialog = new Dialog(getContext());
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.report_result_summary_dialog);
                            TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);
                            TextView student_count = (TextView) dialog.findViewById(R.id.student_count);
                            // no_of_student is the field set during parsing, so a later load
                            // changes what this dialog shows. The title joins the class label and
                            // the exam type text.
                            student_count.setText(no_of_student + "");
                            title_tv.setText(std_div_tv.getText().toString() + " - " + exam_type_tv.getText().toString() + " Result Summary");
                            RecyclerView grade_rcv = (RecyclerView) dialog.findViewById(R.id.grade_rcv);
                            dialog.show();
                            grade_rcv.setHasFixedSize(true);
                            grade_rcv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            grade_rcv.setAdapter(new ReportResultSummaryAdapter(getContext(), gradeDatas));
                            dialog.setCancelable(true);
                        }
                    }
                });
                pie_chart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            } else {
                Toast.makeText(getContext(), "No report found", Toast.LENGTH_SHORT).show();
                pie_chart.removeAllViews();
            }
        } catch (JSONException ex) {
            Toast.makeText(getContext(), json, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    //Make connection with server and retrieve the result report of the class
    private class ResultsReportLoader extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built with getContext() when the task object is created, so the task must
         * be constructed while the fragment is attached. Dismissing the dialog cancels the task
         * before completion and skips onPostExecute.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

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
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                String url = null;
                //No SubjectWise Result
                if (params[0].equalsIgnoreCase("1")) {
                    // Mode "1" is overall results, with params[1] as the exam type id. Mode "2" is
                    // subject-wise, with params[1] as the exam type id and params[2] as the
                    // subject id. Both send the class id as stadDivId. The exam-type key is
                    // spelled examtypeId in one URL and examTypeId in the other, and each is kept
                    // as written.
                    url = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + getContext().getResources().getString(R.string.report_standard_result_overall_url);
                    url += "?stadDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                    url += "&examtypeId=" + params[1];
                    httpget.setURI(new URI(url));
                } else if (params[0].equalsIgnoreCase("2")) {
                    url = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + getContext().getResources().getString(R.string.report_standard_result_subject_wise_url);
                    url += "?stadDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                    url += "&examTypeId=" + params[1];
                    url += "&subId=" + params[2];
                    httpget.setURI(new URI(url));
                }
                Log.e("exam", "" + url);
                // Any exception is printed and swallowed, including execute failing because a mode
                // other than "1" or "2" left the request without a URI. The finally block then
                // returns what was read, usually the empty string.
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                in.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // Dismissing triggers the listener's cancel call, but this method is already running,
            // so loadExamReport still receives the response.
            super.onPostExecute(s);
            dialog.dismiss();
            loadExamReport(s);
        }
    }


    //Make connection with server and retrieve the attendance report of the class
    private class AttendanceReportLoader extends AsyncTask<String, Void, String> {
        /**
         * Same dialog and cancel behaviour as ResultsReportLoader: created with getContext() at
         * construction, and dismissing it cancels a running request.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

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
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                //Overall Attendance
                if (params[0].equalsIgnoreCase("1")) {
                    // Mode "1" is overall; mode "2" is month-wise, with params[1] as the month
                    // number 1 to 12; mode "3" is a date range, with params[1] and params[2] as
                    // the converted from and to dates. Every mode sends the class id as stanDivId.
                    // The month-wise path is written inline here, while the others come from
                    // string resources.
                    String url = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + getContext().getResources().getString(R.string.report_overall_attendance_report_url);
                    url += "?stanDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                    httpget.setURI(new URI(url));
                } else if (params[0].equalsIgnoreCase("2")) {
                    String url = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + "/MonthWiseAttendance";
                    url += "?stanDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                    url += "&month=" + params[1];
                    httpget.setURI(new URI(url));
                } else if (params[0].equalsIgnoreCase("3")) {
                    String url = SchoolHelper.teacher_api_path + getContext().getResources().getString(R.string.api_tch_reports) + getContext().getResources().getString(R.string.report_date_wise_attendance_report_url);
                    url += "?stanDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                    url += "&fromDate=" + params[1];
                    url += "&toDate=" + params[2];
                    httpget.setURI(new URI(url));
                }
                // As in ResultsReportLoader, an unknown mode or any I/O error ends in the empty or
                // partial string returned from finally, which loadAttendanceReport reports as a
                // JSON error.
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                in.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Parsing runs here on the UI thread because loadAttendanceReport updates views and
            // the chart.
            loadAttendanceReport(s);
        }
    }

    //Make connection with server and retrieve the exam types of the standard
    private class ExamTypeLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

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
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                // Exam types are looked up by standard, so getStd_id is sent here instead of the
                // class-division id the other loaders use. params[0] is the URL built in
                // displayReport.
                params[0] += "?standardid=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_id();
                httpget.setURI(new URI(params[0]));
                Log.e("std", "" + params[0]);
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                in.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // loadExamType appends to exam_type_list, which displayReport only requests while that
            // list is empty.
            loadExamType(s);
        }
    }

    //Making connection with the server and retrieving the subjects under the standard/division.
    private class ResultSubjectLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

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
        protected String doInBackground(String... urls) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                // Sends the selected class id as StadDivId. The request matches SubjectLoader's,
                // and the two differ only in how onPostExecute fills subject_lists.
                urls[0] += "?StadDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                httpget.setURI(new URI(urls[0]));
                Log.e("subj", "" + urls[0]);
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                System.out.println(buffer.toString());
                in.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // loadResultSubjects appends without the "Class Remark" row or the duplicate check.
            // displayReport clears the list before starting this task.
            loadResultSubjects(s);
        }
    }

    //Making connection with the server and retrieving the subjects under the standard/division.
    private class SubjectLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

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
        protected String doInBackground(String... urls) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                // selected_std_div_index is read when the background work runs, so a class change
                // made while the task waits sends the newer class.
                urls[0] += "?StadDivId=" + Teacher.getClassTeacherClassDatas().get(selected_std_div_index).getStd_div_id();
                httpget.setURI(new URI(urls[0]));
                Log.e("subj", "" + urls[0]);
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }
                System.out.println(buffer.toString());
                in.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // loadSubjects adds the "Class Remark" row first and drops repeated names, giving the
            // remark picker its rows.
            loadSubjects(s);
        }
    }
}
