/*
 * Shows a principal's home dashboard: it resolves school API paths from the local database and
 * preferences, fetches the current academic year when none is cached, then downloads dashboard
 * JSON for today's date and animates attendance, homework, remark and message figures beside a
 * gallery slideshow. Control runs onCreateView, then GetAcademicYear and loadAcademics when
 * needed, then DashBoardLoader, loadDashboardData and initDashboard. The academic-year step is
 * skipped when a non-zero id is already stored in preferences. Parsed values pass between steps
 * through the shared PrincipalDashboardData field, and the animation counters are fields advanced
 * by Handler callbacks on the main thread. Module tiles replace the activity's ViewPager adapter
 * with a single fragment, and a one-time update check may show a dialog that opens the given
 * update URL.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.sellanex.gladiolus.activity.MainActivityPrincipal;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.dlogic.PrincipalDashboardData;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.ReportAttendanceBarData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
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
 * Implements the update-checker listener so that ForceUpdateChecker, started in onCreateView, can
 * call back into onUpdateNeeded with the URL to open.
 */
public class Fragment_PrincipalDashboard extends Fragment implements ForceUpdateChecker.OnUpdateNeededListener{

    private View present_bar,absent_bar,late_bar,halfday_bar;

    /**
     * The four *_per labels show rounded monthly percentages and move vertically while they
     * animate; student_count and the total_* labels show today's counts, and the *_count_tv labels
     * show homework, remark and message totals.
     */
    private TextView school_name_txt,present_per,absent_per,late_per,halfday_per,student_count,total_present,total_absent,
            total_late,total_halfday,month_name,school_name_tv,date_tv,hw_count_tv, remark_count_tv, message_count_tv,
            remarks_text;

    /**
     * Each *_count field is an animation target and the matching *_counter field is the value
     * currently shown; initDashboard resets the counters to zero and Handler ticks raise them by
     * one until every counter has passed its target.
     */
    private int p_count,a_count,late_count,hd_count,total_student_count,total_p_count,total_a_count,total_l_count,total_hd_count,
            p_counter,a_counter,l_counter,hd_counter, total_student_counter, total_p_counter,total_a_counter,total_l_counter,
            total_hd_counter, hw_count, remark_count, message_count, hw_counter, remark_counter, message_counter;

    private ImageView send_btn;

    private ViewPagerAdapter adapter;

    private ViewPager viewPager;

    /**
     * Captured once in onCreateView; both the toDate query value and the month caption above the
     * trend bars are derived from this single instant.
     */
    private Date date;

    /**
     * Shared holder: loadDashboardData fills it from the response JSON and initDashboard reads it
     * back, so it must be created before any loader finishes.
     */
    private PrincipalDashboardData principalDashboardData;

    private LinearLayout attendance_ll,month_attendance_ll,date_attendance_ll,halfday_ll,
            gallery_ll,hw_stats_ll,remarks_stats_ll,message_stats_ll;

    private ViewFlipper viewFlipper;

    private TextView toolbar_refresh,toolbar_edit,toolbar_done,toolbar_date,toolbar_filter;

    private DatePickerDialog datePickerDialog;
    private TextView gallery_name;
    /**
     * Preferences hold the cached academic year under "Academic_year_id" and "Academic_year_name"
     * plus the "check_update" flag; the editor is reused by loadAcademics and the update check.
     */
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private String school_code;
    String academic_year_id;
    /**
     * Read from the "Academic_year_id" preference; 0 means no academic year has been cached yet,
     * which sends onCreateView through GetAcademicYear first.
     */
    int academic_yearid;
    private Typeface font;
    private TextView fees_icon,syllabus_icon,homework_icon,attendance_icon,polls_icon,ptconnect_icon,remark_icon,notices_icon,
            groups_icon,reports_icon,quiz_icon,exams_icon;
    private TextView fees_text,syllabus_text,polls_text,ptcnnect_text,notices_text,reports_text,quiz_text,exams_text;
    private LinearLayout fees_layout,syllabus_layout,polls_layout,ptconnect_layout,homework_layout,attendance_layout,remark_layout,
            notices_layout,grp_layout,reports_layout,quiz_layout,exams_layout;
    int Academic_year_id;
    String Academic_year_name;
    /**
     * Request date in year-month-day form without zero padding, sent as the toDate query parameter
     * by DashBoardLoader.
     */
    String d1;
    /**
     * Dashboard endpoint without a query string; DashBoardLoader appends toDate and staffId to it.
     */
    private String url;
    String url_academics;
    private TextView attendance_text, homework_text, groups_text;

