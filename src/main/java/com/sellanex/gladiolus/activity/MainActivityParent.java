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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.GPSUtil.GpsDialog;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.SelectChildAdapter;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.NotificationData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.StatsData;
import com.sellanex.gladiolus.fcm.DeRegistrationIntentService;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.fragments.FragmentTimeTable;
import com.sellanex.gladiolus.fragments.Fragment_About_School;
import com.sellanex.gladiolus.fragments.Fragment_Calendar;
import com.sellanex.gladiolus.fragments.Fragment_Change_Password;
import com.sellanex.gladiolus.fragments.Fragment_Events;
import com.sellanex.gladiolus.fragments.Fragment_Exam_Results;
import com.sellanex.gladiolus.fragments.Fragment_Feedback;
import com.sellanex.gladiolus.fragments.Fragment_Gallery;
import com.sellanex.gladiolus.fragments.Fragment_Holidays;
import com.sellanex.gladiolus.fragments.Fragment_LeaveApplication;
import com.sellanex.gladiolus.fragments.Fragment_MyHomework;
import com.sellanex.gladiolus.fragments.Fragment_MyRemarks;
import com.sellanex.gladiolus.fragments.Fragment_MyReport;
import com.sellanex.gladiolus.fragments.Fragment_My_Attendance;
import com.sellanex.gladiolus.fragments.Fragment_My_Reminders;
import com.sellanex.gladiolus.fragments.Fragment_My_Subjects;
import com.sellanex.gladiolus.fragments.Fragment_New_MyAttendance;
import com.sellanex.gladiolus.fragments.Fragment_New_MyHomework;
import com.sellanex.gladiolus.fragments.Fragment_New_MyRemarks;
import com.sellanex.gladiolus.fragments.Fragment_Notice;
import com.sellanex.gladiolus.fragments.Fragment_Notices_Circulars;
import com.sellanex.gladiolus.fragments.Fragment_PTC_Message;
import com.sellanex.gladiolus.fragments.Fragment_PTC_ReceivedMsg;
import com.sellanex.gladiolus.fragments.Fragment_ParentDashboard;
import com.sellanex.gladiolus.fragments.Fragment_Student_Profile;
import com.sellanex.gladiolus.fragments.Fragment_Student_Profile_New;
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
import org.json.JSONObject;

/**
 * Main screen for a parent user. It combines a bottom bar, a navigation drawer and one ViewPager
 * whose adapter is replaced for each screen. It counts new items per child from a stats request
 * and keeps last-seen dates per child in the database. It also handles notification intents, child
 * switching, logout and profile picture upload.
 */
