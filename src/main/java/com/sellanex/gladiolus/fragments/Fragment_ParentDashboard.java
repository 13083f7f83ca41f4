/*
 * Shows the dashboard for the parent's selected child and lets the parent open each detailed
 * section from it. Two background tasks fetch JSON over HTTP: DashBoardLoader gets counts,
 * attendance, gallery and child records, and ProfileCompletion gets the profile score and
 * checklist. Their results are parsed into ParentDashboardData and the profiledata list, then
 * drawn with animated bars, counters, a gallery slideshow and a progress bar. Each card click
 * swaps the host activity's shared ViewPager to a one-page adapter for that section and changes
 * the activity's toolbar views. The photo flow runs from selectImage to camera or gallery, then
 * cropping in onActivityResult, then ProfilePicUploader, which also updates the shared
 * ParentDetails child record and the local database.
 */
package com.sellanex.gladiolus.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.UpdateApp.ForceUpdateChecker;
import com.sellanex.gladiolus.UpdateApp.SchoolStuffApp;
import com.sellanex.gladiolus.activity.MainActivityParent;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.dlogic.ParentDashboardData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.ParentProfileCompletionData;
import com.sellanex.gladiolus.dlogic.ReportAttendanceBarData;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.FileUploader;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the update listener so that ForceUpdateChecker, started in onCreateView, can call
 * back into onUpdateNeeded with the store URL.
 */
public class Fragment_ParentDashboard extends Fragment implements  ForceUpdateChecker.OnUpdateNeededListener {

    /*  PERMISSIONS REQUEST CODES------->> */
    private final int CAMERA_PERMISSION = 1;
    /**
     * Request codes sent with permission requests in selectImage and matched again in
     * onRequestPermissionsResult to choose camera or gallery.
     */
    private final int ATTACH_FILE_PERMISSION = 2;
    //  PROFILE INFORAMATION
    private TextView profile_percent, profile_info_icon;
    private LinearLayout attendance_ll, next_lecture_ll, timetable_ll, profile_info;
    /*  COMPONENT OBJECTS ---------- >>   */
    private RelativeLayout date_attendance_ll;
    private LinearLayout hw_stats_ll;
    private LinearLayout remarks_stats_ll;
    private LinearLayout message_stats_ll;
    private LinearLayout gallery_ll;
    private LinearLayout month_attendance_ll;
    private TextView message_count_tv;
    private TextView remark_count_tv;
    private TextView hw_count_tv;
    private TextView class_name;
    private TextView rollno_name;
    private TextView student_name_tv;
    private TextView rollno_icon;
    private TextView class_icon;
    private TextView gallery_name;
    private TextView month_name;
    private TextView student_name;
    private TextView school_name_tv;
    private TextView present_per;
    private TextView absent_per;
    private TextView late_per;
    private TextView halfday_per;
    private TextView current_lecture_subject;
    private TextView current_lecture_time;
    private TextView next_lecture_subject;
    private TextView next_lecutre_time;
    private TextView is_tv, weekday_tv;
    private TextView date_title_tv;
    /*  VARIABLES ------------ >>    */
    private ImageView next_lecture_img, previous_lec_img;

    /*  PARENT PROFILE VARIABLES */
    private ParentDetails parentDetails;
    private ParentProfileCompletionData profileCompletionData;

    private TextView date_tv, attendance_status;
    private TextView toolbar_date, toolbar_refresh;
    private ProgressBar progressBar;
    private TextView toolbar_noti_badge;
    private TextView toolbar_title;
    private TextView toolbar_stnd;
    private TextView toolbar_edit;
    private TextView toolbar_down_arrow;
    private TextView toolbar_signout;
    private TextView toolar_filter;
    private TextView toolbar_notification;
    private TextView toolbar_down;
    /**
     * Preferences named by R.string.spref_name; this class writes update, attendance and child
     * fields here and clears the month and subject selections.
     */
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    /**
     * The pager belongs to the host activity, not this fragment's layout; each card click replaces
     * its adapter with a fresh one holding only the chosen section.
     */
    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    ChildData childData;
    private ViewFlipper viewFlipper;
    private ImageView imageView_round;
    private Date date;
    private ArrayList<TimeTableData> timeTableClasses;
    private CardView profile_cardview;
    private ListView Profile_info_list;
    private ParentDashboardData parentDashboardData;
    private String url, profile_completion_url;
    private Resources res;
    /**
     * Animation progress values: each tick of the Runnable in initDashboard raises them by one
     * until they pass the matching targets in the count fields below.
     */
    private int p_counter;
    private int a_counter;
    private int l_counter;
    private int hd_counter;
    private int hw_counter;
    private int remark_counter;
    private int message_counter;
    private Dialog profile_dialog, App_update_dialog;

    private int first_lecture_index = -1;

    private String user_name;
    private String roll_no;
    private String classdiv_name;
    private DatePickerDialog datePickerDialog;
    private FileUploader fileUploader;
    private View view_pipe;
    private String s_classdiv_name;
    private String s_roll_no;
    private String s_user_name;
    String myValue;
    private int profile_percentage = 0;
    /**
     * Targets for the animation counters, parsed from the dashboard data; percentages are rounded
     * to whole numbers before use.
     */
    private int p_count, a_count, late_count, hd_count, hw_count, remark_count, message_count;
    /**
     * Filled by loadProfileCompletionData and read live by the ProfileData adapter, so rows come
     * from whatever the profile request has stored so far.
     */
    ArrayList<ParentProfileCompletionData> profiledata = new ArrayList<>();


    ArrayList<ChildData> childDataArrayList;
    private Typeface font;
    private DbHandler dbHandler;

    /**
     * Reloads the round profile image whenever a "reload_profile" broadcast arrives; it is
     * registered in findComponents and onResume and unregistered in onPause.
     */
    private BroadcastReceiver mMessageReceiver;

    /**
     * Builds the view, wires components, shows the empty state, then starts both network loads;
     * any failure in these steps, including having no network, ends as a toast and still returns
     * the inflated view.
     */
    @Override
    public View onCreateView(  LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        View root_view = inflater.inflate(R.layout.fragment_parent_dashboard, container, false);

        try {

            dbHandler = new DbHandler(getContext());

            res = getResources();

            // shared preferences init------->
            sPref = getActivity().getSharedPreferences(res.getString(R.string.spref_name), Context.MODE_PRIVATE);
            // One shared editor is kept so that loadDashboardData and the update check can write
            // and commit without creating new editors.
            editor = sPref.edit();

            /* SEND SCREEN NAME TO GOOGLE ANALYTICS */
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_parent_dashboard));

