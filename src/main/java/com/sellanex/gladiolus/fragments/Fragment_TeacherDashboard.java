/*
 * Drives a teacher's home screen. It shows today's stored timetable, fetches dashboard JSON and
 * turns it into attendance bars, counters and a photo slideshow. Each tile tap gives the host
 * activity's pager a one-page adapter and changes the toolbar. Loading runs onCreateView, then
 * GetAcademicYear and loadAcademics when no academic year is cached, then DashBoardLoader and
 * loadDashboardData, which refreshes the static Teacher state before initDashboard reads it.
 * TimeTableLoader refills the stored timetable and hands back to initTimeTable, whose
 * first_lecture_index the arrow buttons move through refreshTimeTable. State is shared through
 * SharedPreferences and statics in Teacher, Helper and MainActivityTeacher.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.UpdateApp.ForceUpdateChecker;
import com.sellanex.gladiolus.UpdateApp.SchoolStuffApp;
import com.sellanex.gladiolus.activity.Fragment_Attendance_CTeacher;
import com.sellanex.gladiolus.activity.Fragment_Attendance_Teacher;
import com.sellanex.gladiolus.activity.MainActivityTeacher;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.dlogic.RemarkCount;
import com.sellanex.gladiolus.dlogic.ReportAttendanceBarData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TeacherDashboardData;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.sellanex.gladiolus.widgets.WidgetManager;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ForceUpdateChecker in onCreateView as its OnUpdateNeededListener, so the checker
 * reports a needed update back through onUpdateNeeded together with the URL to open.
 */
public class Fragment_TeacherDashboard extends Fragment implements ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * Set from the StatusId-0 entry in loadAcademics and written to preferences; the network
     * queries read academic_yearid instead, which is reloaded from those preferences with 0
     * meaning no year is known yet.
     */
    int Academic_year_id;
    String Academic_year_name;
    int academic_yearid;
    /**
     * Built anew on every onUpdateNeeded call; the field keeps the latest dialog so the No
     * button's listener can dismiss it.
     */
    private Dialog App_update_dialog;
    private Typeface font;
    private Teacher teacher;
    /**
     * Single private preferences file named by the spref_name resource. It carries the academic
     * year, teacher name and id, profile picture path, class-teacher count and class labels
     * between runs, written through editor and committed right away.
     */
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private TextView remark_count_tv;
    private DbHandler dbHandler;
    private TextView hw_count_tv;
    private TextView message_count_tv;
    private TextView weekday_tv, weekday_txt, week_day_txt;
    private LinearLayout polls_layout,date_attendance_ll, month_attendance_ll;
    private TextView timetable_txt;
    private TextView time_table_not_published;
    private LinearLayout timetabley_day_layout, timetable_unpublished_layout;
    private LinearLayout timetable_published_layout;
    private Button syllabus_icon;
    private Button polls_icon;
    private Button homework_icon;
    private Button remark_icon;
    private Button ptconnect_icon, attendance_icon;
    private Button reports_icon;
    private Button exam_icon;
    private Button circular_icon, quiz_icon;
    private Button fees_icon;
TextView toolbar_title;
TextView toolbar_name;
private TextView toolbar_done;
    private TextView toolbar_edit;
    private TextView toolbar_filter;
    private TextView toolbar_refresh;
    private LinearLayout homework_layout;
    private LinearLayout remarks_layout;
    private LinearLayout attendance_lay;
    private LinearLayout ptc_lay;
    private LinearLayout notices_lay;
    private LinearLayout group_layout;

    private LinearLayout assign_layout;
    private LinearLayout exam_layout;
    private LinearLayout reports_layout;
    private LinearLayout syllabus_lay;
    private LinearLayout quiz_lay;
    private LinearLayout teacher_profile;
    private TextView homework_tv;
    private TextView homework_txt;
    private TextView remarks_txt;
    private TextView attendance_txt;
    private TextView ptconnect_txt;
    private TextView circulars_txt;
    private TextView exams_txt;
    private TextView reports_txt;
    private TextView group_txt;
    private TextView fees_tv;
    private TextView timetable_tv;
    private LinearLayout next_lect_lay;
    private LinearLayout school_end_day_lay;
    private TextView school_end_day_tv;
    private TextView syllabus_tv;
    private TextView polls_tv;
    private TextView quiz_tv;
    private View view_pipe;
    private TextView current_lec;
    private TextView next_lec;

    private TextView next_subj;
    private TextView current_subj;


    /**
     * Homework, remark and message totals shown in the three counters; initDashboard parses them
     * from per-class or top-level strings depending on the class-teacher count.
     */
    private int hw_count;
    private int remark_count;
    private int message_count;

    private TextView total_present;
    private TextView total_absent;
    private TextView total_late;
    private TextView total_halfday;
    private TextView student_count;

    private TextView school_name_txt;
    private TextView school_name_tv;
    private TextView teacher_name_tv;
    private TextView class_name_tv;
    private TextView class_icon;
    private TextView date_tv;
    private TextView month_name;
    /**
     * Label of the first returned class as standard, space, division, built by getClassName;
     * initDashboard matches it against the StandardName stored in each RemarkCount entry.
     */
    private String class_name_nw;
    /**
     * Standard-division id of the first entry in the ClassTeacher array; it keeps its earlier
     * value, null at first, when that array is empty and is the key for both attendance lookups.
     */
    private String std_div_id;
    private String classteachercount;

    /**
     * Month percentages rounded to whole numbers; the animation in initDashboard counts each bar
     * up to these values.
     */
    private int p_count,a_count,hd_count,late_count;
    /**
     * Pager of the host activity, not of this fragment's layout, so giving it a new adapter
     * replaces the dashboard page with the chosen module.
     */
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Holds everything parsed from the dashboard response plus the current and next lecture set by
     * refreshTimeTable; loadDashboardData swaps in a fresh instance and then calls initTimeTable,
     * so the lecture fields are filled again.
     */
    private TeacherDashboardData teacherDashboardData;
    private LinearLayout timetable_ll, hw_stats_ll, remarks_stats_ll,message_stats_ll,next_lecture_ll;
    private LinearLayout attendance_ll, select_class_ll,gallery_ll;
    private TextView present_per,absent_per,late_per,halfday_per;
    private ImageView previous_lec_img;
    private ImageView next_lecture_img;

    private ImageView previous_img_btn;
    private ImageView next_img_btn;

    private ViewFlipper viewFlipper;


    /**
     * Captured once in onCreateView; the dashboard query date and the month label both come from
     * it, so they keep that day for as long as the fragment lives.
     */
    private Date date;
    private TextView toolbar_date;

    private TextView toolbar_std, toolbar_down;
    private LinearLayout toolbar_icon_layout;
    private DatePickerDialog datePickerDialog;
    private CardView profile_cardview;

    /**
     * Counters for the percentage bars; initDashboard resets them to 0 before each run and its
     * Runnable raises each by one per tick until it passes its target.
     */
    private int a_counter;
    private int p_counter;
    private int l_counter;
    private int hd_counter;
    private int remark_counter;
    private int hw_counter;
    private int message_counter;

    /**
     * Today's class totals parsed in initDashboard; the matching *_counter fields count up to them
     * in the same animation as the bars.
     */
    private int total_student_count;
    private int total_student_counter;
    private int total_p_count;
    private int total_a_count;
    private int total_l_count;
    private int total_hd_count;
    private int total_p_counter;
    private int total_a_counter;
    private int total_l_counter;
    private int total_hd_counter;
    private TextView current_lecture_time;
    private TextView next_lecture_time;
    private TextView current_lecture_subject;
    private TextView next_lecture_subject;
    private TextView current_lecture_class;
    private TextView next_lecture_class;

    /**
     * Classes this teacher leads, rebuilt from the ClassTeacher array on every dashboard load and
     * published through Teacher.setClassTeacherClassDatas.
     */
    ArrayList<ClassTeacherClassData> cdtd;

    private CardView cardView;
    private LinearLayout class_teacher_title;

    private TextView class_name, gallery_name;
    /**
     * Today's lectures read from the database by initTimeTable; null until that first runs, which
     * is why both arrow listeners check it before indexing.
     */
    private ArrayList<TimeTableData> timeTableClasses;

    // index of the lecture currently shown on the dashboard, -1 when none
    private int first_lecture_index = -1;

    private ImageView send_btn;
    /**
     * url is the dashboard endpoint, built once in onCreateView and reused by loadAcademics after
     * the academic year arrives.
     */
    private String d1,url;

    private String homeworkcount,remarkcount,messagereced;

    private ImageView imageView_round;

    private Button group_chat_icon;

    /**
     * Inflates the layout, wires the views, shows any stored timetable at once and then starts the
     * network chain. Any exception on the way, the no-network case included, ends as a short
     * toast, and the inflated view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_teacher_new, container, false);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_dashboard));
            // sPref and editor must exist before initviews runs, because it reads the stored
            // teacher name and class keys.
            sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            editor = sPref.edit();
            // Placeholder object so refreshTimeTable, reached from initTimeTable below, has
            // somewhere to keep the current and next lecture before any dashboard response exists.
            teacherDashboardData = new TeacherDashboardData();

            font = Typeface.createFromAsset(getContext().getAssets(), "AlexandriaFLF.ttf");

            date = new Date();
            dbHandler = new DbHandler(getActivity());
            teacher = new Teacher();

            initviews(v);

            // Runs before any download, so a timetable already in the database shows immediately;
            // TimeTableLoader calls it again after new data is stored.
            initTimeTable();
             String accounturl = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account);
            // Academic-year endpoint is the teacher account path plus the account_get_academics
            // suffix; GetAcademicYear requests it with no extra query parameters.
            String academicyearurl = accounturl + getResources().getString(R.string.account_get_academics);
            school_name_txt.setText(SchoolHelper.school_name.toUpperCase());


            d1 = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_dashboard_new);


            if (NetworkDetails.isNetworkAvailable(getContext())) {


                // 0 is the getInt default, so it means no academic year is cached. The chain then
                // goes GetAcademicYear, loadAcademics, DashBoardLoader; otherwise the dashboard
                // loads straight away with the cached id.
                if (sPref.getInt("Academic_year_id", 0) == 0) {
                    new GetAcademicYear().execute(academicyearurl);
                } else {
                    academic_yearid = sPref.getInt("Academic_year_id", 0);

                    // getYear() counts from 1900 and getMonth() from 0, hence the +1900 and +1.
                    // Month and day are not zero-padded, so the ninth day of the fourth month
                    // gives a string ending in -4-9.
                    String d = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();


                    new DashBoardLoader().execute(url, d);
                }

            } else {

                // Caught by the catch below and shown as a toast. It also skips the update check,
                // so that check only runs when a network is available.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            }
            // check_update holds either the bool_true or the bool_false resource string, read with
            // "" as default; toString on a String returns the same string.
            String update=sPref.getString("check_update","");
            SchoolStuff.log("update",update);
            if(update.toString().equals(getResources().getString(R.string.bool_true)))
            {
                // The flag is set back to false and committed before the check starts, so one true
                // value leads to exactly one check.
                editor.putString("check_update",getResources().getString(R.string.bool_false));
                editor.commit();
                SchoolStuffApp app=new SchoolStuffApp();
                app.onCreate();
            // with, onUpdateNeeded and check are chained on one checker; a needed update comes
            // back through onUpdateNeeded on this fragment.
            ForceUpdateChecker.with(getActivity()).onUpdateNeeded(Fragment_TeacherDashboard.this).check();
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }


    /**
     * Binds toolbar views from the host activity and dashboard views from v, sets the icon fonts,
     * applies the class-teacher count to the attendance and reports tiles and attaches every tile
     * listener. The toolbar lookups need the activity layout to hold those ids, since their
     * results are used without null checks.
     */
    private void initviews(View v) {
        assign_layout =(LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);

        toolbar_done=(TextView) getActivity().findViewById(R.id.toolbar_done);
        toolbar_done.setVisibility(View.GONE);
        // font1 is the icon font used for the tile buttons and the toolbar arrow; font2 is the
        // text font for names and the class label.
        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        Typeface font2 = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        toolbar_std = (TextView) getActivity().findViewById(R.id.toolbar_std);
        toolbar_down = (TextView) getActivity().findViewById(R.id.toolbar_down_arrow);
        toolbar_title=(TextView) getActivity().findViewById(R.id.toolbar_title);

        toolbar_name=(TextView) getActivity().findViewById(R.id.toolbar_title_name);
        view_pipe=(View) getActivity().findViewById(R.id.toolbar_pipe);
        toolbar_name.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.GONE);
        toolbar_name.setGravity(Gravity.CENTER);