public class MainActivityParent extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    private DbHandler dbHandler;

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;
    private final int WRITE_REQUEST_CODE = 3;

    private ImageView imageView_round;
    private TextView username_tv;
    private TextView child_count_tv;
    private TextView arrow_down;

    private Button leave_icon;
    private Button events_icon;
    private Button home_icon;
    private Button remarks_icon;
    private Button homework_icon;

    private LinearLayout atten_ll;
    private LinearLayout eve_ll;
    private LinearLayout footer_ll;
    private LinearLayout home_ll;
    private LinearLayout hw_ll;
    private LinearLayout rem_ll;

    private TextView toolbar_title;
    private TextView toolbar_date;
    private TextView toolbar_down_arrow;
    private TextView toolbar_stnd;
    private TextView toolbar_edit;
    private TextView toolbar_filter;
    private TextView toolbar_refresh;
    private TextView toolbar_notification;
    private TextView toolbar_signout;
    private View view_pipe;
    private TextView toolbar_name;
    private TextView toolbar_done;
    private TextView leave_tv;
    private TextView events_tv;
    private TextView home_tv;
    private TextView remarks_tv;
    private TextView homework_tv;

    private TextView notification_badge;
    private TextView ptc_badge;
    private TextView remark_badge;
    private TextView homework_badge;

    ImageView send_btn;

    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;

    private Resources res;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private ViewPagerAdapter adapter;

    /**
     * Static, so its value is shared by every instance of this activity. refreshIcons reads it to
     * pick the highlighted icon.
     */
    public static int icon_no;

    private ViewPagerAdapter timeTableAdapter;

    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    private FileUploader fileUploader;

    private BroadcastReceiver mMessageReceiver;

    private NavigationView navigationView;

    private MenuItem drawer_notice;
    private MenuItem drawer_events;

    boolean mShowingBack = false;

    /**
     * Each flag is true once a stats load found new items in its category, and opening that
     * category then stores the matching pending date. Only resetStats clears them.
     */
    private boolean update_last_event = false;
    private boolean update_last_notice = false;
    private boolean update_last_homework = false;
    private boolean update_last_remark = false;
    private boolean update_last_ptc = false;

    /**
     * Newest date per category from the last stats load. It stays pending until the matching
     * screen is opened, and is blank when the server sent no entries.
     */
    private String last_event_date;
    private String last_notice_date;
    private String last_hw_date;
    private String last_remark_date;
    private String last_ptc_date;

    /**
     * Separate timestamps, so the bottom-bar debounce and the toolbar refresh debounce do not
     * block each other.
     */
    private long mLastClickTime = 0;
    private long mLastClickTimeToolbar = 0;

    /**
     * type and message come from the launching intent. type_data and message_data are replaced on
     * each onNewIntent.
     */
    String type, type_data, message_data,message;
    NotificationData notificationData;
    GpsDialog gpsDialog;
    SeekBar seekBar;
    Bundle bundle = new Bundle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_parent);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_home_parent));

            dbHandler = new DbHandler(getApplicationContext());
            res = getResources();
            sPref = getSharedPreferences(res.getString(R.string.spref_name), 0);
            editor = sPref.edit();

            ///Load School Paths
            initializeSchoolPaths();

            // initializeSchoolPaths, just above, and this call both read sPref and the database,
            // so they must run after those handles exist. The child list loaded here is used by
            // the loop below and by every index lookup in this class. The profile picture URL
            // further down also depends on backend_path being set.
            initializeParent();
            type_data = getIntent().getStringExtra("type");

            // Every creation blanks the stored last-seen dates for all children. The first stats
            // load after launch therefore counts every returned entry as new.
            for(int c=0; c<ParentDetails.getChildDatas().size(); c++)
            {
                StatsData statsData = new StatsData();
                statsData.setLast_homework_date("");
                statsData.setLast_notice_date("");
                statsData.setLast_leave_date("");
                statsData.setLast_event_date("");
                statsData.setLast_ptc_date("");
                statsData.setLast_remark_date("");
                statsData.setStd_div_roll_id(ParentDetails.getChildDatas().get(c).getStd_div_roll_id());

                dbHandler.updateStatsForStudent(statsData);
            }

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_date = (TextView) findViewById(R.id.toolbar_date);
            toolbar_date.setVisibility(View.GONE);

            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            toolbar_down_arrow = (TextView) findViewById(R.id.toolbar_down_arrow);
            toolbar_stnd = (TextView) findViewById(R.id.toolbar_std);
            toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
            view_pipe = findViewById(R.id.toolbar_pipe);
            toolbar_filter = (TextView) findViewById(R.id.toolbar_filter);
            toolbar_refresh = (TextView) findViewById(R.id.toolbar_refresh);
            toolbar_notification = (TextView) findViewById(R.id.toolbar_notification);
            toolbar_notification.setTypeface(font);
            toolbar_notification.setVisibility(View.VISIBLE);
            toolbar_refresh.setTypeface(font);
            toolbar_signout = (TextView) findViewById(R.id.toolbar_logout);
            toolbar_name = (TextView) findViewById(R.id.toolbar_title_name);
            send_btn = (ImageView)findViewById(R.id.send_btn);
            toolbar_done= (TextView)findViewById(R.id.toolbar_done);

            notification_badge = (TextView) findViewById(R.id.notification_badge);
            notification_badge.setVisibility(View.GONE);

            toolbar_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on refresh within one second of the last accepted tap are ignored, so
                    // repeated taps do not queue several stats requests. Taps at 0, 400 and 1200
                    // ms refresh twice.
                    if (SystemClock.elapsedRealtime() - mLastClickTimeToolbar < 1000) {
                        return;
                    }

                    mLastClickTimeToolbar = SystemClock.elapsedRealtime();

                    refreshFragment();
                }
            });

            toolbar_notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), Notification_list_view.class);
                    startActivity(i);
                }
            });

            //Tablayout code
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            // One tab is created per entry of tab_bar. The tab whose index equals
            // DateUtility.getDayNo for today starts selected.
            String[] str = res.getStringArray(R.array.tab_bar);
            Date date = new Date();
            int curr_day_no = DateUtility.getDayNo(date);

            for (int i = 0; i < str.length; i++) {
                if (curr_day_no == i)
                    tabLayout.addTab(tabLayout.newTab().setText(str[i]), true);
                else
                    tabLayout.addTab(tabLayout.newTab().setText(str[i]), false);
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            //Viewpager code
            viewPager = (ViewPager) findViewById(R.id.pager);

            timeTableAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            // The timetable adapter holds one page per tab, in the same order as the tabs, so a
            // tab position is also a page index.
            for (int i = 0; i < str.length; i++) {
                timeTableAdapter.addFragment(FragmentTimeTable.newInstance(str[i]), str[i]);
            }

            // The timetable is installed first so the pager has an adapter before anything else.
            // The branch further down then replaces it with either the dashboard or the reminders.
            setTimeTableFragment();

            // The page listener moves the tab indicator when the user swipes. The tab listener
            // below moves the pager when a tab is tapped.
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

                }
            });

            //Navigation Drawer
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            toggle.syncState();

            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);

            leave_icon = (Button) findViewById(R.id.attendance_icon);
            leave_icon.setText(getString(R.string.fa_user));
            // PriMenuClick picks the screen from this tag. This button is relabelled to Profile in
            // code.
            leave_icon.setTag("Profile");
            events_icon = (Button) findViewById(R.id.events_icon);
            home_icon = (Button) findViewById(R.id.home_icon);
            remarks_icon = (Button) findViewById(R.id.remarks_icon);
            homework_icon = (Button) findViewById(R.id.homework_icon);

            ptc_badge = (TextView) findViewById(R.id.event_badge);
            ptc_badge.setVisibility(View.INVISIBLE);
            remark_badge = (TextView) findViewById(R.id.remark_badge);
            remark_badge.setVisibility(View.INVISIBLE);
            homework_badge = (TextView) findViewById(R.id.homework_badge);
            homework_badge.setVisibility(View.INVISIBLE);

            leave_tv = (TextView) findViewById(R.id.attendance_tv);
            leave_tv.setText("Profile");
            events_tv = (TextView) findViewById(R.id.events_tv);
            home_tv = (TextView) findViewById(R.id.home_tv);
            remarks_tv = (TextView) findViewById(R.id.remarks_tv);
            homework_tv = (TextView) findViewById(R.id.homework_tv);

            // This must run after the five bottom buttons are looked up.
            startAnimation();

            view1 = (View) findViewById(R.id.view1);
            view2 = (View) findViewById(R.id.view2);
            view3 = (View) findViewById(R.id.view3);
            view4 = (View) findViewById(R.id.view4);
            view5 = (View) findViewById(R.id.view5);

            leave_icon.setTypeface(font);
            events_icon.setTypeface(font);
            home_icon.setTypeface(font);
            remarks_icon.setTypeface(font);
            homework_icon.setTypeface(font);

            // icon_no values: 1 Profile, 2 PT Connect, 3 Home, 4 Remarks, 5 Homework. Any other
            // value, such as 0, highlights no bottom icon.
            icon_no = 3;
            refreshIcons();

            // The launching intent must carry extras. Without them getExtras() returns null, and
            // the NullPointerException lands in the catch at the end. The rest of the setup,
            // including the receiver registration, is then skipped.
            this.type = getIntent().getExtras().getString("type");
            message = getIntent().getExtras().getString("message");

            imageView_round = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView_round);
            username_tv = (TextView) navigationView.getHeaderView(0).findViewById(R.id.username_tv);

            // Indexing assumes there is at least one child and that the restored last_child_index
            // lies within the list.
            String user_name_div = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name() + " | " +
                    ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();

            username_tv.setText(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name() + "");
            drawer_notice = (MenuItem) navigationView.getMenu().findItem(R.id.notice);
            drawer_events = (MenuItem) navigationView.getMenu().findItem(R.id.events);

            child_count_tv = (TextView) navigationView.getHeaderView(0).findViewById(R.id.child_count_tv);
            arrow_down = (TextView) navigationView.getHeaderView(0).findViewById(R.id.arrow_down);

            arrow_down.setTypeface(font);

            // With a single child there is nothing to switch to. The count and the arrow are
            // hidden, and the name stays unclickable.
            if (ParentDetails.getChildDatas().size() > 1) {
                child_count_tv.setText(ParentDetails.getChildDatas().size() + "");
                username_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        displaySelectChildDialog();
                    }
                });
                arrow_down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        displaySelectChildDialog();
                    }
                });
            } else {
                child_count_tv.setVisibility(View.GONE);
                arrow_down.setVisibility(View.GONE);
            }

            String uri = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) +
                    ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();

            // Only spaces are escaped. "my pic.jpg" becomes "my%20pic.jpg", and all other
            // characters pass unchanged.
            uri = uri.replace(" ","%20");
            Picasso.with(getApplicationContext()).load(uri)
                    .placeholder(R.drawable.user)
                    .into(imageView_round);

            // A missing flag defaults to bool_false. The comparison with bool_true ignores case.
            String reminder_flag = getIntent().getExtras().getString("reminder_flag", getResources().getString(R.string.bool_false));

            if (reminder_flag.equalsIgnoreCase(getResources().getString(R.string.bool_true))) {
                Helper.setPri_title("My Reminders");
                toolbar_refresh.setVisibility(View.GONE);
                toolbar_date.setVisibility(View.GONE);
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_My_Reminders(), "My Reminders");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                notification_badge.setVisibility(View.GONE);
                icon_no = 0;
                refreshIcons();
            } else {
                Helper.setPri_title("Home");

                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_ParentDashboard(), "Home");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.VISIBLE);
                icon_no = 3;
                refreshIcons();
            }

            // The receiver acts on the title recorded through Helper.setPri_title. The strings
            // compared here must match the ones passed to setPri_title, apart from case. On
            // "reload" it marks the current badge category as seen when the device is online and a
            // load found new items. For Timetable it reinstalls the timetable pages.
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String title = Helper.getPri_title();

                    refreshIcons();
                    if (title.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_homework))) {
                        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            if (update_last_homework) {
                                dbHandler = new DbHandler(getApplicationContext());

                                String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                                StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                                statsData.setLast_homework_date(last_hw_date);
                                dbHandler.updateStatsForStudent(statsData);

                                homework_badge.setVisibility(View.INVISIBLE);
                                toolbar_notification.setVisibility(View.GONE);
                                notification_badge.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (title.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_remarks))) {
                        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            if (update_last_remark) {
                                dbHandler = new DbHandler(getApplicationContext());

                                String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                                StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                                statsData.setLast_remark_date(last_remark_date);
                                dbHandler.updateStatsForStudent(statsData);

                                remark_badge.setVisibility(View.INVISIBLE);
                                toolbar_notification.setVisibility(View.GONE);
                                notification_badge.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (title.equalsIgnoreCase("PT Connect")) {
                        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            if (update_last_ptc) {
                                dbHandler = new DbHandler(getApplicationContext());

                                String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                                StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                                statsData.setLast_ptc_date(last_ptc_date);
                                dbHandler.updateStatsForStudent(statsData);

                                ptc_badge.setVisibility(View.INVISIBLE);
                                toolbar_notification.setVisibility(View.GONE);
                                notification_badge.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (title.equalsIgnoreCase("Timetable")) {
                        toolbar_refresh.setVisibility(View.GONE);
                        toolbar_notification.setVisibility(View.GONE);
                        notification_badge.setVisibility(View.GONE);
                        setTimeTableFragment();
                    }
                }
            };

            // Registered here and again in onResume. onPause unregisters it.
            registerReceiver(mMessageReceiver, new IntentFilter("reload"));

            // type was read from the same extra earlier in this method, so it is non-null inside
            // this block.
            if (getIntent().getExtras().getString("type") != null) {
                SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.spref_name), 0);
                String name = preferences.getString("school_name", "");

                // The switch matches lowercase values only. Any unmatched type keeps the school
                // name as the notification title. "Ptconnect" is one example: it gets the school
                // name as title, yet the branch below still opens PT Connect.
                type = type.toLowerCase();
                SchoolStuff.log("type", "" + type);
                switch (type) {
                    case "events":
                        name = "Event";
                        break;
                    case "schoolstuff":
                        name = "SchoolStuff";
                        break;
                    case "school":
                        name = preferences.getString("school_name", "");
                        break;
                    case "attendance":
                        name = "Attendance";
                        break;
                    case "homework":
                        name = "Homework";
                        break;
                    case "remark":
                        name = "Remark";
                        break;
                    case "result":
                        name = "Result";
                        break;
                    case "exam_time_table":
                        name = "Exam Time Table";
                        break;
                    case "notice":
                        name = "Notice";
                        break;
                    case "emergency_notice":
                        name = "Urgent Notice";
                        break;
                    case "ptc":
                        name = "PT Connect";
                        break;
                    case "assessment":
                        name = "Assessment";
                        break;
                }

                Log.e("Type_upd", " " + name);
                Log.e("Message_Upd", " " + message);

                // Every start from a notification stores one NotificationData row, titled from the
                // switch above, before the target screen opens.
                dbHandler = new DbHandler(getApplicationContext());
                notificationData = new NotificationData();
                notificationData.setTitle(name);
                notificationData.setMessage(message);
                dbHandler.addNotification(notificationData);

                // Each branch opens the screen for the notification type. If the device is online
                // and a badge is pending, it also stores the pending date for the selected child,
                // so that screen counts as seen. On a fresh start the stats have not loaded yet,
                // so the flags are still false and nothing is written from here.
                if (type.equalsIgnoreCase("Remark")) {
                    icon_no = 4;
                    refreshIcons();
                    tabLayout.setVisibility(View.GONE);
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_remarks));
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_refresh.setVisibility(View.GONE);
                    notification_badge.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_remark) {
                            dbHandler = new DbHandler(getApplicationContext());

                            String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                            StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                            statsData.setLast_remark_date(last_remark_date);
                            dbHandler.updateStatsForStudent(statsData);

                            remark_badge.setVisibility(View.INVISIBLE);
                            toolbar_notification.setVisibility(View.GONE);
                            notification_badge.setVisibility(View.GONE);
                        }
                    }
                } else if (type.equalsIgnoreCase("Homework")) {
                    icon_no = 5;
                    refreshIcons();
                    tabLayout.setVisibility(View.GONE);
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_refresh.setVisibility(View.GONE);
                    notification_badge.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_homework) {
                            dbHandler = new DbHandler(getApplicationContext());

                            String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                            StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                            statsData.setLast_homework_date(last_hw_date);
                            dbHandler.updateStatsForStudent(statsData);

                            homework_badge.setVisibility(View.INVISIBLE);
                            toolbar_notification.setVisibility(View.GONE);
                            notification_badge.setVisibility(View.GONE);
                        }
                    }
                } else if (type.equalsIgnoreCase("Ptconnect") || type.equalsIgnoreCase("ptc")) {
                    icon_no = 2;
                    refreshIcons();
                    toolbar_refresh.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    Helper.setPri_title("PT Connect");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_ReceivedMsg(), "PT Connect");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.GONE);
                    notification_badge.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_ptc) {
                            dbHandler = new DbHandler(getApplicationContext());

                            String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                            StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                            statsData.setLast_ptc_date(last_ptc_date);
                            dbHandler.updateStatsForStudent(statsData);

                            ptc_badge.setVisibility(View.INVISIBLE);
                            toolbar_notification.setVisibility(View.GONE);
                            notification_badge.setVisibility(View.GONE);
                        }
                    }
                } else if (type.equalsIgnoreCase("Attendance")) {
                    toolbar_refresh.setVisibility(View.GONE);
                    Helper.setPri_title("My Attendance");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_My_Attendance(), "My Attendance");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.INVISIBLE);
                    toolbar_refresh.setVisibility(View.GONE);
                    toolbar_date.setVisibility(View.GONE);
                    notification_badge.setVisibility(View.INVISIBLE);
                } else if (type.equalsIgnoreCase("Notice")) {
                    Helper.setPri_title("Notices / Circulars");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notice(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_refresh.setVisibility(View.GONE);
                    notification_badge.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_notice) {
                            dbHandler = new DbHandler(getApplicationContext());

                            String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                            StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                            statsData.setLast_notice_date(last_notice_date);
                            dbHandler.updateStatsForStudent(statsData);

                            drawer_notice.setTitle("Notices / Circulars");
                            toolbar_notification.setVisibility(View.GONE);
                            notification_badge.setVisibility(View.GONE);
                        }
                    }
                } else if (type.equalsIgnoreCase("Event") || type.equalsIgnoreCase("events")) {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
                    tabLayout.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Events(), "Events");
                    viewPager.setAdapter(adapter);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_refresh.setVisibility(View.GONE);
                    notification_badge.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_event) {
                            dbHandler = new DbHandler(getApplicationContext());

                            String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                            StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                            statsData.setLast_event_date(last_event_date);
                            dbHandler.updateStatsForStudent(statsData);

                            drawer_events.setTitle("Events");
                            toolbar_notification.setVisibility(View.GONE);
                            notification_badge.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Created outside the try, so the GPS drawer item still has a dialog even when the setup
        // above failed partway.
        gpsDialog = new GpsDialog(this);
    }

    /**
     * Lets the parent pick another child. The switch takes effect only when the dialog is
     * dismissed after Done was pressed with a different child selected.
     */
    private void displaySelectChildDialog()
    {
        // The adapter's static position starts at the current child, so pressing Done without
        // touching the list counts as no change.
        SelectChildAdapter.selectedPosition = ParentDetails.getSelected_child_index();
        final SelectChildAdapter selectChildAdapter = new SelectChildAdapter(this, ParentDetails.getChildDatas());
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.select_child_dialog);
        ListView lst = (ListView) d.findViewById(R.id.select_child_lst);
        final Button button = (Button) d.findViewById(R.id.done_btn);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag carries the outcome to the dismiss listener, which runs as a result of
                // d.dismiss() below.
                if (ParentDetails.getSelected_child_index() != SelectChildAdapter.selectedPosition) {
                    button.setTag("clicked");
                }
                else
                {
                    button.setTag("notclicked");
                }

                d.dismiss();

                DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
                if(drawerLayout.isDrawerOpen(GravityCompat.START))
                    drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Stored timetables are cleared before the index changes, just as they are at
                // logout. The tag is reset so a later dismissal does not switch again.
                if (button.getTag().toString().equalsIgnoreCase("clicked")) {
                    dbHandler.deleteTimeTables();
                    ParentDetails.setSelected_child_index(SelectChildAdapter.selectedPosition);
                    button.setTag("notclicked");
                    refreshChild();
                }
            }
        });

        lst.setAdapter(selectChildAdapter);
        d.setCancelable(true);
        d.show();
    }

    /**
     * Click handler for the bottom-bar buttons. The screen is chosen by the clicked view's tag.
     */
    public void PriMenuClick(View view) {
        // The 500 ms check covers the 100 ms one, so any click within 500 ms of the last accepted
        // click is dropped. After an accepted click at 0 ms, a click at 300 ms is ignored and one
        // at 600 ms is accepted.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 100){
            return;
        }
        else {
            if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
                return;
            }

            mLastClickTime = SystemClock.elapsedRealtime();
        }

        toolbar_refresh.setVisibility(view.GONE);
        // Tags are compared with equals, so they are case-sensitive, unlike the title checks
        // elsewhere in this class.
        if (view.getTag().equals("Home")) {
            toolbar_refresh.setVisibility(view.GONE);
            icon_no = 3;
            refreshIcons();
            Helper.setPri_title("Home");
            toolbar_date.setGravity(Gravity.LEFT);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_ParentDashboard(), "");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.VISIBLE);
            notification_badge.setVisibility(View.INVISIBLE);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_parent_dashboard));
        } else {
            // The bottom-bar Profile uses Fragment_Student_Profile_New, while the drawer's My
            // Profile uses Fragment_Student_Profile.
            if (view.getTag().equals("Profile")) {
                icon_no = 1;
                refreshIcons();

                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title("Profile");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                Animation scale_in = AnimationUtils.loadAnimation(this, R.anim.grow_middle);
                viewPager.startAnimation(scale_in);
                adapter.addFragment(new Fragment_Student_Profile_New(), "Profile");
                viewPager.setAdapter(adapter);
                toolbar_notification.setVisibility(View.GONE);
                notification_badge.setVisibility(View.GONE);
                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.GONE);
            } else if (view.getTag().equals("PT Connect")) {
                icon_no = 2;
                refreshIcons();

                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title("PT Connect");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                notification_badge.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);

                // This is the same mark-as-seen step as in the receiver. It runs only when online
                // and only after a stats load found new PT Connect items.
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_ptc) {
                        dbHandler = new DbHandler(getApplicationContext());

                        String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                        StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                        statsData.setLast_ptc_date(last_ptc_date);
                        dbHandler.updateStatsForStudent(statsData);

                        ptc_badge.setVisibility(View.INVISIBLE);
                        toolbar_notification.setVisibility(View.GONE);
                        notification_badge.setVisibility(View.GONE);
                    }
                }
            } else if (view.getTag().equals("Remarks")) {
                icon_no = 4;
                refreshIcons();
                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_remarks));
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                viewPager.setAdapter(adapter);
                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);

                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_remark) {
                        dbHandler = new DbHandler(getApplicationContext());

                        String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                        StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                        statsData.setLast_remark_date(last_remark_date);
                        dbHandler.updateStatsForStudent(statsData);

                        remark_badge.setVisibility(View.INVISIBLE);
                        toolbar_notification.setVisibility(View.GONE);
                        notification_badge.setVisibility(View.GONE);
                    }
                }
            } else if (view.getTag().equals("Homework")) {
                icon_no = 5;
                refreshIcons();
                tabLayout.setVisibility(View.GONE);
                Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
                adapter = new ViewPagerAdapter(getSupportFragmentManager());

                adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                viewPager.setAdapter(adapter);
                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);

                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_homework) {
                        dbHandler = new DbHandler(getApplicationContext());

                        String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                        StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                        statsData.setLast_homework_date(last_hw_date);
                        dbHandler.updateStatsForStudent(statsData);

                        homework_badge.setVisibility(View.INVISIBLE);
                        toolbar_notification.setVisibility(View.GONE);
                        notification_badge.setVisibility(View.GONE);
                    }
                }
            } else if (view.getTag().equals("SchoolStore")) {
                toolbar_refresh.setVisibility(view.GONE);
                toolbar_notification.setVisibility(View.VISIBLE);
                Toast.makeText(this, "SchoolStore is not enabled for your school", Toast.LENGTH_SHORT).show();
            }

            // Writes any edits still pending on the shared editor.
            editor.commit();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example after onCreate failed before registering it. That exception is dropped here.
        try {
            unregisterReceiver(mMessageReceiver);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Handles a notification tap while this activity already exists. setIntent makes later
     * getIntent() calls see the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        // As in onCreate, the intent must carry extras, or getExtras() returns null.
        type_data = getIntent().getExtras().getString("type");
        message_data = getIntent().getExtras().getString("message");

        if (type_data != null) {
            SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.spref_name), 0);
            String name = preferences.getString("school_name", "");

            // Same title mapping as in onCreate. Unmatched types keep the school name.
            type_data = type_data.toLowerCase();
            SchoolStuff.log("type", "" + type);
            switch (type_data) {
                case "events":
                    name = "Event";
                    break;
                case "schoolstuff":
                    name = "SchoolStuff";
                    break;
                case "school":
                    name = preferences.getString("school_name", "");
                    break;
                case "attendance":
                    name = "Attendance";
                    break;
                case "homework":
                    name = "Homework";
                    break;
                case "remark":
                    name = "Remark";
                    break;
                case "result":
                    name = "Result";
                    break;
                case "exam_time_table":
                    name = "Exam Time Table";
                    break;
                case "notice":
                    name = "Notice";
                    break;
                case "emergency_notice":
                    name = "Urgent Notice";
                    break;
                case "ptc":
                    name = "PT Connect";
                    break;
                case "assessment":
                    name = "Assessment";
                    break;
            }

            Log.e("Type_NewIntent", " " + name);
            Log.e("Message_NewIntent", " " + message_data);

            dbHandler = new DbHandler(getApplicationContext());
            notificationData = new NotificationData();
            notificationData.setTitle(name);
            notificationData.setMessage(message_data);
            dbHandler.addNotification(notificationData);

            // Each Notification_* method repeats the matching branch of onCreate. Keep both in
            // step when either changes.
            if (type_data.equalsIgnoreCase("Remark")) {
                Notification_Remarks();
            } else if (type_data.equalsIgnoreCase("Homework")) {
                Notification_Homework();
            } else if (type_data.equalsIgnoreCase("Ptconnect") || type_data.equalsIgnoreCase("ptc")) {
                Notification_PTConnect();
            } else if (type_data.equalsIgnoreCase("Attendance")) {
                Notification_Attendance();
            } else if (type_data.equalsIgnoreCase("Notice")) {
                Notification_Notice();
            } else if (type_data.equalsIgnoreCase("Event") || type_data.equalsIgnoreCase("events")) {
                Notification_Events();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the receiver again after onPause. Stats are reloaded on every return to the
        // foreground unless the device is offline.
        registerReceiver(mMessageReceiver, new IntentFilter("reload"));
        loadStats();
    }

    /**
     * Reuses the one timetable adapter built in onCreate, so every visit within this activity
     * shows the same page fragments.
     */
    public void setTimeTableFragment() {
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_name.setVisibility(View.GONE);

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setAdapter(timeTableAdapter);
        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.GONE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.INVISIBLE);

        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Monday maps to page 0 and Saturday
        // to page 5. Sunday gives -1, which ViewPager clamps to the first page.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 2;

        viewPager.setCurrentItem(day);
    }

    /**
     * Opens My Remarks from a notification. If a stats load found new remarks and the device is
     * online, the remarks are also marked as seen.
     */
    public void Notification_Remarks() {
        icon_no = 4;
        refreshIcons();
        tabLayout.setVisibility(View.GONE);
        Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_remarks));
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_MyRemarks(), "My Remarks");
        viewPager.setAdapter(adapter);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_refresh.setVisibility(View.GONE);
        notification_badge.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_remark) {
                dbHandler = new DbHandler(getApplicationContext());

                String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                statsData.setLast_remark_date(last_remark_date);
                dbHandler.updateStatsForStudent(statsData);

                remark_badge.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                notification_badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Attendance has no badge, so nothing is marked as seen. icon_no is left unchanged, so the
     * bottom highlight stays where it was.
     */
    public void Notification_Attendance() {
        toolbar_refresh.setVisibility(View.GONE);
        Helper.setPri_title("My Attendance");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_My_Attendance(), "My Attendance");
        viewPager.setAdapter(adapter);
        tabLayout.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.INVISIBLE);
        toolbar_refresh.setVisibility(View.GONE);
        toolbar_date.setVisibility(View.GONE);
        notification_badge.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens My Homework from a notification. Pending homework dates are marked as seen under the
     * same conditions as for remarks.
     */
    public void Notification_Homework() {
        icon_no = 5;
        refreshIcons();
        tabLayout.setVisibility(View.GONE);
        Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_MyHomework(), "My Homework");
        viewPager.setAdapter(adapter);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_refresh.setVisibility(View.GONE);
        notification_badge.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_homework) {
                dbHandler = new DbHandler(getApplicationContext());

                String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                statsData.setLast_homework_date(last_hw_date);
                dbHandler.updateStatsForStudent(statsData);

                homework_badge.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                notification_badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens PT Connect from a notification, showing the received-messages fragment.
     */
    public void Notification_PTConnect() {
        icon_no = 2;
        refreshIcons();
        toolbar_refresh.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
        Helper.setPri_title("PT Connect");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_PTC_ReceivedMsg(), "PT Connect");
        viewPager.setAdapter(adapter);
        tabLayout.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.GONE);
        notification_badge.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_ptc) {
                dbHandler = new DbHandler(getApplicationContext());

                String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                statsData.setLast_ptc_date(last_ptc_date);
                dbHandler.updateStatsForStudent(statsData);

                ptc_badge.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                notification_badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This path uses Fragment_Notice, while the drawer item uses Fragment_Notices_Circulars.
     */
    public void Notification_Notice() {
        Helper.setPri_title("Notices / Circulars");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Notice(), "Notices / Circulars");
        viewPager.setAdapter(adapter);
        tabLayout.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_refresh.setVisibility(View.GONE);
        notification_badge.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_notice) {
                dbHandler = new DbHandler(getApplicationContext());

                String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                statsData.setLast_notice_date(last_notice_date);
                dbHandler.updateStatsForStudent(statsData);

                // Setting the plain title drops the count that displayStats appended.
                drawer_notice.setTitle("Notices / Circulars");
                toolbar_notification.setVisibility(View.GONE);
                notification_badge.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens Events from a notification. Storing the date clears the count from the drawer title.
     */
    public void Notification_Events() {
        Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
        tabLayout.setVisibility(View.GONE);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Events(), "Events");
        viewPager.setAdapter(adapter);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_refresh.setVisibility(View.GONE);
        notification_badge.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_event) {
                dbHandler = new DbHandler(getApplicationContext());

                String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                statsData.setLast_event_date(last_event_date);
                dbHandler.updateStatsForStudent(statsData);

                drawer_events.setTitle("Events");
                toolbar_notification.setVisibility(View.GONE);
                notification_badge.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A back press closes the drawer when it is open. Otherwise the user is asked to confirm
        // exit.
        if(drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        else
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            alertDialogBuilder.setTitle(" "+getResources().getString(R.string.app_name));
            alertDialogBuilder.setIcon(R.drawable.exit);
            alertDialogBuilder
                    .setMessage("Are you sure want you to exit.")
                    .setCancelable(true)
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // initializeParent restores this index on the next start, so
                                    // the same child is selected again.
                                    editor.putInt("last_child_index", ParentDetails.getSelected_child_index());
                                    editor.commit();
                                    finish();
                                }
                            })
                    .setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.

        toolbar_refresh.setVisibility(View.GONE);
        // Every drawer choice first clears the bottom-bar highlight and hides the tabs. Only
        // Timetable shows the tabs again.
        toolbar_notification.setVisibility(View.INVISIBLE);
        icon_no = 0;
        refreshIcons();
        tabLayout.setVisibility(View.GONE);

        int id = item.getItemId();
        if (id == R.id.timetable) {
            toolbar_refresh.setVisibility(View.GONE);
            Helper.setPri_title("Timetable");
            setTimeTableFragment();
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.profile) {
            Helper.setPri_title("My Profile");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Student_Profile(), "My Profile");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.my_reminders) {
            Helper.setPri_title("My Reminders");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_My_Reminders(), "My Reminders");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.my_leave) {
            Helper.setPri_title("Apply for leave");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_LeaveApplication(), "Apply for leave");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.my_attendance) {
            Helper.setPri_title("My Attendance");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_signout.setVisibility(View.GONE);
        } else if (id == R.id.my_subjects) {
            Helper.setPri_title("My Subjects");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_My_Subjects(), "My Subjects");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.ptconnect) {
            Helper.setPri_title("PT Connect");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_PTC_ReceivedMsg(), "PT Connect");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.exam) {
            Helper.setPri_title("Exams and Results");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Exam_Results(), "Exams and Results");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.calendar) {
            Helper.setPri_title("Calendar");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Calendar(), "Calendar");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.holidays) {
            Helper.setPri_title("Holidays");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Holidays(), "Holidays");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.events) {
            Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
            tabLayout.setVisibility(View.GONE);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());

            adapter.addFragment(new Fragment_Events(), "Events");
            viewPager.setAdapter(adapter);
            toolbar_notification.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_stnd.setVisibility(View.GONE);

            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                if (update_last_event) {
                    dbHandler = new DbHandler(getApplicationContext());

                    String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                    StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                    statsData.setLast_event_date(last_event_date);
                    dbHandler.updateStatsForStudent(statsData);

                    drawer_events.setTitle("Events");
                    toolbar_notification.setVisibility(View.GONE);
                    notification_badge.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.notice) {
            Helper.setPri_title("Notices / Circulars");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);

            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                if (update_last_notice) {
                    dbHandler = new DbHandler(getApplicationContext());

                    String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                    StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                    statsData.setLast_notice_date(last_notice_date);
                    dbHandler.updateStatsForStudent(statsData);

                    drawer_notice.setTitle("Notices / Circulars");
                    toolbar_notification.setVisibility(View.GONE);
                    notification_badge.setVisibility(View.GONE);
                }
            }
        } else if(id == R.id.gps) {


            // GPS only opens the dialog. The current screen stays as it was, apart from the reset
            // above.
            gpsDialog.getData();
        } else if (id == R.id.fee) {

        }else if (id == R.id.report) {
            Helper.setPri_title("My Report");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_MyReport(), "My Report");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        }else if (id == R.id.gallery) {
            Helper.setPri_title("Gallery");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Gallery(), "Gallery");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.about) {
            Helper.setPri_title("About School");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_About_School(), "About School");
            viewPager.setAdapter(adapter);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.change_password) {
            Helper.setPri_title("Change Password");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Change_Password(), "Change Password");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.bugs) {
            Helper.setPri_title("Bugs / Suggestions");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Feedback(), "Bugs / Suggestions");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            notification_badge.setVisibility(View.GONE);
        } else if (id == R.id.logout) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Confirm Logout");
            alertDialogBuilder.setIcon(R.drawable.logout);
            alertDialogBuilder.setMessage("Are you sure you want to Logout!");
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        SharedPreferences preferences = getSharedPreferences(getResources().getString(R.string.spref_name), 0);
                        // Deregistration is needed only if the push token was sent to the server.
                        // It needs a connection. Throwing here skips all of the clearing below, so
                        // the user stays logged in and sees the message.
                        boolean flag = preferences.getBoolean("sentTokenToServer", false);
                        if (flag) {
                            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                Intent intent = new Intent(getApplicationContext(), DeRegistrationIntentService.class);
                                startService(intent);
                            }
                            else {
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            }
                        }

                        editor.putString("folder_created", getResources().getString(R.string.bool_false));
                        editor.putString("isLogin", getResources().getString(R.string.bool_false));
                        editor.putString("logout", getResources().getString(R.string.bool_true));
                        // Resetting the index makes the next login start with the first child.
                        editor.putInt("last_child_index", 0);
                        editor.commit();
                        WidgetManager.updateWidget(getApplicationContext());
                        // Stored timetables and notifications belong to this login and are
                        // removed.
                        dbHandler.deleteTimeTables();
                        dbHandler.clearNotification();
                        // finish only schedules the close, so the Login activity started next
                        // still opens.
                        finish();
                        Intent intent = new Intent(getApplicationContext(), Login.class);
                        startActivity(intent);
                    }
                    catch (Exception e)
                    {
                        Toast.makeText(MainActivityParent.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // Declining logout returns to Home, because the highlight and the tabs were
                    // already cleared at the top of this method.
                    dialogInterface.cancel();
                    toolbar_refresh.setVisibility(View.GONE);
                    icon_no = 3;
                    refreshIcons();
                    Helper.setPri_title("Home");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_ParentDashboard(), "");
                    viewPager.setAdapter(adapter);
                    toolbar_date.setGravity(Gravity.LEFT);
                    toolbar_notification.setVisibility(View.VISIBLE);
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
        // The drawer closes after every item, including the ones that only open a dialog.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the item as selected in the drawer.
        return true;
    }

    //Here initializing parent and its children datas
    public void initializeParent() {
        // Absent preferences give empty strings and index 0.
        ParentDetails.setParent_reg_id(sPref.getString("parent_reg_id",""));
        ParentDetails.setParent_name(sPref.getString("parent_name",""));
        ParentDetails.setSelected_child_index(sPref.getInt("last_child_index",0));

        dbHandler = new DbHandler(this);
        // The child list comes from the database, not from preferences. Every index lookup in this
        // class depends on it.
        ParentDetails.setChildDatas(dbHandler.getMyChildrens());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Unchecks every drawer item and hides all five underlines, then colours the icon, label and
     * underline for icon_no. Any value outside 1 to 5 leaves every underline hidden.
     */
    public void refreshIcons() {
        toolbar_date.setVisibility(View.GONE);
        for (int i = 0; i < navigationView.getMenu().size(); i++) {
            navigationView.getMenu().getItem(i).setChecked(false);
        }

        int pi_def = getResources().getColor(R.color.pi_def_color);
        int pi_def_selected = getResources().getColor(R.color.colorPrimaryDark);

        float disabled_icon_size = getResources().getDimension(R.dimen.disabled_icon_size);
        float enabled_icon_size = getResources().getDimension(R.dimen.enabled_icon_size);

        float disabled_text_size = getResources().getDimension(R.dimen.disabled_text_size);
        float enabled_text_size = getResources().getDimension(R.dimen.enabled_text_size);

        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);

        switch (icon_no) {
            case 1:
                leave_tv.setTextColor(getResources().getColor(R.color.pi_attendance));
                leave_icon.setTextColor(getResources().getColor(R.color.pi_attendance));
                view1.setVisibility(View.VISIBLE);
                view1.setBackgroundColor(getResources().getColor(R.color.pi_attendance));
                break;

            case 2:
                events_tv.setTextColor(getResources().getColor(R.color.pi_events));
                events_icon.setTextColor(getResources().getColor(R.color.pi_events));
                view2.setVisibility(View.VISIBLE);
                view2.setBackgroundColor(getResources().getColor(R.color.pi_events));
                break;

            case 3:
                home_tv.setTextColor(getResources().getColor(R.color.pi_home));
                home_icon.setTextColor(getResources().getColor(R.color.pi_home));
                view3.setVisibility(View.VISIBLE);
                view3.setBackgroundColor(getResources().getColor(R.color.pi_home));
                break;

            case 4:
                remarks_tv.setTextColor(getResources().getColor(R.color.pi_remarks));
                remarks_icon.setTextColor(getResources().getColor(R.color.pi_remarks));
                view4.setVisibility(View.VISIBLE);
                view4.setBackgroundColor(getResources().getColor(R.color.pi_remarks));
                break;

            case 5:
                homework_tv.setTextColor(getResources().getColor(R.color.pi_homework));
                homework_icon.setTextColor(getResources().getColor(R.color.pi_homework));
                view5.setVisibility(View.VISIBLE);
                view5.setBackgroundColor(getResources().getColor(R.color.pi_homework));
                break;
        }
    }

    /**
     * Moves each page back by its own scroll offset, so pages stay in place and cross-fade instead
     * of sliding.
     */
    public class FadePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // On a 400 px page at position 0.5 this gives a translation of -200 and an alpha of
            // 0.5.
            view.setTranslationX(view.getWidth() * -position);

            if (position <= -1.0F || position >= 1.0F) {
                view.setAlpha(0.0F);
            } else if (position == 0.0F) {
                view.setAlpha(1.0F);
            } else {
                // position is between -1.0F & 0.0F OR 0.0F & 1.0F
                view.setAlpha(1.0F - Math.abs(position));
            }
        }
    }

    /**
     * Compares the visible toolbar text, not the title kept by Helper. Only Home rebuilds its
     * fragment; every screen reloads stats.
     */
    private void refreshFragment() {
        if (!toolbar_title.getText().toString().equals(getString(R.string.toolbar_title_timetable))) {
            if(icon_no == 3)
            {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_ParentDashboard(), "");
                viewPager.setAdapter(adapter);
                toolbar_notification.setVisibility(View.VISIBLE);
            }
        }
        loadStats();
    }

    /**
     * Shows the newly selected child everywhere. The order matters: resetStats drops the previous
     * child's pending dates before loadStats runs. Otherwise, opening a screen could write those
     * dates into the new child's row.
     */
    private void refreshChild() {
        String uri = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) +
                ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();

        uri = uri.replace(" ","%20");
        Picasso.with(getApplicationContext()).load(uri)
                .placeholder(R.drawable.user)
                .into(imageView_round);

        String user_name_div = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name() + " | " +
                ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();

        try {
            String versionName = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;

            username_tv.setText(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name() + "");
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        resetStats();
        drawer_notice.setTitle("Notices / Circulars");

        // Badges stay hidden until the background stats load returns.
        ptc_badge.setVisibility(View.INVISIBLE);
        remark_badge.setVisibility(View.INVISIBLE);
        homework_badge.setVisibility(View.INVISIBLE);
        loadStats();
        reloadFragmentsOnChildSwitch();
    }

    /**
     * Starts a stats load for the selected child. It does nothing when offline. Any exception
     * here, for example from an empty child list, is dropped.
     */
    private void loadStats() {
        try {
            String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_get_stats_url);

            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                String UserName = sPref.getString("user_name", "");

                String std_div_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id();
                new StatsLoader().execute(url, UserName, std_div_id);
            }

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Parses the stats reply for the selected child. For each category it counts the entries newer
     * than the stored last-seen date. Homework, remarks and PT Connect counts go to bottom-bar
     * badges; notice and event counts are appended to the drawer titles. An empty or unparsable
     * string throws at the first line, and nothing changes.
     */
    private void displayStats(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);

            // The key names must match the server's JSON exactly, including "NoticekDates".
            // getJSONArray throws on any missing key, and the catch then leaves every badge as it
            // was.
            JSONArray NoticeDatesArray = jsonObject.getJSONArray("NoticekDates");
            JSONArray EventDatesArray = jsonObject.getJSONArray("EventDates");
            JSONArray HomeworkDatesArray = jsonObject.getJSONArray("HomeworkDates");
            JSONArray RemarkDatesArray = jsonObject.getJSONArray("RemarkDates");
            JSONArray PTDatesArray = jsonObject.getJSONArray("PTDates");

            String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
            StatsData statsData = new DbHandler(getApplicationContext()).getStatsForStudent(std_div_roll_id);
            int hw_count = 0;
            int notice_count = 0;
            int event_count=0;
            int remark_count=0;
            int pt_count=0;

            // A blank stored date means nothing has been marked as seen for this child yet, so
            // every returned homework entry counts as new. Otherwise an entry counts only when
            // DateUtility.shouldIncrement accepts it against the stored date. With a blank stored
            // date and three entries in HomeworkDates, the badge reads " 3 ".
            if (statsData.getLast_homework_date().equalsIgnoreCase("")) {
                hw_count = HomeworkDatesArray.length();
            } else {
                for (int i = 0; i < HomeworkDatesArray.length(); i++) {
                    // getString throws when "HomeWorkCreate" is missing, and the catch at the end
                    // then abandons every later category. The other categories use optString,
                    // which gives an empty string for a missing key.
                    String date = HomeworkDatesArray.getJSONObject(i).getString("HomeWorkCreate").toString();

                    if (DateUtility.shouldIncrement(statsData.getLast_homework_date(), date)) {
                        ++hw_count;
                    }
                }
            }

            // The last array element becomes the pending date that is stored once the homework
            // screen is opened, so the order the server sends decides where the next count starts.
            // An empty array leaves the pending date blank.
            if (HomeworkDatesArray.length() == 0) {
                last_hw_date = "";
            } else {
                last_hw_date = HomeworkDatesArray.getJSONObject(HomeworkDatesArray.length() - 1).getString("HomeWorkCreate").toString();
            }

            // This flag is set to true only here, and each sibling flag only in its own block
            // below. resetStats is the only place that clears them. Once a flag is set, opening
            // the matching screen writes the pending date into the student's stats row.
            if (hw_count != 0) {
                homework_badge.setVisibility(View.VISIBLE);
                homework_badge.setText(" " + hw_count + " ");
                update_last_homework = true;
            } else {
                homework_badge.setVisibility(View.INVISIBLE);
            }

            if (statsData.getLast_notice_date().equalsIgnoreCase("")) {
                notice_count = NoticeDatesArray.length();
            } else {
                for (int i = 0; i < NoticeDatesArray.length(); i++) {
                    String date = NoticeDatesArray.getJSONObject(i).getString("NoticeCreate").toString();

                    if (DateUtility.shouldIncrement(statsData.getLast_notice_date(), date)) {
                        ++notice_count;
                    }
                }
            }

            if (NoticeDatesArray.length() == 0) {
                last_notice_date = "";
            } else {
                last_notice_date = NoticeDatesArray.getJSONObject(NoticeDatesArray.length() - 1).optString("NoticeCreate").toString();
            }

            // The label is reset to plain text first so that getTitle() below returns the bare
            // label and not a badge string built by an earlier load.
            if (notice_count != 0) {
                drawer_notice.setTitle("Notices / Circulars");
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(drawer_notice.getTitle() + "     " + notice_count + " ");

                sb.setSpan(new BadgeBackgroundSpan(this), drawer_notice.getTitle().toString().length()+4, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                drawer_notice.setTitle(sb);
                update_last_notice = true;
            }

            if (statsData.getLast_event_date().equalsIgnoreCase("")) {
                event_count = EventDatesArray.length();
            } else {
                for (int i = 0; i < EventDatesArray.length(); i++) {
                    String date = EventDatesArray.getJSONObject(i).optString("EventCreate").toString();

                    if (DateUtility.shouldIncrement(statsData.getLast_event_date(), date)) {
                        ++event_count;
                    }
                }
            }

            if (EventDatesArray.length() == 0) {
                last_event_date = "";
            } else {
                last_event_date = EventDatesArray.getJSONObject(EventDatesArray.length() - 1).optString("EventCreate").toString();
            }

            if (event_count != 0) {
                drawer_events.setTitle("Events");
                SpannableStringBuilder sb = new SpannableStringBuilder();
                sb.append(drawer_events.getTitle() + "     " + event_count + " ");

                // The span starts four characters past the label, on the last of the five padding
                // spaces, and runs to the end, so it covers " n ". "Events" is 6 characters, so a
                // count of 3 gives "Events     3 " (13 characters) and the span covers indices 10
                // to 13, which is " 3 ".
                sb.setSpan(new BadgeBackgroundSpan(this), drawer_events.getTitle().toString().length()+4, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                drawer_events.setTitle(sb);
                update_last_event = true;
            }

            if (statsData.getLast_remark_date().equalsIgnoreCase("")) {
                remark_count = RemarkDatesArray.length();
            } else {
                for (int i = 0; i < RemarkDatesArray.length(); i++) {
                    String date = RemarkDatesArray.getJSONObject(i).optString("RemarkCreate").toString();

                    if (DateUtility.shouldIncrement(statsData.getLast_remark_date(), date)) {
                        ++remark_count;
                    }
                }
            }

            if (RemarkDatesArray.length() == 0) {
                last_remark_date = "";
            } else {
                last_remark_date = RemarkDatesArray.getJSONObject(RemarkDatesArray.length() - 1).optString("RemarkCreate").toString();
            }

            if (remark_count != 0) {
                remark_badge.setVisibility(View.VISIBLE);
                remark_badge.setText(" " + remark_count + " ");
                update_last_remark = true;
            } else {
                remark_badge.setVisibility(View.INVISIBLE);
            }

            if (statsData.getLast_ptc_date().equalsIgnoreCase("")) {
                pt_count = PTDatesArray.length();
            } else {
                for (int i = 0; i < PTDatesArray.length(); i++) {
                    String date = PTDatesArray.getJSONObject(i).optString("PTCreate").toString();

                    if (DateUtility.shouldIncrement(statsData.getLast_ptc_date(), date)) {
                        ++pt_count;
                    }
                }
            }

            if (PTDatesArray.length() == 0) {
                last_ptc_date = "";
            } else {
                last_ptc_date = PTDatesArray.getJSONObject(PTDatesArray.length() - 1).optString("PTCreate").toString();
            }

            if (pt_count != 0) {
                ptc_badge.setVisibility(View.VISIBLE);
                ptc_badge.setText(" " + pt_count + " ");
                update_last_ptc = true;
            } else {
                ptc_badge.setVisibility(View.INVISIBLE);
            }

            // New pending dates are applied at once to whichever badge screen is already showing,
            // so the items the user is looking at are not counted as new.
            updateStatsOnChildSwitch();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Fetches the stats off the UI thread. The result is always the text read so far, so a failed
     * request hands an empty string to displayStats.
     */
    private class StatsLoader extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer chaine = new StringBuffer("");
            String url = strings[0];
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                // The roll id is read from ParentDetails when the task runs. UserName and the
                // division id were captured by loadStats when the task was queued. All three
                // values go into the query as they are, without encoding.
                url = url + "?UserName=" + strings[1] + "&stadDivId=" + strings[2] + "&stadDivRollNoId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                Log.e("stats", " " + url);
                request.setURI(new URI(url));
                HttpResponse response = client.execute(request);

                BufferedReader rd = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }
                System.out.println(chaine.toString());
                rd.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally ends the method normally even after the catch has run, so
                // onPostExecute never receives null.
                return chaine.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            displayStats(s);
        }
    }

    private void startAnimation() {
        Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.rotate_effect);

        //set animation to button
        leave_icon.startAnimation(animFadein);
        events_icon.startAnimation(animFadein);
        home_icon.startAnimation(animFadein);
        remarks_icon.startAnimation(animFadein);
        homework_icon.startAnimation(animFadein);
    }

    /**
     * Copies the per-school backend paths from the database and the school details from
     * preferences into SchoolHelper. It must run before anything builds a URL.
     */
    private void initializeSchoolPaths() {
        SchoolHelper.backend_path = dbHandler.getSchoolBackendPath();
        SchoolHelper.teacher_api_path = dbHandler.getTeacherApiPath();
        SchoolHelper.parent_api_path = dbHandler.getParentApiPath();
        SchoolHelper.principal_api_path = dbHandler.getPrincipalApiPath();
        SchoolHelper.ftp_prefix = SchoolHelper.backend_path.replace("http://", "");

        SchoolHelper.school_logo = sPref.getString("school_logo", "");
        SchoolHelper.school_name = sPref.getString("school_name", "");
        SchoolHelper.principal_name = sPref.getString("principal_name", "");
        SchoolHelper.email_id = sPref.getString("emailid", "");
        SchoolHelper.phone_no = sPref.getString("phone_no", "");
        SchoolHelper.address = sPref.getString("address", "");
        SchoolHelper.website = sPref.getString("website", "");
    }

    /**
     * Request code 0 is the camera and 1 is the library. onActivityResult matches them.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        TextView title = new TextView(this);
        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityParent.this);
        builder.setCustomTitle(title);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Runtime permissions apply from API 23. Before that, the manifest grants
                    // them.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The camera path also needs write access, because the capture is saved to
                        // external storage before cropping.
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 0);
                        } else {
                            ActivityCompat.requestPermissions(MainActivityParent.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(
                                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else {
                            ActivityCompat.requestPermissions(MainActivityParent.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(
                                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                try {
                    if (resultCode == RESULT_OK) {
                        Uri selectedImage = data.getData();

                        // Without EXTRA_OUTPUT the camera app returns only a small thumbnail in
                        // the "data" extra. The cropped picture is based on that thumbnail.
                        Bitmap thumbnail = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

                        // The file is named by the current time in milliseconds, so each capture
                        // gets a new name in the external storage root.
                        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

                        String path = destination.getPath();
                        FileOutputStream fo;

                        // Write failures are only printed, and cropping still starts on this path.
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

                        // The crop is fixed at 1:1.
                        CropImage.activity(Uri.fromFile(new File(path)))
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setActivityTitle(new File(path).getName())
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start(this);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;

            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        Uri uri = data.getData();
                        // FileManager.getPath resolves the picked URI to a file path for the crop
                        // title. If it throws, the toast shows and no crop starts.
                        CropImage.activity(uri)
                                .setFixAspectRatio(true)
                                .setAspectRatio(1, 1)
                                .setActivityTitle(new File(FileManager.getPath(getApplicationContext(), uri)).getName())
                                .setGuidelines(CropImageView.Guidelines.OFF)
                                .start(this);
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                return;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                try {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        // ProfilePicUploader reads this field in the background, so it must be set
                        // before the task starts.
                        fileUploader = new FileUploader(MainActivityParent.this);
                        Uri resultUri = result.getUri();

                        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            String path = FileManager.getPath(MainActivityParent.this, resultUri);
                            new ProfilePicUploader().execute(path);
                        }
                        else
                        {
                            // When offline, the catch below shows this message and nothing is
                            // uploaded.
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        Exception error = result.getError();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION:
                // grantResults follow the order of the request: camera first, then external
                // storage write.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;

            case ATTACH_FILE_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }
                break;

            // 3 is the value of WRITE_REQUEST_CODE. This case only logs the result.
            case 3:
                if (requestCode == 3) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("value", "Permission Granted, Now you can use local drive .");
                    } else {
                        Log.e("value", "Permission Denied, You cannot use local drive .");
                    }
                }
                break;

            // Any request code not listed here reports a denial.
            default:
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Uploads the cropped file, then sends the new file name for the selected child to the server.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(MainActivityParent.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // The dialog cannot be cancelled by the user. Any dismissal cancels the task through
            // the listener below.
            dialog.setCancelable(false);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            String value = "";
            try {
                File file = new File(strings[0]);
                fileUploader.uploadProfilePic(file);

                // The flag is set by uploadProfilePic. When it is false, the error below becomes
                // the returned value.
                if (fileUploader.flag) {
                    String url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptaccount) + getResources().getString(R.string.account_change_profile_pic);

                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(url);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("StudentRegId", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id());
                    jsonObject.put("Path", file.getName());

                    StringEntity stringEntity = new StringEntity(jsonObject.toString());
                    httpPost.setEntity(stringEntity);
                    httpPost.addHeader("content-type", "application/json");
                    httpPost.setHeader("accept", "application/json");

                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    BufferedReader rd = new BufferedReader(
                            new InputStreamReader(httpResponse.getEntity().getContent()));

                    String line = rd.readLine();
                    // Only the first line of the reply is read, with its first and last characters
                    // dropped, so a body of "\"Success\"" gives Success. A missing line throws,
                    // and its message becomes the returned value.
                    line = line.substring(1, line.length() - 1);
                    value = new String(line);

                    if (value.equals("Success")) {
                        dialog.dismiss();
                        String last_profile_pic = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();

                        // The old file is deleted from the server only when the name has changed.
                        if (!last_profile_pic.equalsIgnoreCase(file.getName())) {
                            if (!last_profile_pic.equalsIgnoreCase("null")) {
                                //If the last profile pic will null don't delete it
                                fileUploader.deleteProfilePic(last_profile_pic);
                            }
                        }

                        //Update profile pic in realtime
                        ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).setProfile_pic(file.getName());

                        //Updating profilepic path in local database
                        dbHandler.updateProfilePic(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id(), file.getName());

                        //Reloading profilepic
                        Intent intent = new Intent("reload_profile");
                        // Any receiver registered for "reload_profile" can reload the picture.
                        getApplicationContext().sendBroadcast(intent);
                        // Toasts must be shown from the UI thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivityParent.this, "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }else {
                        // Any reply other than Success shows the no-internet message.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(MainActivityParent.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    throw new Exception("Error in uploading profile picture");
                }
            } catch (Exception e) {
                dialog.dismiss();
                value = e.getMessage();
            }

            return value;
        }

        @Override
        protected void onPostExecute(String value) {
            super.onPostExecute(value);
        }
    }

    /**
     * Clears every pending flag and date so that nothing loaded for the previous child is written
     * for the next one.
     */
    private void resetStats()
    {
        try {
            update_last_event = false;
            update_last_notice = false;
            update_last_homework = false;
            update_last_remark = false;
            update_last_ptc = false;

            last_event_date = "";
            last_hw_date = "";
            last_notice_date = "";
            last_remark_date = "";
            last_ptc_date = "";
        }
        catch (Exception e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called at the end of every successful displayStats. If the toolbar shows a badge category
     * with a pending date, the date is stored for the selected child and the badge or title count
     * is cleared. Titles are matched ignoring case.
     */
    private void updateStatsOnChildSwitch()
    {
        try {
            String title = toolbar_title.getText().toString();
            if (title.equalsIgnoreCase("Notices / Circulars")) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_notice) {
                        dbHandler = new DbHandler(getApplicationContext());

                        String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                        StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                        statsData.setLast_notice_date(last_notice_date);
                        dbHandler.updateStatsForStudent(statsData);

                        drawer_notice.setTitle("Notices / Circulars");
                    }
                }
            } else if (title.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_events))) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_event) {
                        dbHandler = new DbHandler(getApplicationContext());

                        String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                        StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                        statsData.setLast_event_date(last_event_date);
                        dbHandler.updateStatsForStudent(statsData);

                        drawer_events.setTitle("Events");
                    }
                }
            } else if (title.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_homework))) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_homework) {
                        dbHandler = new DbHandler(getApplicationContext());

                        String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                        StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                        statsData.setLast_homework_date(last_hw_date);
                        dbHandler.updateStatsForStudent(statsData);

                        homework_badge.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (title.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_remarks))) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_remark) {
                        dbHandler = new DbHandler(getApplicationContext());

                        String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                        StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                        statsData.setLast_remark_date(last_remark_date);
                        dbHandler.updateStatsForStudent(statsData);

                        remark_badge.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (title.equalsIgnoreCase("PT Connect")) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_ptc) {
                        dbHandler = new DbHandler(getApplicationContext());

                        String std_div_roll_id = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();
                        StatsData statsData = dbHandler.getStatsForStudent(std_div_roll_id);
                        statsData.setLast_ptc_date(last_ptc_date);
                        dbHandler.updateStatsForStudent(statsData);

                        ptc_badge.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rebuilds the fragment for the current toolbar title so the screen shows the newly selected
     * child. Titles not listed here, such as the timetable, keep their current fragment. The
     * titles must match the ones set when each screen is opened.
     */
    private void reloadFragmentsOnChildSwitch()
    {
        try {
            String title = toolbar_title.getText().toString();
            if (title.equalsIgnoreCase("Home")) {
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_ParentDashboard(), "");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
            }
            if (!title.equalsIgnoreCase(getString(R.string.toolbar_title_timetable))) {

                // My Profile and My Attendance are rebuilt with Fragment_Student_Profile and
                // Fragment_My_Attendance, whichever fragment was showing before.
                if (title.equalsIgnoreCase("My Profile")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Student_Profile(), "My Profile");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("My Attendance")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_My_Attendance(), "My Attendance");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("My Subjects")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_My_Subjects(), "My Subjects");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("Exams and Results")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Exam_Results(), "Exams and Results");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("Calendar")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Calendar(), "Calendar");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("Notices / Circulars")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notice(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("My Report")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_events))) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Events(), "Events");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_homework))) {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyHomework(), "Homework");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("PT Connect")) {
                    Helper.setPri_title("PT Connect");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_ReceivedMsg(), "PT Connect");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                }  else if (title.equalsIgnoreCase("Gallery")) {
                    Helper.setPri_title("Gallery");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Gallery(), "Gallery");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("Holidays")) {
                    Helper.setPri_title("Holidays");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Holidays(), "Holidays");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (title.equalsIgnoreCase("My Remarks")) {
                    Helper.setPri_title("My Remarks");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                }
            }
        }
        catch (Exception  e)
        {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
