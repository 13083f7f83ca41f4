package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.NotificationData;
import com.sellanex.gladiolus.dlogic.StatsData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.fcm.DeRegistrationIntentService;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.fragments.FragmentTimeTable;
import com.sellanex.gladiolus.fragments.Fragment_About_School_New;
import com.sellanex.gladiolus.fragments.Fragment_Feedback;
import com.sellanex.gladiolus.fragments.Fragment_ClassTeacher_MyClass;
import com.sellanex.gladiolus.fragments.Fragment_Class_Report;
import com.sellanex.gladiolus.fragments.Fragment_Class_Student_Report;
import com.sellanex.gladiolus.fragments.Fragment_Events;
import com.sellanex.gladiolus.fragments.Fragment_Exam_TimeTable;
import com.sellanex.gladiolus.fragments.Fragment_Gallery;
import com.sellanex.gladiolus.fragments.Fragment_Leave;
import com.sellanex.gladiolus.fragments.Fragment_MyClass;
import com.sellanex.gladiolus.fragments.Fragment_MyClass_Student_Teacher;
import com.sellanex.gladiolus.fragments.Fragment_NewGallery;
import com.sellanex.gladiolus.fragments.Fragment_New_Calendar;
import com.sellanex.gladiolus.fragments.Fragment_New_Change_Password;
import com.sellanex.gladiolus.fragments.Fragment_New_Holidays;
import com.sellanex.gladiolus.fragments.Fragment_New_MyReminders;
import com.sellanex.gladiolus.fragments.Fragment_Notications;
import com.sellanex.gladiolus.fragments.Fragment_Notices_Circulars;
import com.sellanex.gladiolus.fragments.Fragment_PTC_ClassTeacher_New;
import com.sellanex.gladiolus.fragments.Fragment_PTC_Message;
import com.sellanex.gladiolus.fragments.Fragment_PTC_ReceivedMsg;
import com.sellanex.gladiolus.fragments.Fragment_TeacherDashboard;
import com.sellanex.gladiolus.fragments.Fragment_Teacher_Nutrition;
import com.sellanex.gladiolus.fragments.Fragment_Teacher_Profile;
import com.sellanex.gladiolus.fragments.Fragment_Teacher_Profile_New;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.FileUploader;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.BadgeBackgroundSpan;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.sellanex.gladiolus.widgets.WidgetManager;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.Calendar;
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
 * Teacher home screen. Every section is shown by giving the single ViewPager a new one-fragment
 * adapter and toggling toolbar widgets by hand. Only the timetable reuses a shared adapter,
 * timeTableAdapter, with one page per day. Helper's primary title records which section is
 * showing, and the reload receiver branches on that text.
 */
public class MainActivityTeacher extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {



    /**
     * Selects the highlighted bottom item in refreshIcons: 1 for profile, 2 for notifications, 3
     * for home and 4 for gallery. 0, used by drawer and notification screens, highlights none. The
     * field is static, so it is shared by every instance of this activity.
     */
    public static int icon_no;
    public static String profile_pic;
    /**
     * Static, so it refers to the header text view of the most recently created instance.
     */
    public static TextView username_tv;
    String message_data;
    String type_data;
    NotificationData notificationData;
    private Button home_icon, attendance_icon, events_icon, remarks_icon, homework_icon, notification_icon, profile_icon, gallery_icon;
    private Button schoolstore_icon;
    private TextView attendance_tv, events_tv, home_tv, remarks_tv;
    private View view1, view2, view3, view4, view5;
    private ViewPager viewPager;
    private LinearLayout atten_ll, eve_ll, home_ll, hw_ll, rem_ll,footer_ll;
    private TabLayout tabLayout;
    private BroadcastReceiver mMessageReceiver;
    private TextView toolbar_title, toolbar_name, toolbar_refresh, toolbar_date, toolbar_msg, standard_txt,toolbar_down,toolbar_std,toolbar_done;
    private TextView event_badge, homework_badge, toolbar_edit, toolbar_filter;
    private View view_pipe, standard_pipe_view;
    private DbHandler dbHandler;
    private ViewPagerAdapter adapter;
    private MenuItem drawer_leave, drawer_notice, drawer_events;
    private Resources res;
    private int tab_index;
    private ViewPagerAdapter timeTableAdapter;
    private NavigationView navigationView;
    private Dialog dialog1;
    private ImageView send_btn,imageView_round;
    private FileUploader fileUploader;
    private String last_notice_date, last_event_date, last_leave_date,type,message;
    /**
     * Request codes for the permission prompts. onRequestPermissionsResult relaunches the camera
     * or the picker when they come back granted.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;
    /**
     * Set by displayStats when a badge is drawn. While true, opening that drawer section online
     * saves the newest date as seen and clears the badge.
     */
    private boolean update_last_event = false, update_last_notice = false, update_last_leave = false;
    /**
     * Time of the last accepted bottom-bar click, used to drop quick repeats.
     */
    private long mLastClickTime = 0,mLastClickTimeToolbar = 0;
    private ImageView imageView_schoollogo;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private Menu menu;

    /**
     * Builds the whole screen. Everything after setContentView sits in one try block, so the first
     * failure shows its message as a toast and skips all later setup. Examples are a launching
     * intent without extras or a class_teacher_count that is not an integer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_teacher);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_home_teacher));
            icon_no = 3;
            // Blanks every "last seen" date. With an empty date, displayStats counts every item
            // the server returns as new, so badges start from full counts on each launch.
            StatsData statsData = new StatsData();
            statsData.setLast_homework_date("");
            statsData.setLast_notice_date("");
            statsData.setLast_leave_date("");
            statsData.setLast_event_date("");
            statsData.setLast_ptc_date("");
            statsData.setLast_remark_date("");
            dbHandler = new DbHandler(getApplicationContext());
            dbHandler.updateStats(statsData);
            res = getResources();
            sPref = getSharedPreferences(res.getString(R.string.spref_name), 0);
            editor = sPref.edit();
            // Needs dbHandler and sPref set above. It fills the SchoolHelper paths that the
            // profile picture URL and the API calls below read.
            initializeSchoolPaths();
            Fabric.with(this, new Crashlytics());

            // Keyed by the stored teacher name, which is empty when no name is saved.
            Crashlytics.setUserIdentifier(sPref.getString("Teacher_Name",""));

            /*-----------------------notificationData-------------------*/
            type_data = getIntent().getStringExtra("type");

            //------------teacher----------------------------------//
            Typeface fontAwesomeFont = Typeface.createFromAsset(this.getAssets(),
                    "fontawesome-webfont.ttf");

            attendance_icon = (Button) findViewById(R.id.attendance_icon);
            events_icon = (Button) findViewById(R.id.events_icon);
            home_icon = (Button) findViewById(R.id.home_icon);
            remarks_icon = (Button) findViewById(R.id.remarks_icon);
            homework_icon = (Button) findViewById(R.id.homework_icon);
            profile_icon = (Button) findViewById(R.id.profile_icon);
            notification_icon = (Button) findViewById(R.id.notification_icon);
            home_icon = (Button) findViewById(R.id.home_icon);
            gallery_icon = (Button) findViewById(R.id.gallery_icon);
            schoolstore_icon = (Button) findViewById(R.id.schoolstore_icon);

            attendance_tv = (TextView) findViewById(R.id.attendance_tv);
            events_tv = (TextView) findViewById(R.id.events_tv);
            home_tv = (TextView) findViewById(R.id.home_tv);