    /**
     * Kept as a field so the No button's listener can dismiss the same dialog instance it was
     * built into.
     */
    private Dialog App_update_dialog;
    /**
     * Fragments are re-created by the framework through a public no-argument constructor, so this
     * one must stay.
     */
    public Fragment_PrincipalDashboard(){

    }
    /**
     * Builds the view, wires every control, then starts the network chain; any exception along the
     * way, including the no-network case, is shown as a toast and the inflated view is still
     * returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_principal_newdashboard, container, false);

        try{
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_dashboard));
            // The editor taken here is used later by loadAcademics and the update-flag write, so
            // both depend on this line running first.
            sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            editor = sPref.edit();
            // Must run before the URL lines and the school name line below, because they read the
            // static SchoolHelper paths and name it fills in.
            initializeSchoolPaths();
            principalDashboardData=new PrincipalDashboardData();

            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
            font = Typeface.createFromAsset(getContext().getAssets(), "AlexandriaFLF.ttf");
            date=new Date();

            // Looks up all views and installs click listeners; school_name_txt is null until this
            // has run, so the name cannot be set earlier.
            findComponents(v);

            // Academic-year endpoint: the principal API base followed by the account path and the
            // get-academics path from string resources.
            url_academics= SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_account)+getResources().getString(R.string.account_get_academics);

            school_name_txt.setText(SchoolHelper.school_name.toUpperCase());
            school_name_txt.setTypeface(typeface, Typeface.BOLD);

            // Date.getYear counts from 1900 and getMonth from 0, hence the +1900 and +1; a day in
            // March yields month 3, and single-digit months and days stay one digit long.
            d1=(date.getYear()+1900)+"-"+(date.getMonth()+1)+"-"+date.getDate();

            url= SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_dashboard)+getResources().getString(R.string.pr_dashboard_get_home_url);

            // Neither request is started offline; the else branch throws so that the message
            // reaches the user through the catch block below.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                academic_yearid = sPref.getInt("Academic_year_id", 0);
                // With no cached year, the academic list is fetched first and loadAcademics starts
                // DashBoardLoader itself once the year is stored; otherwise the dashboard is
                // requested straight away.
                if(academic_yearid==0) {
                    new GetAcademicYear().execute(url_academics);
                }else{
                    academic_yearid = sPref.getInt("Academic_year_id", 0);
                    d1=(date.getYear()+1900)+"-"+(date.getMonth()+1)+"-"+date.getDate();
                    new DashBoardLoader().execute(url, d1);
                }
            }else {
                // Throwing here jumps past the update check, so that check only runs when a
                // network was available at creation.
                throw  new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The update check runs only when this stored flag equals the bool_false string
            // resource; it is flipped to the bool_true string before checking, so later creations
            // of this fragment skip it.
            String str =  sPref.getString("check_update", "");
            SchoolStuff.log("update",str);
            if(str.toString().equals(getResources().getString(R.string.bool_false))) {
                editor.putString("check_update", getResources().getString(R.string.bool_true));
                editor.commit();
                // The application class is instantiated and its onCreate invoked directly here,
                // before the update checker is built.
                SchoolStuffApp schoolStuffApp = new SchoolStuffApp();
                schoolStuffApp.onCreate();
                // Registers this fragment as the listener, so a positive check result arrives in
                // onUpdateNeeded with the update URL.
                ForceUpdateChecker.with(getActivity()).onUpdateNeeded(this).check();
            }

        }catch (Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return v;
    }




    /**
     * Finds the fragment's own views and the activity's toolbar and pager, applies fonts, and
     * installs one click listener per tappable view; each module has an icon, a label and a layout
     * that all lead to the same action.
     */
    private void findComponents(View v) {

        Typeface font_fontAwesome = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        // The toolbar and pager belong to the host activity's layout, not this fragment's view, so
        // they are looked up through getActivity and would be null in any other host.
        TextView tv = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv.setText(PrincipalData.getPrincipal_name());
        tv.setTypeface(font_fontAwesome);
        tv.setGravity(Gravity.CENTER);
        toolbar_done=(TextView) getActivity().findViewById(R.id.toolbar_done);
        toolbar_filter=(TextView) getActivity().findViewById(R.id.toolbar_filter);
        toolbar_edit=(TextView) getActivity().findViewById(R.id.toolbar_edit);
        send_btn=(ImageView) getActivity().findViewById(R.id.send_btn);
        // Filter, done, send and edit controls are removed from layout entirely on the dashboard.
        toolbar_filter.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);

        toolbar_refresh=(TextView) getActivity().findViewById(R.id.toolbar_refresh);
        // INVISIBLE rather than GONE keeps the refresh and date controls' space in the toolbar
        // while hiding them.
        toolbar_refresh.setVisibility(View.INVISIBLE);
        toolbar_date=(TextView) getActivity().findViewById(R.id.toolbar_date);
        toolbar_date.setVisibility(View.INVISIBLE);

        SimpleDateFormat sdf= new SimpleDateFormat("dd LLL yyyy");
        toolbar_date.setVisibility(View.INVISIBLE);

