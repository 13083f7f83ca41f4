/*
 * Builds the parent home dashboard for the currently selected child. It inflates a grid of module
 * tiles, puts the hosting activity's shared toolbar into name-and-standard mode, and shows today's
 * current and next lecture from the timetable stored on the device. On creation with a network, it
 * either requests the dashboard at once (when a timetable is already stored) or first downloads
 * the timetable, whose handler stores the lectures and then starts the same dashboard request. The
 * dashboard response refreshes counts, attendance, gallery and child details, writes names into
 * shared preferences and into the activity's static views, then re-reads the timetable. Tapping a
 * module reconfigures the toolbar, broadcasts "reload" and swaps the activity pager's adapter for
 * one holding only that module's fragment.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.UpdateApp.ForceUpdateChecker;
import com.sellanex.gladiolus.UpdateApp.SchoolStuffApp;
import com.sellanex.gladiolus.activity.MainActivity_Parent;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.dlogic.ParentDashboardData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.ReportAttendanceBarData;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.sellanex.gladiolus.widgets.WidgetManager;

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
 * Implements the update-needed callback so that ForceUpdateChecker, started from onCreateView, can
 * hand back a store link, which onUpdateNeeded turns into a dialog.
 */
public class Fragment_Parent extends Fragment implements ForceUpdateChecker.OnUpdateNeededListener{
    /**
     * Local database access. loadTimeTable replaces it before deleting and rewriting stored
     * lectures, and loadDashboardData uses it to update the stored child record.
     */
    private DbHandler dbHandler;
    private Resources res;
    private SharedPreferences sPref;
    private Typeface text_font;
    /**
     * Module tile labels. For most modules the label, the icon button and the enclosing layout
     * each get a listener with the same handler, so a tap anywhere on the tile opens the module.
     */
    private TextView timetable_txt,current_lec,next_lec,current_subj,next_subj, weekday_txt,fees_tv,syllabus_tv,homework_txt,homework_tv,polls_tv,remarks_txt,attendance_txt,grp_txt,ptconnect_txt,circulars_txt,reports_txt,quiz_txt,exams_txt;
    private LinearLayout timetable_lay,quiz_lay,grp_lay,attendance_lay, homework_layout, remarks_layout,ptc_lay,polls_layout,notices_lay,syllabus_lay,fees_lay,exam_layout,reports_layout;
    /**
     * The toolbar views here are looked up from the hosting activity, not from this fragment's
     * layout. Visibility changes made to them therefore stay in place after the pager has switched
     * to another module.
     */
    private TextView attendance_status_txt,next_lecture_time, next_lecture_subject,
            current_lecture_time, current_lecture_subject, toolbar_title, toolbar_std, toolbar_logout, toolbar_down, toolbar_edit, toolbar_notification,toolbar_date,toolbar_refresh,school_name_txt;
    TextView toolbar_name;
    private View view_pipe;
    private RelativeLayout toolbar_name_lay;
    private LinearLayout timetable_unpublished, timetable_published, school_ends_lay, next_lect_lay,toolbar_icons,toolbar_fees;
    private TextView school_ends_tv, timetable_tv;
    TextView standard, timetable_unpublish;

    private ImageView next_lecture, next_img_btn;
    private ImageView current_lecture, previous_img_btn;

    private Button exam_icon,quiz_icon;

    private SharedPreferences.Editor editor;

    /**
     * Position in timeTableClasses of the lecture shown as current. -1 means no lecture is
     * selected: either initTimeTable has not placed one yet, or the time is past the day's
     * lectures. The arrow listeners move it only while it is not -1.
     */
    private int first_lecture_index = -1;
    /**
     * Today's lectures in the order the database returns them. It is null until initTimeTable
     * runs, which is why both arrow listeners check it first.
     */
    private ArrayList<TimeTableData> timeTableClasses;
    /**
     * Holds the current and next lecture read by refreshTimeTable. loadDashboardData replaces it
     * on every load, which clears both lecture slots until initTimeTable fills them again at the
     * end of that load.
     */
    private ParentDashboardData parentDashboardData;
    /**
     * Rebuilt on every module tap with exactly one fragment and set on the activity's pager, so
     * the module page replaces the dashboard page.
     */
    private ViewPagerAdapter adapter;
    /**
     * Academic_year_id is filled by loadAcademics. academic_yearid is read from the preference key
     * "Academic_year_id", defaulting to 0, and is appended to both the dashboard and the timetable
     * requests.
     */
    int Academic_year_id,academic_yearid;
    /**
     * Captured once when the view is created. Every dashboard request built in this class takes
     * its Date parameter from this object rather than from the time the request is sent.
     */
    Date date;
    /**
     * url is the dashboard-with-academics endpoint used by every DashBoardLoader run.
     * url_academics is the academics endpoint that GetAcademicYear can be given.
     */
    String Academic_year_name,url,url_academics;

    /**
     * Static fields filled from the dashboard response, so other classes can read them without an
     * instance. Each dashboard load overwrites them.
     */
    public static String first_name,last_name,profile_pic,attendance,Attendance_Str;

    /**
     * The update prompt built in onUpdateNeeded. Only its "no" button dismisses it.
     */
    private Dialog App_update_dialog;

    /**
     * Icon buttons that render their text with the icon font applied in findComponents.
     */
    private Button fees_icon,syllabus_icon,homework_icon,remark_icon,ptconnect_icon,polls_icon,attendance_icon,reports_icon,grp_icon,circular_icon;
    private TextView toolbar_filter;

    /**
     * Details of the selected child, copied from the response's ChildData object when the response
     * contains one.
     */
    String standard_name,division_name,profile_pic_path,student_name;
    String standard_div_id,standardDivRollNoId;
    ChildData childData;
    /**
     * Rebuilt empty at the start of each dashboard parse and filled with one entry per ChildVm
     * element. childData keeps the last entry built.
     */
    ArrayList<ChildData> childDataArrayList;