            remarks_tv = (TextView) findViewById(R.id.remarks_tv);
            // Runs before view1..view5 are looked up, but it only touches the icon buttons found
            // above.
            startAnimation();
            view1 = (View) findViewById(R.id.view1);
            view2 = (View) findViewById(R.id.view2);
            view3 = (View) findViewById(R.id.view3);
            view4 = (View) findViewById(R.id.view4);
            view5 = (View) findViewById(R.id.view5);

            atten_ll = (LinearLayout) findViewById(R.id.atten_ll);
            eve_ll = (LinearLayout) findViewById(R.id.eve_ll);
            event_badge = (TextView) findViewById(R.id.event_badge);
            // INVISIBLE keeps the badge's space in the row, while homework_badge below is GONE and
            // takes no space.
            event_badge.setVisibility(View.INVISIBLE);
            homework_badge = (TextView) findViewById(R.id.homework_badge);
            homework_badge.setVisibility(View.GONE);
            home_ll = (LinearLayout) findViewById(R.id.home_ll);
            rem_ll = (LinearLayout) findViewById(R.id.rem_ll);
            hw_ll = (LinearLayout) findViewById(R.id.hw_ll);


            attendance_icon.setTypeface(fontAwesomeFont);
            events_icon.setTypeface(fontAwesomeFont);
            home_icon.setTypeface(fontAwesomeFont);
            remarks_icon.setTypeface(fontAwesomeFont);
            homework_icon.setTypeface(fontAwesomeFont);

            /*--------------------------------Toolbar-----------------------------------------*/
            initializeTeacher();

            // initializeTeacher above must run first, because the class-teacher count and image
            // path it loads are read further down.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar_std = (TextView) findViewById(R.id.toolbar_std);
            toolbar_down = (TextView) findViewById(R.id.toolbar_down_arrow);
            toolbar_done = (TextView) findViewById(R.id.toolbar_done);
            view_pipe= (View) findViewById(R.id.toolbar_pipe);
            send_btn= (ImageView) findViewById(R.id.send_btn);
            toolbar_edit= (TextView) findViewById(R.id.toolbar_edit);
            toolbar_filter= (TextView) findViewById(R.id.toolbar_filter);
            send_btn.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_name = (TextView) findViewById(R.id.toolbar_title_name);
            toolbar_refresh = (TextView) findViewById(R.id.toolbar_refresh);
            toolbar_refresh.setTypeface(fontAwesomeFont);
            toolbar_date = (TextView) findViewById(R.id.toolbar_date);
            toolbar_date.setTypeface(fontAwesomeFont);
            toolbar_date.setVisibility(View.GONE);

            toolbar_msg = (TextView) findViewById(R.id.toolbar_msg);
            toolbar_msg.setVisibility(View.GONE);
            // Cleared so that onResume does not rebuild the timetable until another screen sets
            // this flag.
            Helper.need_to_refresh = false;
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            tabLayout.setVisibility(View.GONE);

            // Index of today's tab. The matching tab is added selected.
            tab_index = DateUtility.getDayNo(new Date());
            // 1 marks the timetable as the screen showing, which onResume checks before refreshing
            // it.
            Helper.previous_tab_no = 1;
            String tab_array[] = res.getStringArray(R.array.tab_bar);
            for (int i = 0; i < tab_array.length; i++) {

                if (tab_index == i) {
                    tabLayout.addTab(tabLayout.newTab().setText(tab_array[i]), true);
                } else {
                    tabLayout.addTab(tabLayout.newTab().setText(tab_array[i]), false);
                }

            }

            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            viewPager = (ViewPager) findViewById(R.id.pager);
            timeTableAdapter = new ViewPagerAdapter(getSupportFragmentManager());

            // One page per tab_bar entry, built once and reused each time the timetable is shown.
            for (int i = 0; i < tab_array.length; i++) {

                timeTableAdapter.addFragment(FragmentTimeTable.newInstance(tab_array[i]), tab_array[i]);
            }


            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. So weekDay - 2 opens page 0 on
            // Monday and page 5 on Saturday. Sunday gives -1, which ViewPager clamps to the first
            // page. This timetable is then replaced by the reminders or home adapter below, and
            // possibly again by a notification screen.
            int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            setTimeTableFragment(weekDay - 2);