            parentDashboardData = new ParentDashboardData();

            // Font used for the homework, remark and message counters; it must exist before
            // findComponents runs because the counters take it there.
            font = Typeface.createFromAsset(getContext().getAssets(), "AlexandriaFLF.ttf");
            date = new Date();
            // findComponents has to run before resetDashboard, since the reset writes into the
            // views it looks up.
            findComponents(root_view);

            resetDashboard();

            // clearing stored month and subject selections
            sPref.edit().remove("month").commit();
            // Each removal is committed right away, so pages opened later do not see a month or
            // subject chosen during an earlier visit.
            sPref.edit().remove("subject").commit();
            sPref.edit().remove("month_number").commit();

            school_name_tv.setText(SchoolHelper.school_name.toUpperCase());
            // Opens the About School page: sets the title and icon state used by the activity,
            // hides toolbar items, then installs a one-page adapter with a grow animation.
            school_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Helper.setPri_title("About School");
                    MainActivityParent.icon_no = 0;
                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_About_School(), "About School");
                    Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_middle);
                    viewPager.startAnimation(myAnim);
                    viewPager.setAdapter(adapter);
                }
            });


            int selected_child_index = ParentDetails.getSelected_child_index();
            ParentDetails.getChildDatas().get(selected_child_index).getStd_div_id();

            // Dashboard endpoint: parent API base plus account path and dashboard action;
            // DashBoardLoader appends the date and child query parameters.
            url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_get_dashboard);

            // Profile score endpoint; ProfileCompletion appends the child id parameter before
            // sending.
            profile_completion_url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount)+"/ProfileScore";

            if (NetworkDetails.isNetworkAvailable(getContext())) {

                // Both requests start together and finish in any order; DashBoardLoader reads
                // profile_percentage when it finishes, so the bar shows whatever score has been
                // stored by then, which is 0 until ProfileCompletion completes.
                new ProfileCompletion().execute(profile_completion_url);
                if (new DbHandler(getContext()).isTimeTableAvailable()) {
                    String todays_date_str = "";
                    // Builds the date as year-month-day without zero padding: getYear counts from
                    // 1900 and getMonth starts at 0, so month index 2 is written as "3" and day 5
                    // as "5".
                    todays_date_str += date.getYear() + 1900;
                    todays_date_str += "-"+ (date.getMonth() + 1);
                    todays_date_str += "-"+date.getDate();
                    new DashBoardLoader().execute(url, todays_date_str);

                } else {
                    String todays_date_str = "";
                    todays_date_str += date.getYear() + 1900;
                    todays_date_str += "-" + (date.getMonth() + 1);
                    todays_date_str += "-" + date.getDate();

                    new DashBoardLoader().execute(url, todays_date_str);
                }
            } else {
                // Throwing here skips both loads and the update check; the catch below shows this
                // message as a toast.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

            // The update check runs only while this flag equals R.string.bool_true; it is set back
            // to false and committed before checking, so each set flag produces one check.
            String check_update = sPref.getString("check_update", "");

            SchoolStuff.log("update",check_update);
            if( check_update.toString().equals(getResources().getString(R.string.bool_true))){
                editor.putString("check_update", getResources().getString(R.string.bool_false));
                editor.commit();
                new SchoolStuffApp().onCreate();
                // Passes this fragment as the listener, so an update prompt arrives through
                // onUpdateNeeded.
                ForceUpdateChecker.with(getActivity()).onUpdateNeeded(this).check();
            }
        }catch(Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return root_view;
    }

    /**
     * Looks up the toolbar views in the host activity and the card views in root_view, sets their
     * initial visibility and text, and attaches every click handler; it also registers the profile
     * picture receiver and loads the current picture.
     */
    private void findComponents(View root_view) {

        Typeface font_type = Typeface.createFromAsset(getActivity().getAssets(),"OpenSans-Regular.ttf");

        toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
        // ParentDetails getters are static (onCreateView calls them through the class), so calls
        // made through the parentDetails field read the shared child list and selected index.
        toolbar_title.setText(" "+parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStudent_name());
        toolbar_title.setTypeface(font_type);
        toolbar_title.setGravity(Gravity.RIGHT |
                Gravity.CENTER_VERTICAL);

        toolbar_refresh = (TextView) getActivity().findViewById(R.id.toolbar_refresh);
        toolbar_notification = (TextView) getActivity().findViewById(R.id.toolbar_notification);
        toolbar_notification.setVisibility(View.VISIBLE);
        toolbar_noti_badge = (TextView) getActivity().findViewById(R.id.notification_badge);
        toolar_filter = (TextView) getActivity().findViewById(R.id.toolbar_filter);
        toolbar_down = (TextView) getActivity().findViewById(R.id.toolbar_down_arrow);
        toolbar_stnd = (TextView) getActivity().findViewById(R.id.toolbar_std);
        toolbar_edit = (TextView) getActivity().findViewById(R.id.toolbar_edit);
        toolbar_edit.setVisibility(View.GONE);
        view_pipe = getActivity().findViewById(R.id.toolbar_pipe);
        view_pipe.setVisibility(View.VISIBLE);
        toolbar_stnd.setText(" "+parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStd_div_name());
        toolbar_stnd.setVisibility(View.VISIBLE);
        toolbar_stnd.setTypeface(font_type);
        toolbar_down.setVisibility(View.INVISIBLE);
        toolar_filter.setVisibility(View.GONE);
        toolbar_signout = (TextView) getActivity().findViewById(R.id.toolbar_logout);
        toolbar_noti_badge.setVisibility(View.GONE);
        profile_cardview = (CardView) root_view.findViewById(R.id.profile_cardview);
        profile_cardview.setVisibility(View.GONE);

        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());

        toolbar_date = (TextView) getActivity().findViewById(R.id.toolbar_date);
        // Day, short month name and four-digit year; toolbar_date gets this text but is then
        // hidden.
        SimpleDateFormat weekday_format = new SimpleDateFormat("dd LLL yyyy");

        Typeface toolbar_font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        // Initializing toolbar icons
        toolbar_refresh.setText(getActivity().getResources().getString(R.string.fa_refresh));
        toolbar_refresh.setTypeface(toolbar_font);

        progressBar = (ProgressBar) root_view.findViewById(R.id.simpleProgressBar);
        progressBar.setVisibility(View.GONE);
        profile_percent = (TextView) root_view.findViewById(R.id.profile_percent);
        profile_info = (LinearLayout) root_view.findViewById(R.id.profile_info);
        profile_info_icon = (TextView) root_view.findViewById(R.id.profile_info_icon);
        // Built once here and reused; its list adapter is set only after the dashboard load
        // finishes, in DashBoardLoader.onPostExecute.
        profile_dialog = new Dialog(root_view.getContext());
        profile_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profile_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        profile_dialog.setCanceledOnTouchOutside(true);
        profile_dialog.setContentView(R.layout.profile_dialog);

        Profile_info_list = (ListView) profile_dialog.findViewById(R.id.profile_info_list);


        toolbar_date.setText(weekday_format.format(date));
        toolbar_date.setVisibility(View.GONE);

        profile_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                profile_dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                // Both assignments write the same window attribute, so the style set last is the
                // one in force when show runs.
                profile_dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                profile_dialog.show();

            }
        });
        profile_info_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                profile_dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                profile_dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                profile_dialog.show();

            }
        });


        // Hidden until the dashboard load finishes; a click opens the student profile page and
        // hides the toolbar items that belong to the dashboard.
        timetable_ll = (LinearLayout) root_view.findViewById(R.id.timetable_ll);
        timetable_ll.setVisibility(View.GONE);
        timetable_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Helper.setPri_title("Profile");
                    MainActivityParent.icon_no = 1;
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.INVISIBLE);
                    toolbar_down.setVisibility(View.GONE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Student_Profile_New(), "Profile");

                    Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_middle);
                    viewPager.startAnimation(myAnim);
                    viewPager.setAdapter(adapter);
                }catch(Exception e){
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }
        });


        gallery_ll = (LinearLayout) root_view.findViewById(R.id.gallery_ll);


        attendance_ll = (LinearLayout) root_view.findViewById(R.id.attendance_ll);



        month_attendance_ll = (LinearLayout) root_view.findViewById(R.id.month_attendance_ll);
        // Opens the monthly report page; like the other section cards it hides the class name,
        // divider, arrow, sign-out and edit toolbar items, then swaps the pager adapter without
        // animation.
        month_attendance_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Helper.setPri_title("My Report");
                    MainActivityParent.icon_no = 0;
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_down.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.INVISIBLE);
                    toolbar_signout.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);
                }catch(Exception e){
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });



        date_attendance_ll = (RelativeLayout) root_view.findViewById(R.id.date_attendance_ll);
        date_attendance_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Helper.setPri_title("My Attendance");
                    MainActivityParent.icon_no = 0;
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_down.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.INVISIBLE);
                    toolbar_signout.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);
                }catch(Exception e){
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });



        hw_stats_ll = (LinearLayout) root_view.findViewById(R.id.hw_stats_ll);
        // The homework, message and remarks cards below follow the same steps and differ only in
        // the title, the icon_no value and the page they install.
        hw_stats_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
                    MainActivityParent.icon_no = 5;
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_down.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_signout.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);

                }catch(Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        message_stats_ll = (LinearLayout) root_view.findViewById(R.id.message_stats_ll);
        message_stats_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title("PT Connect");
                    MainActivityParent.icon_no = 2;

                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_down.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_signout.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);

                }catch(Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        remarks_stats_ll = (LinearLayout) root_view.findViewById(R.id.remarks_stats_ll);
        remarks_stats_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_remarks));
                    MainActivityParent.icon_no = 4;

                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_down.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_signout.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);

                }catch(Exception e){
                    Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Clicking anywhere on the slideshow opens the full gallery page and sends the "reload"
        // broadcast through disableActivityMenus.
        viewFlipper = (ViewFlipper) root_view.findViewById(R.id.viewFlipper);
        viewFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    Helper.setPri_title("Gallery");
                    MainActivityParent.icon_no = 0;

                    disableActivityMenus();

                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Gallery(), "Gallery");
                    viewPager.setAdapter(adapter);
                }catch(Exception e){
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


        /* ATTENDANCE REPORT COMPONENTS */
        weekday_tv = (TextView) root_view.findViewById(R.id.weekday_tv);
        month_name = (TextView) root_view.findViewById(R.id.month_name);
        present_per = (TextView) root_view.findViewById(R.id.present_per);
        absent_per = (TextView) root_view.findViewById(R.id.absent_per);
        late_per = (TextView) root_view.findViewById(R.id.late_per);
        halfday_per = (TextView) root_view.findViewById(R.id.halfday_per);
        attendance_status = (TextView) root_view.findViewById(R.id.attendance_status);
        student_name = (TextView) root_view.findViewById(R.id.student_name);
        is_tv = (TextView) root_view.findViewById(R.id.is_tv);
        school_name_tv = (TextView) root_view.findViewById(R.id.school_name);


        date_tv = (TextView) root_view.findViewById(R.id.date_tv);
        // Short date shown on the attendance card: day and short month name only.
        SimpleDateFormat date_format = new SimpleDateFormat("dd LLL");
        date_tv.setText(date_format.format(date));
        date_title_tv = (TextView) root_view.findViewById(R.id.date_title_tv);


        hw_count_tv = (TextView) root_view.findViewById(R.id.hw_count);
        hw_count_tv.setTypeface(font);
        remark_count_tv = (TextView) root_view.findViewById(R.id.remark_count);
        remark_count_tv.setTypeface(font);
        message_count_tv = (TextView) root_view.findViewById(R.id.message_count);
        message_count_tv.setTypeface(font);

        gallery_name = (TextView) root_view.findViewById(R.id.gallery_name);

        imageView_round = (ImageView) root_view.findViewById(R.id.imageView_round);

        /* STUDENT DEATILS COMPONENETS */
        class_name = (TextView) root_view.findViewById(R.id.class_name);
        rollno_name = (TextView) root_view.findViewById(R.id.rollno_name);
        student_name_tv = (TextView) root_view.findViewById(R.id.student_name_tv);

        rollno_icon = (TextView) root_view.findViewById(R.id.rollno_icon);
        class_icon = (TextView) root_view.findViewById(R.id.class_icon);

        Typeface iconFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        class_icon.setTypeface(iconFont);
        rollno_icon.setTypeface(iconFont);

        // Student name, roll number and class come from the selected child held in ParentDetails,
        // not from the dashboard response.
        user_name = parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStudent_name();
        roll_no = parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getRoll_no();
        classdiv_name = parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStd_div_name();

        student_name_tv.setText(user_name);
        class_name.setText(classdiv_name);
        rollno_name.setText(roll_no);


        // Rebuilds the same picture URL as the initial load below from the child's current
        // profile_pic, so a name changed by ProfilePicUploader is picked up.
        mMessageReceiver = new BroadcastReceiver() { // reloads the profile picture of the selected child
            @Override
            public void onReceive(Context context, Intent intent)
            {
                String path =SchoolHelper.backend_path+ getResources().getString(R.string.profilepic_path)+ parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getProfile_pic();
                // Spaces in the file name are encoded as %20 so that the URL stays valid; other
                // characters are used as they are.
                String new_pic_path = path.replace(" ","%20");
                Picasso.with(context).load(new_pic_path).placeholder(R.drawable.user).into(imageView_round);
            }
        };
        // The receiver is registered here and again in onResume, and onPause unregisters it.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));

        String path =SchoolHelper.backend_path+ getResources().getString(R.string.profilepic_path)+ parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getProfile_pic();
        String new_pic_path = path.replace(" ","%20");


        // Picasso shows the user placeholder until the image loads, and keeps it if loading fails.
        Picasso.with(getActivity()).load(new_pic_path).placeholder(R.drawable.user).into(imageView_round);

        // Tapping the picture starts the photo change flow: pick a source, crop, then upload.
        imageView_round.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });



    }

    /**
     * Draws the loaded ParentDashboardData: name, attendance status, a counting animation for the
     * four attendance bars and three counters, and the gallery slideshow; any missing or
     * non-numeric field throws and is shown as a toast.
     */
    private void initDashboard(){

        try {
            String p_student_name = parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStudent_name();

            // Shows only the text before the first space, e.g. "AB CD" becomes "AB"; a name with
            // no space is shown whole.
            if(p_student_name.indexOf(" ")!=-1)
                this.student_name.setText(p_student_name.substring(0,(p_student_name.indexOf(" "))));
            else
                student_name.setText(p_student_name);

            attendance_ll.setVisibility(View.VISIBLE);

            String total_days = parentDashboardData.getReportAttendanceBarData().getTotal_days();
            // Both branches leave the attendance card visible; a non-zero day count also resets
            // the four labels to "0%" before the animation starts.
            if (!total_days.equalsIgnoreCase("0")) {
                attendance_ll.setVisibility(View.VISIBLE);
                present_per.setText("0%");
                absent_per.setText("0%");
                late_per.setText("0%");
                halfday_per.setText("0%");

            } else {
                attendance_ll.setVisibility(View.VISIBLE);
            }

            final float scale = getResources().getDisplayMetrics().density;
            // 100dp in pixels through the display density; a label with this top margin sits at
            // the 0% position, e.g. density 2.0 gives 200 px.
            int margin_top = (int) (100 * scale);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) present_per.getLayoutParams();
            params.setMargins(0, margin_top, 0, 0);
            present_per.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) absent_per.getLayoutParams();
            params.setMargins(0, margin_top, 0, 0);
            absent_per.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) late_per.getLayoutParams();
            params.setMargins(0, margin_top, 0, 0);
            late_per.setLayoutParams(params2);

            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) halfday_per.getLayoutParams();
            params.setMargins(0, margin_top, 0, 0);
            halfday_per.setLayoutParams(params3);

            // Counters start from zero on each call, so the animation always counts up from 0 to
            // the new targets.
            p_counter = 0;
            a_counter = 0;
            l_counter = 0;
            hd_counter = 0;
            hw_counter = 0;
            remark_counter = 0;
            message_counter = 0;


            // Percentages arrive as decimal strings and are rounded half up, e.g. "72.5" becomes
            // 73 and "72.4" becomes 72.
            p_count = (int) Math.round(Double.parseDouble(parentDashboardData.getReportAttendanceBarData().getPresent()));
            a_count = (int) Math.round(Double.parseDouble(parentDashboardData.getReportAttendanceBarData().getAbsent()));
            late_count = (int) Math.round(Double.parseDouble(parentDashboardData.getReportAttendanceBarData().getLate()));
            hd_count = (int) Math.round(Double.parseDouble(parentDashboardData.getReportAttendanceBarData().getHalfday()));
            // Counts must be plain integer strings; an empty or decimal value makes parseInt throw
            // and ends initDashboard at the toast.
            hw_count = Integer.parseInt(parentDashboardData.getHwCount());
            remark_count = Integer.parseInt(parentDashboardData.getRemarksCount());
            message_count = Integer.parseInt(parentDashboardData.getMessageCount());

            SimpleDateFormat formatter = new SimpleDateFormat("LLL ''yy");

            month_name.setText(formatter.format(date) + " Trend");
            String att_status = parentDashboardData.getAttendanceStatus();

            // "null" is the marker string loadDashboardData stores when the response has no
            // attendance object for the day.
            if( ! att_status.equalsIgnoreCase("null") ){

                is_tv.setText("is");
                attendance_status.setText( att_status);
            }else{

                is_tv.setText("is");
                attendance_status.setText("NOT MARKED");
            }


            // Counters begin at 0 on screen so the animation below can count them up.
            hw_count_tv.setText(""+hw_counter);
            remark_count_tv.setText(""+remark_counter);
            message_count_tv.setText(""+message_counter);


            // Handler to animate attendance bars and counters
            final Handler handler = new Handler();
            // Each tick moves every unfinished value up by one and reposts itself after 10 ms, so
            // the longest target sets the length, e.g. a 100% bar takes about 101 ticks, roughly
            // one second.
            Runnable r = new Runnable() {
                @Override
                public void run() {

                    if (p_counter <= p_count) {
                        present_per.setText(p_counter + "%");
                        // A value's label moves up as it grows: with density 2.0 and a counter of
                        // 60, the top margin is (100 - 60) * 2.0 = 80 px.
                        int margin_top = (int) ((100 - p_counter) * scale);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) present_per.getLayoutParams();
                        params.setMargins(0, margin_top, 0, 0);
                        present_per.setLayoutParams(params);
                        p_counter++;
                    }

                    if (a_counter <= a_count) {
                        absent_per.setText(a_counter + "%");
                        int margin_top = (int) ((100 - a_counter) * scale);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) absent_per.getLayoutParams();
                        params.setMargins(0, margin_top, 0, 0);
                        absent_per.setLayoutParams(params);
                        a_counter++;
                    }

                    if (l_counter <= late_count) {
                        late_per.setText(l_counter + "%");
                        int margin_top = (int) ((100 - l_counter) * scale);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) late_per.getLayoutParams();
                        params.setMargins(0, margin_top, 0, 0);
                        late_per.setLayoutParams(params);
                        l_counter++;
                    }

                    if (hd_counter <= hd_count) {
                        halfday_per.setText(hd_counter + "%");
                        int margin_top = (int) ((100 - hd_counter) * scale);

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) halfday_per.getLayoutParams();
                        params.setMargins(0, margin_top, 0, 0);
                        halfday_per.setLayoutParams(params);
                        hd_counter++;
                    }

                    if (hw_counter <= hw_count) {
                        hw_count_tv.setText("" + hw_counter++);
                    }

                    if (remark_counter <= remark_count) {
                        remark_count_tv.setText("" + remark_counter++);
                    }

                    if (message_counter <= message_count) {
                        message_count_tv.setText("" + message_counter++);
                    }

                    // Stops only once every counter has passed its target; because the checks use
                    // <=, each final shown value equals the target before the counter moves one
                    // past it.
                    if (p_counter > p_count && a_counter > a_count && l_counter > late_count && hd_counter > hd_count && hw_counter > hw_count && remark_counter > remark_count && message_counter > message_count) {
                        handler.removeCallbacks(this);
                    } else {
                        handler.postDelayed(this, 10);
                    }

                }
            };
            // The first tick runs right away on the calling thread; later ticks come from the
            // Handler on the same looper.
            r.run();

            // Only the first gallery entry is shown: its title and each of its images become one
            // page of the flipper, fading in over 2.5 s and flipping every 10 s.
            if (parentDashboardData.getGalleryDatas().size() > 0) {

                Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                in.setDuration(2500);

                viewFlipper.setInAnimation(in);
                Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
                viewFlipper.setOutAnimation(out);
                viewFlipper.setAutoStart(true);
                viewFlipper.setFlipInterval(10000);

                gallery_ll.setVisibility(View.VISIBLE);

                gallery_name.setText(parentDashboardData.getGalleryDatas().get(0).getTitle());
                for(int i=0; i<parentDashboardData.getGalleryDatas().get(0).getImage_list().size(); i++){
                    ImageView image = new ImageView(getContext());
                    image.setScaleType(ImageView.ScaleType.FIT_XY);

                    DbHandler db = new DbHandler(getContext());
                    // Image names already had spaces encoded in loadDashboardData, so this replace
                    // only affects spaces in the backend path or gallery path.
                    String gallery_url = (db.getSchoolBackendPath() +getResources().getString(R.string.gallery_path)+ parentDashboardData.getGalleryDatas().get(0).getImage_list().get(i)).replace(" ", "%20");

                    UrlImageViewHelper.setUrlDrawable(image, gallery_url, R.drawable.loading_image);
                    viewFlipper.addView(image);
                }

                viewFlipper.startFlipping();
            } else {
                gallery_ll.setVisibility(View.GONE);
            }

        }catch(Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /*  ----------->> Loading ProfileCompletion Parent Data */

    private void loadProfileCompletionData(String profile_completion_results){
        // Parses the profile score response: the score sets the percent text and
        // profile_percentage, and each ProfileVM entry becomes one checklist row appended to
        // profiledata; a parse error is only printed.
        JSONObject result = null;
        try {
            result = new JSONObject(profile_completion_results);
            profileCompletionData = new ParentProfileCompletionData();
            // optInt gives 0 when ProfileScore is missing or not a number, so the bar and text
            // show 0%.
            profileCompletionData.setProfileScore(result.optInt("ProfileScore"));
            profile_percentage = result.optInt("ProfileScore");
            profile_percent.setText("  "+profile_percentage+"%");

            Log.e("Profile_score", " "+result);
                // ProfileVM is read as a string and parsed again, so it may arrive either as an
                // embedded array or as JSON text of one.
                JSONArray profileArray = new JSONArray(result.optString("ProfileVM"));
            for (int i = 0; i < profileArray.length(); i++) {
                profileCompletionData = new ParentProfileCompletionData();
                JSONObject profileObject = profileArray.getJSONObject(i);

                Log.e("Profile_parameter", " "+profileObject);

                profileCompletionData.setParameter(profileObject.getString("Parameter").toString());
                profileCompletionData.setParameterScore(profileObject.getString("ParameterScore"));
                // Rows are appended, so a second call adds its entries after those already in the
                // list.
                profiledata.add(profileCompletionData);
            }



        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /*   ----------- >> Loading Parent Dashboard Data     */

    private void loadDashboardData(String dashboard_data){

        // Parses the dashboard response into a new ParentDashboardData, refreshes the stored child
        // record and preferences, then draws it through initDashboard; any parse or draw error
        // resets the dashboard and shows the no-internet message.
        JSONObject result = null;
        try {
            result = new JSONObject(dashboard_data);
            childDataArrayList = new ArrayList<>();
            parentDashboardData = new ParentDashboardData();
            parentDashboardData.setHwCount(result.optString("HomeworkCount"));
            parentDashboardData.setRemarksCount(result.optString("RemarkCount"));
            // The message counter is taken from the PrincipalMessage field.
            parentDashboardData.setMessageCount(result.optString("PrincipalMessage"));

            // When Attendance is missing or JSON null, the marker "null" is stored so
            // initDashboard shows "NOT MARKED".
            if( ! result.isNull("Attendance") ){
                parentDashboardData.setAttendanceStatus(result.optJSONObject("Attendance").optString("Status") );
            }else{
                parentDashboardData.setAttendanceStatus("null");
            }

            // The raw Attendance value is kept in preferences for other screens to read.
            editor.putString("attendance_status", result.optString("Attendance"));
            editor.commit();

            ReportAttendanceBarData reportData = new ReportAttendanceBarData();
            // A single ReportAttendanceBarData is overwritten on each pass, so the last month in
            // the array is the one shown; an empty array leaves the data's attendance unset and
            // the later read in initDashboard fails.
            JSONArray reportAttendanceArray = result.getJSONArray("MonthlyAttendance");
            Log.e("MONTHLY ARRAY", " \n "+ reportAttendanceArray);
            for (int i = 0; i < reportAttendanceArray.length(); i++) {

                JSONObject reportAttendanceObject = reportAttendanceArray.getJSONObject(i);
                Log.e("MONTHLY OBJECT", " "+i+" \n  "+reportAttendanceObject);
                // getting last object of monthlyAttendance to display latest monthly report
                reportData.setTotal_days(reportAttendanceObject.optString("NoOfDays"));

                // A month with zero days gets all four percentages set to "0", so the bars have
                // numbers to parse.
                if (!(reportData.getTotal_days().equalsIgnoreCase("0"))) {

                    reportData.setPresent(reportAttendanceObject.optString("P_Percent"));
                    reportData.setAbsent(reportAttendanceObject.optString("A_Percent"));
                    reportData.setLate(reportAttendanceObject.optString("L_Percent"));
                    reportData.setHalfday(reportAttendanceObject.optString("HD_Percent"));

                } else {
                    reportData.setPresent("0");
                    reportData.setAbsent("0");
                    reportData.setLate("0");
                    reportData.setHalfday("0");
                }
                parentDashboardData.setReportAttendanceBarData(reportData);
            }

            // Each gallery entry keeps its title, date and list of image names; Gallery and each
            // Image array are required, and getJSONArray throws if either is missing.
            JSONArray galleryArray = result.getJSONArray("Gallery");
            ArrayList<GalleryData> galleryDataArrayList = new ArrayList<>();
            for(int i=0; i<galleryArray.length(); i++){

                GalleryData galleryData = new GalleryData();
                JSONObject galleryObject = galleryArray.getJSONObject(i);
                galleryData.setTitle(galleryObject.optString("Title"));
                galleryData.setDate(galleryObject.optString("Date"));

                JSONArray imageArray = galleryObject.getJSONArray("Image");
                ArrayList<String> image_list = new ArrayList<>();
                for(int j=0; j<imageArray.length(); j++) {
                    JSONObject imageObject = imageArray.getJSONObject(j);
                    // Encodes spaces in each image name so it can be appended directly to a URL.
                    String img = imageObject.optString("ImageName").replace(" ", "%20");
                    image_list.add(img);
                }

                galleryData.setImage_list(image_list);
                galleryDataArrayList.add(galleryData);
            }
            parentDashboardData.setGalleryDatas(galleryDataArrayList);
            // Each ChildVm entry is parsed into a new ChildData; the childData field is left
            // holding the last one.
            JSONArray dataArray = result.getJSONArray("ChildVm");

            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject dataobject = dataArray.getJSONObject(i);
                Log.e("CHILD OBJECTS", " " + i + "\n " + " " + dataobject);
                childData = new ChildData();
                childData.setStd_div_roll_id(dataobject.optString("StandardDivisionRollNoId"));
                childData.setStd_div_id(dataobject.optString("StandardDivId"));
                childData.setStd_id(dataobject.optString("StandardId"));
                // Class and division names are joined with one space into the single label shown
                // beside the class icon.
                childData.setStd_div_name(dataobject.optString("StandardName") + " " + dataobject.optString("DivisionName"));
                childData.setRoll_no(dataobject.optString("RollNo"));
                childData.setStudent_name(dataobject.optString("Name"));
                childData.setProfile_pic_path(dataobject.optString("ProfilePicPath"));
                childData.setProfile_pic(dataobject.optString("ProfilePic"));
                childData.setStudent_id(dataobject.optString("StudentId"));
                childData.setFather_name(dataobject.optString("FatherName"));
                childData.setMother_name(dataobject.optString("MotherName"));
                childData.setGender(dataobject.optString("Gender"));
                childData.setDob(dataobject.optString("DOB"));
                childData.setMobile_no(dataobject.optString("MobileNo"));

                // These keys are rewritten for every child, so after the loop they hold the last
                // child's values.
                editor.putString("first_name", dataobject.optString("FirstName"));
                editor.putString("parent_cell", dataobject.optString("MobileNo"));
                editor.putString("standardid", childData.getStd_id());
                editor.commit();

                childData.setBlood_group(dataobject.optString("BloodGroup"));
                // Each child needs an Add array; when it has several entries, the last one sets
                // the address fields.
                JSONArray Add = dataobject.getJSONArray("Add");
                Log.e("ADDRESS ARRAY", "\n "+ Add);
                for (int j = 0; j < Add.length(); j++) {

                    JSONObject addObject = Add.getJSONObject(j);
                    Log.e("ADDRESS DATA ", " " + j + " \n  " + addObject);
                    childData.setResidential_address(addObject.optString("ResidentialAddress"));
                    childData.setCity_name(addObject.optString("CityName"));
                    childData.setState_name(addObject.optString("StateName"));
                    childData.setCountry_name(addObject.optString("CountryName"));
                    childData.setNationality(addObject.optString("Nationality"));
                }

                childDataArrayList.add(childData);
            }

            // Only the last parsed child is written to the local database.
            dbHandler.updateChild(childData);
            initDashboard();

        } catch (JSONException e) {
            // A response that is empty or malformed, including the empty text returned after a
            // failed request, ends here and returns the dashboard to its placeholder state.
            resetDashboard();
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            resetDashboard();
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Empty state shown before data arrives and after a failed load: hides the attendance and
     * gallery cards and shows "NO" for the three counters.
     */
    private void resetDashboard(){
        try{
            month_name.setText("Month Attendance not available");
            attendance_ll.setVisibility(View.GONE);
            attendance_status.setText("");
            hw_count_tv.setText("NO");
            remark_count_tv.setText("NO");
            message_count_tv.setText("NO");
            gallery_ll.setVisibility(View.GONE);
        }catch(Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // disables activity menus
    private void disableActivityMenus(){

        // Hides the dashboard's toolbar items before another page opens, then broadcasts "reload"
        // for any receiver listening for it.
        try {
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_noti_badge.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);

            Intent intent = new Intent("reload");
            getContext().sendBroadcast(intent);
        }catch(Exception e){
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // runs background processes to loader dashboard data
    private class DashBoardLoader extends AsyncTask<String, Void, String> {

        /**
         * Progress dialog shown for the whole request; dismissing it cancels the task, which
         * matters only while the request is still running.
         */
        private SchoolStuffDialog dialog = new SchoolStuffDialog(getContext());
        public DashBoardLoader(){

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
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer buffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            String line = "";
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // Adds the date and the selected child's roll-number id as query parameters; the
                // values are appended without URL encoding.
                urls[0] = urls[0] + "?Date=" + urls[1] + "&stadDivRollNoId=" + parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStd_div_roll_id();
                SchoolStuff.log("testdate"," "+urls[0]);
                httpGet.setURI(new URI(urls[0]));
                HttpResponse response = client.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                // Lines of the body are joined with no separator, which leaves a single-line JSON
                // document unchanged.
                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                // Returning from finally means whatever was read, which may be empty, always
                // reaches onPostExecute, even when the request fails.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Parsing comes before showing the timetable and profile cards, so they appear only
            // after the dashboard has been drawn or reset.
            loadDashboardData(result);
            timetable_ll.setVisibility(View.VISIBLE);
            profile_cardview.setVisibility(View.VISIBLE);
            Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_middle_profile);

            profile_cardview.startAnimation(myAnim);
            progressBar.setVisibility(View.VISIBLE);
            // Animates the profile bar from 0 to the score stored at this moment over 3 s.
            ProgressAnimation pa = new ProgressAnimation(progressBar, 0.0f, profile_percentage);
            pa.setDuration(3000);
            progressBar.startAnimation(pa);

            // The adapter reads profiledata, which ProfileCompletion fills, so the checklist shows
            // the rows loaded by the time the list draws.
            Profile_info_list.setAdapter(new ProfileData(getActivity()));

        }
    }



    /*   PROFILE DATA ADAPTER FOR PARENT PROFILE COMPLETION CLASS */

    public class ProfileData extends BaseAdapter {
        /**
         * Checklist adapter for the profile dialog: one row per profiledata entry, with a complete
         * or incomplete badge, and each row opens the profile page.
         */
        Activity activity;
        public LayoutInflater layoutinflator = null;


        public ProfileData(FragmentActivity activity) {
            this.activity = activity;
            layoutinflator = LayoutInflater.from(this.activity);
        }

        @Override
        public int getCount() {
            return profiledata.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the data object; callers read rows through profiledata
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View row, ViewGroup parent) {

            // A new row is inflated on every call, so the recycled row passed in is not reused.
            row = layoutinflator.inflate(R.layout.custom_profile_data, null);

            TextView particular_data = (TextView) row.findViewById(R.id.particular_data);
            TextView particular_status = (TextView) row.findViewById(R.id.particular_status);
            particular_data.setText(profiledata.get(position).getParameter());
            // Only the exact string "1" counts as complete; any other score, including "0" or an
            // empty value, shows the incomplete badge.
            if(profiledata.get(position).getParameterScore().equals("1")){
                particular_status.setBackgroundResource(R.drawable.complete);
            }else{
                particular_status.setBackgroundResource(R.drawable.incomplete);
            }

            // Closes the dialog before swapping the pager to the profile page so the dialog does
            // not stay over the new page.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    profile_dialog.dismiss();
                    Helper.setPri_title("Profile");
                    disableActivityMenus();
                    adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Student_Profile(), "Profile");

                    Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.grow_middle);
                    viewPager.startAnimation(myAnim);
                    viewPager.setAdapter(adapter);
                }
            });

            return row;
        }
    }

    /*   PROGRESS BAR ANIMATION FOR PARENT PROFILE COMPLETION CLASS */

    public class ProgressAnimation extends Animation {
        /**
         * Animation that moves a ProgressBar linearly from one value to another over the
         * animation's duration.
         */
        private ProgressBar progressBar;
        private float from;
        private float  to;

        public ProgressAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear mix of the two ends, cut down to an int: going from 0 to 80, half way gives
            // 40, and the last frame gives 80.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);

        }

    }

    /*  HANDLES OPTIONS FOR CAPTURING IMAGE FROM CAMERA AND GALLERY   */

    private void selectImage() {
        // Menu items are matched by their text in the click handler, so editing a label here means
        // editing the matching comparison too.
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        TextView title = new TextView(getContext());
        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCustomTitle(title);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // On Android 6.0 and later the camera needs both CAMERA and
                // WRITE_EXTERNAL_STORAGE; if either is missing both are requested and the capture
                // starts from onRequestPermissionsResult.
                if (items[item].equals("Take Photo")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if ((getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) && (getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 0);
                        } else {
                            ActivityCompat.requestPermissions((Activity) getContext(),
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    CAMERA_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Picking from the library needs only READ_EXTERNAL_STORAGE; request code
                        // 1 routes the picked image to the gallery case of onActivityResult.
                        if (getContext().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else {
                            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    // handles camera, gallery and crop results
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles three results: code 0 is a camera thumbnail, code 1 a picked image, both sent on
        // to the cropper, and 203 the crop result, which is uploaded; errors are shown as toasts.
        super.onActivityResult(requestCode, resultCode, data);
        try {

            Exception exception;
            switch (requestCode) {
                case 0:
                    Activity activity = (Activity) getContext();
                    if (resultCode == activity.RESULT_OK) {
                        Uri selectedImage = data.getData();
                        // The camera result carries a small bitmap in the "data" extra; it is
                        // written as JPEG at quality 100 so the cropper can open it from a file.
                        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        // Named by the current time in milliseconds at the root of external
                        // storage, so each capture gets a new file name.
                        File destination = new File(Environment.getExternalStorageDirectory(),
                                System.currentTimeMillis() + ".jpg");

                        String path = destination.getPath();

                        FileOutputStream fo;
                        try {
                            destination.createNewFile();
                            fo = new FileOutputStream(destination);
                            fo.write(bytes.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Uri uri = Uri.fromFile(new File(path));
                        // The crop is fixed to a 1:1 square with guidelines off, so the profile
                        // picture is always square.
                        CropImage.activity(uri).setFixAspectRatio(true).setAspectRatio(1, 1).setBackgroundColor(R.color.colorPrimaryDark).setGuidelines(CropImageView.Guidelines.OFF).start((Activity) getContext());
                    }
                    break;

                case 1:
                    activity = (Activity) getContext();
                    if (resultCode == activity.RESULT_OK) {
                        Uri selectedImage = data.getData();
                        CropImage.activity(selectedImage).setFixAspectRatio(true).setAspectRatio(1, 1).setBackgroundColor(R.color.colorPrimaryDark).setGuidelines(CropImageView.Guidelines.OFF).start((Activity) getContext());
                    }
                    break;

                // Crop result: on success the cropped image is shown at once and its file path is
                // uploaded; with no network it throws so the catch shows the message.
                case 203:
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);

                    activity = (Activity) getContext();
                    if (resultCode == activity.RESULT_OK) {
                        fileUploader = new FileUploader(getContext());

                        Uri resultUri = result.getUri();

                        if (NetworkDetails.isNetworkAvailable(getContext())) {
                            imageView_round.setImageURI(resultUri);
                            imageView_round.setImageURI(resultUri);
                            // fileUploader is created just above and must exist before
                            // ProfilePicUploader runs, because doInBackground uses it.
                            String path = FileManager.getPath(getContext(), resultUri);
                            new ProfilePicUploader().execute(path);
                        } else {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        exception = result.getError();
                    }
                    break;
            }
        } catch (Exception e){

            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //set responses on giving permissions
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                // The camera path asked for two permissions, so both grant results must be granted
                // before capture starts.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 0);
                }
                break;
            case ATTACH_FILE_PERMISSION:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    // profile pic uploader
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {

        /**
         * The upload dialog cannot be cancelled by the user; dismissing it cancels the task, which
         * matters only while the task is running.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ProfilePicUploader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... file_path) {

            try {
                File file = new File(file_path[0]);

                // Uploads the file first; the flag on the uploader tells whether it worked, and
                // only then is the new name sent to the server.
                fileUploader.uploadProfilePic(file);

                if (fileUploader.flag) {

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_change_profile_pic));

                    // The body ties the student's registration id to the uploaded file's name,
                    // which becomes the child's new profile_pic.
                    JSONObject postData = new JSONObject();
                    postData.put("StudentRegId", parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStudent_id());
                    postData.put("Path", file.getName());

                    StringEntity se = new StringEntity(postData.toString());
                    httpPost.setEntity(se);
                    httpPost.addHeader("content-type", "application/json");
                    httpPost.setHeader("accept", "application/json");

                    HttpResponse response = httpClient.execute(httpPost);
                    BufferedReader rd = new BufferedReader(
                    new InputStreamReader(response.getEntity().getContent()));

                    String line = rd.readLine();
                    // Drops the first and last characters of the first response line, so a quoted
                    // reply "\"Success\"" becomes Success; a missing line throws and its message
                    // is returned instead.
                    String new_app_version_code = line.substring(1, line.length() - 1);

                    if( new_app_version_code.equals("Success") ){

                        // deleting old pic
                        String old_path = parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getProfile_pic();
                        // The old picture is removed only when it has a different name and is not
                        // the "null" marker, so a re-upload with the same name keeps the file.
                        if( !old_path.equalsIgnoreCase(file.getName()) && !old_path.equalsIgnoreCase("null") ){
                            fileUploader.deleteProfilePic( old_path );
                        }

                        // Updating the shared child record and the database lets the
                        // "reload_profile" receiver and later screens build the new picture URL.
                        parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).setProfile_pic(file.getName());
                        dbHandler.updateProfilePic(parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStudent_id(), file.getName());

                    }
                    return new_app_version_code;
                } else {

                    throw new Exception("Error in uploading profile picture");
                }
            } catch (Exception e) {

                // Returns the error message, which may be null; onPostExecute treats anything
                // other than "Success" as failure.
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // The success message is shown only for the exact reply "Success"; every other result
            // shows the no-internet message.
            if ("Success".equals(result)) {
                Toast.makeText(getContext(), "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), getString( R.string.no_working_internet_msg ), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Unregister errors, such as a receiver that is not registered, are ignored.
            getContext().unregisterReceiver(mMessageReceiver);
        }catch(Exception e){}
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registers again after each onPause, so picture reloads are received while the fragment
        // is active.
        getContext().registerReceiver(mMessageReceiver, new IntentFilter("reload_profile"));

    }

    /**
     * Fetches the profile score and checklist for the selected child without a dialog and passes
     * the text to loadProfileCompletionData.
     */
    private class ProfileCompletion extends AsyncTask<String,Void,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground( String... urls) {
            StringBuffer buffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            String line = "";
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The child is identified by its roll-number id, sent under the StudMapStdDivId
                // parameter.
                urls[0] = urls[0] + "?StudMapStdDivId=" + parentDetails.getChildDatas().get(parentDetails.getSelected_child_index()).getStd_div_roll_id();

                SchoolStuff.log("profile", "" +urls[0]);
                httpGet.setURI(new URI(urls[0]));
                Log.e("URl"," "+urls);
                HttpResponse response = client.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                while ((line = bufferedReader.readLine()) != null) {
                    buffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception e) {
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Empty text from a failed request fails to parse and leaves the score and checklist
            // as they were.
            loadProfileCompletionData(result);

        }
    }

    @Override
    public void onUpdateNeeded(final String updateUrl) {
        // Update prompt built from the update_dialog layout; touches outside do not close it, so
        // the user must pick one of its two buttons.
        App_update_dialog = new Dialog(getActivity());
        App_update_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        App_update_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        App_update_dialog.setCanceledOnTouchOutside(false);
        App_update_dialog.setContentView(R.layout.update_dialog);
        Button no_btn = (Button) App_update_dialog.findViewById(R.id.no_btn);
        Button yes_btn = (Button) App_update_dialog.findViewById(R.id.update_btn);

        no_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App_update_dialog.dismiss();
            }
        });

        yes_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the store URL but leaves the dialog open, so it is still shown if the user
                // comes back.
                redirectStore(updateUrl);

            }
        });
        App_update_dialog.show();

    }

    private void redirectStore(String updateUrl) {
        // ACTION_VIEW lets the system pick the app for the URL; NEW_TASK starts it in its own
        // task.
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
