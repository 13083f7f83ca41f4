/*
 * Builds a teacher's home dashboard inside the host activity: it adjusts the activity's shared
 * toolbar, wires each dashboard tile to swap the activity's ViewPager to a single feature
 * fragment, and fetches the academic year and the dashboard JSON over HTTP. onCreateView opens the
 * preferences first, then calls findComponents to bind views and listeners. When the network is up
 * it starts GetAcademicYear, whose result loadAcademics stores in preferences, and 400 ms later
 * starts DashBoardLoader. loadDashboardData parses that response into preferences, the local
 * database and static Teacher fields, then calls initDashboard. State is shared through
 * SharedPreferences, the static Teacher, ParentDetails and Helper holders, and
 * MainActivityTeacher.icon_no.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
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
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.UpdateApp.ForceUpdateChecker;
import com.sellanex.gladiolus.UpdateApp.SchoolStuffApp;
import com.sellanex.gladiolus.activity.Fragment_Attendance_Teacher;
import com.sellanex.gladiolus.activity.MainActivityTeacher;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.dlogic.ParentDashboardData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.RemarkCount;
import com.sellanex.gladiolus.dlogic.ReportAttendanceBarData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TeacherDashboardData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_Teacher extends Fragment implements ForceUpdateChecker.OnUpdateNeededListener {

    /**
     * send_btn is looked up in the activity's toolbar, not in this fragment's layout, so hiding it
     * changes the activity for every page.
     */
    private ImageView   current_lecture,
                        next_lecture,
                        send_btn;
    /**
     * Copied from the "Academic_year_id" preference (default 0) just before the first
     * DashBoardLoader runs, and sent as the academic_yearid query parameter on every dashboard
     * request.
     */
    int academic_yearid;
    /**
     * Tile icons of the dashboard; findComponents gives each one the font loaded from
     * fontawesome-webfont.ttf. Each tile has three click targets (icon, layout and label) that run
     * the same navigation code.
     */
    private Button      fees_icon,
                        syllabus_icon,
                        homework_icon,
                        remark_icon,
                        ptconnect_icon,
                        polls_icon,
                        attendance_icon,
                        reports_icon,
                        circular_icon,
                        exam_icon;


    /**
     * All of these belong to the activity's toolbar and are found through
     * getActivity().findViewById, so their visibility outlives this fragment and other pages see
     * the same state.
     */
    private TextView    toolbar_title,
                        toolbar_notification,
                        toolbar_logout,
                        toolbar_date,
                        toolbar_std,
                        toolbar_down,
                        toolbar_edit,
                        toolbar_done,
                        toolbar_refresh,
                        toolbar_filter;

    /**
     * Receives each class-teacher class through updateClass while the dashboard response is
     * parsed.
     */
    private DbHandler   dbHandler;

    /**
     * Views inside this fragment's layout. Several labels double as click targets, and
     * homework_txt and homework_tv are bound to the same hw_tv view.
     */
    private TextView    fees_tv,
                        syllabus_tv,
                        polls_tv,
                        remarks_txt,
                        attendance_txt,
                        ptconnect_txt,
                        circulars_txt,
                        reports_txt,
                        exams_txt,
                        school_name_txt,
                        weekday_txt,
                        timetable_txt,
                        current_lec,
                        next_lec,
                        current_subj,
                        next_subj,
                        homework_txt,
                        homework_tv,
                        attendance_status_txt;
    /**
     * Both URLs are built in onCreateView from SchoolHelper.teacher_api_path plus resource
     * strings. url is kept without a query so each DashBoardLoader run appends a fresh one.
     */
    String              url,
                        url_academics;

    /**
     * Clickable tile containers in the fragment layout; each opens the same page as its icon and
     * label.
     */
    private LinearLayout homework_layout,
                         remarks_layout,
                         attendance_lay,
                         ptc_lay,
                         notices_lay,
                         reports_layout,
                         exam_layout,
                         syllabus_lay ,
                         assign_layout;

    /**
     * Replaced by a new single-page adapter on every navigation, so the pager never holds more
     * than the one chosen fragment.
     */
    private ViewPagerAdapter    adapter;
    /**
     * The activity's pager (id pager). Navigating from the dashboard means setting a new adapter
     * on it, which replaces the dashboard page.
     */
    private ViewPager           viewPager;
    private LinearLayout        toolbar_icon_layout;
    /**
     * Opened in onCreateView from the preference file named by spref_name. It must be set before
     * findComponents, which reads the teacher and class keys from it.
     */
    private SharedPreferences   sPref;
    /**
     * One editor shared by loadAcademics and loadDashboardData; each commits its own writes
     * synchronously.
     */
    private SharedPreferences.Editor editor;
    private Teacher teacher;
    private Typeface            text_font;
    /**
     * Built anew each time onUpdateNeeded is called.
     */
    private Dialog App_update_dialog;
    private Resources           res;
    /**
     * Rebuilt on every dashboard parse from the ClassTeacher array, then handed to
     * Teacher.setClassTeacherClassDatas.
     */
    ArrayList<ClassTeacherClassData> cdtd;
    ArrayList<ChildData> childDataArrayList;
    ChildData   childData;

    /**
     * Replaced with a fresh instance at the start of each dashboard parse, so data from one load
     * never mixes with the next.
     */
    private TeacherDashboardData teacherDashboardData;

    /**
     * Created on every tap of the toolbar date, starting on today's date.
     */
    private DatePickerDialog datePickerDialog;
    /**
     * The day the dashboard shows. It starts as the current moment and is replaced only when a
     * picked date passes the future and network checks.
     */
    Date date;


    /**
     * Separator between the title and the standard text in the activity toolbar.
     */
    private View view_pipe;
    /**
     * Loaded from the AlexandriaFLF.ttf asset in onCreateView.
     */
    Typeface font;
    /**
     * Id and name of the academic year whose StatusId is 0 in the last academics response; both
     * are also written to preferences.
     */
    int Academic_year_id;
    String Academic_year_name;

    public Fragment_Teacher() {
        // Required empty public constructor
    }

    /**
     * Order matters here: preferences and the editor are opened before findComponents reads them,
     * and findComponents binds the views before any loader can write into them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teacher_new, container, false);
        // A screen view is sent every time the view is created, including when the user returns to
        // the dashboard.
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_dashboard));
        /*----Read from shared preference start----*/
        sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();
        teacherDashboardData = new TeacherDashboardData();
        font = Typeface.createFromAsset(getContext().getAssets(),"AlexandriaFLF.ttf");
        // Default dashboard date is the current moment; the runnable below formats it for the
        // first request.
        date = new Date();
        dbHandler = new DbHandler(getActivity());
        teacher = new Teacher();

        // Binds toolbar and tile views and sets every listener. If the activity layout lacks any
        // looked-up id, the null it gets causes an exception that is not caught here.
        findComponents(view);

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        // The school name comes from the static SchoolHelper.school_name and is shown upper-cased.
        // Tapping it opens the About School page.
        school_name_txt = (TextView) view.findViewById(R.id.school_name);
        school_name_txt.setText(SchoolHelper.school_name.toUpperCase());
        school_name_txt.setTypeface(text_font, Typeface.BOLD);
        // Follows the same steps as the tiles: set the title, set icon_no, hide the toolbar
        // controls, then load a one-page adapter.
        school_name_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Helper.setPri_title("About School");
                // icon_no is a static field on the activity. The tiles here set 5 for homework, 4
                // for remarks and 0 for everything else.
                MainActivityTeacher.icon_no = 0;
                // Hides the toolbar controls and broadcasts "reload" before the pager content
                // changes.
                disableActivityMenus();
                // A new adapter is created rather than adding to the old one; setAdapter then
                // replaces the pager's pages with this single fragment.
                adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                adapter.addFragment(new Fragment_About_School_New(), "About School");
                viewPager.setAdapter(adapter);
            }
        });

        // Endpoint for the academic-year list, joined from the teacher API root and two resource
        // strings.
        url_academics = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_academics);

        // ParentDetails.getChildDatas() must hold an element at this index, otherwise get throws
        // outside any try block and view creation fails.
        int selected_child_index = ParentDetails.getSelected_child_index();

        (ParentDetails.getChildDatas().get(selected_child_index)).getStd_div_id();

        // Dashboard endpoint without a query string; DashBoardLoader appends date, teacher id and
        // academic year to its own copy.
        url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_dashboard_new);

        // With no network an exception is thrown into the catch below, which only prints the stack
        // trace. Neither request starts, and the user gets no message from this path.
        try {
            if (NetworkDetails.isNetworkAvailable(getContext()) == true) {
                //load Academics
                new GetAcademicYear().execute(url_academics);

                // Posted on the main thread 400 ms after the academics request starts. The
                // runnable reads the academic year id that loadAcademics stores, so it only sees
                // this session's value if that response arrived in time; otherwise it gets the
                // previously stored value or 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // getYear counts from 1900 and getMonth is zero-based, hence the +1900 and
                        // +1. Parts are not zero-padded: a month index of 2 and day 5 give "-3-5",
                        // whereas the date-picker path sends yyyy-MM-dd with two-digit month and
                        // day.
                        String date_str = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                        // Read here rather than in onCreateView so that it picks up whatever
                        // loadAcademics committed during the delay.
                        academic_yearid=sPref.getInt("Academic_year_id",0);
                        // Starts the first dashboard load for the current date.
                        new DashBoardLoader().execute(url,date_str);
                    }
                }, 400);

            } else {
                // The resource message only travels inside the exception; the catch below prints
                // the stack trace and does not show it.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // An empty default means a missing flag never matches bool_true, so no update check runs.
        String check_update = sPref.getString("check_update","");
        SchoolStuff.log("update",check_update);
        // The flag is compared with the bool_true resource string, not a boolean.
        if (check_update.toString().equals(getResources().getString(R.string.bool_true)))
        {
            // The flag is reset to bool_false and committed before the check, so each time the
            // flag is set to true the check runs only once.
            editor.putString("check_update",getResources().getString(R.string.bool_false));
            editor.commit();
            SchoolStuffApp schoolStuffApp = new SchoolStuffApp();
            schoolStuffApp.onCreate();
            // Registers this fragment as the listener and starts the check; when an update is
            // needed the checker calls onUpdateNeeded with the store URL.
            ForceUpdateChecker.with(getActivity()).onUpdateNeeded(this).check();
        }

        return view;
    }

    /*Load academics*/
    private class GetAcademicYear extends AsyncTask<String,Void,String> {

        /**
         * Unlike DashBoardLoader, this request shows no progress dialog and cannot be cancelled by
         * the user.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * GETs args[0] and joins the response lines. Because the return sits in finally, the
         * method always returns whatever text was buffered, even if the catch block itself throws.
         * On any failure that text is usually empty, and loadAcademics then fails to parse it.
         */
        @Override
        protected String doInBackground(String... args)
        {
            // Starts empty, so a request that fails before reading leaves an empty result.
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                SchoolStuff.log("academics"," "+args[0]);
                Log.e("academics"," "+args[0]);

                // A malformed URL makes the URI constructor throw, which lands in the catch like a
                // network error.
                httpGet.setURI(new URI(args[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // The response body is decoded with the platform default charset.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                // readLine drops line terminators, so a multi-line JSON body is concatenated into
                // one line; this does not change how it parses.
                while ((line = bufferedReader.readLine()) != null)
                {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
            finally {
                return stringBuffer.toString();
            }
        }

        /**
         * Runs on the main thread, so loadAcademics can touch views and show toasts.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            loadAcademics(s);
        }
    }

    /**
     * Expects a JSON array of academic years. Every element whose StatusId is 0 overwrites the
     * stored id and name, so the last match wins. optInt returns 0 for a missing StatusId, so such
     * elements also count. Any failure shows the no-internet toast.
     */
    private void loadAcademics(String s) {

        try {
            // Empty or non-array text throws here, and the catch shows the no-internet message.
            JSONArray array = new JSONArray(s);
            Log.e("Academic_Array"," "+array);

            for (int i=0;i<array.length();i++){
                JSONObject objects = array.getJSONObject(i);
                if(objects.optInt("StatusId")==0){
                    // getInt throws when Academic_YearId is missing, which stops the loop. Years
                    // committed for earlier elements stay in preferences.
                    Academic_year_id=objects.getInt("Academic_YearId");
                    Academic_year_name=objects.getString("Academic_YearName");
                    // The stored name uses optString while the field uses getString, so the field
                    // assignment on the line above is the one that throws when the name is
                    // missing.
                    editor.putString("Academic_year_name",objects.optString("Academic_YearName"));
                    editor.putInt("Academic_year_id",Academic_year_id);
                    // Commits on every matching element, synchronously on the main thread.
                    editor.commit();
                }
            }


        } catch (Exception e) {
            // Every failure, including bad JSON from a server error, shows the same no-internet
            // message.
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Called by the About School, homework, remarks, PT Connect and attendance targets before they
     * switch pages. It hides the date, refresh, filter, send and done toolbar controls; the date
     * and refresh use INVISIBLE, so their space stays reserved. It then broadcasts "reload". Any
     * exception becomes a toast.
     */
    private void disableActivityMenus() {

        try {
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_filter.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            // Sent as a broadcast with action "reload" to whatever receivers are registered for
            // it.
            Intent broadcast_intent = new Intent("reload");
            getContext().sendBroadcast(broadcast_intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Hides a different set of toolbar items than disableActivityMenus (standard text, separator,
     * arrow, notification, logout, edit, send and done), then sends the same "reload" broadcast.
     */
    public void disableActivitiesMenu()
    {
        try {
            toolbar_std.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_logout.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            Intent broadcast_intent = new Intent("reload");
            getContext().sendBroadcast(broadcast_intent);
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Clears only the attendance status label; other dashboard text is left as is.
     */
    private void resetdashboard() {
        try {
            attendance_status_txt.setText("");
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //search for toolbar icons and textviews
    private void findComponents(View view) {
        // These lookups go through the activity, so the fragment must be attached and the activity
        // layout must contain the toolbar ids.
        assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
        toolbar_icon_layout = (LinearLayout)getActivity().findViewById(R.id.toolbar_icons);
        // Switches the activity toolbar to its icon row and hides the assign layout that other
        // pages may have shown.
        toolbar_icon_layout.setVisibility(View.VISIBLE);
        assign_layout.setVisibility(View.GONE);
        toolbar_done = (TextView) getActivity().findViewById(R.id.toolbar_done);
        toolbar_done.setVisibility(View.GONE);
        // Looked up again further down with the same id; both lookups return the activity's pager.
        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());

        // Status label filled by initDashboard and cleared by resetdashboard.
        attendance_status_txt= (TextView) view.findViewById(R.id.attendance_status);

        //icons
        fees_icon = (Button) view.findViewById(R.id.fees_icon);
        syllabus_icon = (Button) view.findViewById(R.id.syllabus_icon);
        homework_icon = (Button) view.findViewById(R.id.hw_icon);
        remark_icon = (Button) view.findViewById(R.id.remark_icon);
        ptconnect_icon = (Button) view.findViewById(R.id.pt_icon);
        polls_icon = (Button) view.findViewById(R.id.polls_icon);
        attendance_icon = (Button) view.findViewById(R.id.attendance_icon);
        reports_icon = (Button) view.findViewById(R.id.reports_icon);
        exam_icon  = (Button) view.findViewById(R.id.exams_icon);
        circular_icon = (Button) view.findViewById(R.id.notice_icon);
        toolbar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);

        //toolbar icons
        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbar_notification = (TextView) getActivity().findViewById(R.id.toolbar_notification);
        toolbar_logout = (TextView) getActivity().findViewById(R.id.toolbar_logout);
        toolbar_date = (TextView) getActivity().findViewById(R.id.toolbar_date);
        toolbar_down = (TextView) getActivity().findViewById(R.id.toolbar_down_arrow);
        toolbar_std = (TextView) getActivity().findViewById(R.id.toolbar_std);
        view_pipe = (View)getActivity().findViewById(R.id.toolbar_pipe);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        send_btn = (ImageView) getActivity().findViewById(R.id.send_btn);
        toolbar_done = (TextView) getActivity().findViewById(R.id.toolbar_done);
        toolbar_refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);

        //layout
        homework_layout =(LinearLayout) view.findViewById(R.id.homework_lay);
        remarks_layout = (LinearLayout) view.findViewById(R.id.remark_lay);
        attendance_lay = (LinearLayout) view.findViewById(R.id.attendance);
        ptc_lay = (LinearLayout) view.findViewById(R.id.pt_lay);
        notices_lay = (LinearLayout) view.findViewById(R.id.notice_lay);
        exam_layout  = (LinearLayout) view.findViewById(R.id.exams_lay);
        reports_layout = (LinearLayout) view.findViewById(R.id.reports_lay);
        syllabus_lay = (LinearLayout) view.findViewById(R.id.syllabus_layout);

        // The variable named fontawesome is loaded from OpenSans-Regular.ttf and used for toolbar
        // text. custom is loaded from fontawesome-webfont.ttf and used for toolbar_date and the
        // tile icons.
        Typeface fontawesome = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");
        Typeface custom = Typeface.createFromAsset(getActivity().getAssets(),"fontawesome-webfont.ttf");
        toolbar_date.setTypeface(custom);
        toolbar_date.setVisibility(View.VISIBLE);

        // An empty Teacher_Name means no dashboard response has been stored yet, so the toolbar
        // falls back to teacher_name, ClsTchrStandard and ClsTchrDivision. Otherwise it reads
        // Teacher_Name, ClsTchStandard and ClsTchDivision, which are the keys loadDashboardData
        // writes.
        if(sPref.getString("Teacher_Name","").equalsIgnoreCase("")){
            toolbar_title.setText(sPref.getString("teacher_name",""));
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(sPref.getString("ClsTchrStandard","")+" "+sPref.getString("ClsTchrDivision",""));
            toolbar_std.setVisibility(View.VISIBLE);
            toolbar_std.setTypeface(fontawesome);
            // The title is right-aligned and vertically centred so it sits next to the separator
            // and the standard text.
            toolbar_title.setTypeface(fontawesome);  toolbar_title.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL); toolbar_std.setTypeface(fontawesome);
        }else   //name
        {
            toolbar_title.setText(sPref.getString("Teacher_Name",""));
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(sPref.getString("ClsTchStandard","")+" "+sPref.getString("ClsTchDivision",""));
            toolbar_title.setTypeface(fontawesome); toolbar_title.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            toolbar_std.setVisibility(View.VISIBLE);
            toolbar_std.setTypeface(fontawesome);

        }

        // Decided from the static Teacher count left by the last dashboard parse. The toolbar
        // reset further down sets this arrow INVISIBLE again either way.
        if(Teacher.getClass_teacher_count()==0){
            toolbar_down.setVisibility(View.GONE);
        }else {
            toolbar_down.setVisibility(View.VISIBLE);
        }

        //disable icon and name for normal teacher
        if(Teacher.getClass_teacher_count()==0){
            // For a teacher with no class, the attendance icon and label are disabled and greyed
            // with colorLine. The attendance layout keeps its listener.
            attendance_txt = (TextView) view.findViewById(R.id.attendance_tv);
            attendance_icon.setEnabled(false);
            attendance_icon.setTextColor(getResources().getColor(R.color.colorLine));
            attendance_txt.setEnabled(false);
            attendance_txt.setTextColor(getResources().getColor(R.color.colorLine));
        }else{
            // Class teachers get their class list from the local database, so the attendance
            // targets can read its first element before any dashboard response arrives.
            Teacher.setClassTeacherClassDatas(new DbHandler(getContext()).getMyClasses());
        }

        // Opens a date picker starting on today. A valid pick reloads the dashboard for that day.
        toolbar_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    final Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            try {
                                // The Date constructor takes years since 1900 and a zero-based
                                // month, which matches the month the picker reports. The time is
                                // midnight, so today's date is not after now and is accepted,
                                // while any later day is rejected.
                                Date date = new Date(year - 1900, month, dayOfMonth);
                                if (date.after(new Date())) {

                                    Toast.makeText(getContext(), "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                } else {

                                    // Without network an exception carrying the no-internet text
                                    // goes to the catch below, which shows it as a toast; the
                                    // shown date stays unchanged.
                                    if (NetworkDetails.isNetworkAvailable(getContext()) == true) {

                                        // The field is assigned only after both checks pass, so a
                                        // rejected or offline pick keeps the previous date.
                                        Fragment_Teacher.this.date = date;
                                        // "dd LLL yyyy" is for the toolbar and uses the
                                        // stand-alone short month name. The yyyy-MM-dd format on
                                        // the next line zero-pads the date for the request.
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd LLL yyyy");
                                        SimpleDateFormat SimpleDate = new SimpleDateFormat("yyyy-MM-dd");
                                        toolbar_date.setText(simpleDateFormat.format(Fragment_Teacher.this.date));

                                        SimpleDateFormat simpleMonthFormat = new SimpleDateFormat("LLL ''yy");
                                        SimpleDateFormat simpleAttendanceDate = new SimpleDateFormat("dd LLL");


                                        // Each valid pick starts a new loader with the unchanged
                                        // base url.
                                        new DashBoardLoader().execute(url,SimpleDate.format(Fragment_Teacher.this.date));
                                    } else {
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    }
                                }
                            }catch (Exception e){
                                Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                                Log.e("Internet",""+e.getMessage());
                            }
                        }
                    },
                            year, month, day);
                    datePickerDialog.show();
                    // Setting cancelable after show still applies: back or an outside tap closes
                    // the picker without a reload.
                    datePickerDialog.setCancelable(true);
                }catch (Exception e)
                {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Internet_error",""+e.getMessage());

                }
            }
        });

        // Dashboard toolbar state: logout, edit, filter, send and done are removed, while
        // notification and the down arrow use INVISIBLE and keep their space. The arrow is hidden
        // here even for class teachers.
        toolbar_logout.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.INVISIBLE);
        toolbar_filter.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.VISIBLE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_down.setVisibility(View.INVISIBLE);
        view_pipe.setVisibility(View.VISIBLE);

        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        // Same pager id and a fresh adapter as earlier; later tile clicks replace the adapter
        // again anyway.
        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
        //to search for a child data


        int selected_child_index = ParentDetails.getSelected_child_index();
        // The toolbar title and standard set above from preferences are overwritten here with the
        // selected child's name and class from ParentDetails.
        String child_name = (ParentDetails.getChildDatas().get(selected_child_index)).getStudent_name();
        (ParentDetails.getChildDatas().get(selected_child_index)).getRoll_no();
        String std_div_name = (ParentDetails.getChildDatas().get(selected_child_index)).getStd_div_name();
        //sname
        toolbar_title.setText(child_name); toolbar_title.setTypeface(fontawesome);
        // The separator is re-shown because the title and standard text both stay visible.
        view_pipe.setVisibility(View.VISIBLE);
        toolbar_std.setText(std_div_name);  toolbar_std.setTypeface(fontawesome);

        // Label lookups follow; hw_tv is bound twice, once as homework_txt and once as
        // homework_tv.
        fees_tv = (TextView) view.findViewById(R.id.fees_txt);
        syllabus_tv = (TextView) view.findViewById(R.id.syllabus_txt);
        polls_tv = (TextView) view.findViewById(R.id.polls_tv);
        homework_txt = (TextView) view.findViewById(R.id.hw_tv);
        remarks_txt = (TextView) view.findViewById(R.id.remark_tv);
        attendance_txt = (TextView) view.findViewById(R.id.attendance_tv);
        ptconnect_txt = (TextView) view.findViewById(R.id.ptc_tv);
        circulars_txt = (TextView) view.findViewById(R.id.notice_tv);
        reports_txt = (TextView) view.findViewById(R.id.reports_tv);
        exams_txt = (TextView) view.findViewById(R.id.exams_tv);
        school_name_txt = (TextView) view.findViewById(R.id.school_name);
        timetable_txt = (TextView) view.findViewById(R.id.txt1);
        weekday_txt = (TextView) view.findViewById(R.id.weekday_tv);
        current_lec = (TextView) view.findViewById(R.id.current_lecture_time);
        next_lec = (TextView) view.findViewById(R.id.next_lecture_time);
        current_subj = (TextView) view.findViewById(R.id.current_lecture_subject);
        next_subj = (TextView) view.findViewById(R.id.next_lecture_subject);
        homework_tv = (TextView) view.findViewById(R.id.hw_tv);
        //icon font for the dashboard buttons

        fees_icon.setTypeface(custom);
        // The remaining tile icons get the same icon font as fees_icon.
        syllabus_icon.setTypeface(custom);
        homework_icon.setTypeface(custom);
        remark_icon.setTypeface(custom);
        ptconnect_icon.setTypeface(custom);
        polls_icon.setTypeface(custom);
        attendance_icon.setTypeface(custom);
        reports_icon.setTypeface(custom);
        circular_icon.setTypeface(custom);
        exam_icon.setTypeface(custom);

        /*----Homework----*/
         homework_icon.setOnClickListener(new View.OnClickListener() {
             // The homework icon, layout and label run identical code: set the title to Homework
             // and icon_no to 5, hide the toolbar controls, and show Fragment_Teacher_Homework
             // titled "My Class". A change must be made in all three.
             @Override
             public void onClick(View v) {
                 try {
                     Helper.setPri_title("Homework");
                     MainActivityTeacher.icon_no = 5;
                     disableActivityMenus();
                     adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                     adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                     viewPager.setAdapter(adapter);

                 } catch (Exception e) {
                     Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                 }
             }
         }
         );
        // Same homework navigation as the icon, for a tap anywhere on the tile layout.
        homework_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Homework");
                    MainActivityTeacher.icon_no = 5;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
        );
        // Same homework navigation, for a tap on the label.
        homework_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Homework");
                    MainActivityTeacher.icon_no = 5;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Homework(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        );

        /*----Remark-----*/
        remark_icon.setOnClickListener(new View.OnClickListener() {
            // The remarks targets mirror homework but set icon_no to 4 and show
            // Fragment_Teacher_Remark.
            @Override
            public void onClick(View v)
            {
                try {
                    Helper.setPri_title("Remarks");
                    MainActivityTeacher.icon_no = 4;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same remarks navigation as the icon, triggered from the tile layout.
        remarks_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                try {
                    Helper.setPri_title("Remarks");
                    MainActivityTeacher.icon_no = 4;
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same remarks navigation, triggered from the label.
        remarks_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Remarks");
                    MainActivityTeacher.icon_no = 4;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Teacher_Remark(), "My Class");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        );

        /*PTc connect*/
        ptconnect_icon.setOnClickListener(new View.OnClickListener()
        {
            // The class-teacher count is read at click time, so it reflects the latest dashboard
            // parse. A count of 0 opens Fragment_PTC_Message; any other count opens
            // Fragment_PTC_ClassTeacher_New.
            @Override
            public void onClick(View v)
            {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                    }
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same PT Connect choice as the icon, for the tile layout.
        ptc_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                    }
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same PT Connect choice, for the label.
        ptconnect_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    if (Teacher.getClass_teacher_count() == 0) {
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    } else {
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                    }
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*----Attendance----*/
        attendance_txt.setOnClickListener(new View.OnClickListener() {
            // Stores "standard division" of the first class in Helper before showing the
            // attendance page. With an empty class list, get(0) throws before setAdapter, so the
            // pager stays on the dashboard and the error is shown as a toast.
            @Override
            public void onClick(View v)
            {
                try {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Attendance_Teacher(), "My Class");
                    // Helper.setMy_Class gets a string such as "5 A", built from the first entry's
                    // standard and division names.
                    Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name()+" "+ Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                    viewPager.setAdapter(adapter);

                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same attendance navigation as the label, for the tile layout, and with the same
        // empty-list behaviour.
        attendance_lay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Attendance_Teacher(), "My Class");
                    Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name()+" "+ Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                    viewPager.setAdapter(adapter);

                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same attendance navigation for the icon. Disabling the icon for teachers without a class
        // stops this listener from firing.
        attendance_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try {
                    Helper.setPri_title("Attendance");
                    MainActivityTeacher.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Attendance_Teacher(), "My Class");
                    Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name()+" "+Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                    viewPager.setAdapter(adapter);

                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        /*----Notices----*/
        circular_icon.setOnClickListener(new View.OnClickListener() {
            // Notices set the title "PT Connect" and hide only filter, send and done, without
            // calling disableActivityMenus. The date and refresh controls keep their state and no
            // "reload" broadcast is sent.
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;

                    toolbar_filter.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "PT Connect");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same notices navigation as the icon, for the tile layout.
        notices_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;

                    toolbar_filter.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "PT Connect");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same notices navigation, for the label.
        circulars_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityTeacher.icon_no = 0;

                    toolbar_filter.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "PT Connect");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Reports hide the date with GONE, not INVISIBLE, so it frees its space. They hide refresh
        // and filter with INVISIBLE, broadcast "reload" themselves, then show
        // Fragment_Class_Report.
        reports_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Reports");
                    MainActivityTeacher.icon_no = 0;
                    toolbar_refresh.setVisibility(View.INVISIBLE);

                    toolbar_filter.setVisibility(View.INVISIBLE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_date.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);


                    Intent broadcast_intent = new Intent("reload");
                    getContext().sendBroadcast(broadcast_intent);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Report");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same reports navigation as the layout, for the icon.
        reports_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Reports");
                    MainActivityTeacher.icon_no = 0;
                    toolbar_refresh.setVisibility(View.INVISIBLE);

                    toolbar_filter.setVisibility(View.INVISIBLE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_date.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    Intent broadcast_intent = new Intent("reload");
                    getContext().sendBroadcast(broadcast_intent);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Report");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same reports navigation, for the label.
        reports_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("Reports");
                    MainActivityTeacher.icon_no = 0;

                    toolbar_refresh.setVisibility(View.INVISIBLE);

                    toolbar_filter.setVisibility(View.INVISIBLE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_date.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    Intent broadcast_intent = new Intent("reload");
                    getContext().sendBroadcast(broadcast_intent);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Class_Report(), "Report");
                    viewPager.setAdapter(adapter);

                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        //exams
        exam_layout.setOnClickListener(new View.OnClickListener()
        {
            // Exams only show a message; no page is opened and the toolbar is untouched.
            @Override
            public void onClick(View view)
            {
                try
                {
                    Toast.makeText(getContext(),"Exams is not enabled for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same message as the exams layout.
        exam_icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    Toast.makeText(getContext(),"Exams is not enabled for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same message as the exams layout.
        exams_txt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    Toast.makeText(getContext(),"Exams is not enabled for your school",Toast.LENGTH_SHORT).show();
                }catch (Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Fetches the dashboard for one date behind a progress dialog; dismissing the dialog cancels
     * the task. It is created on the main thread at both call sites, so the dialog is built with
     * this fragment's context.
     */
    private class DashBoardLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            // Shown before the request starts and dismissed in onPostExecute.
            dialog.show();
            // Any dismissal, including back, calls cancel(true). When onPostExecute dismisses the
            // dialog the task has already finished, so that cancel has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        /**
         * Same reading and error behaviour as GetAcademicYear.doInBackground: the return in
         * finally always yields the buffered text, which may be empty.
         */
        @Override
        protected String doInBackground(String... args) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // Only the varargs element is changed, so the url field keeps its base. For
                // example "…dashboard" with date "2024-03-05", teacher id 7 and year 3 becomes
                // "…dashboard?date=2024-03-05&tchrid=7&academic_yearid=3". Values are appended
                // without URL encoding.
                args[0] += "?date=" + args[1] + "&tchrid=" + Teacher.getTeacher_id()+"&academic_yearid="+academic_yearid;

                SchoolStuff.log("testdate"," "+args[0]);
                Log.e("dashboard"," "+args[0]);
                // Any failure while building the URI or sending the request is caught below.
                httpGet.setURI(new URI(args[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
            finally {
                return stringBuffer.toString();
            }
        }

        /**
         * If the task was cancelled through the dialog, AsyncTask calls onCancelled instead of
         * this method, so no parsing happens.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissal triggers the listener set in onPreExecute before parsing starts.
            dialog.dismiss();
            loadDashboardData(s);
            AnimationUtils.loadAnimation(getActivity(), R.anim.grow_middle_profile);
        }
    }
    /**
     * initDashboard reads the attendance status from this object.
     */
    private ParentDashboardData parentDashboardData;
    /**
     * Expects an object with Loginvm, Attendance and ClassTeacher. It saves teacher identity and
     * classes to preferences and the database, rebuilds TeacherDashboardData, reloads the static
     * Teacher from preferences and then calls initDashboard. Any exception stops the rest of the
     * work, but values committed before it stay stored.
     */
    private void loadDashboardData(String s) {
        try {

            JSONObject data = new JSONObject(s);
            ArrayList<ReportAttendanceBarData> arrayList_attendancedatedata = new ArrayList<>();
            ArrayList<ReportAttendanceBarData> arrayList_attendancemonthdata = new ArrayList<>();
            ArrayList<RemarkCount> arrayList_remarkcountdata = new ArrayList<>();
            // A fresh holder and class list on every call keep the previous date's data from
            // carrying over.
            teacherDashboardData = new TeacherDashboardData();
            cdtd = new ArrayList<>();

            Log.e("Counts"," "+data);

                // getJSONObject throws when Loginvm is missing, which ends the parse with the
                // no-internet toast.
                JSONObject data_object= data.getJSONObject("Loginvm");
                Log.e("Logvm"," "+data_object);

                // Only the first matching case applies. "A-B" becomes "A B"; "A null" has each
                // "null" replaced by a space; a name containing both a hyphen and "null" keeps the
                // "null".
                if(data_object.optString("TeacherName").contains("-")){
                    String teacherName = data_object.optString("TeacherName").replaceAll("-"," ");
                    editor.putString("Teacher_Name",teacherName);
                }else if(data_object.optString("TeacherName").contains("null")){
                    String teacherName = data_object.optString("TeacherName").replaceAll("null"," ");
                    editor.putString("Teacher_Name",teacherName);
                }else {
                    editor.putString("Teacher_Name", data_object.optString("TeacherName"));
                }
                // Stored as strings. class_teacher_count is parsed as an integer later, after the
                // classes are processed.
                editor.putString("teacher_id",data_object.optString("TeacherId"));
                editor.putString("image_path",data_object.optString("ProfilePic"));
                editor.putString("class_teacher_count",data_object.optString("ClassTeacherCount"));

            // Read again from the JSON rather than preferences, for the count check just below.
            String classteacher_count = data_object.optString("ClassTeacherCount");
                // Committed before the rest of the response is parsed, so the teacher identity
                // persists even if a later key is missing.
                editor.commit();

            /*get counts*/
            Log.e("class_teacher->>>", "  \n " + data_object);
            // Top-level counts are kept only when the count string is exactly "0"; class teachers
            // get per-class counts from the Attendance array instead.
            if(classteacher_count.equalsIgnoreCase("0")){
                teacherDashboardData.setHwCount(data.optString("HomeworkCount"));
                teacherDashboardData.setRemarksCount(data.optString("RemarkCount"));
                teacherDashboardData.setMessageCount(data.optString("PrincipalMessage"));
            }

            /*get attendance details*/
            JSONArray attendance_array = data.getJSONArray("Attendance");
            // For each attendance element: a date-count record, a percentage record, a per-class
            // count record and that element's gallery. The list setters get the same growing lists
            // on each pass, so two elements leave two entries in each list. The gallery list is
            // replaced per element, so only the last element's gallery remains.
            if (attendance_array.length() > 0) {
                // Counting up to length - 1 inclusive visits the same elements as i < length.
                for (int i = 0; i <= attendance_array.length() - 1; i++) {
                    JSONObject object = attendance_array.getJSONObject(i);
                    Log.e("Attendance Object->>", "  \n " + object);
                    ReportAttendanceBarData reportAttendanceBarData = new ReportAttendanceBarData();
                    // Daily record: totals and counts for the requested date, keyed by the
                    // StandardDivId of that class.
                    reportAttendanceBarData.setStd_div_id(object.optString("StandardDivId"));

                    reportAttendanceBarData.setTotal_students(object.optString("TotalStudents"));
                    reportAttendanceBarData.setPresent(object.optString("Present_Date"));
                    reportAttendanceBarData.setAbsent(object.optString("Absent_Date"));
                    reportAttendanceBarData.setLate(object.optString("Late_Date"));
                    reportAttendanceBarData.setHalfday(object.optString("HalfDay_Date"));
                    arrayList_attendancedatedata.add(reportAttendanceBarData);
                    teacherDashboardData.setDateAttendanceData(arrayList_attendancedatedata);

                    // Percentage record for the same class, read from the *_Percent keys.
                    ReportAttendanceBarData reportAttendanceBarData2 = new ReportAttendanceBarData();
                    reportAttendanceBarData2.setStd_div_id(object.optString("StandardDivId"));
                    reportAttendanceBarData2.setPresent(object.optString("Present_Percent"));
                    reportAttendanceBarData2.setAbsent(object.optString("Absent_Percent"));
                    reportAttendanceBarData2.setLate(object.optString("Late_Percent"));
                    reportAttendanceBarData2.setHalfday(object.optString("HalfDay_Percent"));
                    // Unlike its neighbours this uses getString, so a missing NoOfDays aborts the
                    // whole parse.
                    reportAttendanceBarData2.setTotal_days(object.getString("NoOfDays"));
                    reportAttendanceBarData2.setTotal_students(object.optString("TotalStudents"));
                    arrayList_attendancemonthdata.add(reportAttendanceBarData2);
                    teacherDashboardData.setMonthAttendanceData(arrayList_attendancemonthdata);

                    // Per-class homework, remark and principal-message counts, labelled with the
                    // standard name.
                    RemarkCount remarkCount = new RemarkCount();
                    remarkCount.setHwCount(object.optString("HomeworkCount"));
                    remarkCount.setRemarksCount(object.optString("RemarkCount"));
                    remarkCount.setMessageCount(object.optString("PrincipalMessage"));
                    remarkCount.setClassname(object.optString("StandardName"));
                    arrayList_remarkcountdata.add(remarkCount);
                    teacherDashboardData.setRemarkcountdata(arrayList_remarkcountdata);

                    // Gallery, and Image inside it, are read with getJSONArray, so each attendance
                    // element must carry them or the parse aborts.
                    JSONArray gallery_array = object.getJSONArray("Gallery");
                    ArrayList<GalleryData> galleryData_list = new ArrayList<>();
                    for (int g = 0; g < gallery_array.length(); g++) {
                        GalleryData galleryData = new GalleryData();
                        JSONObject gallery_object = gallery_array.getJSONObject(g);
                        galleryData.setTitle(gallery_object.optString("Title"));
                        galleryData.setDate(gallery_object.optString("Date"));
                        JSONArray image_array = gallery_object.getJSONArray("Image");
                        ArrayList<String> ss = new ArrayList<>();
                        for (int ii = 0; ii < image_array.length(); ii++) {
                            JSONObject image_obj = image_array.getJSONObject(ii);
                            // Only spaces are encoded: "my pic.jpg" becomes "my%20pic.jpg". Other
                            // characters pass through unchanged.
                            ss.add(image_obj.optString("ImageName").replace(" ", "%20"));
                        }
                        galleryData.setImage_list(ss);
                        galleryData_list.add(galleryData);
                    }
                    teacherDashboardData.setGalleryDatas(galleryData_list);

                }
            }

            // The key is required even for teachers without a class; an empty array is accepted.
            JSONArray array = data.getJSONArray("ClassTeacher");

            Log.e("Class Teacher----", "  \n " + array);

            if (array.length() > 0) {
                for (int i = 0; i <= array.length() - 1; i++) {
                    Log.e("array->", " " + i);
                    JSONObject object = array.getJSONObject(i);
                    ClassTeacherClassData cdata = new ClassTeacherClassData();
                    cdata.setStd_id(object.optString("ClsTchrStadId"));
                    cdata.setStd_name(object.optString("ClsTchrStandard"));
                    cdata.setDiv_id(object.optString("ClsTchrDivId"));
                    cdata.setDiv_name(object.optString("ClsTchrDivision"));
                    cdata.setStd_div_id(object.optString("ClsTchrStadDivId"));
                    // Each class is added to the in-memory list and written to the local database
                    // through updateClass.
                    cdtd.add(cdata);
                    dbHandler.updateClass(cdata);
                    // These keys are overwritten on each pass, so with several classes preferences
                    // keep only the last one. The toolbar reads these keys the next time
                    // findComponents runs.
                    editor.putString("ClsTchStadDivId",object.optString("ClsTchrStadDivId"));
                    editor.putString("ClsTchStandard",object.optString("ClsTchrStandard"));
                    editor.putString("ClsTchDivision",object.optString("ClsTchrDivision"));
                    editor.commit();
                }
            }
            // The static Teacher is filled from the preferences just written, so it gets the
            // cleaned name rather than the raw JSON value.
            Teacher.setTeacher_name(sPref.getString("Teacher_Name",""));
            Teacher.setTeacher_id(sPref.getString("teacher_id",""));
            Teacher.setImage_path(sPref.getString("image_path",""));
            // A missing or non-numeric count makes parseInt throw, so the generic catch shows the
            // no-internet toast and the Teacher classes and initDashboard are skipped.
            Teacher.setClass_teacher_count(Integer.parseInt(sPref.getString("class_teacher_count","")));
            // Replaces the class list that the attendance targets read their first element from.
            Teacher.setClassTeacherClassDatas(cdtd);
            initDashboard();
        } catch (JSONException e) {
            // Both catches show the same message, so JSON errors cannot be told apart from other
            // failures such as a bad count.
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();

        }
    }



    /**
     * Sets the toolbar to the selected child and colours the attendance label by status.
     * "Present", "Absent", "Late" and "HD" match regardless of case, and any other value leaves
     * the label unchanged. The literal string "null" shows NOT MARKED. Any exception becomes a
     * toast with its message.
     */
    private void initDashboard() {
        try {
            // Needs the same valid selected index in ParentDetails as onCreateView; a bad index
            // lands in the catch.
            int selected_child_index = ParentDetails.getSelected_child_index();
            String child_name = ((ChildData) ParentDetails.getChildDatas().get(selected_child_index)).getStudent_name();
            ((ChildData) ParentDetails.getChildDatas().get(selected_child_index)).getRoll_no();
            String std_div_name = ((ChildData) ParentDetails.getChildDatas().get(selected_child_index)).getStd_div_name();
            //sname
            toolbar_title.setText(child_name); toolbar_title.setTypeface(text_font);
            view_pipe.setVisibility(View.VISIBLE);
            toolbar_std.setText(std_div_name);  toolbar_std.setTypeface(text_font);

            // The comparison is with the text "null", not a Java null, so it depends on the status
            // holding that literal string.
            if (!(parentDashboardData.getAttendanceStatus()).equalsIgnoreCase("null")) {
                if (parentDashboardData.getAttendanceStatus().equalsIgnoreCase("Present")) {
                    attendance_status_txt.setText(parentDashboardData.getAttendanceStatus());
                    attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                    attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_present));
                } else if (parentDashboardData.getAttendanceStatus().equalsIgnoreCase("Absent")) {
                    attendance_status_txt.setText(parentDashboardData.getAttendanceStatus());
                    attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                    attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_absent));
                } else if (parentDashboardData.getAttendanceStatus().equalsIgnoreCase("Late")) {
                    attendance_status_txt.setText(parentDashboardData.getAttendanceStatus());
                    attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                    attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_late));
                } else if (parentDashboardData.getAttendanceStatus().equalsIgnoreCase("HD")) {
                    attendance_status_txt.setText(parentDashboardData.getAttendanceStatus());
                    attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                    attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_halfday));
                }
            } else {
                // An unmarked day reuses the present colour, so only the text distinguishes it
                // from Present.
                attendance_status_txt.setText("NOT MARKED");
                attendance_status_txt.setTypeface(text_font, Typeface.BOLD);
                attendance_status_txt.setTextColor(getResources().getColor(R.color.color_atten_present));
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a dialog without a title on a transparent background. "No" only closes it; "Update"
     * opens updateUrl. The dialog stays open after the redirect.
     */
    @Override
    public void onUpdateNeeded(final String updateUrl) {

        App_update_dialog = new Dialog(getActivity());
        // requestWindowFeature has to be called before setContentView, so this order must be kept.
        App_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        App_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close the dialog. Back still can, since cancelable is left at its
        // default.
        App_update_dialog.setCanceledOnTouchOutside(false);
        App_update_dialog.setContentView(R.layout.update_dialog);

        // Both ids must exist in update_dialog, otherwise setting the listeners below throws.
        Button btn_dismiss = (Button) App_update_dialog.findViewById(R.id.no_btn);
        Button btn_update = (Button) App_update_dialog.findViewById(R.id.update_btn);

        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App_update_dialog.dismiss();
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL the checker supplied and leaves the dialog showing.
                redirectStore(updateUrl);
            }
        });
        App_update_dialog.show();
    }


    private void redirectStore(String updateUrl) {
        // An ACTION_VIEW intent lets any installed app that handles the URL open it. If none
        // exists, startActivity throws ActivityNotFoundException, which is not caught here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        // The intent is started in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

    }

}