            // Keeps tabs and pages in step both ways. Swipes move the tab indicator, and tab taps,
            // including on the selected tab, move the pager.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }
            });

           /*----------Navigation Drawer---------*/
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();
            // Kept so displayStats can retitle these items with count badges.
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            drawer_leave = navigationView.getMenu().findItem(R.id.leave_app);
            drawer_notice = navigationView.getMenu().findItem(R.id.notice);
            drawer_events = navigationView.getMenu().findItem(R.id.events);
            navigationView.setNavigationItemSelectedListener(this);
            icon_no = 3;
            refreshIcons();


            // getExtras() is null when the launching intent has no extras, so the caller must send
            // at least one. Otherwise the failure lands in the outer catch.
            type =getIntent().getExtras().getString("type");
            message =getIntent().getExtras().getString("message");


      /*--------------------------------------Navigation Drawer stuff--------------------------------------------------------------------------*/

            View hView = navigationView.getHeaderView(0);
            imageView_schoollogo = (ImageView) hView.findViewById(R.id.imageView_schoollogo);
            // Tapping the header picture starts the change-photo flow. Errors become a toast.
            imageView_schoollogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        selectImage();
                    }catch (Exception e){
                        Toast.makeText(MainActivityTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            username_tv = (TextView) hView.findViewById(R.id.username_tv);
            Typeface fs = Typeface.createFromAsset(this.getAssets(), "OpenSans-Regular.ttf");
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;

                if (sPref.getString("Teacher_Name", "").equalsIgnoreCase("")) {
                    username_tv.setTypeface(fs, Typeface.BOLD);
                } else {
                    username_tv.setTypeface(fs, Typeface.BOLD);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            // Class-teacher-only entries are removed for teachers with no class.
            if (Teacher.getClass_teacher_count() == 0) {
                navigationView.getMenu().removeItem(R.id.leave_app);
                navigationView.getMenu().removeItem(R.id.my_class);
                navigationView.getMenu().removeItem(R.id.report);
            }

            // The URL is the backend path, then the profile picture folder string, then the stored
            // file name. Picasso shows the user placeholder while it loads.
            String school_logo_url = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Teacher.getImage_path();
            Picasso.with(getApplicationContext()).load(school_logo_url).placeholder(R.drawable.user).into(imageView_schoollogo);


            /*-------------------------REMINDERS---------------------------*/

            if(getIntent().getExtras().getString("reminder_flag",getResources().getString(R.string.bool_false)).equalsIgnoreCase(getResources().getString(R.string.bool_true))){
                // Reached when reminder_flag equals the bool_true string, compared ignoring case;
                // a missing flag counts as false. The screen opens straight on My Reminders with
                // no bottom item highlighted.
                Helper.setPri_title("My Reminders");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyReminders(), "My Reminders");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_msg.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);


                send_btn.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);


                icon_no = 0;
                refreshIcons();
            }else {
                // Default start screen: the dashboard.
                toolbar_refresh.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);
                Helper.setPri_title("Home");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_TeacherDashboard(), "Home");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_name.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);
                toolbar_msg.setVisibility(View.GONE);



                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);

            }



            // Other screens broadcast "reload" after changing Helper's primary title. The receiver
            // reruns refreshIcons, shows the report menu only for "Reports", hides it for "Subject
            // Reports", and reopens the timetable on today's page for "Timetable". These strings
            // must match the titles set elsewhere exactly, ignoring case.
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String pri_title = Helper.getPri_title();
                    refreshIcons();
                    if(pri_title.equalsIgnoreCase("Reports")){
                        enableOptionMenu();
                    }

                    if(pri_title.equalsIgnoreCase("Subject Reports")){
                        disableOptionMenu();
                    }
                    if(pri_title.equalsIgnoreCase("Timetable")){
                        int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
                        setTimeTableFragment(weekDay - 2);
                    }


                }
            };
            // Unregistered only by the Yes handlers of the exit and logout dialogs.
            registerReceiver(mMessageReceiver, new IntentFilter("reload"));

            if (getIntent().getExtras().getString("type") != null) {
                String schl_name = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE).getString("school_name", "");
                // Lowercased so the switch matches whatever case the sender used.
                type = type.toLowerCase();
                SchoolStuff.log("type", "" + type);
                String title;
                // Known types get a fixed title. Any other type is stored under the school name.
                switch (type) {
                    case "notice":
                        title = "Notice";
                        break;
                    case "emergency_notice":
                        title = "Urgent Notice";
                        break;
                    case "events":
                        title = "Event";
                        break;
                    case "exam_time_table":
                        title = "Exam Time Table";
                        break;
                    case "result":
                        title = "Result";
                        break;
                    case "ptconnect":
                        title = "PT Connect";
                        break;
                    case "assessment":
                        title = "Assessment";
                        break;
                    default:
                        title = schl_name;
                        break;
                }
                Log.e("Type_upd", " " + title);
                Log.e("Message_Upd", " " + message);
                dbHandler = new DbHandler(getApplicationContext());
                notificationData = new NotificationData();
                notificationData.setTitle(title);
                notificationData.setMessage(message);
                // Every launch that carries a type records one notification row, even for types
                // that open no special screen.
                dbHandler.addNotification(notificationData);
                // Only PT Connect, notice and event types change the screen; the other types stay
                // on the screen chosen above. These branches build the same screens as
                // Notification_PTConnect, Notification_Notice and Notification_Events.
                if (type.equalsIgnoreCase("Ptconnect") || type.equalsIgnoreCase("ptconnect")) {
                    // Teachers without a class get the message screen. Class teachers get the
                    // class-teacher PT Connect view.
                    if (Teacher.getClass_teacher_count() == 0) {
                        icon_no = 0;
                        refreshIcons();
                        Helper.setPri_title("PT Connect");
                        tabLayout.setVisibility(View.GONE);
                        adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                        viewPager.setAdapter(adapter);
                        toolbar_name.setVisibility(View.GONE);
                        toolbar_title.setVisibility(View.VISIBLE);
                        toolbar_date.setVisibility(View.GONE);
                        toolbar_refresh.setVisibility(View.GONE);
                        toolbar_down.setVisibility(View.INVISIBLE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.INVISIBLE);

                    } else {
                        icon_no = 0;
                        refreshIcons();
                        Helper.setPri_title("PT Connect");
                        tabLayout.setVisibility(View.GONE);
                        adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
                        viewPager.setAdapter(adapter);
                        toolbar_date.setVisibility(View.INVISIBLE);
                        toolbar_refresh.setVisibility(View.INVISIBLE);
                        toolbar_down.setVisibility(View.INVISIBLE);
                        view_pipe.setVisibility(View.GONE);
                        toolbar_edit.setVisibility(View.GONE);
                        toolbar_filter.setVisibility(View.GONE);
                        toolbar_std.setVisibility(View.INVISIBLE);
                    }
                } else if (type.equalsIgnoreCase("Notice")) {

                    icon_no = 0;
                    refreshIcons();
                    Helper.setPri_title("Notices / Circulars");
                    tabLayout.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    toolbar_date.setVisibility(View.GONE);
                    toolbar_refresh.setVisibility(View.GONE);
                    toolbar_down.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_std.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    toolbar_filter.setVisibility(View.INVISIBLE);

                } else if (type.equalsIgnoreCase("Event") || type.equalsIgnoreCase("events")) {
                    icon_no = 0;
                    refreshIcons();
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
                    tabLayout.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Events(), "Events");
                    viewPager.setAdapter(adapter);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    toolbar_msg.setVisibility(View.GONE);


                    view_pipe.setVisibility(View.INVISIBLE);
                    toolbar_down.setVisibility(View.GONE);
                    toolbar_std.setVisibility(View.GONE);
                    toolbar_date.setVisibility(View.INVISIBLE);

                    send_btn.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    toolbar_filter.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                }
            }


        } catch (Exception e) {
            // Any failure above ends setup here, and views not yet configured keep their layout
            // defaults.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Bottom-bar handler, chosen by the view's String tag: "Home", "Notifications", "Profile",
     * "Gallery" or "SchoolStore". A view without a tag throws here.
     */
    public void PriMenuClick(View view) {
        // Drops any click within 500 ms of the last accepted one. The 100 ms test is covered by
        // the 500 ms test.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 100){
            return;
        }else {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // 0 means the timetable is no longer showing, so onResume will not rebuild it.
        Helper.previous_tab_no = 0;
        toolbar_refresh.setVisibility(View.GONE);
        if (view.getTag().equals("Home")) {
            toolbar_refresh.setVisibility(View.GONE);
            icon_no = 3;
            refreshIcons();
            Helper.setPri_title("Home");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_TeacherDashboard(), "Home");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);


            toolbar_std.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_teacher_dashboard));



            // Reloads the header picture using the static profile_pic name rather than Teacher's
            // image path.
            String school_logo_url = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + profile_pic;
            Picasso.with(getApplicationContext()).load(school_logo_url).placeholder(R.drawable.user).into(imageView_schoollogo);

        }
        else if(view.getTag().equals("Notifications")) {
            icon_no = 2;
            refreshIcons();

            tabLayout.setVisibility(View.GONE);
            Helper.setPri_title("Notifications");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Notications(), "Notifications");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);

        }else if(view.getTag().equals("Profile")){

            icon_no = 1;
            refreshIcons();
            Helper.setPri_title("Profile");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Teacher_Profile_New(), "Profile");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);


        }else if(view.getTag().equals("Gallery")){
            icon_no = 4;
            refreshIcons();
            Helper.setPri_title("Gallery");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_NewGallery(), "Gallery");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
        }else if(view.getTag().equals("SchoolStore")){
            toolbar_refresh.setVisibility(View.GONE);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/")));

        }

        editor.commit();

    }

    /**
     * Runs when this activity, already open, receives a new intent. setIntent makes later
     * getIntent() calls see the new intent. There is no try block here, so an intent without
     * extras throws at getExtras().
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        type_data = getIntent().getExtras().getString("type");
        message_data=getIntent().getExtras().getString("message");
        String title;

        //------------------------NEW NOTIFICATION CODE-----------------------------------------//

        if (type_data != null) {
            String schl_name = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE).getString("school_name", "");
            type_data=type_data.toLowerCase();
            SchoolStuff.log("type",""+type);
            // Same title mapping as in onCreate.
            switch (type_data){
                case "notice":
                    title="Notice";
                    break;
                case "emergency_notice":
                    title="Urgent Notice";
                    break;
                case "events":
                    title="Event";
                    break;
                case "exam_time_table":
                    title="Exam Time Table";
                    break;
                case "result":
                    title="Result";
                    break;
                case "ptconnect":
                    title="PT Connect";
                    break;
                case "assessment":
                    title="Assessment";
                    break;
                default:
                    title=schl_name;
                    break;
            }
            Log.e("Type_NewIntentTchr"," "+title);
            Log.e("Message_NewIntentTchr"," "+message_data);
            dbHandler = new DbHandler(getApplicationContext());
            notificationData = new NotificationData();
            notificationData.setTitle(title);
            notificationData.setMessage(message_data);
            // Every typed intent adds a notification row before any screen change.
            dbHandler.addNotification(notificationData);
            if (type_data.equalsIgnoreCase("Ptconnect") || type_data.equalsIgnoreCase("ptconnect")) {
                Notification_PTConnect();

            } else if (type_data.equalsIgnoreCase("Notice")) {
                Notification_Notice();
            }
            else if (type_data.equalsIgnoreCase("Event") || type_data.equalsIgnoreCase("events")) {
                Notification_Events();

            }
        }

        //------------------------NEW NOTIFICATION CODE-----------------------------------------//
    }

    /**
     * Rebuilds the timetable on its current page only when the timetable is showing
     * (previous_tab_no is 1) and need_to_refresh has been set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Helper.previous_tab_no == 1) {

            if (Helper.need_to_refresh)
                setTimeTableFragment(viewPager.getCurrentItem());
        }
    }

    /**
     * Teachers with no class get the message screen; class teachers get the class-teacher view.
     */
    public void Notification_PTConnect() {

        if (Teacher.getClass_teacher_count() == 0) {
            icon_no = 0;
            refreshIcons();
            tabLayout.setVisibility(View.GONE);
            Helper.setPri_title("PT Connect");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
            viewPager.setAdapter(adapter);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_date.setVisibility(View.GONE);
            toolbar_refresh.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);

        } else {
            icon_no = 0;
            refreshIcons();
            tabLayout.setVisibility(View.GONE);
            Helper.setPri_title("PT Connect");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
            viewPager.setAdapter(adapter);
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_refresh.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);
        }
    }

    public void Notification_Notice() {
        icon_no = 0;
        refreshIcons();
        Helper.setPri_title("Notices / Circulars");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
        viewPager.setAdapter(adapter);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_date.setVisibility(View.GONE);
        toolbar_refresh.setVisibility(View.GONE);
        toolbar_down.setVisibility(View.GONE);
        view_pipe.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_filter.setVisibility(View.INVISIBLE);
    }

    public void Notification_Events() {
        icon_no = 0;
        refreshIcons();
        Helper.setPri_title("" + getResources().getString(R.string.toolbar_title_events));
        tabLayout.setVisibility(View.GONE);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Events(), "Events");
        viewPager.setAdapter(adapter);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_msg.setVisibility(View.GONE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.GONE);
        toolbar_date.setVisibility(View.INVISIBLE);
        send_btn.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_filter.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);
    }

    /**
     * Reattaches the shared day-by-day adapter and opens the given page. ViewPager clamps pages
     * out of range: below 0 to the first page, past the end to the last. refreshFragment reloads
     * only while the title set here equals the toolbar_title_timetable string.
     */
    public void setTimeTableFragment(int page) {
        toolbar_title.setText("Timetable");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_name.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        toolbar_date.setVisibility(View.INVISIBLE);
        toolbar_down.setVisibility(View.GONE);
        view_pipe.setVisibility(View.GONE);
        toolbar_std.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_filter.setVisibility(View.GONE);


        // Reattaching the same adapter restores the day pages after another section's adapter has
        // replaced it.
        viewPager.setAdapter(timeTableAdapter);
        timeTableAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(page);
    }

    /**
     * Back first closes an open drawer; otherwise it asks before finishing. The dialog is
     * cancelable, so tapping outside it keeps the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(" "+getResources().getString(R.string.app_name));
            builder.setIcon(R.drawable.exit);
            builder.setMessage("Are you sure want you to exit.").setCancelable(
                    true).setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            unregisterReceiver(mMessageReceiver);
                            finish();

                        }
                    }).setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            dialog.cancel();

                        }
                    });
            builder.create().show();
    }

    }

    /**
     * Drawer handler. Each pass first hides the report menu, clears the bottom highlight and
     * clears the timetable marker; the Timetable and Reports items set theirs back. The drawer
     * closes at the end for every item, logout included. Returning true lets NavigationView mark
     * the tapped item selected again after refreshIcons has unchecked it.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        toolbar_refresh.setVisibility(View.GONE);

        // The report menu is shown again only by the Reports item.
        disableOptionMenu();
        item.setChecked(true);
        // Handle navigation view item clicks here.
        icon_no = 0;
        Helper.previous_tab_no = 0;
        refreshIcons();

        int id = item.getItemId();

        if (id == R.id.timetable) {
            Helper.setPri_title("Timetable");

            toolbar_msg.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_refresh.setVisibility(View.GONE);

            Helper.previous_tab_no = 1;
            tab_index = DateUtility.getDayNo(new Date());

            setTimeTableFragment(tab_index);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_home_teacher));

        } else if (id == R.id.profile) {
            Helper.setPri_title("My Profile");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Teacher_Profile(), "My Profile");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_msg.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);

        } else if (id == R.id.my_class) {


            // More than one class opens a list to pick from; exactly one class opens that class
            // directly.
            if (Teacher.getClass_teacher_count() > 1) {
                Helper.setPri_title("My Class");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_ClassTeacher_MyClass(), "My Class");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_msg.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_date.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.GONE);


                send_btn.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);
            } else if (Teacher.getClass_teacher_count() == 1) {

                tabLayout.setVisibility(View.GONE);
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_msg.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down.setVisibility(View.GONE);
                toolbar_std.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.INVISIBLE);


                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_MyClass_Student_Teacher(), "My Class");
                // Helper's class label is "<std> <div>"; for example, std "5" and div "A" give "5
                // A". With a count of 1, getClassTeacherClassDatas() must hold at least one entry.
                Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
                Helper.setStd_Map_Div_Id(Teacher.getClassTeacherClassDatas().get(0).getStd_div_id());
                viewPager.setAdapter(adapter);
            } else if (Teacher.getClass_teacher_count() == 0) {
                Toast.makeText(this, "No class is assigned to you", Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.my_notes) {
            Helper.setPri_title("My Reminders");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_MyReminders(), "My Reminders");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
        } else if (id == R.id.leave_app) {
            Helper.setPri_title("Student Leaves");


            if (Teacher.getClass_teacher_count() > 1) {


                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_MyClass(), "My Class");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_msg.setVisibility(View.GONE);

                // Marks leaves as seen only when online and after displayStats has drawn a badge.
                // It saves the newest leave date and resets the title, which drops the badge.
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_leave) {
                        dbHandler = new DbHandler(getApplicationContext());
                        StatsData statsData = dbHandler.getStats();
                        statsData.setLast_leave_date(last_leave_date);
                        dbHandler.updateStats(statsData);
                        drawer_leave.setTitle("Student Leaves");
                    }
                }
            } else if (Teacher.getClass_teacher_count() == 1) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_leave) {
                        dbHandler = new DbHandler(getApplicationContext());
                        StatsData statsDataw = dbHandler.getStats();
                        statsDataw.setLast_leave_date(last_leave_date);
                        dbHandler.updateStats(statsDataw);
                        drawer_leave.setTitle("Student Leaves");
                    }
                }
                tabLayout.setVisibility(View.GONE);
                toolbar_msg.setVisibility(View.GONE);
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Leave(), "Student Leaves");
                viewPager.setAdapter(adapter);
                Helper.setMy_Class(Teacher.getClassTeacherClassDatas().get(0).getStd_name() + " " + Teacher.getClassTeacherClassDatas().get(0).getDiv_name());
            } else if (Teacher.getClass_teacher_count() == 0) {
                Toast.makeText(this, "No class is assigned to you", Toast.LENGTH_SHORT).show();

            }

        } else if (id == R.id.ptconnect) {
            Helper.setPri_title("PT Connect");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            // Teachers without a class see only their received messages.
            if (Teacher.getClass_teacher_count() == 0) {
                adapter.addFragment(new Fragment_PTC_ReceivedMsg(), "PT Connect");
            } else {
                adapter.addFragment(new Fragment_PTC_ClassTeacher_New(), "PT Connect");
            }
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);


        } else if (id == R.id.calendar) {
            Helper.setPri_title("Calendar");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Calendar(), "Calendar");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);


        } else if (id == R.id.events) {
            Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Events(), "Events");
            viewPager.setAdapter(adapter);
            // Marks events as seen in the same way as leaves.
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                if (update_last_event) {
                    dbHandler = new DbHandler(getApplicationContext());
                    StatsData statsData = dbHandler.getStats();
                    statsData.setLast_event_date(last_event_date);
                    dbHandler.updateStats(statsData);
                    drawer_events.setTitle("Events");
                }
            }

        } else if (id == R.id.holidays) {
            Helper.setPri_title("Holidays");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Holidays(), "Holidays");
            viewPager.setAdapter(adapter);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_date.setVisibility(View.INVISIBLE);
            toolbar_std.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.notice) {
            Helper.setPri_title("Notices / Circulars");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);
            // Marks notices as seen in the same way as leaves.
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                if (update_last_notice) {
                    dbHandler = new DbHandler(getApplicationContext());
                    StatsData statsData = dbHandler.getStats();
                    statsData.setLast_notice_date(last_notice_date);
                    dbHandler.updateStats(statsData);
                    drawer_notice.setTitle("Notices / Circulars");
                }
            }


        } else if (id == R.id.gallery) {
            Helper.setPri_title("Gallery");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Gallery(), "Gallery");
            viewPager.setAdapter(adapter);
            send_btn.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);
        } else if (id == R.id.syllabus) {
            Helper.setPri_title("Syllabus");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_MyClass(), "Syllabus");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);
        } else if (id == R.id.exam) {
            Helper.setPri_title("Exams");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Exam_TimeTable(), "Exam Timetable");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);

            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);

        } else if (id == R.id.report) {
            Helper.setPri_title("Reports");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Class_Report(), "Report");
            viewPager.setAdapter(adapter);
            toolbar_std.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            // Reports is the only drawer item that leaves the report menu visible.
            enableOptionMenu();
        } else if (id == R.id.nutrition) {
            Helper.setPri_title("Nutrition Report");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Teacher_Nutrition(), "Nutrition Report");
            viewPager.setAdapter(adapter);
            toolbar_msg.setVisibility(View.GONE);
        } else if (id == R.id.about) {
            Helper.setPri_title("About School");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_About_School_New(), "About School");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_msg.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            toolbar_std.setVisibility(View.INVISIBLE);
        } else if (id == R.id.change_password) {
            Helper.setPri_title("Change Password");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Change_Password(), "Change Password");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_msg.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);

            view_pipe.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.GONE);
            // Change Password is the only section that shows the done button.
            toolbar_done.setVisibility(View.VISIBLE);

            toolbar_std.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
        } else if (id == R.id.bugs) {
            Helper.setPri_title("Bugs / Suggestions");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Feedback(), "Bugs / Suggestions");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            // The feedback screen is the only one that shows the filter and send buttons.
            toolbar_filter.setVisibility(View.VISIBLE);
            send_btn.setVisibility(View.VISIBLE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_std.setVisibility(View.GONE);

            toolbar_date.setVisibility(View.GONE);
            toolbar_down.setVisibility(View.GONE);

            toolbar_done.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);


        } else if (id == R.id.logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Confirm Logout");
            builder.setIcon(R.drawable.logout);

            builder.setMessage("Are you sure you want to Logout?");
            toolbar_date.setVisibility(View.INVISIBLE);
            builder.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {

                            try {
                                SharedPreferences mPreferences = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
                                boolean sentToken = mPreferences.getBoolean("sentTokenToServer", false);


                                // Push deregistration is only attempted when a token was sent. If
                                // a token was sent and the device is offline, this throws before
                                // anything is cleared. The user then stays logged in and sees the
                                // no-internet toast.
                                if(sentToken)
                                {
                                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    }
                                    // Deregister this device from push notifications.

                                    Intent i = new Intent(getApplicationContext(), DeRegistrationIntentService.class);
                                    startService(i);
                                }

                                // These flags are read on the next start. Academic_year_id is
                                // removed outright rather than set.
                                editor.putString("folder_created", getResources().getString(R.string.bool_false));
                                editor.putString("isLogin", getResources().getString(R.string.bool_false));
                                editor.putString("logout",getResources().getString(R.string.bool_true));
                                editor.remove("Academic_year_id");
                                editor.commit();
                                unregisterReceiver(mMessageReceiver);
                                // Both name keys are removed because initializeTeacher reads
                                // "Teacher_Name" first and falls back to "teacher_name".
                                mPreferences.edit().remove("teacher_name").commit();
                                mPreferences.edit().remove("Teacher_Name").commit();
                                // Stored timetable rows and notifications are emptied, and the
                                // widget is redrawn to match.
                                dbHandler.deleteTimeTables();
                                dbHandler.clearNotification();
                                WidgetManager.updateWidget(getApplicationContext());
                                // The activity is finished before Login starts, so Back from Login
                                // does not come back here.
                                finish();
                                Intent i = new Intent(getApplicationContext(), Login.class);
                                startActivity(i);

                            }catch (Exception e){
                                Toast.makeText(MainActivityTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }


                        }
                    });

            builder.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            // Answering No returns to the dashboard with Home highlighted.
                            dialog.cancel();
                            toolbar_refresh.setVisibility(View.GONE);
                            icon_no = 3;
                            refreshIcons();
                            Helper.setPri_title("Home");
                            adapter = new ViewPagerAdapter(getSupportFragmentManager());
                            adapter.addFragment(new Fragment_TeacherDashboard(), "");
                            viewPager.setAdapter(adapter);
                            toolbar_name.setVisibility(View.VISIBLE);
                            toolbar_title.setVisibility(View.GONE);
                            toolbar_date.setGravity(Gravity.LEFT);
                            toolbar_date.setVisibility(View.INVISIBLE);

                            toolbar_msg.setVisibility(View.GONE);


                            toolbar_edit.setVisibility(View.GONE);
                            toolbar_filter.setVisibility(View.GONE);


                        }
                    });
            builder.show();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Closed even after logout, whose dialog was shown above.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Copies the saved login into Teacher's static fields. class_teacher_count must be stored as
     * an integer string; an empty or missing value makes parseInt throw NumberFormatException.
     */
    public void initializeTeacher() {
        Teacher.setTeacher_id(sPref.getString("teacher_id", ""));
        // Prefers "Teacher_Name" and falls back to "teacher_name" when it is empty.
        if (sPref.getString("Teacher_Name", "").equalsIgnoreCase("")) {
            Teacher.setTeacher_name(sPref.getString("teacher_name", ""));
        } else {
            Teacher.setTeacher_name(sPref.getString("Teacher_Name", ""));
        }
        Teacher.setUsername(sPref.getString("user_name", ""));
        Teacher.setEmail_id(sPref.getString("email_id", ""));
        Teacher.setImage_path(sPref.getString("image_path", ""));
        Teacher.setClass_teacher_count(Integer.parseInt(sPref.getString("class_teacher_count", "")));
    }

    public void updateInitializeTeacher(){

    }

    /**
     * Resets the shared chrome before a section shows. It hides the date and the report menu,
     * unchecks all drawer items and hides all five underline views. It then shows the underline
     * for icon_no in that item's color.
     */
    private void refreshIcons() {
        toolbar_date.setVisibility(View.GONE);
        disableOptionMenu();

        Menu menu = navigationView.getMenu();
        // This also unchecks the item onNavigationItemSelected has just checked.
        for (int i = 0; i < navigationView.getMenu().size(); i++)
            menu.getItem(i).setChecked(false);

        int def_color = getResources().getColor(R.color.pi_def_color);
        int selected_color = getResources().getColor(R.color.colorPrimaryDark);
        float disabled_icon_size = getResources().getDimension(R.dimen.disabled_icon_size);
        float enabled_icon_size = getResources().getDimension(R.dimen.enabled_icon_size);
        float disabled_text_size = getResources().getDimension(R.dimen.disabled_text_size);
        float enabled_text_size = getResources().getDimension(R.dimen.enabled_text_size);


        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);

        // Highlight the selected bottom navigation item
        switch (icon_no) {

            // Values outside 1 to 5 leave every underline hidden.
            case 1:
                attendance_tv.setTextColor(getResources().getColor(R.color.pi_attendance));
                attendance_icon.setTextColor(getResources().getColor(R.color.pi_attendance));
                view1.setVisibility(View.VISIBLE);
                view1.setBackgroundColor(getResources().getColor(R.color.pi_attendance));
                break;

            case 2:
                events_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                events_icon.setTextColor(getResources().getColor(R.color.colorPrimary));
                view2.setVisibility(View.VISIBLE);
                view2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                break;

            case 3:
                home_tv.setTextColor(getResources().getColor(R.color.pi_home));
                home_icon.setTextColor(getResources().getColor(R.color.pi_home));
                view3.setVisibility(View.VISIBLE);
                view3.setBackgroundColor(getResources().getColor(R.color.pi_home));
                break;

            case 4:
                remarks_tv.setTextColor(getResources().getColor(R.color.pi_events));
                remarks_icon.setTextColor(getResources().getColor(R.color.pi_events));
                view4.setVisibility(View.VISIBLE);
                view4.setBackgroundColor(getResources().getColor(R.color.pi_events));
                break;

            // Case 5 only shows its underline; it changes no text color.
            case 5:
                view5.setVisibility(View.VISIBLE);
                view5.setBackgroundColor(getResources().getColor(R.color.pi_remarks));
                break;
        }


    }

    /*----------------------------TIME TABLE---------------------------------*/
    private void loadTimeTable(String result) {

        // Replaces the stored timetable with the server's JSON object, which holds one array per
        // day name from tab_bar.
        try {
            JSONObject json_obj = new JSONObject(result);
            JSONArray json_arr;

            dbHandler = new DbHandler(this);
            // Old rows are deleted before any day is parsed. A missing day key throws partway
            // through, keeping the days already written and none after, and shows the no-internet
            // toast.
            dbHandler.deleteTimeTables();
            String days[] = getResources().getStringArray(R.array.tab_bar);
            // Reads every tab_bar name except the last one, so the last tab is never filled from
            // the server.
            for (int i = 0; i < days.length - 1; i++) {
                json_arr = json_obj.getJSONArray(days[i]);
                for (int j = 0; j < json_arr.length(); j++) {

                    TimeTableData timeTableData = new TimeTableData();
                    JSONObject obj = json_arr.getJSONObject(j);
                    timeTableData.setWeekdayName(days[i]);
                    timeTableData.setLecture_no(obj.optString("LectureNoId").toString());
                    timeTableData.setTeacherId(obj.optString("TeacherId").toString());
                    timeTableData.setStandardName(obj.optString("StandardName").toString());
                    timeTableData.setStandardDiv(obj.optString("DivisionName").toString());
                    timeTableData.setSubjectName(obj.optString("SubjectName").toString());
                    timeTableData.setStartTime(obj.optString("StartTime").toString());
                    timeTableData.setEndTime(obj.optString("EndTime").toString());
                    timeTableData.setStdDivId(obj.optString("StadDivId").toString());
                    timeTableData.setSubjectId(obj.optString("SubjectId").toString());


                    // A JSON null SubjectId comes back from optString as the text "null". Such a
                    // slot keeps its lecture number, times and subject name but loses its teacher,
                    // class and subject ids.
                    if (obj.optString("SubjectId").toString().equalsIgnoreCase("null")) {

                        timeTableData.setTeacherId("");
                        timeTableData.setStandardName("");
                        timeTableData.setStandardDiv("");
                        timeTableData.setStdDivId("");
                        timeTableData.setSubjectId("");
                    }


                    dbHandler.addTimeTable(timeTableData);
                }

            }

            // The widget is redrawn from the new rows before the pager reopens on today.
            WidgetManager.updateWidget(getApplicationContext());
            setTimeTableFragment(DateUtility.getDayNo(new Date()));
            GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_timetable), getResources().getString(R.string.eve_timetable_refreshed));
        } catch (JSONException e) {
            Toast.makeText(MainActivityTeacher.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(MainActivityTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    private void initializeTimeTable() {
        try {
            // The URL is the teacher API base, then the timetable path, then the action string.
            // The loader appends the teacher id.
            String address = SchoolHelper.teacher_api_path + getString(R.string.api_tch_timetable) + getString(R.string.account_get_teacher_time_table);
            TimeTableLoader timeTableLoader = new TimeTableLoader();
            timeTableLoader.execute(address, Teacher.getTeacher_id());
        } catch (Exception e) {
            Toast.makeText(MainActivityTeacher.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void refreshFragment() {
        // Reloads only while the timetable title is showing.
        if (toolbar_title.getText().toString().equals(getString(R.string.toolbar_title_timetable))) {
            initializeTimeTable();
        }
    }

    /*----------------------------TIME TABLE---------------------------------*/


    private void loadStats() {
        // When offline, this throws into the empty catch, so badges keep their current titles with
        // no message.
        try {
            String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_get_stats_url);
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The stored user name is sent as the UserName query value.
            String id = sPref.getString("user_name", "");
            StatsLoader statsLoader = new StatsLoader();
            statsLoader.execute(url, id);
        } catch (Exception e) {

        }
    }

    /**
     * Turns the stats JSON into count badges on three drawer items. The keys "NoticekDates",
     * "EventDates" and "LeaveDates" must all be present. A missing key or a malformed body lands
     * in the empty catch, and that includes the empty string a failed request returns. Every step
     * after the failing one is then skipped with no message.
     */
    private void displayStats(String result) {
        int notice = 0, event = 0, leaves = 0;


        try {
            JSONArray json_arr;
            JSONObject json_obj = new JSONObject(result);
            json_arr = json_obj.getJSONArray("NoticekDates");
            JSONArray json_arr_ev = json_obj.getJSONArray("EventDates");
            JSONArray json_arr_l = json_obj.getJSONArray("LeaveDates");

            // LeaveDates is an array of arrays, and only the first inner array is counted. An
            // empty outer array counts as zero leaves.
            if (json_arr_l.length() != 0) {
                json_arr_l = json_arr_l.getJSONArray(0);
            }

            DbHandler dbHandler = new DbHandler(getApplicationContext());
            StatsData statsData = dbHandler.getStats();
            // With no seen date, every entry counts as new. Otherwise shouldIncrement decides for
            // each entry by comparing the seen date with that entry's date.
            if (statsData.getLast_leave_date().equalsIgnoreCase("")) {
                leaves = json_arr_l.length();
            } else {
                for (int i = 0; i < json_arr_l.length(); i++) {
                    // Leave dates are read with getString, which throws if LeaveCreate is missing.
                    // Notice and event dates use optString, which yields "" instead.
                    if (DateUtility.shouldIncrement(statsData.getLast_leave_date(), json_arr_l.getJSONObject(i).getString("LeaveCreate").toString())) {
                        leaves++;
                    }
                }
            }
            if (json_arr_l.length() == 0) {
                last_leave_date = "";
            } else {
                // The last entry's date becomes the new seen marker. It is only written to the
                // database when the Student Leaves item is opened while online.
                last_leave_date = json_arr_l.getJSONObject(json_arr_l.length() - 1).getString("LeaveCreate").toString();

            }
            if (leaves != 0) {
                drawer_leave.setTitle("Student Leaves");
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
                String messa = drawer_leave.getTitle() + "     "
                        + leaves + " ";
                ssbuilder.append(messa);
                // Badge span worked example: a title of "Events" (6 chars) with a count of 3 gives
                // "Events" + 5 spaces + "3 ", which is 13 chars. Then i = 6 + 3 = 9, and the span
                // runs from 10 to 13, covering the last space, the "3" and the trailing space. If
                // the five-space spacer changes, the +3 and the i + 1 must change with it.
                int i = drawer_leave.getTitle().toString().length() + 3;
                int j = ssbuilder.length();

                // Draw the count as a badge after the title
                ssbuilder.setSpan(new BadgeBackgroundSpan(this), i + 1, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                drawer_leave.setTitle(ssbuilder);
                update_last_leave = true;
            }

            if (statsData.getLast_notice_date().equalsIgnoreCase("")) {
                notice = json_arr.length();
            } else {
                for (int i = 0; i < json_arr.length(); i++) {
                    if (DateUtility.shouldIncrement(statsData.getLast_notice_date(), json_arr.getJSONObject(i).getString("NoticeCreate").toString())) {
                        notice++;
                    }
                }
            }
            if (json_arr.length() == 0) {
                last_notice_date = "";
            } else {
                last_notice_date = json_arr.getJSONObject(json_arr.length() - 1).optString("NoticeCreate").toString();
            }
            if (notice != 0) {
                drawer_notice.setTitle("Notices / Circulars");
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
                String messa = drawer_notice.getTitle() + "     "
                        + notice + " ";
                ssbuilder.append(messa);
                // Same span arithmetic as the leave badge: it starts one character before the
                // count and ends at the trailing space.
                int i = drawer_notice.getTitle().toString().length() + 3;
                int j = ssbuilder.length();

                ssbuilder.setSpan(new BadgeBackgroundSpan(this), i + 1, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                drawer_notice.setTitle(ssbuilder);
                update_last_notice = true;
            }


            if (statsData.getLast_event_date().equalsIgnoreCase("")) {
                event = json_arr_ev.length();
            } else {
                for (int i = 0; i < json_arr_ev.length(); i++) {

                    if (DateUtility.shouldIncrement(statsData.getLast_event_date(), json_arr_ev.getJSONObject(i).optString("EventCreate").toString())) {
                        event++;
                    }
                }
            }
            if (json_arr_ev.length() == 0) {
                last_event_date = "";
            } else {
                last_event_date = json_arr_ev.getJSONObject(json_arr_ev.length() - 1).optString("EventCreate").toString();
            }
            if (event != 0) {
                drawer_events.setTitle("Events");
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
                String messa = drawer_events.getTitle() + "     "
                        + event + " ";
                ssbuilder.append(messa);
                // Same span arithmetic as the leave badge, applied to the Events title.
                int i = drawer_events.getTitle().toString().length() + 3;
                int j = ssbuilder.length();

                ssbuilder.setSpan(new BadgeBackgroundSpan(this), i + 1, j, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                drawer_events.setTitle(ssbuilder);
                update_last_event = true;
            }

        } catch (JSONException e) {
        }

    }

    /*-----------------------------STARTANIMATION------------------*/
    private void startAnimation() {


        // One Animation object is shared by all five buttons, so they rotate together.
        Animation rotate_in =
                AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_effect);


        attendance_icon.startAnimation(rotate_in);
        events_icon.startAnimation(rotate_in);
        home_icon.startAnimation(rotate_in);
        remarks_icon.startAnimation(rotate_in);
        homework_icon.startAnimation(rotate_in);


    }

    /*--------------------------------School Paths--------------------------------*/


    private void initializeSchoolPaths() {

        // Copies server paths from the database and school details from preferences into
        // SchoolHelper's static fields. This must run before any URL is built.
        SchoolHelper.backend_path = dbHandler.getSchoolBackendPath();
        SchoolHelper.teacher_api_path = dbHandler.getTeacherApiPath();
        SchoolHelper.parent_api_path = dbHandler.getParentApiPath();
        SchoolHelper.principal_api_path = dbHandler.getPrincipalApiPath();
        SchoolHelper.ftp_prefix = SchoolHelper.backend_path.replace("https://", "");

        SchoolHelper.school_logo = sPref.getString("school_logo", "");
        SchoolHelper.school_name = sPref.getString("school_name", "");
        SchoolHelper.principal_name = sPref.getString("principal_name", "");
        SchoolHelper.email_id = sPref.getString("emailid", "");
        SchoolHelper.phone_no = sPref.getString("phone_no", "");
        SchoolHelper.address = sPref.getString("address", "");
        SchoolHelper.website = sPref.getString("website", "");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The report items start hidden. The menu is kept so later calls can toggle them.
        getMenuInflater().inflate(R.menu.activity_main_teacher_context_menu,menu);
        this.menu = menu;
        disableOptionMenu();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        switch(id)
        {
            // R.id.my_class is also a drawer id, but drawer taps go to onNavigationItemSelected.
            // Here it opens the class-wise report.
            case R.id.my_class : {
                Helper.setPri_title("Reports");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Class_Report(), "Reports");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                enableOptionMenu();
                break;
            }
            case R.id.students : {
                Helper.setPri_title("Reports");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Class_Student_Report(), "Reports");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                enableOptionMenu();
                break;
            }


        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * menu is null until onCreateOptionsMenu has run, and refreshIcons can be called from onCreate
     * before that.
     */
    private void disableOptionMenu()
    {
        if (menu != null)
        {
            menu.findItem(R.id.students).setVisible(false);
            menu.findItem(R.id.my_class).setVisible(false);
        }
    }

    private void enableOptionMenu()
    {
        if (menu != null)
        {
            menu.findItem(R.id.students).setVisible(true);
            menu.findItem(R.id.my_class).setVisible(true);
        }
    }

    /**
     * Request code 0 is the camera and 1 is the gallery. Choices are matched by their label text,
     * so renaming an item means updating these checks.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};
        TextView title = new TextView(MainActivityTeacher.this);
        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCustomTitle(title);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Below Android 6.0 permissions are granted at install, so the intent starts
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The camera path also needs write storage, because onActivityResult saves
                        // the captured bitmap to external storage.
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 0);
                        } else {
                            ActivityCompat.requestPermissions(MainActivityTeacher.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    CAMERA_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    }

                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(
                                    intent, 1);
                        } else {
                            ActivityCompat.requestPermissions(MainActivityTeacher.this,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    ATTACH_FILE_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(
                                intent, 1);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    /**
     * Handles the camera (0), gallery (1) and cropper (203) results. The first two feed the
     * cropper, and the cropper's result starts the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: the ACTION_IMAGE_CAPTURE intent carries no EXTRA_OUTPUT, so only a
            // small bitmap arrives in the "data" extra. It is written as JPEG at quality 100 to
            // the external storage root as <millis>.jpg, then opened in the cropper fixed at 1:1.
            // A write failure is only printed, and cropping is still started on that path.
            case 0:
                try {
                    Bitmap bm;
                    if (resultCode == RESULT_OK) {
                        Uri selectedImage = data.getData();
                        bm = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                        File destination = new File(Environment.getExternalStorageDirectory(),
                                System.currentTimeMillis() + ".jpg");

                        FileOutputStream fo;
                        String image_path = destination.getPath();
                        try {
                            destination.createNewFile();
                            fo = new FileOutputStream(destination);
                            fo.write(byteArrayOutputStream.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        CropImage.activity(Uri.fromFile(new File(image_path)))
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setActivityTitle(new File(image_path).getName())
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start(this);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;


            // Gallery result: the picked content URI is cropped directly. getPathForO only
            // supplies the file name used as the cropper's title.
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri selectedImageUri = data.getData();
                        CropImage.activity(selectedImageUri)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setActivityTitle(new File(FileManager.getPathForO(getApplicationContext(), selectedImageUri)).getName())
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start(this);

                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            // 203 is the cropper's own request code, and its result carries the cropped file's
            // URI. Uploading needs a network; when offline, the no-internet message is shown as a
            // toast.
            case 203:
                CropImage.ActivityResult result;
                try {
                    result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        // fileUploader must be set before ProfilePicUploader runs, because
                        // doInBackground uses it.
                        fileUploader = new FileUploader(this);
                        Uri resultUri = result.getUri();
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        String getPath = FileManager.getPathForO(MainActivityTeacher.this, resultUri);

                        ProfilePicUploader profilePicUploader = new ProfilePicUploader();
                        profilePicUploader.execute(getPath);

                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                break;

        }
    }


    /**
     * Relaunches the action the user tried once permission is granted. A denial does nothing. The
     * camera case needs both camera and storage permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {


            case CAMERA_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 0);
                }
                break;
            }
            case ATTACH_FILE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(
                            intent, 1);
                }
                break;
            }
        }
    }

    /**
     * GET <url>?UserName=<name>, with the body lines joined and no separators between them.
     * Because the return sits in finally, any error yields whatever was read so far, possibly "".
     * displayStats then drops that silently.
     */
    private class StatsLoader extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            BufferedReader bufferedReader = null;
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The user name is appended without encoding, so it must already be URL-safe; a
                // space, for example, makes the URI constructor throw.
                strings[0] = strings[0] + "?UserName=" + strings[1];
                SchoolStuff.log("stats", "" + strings[0]);
                URI uri = new URI(strings[0]);
                httpGet.setURI(uri);
                HttpResponse httpResponse = httpclient.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }

                bufferedReader.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return sb.toString();
            }

        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);
            displayStats(data);

        }
    }

    /**
     * Shows a progress dialog while loading; dismissing it cancels the task. A cancelled AsyncTask
     * skips onPostExecute, so loadTimeTable does not run. An empty or malformed body reaches
     * loadTimeTable and becomes the no-internet toast.
     */
    private class TimeTableLoader extends AsyncTask<String, Void, String> {
        final Dialog dialog = new SchoolStuffDialog(MainActivityTeacher.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TimeTableLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            BufferedReader bufferedReader = null;
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The query is ?tchrId=<teacher id>, appended without encoding.
                strings[0] = strings[0] + "?" + "tchrId" + "=" + strings[1];
                SchoolStuff.log("tt", "" + strings[0]);
                URI uri = new URI(strings[0]);
                httpGet.setURI(uri);
                HttpResponse httpResponse = httpclient.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                Toast.makeText(getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                bufferedReader.close();

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            } finally {
                return sb.toString();
            }

        }

        @Override
        protected void onPostExecute(final String data) {
            super.onPostExecute(data);
            dialog.dismiss();
            loadTimeTable(data);


        }
    }

    /**
     * Uploads the cropped file through fileUploader, then posts its file name as the teacher's new
     * picture. The dialog cannot be closed by Back or an outside tap, and any dismissal cancels
     * the task.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(MainActivityTeacher.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setCancelable(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ProfilePicUploader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                File destination = new File(strings[0]);
                fileUploader.uploadProfilePic(destination);
                // A false flag means the file upload failed. The post is skipped and the message
                // is returned.
                if (!fileUploader.flag) {
                    throw new Exception("Error in uploading profile picture");
                }
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_account) + getResources().getString(R.string.account_change_profile_pic));
                JSONObject object = new JSONObject();
                // The teacher id is sent under both keys. Path holds only the file name, not the
                // full local path.
                object.put("TeacherId", Teacher.getTeacher_id());
                object.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                object.put("Path", destination.getName());
                StringEntity stringEntity = new StringEntity(object.toString());
                httpPost.setEntity(stringEntity);
                httpPost.addHeader("content-type", "application/json");
                httpPost.setHeader("accept", "application/json");

                HttpResponse response = httpclient.execute(httpPost);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = bufferedReader.readLine();
                // The response is a quoted string
                String status = line.substring(1, line.length() - 1);

                // The first reply line, with its surrounding quotes, becomes Success without them.
                // A reply shorter than two characters, or an empty body, throws here and is caught
                // below.
                if (status.equals("Success")) {
                    dialog.dismiss();
                    String old_image_path = Teacher.getImage_path();
                    // The old picture is deleted on the server only if it differs from the new
                    // name and is not the text "null".
                    if (!old_image_path.equalsIgnoreCase(destination.getName()) && !old_image_path.equalsIgnoreCase("null")) {
                        fileUploader.deleteProfilePic(old_image_path);
                    }
                    //---------------------------------New profile picture path----------------------------------//
                    Teacher.setImage_path(destination.getName());
                    // Saved so that initializeTeacher restores the new name on the next start. The
                    // "reload_profile" broadcast tells listening screens to reload the picture.
                    editor.putString("image_path", destination.getName()).commit();
                    Intent broadcastIntent = new Intent("reload_profile");
                    getApplicationContext().sendBroadcast(broadcastIntent);
                    // Toasts need the main thread, while doInBackground runs on a worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivityTeacher.this, "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivityTeacher.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                return status;
            } catch (Exception e) {
                dialog.dismiss();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

}