        // The module icons are TextViews whose text is rendered with this icon font, so the glyphs
        // only appear as icons once setTypeface is applied below.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        viewPager=(ViewPager) getActivity().findViewById(R.id.pager);
        // Initial adapter; every navigation listener replaces it with a fresh one holding a single
        // fragment.
        adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());

        school_name_txt=(TextView) v.findViewById(R.id.school_name);
        attendance_ll=(LinearLayout) v.findViewById(R.id.attendance_ll);
        month_name=(TextView) v.findViewById(R.id.month_name);
        present_per=(TextView) v.findViewById(R.id.present_per);
        absent_per=(TextView) v.findViewById(R.id.absent_per);
        late_per=(TextView) v.findViewById(R.id.late_per);
        halfday_per=(TextView) v.findViewById(R.id.halfday_per);
        student_count=(TextView) v.findViewById(R.id.student_count);
        total_present=(TextView) v.findViewById(R.id.total_present);
        total_absent=(TextView) v.findViewById(R.id.total_absent);
        total_late=(TextView) v.findViewById(R.id.total_late);
        total_halfday=(TextView) v.findViewById(R.id.total_halfday);
        hw_count_tv=(TextView) v.findViewById(R.id.hw_count);
        remark_count_tv=(TextView) v.findViewById(R.id.remark_count);
        message_count_tv=(TextView) v.findViewById(R.id.message_count);
        gallery_ll=(LinearLayout) v.findViewById(R.id.gallery_ll);
        gallery_name=(TextView) v.findViewById(R.id.gallery_name);
        viewFlipper=(ViewFlipper) v.findViewById(R.id.viewFlipper);

        fees_icon=(TextView) v.findViewById(R.id.fees_icon);
        syllabus_icon=(TextView) v.findViewById(R.id.syllabus_icon);
        polls_icon=(TextView) v.findViewById(R.id.polls_icon);
        ptconnect_icon=(TextView) v.findViewById(R.id.pt_icon);
        homework_icon=(TextView) v.findViewById(R.id.hw_icon);
        attendance_icon=(TextView) v.findViewById(R.id.attendance_icon);
        groups_icon=(TextView) v.findViewById(R.id.grp_icon);
        remark_icon=(TextView) v.findViewById(R.id.remark_icon);
        notices_icon=(TextView) v.findViewById(R.id.notice_icon);
        reports_icon=(TextView) v.findViewById(R.id.reports_icon);
        exams_icon=(TextView) v.findViewById(R.id.exams_icon);
        quiz_icon=(TextView) v.findViewById(R.id.quiz_icon);

        fees_layout=(LinearLayout) v.findViewById(R.id.fees_lay);
        syllabus_layout=(LinearLayout) v.findViewById(R.id.syllabus_layout);
        polls_layout=(LinearLayout) v.findViewById(R.id.polls_lay);
        ptconnect_layout=(LinearLayout) v.findViewById(R.id.pt_lay);
        homework_layout=(LinearLayout) v.findViewById(R.id.homework_lay);
        attendance_layout=(LinearLayout) v.findViewById(R.id.attendance);
        remark_layout=(LinearLayout) v.findViewById(R.id.remark_lay);
        notices_layout=(LinearLayout) v.findViewById(R.id.notice_lay);
        grp_layout=(LinearLayout) v.findViewById(R.id.grp_lay);
        reports_layout=(LinearLayout) v.findViewById(R.id.reports_lay);
        exams_layout=(LinearLayout) v.findViewById(R.id.exams_lay);
        quiz_layout=(LinearLayout) v.findViewById(R.id.quiz_lay);

        fees_text=(TextView) v.findViewById(R.id.fees_txt);
        syllabus_text=(TextView) v.findViewById(R.id.syllabus_txt);

        polls_text=(TextView) v.findViewById(R.id.polls_tv);

        homework_text=(TextView) v.findViewById(R.id.hw_tv);
        remarks_text=(TextView) v.findViewById(R.id.remark_tv);
        attendance_text=(TextView) v.findViewById(R.id.attendance_tv);
        groups_text=(TextView) v.findViewById(R.id.grp_tv);
        ptcnnect_text=(TextView) v.findViewById(R.id.ptc_tv);
        notices_text=(TextView) v.findViewById(R.id.notice_tv);
        reports_text=(TextView) v.findViewById(R.id.reports_tv);
        exams_text=(TextView) v.findViewById(R.id.exams_tv);
        quiz_text=(TextView) v.findViewById(R.id.quiz_txt);

        fees_icon.setTypeface(font);
        syllabus_icon.setTypeface(font);
        homework_icon.setTypeface(font);
        remark_icon.setTypeface(font);
        ptconnect_icon.setTypeface(font);
        polls_icon.setTypeface(font);
        attendance_icon.setTypeface(font);
        reports_icon.setTypeface(font);
        notices_icon.setTypeface(font);
        groups_icon.setTypeface(font);
        exams_icon.setTypeface(font);
        quiz_icon.setTypeface(font);

        // Navigation pattern shared by the listeners below: set the page title through Helper,
        // reset MainActivityPrincipal.icon_no to 0, broadcast a "reload" intent, then give the
        // pager a new adapter containing only the chosen fragment.
        school_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("About School");
                    MainActivityPrincipal.icon_no=0;
                    // The "reload" broadcast is sent before the pager changes; whatever receives
                    // it runs independently of the adapter swap that follows.
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    // A new adapter is built on each tap instead of adding to the existing one, so
                    // the pager shows exactly one page after navigation.
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_About_School_New(),"About School");
                    viewPager.setAdapter(adapter);

                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Fees is not wired to a screen; its label, layout and icon all only show the
        // not-activated toast.
        fees_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText(getContext(),"This module is not activated for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }

            }
        });

        fees_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText(getContext(),"This module is not activated for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }

            }
        });

        fees_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText(getContext(),"This module is not activated for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){

                }

            }
        });

        // Syllabus: the label, layout and icon listeners below are identical and open
        // Fragment_Syllabus.
        syllabus_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Syllabus");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(),"Syllabus");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        syllabus_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Syllabus");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(),"Syllabus");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        syllabus_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Syllabus");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Syllabus(),"Syllabus");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Notices / Circulars: this layout listener catches exceptions without showing a toast,
        // unlike the label and icon listeners that follow.
        notices_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Notices / Circulars");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(),"Notices / Circulars");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){

                }
            }
        });

        notices_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Notices / Circulars");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(),"Notices / Circulars");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        notices_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Notices / Circulars");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(),"Notices / Circulars");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // PT Connect: layout, label and icon all open Fragment_PTC_Principal with the "PT Connect"
        // title.
        ptconnect_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("PT Connect");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Principal(),"PT Connect");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        ptcnnect_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("PT Connect");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Principal(),"PT Connect");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        ptconnect_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityPrincipal.icon_no = 0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Principal(), "PT Connect");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Student Report: layout, icon and label all open Fragment_Class_Student_ResultReport.
        reports_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Student Report");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Student_ResultReport(),"Student Report");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        reports_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Student Report");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Student_ResultReport(),"Student Report");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        reports_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Student Report");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Student_ResultReport(),"Student Report");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Quiz, like fees, only shows the not-activated toast from its icon, layout and label.
        quiz_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText(getContext(),"This module is not activated for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        quiz_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText(getContext(),"This module is not activated for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        quiz_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Toast.makeText(getContext(),"This module is not activated for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Polls: icon, layout and label all open Fragment_Polls.
        polls_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Polls");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(),"Polls");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        polls_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Polls");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(),"Polls");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        polls_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Polls");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Polls(),"Polls");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Groups: icon, label and layout all open Fragment_Groups.
        groups_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Groups");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Groups(),"Groups");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        groups_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Groups");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Groups(),"Groups");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        grp_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Groups");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Groups(),"Groups");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Remarks: layout, icon and label all open Fragment_PrNewRemarks under the "My Remarks"
        // title.
        remark_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Remarks");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrNewRemarks(),"My Remarks");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        remark_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Remarks");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrNewRemarks(),"My Remarks");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        remarks_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Remarks");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrNewRemarks(),"My Remarks");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Homework: icon, layout and label all open Fragment_PrNewHomework under the "My Homework"
        // title.
        homework_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Homework");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrNewHomework(),"My Homework");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        homework_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Homework");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrNewHomework(),"My Homework");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        homework_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("My Homework");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrNewHomework(),"My Homework");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Attendance: layout, icon and label all open Fragment_PrAttendance.
        attendance_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Attendance");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrAttendance(),"Attendance");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }


            }
        });

        attendance_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Attendance");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrAttendance(),"Attendance");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

        attendance_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Helper.setPri_title("Attendance");
                    MainActivityPrincipal.icon_no=0;
                    Intent intent = new Intent("reload");
                    getContext().sendBroadcast(intent);
                    adapter=new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PrAttendance(),"Attendance");
                    viewPager.setAdapter(adapter);
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Called by ForceUpdateChecker when an update is required; builds a custom dialog from
     * update_dialog whose No button closes it and whose Update button opens updateUrl.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {
        App_update_dialog = new Dialog(getActivity());
        App_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the shape drawn by the update_dialog layout show
        // instead of the default dialog frame.
        App_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Touches outside the dialog are ignored; the back key can still cancel it because
        // cancelable is left at its default.
        App_update_dialog.setCanceledOnTouchOutside(false);
        App_update_dialog.setContentView(R.layout.update_dialog);
        Button noBtn = (Button) App_update_dialog.findViewById(R.id.no_btn);
        Button yesBtn = (Button) App_update_dialog.findViewById(R.id.update_btn);
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App_update_dialog.dismiss();
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it is still showing if the user returns
                // from the opened URL.
                redirectStore(updateUrl);
            }
        });
        App_update_dialog.show();
    }

    /**
     * Opens the URL with ACTION_VIEW; FLAG_ACTIVITY_NEW_TASK launches the handling app in its own
     * task.
     */
    private void redirectStore(String updateUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Parses the dashboard response into principalDashboardData and, only when every required part
     * parses, calls initDashboard; an empty or malformed body ends in the no-internet toast
     * instead.
     */
    private void loadDashboardData(String json){
        try{
            JSONObject object=new JSONObject(json);
            // optInt yields 0 when a count key is absent or not numeric, so missing counters
            // display as zero rather than failing.
            principalDashboardData.setHw_count(object.optInt("HomeworkCount"));
            principalDashboardData.setRemark_count(object.optInt("RemarkCount"));
            principalDashboardData.setMessage_count(object.optInt("PrincipalMessage"));

            ReportAttendanceBarData reportAttendanceBarData=new ReportAttendanceBarData();
            // isNull is true both for a missing key and an explicit JSON null, so either case
            // takes the all-zero branch.
            if(!object.isNull("MonthlyAttendance")){
                JSONObject monthData=object.optJSONObject("MonthlyAttendance");
                // The values are kept as strings; initDashboard compares NoOfDays with "0" and
                // parses the four percentages with Double.parseDouble.
                reportAttendanceBarData.setTotal_days(monthData.optString("NoOfDays"));

                reportAttendanceBarData.setPresent(monthData.optString("P_Percent"));
                reportAttendanceBarData.setAbsent(monthData.optString("A_Percent"));
                reportAttendanceBarData.setLate(monthData.optString("L_Percent"));
                reportAttendanceBarData.setHalfday(monthData.optString("HD_Percent"));

            }else{
                // Zeros here make initDashboard's NoOfDays check take its zero branch, so no
                // percentage parsing happens for an absent month.
                reportAttendanceBarData.setTotal_days("0");
                reportAttendanceBarData.setTotal_students("0");
                reportAttendanceBarData.setPresent("0");
                reportAttendanceBarData.setAbsent("0");
                reportAttendanceBarData.setLate("0");
                reportAttendanceBarData.setHalfday("0");
            }
            principalDashboardData.setMonthAttendanceData(reportAttendanceBarData);

            // Unlike the opt calls above, getJSONArray and getJSONObject(0) throw when Attendance
            // is missing or empty, which lands in the catch below and skips initDashboard; only
            // the first element is read.
            JSONArray attendance=object.getJSONArray("Attendance");
            JSONObject obj=attendance.getJSONObject(0);
            principalDashboardData.setPresent_count(obj.optInt("P"));
            principalDashboardData.setAbsent_count(obj.optInt("A"));
            principalDashboardData.setLate_count(obj.optInt("L"));
            principalDashboardData.setHd_count(obj.optInt("HD"));
            principalDashboardData.setStud_count(obj.optInt("NoOfStudent"));

            // Gallery is also required; every entry must have an Image array too, or getJSONArray
            // throws and the dashboard is not drawn.
            JSONArray gallery=object.getJSONArray("Gallery");
            ArrayList<GalleryData> galleryDatas=new ArrayList<>();
            GalleryData galleryData;
            JSONObject object1;
            JSONArray jsonArray;
            for(int i=0;i<gallery.length();i++){
                galleryData=new GalleryData();
                object1=gallery.getJSONObject(i);
                galleryData.setTitle(object1.optString("Title"));
                galleryData.setDate(object1.optString("Date"));

                jsonArray=object1.getJSONArray("Image");
                ArrayList<String> images=new ArrayList<>();
                for(int j=0;j<jsonArray.length();j++){
                    // Spaces in image names become %20 so the names can be appended to a URL; for
                    // example "sports day.jpg" becomes "sports%20day.jpg".
                    images.add(jsonArray.getJSONObject(j).optString("ImageName").replace(" ","%20"));
                }
                galleryData.setImage_list(images);
                galleryDatas.add(galleryData);
            }
            principalDashboardData.setGalleryDatas(galleryDatas);

            // Reached only after all parsing succeeded, so initDashboard always sees a fully
            // populated principalDashboardData.
            initDashboard();
        }catch (JSONException e){
            // Both catch blocks show the same no-internet message, so a malformed response looks
            // the same to the user as a failed download.
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch (Exception ee){
            Toast.makeText(getContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts two counting animations and the gallery slideshow from principalDashboardData; it
     * must run on the main thread because the Handlers it creates bind to the calling thread's
     * looper.
     */
    private void initDashboard() {
        try {

            // The attendance block is made visible before animating; resetDashboard hides it
            // again.
            attendance_ll.setVisibility(View.VISIBLE);

            // Counters restart at zero on each call so the numbers always count up from 0.
            hw_counter=0;
            remark_counter=0;
            message_counter=0;

            // Converts the 100 dp bar height to pixels; with a density of 2.0, pixels is 200,
            // which places each percentage label at the bottom of its bar before counting starts.
            final float scale = getResources().getDisplayMetrics().density;
            int pixels = (int) (100 * scale);

            // Only the present label's params are given the margin; the others are re-applied unchanged
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)present_per.getLayoutParams();
            layoutParams.setMargins(0,pixels,0,0);
            present_per.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams absentParams = (LinearLayout.LayoutParams)absent_per.getLayoutParams();
            layoutParams.setMargins(0,pixels,0,0);
            absent_per.setLayoutParams(absentParams);

            LinearLayout.LayoutParams lateParams = (LinearLayout.LayoutParams)late_per.getLayoutParams();
            layoutParams.setMargins(0,pixels,0,0);
            late_per.setLayoutParams(lateParams);

            LinearLayout.LayoutParams halfdayParams = (LinearLayout.LayoutParams)halfday_per.getLayoutParams();
            layoutParams.setMargins(0,pixels,0,0);
            halfday_per.setLayoutParams(halfdayParams);

            // Attendance counters restart at zero; together with the targets set below they define
            // how many ticks the first animation runs.
            p_counter = 0;
            a_counter = 0;
            l_counter=0;
            hd_counter=0;
            total_student_counter=0;
            total_p_counter=0;
            total_a_counter=0;
            total_l_counter=0;
            total_hd_counter=0;

            ReportAttendanceBarData monthData = principalDashboardData.getMonthAttendanceData();
            // When the month has zero days all percentage targets are zero; otherwise each
            // percentage string is parsed and rounded, and a non-numeric value throws into the
            // catch at the end of this method.
            if((monthData.getTotal_days().equalsIgnoreCase("0"))){
                p_count = 0;
                a_count =0;
                late_count=0;
                hd_count=0;
            }else{
                // Math.round rounds half up, so a "87.5" present percentage becomes target 88 and
                // the label counts 0% to 88%.
                double p_per=Double.parseDouble(monthData.getPresent());
                p_per = Math.round(p_per);
                p_count = (int) p_per;

                double a_per=Double.parseDouble(monthData.getAbsent());
                a_per = Math.round(a_per);
                a_count = (int) a_per;

                double l_per=Double.parseDouble(monthData.getLate());
                l_per = Math.round(l_per);
                late_count = (int) l_per;

                double hd_per=Double.parseDouble(monthData.getHalfday());
                hd_per = Math.round(hd_per);
                hd_count = (int) hd_per;
            }

            // Today's absolute counts from the first Attendance element; these are whole numbers,
            // not percentages.
            total_student_count = principalDashboardData.getStud_count();
            total_p_count = principalDashboardData.getPresent_count();
            total_a_count = principalDashboardData.getAbsent_count();
            total_l_count= principalDashboardData.getLate_count();
            total_hd_count = principalDashboardData.getHd_count();

            // "LLL" gives the stand-alone short month name and the doubled quote prints a literal
            // apostrophe before the two-digit year, followed by the word Trend.
            SimpleDateFormat format = new SimpleDateFormat("LLL ''yy");
            month_name.setText(format.format(date)+" Trend");

            // Created on the main thread, so every tick below runs there and may touch views
            // directly.
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    // Each tick shows the current percentage and sets the top margin to (100 -
                    // value) * density; at density 2.0 and 87% the margin is 26 px, so the label
                    // rises as the value grows.
                    if (p_counter <= p_count) {
                        present_per.setText(p_counter + "%");
                        int pixels = (int) ((100 - p_counter) * scale);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) present_per.getLayoutParams();
                        layoutParams.setMargins(0, pixels, 0, 0);
                        present_per.setLayoutParams(layoutParams);
                        p_counter++;
                    }
                    if(a_counter <= a_count){
                        absent_per.setText(a_counter + "%");
                        int pixels = (int) ((100 - a_counter) * scale);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) absent_per.getLayoutParams();
                        layoutParams.setMargins(0, pixels, 0, 0);
                        absent_per.setLayoutParams(layoutParams);
                        a_counter++;
                    }
                    if(l_counter <= late_count){
                        late_per.setText(l_counter + "%");
                        int pixels = (int) ((100 - l_counter) * scale);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) late_per.getLayoutParams();
                        layoutParams.setMargins(0, pixels, 0, 0);
                        late_per.setLayoutParams(layoutParams);
                        l_counter++;
                    }
                    if(hd_counter <= hd_count){
                        halfday_per.setText(hd_counter + "%");
                        int pixels = (int) ((100 - hd_counter) * scale);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) halfday_per.getLayoutParams();
                        layoutParams.setMargins(0, pixels, 0, 0);
                        halfday_per.setLayoutParams(layoutParams);
                        hd_counter++;
                    }
                    // The post-increment shows the current value and then advances it, so the
                    // label shows 0 first and ends on the exact target.
                    if(total_student_counter <= total_student_count){
                        student_count.setText(total_student_counter+++"");
                    }
                    if(total_p_counter <= total_p_count){
                        total_present.setText(total_p_counter+++"");
                    }
                    if(total_a_counter <= total_a_count){
                        total_absent.setText(total_a_counter+++"");
                    }
                    if(total_l_counter <= total_l_count){
                        total_late.setText(total_l_counter+++"");
                    }
                    if(total_hd_counter <= total_hd_count){
                        total_halfday.setText(total_hd_counter+++"");
                    }
                    // Stops only when all nine counters have passed their targets, so the run
                    // length follows the largest target; a student count of 1200 needs 1201 ticks.
                    if (p_counter >p_count && a_counter > a_count && l_counter > late_count && hd_counter > hd_count&&total_student_counter > total_student_count && total_p_counter > total_p_count && total_a_counter > total_a_count&&total_l_counter > total_l_count && total_hd_counter > total_hd_count){
                        handler.removeCallbacks(this);
                        return;
                    }
                    // Re-posts itself with a 1 ms delay; actual tick spacing depends on the main
                    // looper, not the requested delay.
                    handler.postDelayed(this, 1);
                }
            };
            // The first tick runs synchronously inside initDashboard; later ticks come from the
            // Handler queue.
            runnable.run();

            hw_count = principalDashboardData.getHw_count();
            remark_count = principalDashboardData.getRemark_count();
            message_count = principalDashboardData.getMessage_count();

            // The three labels show 0 at once, before the slower counter below starts stepping.
            hw_count_tv.setText(""+hw_counter);
            remark_count_tv.setText(""+remark_counter);
            message_count_tv.setText(""+message_counter);

            // Second animation for the homework, remark and message totals, stepping every 40 ms;
            // a homework count of 10 takes 11 ticks, about 0.44 seconds.
            final Handler handler1 = new Handler();
            Runnable runnable1 = new Runnable() {
                public void run() {
                    if (hw_counter <= hw_count ) {
                        hw_count_tv.setText(""+hw_counter++);
                    }
                    if (remark_counter <= remark_count ) {
                        remark_count_tv.setText(""+remark_counter++);
                    }
                    if (message_counter <= message_count ) {
                        message_count_tv.setText(""+message_counter++);
                    }
                    // Ends only when all three counters have passed their targets, the same rule
                    // as the attendance loop.
                    if (hw_counter > hw_count && remark_counter > remark_count && message_counter > message_count){
                        handler1.removeCallbacks(this);
                        return;
                    }
                    handler1.postDelayed(this, 40);
                }
            };
            runnable1.run();

            // The slideshow appears only when at least one gallery entry was returned; otherwise
            // the whole gallery block is hidden.
            if(principalDashboardData.getGalleryDatas().size()>0){
                Animation inAnimation, outAnimation;
                inAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                // Each new image fades in over 2.5 seconds, and the flipper advances every 10
                // seconds.
                inAnimation.setDuration(2500);
                viewFlipper.setInAnimation(inAnimation);

                outAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);

                viewFlipper.setOutAnimation(outAnimation);
                viewFlipper.setAutoStart(true);
                viewFlipper.setFlipInterval(10000);

                gallery_ll.setVisibility(View.VISIBLE);
                // Only the first gallery entry is shown: its title labels the block and its images
                // fill the flipper.
                gallery_name.setText(principalDashboardData.getGalleryDatas().get(0).getTitle());
                for(int i=0;i<principalDashboardData.getGalleryDatas().get(0).getImage_list().size();i++){
                    ImageView imageView=new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    // Image URL is the school backend path, then the gallery_path resource, then
                    // the image name; the name's spaces were already encoded, so this replace
                    // affects only spaces in the other two parts. loading_image is displayed while
                    // the download is pending.
                    UrlImageViewHelper.setUrlDrawable(imageView,(new DbHandler(getContext()).getSchoolBackendPath()+getResources().getString(R.string.gallery_path)+principalDashboardData.getGalleryDatas().get(0).getImage_list().get(i)).replace(" ","%20"), R.drawable.loading_image);
                    viewFlipper.addView(imageView);
                }
                // setAutoStart above only applies when the flipper is attached to a window, so
                // flipping is also started explicitly.
                viewFlipper.startFlipping();
            }else{
                gallery_ll.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the dashboard to its empty look: attendance and gallery blocks hidden and the three
     * totals set to "0".
     */
    private void resetDashboard(){
        try{
            attendance_ll.setVisibility(View.GONE);
            hw_count_tv.setText("0");
            remark_count_tv.setText("0");
            message_count_tv.setText("0");
            gallery_ll.setVisibility(View.GONE);
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the API base paths from the local database and the school profile from preferences
     * into static SchoolHelper fields that later URL building and the school-name label read.
     */
    private void initializeSchoolPaths() {
        SchoolHelper.backend_path=new DbHandler(getContext()).getSchoolBackendPath();

        SchoolHelper.teacher_api_path=new DbHandler(getContext()).getTeacherApiPath();
        SchoolHelper.parent_api_path=new DbHandler(getContext()).getParentApiPath();
        SchoolHelper.principal_api_path=new DbHandler(getContext()).getPrincipalApiPath();
        SchoolHelper.ftp_prefix=SchoolHelper.backend_path.replace("http://","");

        SharedPreferences sPref = getContext().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        SchoolHelper.school_logo=sPref.getString("school_logo","");
        SchoolHelper.school_name=sPref.getString("school_name","");
        SchoolHelper.principal_name=sPref.getString("principal_name","");
        SchoolHelper.email_id=sPref.getString("emailid","");
        SchoolHelper.phone_no=sPref.getString("phone_no","");
        SchoolHelper.address=sPref.getString("address","");
        SchoolHelper.website=sPref.getString("website","");
        // The school code is kept only in this fragment's field, not in SchoolHelper.
        school_code=sPref.getString("school_code","");
    }

    /**
     * Stores the academic year whose StatusId is 0 into preferences, then starts the dashboard
     * download; a body that is not a JSON array, including the empty string from a failed request,
     * ends in the toast instead.
     */
    private void loadAcademics(String s) {

        try {
            JSONArray arr = new JSONArray(s);
            Log.e("Academic_Array", " " + arr);
            for (int i = 0; i < arr.length(); i++) {

                JSONObject jsonObject;
                jsonObject = arr.getJSONObject(i);

                // optInt returns 0 for a missing StatusId too, so such an entry is also taken;
                // when several entries match, the last one overwrites the stored values.
                if (jsonObject.optInt("StatusId") == 0)
                {
                    Academic_year_id = jsonObject.getInt("Academic_YearId");
                    Academic_year_name = jsonObject.getString("Academic_YearName");

                    editor.putString("Academic_year_name", jsonObject.optString("Academic_YearName"));
                    editor.putInt("Academic_year_id", Academic_year_id);
                    // commit writes synchronously, so the value read back a few lines later
                    // already reflects this entry.
                    editor.commit();

                }

            }
            // The dashboard request is started even when no entry matched; the preference then
            // stays 0 and the next onCreateView fetches the academic years again.
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            d1=(date.getYear()+1900)+"-"+(date.getMonth()+1)+"-"+date.getDate();
            new DashBoardLoader().execute(url, d1);

        } catch (Exception e) {

            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Downloads the academic-year list with a plain GET and passes the raw body to loadAcademics
     * on the main thread; no progress dialog is shown.
     */
    private class GetAcademicYear extends AsyncTask<String,Void,String> {

        public GetAcademicYear(){

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The buffer is returned even after a failure, so the caller receives whatever text
            // was read, possibly an empty string.
            StringBuffer stringBuffer = new StringBuffer("");
            try{

                HttpClient client = new DefaultHttpClient();
                HttpGet get=new HttpGet();
                SchoolStuff.log("academics"," "+urls[0]);
                Log.e("academics", " " + urls[0]);
                get.setURI(new URI(urls[0]));
                HttpResponse response=client.execute(get);
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

                String temp;
                // Lines are concatenated without separators, which keeps JSON intact but joins any
                // multi-line text values.
                while ((temp=bufferedReader.readLine())!=null){
                    stringBuffer.append(temp);
                }
                bufferedReader.close();

            }catch (Exception e){
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }finally {
                // Returning from finally means onPostExecute always runs with a string, never with
                // null.
                return stringBuffer.toString();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the main thread, so loadAcademics can create the next
            // AsyncTask and touch views.
            loadAcademics(result);
        }
    }

    /**
     * Downloads dashboard JSON while a progress dialog is shown and hands the body to
     * loadDashboardData; dismissing the dialog early cancels the task.
     */
    private class DashBoardLoader extends AsyncTask<String,Void,String> {

        /**
         * Built with getContext when the task object is constructed, so the task must be created
         * while the fragment is attached.
         */
        private Dialog dialog=new SchoolStuffDialog(getContext());

        public DashBoardLoader(){
            // If the user dismisses the dialog while the request is running, cancel(true) makes
            // AsyncTask call onCancelled instead of onPostExecute, so the dashboard is not drawn.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected void onPreExecute() {
           dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            StringBuffer stringBuffer = new StringBuffer("");
            try{

                HttpClient client = new DefaultHttpClient();
                HttpGet get=new HttpGet();
                // urls[0] is rewritten in place to base plus "?toDate=" plus the date, then
                // "&staffId=" plus the principal id; for example base?toDate=2-3-4 style dates
                // without padding and staffId=17.
                urls[0] = urls[0] + "?toDate=" + urls[1];
                urls[0] = urls[0] + "&staffId=" + PrincipalData.getPrincipal_id();
                SchoolStuff.log("dd", ""+urls[0]);

                Log.e("Principal_dashboard", " " + urls[0]);
                get.setURI(new URI(urls[0]));
                HttpResponse response=client.execute(get);
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

                String temp;
                while ((temp=bufferedReader.readLine())!=null){
                    stringBuffer.append(temp);
                }
                bufferedReader.close();
            }catch (Exception e){
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }finally {
                // As in GetAcademicYear, the collected text is returned in every case, so
                // loadDashboardData must handle an empty body.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            // Dismissing triggers the listener's cancel call, but this method is already running
            // after the background work ended, so loadDashboardData below still executes.
            dialog.dismiss();
            loadDashboardData(result);
        }
    }

}