    private ImageView send_btn;
    private TextView toolbar_done;
    /**
     * The activity's pager, not a view of this fragment. Module taps set a new adapter on it.
     */
    private ViewPager viewPager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_parent,container,false);

        try {

            dbHandler = new DbHandler(getContext());
            res = getResources();
            // The preference file name comes from a string resource. The single editor made here
            // is shared by every method that writes preferences.
            sPref = getActivity().getSharedPreferences(res.getString(R.string.spref_name), Context.MODE_PRIVATE);
            editor = sPref.edit();

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_parent_dashboard));

            parentDashboardData = new ParentDashboardData();
            // Used for the bold name and standard texts written into the activity's static views.
            text_font = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
            date = new Date();


            // Looks up the views, sets the toolbar to dashboard mode and registers every tile
            // listener.
            findComponents(v);
            resetdashboard();
            // Draws the lecture panel from whatever timetable is already stored, before any
            // network result arrives.
            initTimeTable();


            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The academics URL is the API base path plus two string resources appended in order.
            url_academics = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount)
                    + getResources().getString(R.string.account_get_academics);

            // If the selected index falls outside the stored child list, this throws. The outer
            // catch then shows a toast and neither request is started.
            int standard_index = ParentDetails.getSelected_child_index();
            String std_div_id = ParentDetails.getChildDatas().get(standard_index).getStd_div_id();
            url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount)
                    + getResources().getString(R.string.account_get_dashboard_with_academics);


            if (NetworkDetails.isNetworkAvailable(getContext())) {
                // Stays 0 if no academic year has ever been stored.
                academic_yearid = sPref.getInt("Academic_year_id", 0);
                DbHandler dbHandler = new DbHandler(getContext());
                // A stored timetable skips the timetable download and goes straight to the
                // dashboard. Otherwise the timetable is fetched first, and loadTimeTable starts
                // the dashboard load itself, so both paths end in one DashBoardLoader run.
                if (dbHandler.isTimeTableAvailable()) {
                    // Date.getYear counts from 1900 and getMonth starts at 0, hence the +1900 and
                    // +1. Month and day are not zero-padded, so month index 2 gives "3", not "03".
                    String date_str = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                    new DashBoardLoader().execute(url,date_str);
                } else {
                    // The timetable URL joins the parent API path with two string resources.
                    // TimeTableLoader adds the division and year query parameters.
                    String url_timetable = SchoolHelper.parent_api_path + getString(R.string.api_parent_timetable_url)
                            + getString(R.string.get_timetable_master);
                    new TimeTableLoader().execute(url_timetable);
                }
            } else {
                // Going offline throws here so the catch below shows the no-internet message. This
                // also skips the update check that follows.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }



            // Defaults to an empty string, which never equals the true resource, so the update
            // check runs only after the flag has been stored as true.
            String update = sPref.getString("check_update","");
            SchoolStuff.log("update",update);
            if (update.toString().equals(getResources().getString(R.string.bool_true))) {

                // The flag is set back to false and committed before the check starts, so one
                // stored true value triggers at most one check.
                editor.putString("check_update",getResources().getString(R.string.bool_false));
                editor.commit();

                SchoolStuffApp app = new SchoolStuffApp();
                app.onCreate();

                // When an update is needed, the checker calls this fragment's onUpdateNeeded with
                // the store link.
                ForceUpdateChecker.with(getActivity()).onUpdateNeeded(this).check();
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return v;
    }

    /**
     * Called by the homework, remarks and PT connect taps after Helper.setPri_title has stored the
     * title. It switches the toolbar from name-and-standard display to the plain title, hides the
     * action views and broadcasts "reload". Unlike its two siblings, it leaves toolbar_edit
     * unchanged and keeps the pipe's space with INVISIBLE.
     */
    public void disableActivityMenus() {
        try {
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_std.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.INVISIBLE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_logout.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            // The broadcast goes out only after every visibility change, so whatever receives
            // "reload" sees the toolbar already switched. An exception on any earlier view skips
            // it.
            Intent broadcastIntent = new Intent("reload");
            getContext().sendBroadcast(broadcastIntent);

        } catch (Exception e) {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Variant used only by the polls taps. It removes the pipe and the edit view with GONE but
     * keeps logout's space with INVISIBLE.
     */
    public void disableActivitiesMenuPolls() {
        try {
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_std.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.INVISIBLE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_logout.setVisibility(View.INVISIBLE);
            toolbar_edit.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            Intent broadcastIntent = new Intent("reload");
            getContext().sendBroadcast(broadcastIntent);

        } catch (Exception e) {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Variant used by the fees, syllabus, groups, attendance, notices and reports taps. The down
     * arrow is removed with GONE, while logout and edit keep their space with INVISIBLE.
     */
    public void disableActivitiesMenu() {
        try {
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_std.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_logout.setVisibility(View.INVISIBLE);
            toolbar_edit.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            Intent broadcastIntent = new Intent("reload");
            getContext().sendBroadcast(broadcastIntent);

        } catch (Exception e) {
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Looks up views from two places: the fragment layout v and the activity through
     * getActivity(), so it needs the fragment to be attached. It also fills the toolbar with the
     * child's name and registers every listener. An exception anywhere here stops the lookups and
     * registrations after it, and onCreateView's catch reports it.
     */
    private void findComponents(View v) {

        // Shown and hidden below, so the dashboard shows the general toolbar icons rather than the
        // fees toolbar.
        toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
        toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);
        attendance_status_txt = (TextView)v.findViewById(R.id.attendance_status);

        // Icon buttons drawn with the icon font
        fees_icon = (Button) v.findViewById(R.id.fees_icon);
        syllabus_icon = (Button) v.findViewById(R.id.syllabus_icon);
        homework_icon = (Button) v.findViewById(R.id.hw_icon);
        remark_icon = (Button) v.findViewById(R.id.remark_icon);
        ptconnect_icon = (Button) v.findViewById(R.id.pt_icon);
        polls_icon = (Button) v.findViewById(R.id.polls_icon);
        attendance_icon = (Button) v.findViewById(R.id.attendance_icon);
        reports_icon = (Button) v.findViewById(R.id.reports_icon);
        exam_icon = (Button) v.findViewById(R.id.exams_icon);
        grp_icon = (Button) v.findViewById(R.id.grp_icon);
        circular_icon = (Button) v.findViewById(R.id.notice_icon);
        quiz_icon = (Button) v.findViewById(R.id.quiz_icon);

        standard = (TextView) getActivity().findViewById(R.id.standard_name_txt);
        toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        toolbar_name = (TextView) getActivity().findViewById(R.id.toolbar_title_name);
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_notification = (TextView) getActivity().findViewById(R.id.toolbar_notification);
        toolbar_logout = (TextView) getActivity().findViewById(R.id.toolbar_logout);
        toolbar_down = (TextView) getActivity().findViewById(R.id.toolbar_down_arrow);
        toolbar_std = (TextView) getActivity().findViewById(R.id.toolbar_std);
        view_pipe = getActivity().findViewById(R.id.toolbar_pipe);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        send_btn = (ImageView)getActivity().findViewById(R.id.send_btn);
        toolbar_done = (TextView)getActivity().findViewById(R.id.toolbar_done);


        timetable_unpublish = (TextView)v.findViewById(R.id.timetable_text);
        homework_layout = (LinearLayout)v.findViewById(R.id.homework_lay);
        polls_layout = (LinearLayout)v.findViewById(R.id.polls_lay);
        remarks_layout = (LinearLayout)v.findViewById(R.id.remark_lay);
        attendance_lay = (LinearLayout)v.findViewById(R.id.attendance);
        ptc_lay = (LinearLayout)v.findViewById(R.id.pt_lay);
        notices_lay = (LinearLayout)v.findViewById(R.id.notice_lay);
        exam_layout = (LinearLayout)v.findViewById(R.id.exams_lay);
        reports_layout = (LinearLayout)v.findViewById(R.id.reports_lay);
        syllabus_lay = (LinearLayout)v.findViewById(R.id.syllabus_layout);
        grp_lay = (LinearLayout)v.findViewById(R.id.grp_lay);
        quiz_lay = (LinearLayout)v.findViewById(R.id.quiz_layout);
        fees_lay = (LinearLayout)v.findViewById(R.id.fees_layout);



        timetable_unpublished = (LinearLayout)v.findViewById(R.id.timetable_not_published);
        timetable_lay = (LinearLayout) v.findViewById(R.id.timetable_day);
        timetable_published = (LinearLayout) v.findViewById(R.id.timetable_published);
        school_ends_lay = (LinearLayout) v.findViewById(R.id.school_ends_layout);
        school_ends_tv = (TextView) v.findViewById(R.id.school_ends_text);
        next_lect_lay = (LinearLayout) v.findViewById(R.id.next_lecture_ll);
        // Regular text font for the toolbar texts and the timetable heading. initTimeTable and
        // refreshTimeTable each load their own copy.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");


        // Toolbar dashboard mode: name and standard visible, plain title and action views hidden.
        // The down arrow set here is decided again further down from the number of children.
        toolbar_name.setVisibility(View.VISIBLE);
        toolbar_title.setVisibility(View.GONE);
        toolbar_name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        toolbar_std.setTypeface(tf);
        toolbar_logout.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_filter.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.VISIBLE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_down.setVisibility(View.INVISIBLE);
        toolbar_logout.setVisibility(View.GONE);
        view_pipe.setVisibility(View.VISIBLE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);
        // The adapter created here is not put on the pager in this method; each module tap builds
        // and sets its own.
        viewPager = (ViewPager)getActivity().findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());


        weekday_txt = (TextView) v.findViewById(R.id.weekday_tv);
        previous_img_btn = (ImageView) v.findViewById(R.id.previous_lec_img);
        next_img_btn = (ImageView) v.findViewById(R.id.next_lecture_img);
        next_lecture_subject = (TextView) v.findViewById(R.id.next_lecture_subject);
        next_lecture_time = (TextView) v.findViewById(R.id.next_lecture_time);
        current_lecture_subject = (TextView) v.findViewById(R.id.current_lecture_subject);
        current_lecture_time = (TextView) v.findViewById(R.id.current_lecture_time);
        timetable_tv = (TextView) v.findViewById(R.id.timetable_txt);
        timetable_tv.setText("TIMETABLE");
        timetable_tv.setTypeface(tf);

        toolbar_icons.setVisibility(View.VISIBLE);
        toolbar_fees.setVisibility(View.GONE);

        // The child switcher arrow shows only when more than one child is stored. With one child
        // it stays INVISIBLE and keeps its space.
        if(ParentDetails.getChildDatas().size() > 1) {
            toolbar_down.setVisibility(View.VISIBLE);
        } else {
            toolbar_down.setVisibility(View.INVISIBLE);
        }

        school_name_txt = (TextView)v.findViewById(R.id.school_name);
        school_name_txt.setText(SchoolHelper.school_name.toUpperCase());
        school_name_txt.setTypeface(tf,Typeface.BOLD);

        // Opens the About School page with the same toolbar reset as the module taps, written out
        // inline rather than through a helper. It also hides toolbar_filter.
        school_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each module tap stores its title with Helper.setPri_title and sets
                // MainActivity_Parent.icon_no to 0 before anything else.
                Helper.setPri_title("About School");
                MainActivity_Parent.icon_no = 0;

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_down.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.INVISIBLE);
                toolbar_filter.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_logout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);

                Intent broadcastIntent = new Intent("reload");
                getContext().sendBroadcast(broadcastIntent);

                // A fresh adapter holding only the About School fragment replaces whatever the
                // pager showed.
                adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                adapter.addFragment(new Fragment_About_School_New(), "About School");
                viewPager.setAdapter(adapter);

            }
        });

        // An index outside the child list throws here, before the name setup and every listener
        // below are registered.
        int index = ParentDetails.getSelected_child_index();
        String child_name = ParentDetails.getChildDatas().get(index).getStudent_name();
        String roll_id = ParentDetails.getChildDatas().get(index).getRoll_no();
        String std_div_id = ParentDetails.getChildDatas().get(index).getStd_div_name();


        // Names stored under the _n keys come from the dashboard's ChildData object. While that is
        // empty, the code falls back to the keys written for each ChildVm entry. loadDashboardData
        // uses the same order.
        String name = sPref.getString("Student_Name_n","");

        if(name.equalsIgnoreCase("")) {
            toolbar_name.setText(sPref.getString("Student_Name",""));
            toolbar_name.setTypeface(tf);
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(sPref.getString("Standard_name","")+ " " + sPref.getString("Division_name",""));
            toolbar_std.setTypeface(tf);
        } else {
            toolbar_name.setText(sPref.getString("Student_Name_n",""));
            toolbar_name.setTypeface(tf);
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(sPref.getString("Standard_name_n","")+ " " + sPref.getString("Division_name_n",""));
            toolbar_std.setTypeface(tf);
        }

        fees_tv = (TextView)v.findViewById(R.id.fees_txt);
        syllabus_tv = (TextView)v.findViewById(R.id.syllabus_txt);
        polls_tv = (TextView)v.findViewById(R.id.polls_tv);
        homework_txt = (TextView)v.findViewById(R.id.hw_tv);
        remarks_txt = (TextView)v.findViewById(R.id.remark_tv);
        attendance_txt = (TextView)v.findViewById(R.id.attendance_tv);
        grp_txt = (TextView)v.findViewById(R.id.grp_tv);
        ptconnect_txt = (TextView)v.findViewById(R.id.ptc_tv);
        circulars_txt = (TextView)v.findViewById(R.id.notice_tv);
        reports_txt = (TextView)v.findViewById(R.id.reports_tv);
        exams_txt = (TextView)v.findViewById(R.id.exams_tv);
        quiz_txt = (TextView)v.findViewById(R.id.quiz_txt);

        school_name_txt = (TextView)v.findViewById(R.id.school_name);
        // Some of these ids were already bound above, so current_lec and current_lecture_time,
        // next_lec and next_lecture_time, homework_tv and homework_txt each point to the same
        // view.
        timetable_txt = (TextView)v.findViewById(R.id.txt1);
        weekday_txt = (TextView)v.findViewById(R.id.weekday_tv);
        current_lec = (TextView)v.findViewById(R.id.current_lecture_time);
        next_lec = (TextView)v.findViewById(R.id.next_lecture_time);
        current_subj = (TextView)v.findViewById(R.id.current_lecture_subject);
        next_subj = (TextView)v.findViewById(R.id.next_lecture_subject);
        homework_tv = (TextView)v.findViewById(R.id.hw_tv);

        // The icon buttons render their text with this font, loaded once and shared by all twelve
        // buttons.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        fees_icon.setTypeface(font);
        syllabus_icon.setTypeface(font);
        homework_icon.setTypeface(font);
        remark_icon.setTypeface(font);
        ptconnect_icon.setTypeface(font);
        polls_icon.setTypeface(font);
        attendance_icon.setTypeface(font);
        reports_icon.setTypeface(font);
        circular_icon.setTypeface(font);
        grp_icon.setTypeface(font);
        exam_icon.setTypeface(font);
        quiz_icon.setTypeface(font);


        // The timetable heading, the weekday label and this layout only switch the toolbar to a
        // "Timetable" title and broadcast "reload". They do not replace the pager adapter.
        // initTimeTable turns their clickability off when no lectures are stored.
        timetable_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("Timetable");
                MainActivity_Parent.icon_no = 0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_edit.setVisibility(View.INVISIBLE);

                toolbar_down.setVisibility(View.INVISIBLE);
                toolbar_logout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.INVISIBLE);
                Intent broadcastIntent = new Intent("reload");
                getContext().sendBroadcast(broadcastIntent);



            }
        });

        // Same handler as the timetable layout, for taps on the heading text.
        timetable_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("Timetable");
                MainActivity_Parent.icon_no = 0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_edit.setVisibility(View.INVISIBLE);

                toolbar_down.setVisibility(View.INVISIBLE);
                toolbar_logout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.INVISIBLE);
                Intent broadcastIntent = new Intent("reload");
                getContext().sendBroadcast(broadcastIntent);




            }
        });
        // Same handler as the timetable layout, for taps on the weekday label.
        weekday_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Helper.setPri_title("Timetable");
                MainActivity_Parent.icon_no = 0;
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Timetable");
                toolbar_std.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_edit.setVisibility(View.INVISIBLE);

                toolbar_down.setVisibility(View.INVISIBLE);
                toolbar_logout.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.INVISIBLE);
                Intent broadcastIntent = new Intent("reload");
                getContext().sendBroadcast(broadcastIntent);




            }
        });

        // Steps back one lecture only when an index is set and above 0. At 0 or -1 it just
        // redraws. With index 2 it becomes 1, so lecture 1 shows as current and lecture 2 as next.
        previous_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (timeTableClasses != null) {
                        if(first_lecture_index != -1) {
                            if (first_lecture_index > 0) {
                                first_lecture_index = first_lecture_index - 1;
                            }
                        }
                        refreshTimeTable();

                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Steps forward while another lecture follows. With five lectures the index stops at 4,
        // where refreshTimeTable clears the next slot. An index of -1 is left as it is, so the tap
        // only redraws.
        next_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (timeTableClasses != null) {
                        if(first_lecture_index != -1) {
                            if (first_lecture_index + 1 < timeTableClasses.size()) {
                                first_lecture_index = first_lecture_index + 1;
                            }
                        }
                        refreshTimeTable();
                    }
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The fees layout, icon and label share this handler: store the title, apply the general
        // toolbar variant, then show the fees fragment alone in the pager.
        fees_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Fees");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_NewFees(), "Fees");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same fees handler, for the icon button.
        fees_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Fees");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_NewFees(), "Fees");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same fees handler, for the label.
        fees_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Fees");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_NewFees(), "Fees");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The quiz tile, icon and label only show a toast. They never change the toolbar or the
        // pager.
        quiz_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(getContext(),"This module is not activated for your school",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        quiz_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(getContext(),"This module is not activated for your school",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        quiz_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Toast.makeText(getContext(),"This module is not activated for your school",
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Polls is the only module that uses disableActivitiesMenuPolls. The layout, label and
        // icon handlers are otherwise the same as the other modules.
        polls_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Polls");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenuPolls();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(), "Polls");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        polls_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Polls");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenuPolls();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(), "Polls");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        polls_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Polls");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenuPolls();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(), "Polls");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Syllabus icon, label and layout all use the general toolbar variant, then show the
        // syllabus fragment alone in the pager.
        syllabus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Syllabus");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(), "Syllabus");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        syllabus_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Syllabus");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(), "Syllabus");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        syllabus_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Helper.setPri_title("Syllabus");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(), "Syllabus");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The groups handlers set the pipe to INVISIBLE after disableActivitiesMenu has set it to
        // GONE, so in groups the pipe keeps its space in the toolbar.
        grp_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Helper.setPri_title("Groups");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();
                    view_pipe.setVisibility(View.INVISIBLE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Groups(), "Groups");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        grp_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Helper.setPri_title("Groups");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();
                    view_pipe.setVisibility(View.INVISIBLE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Groups(), "Groups");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        grp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Helper.setPri_title("Groups");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();
                    view_pipe.setVisibility(View.INVISIBLE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Groups(), "Groups");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Homework, remarks and PT connect go through disableActivityMenus, which leaves
        // toolbar_edit as it was.
        homework_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("My Homework");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        homework_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("My Homework");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        homework_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("My Homework");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Remarks icon, layout and label share this handler. Only the fragment and the title
        // differ from homework.
        remark_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("My Remarks");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        remarks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("My Remarks");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        remarks_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("My Remarks");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // PT connect icon, layout and label share this handler and open the PT connect message
        // fragment.
        ptconnect_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    Helper.setPri_title("PT Connect");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        ptc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        ptconnect_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivity_Parent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Attendance label, layout and icon use the general toolbar variant and show the
        // attendance fragment alone in the pager.
        attendance_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Attendance");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        attendance_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Attendance");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        attendance_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Attendance");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Notices icon, layout and label share this handler. The title and tab label are both
        // "Notices / Circulars".
        circular_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        notices_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        circulars_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Helper.setPri_title("Notices / Circulars");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reports layout, icon and label open the report fragment with the general toolbar
        // variant.
        reports_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Helper.setPri_title("My Report");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        reports_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("My Report");
                    MainActivity_Parent.icon_no = 0;
                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        reports_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Helper.setPri_title("My Report");
                    MainActivity_Parent.icon_no = 0;

                    disableActivitiesMenu();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The exams tile, icon and label only show a toast, as the quiz ones do.
        exam_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(),"Exams is not enabled for your school",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });


        exam_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(),"Exams is not enabled for your school",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        exams_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Toast.makeText(getContext(),"Exams is not enabled for your school",Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Runs a GET on the URL given to execute and returns the body as a string. onPostExecute then
     * passes that string to loadAcademics, which stores the academic year and starts
     * DashBoardLoader.
     */
    private class GetAcademicYear extends AsyncTask<String,Void,String>{

        private Dialog dialog;

        public GetAcademicYear() {
            // The progress dialog is built when the task is constructed and shown in onPreExecute.
            dialog = new SchoolStuffDialog(getContext());
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task. onPostExecute dismisses it too, but by then
            // the task has finished, so the cancel no longer changes anything.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    GetAcademicYear.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            // Lines are appended without separators, which leaves a JSON body intact because line
            // breaks between tokens carry no meaning.
            StringBuffer result = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                SchoolStuff.log("academics"," "+ strings[0]);
                Log.e("academics"," "+ strings[0]);
                httpget.setURI(new URI(strings[0]));
                HttpResponse response = httpclient.execute(httpget);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                while ((line = in.readLine()) != null) {
                    result.append(line);
                }
                in.close();
            } catch (Exception ex) {
                Toast.makeText(getContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
            } finally {
                // Returning from finally turns any failure into an empty or partial string. That
                // string then fails to parse in loadAcademics, which shows the no-internet toast.
                return result.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            loadAcademics(s);
        }
    }

    /**
     * Parses the response as an array. Every entry whose StatusId is 0 stores its year id and
     * name, and optInt returns 0 when StatusId is missing, so such entries count too. When several
     * entries match, the last one wins. For example,
     * [{StatusId:1,...},{StatusId:0,Academic_YearId:7,...}] stores 7. It then reads the year back
     * and starts the dashboard load.
     */
    private void loadAcademics(String s) {
        try {

            JSONArray academic_Array = new JSONArray(s);
            Log.e("Academic_Array", " " + academic_Array);
            for (int i = 0; i < academic_Array.length(); i++) {
                JSONObject jsonObject = academic_Array.getJSONObject(i);
                int status = jsonObject.optInt("StatusId");
                if (status == 0) {
                    Academic_year_id = jsonObject.getInt("Academic_YearId");
                    Academic_year_name = jsonObject.getString("Academic_YearName");
                    editor.putString("Academic_year_name",jsonObject.optString("Academic_YearName"));
                    editor.putInt("Academic_year_id",Academic_year_id);
                    editor.commit();
                }
            }

            // If no entry matched, this reads whatever year was stored before, or 0.
            academic_yearid = sPref.getInt("Academic_year_id",0);
            String date_str = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
            new DashBoardLoader().execute(url,date_str);


        } catch (Exception e) {
            // Any parse failure shows the no-internet message, and no dashboard load starts.
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Fetches the dashboard JSON for the selected child and date, then passes it to
     * loadDashboardData on the UI thread.
     */
    private class DashBoardLoader extends AsyncTask<String,Void,String>{

        private Dialog dialog;

        public DashBoardLoader() {
            dialog = new SchoolStuffDialog(getContext());
            // setOnDismissListener replaces an earlier listener, so the one set again in
            // onPreExecute is the one in effect. Both cancel this task.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    DashBoardLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    DashBoardLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer result = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();

                // Builds the query from the date string, the selected child's standard-division
                // roll id (the parameter name stadDivRollNoId is spelled as the server receives
                // it) and academic_yearid, read when this runs. Values are inserted without URL
                // encoding. Reassigning strings[0] changes only the varargs array, so the url
                // field keeps its base value for later loads.
                strings[0] = strings[0]+ "?Date="+ strings[1]+"&stadDivRollNoId="+ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()+"&academic_yearid="+academic_yearid;
                SchoolStuff.log("testdate"," "+ strings[0]);

                    Log.e("dashboard", " " + strings[0]);
                    httpget.setURI(new URI(strings[0]));
                    HttpResponse response = httpclient.execute(httpget);
                    BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line = null;
                    while ((line = in.readLine()) != null) {
                        result.append(line);
                    }
                in.close();
            } catch (Exception ex) {
                Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                // Failures return an empty or partial body, which loadDashboardData then fails to
                // parse.
                return result.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            loadDashboardData(s);
        }
    }

    /**
     * Parses the dashboard object in order: counts, attendance, monthly attendance, gallery, the
     * ChildVm list and the optional ChildData object. It then updates names in the toolbar and in
     * the activity's static views, and finally redraws the timetable. Every failure, JSON or
     * otherwise, logs and shows the no-internet toast, so anything after the failing step is
     * skipped.
     */
    private void loadDashboardData(String s) {
        try {
            JSONObject dashboard_obj = new JSONObject(s);
            childDataArrayList = new ArrayList<>();
            // A fresh data object drops the current and next lecture, which is why initTimeTable
            // runs again at the end.
            parentDashboardData = new ParentDashboardData();
            // optString gives an empty string for a missing key, so a missing count is stored as
            // "" rather than failing.
            parentDashboardData.setHwCount(dashboard_obj.optString("HomeworkCount"));
            parentDashboardData.setRemarksCount(dashboard_obj.optString("RemarkCount"));
            parentDashboardData.setMessageCount(dashboard_obj.optString("PrincipalMessage"));

            Attendance_Str = dashboard_obj.optString("Attendance");

            // Attendance arrives either as the plain strings "Not Marked" or "null", which are
            // stored as they are, or as an object whose Status is used. For an object, the
            // preference holds the object's JSON text, not the status. Any other plain string
            // makes optJSONObject return null, and reading Status then throws, so the load ends in
            // the catch.
            if (dashboard_obj.optString("Attendance").equalsIgnoreCase("Not Marked") || dashboard_obj.optString("Attendance").equalsIgnoreCase("null")) {
                attendance = dashboard_obj.optString("Attendance");

                parentDashboardData.setAttendanceStatus(attendance);
                editor.putString("attendance_status", dashboard_obj.optString("Attendance"));


            } else if (!dashboard_obj.optString("Attendance").equalsIgnoreCase("Not Marked")) {
                attendance = dashboard_obj.optJSONObject("Attendance").optString("Status");

                parentDashboardData.setAttendanceStatus(attendance);
                editor.putString("attendance_status", dashboard_obj.optString("Attendance"));


            } else {
                attendance = dashboard_obj.optString("Attendance");
                parentDashboardData.setAttendanceStatus("null");
                editor.putString("attendance_status", "Not Marked");
            }
            // One commit covers the attendance value written in whichever branch ran.
            editor.commit();
            Log.e("attendance_status", " " + dashboard_obj.optString("Attendance"));

            JSONObject att_object;
            // One bar-data object is refilled for every month and set on the dashboard each time,
            // so after the loop it holds the last month's values. With three months, the third
            // month's percentages remain. A month with NoOfDays "0" stores "0" for all four
            // percentages.
            ReportAttendanceBarData reportAttendanceBarData = new ReportAttendanceBarData();
            // getJSONArray throws when MonthlyAttendance is missing, ending the whole load in the
            // catch. The same holds for Gallery and ChildVm below.
            JSONArray monthly_att = dashboard_obj.getJSONArray("MonthlyAttendance");
            Log.e("MONTHLY ARRAY"," \n "+monthly_att);
            for (int i = 0; i < monthly_att.length(); i++) {
                att_object = monthly_att.getJSONObject(i);
                Log.e("MONTHLY OBJECT"," "+i+" \n  "+att_object);
                reportAttendanceBarData.setTotal_days(att_object.optString("NoOfDays"));
                if(!reportAttendanceBarData.getTotal_days().equalsIgnoreCase("0")) {
                    reportAttendanceBarData.setPresent(att_object.optString("P_Percent"));
                    reportAttendanceBarData.setAbsent(att_object.optString("A_Percent"));
                    reportAttendanceBarData.setLate(att_object.optString("L_Percent"));
                    reportAttendanceBarData.setHalfday(att_object.optString("HD_Percent"));
                } else {
                    reportAttendanceBarData.setPresent("0");
                    reportAttendanceBarData.setAbsent("0");
                    reportAttendanceBarData.setLate("0");
                    reportAttendanceBarData.setHalfday("0");
                }
                parentDashboardData.setReportAttendanceBarData(reportAttendanceBarData);
            }

            // An empty gallery array leaves the gallery list unset on the new dashboard object.
            JSONArray gallery_photos = dashboard_obj.getJSONArray("Gallery");
            if(gallery_photos.length() > 0) {
                ArrayList<GalleryData> galleryDataArrayList_new = new ArrayList<>();
                for(int i = 0; i < gallery_photos.length(); i++) {
                    GalleryData galleryData = new GalleryData();
                    JSONObject gallery_obj = gallery_photos.getJSONObject(i);
                    galleryData.setTitle(gallery_obj.optString("Title"));
                    galleryData.setDate(gallery_obj.optString("Date"));

                    JSONArray gallery_pics = gallery_obj.getJSONArray("Image");
                    ArrayList<String> list = new ArrayList<>();
                    for (int j = 0; j < gallery_pics.length(); j++) {
                        // Spaces in image names become %20 so the names can be used in URLs. For
                        // example, "sports day.jpg" becomes "sports%20day.jpg". Other characters
                        // are left as they are.
                        String image_name = gallery_pics.getJSONObject(j).optString("ImageName").replace(" ", "%20");
                        list.add(image_name);
                    }
                    galleryData.setImage_list(list);
                    galleryDataArrayList_new.add(galleryData);
                }

                parentDashboardData.setGalleryDatas(galleryDataArrayList_new);
            } else {
                Log.e("No_Gallery","No_Gallery_Data");
            }

            // Each ChildVm entry becomes a ChildData added to the list. The preference keys and
            // MainActivity_Parent.Profile_pic are overwritten for each entry, so after the loop
            // they hold the last child's values.
            JSONArray student_data_array = dashboard_obj.getJSONArray("ChildVm");
            JSONObject student_object;
            for (int i = 0; i < student_data_array.length(); i++) {
                student_object = student_data_array.getJSONObject(i);
                Log.e("CHILD OBJECTS"," "+i+"\n  "+student_object);
                childData = new ChildData();
                childData.setStd_div_roll_id(student_object.optString("StandardDivisionRollNoId"));
                childData.setStd_div_id(student_object.optString("StandardDivId"));
                childData.setStd_id(student_object.optString("StandardId"));
                childData.setStd_div_name(student_object.optString("StandardName") + " " + student_object.optString("DivisionName"));
                childData.setRoll_no(student_object.optString("RollNo"));
                childData.setStudent_name(student_object.optString("Name"));
                childData.setProfile_pic_path(student_object.optString("ProfilePicPath"));
                childData.setProfile_pic(student_object.optString("ProfilePic"));
                MainActivity_Parent.Profile_pic = student_object.optString("ProfilePic");
                childData.setStudent_id(student_object.optString("StudentId"));
                childData.setFather_name(student_object.optString("FatherName"));
                childData.setMother_name(student_object.optString("MotherName"));
                childData.setGender(student_object.optString("Gender"));
                childData.setDob(student_object.optString("DOB"));
                childData.setMobile_no(student_object.optString("MobileNo"));

                editor.putString("Profile_Pic_path_n",student_object.optString("ProfilePicPath"));
                editor.putString("first_name", student_object.optString("FirstName"));
                editor.putString("parent_cell", student_object.optString("MobileNo"));
                editor.putString("standardid", childData.getStd_id());


                // Only the first matching rule applies. "First-Last" is stored as "First Last". A
                // name without a hyphen that contains the text "null" has each occurrence replaced
                // by one space, so "Firstnull" becomes "First ". A name with both keeps its
                // "null".
                if(student_object.optString("Name").contains("-")) {
                    String name = student_object.optString("Name").replaceAll("-", " ");
                    editor.putString("Student_Name", name);
                } else if (student_object.optString("Name").contains("null")) {
                    String name = student_object.optString("Name").replaceAll("null", " ");
                    editor.putString("Student_Name", name);
                } else {
                    editor.putString("Student_Name", student_object.optString("Name"));
                }

                editor.putString("Standard_name", student_object.optString("StandardName"));
                editor.putString("Division_name", student_object.optString("DivisionName"));

                editor.putString("First_name_n", student_object.optString("FirstName"));
                editor.putString("Last_name_n",student_object.optString("LastName"));
                // Committed once per child, so the stored values always match a complete entry
                // even if a later entry fails.
                editor.commit();


                childData.setBlood_group(student_object.optString("BloodGroup"));

                JSONObject address_obj;
                // Every child must carry an Add array. When it holds several addresses, the last
                // one overwrites the earlier ones on the ChildData.
                JSONArray address_data = student_object.getJSONArray("Add");
                Log.e("ADDRESS ARRAY", "\n "+address_data);

                for (int j = 0; j < address_data.length(); j++) {
                    address_obj = address_data.getJSONObject(j);
                    Log.e("ADDRESS DATA ", " " + j + " \n  " + address_obj);

                    childData.setResidential_address(address_obj.optString("ResidentialAddress"));
                    childData.setCity_name(address_obj.optString("CityName"));
                    childData.setState_name(address_obj.optString("StateName"));
                    childData.setCountry_name(address_obj.optString("CountryName"));
                    childData.setNationality(address_obj.optString("Nationality"));
                }

                childDataArrayList.add(childData);
            }

            // Receives the last child built in the loop. With an empty ChildVm, it receives
            // whatever childData held before this load.
            dbHandler.updateChild(childData);

            JSONObject object;
            // Searches the serialized response text for the key name rather than testing the key
            // directly. When found, that object's values are written to the _n preference keys,
            // which take priority over the ChildVm values when the toolbar is filled below.
            if(dashboard_obj.toString().contains("ChildData")) {
                Log.e("Child_Data"," ");
                object = dashboard_obj.getJSONObject("ChildData");
                student_name = object.optString("Name");
                first_name = object.optString("FirstName");
                last_name = object.optString("LastName");

                standard_name = object.optString("StandardName");
                division_name = object.optString("DivisionName");
                profile_pic = object.optString("ProfilePic");
                profile_pic_path = object.optString("ProfilePicPath");
                standard_div_id = object.optString("StandardDivId");
                standardDivRollNoId = object.optString("StandardDivisionRollNoId");
                MainActivity_Parent.Profile_pic = object.optString("ProfilePic");
                toolbar_name.setText(object.optString("Name"));
                toolbar_std.setText(object.optString("StandardName")+" "+object.optString("DivisionName"));
                editor.putString("Profile_Pic_path_n",object.optString("ProfilePicPath"));
                editor.putString("Student_Name_n",object.optString("Name"));
                editor.putString("First_name",object.optString("FirstName"));
                editor.putString("Last_name",object.optString("LastName"));

                editor.putString("Standard_name_n",object.optString("StandardName"));
                editor.putString("Division_name_n",object.optString("DivisionName"));
                editor.commit();
                // Writes straight into the activity's static views, so this needs them to exist
                // when the response arrives.
                MainActivity_Parent.user_name_txt.setText(object.optString("Name"));
                MainActivity_Parent.user_name_txt.setTypeface(text_font, Typeface.BOLD);
                MainActivity_Parent.standard_name_tv.setText(object.optString("StandardName")+" "+object.optString("DivisionName"));
                MainActivity_Parent.standard_name_tv.setTypeface(text_font, Typeface.BOLD);
            } else {
                Log.e("No Child Data", "No data");
            }

            // Applies the same name priority as findComponents: _n keys first, then the plain keys
            // from ChildVm.
            String name = sPref.getString("Student_Name_n","");

            if(name.equalsIgnoreCase("")) {
                toolbar_name.setText(sPref.getString("Student_Name",""));
                toolbar_std.setText(sPref.getString("Standard_name","")+ " " + sPref.getString("Division_name",""));
                MainActivity_Parent.user_name_txt.setText(sPref.getString("Student_Name",""));
                MainActivity_Parent.standard_name_tv.setText(sPref.getString("Standard_name","")+ " " + sPref.getString("Division_name",""));
                MainActivity_Parent.standard_name_tv.setTypeface(text_font, Typeface.BOLD);
            } else {
                toolbar_name.setText(sPref.getString("Student_Name_n",""));
                toolbar_std.setText(sPref.getString("Standard_name_n","")+ " " + sPref.getString("Division_name_n",""));
                MainActivity_Parent.user_name_txt.setText(sPref.getString("Student_Name_n",""));
                MainActivity_Parent.standard_name_tv.setText(sPref.getString("Standard_name_n","")+ " " + sPref.getString("Division_name_n",""));
                MainActivity_Parent.standard_name_tv.setTypeface(text_font, Typeface.BOLD);
            }

            // Redraws the lecture panel, since the new dashboard object has empty lecture slots.
            initTimeTable();



        } catch (JSONException jsonEx) {
            Log.e("Error_JSON"," "+jsonEx.getMessage());
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Log.e("Error_JSONAPI", " " + ex.getMessage());
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads the selected division's timetable for the current academic year and passes the
     * body to loadTimeTable.
     */
    private class TimeTableLoader extends AsyncTask<String, Void, String> {

        /**
         * Created together with the task, so getContext must return a context at that point.
         */
        final Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    TimeTableLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer result = new StringBuffer("");

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                // The division id comes from the selected child's std_div_id. The year is the
                // field as it stands when the request is built.
                strings[0] = strings[0]+ "?StandardMappingDivisionId="+ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id()+"&AcademicYearId="+academic_yearid;
                httpget.setURI(new URI(strings[0]));
                Log.e("Timetable"," "+ strings[0]);
                HttpResponse response = httpclient.execute(httpget);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                while ((line = in.readLine()) != null) {
                    result.append(line);
                }
                Toast.makeText(getContext(),result.toString(),Toast.LENGTH_SHORT).show();
                in.close();
            } catch (Exception e) {
                Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();

            } finally {
                // Failures return an empty or partial body. loadTimeTable then fails to parse it
                // and shows the no-internet toast without loading the dashboard.
                return result.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            loadTimeTable(s);
        }
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {

        App_update_dialog = new Dialog(getActivity());
        App_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        App_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        App_update_dialog.setCanceledOnTouchOutside(false);
        App_update_dialog.setContentView(R.layout.update_dialog);

        Button no_btn = (Button) App_update_dialog.findViewById(R.id.no_btn);
        Button update_btn = (Button) App_update_dialog.findViewById(R.id.update_btn);

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                App_update_dialog.dismiss();

            }
        });

        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redirectStore(updateUrl);
            }
        });

        App_update_dialog.show();


    }
    /**
     * Opens the link with a view intent in a new task. If nothing on the device can handle the
     * link, startActivity throws.
     */
    private void redirectStore(String updateUrl) {

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

    private void resetdashboard() {
    }

    /**
     * Shows the selected child's name in toolbar_title and the standard-division name in
     * toolbar_std. The local std_div_id holds the value of getStd_div_name.
     */
    private void initDashboard() {
        try {
            int index = ParentDetails.getSelected_child_index();
            String name = ParentDetails.getChildDatas().get(index).getStudent_name();
            String roll_id = ParentDetails.getChildDatas().get(index).getRoll_no();
            String std_div_id = ParentDetails.getChildDatas().get(index).getStd_div_name();

            toolbar_title.setText(name);
            toolbar_title.setTypeface(text_font);
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(std_div_id);
            toolbar_std.setTypeface(text_font);

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A non-empty array replaces all stored lectures with the ones received. An empty array keeps
     * the stored timetable. Either way the widget is refreshed and the dashboard load starts. A
     * body that does not parse stops here with the no-internet toast.
     */
    private void loadTimeTable(String s) {
        try {
            JSONArray timetable_Array = new JSONArray(s);

            if(timetable_Array.length() > 0) {
                dbHandler = new DbHandler(getContext());
                dbHandler.deleteTimeTables();

                String weekdays[] = getResources().getStringArray(R.array.tab_bar);
                JSONObject week_day_object;
                JSONArray Lectures_array;
                // One object is refilled for each lecture and passed to addTimeTable, so every
                // inserted row must take its values at the moment of that call.
                TimeTableData timeTableData = new TimeTableData();
                JSONObject jsonObject;
                for (int i = 0; i < timetable_Array.length(); i++) {
                    jsonObject = timetable_Array.getJSONObject(i);
                    // Entries with no keys are skipped, so an empty weekday adds no rows.
                    if (jsonObject.length() > 0) {
                        week_day_object = jsonObject.getJSONObject("Weekday");
                        Log.e("week_day_object", " " + week_day_object.length());

                        timeTableData.setWeekdayName(week_day_object.optString("WEEK_DAYSNAME").toString());
                        // Lecture numbering restarts at 1 for each weekday and skips recess slots.
                        // For a day of lesson, lesson, recess, lesson, the numbers are 1, 2,
                        // "null", 3.
                        int lecture_count = 1;

                        Lectures_array = jsonObject.getJSONArray("Lectures");
                        for (int j = 0; j < Lectures_array.length(); j++) {
                            Log.e("Lecture_array_count", " " + Lectures_array.length() + "week _obj  " + week_day_object.length());
                            JSONObject Lecture_obj = Lectures_array.getJSONObject(j);
                            timeTableData.setSubjectName(Lecture_obj.optString("Subject").toString());
                            timeTableData.setSubjectId(Lecture_obj.optString("SubjectId").toString());
                            // Recess slots get no lecture number
                            if (Lecture_obj.optString("IsRecess").equalsIgnoreCase("1")) {
                                timeTableData.setLecture_no("null");
                            } else {
                                timeTableData.setLecture_no(String.valueOf(lecture_count));
                                lecture_count += 1;
                            }
                            // Every stored row gets the string "null" as its standard name.
                            timeTableData.setStandardName("null");
                            timeTableData.setTeacherId(Lecture_obj.optString("Teacher_RegistrationId").toString());
                            timeTableData.setStartTime(Lecture_obj.optString("STARTTIME").toString());
                            timeTableData.setEndTime(Lecture_obj.optString("ENDTIME").toString());
                            timeTableData.setIsRecess(Lecture_obj.optString("IsRecess"));
                            dbHandler.addTimeTable(timeTableData);

                        }
                    }

                }

                WidgetManager.updateWidget(getContext());
            }




            // Runs after every successful parse, so a non-empty timetable refreshes the widget
            // twice.
            WidgetManager.updateWidget(getContext());
            String date_str = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();

            // Reads the stored year at this moment, so a year saved by loadAcademics after
            // onCreateView is picked up.
            academic_yearid = sPref.getInt("Academic_year_id",0);

            // Chains into the dashboard load, the same request the stored-timetable path makes
            // directly.
            new DashBoardLoader().execute(url,date_str);

            GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_timetable),getResources().getString(R.string.eve_timetable_refreshed));
        } catch (Exception e) {
            Log.e("Error_Timetable"," "+e.getMessage());
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses today's full weekday name, formatted in the default locale, as the key to read stored
     * lectures. It then places the index on the lecture running now and redraws, or shows the
     * unpublished message when no lectures are stored for today.
     */
    private void initTimeTable() {
        try {

            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
            // Reset first, so a day without lectures leaves no index from an earlier run.
            first_lecture_index = -1;
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
            String weekday_name = sdf.format(new Date());
            weekday_txt.setText(weekday_name);
            weekday_txt.setTypeface(tf, Typeface.BOLD);
            timeTableClasses = new DbHandler(getContext()).getTimeTableOfDay(weekday_name);

            if (timeTableClasses.size() > 0) {

                timetable_lay.setClickable(true);
                weekday_txt.setClickable(true);
                timetable_tv.setClickable(true);
                timetable_published.setVisibility(View.VISIBLE);
                timetable_unpublished.setVisibility(View.GONE);
                // Default when the loop breaks before the first lecture: the first lecture is then
                // shown as current.
                first_lecture_index = 0;


                Date date = new Date();
                Date startTime, endTime;

                // Find the lecture running now; before the first one keep index 0, after the last one -1
                for (int i = 0; i < timeTableClasses.size(); i++) {
                    // Each start and end time combines the date DateUtility returns for today's
                    // weekday with the stored time text. For lectures 9:00–9:40 and 9:40–10:20, a
                    // time of 9:50 gives index 1, 8:30 breaks at index 0, and 15:00 gives -1. A
                    // time that falls in a gap between two lectures matches no range and also ends
                    // at -1.
                    startTime = DateUtility.getDateFromString(DateUtility.getDateStringMMDDYYYY(DateUtility
                            .getDateFromWeekdayName(weekday_name)), "/", timeTableClasses.get(i).getStartTime());
                    endTime = DateUtility.getDateFromString(DateUtility
                            .getDateStringMMDDYYYY(DateUtility.getDateFromWeekdayName(weekday_name)), "/", timeTableClasses.get(i).getEndTime());


                    if (date.getTime() < startTime.getTime() && i == 0) {
                        break;
                    } else if (date.getTime() >= startTime.getTime() && date.getTime() < endTime.getTime()) {
                        first_lecture_index = i;
                        break;
                    } else {
                        if (i == timeTableClasses.size() - 1) {
                            first_lecture_index = -1;
                        }

                    }
                }
                // Runs only when lectures exist, so refreshTimeTable can assume a non-empty list
                // here.
                refreshTimeTable();
            } else {

                // With no lectures today, the published panel is hidden and the heading, weekday
                // label and layout stop responding to taps.
                timetable_published.setVisibility(View.GONE);
                timetable_unpublished.setVisibility(View.VISIBLE);
                timetable_unpublish.setText("TimeTable not Published");
                timetable_unpublish.setTypeface(tf, Typeface.BOLD);
                timetable_lay.setClickable(false);
                weekday_txt.setClickable(false);
                timetable_tv.setClickable(false);
            }

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With a valid index, the current lecture is filled from it and the next lecture from the
     * position after it, or cleared at the end of the list. With -1, the slots keep what they held
     * before and may be empty. It then sets arrow visibility and, at -1 with lectures stored,
     * replaces both panels with the school-ends message.
     */
    private void refreshTimeTable() {

        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
        if (first_lecture_index != -1) {
            timetable_published.setVisibility(View.VISIBLE);
            parentDashboardData.setCurrentLecture(timeTableClasses.get(first_lecture_index));
            if (first_lecture_index + 1 < timeTableClasses.size()) {
                parentDashboardData.setNextLecture(timeTableClasses.get(first_lecture_index + 1));
            } else {
                parentDashboardData.setNextLecture(null);
            }
        }
        if (parentDashboardData.getCurrentLecture() != null) {
            // Shows the start time above the end time on two lines.
            current_lecture_time.setText(parentDashboardData.getCurrentLecture().getStartTime() + "\n" +
                    parentDashboardData.getCurrentLecture().getEndTime());
            current_lecture_time.setTypeface(tf);
            // A subject named "NOT ASSIGNED", in any letter case, is shown as "-".
            if (parentDashboardData.getCurrentLecture().getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                current_lecture_subject.setText("-");
                current_lecture_subject.setTypeface(tf, Typeface.BOLD);
            } else {
                current_lecture_subject.setText(parentDashboardData.getCurrentLecture().getSubjectName());
                current_lecture_subject.setTypeface(tf, Typeface.BOLD);
            }
        } else {
            current_lecture_time.setText("");
            current_lecture_subject.setText("");
        }

        if (parentDashboardData.getNextLecture() != null) {
            next_lecture_time.setText(parentDashboardData.getNextLecture().getStartTime() + "\n" +
                    parentDashboardData.getNextLecture().getEndTime());
            next_lecture_time.setTypeface(tf);
            if (parentDashboardData.getNextLecture().getSubjectName().equalsIgnoreCase("NOT ASSIGNED")) {
                next_lecture_subject.setText("-");
                next_lecture_subject.setTypeface(tf, Typeface.BOLD);
            } else {
                next_lecture_subject.setText(parentDashboardData.getNextLecture().getSubjectName());
                next_lecture_subject.setTypeface(tf, Typeface.BOLD);
            }

        } else {
            next_lecture_time.setText("");
            next_lecture_subject.setText("");
        }

        toggleNextPrevButtons();

        // At -1 only the school-ends layout is made visible. This happens after the lecture texts
        // are written, so those texts stay in their hidden panel.
        if (first_lecture_index == -1 && timeTableClasses.size() > 0) {
            timetable_unpublished.setVisibility(View.GONE);
            timetable_published.setVisibility(View.GONE);
            school_ends_lay.setVisibility(View.VISIBLE);
            school_ends_tv.setText("School Day Ends");
            school_ends_tv.setTypeface(tf, Typeface.BOLD);
        }
    }

    /**
     * The previous arrow shows only when the index is above 0. The next arrow shows while another
     * lecture follows. With three lectures, index 0 shows only next and index 2 shows only
     * previous. At -1, index+1 is 0, so next is shown, but its listener leaves -1 unchanged.
     */
    private void toggleNextPrevButtons() {
        try {
            if (first_lecture_index > 0) {
                previous_img_btn.setVisibility(View.VISIBLE);
            } else {
                previous_img_btn.setVisibility(View.INVISIBLE);
            }

            if (first_lecture_index + 1 < timeTableClasses.size()) {
                next_img_btn.setVisibility(View.VISIBLE);
            } else {
                next_img_btn.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