view_pipe.setVisibility(View.GONE);
        toolbar_down.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.GONE);
        // Reads the ClsTchrStandard and ClsTchrDivision keys, while loadDashboardData writes
        // ClsTchStandard and ClsTchDivision; the name block at the end of this method picks
        // between the two pairs.
        toolbar_std.setText(sPref.getString("ClsTchrStandard", "") + " " + sPref.getString("ClsTchrDivision", ""));
        toolbar_std.setTypeface(font2);
        toolbar_std.setVisibility(View.GONE);
        toolbar_down.setTypeface(font1);
toolbar_down.setVisibility(View.GONE);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        send_btn = (ImageView) getActivity().findViewById(R.id.send_btn);
        toolbar_filter.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);

        // Both lookups go through getActivity(), so this fragment changes the page that the
        // activity's own pager shows.
        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);

        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());


        this.school_name_txt = (TextView) v.findViewById(R.id.school_name);
        timetable_txt = (TextView) v.findViewById(R.id.txt1);
        weekday_tv = (TextView) v.findViewById(R.id.weekday_tv);

        time_table_not_published = (TextView) v.findViewById(R.id.timetable_text);

        syllabus_icon = (Button) v.findViewById(R.id.syllabus_icon);
        polls_icon = (Button) v.findViewById(R.id.polls_icon);
        homework_icon = (Button) v.findViewById(R.id.hw_icon);
        remark_icon = (Button) v.findViewById(R.id.remark_icon);
        ptconnect_icon = (Button) v.findViewById(R.id.pt_icon);
        attendance_icon = (Button) v.findViewById(R.id.attendance_icon);
        reports_icon = (Button) v.findViewById(R.id.reports_icon);
        exam_icon = (Button) v.findViewById(R.id.exams_icon);
        group_chat_icon = (Button) v.findViewById(R.id.group_icon);
        circular_icon = (Button) v.findViewById(R.id.notice_icon);
        quiz_icon = (Button) v.findViewById(R.id.quiz_icon);

        homework_layout = (LinearLayout) v.findViewById(R.id.homework_lay);
        remarks_layout = (LinearLayout) v.findViewById(R.id.remark_lay);
        attendance_lay = (LinearLayout) v.findViewById(R.id.attendance);
        ptc_lay = (LinearLayout) v.findViewById(R.id.pt_lay);
        notices_lay = (LinearLayout) v.findViewById(R.id.notice_lay);
        exam_layout = (LinearLayout) v.findViewById(R.id.exams_lay);
        reports_layout = (LinearLayout) v.findViewById(R.id.reports_lay);
        syllabus_lay = (LinearLayout) v.findViewById(R.id.syllabus_layout);
        quiz_lay=(LinearLayout) v.findViewById(R.id.quiz_layout);
        polls_layout = (LinearLayout) v.findViewById(R.id.polls_lay);
        group_layout = (LinearLayout) v.findViewById(R.id.grp_lay);
        timetabley_day_layout = (LinearLayout) v.findViewById(R.id.timetable_day);
        timetable_published_layout = (LinearLayout) v.findViewById(R.id.timetable_published);
        timetable_unpublished_layout = (LinearLayout) v.findViewById(R.id.timetable_not_published);
        school_end_day_lay = (LinearLayout) v.findViewById(R.id.school_end_day_layout);
        school_end_day_tv = (TextView) v.findViewById(R.id.school_end_day_text);
        next_lect_lay = (LinearLayout) v.findViewById(R.id.next_lecture_ll);

        syllabus_tv = (TextView) v.findViewById(R.id.syllabus_txt);
        polls_tv = (TextView) v.findViewById(R.id.polls_tv);
        homework_tv = (TextView) v.findViewById(R.id.hw_tv);
        remarks_txt = (TextView) v.findViewById(R.id.remark_tv);
        attendance_txt = (TextView) v.findViewById(R.id.attendance_tv);
        group_txt = (TextView) v.findViewById(R.id.grp_tv);
        ptconnect_txt = (TextView) v.findViewById(R.id.ptc_tv);
        circulars_txt = (TextView) v.findViewById(R.id.notice_tv);
        reports_txt = (TextView) v.findViewById(R.id.reports_tv);
        exams_txt = (TextView) v.findViewById(R.id.exams_tv);
        quiz_tv=(TextView) v.findViewById(R.id.quiz_txt);
        // Tile buttons draw their text in the icon font, so their characters render as glyphs
        // rather than letters.
        syllabus_icon.setTypeface(font1);
        polls_icon.setTypeface(font1);
        homework_icon.setTypeface(font1);
        remark_icon.setTypeface(font1);
        ptconnect_icon.setTypeface(font1);
        polls_icon.setTypeface(font1);
        attendance_icon.setTypeface(font1);
        reports_icon.setTypeface(font1);
        circular_icon.setTypeface(font1);
        group_chat_icon.setTypeface(font1);
        exam_icon.setTypeface(font1);
        quiz_icon.setTypeface(font1);

        previous_lec_img = (ImageView) v.findViewById(R.id.previous_lec_img);
        next_lecture_img = (ImageView) v.findViewById(R.id.next_lecture_img);
        next_lecture_subject = (TextView)v.findViewById(R.id.next_lecture_subject);

        next_lecture_time = (TextView)v.findViewById(R.id.next_lecture_time);

        current_lecture_subject = (TextView)v.findViewById(R.id.current_lecture_subject);

        current_lecture_time = (TextView)v.findViewById(R.id.current_lecture_time);
        attendance_ll = (LinearLayout) v.findViewById(R.id.attendance_ll);
        select_class_ll = (LinearLayout) v.findViewById(R.id.select_class_ll);
        cardView = (CardView) v.findViewById(R.id.class_cardview);
        class_teacher_title = (LinearLayout) v.findViewById(R.id.class_teacher_title);
        present_per = (TextView) v.findViewById(R.id.present_per);
        absent_per = (TextView) v.findViewById(R.id.absent_per);
        late_per = (TextView) v.findViewById(R.id.late_per);
        halfday_per = (TextView) v.findViewById(R.id.halfday_per);
        month_name = (TextView) v.findViewById(R.id.month_name);
        student_count = (TextView) v.findViewById(R.id.student_count);
        total_present = (TextView) v.findViewById(R.id.total_present);
        total_absent = (TextView) v.findViewById(R.id.total_absent);
        total_late = (TextView) v.findViewById(R.id.total_late);
        total_halfday = (TextView) v.findViewById(R.id.total_halfday);
        hw_count_tv = (TextView) v.findViewById(R.id.hw_count);
        remark_count_tv = (TextView) v.findViewById(R.id.remark_count);
        message_count_tv = (TextView) v.findViewById(R.id.message_count);
        gallery_ll = (LinearLayout) v.findViewById(R.id.gallery_ll);
        gallery_name = (TextView) v.findViewById(R.id.gallery_name);
        viewFlipper = (ViewFlipper) v.findViewById(R.id.viewFlipper);

        // The class-teacher count is static state from an earlier load, because this runs before
        // the new response arrives. 0 greys out and disables attendance and enables reports, a
        // negative count disables reports, and any positive count loads the class list from the
        // database.
        if (Teacher.getClass_teacher_count() == 0) {
            view_pipe.setVisibility(View.INVISIBLE);
            attendance_lay.setClickable(false);
            attendance_icon.setEnabled(false);
            attendance_icon.setClickable(false);
            attendance_txt.setClickable(false);
            attendance_icon.setTextColor(getResources().getColor(R.color.colorLine));
            attendance_txt.setEnabled(false);
            attendance_txt.setTextColor(getResources().getColor(R.color.colorLine));
           reports_layout.setClickable(true);
            reports_txt.setEnabled(true);
            reports_txt.setClickable(true);
            reports_txt.setTextColor(getResources().getColor(R.color.colorAccent));
            reports_icon.setClickable(true);
            reports_icon.setEnabled(true);
            reports_icon.setTextColor(getResources().getColor(R.color.colorRed));
        } else if (Teacher.getClass_teacher_count() < 0) {

            reports_layout.setClickable(false);
            reports_txt.setEnabled(false);
            reports_txt.setClickable(false);
            reports_txt.setTextColor(getResources().getColor(R.color.colorLine));
            reports_icon.setClickable(false);
            reports_icon.setEnabled(false);
            reports_icon.setTextColor(getResources().getColor(R.color.colorLine));
        }else
        {
            // Gives the attendance tiles a class list right away, before loadDashboardData
            // replaces it with the one from the response.
            Teacher.setClassTeacherClassDatas(new DbHandler(getActivity()).getMyClasses());
        }

        toolbar_date = (TextView) getActivity().findViewById(R.id.toolbar_date);
        SimpleDateFormat df = new SimpleDateFormat("dd LLL yyyy");
        Typeface font0 = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        toolbar_date.setTypeface(font0);
        // The date slot stays hidden on the dashboard; the listeners below choose INVISIBLE or
        // GONE for it, which decides whether it still takes space in the toolbar.
        toolbar_date.setVisibility(View.INVISIBLE);

        timetabley_day_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three timetable listeners share this body: they set the shared title in
                // Helper, reset MainActivityTeacher.icon_no, swap the name for the title and send
                // a "reload" broadcast without touching the pager adapter. initTimeTable makes
                // these views unclickable when today has no lectures.
                Helper.setPri_title("Timetable");
                MainActivityTeacher.icon_no=0;
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_name.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                Intent intent = new Intent("reload");
                getContext().sendBroadcast(intent);
            }
        });
        weekday_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handler as the day row, attached to the weekday label.
                Helper.setPri_title("Timetable");
                MainActivityTeacher.icon_no=0;
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_name.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                Intent intent = new Intent("reload");
                getContext().sendBroadcast(intent);
            }
        });
        timetable_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same handler again, attached to the timetable caption.
                Helper.setPri_title("Timetable");
                MainActivityTeacher.icon_no=0;
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_name.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                Intent intent = new Intent("reload");
                getContext().sendBroadcast(intent);
            }
        });



       // Previous arrow moves first_lecture_index down by one, never below 0, and redraws. With -1
       // nothing moves, and refreshTimeTable keeps the school-day-ended panel.
       previous_lec_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (timeTableClasses != null) {

                    if (first_lecture_index != -1) {

                        // condition to manage the current lecture showing on the dashboard
                        if (first_lecture_index > 0) {

                            --first_lecture_index;

                        }
                    }

                    refreshTimeTable();
                }
            }
        });

        // Next arrow moves up by one only while another lecture follows, so with 5 lectures the
        // index stops at 4; toggleNextPrevButtons hides this arrow at that point too.
        next_lecture_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (timeTableClasses != null) {

                    if (first_lecture_index != -1) {

                        // condition to manage the current lecture showing on the dashboard
                        if (first_lecture_index + 1 < timeTableClasses.size()) {

                            ++first_lecture_index;

                        }

                    }
                    refreshTimeTable();

                }
            }
        });

        // Group layout

        group_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Groups tile; the layout, icon and text share this body. It sets the title,
                    // applies the notice toolbar settings and gives the pager a new adapter built
                    // with only Fragment_Groups. Any exception becomes a toast.
                    Helper.setPri_title("Groups");
                    MainActivityTeacher.icon_no=0;
            disableActivityMenusNotice();
            adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
            adapter.addFragment(new Fragment_Groups(), "Groups");
            viewPager.setAdapter(adapter);
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
            }
        });

        group_chat_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Same body as the groups layout, for the icon.
                    Helper.setPri_title("Groups");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusNotice();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Groups(), "Groups");
                    viewPager.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        group_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Same body as the groups layout, for the caption.
                    Helper.setPri_title("Groups");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusNotice();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Groups(), "Groups");
                    viewPager.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Syllabus layout

        syllabus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try
                {
                    // Syllabus tile; the three views share this body. It uses the notice toolbar
                    // settings and opens Fragment_Syllabus as the only page.
                    Helper.setPri_title("Syllabus");
                    MainActivityTeacher.icon_no=0;
                   disableActivityMenusNotice();
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(),"Syllabus");

                    viewPager.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        syllabus_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {

                    Helper.setPri_title("Syllabus");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusNotice();
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(),"Syllabus");

                    viewPager.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        syllabus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title("Syllabus");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusNotice();
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(),"Syllabus");

                    viewPager.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Polls layout
        polls_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Polls tile; it uses disableActivityMenusPolls, whose toolbar settings match
                    // disableActivityMenusNotice line for line, and opens Fragment_Polls as the
                    // only page.
                    Helper.setPri_title("Polls");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusPolls();
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(),"Polls");

                    viewPager.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        });

        polls_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title("Polls");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusPolls();
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(),"Polls");

                    viewPager.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        polls_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Helper.setPri_title("Polls");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusPolls();
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(),"Polls");

                    viewPager.setAdapter(adapter);
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });


       // Quiz layout


        quiz_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {

                    // Quiz tiles only show a fixed message; no fragment opens and the pager keeps
                    // its current page.
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        quiz_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        quiz_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    Toast.makeText(getContext(), "This module is not activated for your school", Toast.LENGTH_SHORT).show();
                }
                catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Homework layout
        homework_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Homework tile. The title comes from the toolbar_title_hw resource, and
                    // disableActivityMenus hides toolbar extras but, unlike the notice variant,
                    // leaves toolbar_name and toolbar_title as they are. The page title passed to
                    // addFragment is "My Class".
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_hw));
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        homework_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_hw));
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        homework_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_hw));
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Remarks layout
        remarks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Remarks tile; same toolbar handling as homework, with the title from
                    // toolbar_title_remarks and Fragment_Teacher_Remark as the only page.
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_remarks));
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        remark_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_remarks));
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        remarks_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_remarks));
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Attendance layout
        attendance_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Picks the attendance screen by class-teacher count. More than 1 opens the
                    // multi-class fragment; exactly 1 opens the single-class one after storing its
                    // label in Helper. 0 or less changes only the toolbar and leaves the pager as
                    // it is.
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();



                    if (Teacher.getClass_teacher_count() > 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_CTeacher(), "Mark Attendance");
                        viewPager.setAdapter(adapter);
                    } else if (Teacher.getClass_teacher_count() == 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_Teacher(), "Mark Attendance");
                        // The label is standard, space, division of the first class, so "8" and
                        // "B" give "8 B". An empty class list makes get(0) throw, which ends in
                        // the toast below.
                        Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                        viewPager.setAdapter(adapter);
                    }

                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        attendance_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    if (Teacher.getClass_teacher_count() > 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_CTeacher(), "Mark Attendance");
                        viewPager.setAdapter(adapter);
                    } else if (Teacher.getClass_teacher_count() == 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_Teacher(), "Mark Attendance");
                        Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                        viewPager.setAdapter(adapter);
                    }

                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        attendance_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();
                    if (Teacher.getClass_teacher_count() > 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_CTeacher(), "Mark Attendance");
                        viewPager.setAdapter(adapter);
                    } else if (Teacher.getClass_teacher_count() == 1) {
                        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Attendance_Teacher(), "Mark Attendance");
                        Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                        viewPager.setAdapter(adapter);
                    }

                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // PTConnect layout
        ptc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // PT Connect: a count of 0 opens the message fragment and sets the toolbar
                    // inline; any other count, negative included, opens the class-teacher fragment
                    // with disableActivityMenus. Of the three PT Connect handlers, only the icon
                    // one also sends "reload" in the count-0 branch.
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no=0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);

                        toolbar_date.setVisibility(View.GONE);
                        // refresh and date become GONE here, so unlike disableActivityMenus they
                        // stop taking toolbar space.
                        toolbar_refresh.setVisibility(View.GONE);
                        toolbar_down.setVisibility(View.INVISIBLE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.INVISIBLE);
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                        disableActivityMenus();
                    }
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        ptconnect_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no=0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);

                        toolbar_date.setVisibility(View.GONE);
                        toolbar_refresh.setVisibility(View.GONE);
                        toolbar_down.setVisibility(View.INVISIBLE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.INVISIBLE);
                        // Only this variant broadcasts "reload" for the count-0 path; the other
                        // branch gets its broadcast from disableActivityMenus.
                        Intent intent = new Intent("reload");
                        getContext().sendBroadcast(intent);
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                        disableActivityMenus();
                    }
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        ptconnect_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no=0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);

                        toolbar_date.setVisibility(View.GONE);
                        toolbar_refresh.setVisibility(View.GONE);
                        toolbar_down.setVisibility(View.INVISIBLE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.INVISIBLE);
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                        disableActivityMenus();
                    }
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Notice layout
        notices_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    // Notices tile; the three views share this body, apply the notice toolbar
                    // settings and open Fragment_Notices_Circulars as the only page.
                    Helper.setPri_title("Notices / Circulars");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusNotice();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");

                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        });
        circular_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("Notices / Circulars");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusNotice();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");

                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        });
        circulars_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivityTeacher.icon_no=0;
                    disableActivityMenusNotice();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");

                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Reports Layout

        reports_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Reports: a count of 0 opens subject reports; any other count opens the class
                    // report. Both branches set the toolbar inline and broadcast "reload". The
                    // adapter is built before the branch, and each branch adds exactly one
                    // fragment.
                    MainActivityTeacher.icon_no = 0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                   if (Teacher.getClass_teacher_count() == 0)
                   {
                       Helper.setPri_title("Subject Reports");
                       adapter.addFragment(new Fragment_Class_Report_Subject_Teacher(), "Subject Reports");
                       toolbar_name.setVisibility(View.GONE);
                       toolbar_title.setVisibility(View.VISIBLE);
                       toolbar_date.setVisibility(View.INVISIBLE);
                       toolbar_refresh.setVisibility(View.INVISIBLE);
                       toolbar_down.setVisibility(View.INVISIBLE);
                       view_pipe.setVisibility(View.GONE);
                       toolbar_std.setVisibility(View.GONE);
                       toolbar_edit.setVisibility(View.GONE);
                       toolbar_filter.setVisibility(View.GONE);
                       Intent intent = new Intent("reload");
                       getContext().sendBroadcast(intent);
                   }

                    else {
                       // Non-zero counts get the class report; this branch also hides toolbar_down
                       // with GONE where the subject branch uses INVISIBLE.
                       Helper.setPri_title("Reports");
                       adapter.addFragment(new Fragment_Class_Report(), "Reports");
                       toolbar_name.setVisibility(View.GONE);
                       toolbar_title.setVisibility(View.VISIBLE);
                       toolbar_date.setVisibility(View.INVISIBLE);
                       toolbar_refresh.setVisibility(View.INVISIBLE);
                       toolbar_down.setVisibility(View.GONE);
                       view_pipe.setVisibility(View.GONE);
                       toolbar_std.setVisibility(View.GONE);
                       toolbar_edit.setVisibility(View.GONE);
                       toolbar_filter.setVisibility(View.GONE);
                       toolbar_std.setVisibility(View.GONE);
                       Intent intent = new Intent("reload");
                       getContext().sendBroadcast(intent);
                   }


                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        reports_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same body as the reports layout, for the caption.
                    MainActivityTeacher.icon_no = 0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0)
                    {
                        Helper.setPri_title("Subject Reports");
                        adapter.addFragment(new Fragment_Class_Report_Subject_Teacher(), "Subject Reports");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);
                        toolbar_date.setVisibility(View.INVISIBLE);
                        toolbar_refresh.setVisibility(View.INVISIBLE);
                        toolbar_down.setVisibility(View.INVISIBLE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_filter.setVisibility(View.GONE);
                        Intent intent = new Intent("reload");
                        getContext().sendBroadcast(intent);
                    }
                    else {
                        Helper.setPri_title("Reports");
                        adapter.addFragment(new Fragment_Class_Report(), "Reports");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);
                        toolbar_date.setVisibility(View.INVISIBLE);
                        toolbar_refresh.setVisibility(View.INVISIBLE);
                        toolbar_down.setVisibility(View.GONE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_filter.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.GONE);
                        Intent intent = new Intent("reload");
                        getContext().sendBroadcast(intent);
                    }

                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        reports_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same body as the reports layout, for the icon.
                    MainActivityTeacher.icon_no = 0;
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0)
                    {
                        Helper.setPri_title("Subject Reports");
                        adapter.addFragment(new Fragment_Class_Report_Subject_Teacher(), "Subject Reports");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);
                        toolbar_date.setVisibility(View.INVISIBLE);
                        toolbar_refresh.setVisibility(View.INVISIBLE);
                        toolbar_down.setVisibility(View.INVISIBLE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_filter.setVisibility(View.GONE);
                        Intent intent = new Intent("reload");
                        getContext().sendBroadcast(intent);
                    }
                    else {
                        Helper.setPri_title("Reports");
                        adapter.addFragment(new Fragment_Class_Report(), "Reports");
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);
                        toolbar_date.setVisibility(View.INVISIBLE);
                        toolbar_refresh.setVisibility(View.INVISIBLE);
                        toolbar_down.setVisibility(View.GONE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_filter.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.GONE);
                        Intent intent = new Intent("reload");
                        getContext().sendBroadcast(intent);
                    }

                    viewPager.setAdapter(adapter);
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Exams layout
        exam_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Exam tiles only show a fixed message; no fragment opens.
                    Toast.makeText(getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        exam_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Toast.makeText(getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });
        exams_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    Toast.makeText(getContext(), "Exams is not enabled for your school", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });

        SimpleDateFormat sdf = new SimpleDateFormat("dd LLL");
        school_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The school name opens the about-school page. Edit is set INVISIBLE here, so it
                // still takes its toolbar space while hidden.
                Helper.setPri_title("About School");
                MainActivityTeacher.icon_no=0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE );
                toolbar_refresh.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_filter.setVisibility(View.GONE);
                Intent intent = new Intent("reload");
                getContext().sendBroadcast(intent);
                adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                adapter.addFragment(new Fragment_About_School_New(), "About School");

                viewPager.setAdapter(adapter);
            }
        });



        // Until loadDashboardData has stored a non-empty Teacher_Name, the lower-case teacher_name
        // key and the ClsTchr pair are used. After that, the Teacher_Name and ClsTch pair it
        // writes take over.
        if(sPref.getString("Teacher_Name","").equalsIgnoreCase(""))
        {
            toolbar_name.setText(sPref.getString("teacher_name",""));
            toolbar_name.setTypeface(font2);
            toolbar_std.setText(sPref.getString("ClsTchrStandard", "") + " " + sPref.getString("ClsTchrDivision", ""));
            toolbar_std.setTypeface(font2);
            // username_tv is a static view of MainActivityTeacher, so the activity's own name
            // label is set from this fragment.
            MainActivityTeacher.username_tv.setText(sPref.getString("teacher_name",""));
            MainActivityTeacher.username_tv.setTypeface(font2, Typeface.BOLD);
        }
        else
        {
            toolbar_name.setText(sPref.getString("Teacher_Name", ""));
            toolbar_name.setTypeface(font2);
            toolbar_std.setText(sPref.getString("ClsTchStandard", "") + " " + sPref.getString("ClsTchDivision", ""));
            toolbar_std.setTypeface(font2);
            MainActivityTeacher.username_tv.setText(sPref.getString("Teacher_Name", ""));
            MainActivityTeacher.username_tv.setTypeface(font2, Typeface.BOLD);
        }
    }

    /*load time table */

    private void loadTimeTable(String s1) {

        // Parses the timetable JSON, replaces all stored lectures with it and redraws today's
        // slot. The expected shape is an array of objects, each with a TimeTable array whose
        // non-empty entries hold a Weekday object and a Lectures array. The outer array is parsed
        // before deleteTimeTables, so an empty or broken body ends in the JSONException log and
        // keeps the old rows.
        try {

            Log.e("Response", "" + s1);

            // get array of weekday

            JSONArray data = new JSONArray(s1);

            // Initialise Database

            dbHandler = new DbHandler(getContext());

            // delete existing data regarding Timetable as we have new data

            dbHandler.deleteTimeTables();

            String[] jsondays =getResources().getStringArray(R.array.tab_bar);
            // store values in classes

            TimeTableData timeTableData = new TimeTableData();

            // A valid but empty array has still cleared the table above, so initTimeTable then
            // shows the not-published message.
            if (data.length() > 0) {

                // loop for get jsonobject of each object

                for (int i = 0; i < data.length(); i++) {

                    // get JsonObject

                    JSONObject obj = data.getJSONObject(i);

                    // get TimeTable Array

                    JSONArray timetablearray = obj.getJSONArray("TimeTable");

                    for (int j = 0; j < timetablearray.length(); j++) {

                        JSONObject object = timetablearray.getJSONObject(j);

                        // if statement for checking non empty values

                        if (object.length() > 0) {

                            JSONObject jsonObject2 = object.getJSONObject("Weekday");

                            // One TimeTableData instance is refilled for every lecture and passed
                            // to addTimeTable each time; the weekday name set here carries over to
                            // all of that entry's lectures.
                            timeTableData.setWeekdayName(jsonObject2.optString("WEEK_DAYSNAME").toString());

                            // get lectures array from object

                            JSONArray lecture = object.getJSONArray("Lectures");

                            // loop to extract lectures from array

                            int lect_no = 1;

                            // lect_no restarts at 1 for each weekday entry and counts only
                            // non-recess lectures, so Lectures [class, recess, class] are stored
                            // as 1, "null", 2.
                            for (int k = 0; k < lecture.length(); k++) {

                                // fetch object from array

                                JSONObject l = lecture.getJSONObject(k);

                                timeTableData.setSubjectName(l.optString("Subject").toString());

                                timeTableData.setStdDivId(l.optString("Teacher_RegistrationId").toString());

                                timeTableData.setSubjectId(l.optString("SubjectId").toString());

                                // IsRecess "1" marks a break: it gets lecture number "null" and
                                // does not advance lect_no.
                                if (l.optString("IsRecess").equalsIgnoreCase("1"))
                                {
                                    timeTableData.setLecture_no("null");

                                } else
                                {

                                    timeTableData.setLecture_no(String.valueOf(lect_no));
                                    lect_no++;
                                }

                                timeTableData.setStandardName(l.optString("Class").toString());

                                // Start and end times are stored as the raw strings from the
                                // response; initTimeTable later turns them into dates through
                                // DateUtility.
                                timeTableData.setStartTime(l.optString("STARTTIME").toString());

                                timeTableData.setEndTime(l.optString("ENDTIME").toString());

                                timeTableData.setIsRecess(l.optString("IsRecess"));

                                // insert into dbhandler to store the data

                                dbHandler.addTimeTable(timeTableData);

                            }

                        }

                    }

                }
                // initTimetable check which lecture is currently active and show it on dashboard
                initTimeTable();
                // update the widget
                WidgetManager.updateWidget(getContext());
            } else {

                // Reached when the body parses to an empty array; the widget is not updated on
                // this path.
                initTimeTable();
            }
            GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_timetable), getResources().getString(R.string.eve_timetable_refreshed));
        } catch (JSONException j) {

            // A parse failure is only logged. Other exceptions, such as getResources failing on a
            // detached fragment, show the no-internet toast.
            Log.e("Exception_Message", "" + j.getMessage());

        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Stores the academic year, then starts the dashboard load and, when no timetable is stored, a
     * timetable download as well. The two AsyncTasks run independently and each finishes in its
     * own callback. An empty or non-array body throws before anything is stored or started, ending
     * in the no-internet toast.
     */
    private void loadAcademics(String s1) {
        try {
            JSONArray jsonArray = new JSONArray(s1);

            Log.e("Academic_Array", " " + jsonArray);

            for (int j = 0; j < jsonArray.length(); j++) {
                JSONObject jsonObject = jsonArray.getJSONObject(j);
                // optInt gives 0 for an absent StatusId too, and the loop does not stop at a
                // match, so the last qualifying entry wins: [{StatusId 1, id 3}, {StatusId 0, id
                // 4}] stores 4.
                if (jsonObject.optInt("StatusId") == 0) {

                    Academic_year_id = jsonObject.getInt("Academic_YearId");
                    Academic_year_name = jsonObject.getString("Academic_YearName");
                    editor.putString("Academic_year_name", jsonObject.optString("Academic_YearName"));

                    editor.putInt("Academic_year_id", Academic_year_id);

                    // Committed inside the loop, so the id is saved before it is read back below.
                    editor.commit();
                }
            }
                // Read back from preferences, so when no entry matched, the id from an earlier run
                // or the default 0 is sent.
                academic_yearid = sPref.getInt("Academic_year_id", 0);

                DbHandler dbHandler = new DbHandler(getContext());

                // check if time table available or not

                if (dbHandler.isTimeTableAvailable()) {

                    String d = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();


                    new DashBoardLoader().execute(url, d);


                } else {

                    // The timetable download reads academic_yearid, which is set above before
                    // execute.
                    String timetableUrl = SchoolHelper.teacher_api_path + getString(R.string.api_teacher_timetable_url) +

                            getString(R.string.get_timetable_master);

                    new TimeTableLoader().execute(timetableUrl);

                    String d = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();

                    new DashBoardLoader().execute(url, d);

                }

        } catch (Exception e) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    // method to initialise time table

    private void initTimeTable() {
        // Loads today's lectures from the database, decides which lecture the dashboard opens on,
        // and draws it through refreshTimeTable. With no lectures it shows the not-published panel
        // and disables the timetable taps. first_lecture_index is reset to -1 on every call, so
        // each reload recomputes the position from the clock.
        Typeface font3 = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        // refresh the first lecture called to check which lecture is active

        first_lecture_index = -1;

        // Get Current weekday name for fetching lecture from Database
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
        Date date = new Date();
        // EEEE gives the full weekday name in the default locale; that same string is the lookup
        // key passed to getTimeTableOfDay.
        final String weekdayName = dateFormat.format(date);

        weekday_tv.setText(weekdayName);
        weekday_tv.setTypeface(font3, Typeface.BOLD);

        // check availability of timetable
        timeTableClasses = new DbHandler(getContext()).getTimeTableOfDay(weekdayName);

        if (timeTableClasses.size() > 0) {
            timetabley_day_layout.setClickable(true);
            weekday_tv.setClickable(true);
            timetable_txt.setClickable(true);

            timetable_published_layout.setVisibility(View.VISIBLE);

            // check currently active lecture based on time

            // initialise first lecture as index 0

            first_lecture_index = 0;

            // get current time

            Date current_date = new Date();

            for (int i = 0; i < timeTableClasses.size(); i++) {

                // Start and end become full dates on today's weekday through DateUtility, so they
                // compare directly with the current time in milliseconds.
                Date start_date = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(weekdayName)), "/", timeTableClasses.get(i).getStartTime());

                Date end_date = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(weekdayName)), "/", timeTableClasses.get(i).getEndTime());

                // Before the first lecture the index stays 0 and that lecture is shown; inside
                // [start, end) of lecture i the index is i. With 09:00–09:40 and 09:40–10:20, a
                // clock of 08:30 gives 0, 10:00 gives 1 and 11:00 gives -1.
                if (current_date.getTime() < start_date.getTime() && i == 0) {

                    // initial cursor set first lecture
                    break;

                }
                // current lecture is running
                else if (current_date.getTime() >= start_date.getTime() && current_date.getTime() < end_date.getTime()) {

                    first_lecture_index = i;
                    break;

                }
                // current time is after the last lecture
                if (i == timeTableClasses.size() - 1) {

                    // Any time after the first start that falls in no range ends here with -1 once
                    // the last lecture is checked, a time between two lectures included;
                    // refreshTimeTable then shows the school-day-ended panel.
                    first_lecture_index = -1;

                }


            }

            // call the refreshtimtable method

            refreshTimeTable();

        } else {

            // Time Table Not Published message comes when time table not set in dabatase

            timetable_published_layout.setVisibility(View.GONE);
            // Shown only when today has no stored lectures; an ended day is handled by
            // refreshTimeTable instead.
            timetable_unpublished_layout.setVisibility(View.VISIBLE);
            time_table_not_published.setText("TimeTable not Published");
            time_table_not_published.setTypeface(font3, Typeface.BOLD);
            // disable the listener
            timetabley_day_layout.setClickable(false);
            weekday_tv.setClickable(false);
            timetable_txt.setClickable(false);


        }
    }

    // method to refresh the Time Table based on next and previous button clicks

    private void refreshTimeTable() {
        // Copies the lecture at first_lecture_index and the one after it into
        // teacherDashboardData, writes both to the views and updates the arrows. When the index is
        // -1 and lectures exist, it replaces the panel with the school-day-ended message.
        // timeTableClasses must already be a non-null list, since it is used without a check.
        Typeface font3 = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

        // With -1 the stored lectures are left untouched, so the text fields show whatever
        // teacherDashboardData already held.
        if (first_lecture_index != -1) {

            timetable_published_layout.setVisibility(View.VISIBLE);
            // Current Lecture Check

            teacherDashboardData.setCurrentLecture(timeTableClasses.get(first_lecture_index));

            // Next Lecture Check

            if (first_lecture_index + 1 < timeTableClasses.size()) {

                // The last lecture has no successor, so next is cleared and its fields are emptied
                // below.
                teacherDashboardData.setNextLecture(timeTableClasses.get(first_lecture_index + 1));

            } else
                teacherDashboardData.setNextLecture(null);
        }


        // Set Data Of Current Lecture

        if (teacherDashboardData.getCurrentLecture() != null) {

            current_lecture_time.setText(teacherDashboardData.getCurrentLecture().getStartTime() + "\n" + teacherDashboardData.getCurrentLecture().getEndTime());
            current_lecture_time.setTypeface(font3);

            // check for not assigned

            if (teacherDashboardData.getCurrentLecture().getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {

                // A subject of NOT ASSIGNED, in any letter case, is shown as a dash.
                current_lecture_subject.setText("-");
                current_lecture_subject.setTypeface(font3);

            } else {
                current_lecture_subject.setText(teacherDashboardData.getCurrentLecture().getSubjectName());
                current_lecture_subject.setTypeface(font3);


            }


        } else {

            current_lecture_time.setText("");
            current_lecture_subject.setText("");

        }

        // Set Data Of Next Lecture

        if (teacherDashboardData.getNextLecture() != null) {

            next_lecture_time.setText(teacherDashboardData.getNextLecture().getStartTime() + "\n" + teacherDashboardData.getNextLecture().getEndTime());
            next_lecture_time.setTypeface(font3);

            if (teacherDashboardData.getNextLecture().getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {

                next_lecture_subject.setText("-");
                next_lecture_subject.setTypeface(font3);

            } else {

                next_lecture_subject.setText(teacherDashboardData.getNextLecture().getSubjectName());
                next_lecture_subject.setTypeface(font3);

            }
        } else {

            next_lecture_time.setText("");
            next_lecture_subject.setText("");
        }

        // manage the icons based on current lecture index


        toggleNextPrevButtons();

        // condition if school is ended

        if (first_lecture_index == -1 && timeTableClasses.size() > 0) {

            // Runs only for index -1 with lectures present; an empty day was already handled by
            // initTimeTable's not-published branch.
            timetable_unpublished_layout.setVisibility(View.GONE);
            timetable_published_layout.setVisibility(View.GONE);
            school_end_day_lay.setVisibility(View.VISIBLE);
            school_end_day_tv.setText("School Day Ends");

            school_end_day_tv.setTypeface(font3, Typeface.BOLD);

        }
    }

    // method to toggle next and previous button image icons

    private void toggleNextPrevButtons() {
        // Previous shows only above index 0; next shows while index+1 is inside the list. With 4
        // lectures, index 0 hides previous and index 3 hides next; -1 with a non-empty list shows
        // next.
        if (first_lecture_index > 0)

            previous_lec_img.setVisibility(View.VISIBLE);
        else
            previous_lec_img.setVisibility(View.INVISIBLE);

        if (first_lecture_index + 1 < timeTableClasses.size()) {
            next_lecture_img.setVisibility(View.VISIBLE);
        } else {

            next_lecture_img.setVisibility(View.INVISIBLE);
        }
    }

    //initDashboard method

    private void initDashboard() {

        // Fills the class-teacher area from teacherDashboardData and the static Teacher state,
        // which loadDashboardData sets just before calling this. Panel visibility follows the
        // class-teacher count, the attendance bars and totals animate, the three counters are
        // parsed and the first gallery entry feeds the ViewFlipper. The empty catch means any
        // parse or lookup failure silently stops the remaining steps.
        try {

            // check if teacher is class teacher or not
            if (Teacher.getClass_teacher_count() == 0) {

                // A count of 0 means no class of their own, so every class-teacher panel is
                // hidden.
                attendance_ll.setVisibility(View.GONE);
                select_class_ll.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
                class_teacher_title.setVisibility(View.GONE);


            } else if (Teacher.getClass_teacher_count() > 1) {
                // More than one class also shows the class selector row.
                attendance_ll.setVisibility(View.VISIBLE);
                select_class_ll.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
                class_teacher_title.setVisibility(View.VISIBLE);

            } else if (Teacher.getClass_teacher_count() == 1) {

                attendance_ll.setVisibility(View.VISIBLE);
                select_class_ll.setVisibility(View.GONE);
                cardView.setVisibility(View.VISIBLE);
                class_teacher_title.setVisibility(View.VISIBLE);
            } else {
                // Negative counts hide the panels but leave class_teacher_title in its current
                // state.
                attendance_ll.setVisibility(View.GONE);
                select_class_ll.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);

            }

            hw_counter = 0;
            remark_counter = 0;
            message_counter = 0;


            // check if teaching or non teaching
            if (Teacher.getClass_teacher_count() != 0) {

                // density converts dp to pixels: at density 2.0 the 100 dp start margin is 200 px,
                // which pushes each percentage label to the bottom of its bar area.
                final float scale = getResources().getDisplayMetrics().density;
                int margin_in_dp = (int) (100 * scale);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) present_per.getLayoutParams();

                params.setMargins(0, margin_in_dp, 0, 0);
                present_per.setLayoutParams(params);

                LinearLayout.LayoutParams absent_params = (LinearLayout.LayoutParams) absent_per.getLayoutParams();

                params.setMargins(0, margin_in_dp, 0, 0);
                absent_per.setLayoutParams(absent_params);


                LinearLayout.LayoutParams late_params = (LinearLayout.LayoutParams) late_per.getLayoutParams();

                params.setMargins(0, margin_in_dp, 0, 0);
                late_per.setLayoutParams(late_params);


                LinearLayout.LayoutParams halfday_params = (LinearLayout.LayoutParams) halfday_per.getLayoutParams();

                params.setMargins(0, margin_in_dp, 0, 0);
                halfday_per.setLayoutParams(halfday_params);

                p_counter = 0;
                a_counter = 0;
                l_counter = 0;
                hd_counter = 0;
                total_student_counter = 0;
                total_p_counter = 0;
                total_a_counter = 0;
                total_l_counter = 0;
                total_hd_counter = 0;

                // Runs for any non-zero count, negative included. A null std_div_id matches
                // nothing, because equalsIgnoreCase(null) is false, so both lookups return new
                // empty objects.
                ReportAttendanceBarData monthAttendanceData = getMonthAttendanceData(std_div_id);

                // Month values are parsed only when NoOfDays is not "0", so a month with no
                // recorded days shows every bar at 0%.
                if (!monthAttendanceData.getTotal_days().equalsIgnoreCase("0")) {

                    // Percentages arrive as decimal strings and are rounded: "87.5" becomes 88 and
                    // "12.4" becomes 12.
                    p_count = (int) Math.round(Double.parseDouble(monthAttendanceData.getPresent()));
                    a_count = (int) Math.round(Double.parseDouble(monthAttendanceData.getAbsent()));
                    late_count = (int) Math.round(Double.parseDouble(monthAttendanceData.getLate()));
                    hd_count = (int) Math.round(Double.parseDouble(monthAttendanceData.getHalfday()));
                } else {

                    p_count = 0;
                    a_count = 0;
                    late_count = 0;
                    hd_count = 0;
                }
                ReportAttendanceBarData dateAttendanceData = getDateAttendanceData(std_div_id);

                // Daily totals must be plain integer strings. A value like "12.0" throws
                // NumberFormatException, and the empty catch then skips the animation, counters
                // and gallery.
                total_student_count = Integer.parseInt(dateAttendanceData.getTotal_students());
                total_p_count = Integer.parseInt(dateAttendanceData.getPresent());
                total_a_count = Integer.parseInt(dateAttendanceData.getAbsent());
                total_l_count = Integer.parseInt(dateAttendanceData.getLate());
                total_hd_count = Integer.parseInt(dateAttendanceData.getHalfday());


                // LLL gives the standalone short month name, and ''yy an apostrophe followed by a
                // two-digit year.
                SimpleDateFormat sdf = new SimpleDateFormat("LLL ''yy");
                month_name.setText(sdf.format(date) + " Trend");


                // animates the percentages and counts up to their values
                final Handler handler = new Handler();
                // Each tick raises by one every counter that has not yet passed its target and
                // moves the bar labels. A target of 40 takes 41 ticks, because the value itself is
                // shown before the counter passes it.
                Runnable r = new Runnable() {
                    public void run() {

                        if (p_counter <= p_count) {
                            present_per.setText(p_counter + "%");
                            // The margin shrinks as the percentage grows: 30% at density 2.0 gives
                            // (100 − 30) × 2 = 140 px from the top, and 100% gives 0.
                            int margin_in_dp1 = (int) ((100 - p_counter) * scale);

                            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) present_per.getLayoutParams();
                            params1.setMargins(0, margin_in_dp1, 0, 0);
                            present_per.setLayoutParams(params1);
                            p_counter++;
                        }
                        if (a_counter <= a_count) {
                            absent_per.setText(a_counter + "%");
                            int margin_in_dp1 = (int) ((100 - a_counter) * scale);


                            LinearLayout.LayoutParams a1 = (LinearLayout.LayoutParams) absent_per.getLayoutParams();

                            a1.setMargins(0, margin_in_dp1, 0, 0);
                            absent_per.setLayoutParams(a1);
                            a_counter++;
                        }
                        if (l_counter <= late_count) {
                            late_per.setText(l_counter + "%");
                            int margin_in_dp1 = (int) ((100 - l_counter) * scale);

                            LinearLayout.LayoutParams l1 = (LinearLayout.LayoutParams) late_per.getLayoutParams();

                            l1.setMargins(0, margin_in_dp1, 0, 0);
                            late_per.setLayoutParams(l1);
                            l_counter++;
                        }
                        if (hd_counter <= hd_count) {
                            halfday_per.setText(hd_counter + "%");
                            int margin_in_dp1 = (int) ((100 - hd_counter) * scale);

                            LinearLayout.LayoutParams h1 = (LinearLayout.LayoutParams) halfday_per.getLayoutParams();

                            h1.setMargins(0, margin_in_dp1, 0, 0);
                            halfday_per.setLayoutParams(h1);
                            hd_counter++;
                        }
                        if (total_student_counter <= total_student_count) {
                            // Post-increment shows the current value and then advances it, so the
                            // display runs 0, 1, … up to the total.
                            student_count.setText("" + total_student_counter++);
                        }
                        if (total_p_counter <= total_p_count) {
                            total_present.setText("" + total_p_counter++);
                        }
                        if (total_a_counter <= total_a_count) {
                            total_absent.setText("" + total_a_counter++);
                        }
                        if (total_l_counter <= total_l_count) {
                            total_late.setText("" + total_l_counter++);
                        }
                        if (total_hd_counter <= total_hd_count) {
                            total_halfday.setText("" + total_hd_counter++);
                        }
                        // Stops only once all nine counters have passed their targets; until then
                        // the Runnable posts itself again.
                        if (p_counter > p_count && a_counter > a_count && l_counter > late_count && hd_counter > hd_count && total_student_counter > total_student_count && total_p_counter > total_p_count && total_a_counter > total_a_count && total_l_counter > total_l_count && total_hd_counter > total_hd_count) {
                            handler.removeCallbacks(this);
                            return;
                        }
                        // Re-posts every 15 ms on the main thread, so a target of 100 runs for
                        // about 1.5 seconds (101 ticks).
                        handler.postDelayed(this, 15);
                    }
                };
                // The first tick runs at once on the calling thread, so zero values appear before
                // any delay.
                r.run();


            }
            // get remark & hw & admin message count
            if (Teacher.getClass_teacher_count() > 1) {
                // With more than one class, counts come from the RemarkCount whose StandardName
                // equals class_name_nw, ignoring case; with no match getRemarkCount returns a
                // fresh RemarkCount.
                RemarkCount remarkCountdata = getRemarkCount(class_name_nw);
                remark_count = Integer.parseInt(remarkCountdata.getRemarksCount());
                hw_count = Integer.parseInt(remarkCountdata.getHwCount());
                message_count = Integer.parseInt(remarkCountdata.getMessageCount());
                remark_count_tv.setText(" " + remark_count);
                hw_count_tv.setText(" " + hw_count);
                message_count_tv.setText(" " + message_count);
            } else if (Teacher.getClass_teacher_count() == 1) {

                // With exactly one class, the counts are read from the first RemarkCount entry,
                // whatever its class name.
                RemarkCount remarkCountdata = getRemarkCount(class_name_nw);
                hw_count = Integer.parseInt(teacherDashboardData.getRemarkcountdata().get(0).getHwCount());
                remark_count = Integer.parseInt(teacherDashboardData.getRemarkcountdata().get(0).getRemarksCount());
                message_count = Integer.parseInt(teacherDashboardData.getRemarkcountdata().get(0).getMessageCount());

                hw_count_tv.setText(" " + hw_count);
                remark_count_tv.setText(" " + remark_count);
                message_count_tv.setText(" " + message_count);


            } else {
                // A count of 0 or less uses the top-level counts, which loadDashboardData stores
                // only when ClassTeacherCount is "0".
                hw_count = Integer.parseInt(teacherDashboardData.getHwCount());
                remark_count = Integer.parseInt(teacherDashboardData.getRemarksCount());
                message_count = Integer.parseInt(teacherDashboardData.getMessageCount());

                hw_count_tv.setText(" " + hw_count);
                remark_count_tv.setText(" " + remark_count);
                message_count_tv.setText(" " + message_count);


            }

            // Only the first gallery entry is shown, and loadDashboardData leaves the gallery of
            // the last Attendance entry in this list.
            if (teacherDashboardData.getGalleryDatas().size() > 0) {
                //set the properties for the view flipper
                Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                // Fade-in takes 2.5 s, and the flipper changes image every 10 s once startFlipping
                // runs.
                in.setDuration(2500);
                viewFlipper.setInAnimation(in);
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out));
                viewFlipper.setAutoStart(true);
                viewFlipper.setFlipInterval(10000);
                gallery_ll.setVisibility(View.VISIBLE);
                // get the first gallery data
                gallery_name.setText(teacherDashboardData.getGalleryDatas().get(0).getTitle());

                //load image into imageview
                for (int i = 0; i < teacherDashboardData.getGalleryDatas().get(0).getImage_list().size(); i++) {

                    ImageView imageView_gallery = new ImageView(getContext());
                    imageView_gallery.setScaleType(ImageView.ScaleType.FIT_XY);

                    // The image URL is the school backend path from the database, then the
                    // gallery_path resource, then the image name, with spaces turned into %20.
                    // UrlImageViewHelper shows loading_image until the download finishes.
                    UrlImageViewHelper.setUrlDrawable(
                            imageView_gallery,
                            (new DbHandler(getContext()).getSchoolBackendPath() +
                                    getResources().getString(R.string.gallery_path)
                                    + teacherDashboardData.getGalleryDatas().get(0).getImage_list().get(i)
                            ).replace(" ", "%20"), R.drawable.loading_image);

                    viewFlipper.addView(imageView_gallery);
                }
                viewFlipper.startFlipping();
            } else
                gallery_ll.setVisibility(View.GONE);


        }
        catch (Exception e)
        {

        }

    }

    //resetDashboard method


    private void resetDashboard() {

        try {

            // hide week and absent /present layout
            attendance_ll.setVisibility(View.GONE);
            select_class_ll.setVisibility(View.GONE);


            hw_count_tv.setText("0");
            remark_count_tv.setText("0");
            message_count_tv.setText("0");

            // gallery
            gallery_ll.setVisibility(View.GONE);
        } catch (Exception e) {

            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    // get date attendance data

    private ReportAttendanceBarData getDateAttendanceData(String std_div_id) {
        // Returns the first date-attendance entry whose std_div_id equals the argument, ignoring
        // case. If there is none, or the list is null, it returns a new empty
        // ReportAttendanceBarData.
        ReportAttendanceBarData dateAttendanceData = new ReportAttendanceBarData();
        try
        {
        // get date attendance data from class data
        if (teacherDashboardData != null && teacherDashboardData.getDateAttendanceData() != null) {
            for (int i = 0; i < teacherDashboardData.getDateAttendanceData().size(); i++) {
                if (teacherDashboardData.getDateAttendanceData().get(i).getStd_div_id().equalsIgnoreCase(std_div_id)) {

                    dateAttendanceData = teacherDashboardData.getDateAttendanceData().get(i);
                    break;
                }

            }

        }
    }
    catch (Exception e)
    {
        Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }
        return dateAttendanceData;
    }

    /**
     * Same search over the monthly entries; the local variable named dateAttendanceData holds the
     * month result.
     */
    private ReportAttendanceBarData getMonthAttendanceData(String std_div_id) {
        ReportAttendanceBarData dateAttendanceData = new ReportAttendanceBarData();
        try
        {
            // get month attendance data from class data
            if (teacherDashboardData != null && teacherDashboardData.getMonthAttendanceData() != null) {
                for (int i = 0; i < teacherDashboardData.getMonthAttendanceData().size(); i++) {
                    if (teacherDashboardData.getMonthAttendanceData().get(i).getStd_div_id().equalsIgnoreCase(std_div_id)) {

                        dateAttendanceData = teacherDashboardData.getMonthAttendanceData().get(i);
                        break;
                    }

                }

            }
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return dateAttendanceData;
    }

    // get the hw, remark and message counts for a class name

    private RemarkCount getRemarkCount(String std_div_id) {
        // Matches on the class name stored from StandardName, not on an id, despite the parameter
        // name; a miss returns a new RemarkCount.
        RemarkCount hwCountdata = new RemarkCount();
        try
        {
            if (teacherDashboardData != null && teacherDashboardData.getRemarkcountdata() != null) {
                for (int i = 0; i < teacherDashboardData.getRemarkcountdata().size(); i++) {
                    if (teacherDashboardData.getRemarkcountdata().get(i).getClassname().equalsIgnoreCase(std_div_id)) {

                        hwCountdata = teacherDashboardData.getRemarkcountdata().get(i);
                        break;
                    }

                }

            }
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return hwCountdata;
    }

    /**
     * Builds "standard division" for the class with this id from Teacher's static list, so
     * standard "6" and division "C" give "6 C". Returns "" when the list is null or no id matches.
     */
    private String getClassName(String std_div_id) {
        String std_div_nm = "";
        try
        {
            if (Teacher.getClassTeacherClassDatas() != null) {
                for (int i = 0; i < Teacher.getClassTeacherClassDatas().size(); i++) {

                    if (Teacher.getClassTeacherClassDatas().get(i).getStd_div_id().equalsIgnoreCase(std_div_id)) {

                        std_div_nm = Teacher.getClassTeacherClassDatas().get(i).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(i).getDiv_name();
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return std_div_nm;
    }


    /**
     * Hides toolbar extras for module screens and sends a "reload" broadcast. toolbar_name and
     * toolbar_title keep their state, and the INVISIBLE items still take layout space.
     */
    private void disableActivityMenus() {
        try {
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);
            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    private void disableActivityMenusNew() {
        try {
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Polls toolbar: the title replaces the name, date and refresh are removed entirely and the
     * filter is kept as invisible space.
     */
    private void disableActivityMenusPolls() {
        try {
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);
            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Used by the groups, syllabus and notices tiles; it shows the title instead of the teacher
     * name.
     */
    private void disableActivityMenusNotice() {
        try {
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);
            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Downloads the timetable for the current teacher and academic year on a background thread,
     * then passes the body to loadTimeTable on the main thread.
     */
    private class TimeTableLoader extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            StringBuffer stringBuffer = new StringBuffer("");

            try {

                HttpClient httpClient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet();

                //concatenation of parameters

                strings[0] = strings[0] + "?Teacher_RegistrationId=" + Teacher.getTeacher_id() + "&AcademicYearId=" + academic_yearid;

                // The query appends Teacher_RegistrationId from the static Teacher and
                // academic_yearid, so both must be set before execute.
                httpGet.setURI(new URI(strings[0]));
                Log.e("academic_year_is", "" + academic_yearid);
                Log.e("Timetable", " " + strings[0]);

                HttpResponse httpResponse = httpClient.execute(httpGet);

                // Lines are joined without separators, which JSON parsing tolerates; the body is
                // read whatever the HTTP status.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line = null;

                // get response from service

                while ((line = reader.readLine()) != null) {

                    // append buffer using stringbuffer

                    stringBuffer.append(line);

                }
                Toast.makeText(getContext(), stringBuffer.toString(), Toast.LENGTH_SHORT).show();

                reader.close();

            } catch (Exception e) {

                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {

                // Returning from finally hands back whatever was read; after a failure that is
                // usually "", which loadTimeTable treats as a parse error and only logs.
                return stringBuffer.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // load time table

            loadTimeTable(s);

        }
    }

    /**
     * Shows an untitled update dialog with a transparent window background that outside touches
     * cannot close. No dismisses it; Update opens updateUrl.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        App_update_dialog = new Dialog(getActivity());
        App_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        App_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        App_update_dialog.setCanceledOnTouchOutside(false);
        App_update_dialog.setContentView(R.layout.update_dialog);

        Button no_btn=(Button)App_update_dialog.findViewById(R.id.no_btn);
        Button update_btn=(Button) App_update_dialog.findViewById(R.id.update_btn);

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App_update_dialog.dismiss();
            }
        });
        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is not dismissed here, so it is still open when the user comes back.
                redirectStore(updateUrl);
            }
        });

        App_update_dialog.show();
    }

    /**
     * ACTION_VIEW lets the system choose the app that handles updateUrl, and NEW_TASK starts it in
     * its own task.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Fetches the academic-year list with a plain GET of the given URL and passes the body to
     * loadAcademics on the main thread.
     */
    private class GetAcademicYear extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... strings) {
            StringBuffer stringBuffer = new StringBuffer("");

            try {

                HttpClient httpClient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet();

                SchoolStuff.log("academics"," "+strings[0]);
                Log.e("academics"," "+strings[0]);
                httpGet.setURI(new URI(strings[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line = null;

                // get response from service

                while ((line = reader.readLine()) != null) {

                    // append buffer using stringbuffer

                    stringBuffer.append(line);

                }

                reader.close();

            } catch (Exception e) {

                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {

                // As in TimeTableLoader, a failure leaves a short or empty body, and loadAcademics
                // then shows only the no-internet toast.
                return stringBuffer.toString();
            }

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // load academic years

            loadAcademics(s);

        }
    }

    /**
     * Fetches the dashboard JSON behind a SchoolStuffDialog. execute needs the endpoint and the
     * date string, and loadDashboardData handles the body.
     */
    private class DashBoardLoader extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;
        /**
         * Created when the task object is constructed, so the fragment must be attached to a
         * context at that moment.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());


        @Override
        protected void onPreExecute() {
            dialog.show();


            // Closing the dialog cancels the task, and a cancelled AsyncTask skips onPostExecute,
            // so the dashboard is not loaded. The dismiss in onPostExecute also fires this
            // listener, but cancelling a finished task has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String[] objects) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {

                HttpClient httpClient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet();

                // The query adds date, tchrid and academic_yearid to the endpoint, in that order.
                objects[0] = objects[0] + "?date=" + objects[1] + "&tchrid=" + Teacher.getTeacher_id() + "&academic_yearid=" + academic_yearid;

                SchoolStuff.log("dashboard", "" +objects[0]);
                Log.e("TCH_dashboard", "" +objects[0]);
                httpGet.setURI(new URI(objects[0]));

                HttpResponse httpResponse = httpClient.execute(httpGet);

                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line = null;

                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }

                reader.close();

            } catch (Exception e) {

                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

            } finally {
                return stringBuffer.toString();
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismisses before parsing, so the loading dialog is gone even when parsing fails.
            dialog.dismiss();;
            loadDashboardData(s);

        }
    }

    /**
     * Parses the dashboard JSON into a new TeacherDashboardData and stores teacher details and
     * class labels in preferences and the database. It then refreshes the static Teacher state,
     * redraws the dashboard, downloads the timetable if none is stored, and redraws today's
     * lectures. The keys Loginvm, Attendance and ClassTeacher are required; an absent one throws
     * JSONException and only the no-internet toast appears.
     */
    private void loadDashboardData(String s) {

        try {
            JSONObject jsonObject = new JSONObject(s);

            ArrayList<ReportAttendanceBarData> datewiseattendance;
            ArrayList<ReportAttendanceBarData> monthwiseattendance;
            ArrayList<RemarkCount> remarkCountarray;
            datewiseattendance = new ArrayList<>();
            monthwiseattendance = new ArrayList<>();
            remarkCountarray = new ArrayList<>();
            // The fresh object drops the previous lists and lectures; initTimeTable at the end
            // fills the lecture fields again.
            teacherDashboardData = new TeacherDashboardData();
            cdtd = new ArrayList<>();
            Log.e("Counts", " " + jsonObject);

            JSONObject object = jsonObject.getJSONObject("Loginvm");
            Log.e("Logvm", " " + object);
            // A TeacherName with "-" has every hyphen turned into a space, so "A-B" becomes "A B";
            // one containing "null" has that text replaced by a space. Only the plain case sets
            // toolbar_name here, but all three reach it from preferences below.
            if (object.optString("TeacherName").contains("-")) {
                String TeacherName = object.optString("TeacherName").replaceAll("-", " ");
                editor.putString("Teacher_Name", TeacherName);
            } else if (object.optString("TeacherName").contains("null")) {
                String TeacherName = object.optString("TeacherName").replaceAll("null", " ");
                editor.putString("Teacher_Name", TeacherName);
            } else {
                toolbar_name.setText(object.optString("TeacherName"));
                editor.putString("Teacher_Name", object.optString("TeacherName"));
            }
            // Static field of the activity, set directly from the response without going through
            // preferences.
            MainActivityTeacher.profile_pic = object.optString("ProfilePic");


            editor.putString("teacher_id", object.optString("TeacherId"));

            editor.putString("image_path", object.optString("ProfilePic"));

            // Stored as a string and parsed to int below when Teacher's count is set. An absent
            // key makes parseInt fail on "", and the whole load ends in the toast.
            editor.putString("class_teacher_count", object.optString("ClassTeacherCount"));


            String class_teacher = object.optString("ClassTeacherCount");

            editor.commit();
            Log.e("class_teacher->>>", "  \n " + object);




            // Top-level counts are kept only for a count of "0"; initDashboard reads them for any
            // count of 0 or less.
            if (class_teacher.equalsIgnoreCase("0")) {
                teacherDashboardData.setHwCount(jsonObject.optString("HomeworkCount"));
                teacherDashboardData.setRemarksCount(jsonObject.optString("RemarkCount"));
                teacherDashboardData.setMessageCount(jsonObject.optString("PrincipalMessage"));
            }

            // Each Attendance entry describes one class and yields three records: daily counts,
            // month percentages and remark counts, plus that class's gallery.
            JSONArray attendance = jsonObject.getJSONArray("Attendance");
            if (attendance.length() > 0) {
                for (int j = 0; j <= attendance.length() - 1; j++) {
                    JSONObject a1 = attendance.getJSONObject(j);
                    Log.e("Attendance Object->>", "  \n " + a1);

                    ReportAttendanceBarData dateAttendance = new ReportAttendanceBarData();
                    dateAttendance.setStd_div_id(a1.optString("StandardDivId"));
                    dateAttendance.setTotal_students(a1.optString("TotalStudents"));
                    // The *_Date fields are the day's counts; the *_Percent fields below feed the
                    // month bars.
                    dateAttendance.setPresent(a1.optString("Present_Date"));
                    dateAttendance.setAbsent(a1.optString("Absent_Date"));
                    dateAttendance.setLate(a1.optString("Late_Date"));
                    dateAttendance.setHalfday(a1.optString("HalfDay_Date"));


                    datewiseattendance.add(dateAttendance);
                    // The same list is set again after every add, so the object always holds the
                    // full list built so far.
                    teacherDashboardData.setDateAttendanceData(datewiseattendance);


                    // current month attendance

                    ReportAttendanceBarData monthAttendance = new ReportAttendanceBarData();
                    monthAttendance.setStd_div_id(a1.optString("StandardDivId"));
                    monthAttendance.setPresent(a1.optString("Present_Percent"));
                    monthAttendance.setAbsent(a1.optString("Absent_Percent"));
                    monthAttendance.setLate(a1.optString("Late_Percent"));
                    monthAttendance.setHalfday(a1.optString("HalfDay_Percent"));
                    // getString, unlike optString, throws when NoOfDays is absent, which aborts
                    // the whole load.
                    monthAttendance.setTotal_days(a1.getString("NoOfDays"));
                    monthAttendance.setTotal_students(a1.optString("TotalStudents"));
                    monthwiseattendance.add(monthAttendance);

                    teacherDashboardData.setMonthAttendanceData(monthwiseattendance);

                    // The class name from StandardName, not an id, is the key getRemarkCount later
                    // matches on.
                    RemarkCount remarkCount = new RemarkCount();
                    remarkCount.setHwCount(a1.optString("HomeworkCount"));
                    remarkCount.setRemarksCount(a1.optString("RemarkCount"));
                    remarkCount.setMessageCount(a1.optString("PrincipalMessage"));
                    remarkCount.setClassname(a1.optString("StandardName"));

                    remarkCountarray.add(remarkCount);
                    teacherDashboardData.setRemarkcountdata(remarkCountarray);

                    // code for gallery

                    JSONArray gallery_array = a1.getJSONArray("Gallery");

                    // Initialise Gallery ArrayList

                    ArrayList<GalleryData> gallery_lists = new ArrayList<>();

                    // Load GalleryData from JSONARRAY

                    for (int k = 0; k < gallery_array.length(); k++) {

                        // Initialise galeryData

                        GalleryData galleryData = new GalleryData();
                        // Initialise JSONOBJECT
                        JSONObject gallery_obj = gallery_array.getJSONObject(k);

                        // Set gallery values

                        galleryData.setTitle(gallery_obj.optString("Title"));

                        // Each gallery has a title, a date and an Image array; image names get
                        // their spaces encoded as %20 below.
                        galleryData.setDate(gallery_obj.optString("Date"));

                        // Get Image Array from JSONOBJECT

                        JSONArray gallery_img_array = gallery_obj.getJSONArray("Image");

                        // initialise images value as string arraylist and add into gallery values

                        ArrayList<String> images = new ArrayList<>();

                        // loop for extracting images into arraylist

                        for (int img = 0; img < gallery_img_array.length(); img++) {

                            JSONObject img_obj = gallery_img_array.getJSONObject(img);

                            // add images into the list

                            images.add(img_obj.optString("ImageName").replace(" ", "%20"));
                        }

                        galleryData.setImage_list(images);

                        // add values to gallery lists

                        gallery_lists.add(galleryData);


                    }

                    // Replaced for every Attendance entry, so only the last class's gallery
                    // remains.
                    teacherDashboardData.setGalleryDatas(gallery_lists);
                }
            }


            // ClassTeacher lists the classes this teacher leads; an empty array leaves cdtd empty
            // and std_div_id at its earlier value.
            JSONArray studentArray = jsonObject.getJSONArray("ClassTeacher");
            Log.e("Class Teacher----", "  \n " + studentArray);


            if (studentArray.length() > 0) {

                for (int i = 0; i <= studentArray.length() - 1; i++) {

                    Log.e("array->", " " + i);
                    JSONObject obj = studentArray.getJSONObject(i);
                    ClassTeacherClassData classTeacherClassData = new ClassTeacherClassData();
                    classTeacherClassData.setStd_id(obj.optString("ClsTchrStadId"));
                    classTeacherClassData.setStd_name(obj.optString("ClsTchrStandard"));
                    classTeacherClassData.setDiv_id(obj.optString("ClsTchrDivId"));
                    classTeacherClassData.setDiv_name(obj.optString("ClsTchrDivision"));
                    classTeacherClassData.setStd_div_id(obj.optString("ClsTchrStadDivId"));

                    // add value to class data array list

                    cdtd.add(classTeacherClassData);
                    // Each class is also written to the local database through updateClass as it
                    // is parsed.
                    dbHandler.updateClass(classTeacherClassData);
                    // These keys are rewritten for each class, so after the loop they hold the
                    // last class.
                    editor.putString("ClsTchStadDivId", obj.optString("ClsTchrStadDivId"));

                    editor.putString("ClsTchStandard", obj.optString("ClsTchrStandard"));
                    editor.putString("ClsTchDivision", obj.optString("ClsTchrDivision"));
                    editor.commit();
                }

            }


            // Toolbar and activity labels are refreshed from preferences, so they show the
            // committed, cleaned-up name.
            toolbar_name.setText(sPref.getString("Teacher_Name", ""));
            toolbar_std.setText(sPref.getString("ClsTchStandard", "") + " " + sPref.getString("ClsTchDivision", ""));
            MainActivityTeacher.username_tv.setText(sPref.getString("Teacher_Name", ""));
            Teacher.setTeacher_name(sPref.getString("Teacher_Name", ""));
            Teacher.setTeacher_id(sPref.getString("teacher_id", ""));
            Teacher.setImage_path(sPref.getString("image_path", ""));
            // Order matters: the static count and class list must be set before initDashboard,
            // which branches on them.
            Teacher.setClass_teacher_count(Integer.parseInt(sPref.getString("class_teacher_count", "")));
            Teacher.setClassTeacherClassDatas(cdtd);
            // The first class becomes the dashboard's selected class for the attendance and count
            // lookups.
            if (cdtd.size() > 0) {
                std_div_id = cdtd.get(0).getStd_div_id();
                class_name_nw = getClassName(std_div_id);
            }
            // Runs on the main thread inside onPostExecute, so the view changes here are allowed.
            initDashboard();
            // The timetable download starts only when the database has none; otherwise the stored
            // one is redrawn straight away.
            if (!dbHandler.isTimeTableAvailable()) {

                String timetableUrl = SchoolHelper.teacher_api_path + getString(R.string.api_teacher_timetable_url) +

                        getString(R.string.get_timetable_master);

                new TimeTableLoader().execute(timetableUrl);


            }
            // Runs immediately with whatever is stored; a download started above calls
            // initTimeTable again through loadTimeTable.
            initTimeTable();
        } catch (JSONException js) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
