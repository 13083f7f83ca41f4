/*
 * Runs the parent's main screen as one ViewPager whose adapter is replaced by a one-fragment
 * ViewPagerAdapter whenever a page is chosen. Pages can be chosen from the bottom icon bar, the
 * navigation drawer or a notification intent, and each choice also shows or hides the toolbar
 * widgets to match. The selected child lives in static ParentDetails state. That state is restored
 * from preferences and the local database at startup, changed through a selection dialog, and then
 * drives a reload of the visible page. Server date lists are compared with per-child last-seen
 * dates in DbHandler stats to count new items, and opening the matching page writes the newest
 * date back. AsyncTasks fetch the timetable, stats and academic years, or upload a cropped profile
 * photo, and hand their results to parsing methods on the UI thread.
 */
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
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
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.fcm.DeRegistrationIntentService;
import com.sellanex.gladiolus.fileManager.FileManager;
import com.sellanex.gladiolus.fragments.FragmentTimeTable;
import com.sellanex.gladiolus.fragments.Fragment_About_School_New;
import com.sellanex.gladiolus.fragments.Fragment_Feedback;
import com.sellanex.gladiolus.fragments.Fragment_Events;
import com.sellanex.gladiolus.fragments.Fragment_Exam_Results;
import com.sellanex.gladiolus.fragments.Fragment_Gallery;
import com.sellanex.gladiolus.fragments.Fragment_LeaveApplication;
import com.sellanex.gladiolus.fragments.Fragment_MyReport;
import com.sellanex.gladiolus.fragments.Fragment_My_Subjects;
import com.sellanex.gladiolus.fragments.Fragment_NewFees;
import com.sellanex.gladiolus.fragments.Fragment_NewGallery;
import com.sellanex.gladiolus.fragments.Fragment_New_Calendar;
import com.sellanex.gladiolus.fragments.Fragment_New_Change_Password;
import com.sellanex.gladiolus.fragments.Fragment_New_Holidays;
import com.sellanex.gladiolus.fragments.Fragment_New_MyAttendance;
import com.sellanex.gladiolus.fragments.Fragment_New_MyHomework;
import com.sellanex.gladiolus.fragments.Fragment_New_MyRemarks;
import com.sellanex.gladiolus.fragments.Fragment_New_MyReminders;
import com.sellanex.gladiolus.fragments.Fragment_Notications;
import com.sellanex.gladiolus.fragments.Fragment_Notices_Circulars;
import com.sellanex.gladiolus.fragments.Fragment_PTC_Message;
import com.sellanex.gladiolus.fragments.Fragment_PTC_ReceivedMsg;
import com.sellanex.gladiolus.fragments.Fragment_Parent;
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

import io.fabric.sdk.android.Fabric;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener itself, so every drawer tap arrives in
 * onNavigationItemSelected once onCreate registers this activity with navigationView.
 */
public class MainActivity_Parent extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    // Variables
    public static TextView toolbar_name;
    /**
     * Built in onCreate for the "reload" broadcast action. It is unregistered in onPause and
     * registered again in onResume, so it reacts only between those two callbacks.
     */
    private BroadcastReceiver mMessageReceiver;
    /**
     * Static, so these always point at the drawer-header views of the most recently created
     * instance; onCreate assigns them from navigationView's first header.
     */
    public static TextView standard_name_tv, user_name_txt, toolbar_stnd;
    /**
     * Filled in onCreate from the application context, before any page is shown.
     */
    public static String PACKAGE_NAME;
    /**
     * Permission request codes, matched in onRequestPermissionsResult. The activity-result codes 0
     * (camera) and 1 (gallery) arrive through onActivityResult instead, so the shared value 1
     * never mixes the two callbacks.
     */
    private final int CAMERA_PERMISSION = 1;
    private final int ATTACH_FILE_PERMISSION = 2;
    private final int WRITE_REQUEST_CODE = 3;
    private NavigationView navigationView;
    private TabLayout tabLayout;
    private View view_pipe, stnd_pipe;
    /**
     * adapter is rebuilt with exactly one fragment for every non-timetable page. timeTableAdapter
     * is built once in onCreate, with one FragmentTimeTable per tab_bar entry, and
     * setTimeTableFragment reattaches it whenever the timetable is shown.
     */
    private ViewPagerAdapter adapter, timeTableAdapter;
    private TextView notification_tv, profile_tv, home_tv, gallery_tv, schoolstore_tv;
    private Button notification_icon, profile_icon, home_icon, gallery_icon, schoolstore_icon;
    /**
     * Selects which bottom-bar tab refreshIcons highlights: 1 profile, 2 notifications, 3 home, 4
     * gallery, 5 the fifth underline. Zero or any other value highlights none, which drawer and
     * notification pages use. It is static, so every instance shares it.
     */
    public static int icon_no;
    private MenuItem events, drawer_events, drawer_notice;
    /**
     * Opened on the preference file named by R.string.spref_name.
     */
    private SharedPreferences sPref;
    /**
     * One editor reused across many methods, so puts made in one place wait until some later
     * commit writes them together.
     */
    private SharedPreferences.Editor editor;
    private TextView homework_badge, notification_badge, ptc_badge, remark_badge;
    private ImageView imageView_round, imageView_schoollogo, send_btn;
    private TextView toolbar_title, toolbar_done, toolbar_down_arrow, toolbar_signout;
    private TextView toolbar_edit, toolbar_filter, toolbar_refresh, toolbar_date, toolbar_notification;
    private ViewPager viewPager;
    private LinearLayout toolbar_icons, toolbar_fees;
    private View view1, view2, view3, view4,view5;
    private DbHandler dbHandler;
    /**
     * Created when a crop succeeds, then used by ProfilePicUploader on its worker thread; its flag
     * field reports whether the last upload worked.
     */
    private FileUploader fileUploader;
    /**
     * Path_pic is the full picture URL: backend path, the profilepic_path resource, then the file
     * name with spaces replaced by %20.
     */
    public static String Path_pic, Profile_pic;
    String url_academics;
    GpsDialog gpsDialog;
    Date current_date;
    private Resources res;
    SimpleDateFormat sdf;
    String message_data, type_data;
    String message, type;
    NotificationData notificationData;
    /**
     * Read from preferences by initializeTimeTable just before TimeTableLoader starts, and
     * appended to that task's URL; logout also reads it before the key is removed.
     */
    int academic_yearid;

    /**
     * Each flag is set by displayStats when its stream has at least one new item, and cleared by
     * resetStats. While a flag is set, opening the matching page writes the paired last date into
     * the child's StatsData, so those items stop counting as new.
     */
    private boolean update_last_event = false, update_last_notice = false, update_last_homework = false, update_last_remark = false, update_last_ptc = false;
    /**
     * Holds the creation date from the final element of each stats array, or an empty string when
     * that array was empty or after resetStats.
     */
    private String last_event_date, last_notice_date, last_hw_date, last_remark_date, last_ptc_date;
    /**
     * Toolbar title captured by reloadFragmentsOnChildSwitch to decide which page to rebuild for
     * the new child.
     */
    String current_page;
    /**
     * Toolbar name text captured by reloadFragmentsOnChildSwitch when Home is showing; only a
     * non-empty value rebuilds Home.
     */
    String current_page_name;
    /**
     * Set by loadAcademics from an entry whose StatusId reads as 0, and persisted under
     * Academic_year_id.
     */
    int Academic_year_id;
    String Academic_year_name;
    Bundle bundle = new Bundle();
    /**
     * Builds the whole screen inside one try block. Any exception stops the remaining setup at
     * that point and is shown only as a toast, leaving the views configured so far as they are.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_parent);

        try {
            // The database handler is needed first, because initializeSchoolPaths and
            // initializeParent both read from it.
            dbHandler = new DbHandler(getApplicationContext());
            viewPager = (ViewPager) findViewById(R.id.pager);

            // Preferences are opened before the two initializers, since both read values from
            // sPref.
            res = getResources();
            sPref = getSharedPreferences(res.getString(R.string.spref_name), MODE_PRIVATE);
            editor = sPref.edit();

            // Initializing School Paths
            initializeSchoolPaths();
            // Loads the children list and the selected index into ParentDetails. Every later step
            // that indexes getChildDatas() depends on this running first.
            initializeParent();

            // type_data keeps the raw notification type from the launch intent; onNewIntent later
            // overwrites it with the type of a newer intent.
            type_data = getIntent().getStringExtra("type");

            PACKAGE_NAME = getApplicationContext().getPackageName();

            // Starts crash reporting and tags reports with the first name held statically by
            // Fragment_Parent.
            Fabric.with(this, new Crashlytics());
            Crashlytics.setUserIdentifier(Fragment_Parent.first_name);


            // Reset the stats of every child
            int statsCount = ParentDetails.getChildDatas().size();
            // Clears every stored last-seen date for every child at each startup. With empty
            // dates, displayStats counts a stream's whole array as new; for example, three
            // homework dates for a child give a homework count of 3.
            StatsData statsData = null;
            for (int i = 0; i < statsCount; i++) {
                statsData = new StatsData();
                statsData.setLast_homework_date("");
                statsData.setLast_notice_date("");
                statsData.setLast_leave_date("");
                statsData.setLast_event_date("");
                statsData.setLast_ptc_date("");
                statsData.setLast_remark_date("");
                // The roll id selects which child's stats row updateStatsForStudent overwrites
                // with the empty dates.
                statsData.setStd_div_roll_id((ParentDetails.getChildDatas().get(i).getStd_div_roll_id()));
                dbHandler.updateStatsForStudent(statsData);
            }

            //Toolbar
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            // Makes the custom toolbar the action bar, which the drawer toggle below attaches to.
            setSupportActionBar(toolbar);

            // The toolbar shows either toolbar_title, used for named pages, or toolbar_name, used
            // for Home. Later methods read their visibility to tell which kind of page is open.
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setVisibility(View.GONE);

            toolbar_name = (TextView) findViewById(R.id.toolbar_title_name);
            toolbar_name.setVisibility(View.VISIBLE);
            toolbar_name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

            // The tab row belongs to the timetable only; every other page hides it.
            tabLayout = (TabLayout) findViewById(R.id.tab_layout);
            tabLayout.setVisibility(View.GONE);

            res = getResources();
            sPref = getSharedPreferences(res.getString(R.string.spref_name), MODE_PRIVATE);
            editor = sPref.edit();

            toolbar_icons = (LinearLayout) findViewById(R.id.toolbar_icons);
            toolbar_fees = (LinearLayout) findViewById(R.id.toolbar_fees_layout);

            // Glyph font applied below to the icon buttons and toolbar text views, so their text
            // characters render as icons.
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");


            // Setting Tool Bar icons
            profile_icon = (Button) findViewById(R.id.profile_icon);
            notification_icon = (Button) findViewById(R.id.notification_icon);
            home_icon = (Button) findViewById(R.id.home_icon);
            gallery_icon = (Button) findViewById(R.id.gallery_icon);
            schoolstore_icon = (Button) findViewById(R.id.schoolstore_icon);

            home_tv = (TextView) findViewById(R.id.home_tv);
            profile_tv = (TextView) findViewById(R.id.profile_tv);
            notification_tv = (TextView) findViewById(R.id.notification_tv);
            gallery_tv = (TextView) findViewById(R.id.gallery_tv);

            toolbar_down_arrow = (TextView) findViewById(R.id.toolbar_down_arrow);
            toolbar_done = (TextView) findViewById(R.id.toolbar_done);
            view_pipe = findViewById(R.id.toolbar_pipe);
            toolbar_stnd = (TextView) findViewById(R.id.toolbar_std);
            toolbar_notification = (TextView) findViewById(R.id.toolbar_notification);
            toolbar_signout = (TextView) findViewById(R.id.toolbar_logout);
            toolbar_filter = (TextView) findViewById(R.id.toolbar_filter);
            toolbar_edit = (TextView) findViewById(R.id.toolbar_edit);
            toolbar_refresh = (TextView) findViewById(R.id.toolbar_refresh);
            send_btn = (ImageView) findViewById(R.id.send_btn);
            send_btn.setVisibility(View.GONE);

            toolbar_done.setVisibility(View.GONE);

            // Tab labels come from the tab_bar array, and the timetable fragments below use the
            // same array, so tab i and page i carry the same label.
            String[] tabs = res.getStringArray(R.array.tab_bar);

            // DateUtility.getDayNo decides which tab starts selected: the tab whose index equals
            // that number is added with selected set to true.
            int dayNumber = DateUtility.getDayNo(new Date());

            for (int i = 0; i < tabs.length; i++) {
                if (dayNumber == i) {
                    tabLayout.addTab(tabLayout.newTab().setText(tabs[i]), true);
                } else {
                    tabLayout.addTab(tabLayout.newTab().setText(tabs[i]), false);
                }
            }
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            viewPager = (ViewPager) findViewById(R.id.pager);
            // Holds one FragmentTimeTable per tab label, built once and kept for the life of the
            // activity.
            timeTableAdapter = new ViewPagerAdapter(getSupportFragmentManager());

            for (int i = 0; i < tabs.length; i++) {
                timeTableAdapter.addFragment(FragmentTimeTable.newInstance(tabs[i]), tabs[i]);
            }

            // Shows the timetable pager first, which also makes the tab row visible. The branches
            // below normally replace the adapter and hide the tabs again.
            setTimeTableFragment();
            // These two listeners keep tabs and pages in step in both directions: swiping moves
            // the tab indicator, and tapping a tab moves the pager.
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


            // Setting Fonts
            profile_icon.setTypeface(font);
            notification_icon.setTypeface(font);
            home_icon.setTypeface(font);
            gallery_icon.setTypeface(font);
            schoolstore_icon.setTypeface(font);
            toolbar_signout.setTypeface(font);
            toolbar_notification.setTypeface(font);
            toolbar_down_arrow.setTypeface(font);
            // The pipe is invisible rather than gone, so it still takes its space in the toolbar
            // layout.
            view_pipe.setVisibility(View.INVISIBLE);

            // Starts the rotate animation on the five bottom-bar buttons once their fonts are set.
            startAnimation();
            //Setting view under tab icons
            view1 = findViewById(R.id.view1);
            view2 = findViewById(R.id.view2);
            view3 = findViewById(R.id.view3);
            view4 = findViewById(R.id.view4);
            view5 = findViewById(R.id.view5);

            // The toolbar bell opens the separate notification list activity rather than a page
            // inside this pager.
            toolbar_notification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent notification_main = new Intent(MainActivity_Parent.this, Notification_list_view.class);
                    startActivity(notification_main);
                }
            });


            // Highlights Home before any page is picked, so the bottom bar is never shown without
            // a selection during setup.
            icon_no = 3;
            refreshIcons();

            // type and message are the notification fields. They are read again below to decide
            // which page to open and what text to store in the local notification list.
            type = getIntent().getExtras().getString("type");
            message = getIntent().getExtras().getString("message");

            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);


            // Falls back to the bool_false string when the extra is absent. Only a value equal,
            // ignoring case, to the bool_true string opens My Reminders instead of Home.
            String reminder = getIntent().getExtras().getString("reminder_flag", getResources().getString(R.string.bool_false));
            if (reminder.equalsIgnoreCase(getResources().getString(R.string.bool_true))) {    //Loading My Reminders
                Helper.setPri_title("My Reminders");
                // My Reminders belongs to no bottom tab, so icon_no is set to 0 below to clear the
                // highlight.
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_MyReminders(), "My Reminders");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_stnd.setVisibility(View.INVISIBLE);
                view_pipe.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);

                icon_no = 0;
                refreshIcons();

            } else {                                     //Loading Home for Parent
                // Default start page. Helper's title is set to "Home" so the reload receiver and
                // other title checks see Home as the current page.
                Helper.setPri_title("Home");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Parent(), "Home");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_icons.setVisibility(View.VISIBLE);
                toolbar_fees.setVisibility(View.GONE);
                toolbar_name.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                icon_no = 3;
                refreshIcons();
            }

            // The toggle ties the toolbar's navigation icon to the drawer; syncState draws that
            // icon for the drawer's current open or closed state.
            final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            toggle.syncState();

            // The drawer menu items, and the header views below, are looked up from
            // navigationView, so they are available only after this assignment.
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);


            // getHeaderView(0) is the first header inflated into the drawer; the name, standard,
            // pipe and avatar views are all found inside it.
            user_name_txt = (TextView) navigationView.getHeaderView(0).findViewById(R.id.username_tv);
            standard_name_tv = (TextView) navigationView.getHeaderView(0).findViewById(R.id.standard_name_txt);
            stnd_pipe = navigationView.getHeaderView(0).findViewById(R.id.standard_pipe);

            ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
            ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getRoll_no();
            ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();

            stnd_pipe.setVisibility(View.VISIBLE);

            // Kept so displayStats can append a count badge to the Events drawer title, and later
            // code can reset it to plain "Events".
            drawer_events = navigationView.getMenu().findItem(R.id.events);

            imageView_round = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView_round);
            // Builds the avatar URL from the stored picture name; a name such as "my pic.jpg" ends
            // the URL as "my%20pic.jpg".
            Path_pic = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + sPref.getString("Profile_Pic_path_n", "");
            Path_pic = Path_pic.replace(" ", "%20");

            Log.e("Profile_Main", " " + Path_pic);
            // Picasso loads the image off the UI thread and shows the user drawable until it
            // arrives or if loading fails.
            Picasso.with(getApplicationContext()).load(Path_pic).placeholder(R.drawable.user).into(imageView_round);
            // Tapping the avatar starts the change-photo flow; any exception while building that
            // dialog is shown as a toast.
            imageView_round.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        selectImage();
                    } catch (Exception e) {
                        Toast.makeText(MainActivity_Parent.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Reacts to "reload" broadcasts by refreshing the bottom-bar highlight and, for the
            // page now open, either marking its new items seen or redrawing the timetable.
            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The current page is read from Helper's title, not from the toolbar text that
                    // updateStatsOnChildSwitch uses.
                    String pageTitle = Helper.getPri_title();
                    refreshIcons();
                    // The newest homework date is stored only when online and only when
                    // displayStats found at least one new item; otherwise the stored date stays
                    // and the items still count as new next time.
                    if (pageTitle.equalsIgnoreCase("My Homework") && NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_homework) {
                            // Replaces the activity's dbHandler field with a fresh instance before
                            // reading and writing stats.
                            dbHandler = new DbHandler(getApplicationContext());

                            StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                            statsData.setLast_homework_date(last_hw_date);
                            dbHandler.updateStatsForStudent(statsData);

                            toolbar_notification.setVisibility(View.GONE);
                        }
                    }

                    // The remarks title comes from a string resource, so it must match what
                    // Notification_Remarks and the onCreate remark branch set through Helper.
                    if (pageTitle.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_remarks)) && NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_remark) {
                            dbHandler = new DbHandler(getApplicationContext());

                            StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                            statsData.setLast_remark_date(last_remark_date);
                            dbHandler.updateStatsForStudent(statsData);

                            toolbar_notification.setVisibility(View.GONE);
                        }
                    }

                    // PT Connect follows the same rule as homework: write last_ptc_date only when
                    // online and new messages were counted.
                    if (pageTitle.equalsIgnoreCase("PT Connect") && NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_ptc) {
                            dbHandler = new DbHandler(getApplicationContext());

                            StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                            statsData.setLast_ptc_date(last_ptc_date);
                            dbHandler.updateStatsForStudent(statsData);

                            toolbar_notification.setVisibility(View.GONE);
                        }
                    }

                    // A reload while the timetable is open reattaches the timetable adapter and
                    // resets it to the day computed from the calendar.
                    if (pageTitle.equalsIgnoreCase("Timetable")) {
                        setTimeTableFragment();
                    }

                }
            };

            // The child switcher is offered only when more than one child is loaded; with one
            // child the arrow is hidden and the name has no click handler.
            if (ParentDetails.getChildDatas().size() > 1) {

                toolbar_down_arrow.setVisibility(View.VISIBLE);

                // The name and the arrow both open the same dialog, so either can be tapped.
                toolbar_name.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        displaySelectChildDialog();
                    }
                });

                toolbar_down_arrow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        displaySelectChildDialog();
                    }
                });

            } else {
                toolbar_down_arrow.setVisibility(View.GONE);
            }


            // From here on, "reload" broadcasts reach the receiver built above.
            registerReceiver(mMessageReceiver, new IntentFilter("reload"));

            // Opened from a notification
            if (getIntent().getExtras().getString("type") != null) {
                // The school name is the fallback title, so a type that no case below names is
                // stored under the school name.
                String type_upd = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("school_name", "");
                // type is lowercased once, so every case label and the later equalsIgnoreCase
                // checks compare lowercase text; "HomeWork", for example, becomes "homework" and
                // is stored as "Homework".
                type = type.toLowerCase();
                SchoolStuff.log("type", "" + type);
                switch (type) {
                    case "schoolstuff":
                        type_upd = "SchoolStuff";
                        break;
                    case "school":
                        type_upd = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("school_name", "");
                        break;
                    case "attendance":
                        type_upd = "Attendance";
                        break;
                    case "homework":
                        type_upd = "Homework";
                        break;
                    case "remark":
                        type_upd = "Remark";
                        break;
                    case "notice":
                        type_upd = "Notice";
                        break;
                    case "emergency_notice":
                        type_upd = "Urgent Notice";
                        break;
                    case "events":
                        type_upd = "Event";
                        break;
                    case "exam_time_table":
                        type_upd = "Exam Time Table";
                        break;
                    case "result":
                        type_upd = "Result";
                        break;
                    case "ptc":
                        type_upd = "PT Connect";
                        break;
                    case "assessment":
                        type_upd = "Assessment";
                        break;
                    case "fees":
                        type_upd = "Fees";
                        break;
                }
                Log.e("Type_upd", " " + type_upd);
                Log.e("Message_Upd", " " + message);
                // The stored entry pairs the friendly title with the raw message text from the
                // intent.
                dbHandler = new DbHandler(getApplicationContext());
                notificationData = new NotificationData();
                notificationData.setTitle(type_upd);
                notificationData.setMessage(message);
                dbHandler.addNotification(notificationData);


                // Types such as "school", "result" or "assessment" have no branch here; they are
                // only stored, and the Home or Reminders page chosen earlier stays open.
                if (type.equalsIgnoreCase("Remark")) {
                    icon_no = 0;
                    refreshIcons();
                    tabLayout.setVisibility(View.GONE);

                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_remarks));
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.INVISIBLE);
                    toolbar_down_arrow.setVisibility(View.INVISIBLE);
                    toolbar_notification.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    toolbar_signout.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    // Opening remarks from a notification marks them seen, but only when online
                    // and when displayStats set update_last_remark.
                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_remark) {
                            dbHandler = new DbHandler(getApplicationContext());

                            statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                            statsData.setLast_remark_date(last_remark_date);
                            dbHandler.updateStatsForStudent(statsData);

                            toolbar_notification.setVisibility(View.GONE);
                        }
                    }
                } else if (type.equalsIgnoreCase("Homework")) {
                    icon_no = 0;
                    refreshIcons();
                    tabLayout.setVisibility(View.GONE);


                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);

                    toolbar_edit.setVisibility(View.GONE);
                    toolbar_signout.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.INVISIBLE);
                    toolbar_down_arrow.setVisibility(View.INVISIBLE);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_homework) {
                            dbHandler = new DbHandler(getApplicationContext());

                            statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                            statsData.setLast_homework_date(last_hw_date);
                            dbHandler.updateStatsForStudent(statsData);

                            toolbar_notification.setVisibility(View.GONE);
                        }
                    }
                } else if (type.equalsIgnoreCase("Ptconnect") || type.equalsIgnoreCase("ptc")) {
                    icon_no = 0;
                    refreshIcons();
                    tabLayout.setVisibility(View.GONE);

                    Helper.setPri_title("PT Connect");
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.INVISIBLE);
                    toolbar_down_arrow.setVisibility(View.INVISIBLE);
                    toolbar_edit.setVisibility(View.GONE);
                    toolbar_signout.setVisibility(View.GONE);

                    toolbar_notification.setVisibility(View.GONE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_ptc) {
                            dbHandler = new DbHandler(getApplicationContext());

                            statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                            statsData.setLast_ptc_date(last_ptc_date);
                            dbHandler.updateStatsForStudent(statsData);

                            toolbar_notification.setVisibility(View.GONE);
                        }
                    }

                } else if (type.equalsIgnoreCase("Attendance")) {
                    icon_no = 0;
                    refreshIcons();
                    Helper.setPri_title("My Attendance");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_down_arrow.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    send_btn.setVisibility(View.INVISIBLE);
                    toolbar_done.setVisibility(View.GONE);

                } else if (type.equalsIgnoreCase("Notice")) {
                    Helper.setPri_title("Notices / Circulars");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_down_arrow.setVisibility(View.GONE);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    send_btn.setVisibility(View.INVISIBLE);
                    toolbar_done.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_notice) {
                            dbHandler = new DbHandler(getApplicationContext());

                            statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                            statsData.setLast_notice_date(last_notice_date);
                            dbHandler.updateStatsForStudent(statsData);

                            drawer_notice.setTitle("Notices / Circulars");

                            toolbar_notification.setVisibility(View.GONE);
                        }
                    }
                } else if (type.equalsIgnoreCase("Event") || type.equalsIgnoreCase("events")) {
                    Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));

                    tabLayout.setVisibility(View.GONE);
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Events(), "Events");
                    viewPager.setAdapter(adapter);
                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    view_pipe.setVisibility(View.INVISIBLE);
                    toolbar_stnd.setVisibility(View.GONE);
                    toolbar_edit.setVisibility(View.GONE);
                    toolbar_down_arrow.setVisibility(View.GONE);
                    toolbar_filter.setVisibility(View.INVISIBLE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);

                    if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                        if (update_last_event) {
                            dbHandler = new DbHandler(getApplicationContext());

                            statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                            statsData.setLast_event_date(last_event_date);
                            dbHandler.updateStatsForStudent(statsData);

                            // Restores the plain drawer title, removing the count badge
                            // displayStats may have appended.
                            drawer_events.setTitle("Events");
                            toolbar_notification.setVisibility(View.GONE);

                        }
                    }
                } else if (type.equalsIgnoreCase("fees") || type.equalsIgnoreCase("Fees")) {
                    icon_no = 0;
                    refreshIcons();
                    Helper.setPri_title("Fees");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_NewFees(), "Fees");
                    viewPager.setAdapter(adapter);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                    toolbar_stnd.setVisibility(View.GONE);
                    view_pipe.setVisibility(View.GONE);
                    toolbar_down_arrow.setVisibility(View.GONE);

                    toolbar_notification.setVisibility(View.GONE);
                    toolbar_signout.setVisibility(View.INVISIBLE);
                    toolbar_edit.setVisibility(View.INVISIBLE);
                    send_btn.setVisibility(View.GONE);
                    toolbar_done.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {

            // Any failure during setup reaches here; only the exception message is shown and the
            // activity stays open.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Back first closes an open drawer. Otherwise it asks before exiting, and Yes saves the
     * selected child index so initializeParent restores that child on the next launch.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity_Parent.this);
            alertDialogBuilder.setTitle(" " + getResources().getString(R.string.app_name));
            alertDialogBuilder.setIcon(R.drawable.exit);
            alertDialogBuilder.setMessage("Are you sure want you to exit.").setCancelable(true).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // The shared editor is committed here, which also writes any puts still
                    // pending from elsewhere.
                    editor.putInt("last_child_index", ParentDetails.getSelected_child_index());
                    editor.commit();

                    finish();
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }

    /**
     * Shows a list of children in a dialog and, when Done confirms a different child, switches the
     * whole screen to that child.
     */
    private void displaySelectChildDialog() {

        // selectedPosition is a static field shared with SelectChildAdapter: seeded with the
        // current index here, changed by the adapter as rows are tapped, and read back by Done.
        SelectChildAdapter.selectedPosition = ParentDetails.getSelected_child_index();
        final SelectChildAdapter adapter = new SelectChildAdapter(this, ParentDetails.getChildDatas());
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.select_child_dialog);
        // The list gets the same ParentDetails child list that the selected index refers to.
        ListView childList = (ListView) d.findViewById(R.id.select_child_lst);
        final Button button = (Button) d.findViewById(R.id.done_btn);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tag records whether the choice differs from the current child; choosing the
                // same child just closes the dialog without reloading anything.
                if (ParentDetails.getSelected_child_index() != SelectChildAdapter.selectedPosition) {
                    button.setTag("clicked");
                } else {
                    button.setTag("notclicked");
                }
                d.dismiss();
            }
        });

        // The switch runs in the dismiss listener, so it happens after the dialog has closed.
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The switch proceeds only when Done recorded a different child.
                if (button.getTag().toString().equalsIgnoreCase("clicked")) {

                    // Timetable rows belong to the previous child's division, so they are deleted
                    // before the index changes; the timetable is fetched again if that page is
                    // open.
                    dbHandler.deleteTimeTables();
                    ParentDetails.setSelected_child_index(SelectChildAdapter.selectedPosition);
                    // The new index is committed at once, so it survives even if the activity ends
                    // before the exit dialog.
                    editor.putInt("last_child_index", SelectChildAdapter.selectedPosition).commit();
                    // The tag is reset so a later dismissal of this dialog does not switch again.
                    button.setTag("notclicked");
                    refreshChild();
                }
            }
        });


        childList.setAdapter(adapter);
        d.setCancelable(true);
        d.show();
    }

    /**
     * Elapsed-realtime stamp of the last accepted bottom-bar click; elapsed time keeps counting
     * correctly even if the wall clock is changed.
     */
    private long mLastClickTime = 0;
    private long mLastClickTimeToolbar = 0;

    /**
     * Bottom-bar handler. The clicked view's tag string (Home, Profile, Notification, Gallery or
     * SchoolStore) picks the page, and a tag matching none of them does nothing.
     */
    public void PriMenuClickNew(View v) {
        // Ignore clicks that come within 500 ms of the previous one
        if (SystemClock.elapsedRealtime() - mLastClickTime < 100) {
            return;
        }
        if (SystemClock.elapsedRealtime() - mLastClickTime < 500) {
            return;
        }
        // Only accepted clicks update the stamp, so a burst of taps opens a single page. For
        // example, with taps at 1000 ms and 1300 ms, the second is dropped because 300 is less
        // than 500.
        mLastClickTime = SystemClock.elapsedRealtime();

        // Comparisons use equals on the tag, so the match is case-sensitive: "home" would not open
        // Home.
        if (v.getTag().equals("Home")) {
            icon_no = 3;
            refreshIcons();
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Parent(), "Home");
            viewPager.setAdapter(adapter);
            toolbar_name.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);
            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.GONE);
            // Home reloads the avatar from the picture name held statically by Fragment_Parent,
            // not from the preference that onCreate and refreshChild use.
            Path_pic = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + Fragment_Parent.profile_pic;
            Path_pic = Path_pic.replace(" ", "%20");
            Log.e("Profile_Main", " " + Path_pic);
            Picasso.with(getApplicationContext()).load(Path_pic).placeholder(R.drawable.user).into(imageView_round);

        } else if (v.getTag().equals("Profile")) {
            icon_no = 1;
            refreshIcons();
            tabLayout.setVisibility(View.GONE);
            Helper.setPri_title("Profile");

            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Student_Profile_New(), "Profile");
            viewPager.setAdapter(adapter);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_done.setVisibility(View.GONE);

        } else if (v.getTag().equals("Notification")) {

            icon_no = 2;
            refreshIcons();
            tabLayout.setVisibility(View.GONE);
            Helper.setPri_title("Notifications");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Notications(), "Notifications");
            viewPager.setAdapter(adapter);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_stnd.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.INVISIBLE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);

        } else if (v.getTag().equals("Gallery")) {

            icon_no = 4;
            refreshIcons();
            tabLayout.setVisibility(View.GONE);
            Helper.setPri_title("Gallery");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_NewGallery(), "Gallery");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.INVISIBLE);
            toolbar_done.setVisibility(View.GONE);

        } else if (v.getTag().equals("SchoolStore")) {
            // Hands the store page to whatever app handles web URLs; the pager page and the
            // bottom-bar highlight stay as they were.
            Intent _schoolstore_main = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/"));
            startActivity(_schoolstore_main);
        }
    }

    /**
     * Clears the bottom-bar highlight first, since drawer pages belong to no bottom tab, then
     * swaps the pager to the chosen page. Every item closes the drawer and returns true; gps and
     * fee change nothing else.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        icon_no = 0;
        refreshIcons();
        tabLayout.setVisibility(View.GONE);
        int id = item.getItemId();
        if (id == R.id.timetable) {
            // Hides the refresh control while the timetable is shown from the drawer.
            toolbar_refresh.setVisibility(View.GONE);
            // The title is set before setTimeTableFragment because that method copies Helper's
            // title into the toolbar text.
            Helper.setPri_title("Timetable");
            setTimeTableFragment();
            toolbar_notification.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.profile) {
            Helper.setPri_title("Profile");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            // The drawer opens Fragment_Student_Profile, while the bottom bar and the child-switch
            // reload open Fragment_Student_Profile_New.
            adapter.addFragment(new Fragment_Student_Profile(), "Profile");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
        } else if (id == R.id.my_reminders) {
            Helper.setPri_title("My Reminders");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_MyReminders(), "My Reminders");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);
            toolbar_stnd.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);

            toolbar_done.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
        } else if (id == R.id.my_leave) {
            Helper.setPri_title("Apply for leave");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_LeaveApplication(), "Apply for leave");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);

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
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);

        } else if (id == R.id.my_subjects) {
            Helper.setPri_title("My Subjects");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_My_Subjects(), "My Subjects");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.INVISIBLE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);


        } else if (id == R.id.ptconnect) {
            Helper.setPri_title("PT Connect");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            // The drawer opens the received-messages fragment, while notification taps and the
            // child-switch reload open Fragment_PTC_Message.
            adapter.addFragment(new Fragment_PTC_ReceivedMsg(), "PT Connect");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.exam) {
            Helper.setPri_title("Exams and Results");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Exam_Results(), "Exams and Results");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);

            toolbar_notification.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);
            toolbar_done.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);


        } else if (id == R.id.calendar) {
            Helper.setPri_title("Calendar");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Calendar(), "Calendar");
            viewPager.setAdapter(adapter);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);

            tabLayout.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.INVISIBLE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.INVISIBLE);
            toolbar_filter.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);

        } else if (id == R.id.holidays) {
            Helper.setPri_title("Holidays");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_New_Holidays(), "Holidays");
            viewPager.setAdapter(adapter);

            tabLayout.setVisibility(View.GONE);
            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);

            toolbar_stnd.setVisibility(View.INVISIBLE);
            view_pipe.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_notification.setVisibility(View.GONE);
            toolbar_signout.setVisibility(View.GONE);
            send_btn.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.INVISIBLE);
            toolbar_filter.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.events) {
            Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
            tabLayout.setVisibility(View.GONE);
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Events(), "Events");
            viewPager.setAdapter(adapter);
            toolbar_notification.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);

            view_pipe.setVisibility(View.INVISIBLE);
            toolbar_stnd.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_down_arrow.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else if (id == R.id.notice) {
            Helper.setPri_title("Notices / Circulars");
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
            viewPager.setAdapter(adapter);
            tabLayout.setVisibility(View.GONE);

            toolbar_name.setVisibility(View.GONE);
            toolbar_title.setVisibility(View.VISIBLE);

            toolbar_notification.setVisibility(View.GONE);
            view_pipe.setVisibility(View.GONE);
            toolbar_stnd.setVisibility(View.GONE);
            toolbar_edit.setVisibility(View.GONE);
            toolbar_filter.setVisibility(View.INVISIBLE);
            send_btn.setVisibility(View.GONE);
            toolbar_done.setVisibility(View.GONE);

        } else // GPS and fees do nothing here
            if (id == R.id.gps || id == R.id.fee) {
            } else if (id == R.id.report) {
                Helper.setPri_title("My Report");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_MyReport(), "My Report");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);

                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);

                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                send_btn.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.GONE);

            } else if (id == R.id.gallery) {
                Helper.setPri_title("Gallery");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Gallery(), "Gallery");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);

                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                send_btn.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.GONE);

            } else if (id == R.id.about) {
                Helper.setPri_title("About School");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_About_School_New(), "About School");
                viewPager.setAdapter(adapter);
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_stnd.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);

                toolbar_edit.setVisibility(View.GONE);
                view_pipe.setVisibility(View.INVISIBLE);
                toolbar_filter.setVisibility(View.INVISIBLE);
                send_btn.setVisibility(View.GONE);
                toolbar_done.setVisibility(View.GONE);
            } else if (id == R.id.change_password) {

                Helper.setPri_title("Change Password");
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_New_Change_Password(), "Change Password");
                viewPager.setAdapter(adapter);
                tabLayout.setVisibility(View.GONE);
                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.INVISIBLE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                toolbar_filter.setVisibility(View.GONE);
                send_btn.setVisibility(View.GONE);
                // Change Password is the only page in this activity that makes toolbar_done
                // visible; every other branch hides it.
                toolbar_done.setVisibility(View.VISIBLE);
            } else if (id == R.id.bugs) {
                Helper.setPri_title("Bugs / Suggestions");
                adapter = new ViewPagerAdapter(getSupportFragmentManager());
                adapter.addFragment(new Fragment_Feedback(), "Bugs / Suggestions");
                viewPager.setAdapter(adapter);
                toolbar_name.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);

                tabLayout.setVisibility(View.GONE);
                toolbar_stnd.setVisibility(View.GONE);
                view_pipe.setVisibility(View.GONE);
                toolbar_down_arrow.setVisibility(View.GONE);
                toolbar_notification.setVisibility(View.GONE);
                toolbar_signout.setVisibility(View.GONE);
                toolbar_edit.setVisibility(View.GONE);
                // Bugs / Suggestions is the one page here that makes toolbar_filter fully visible.
                toolbar_filter.setVisibility(View.VISIBLE);
                toolbar_done.setVisibility(View.GONE);

            } else if (id == R.id.logout) {
                // Logout asks first. Only Yes clears login state and returns to the Login screen;
                // No goes back to Home.
                AlertDialog.Builder build = new AlertDialog.Builder(MainActivity_Parent.this);
                build.setTitle("Confirm Logout");
                build.setIcon(R.drawable.logout);
                build.setMessage("Are you sure you want to Logout?");
                build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            SharedPreferences sp = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
                            // Server deregistration runs only if a push token was sent before. If
                            // it was and the device is offline, the thrown exception skips all the
                            // clearing below, so the user stays logged in and sees the no-internet
                            // message.
                            boolean sentToken = sp.getBoolean("sentTokenToServer", false);
                            // Deregistration is handed to an IntentService, so the logout below
                            // continues without waiting for the server.
                            if (sentToken) {
                                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                    Intent intent = new Intent(MainActivity_Parent.this.getApplicationContext(), DeRegistrationIntentService.class);
                                    startService(intent);

                                } else {
                                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                }
                            }

                            // Each remove is committed separately, so the preference file is
                            // written once per key.
                            sp.edit().remove("Profile_Pic_path").commit();
                            sp.edit().remove("Student_Name").commit();
                            sp.edit().remove("Standard_name").commit();
                            sp.edit().remove("Division_name").commit();

                            sp.edit().remove("Student_Name_n").commit();
                            sp.edit().remove("Standard_name_n").commit();
                            sp.edit().remove("Division_name_n").commit();
                            sp.edit().remove("Profile_Pic_path_n").commit();

                            // These changes go through the shared editor and reach disk together,
                            // with the Academic_year_id removal, at the single commit below.
                            editor.putString("folder_created", getResources().getString(R.string.bool_false));
                            editor.putString("isLogin", getResources().getString(R.string.bool_false));
                            editor.putString("logout", getResources().getString(R.string.bool_true));
                            editor.putInt("last_child_index", 0);

                            // The year id is copied into the field before its preference key is
                            // removed.
                            academic_yearid = sp.getInt("Academic_year_id", 0);
                            editor.remove("Academic_year_id");

                            editor.commit();

                            // Refreshes the home-screen widget, then drops cached timetable rows
                            // and stored notifications so the next login starts with empty local
                            // data.
                            WidgetManager.updateWidget(getApplicationContext());
                            dbHandler.deleteTimeTables();
                            dbHandler.clearNotification();

                            // Finishes this activity before starting Login.
                            finish();
                            Intent int_login = new Intent(getApplicationContext(), Login.class);
                            startActivity(int_login);

                        } catch (Exception ex) {
                            Toast.makeText(MainActivity_Parent.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Declining restores Home, because choosing the drawer item has already set
                // icon_no to 0 and cleared the bottom-bar highlight.
                build.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                        icon_no = 3;
                        refreshIcons();
                        adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.addFragment(new Fragment_Parent(), "");
                        viewPager.setAdapter(adapter);
                        toolbar_name.setVisibility(View.VISIBLE);
                        toolbar_title.setVisibility(View.GONE);
                        toolbar_notification.setVisibility(View.GONE);
                    }
                });

                build.show();
            }

        // Runs for every drawer item, including logout while its dialog is still showing.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Shows the underline and accent colour for the tab that icon_no names.
     */
    public void refreshIcons() {
        getResources().getColor(R.color.pi_def_color);
        getResources().getColor(R.color.colorPrimaryDark);

        // All five underlines are hidden first, so afterwards exactly one is visible, or none when
        // icon_no is 0 or out of range.
        view1.setVisibility(View.INVISIBLE);
        view2.setVisibility(View.INVISIBLE);
        view3.setVisibility(View.INVISIBLE);
        view4.setVisibility(View.INVISIBLE);
        view5.setVisibility(View.INVISIBLE);
        // Only text and icon colours are set here; a tab selected earlier keeps its accent colour
        // when another tab is chosen.
        switch (icon_no) {
            case 1:
                profile_tv.setTextColor(getResources().getColor(R.color.pi_attendance));
                profile_icon.setTextColor(getResources().getColor(R.color.pi_attendance));
                view1.setVisibility(View.VISIBLE);
                view1.setBackgroundColor(getResources().getColor(R.color.pi_attendance));
                break;
            case 2:
                notification_tv.setTextColor(getResources().getColor(R.color.colorPrimary));
                notification_icon.setTextColor(getResources().getColor(R.color.colorPrimary));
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
                gallery_tv.setTextColor(getResources().getColor(R.color.pi_events));
                gallery_icon.setTextColor(getResources().getColor(R.color.pi_events));
                view4.setVisibility(View.VISIBLE);
                view4.setBackgroundColor(getResources().getColor(R.color.pi_events));
                break;
            // The fifth tab gets only its underline; no text or icon colour is changed for it.
            case 5:
                view5.setVisibility(View.VISIBLE);
                view5.setBackgroundColor(getResources().getColor(R.color.pi_remarks));
                break;
        }
    }


    /**
     * Runs after the child index changes. It reloads the avatar from the Profile_Pic_path_n
     * preference, returns the toolbar to the name view, clears the stats state, then rebuilds the
     * visible page for the new child.
     */
    private void refreshChild() {
        // Uses the same URL rule as onCreate: backend path, the profile picture path resource,
        // then the stored name with spaces as %20.
        Path_pic = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path) + sPref.getString("Profile_Pic_path_n", "");
        Path_pic = Path_pic.replace(" ", "%20");
        Picasso.with(getApplicationContext()).load(Path_pic).placeholder(R.drawable.user).into(imageView_round);

        Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_name();
        ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_name();

        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // The toolbar reverts to the name view only if the package lookup succeeds, which is
            // the normal case for the app's own package name.
            toolbar_name.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);
            stnd_pipe.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // resetStats runs before the reload, so dates computed for the previous child are never
        // written into the new child's stats row.
        resetStats();
        reloadFragmentsOnChildSwitch();
    }


    /**
     * Parses a stats response holding five date arrays. For each array it counts entries newer
     * than the child's stored last-seen date, remembers the final entry's date, and sets the
     * matching update flag; Events also gets a count badge in the drawer.
     */
    private void displayStats(String statJson) {
        try {
            // An empty or malformed body throws here, and the empty catch at the end ignores it,
            // so no counts, dates or flags change.
            JSONObject jsonObject = new JSONObject(statJson);

            // getJSONArray throws when any of the five keys is missing, so a partial response
            // updates nothing.
            JSONArray notices = jsonObject.getJSONArray("NoticekDates");
            JSONArray events = jsonObject.getJSONArray("EventDates");
            JSONArray homeworks = jsonObject.getJSONArray("HomeworkDates");
            JSONArray remarks = jsonObject.getJSONArray("RemarkDates");
            JSONArray ptc = jsonObject.getJSONArray("PTDates");

            int hw_count = 0;
            int notice_count = 0;
            int event_count = 0;
            int remark_count = 0;
            int ptc_count = 0;
            // A fresh handler reads the selected child's stored dates; those dates set the
            // threshold for every count below.
            DbHandler dbHandlerNew = new DbHandler(getApplicationContext());
            StatsData statsData = dbHandlerNew.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());

            // An empty stored date means nothing has been seen yet, so every entry counts.
            // Otherwise DateUtility.shouldIncrement decides for each entry against the stored
            // date.
            if (statsData.getLast_homework_date().equalsIgnoreCase("")) {
                hw_count = homeworks.length();
            } else {
                for (int count = 0; count < homeworks.length(); count++) {
                    JSONObject jsonObj = homeworks.getJSONObject(count);
                    // getString throws if an entry lacks HomeWorkCreate, which ends the whole
                    // method through the outer catch. The later streams use optString, which
                    // yields an empty string instead.
                    boolean flag = DateUtility.shouldIncrement(statsData.getLast_homework_date(), jsonObj.getString("HomeWorkCreate").toString());
                    if (flag) {
                        hw_count++;
                    }
                }
            }
            // The final array element supplies the date later stored as last seen; with three
            // homework entries, index 2 is used. An empty array stores an empty date.
            if (homeworks.length() == 0)
                last_hw_date = "";
            else
                last_hw_date = homeworks.getJSONObject(homeworks.length() - 1).getString("HomeWorkCreate").toString();
            // The flag is set only when at least one entry counted; a zero count leaves it false,
            // so opening the page writes nothing.
            if (hw_count != 0)
                update_last_homework = true;

            if (statsData.getLast_notice_date().equalsIgnoreCase("")) {
                notice_count = notices.length();
            } else {
                for (int count = 0; count < notices.length(); count++) {
                    JSONObject jsonObj = notices.getJSONObject(count);
                    boolean flag = DateUtility.shouldIncrement(statsData.getLast_notice_date(), jsonObj.getString("NoticeCreate").toString());
                    if (flag) {
                        notice_count++;
                    }
                }
            }
            if (notices.length() == 0)
                last_notice_date = "";
            else
                last_notice_date = notices.getJSONObject(notices.length() - 1).optString("NoticeCreate").toString();
            if (notice_count != 0)
                update_last_notice = true;

            if (statsData.getLast_event_date().equalsIgnoreCase("")) {
                event_count = events.length();
            } else {
                for (int count = 0; count < events.length(); count++) {
                    JSONObject jsonObj = events.getJSONObject(count);
                    boolean flag = DateUtility.shouldIncrement(statsData.getLast_event_date(), jsonObj.optString("EventCreate").toString());
                    if (flag) {
                        event_count++;
                    }
                }
            }
            if (events.length() == 0)
                last_event_date = "";
            else
                last_event_date = events.getJSONObject(events.length() - 1).optString("EventCreate").toString();
            // Example: with event_count 3 the title becomes "Events", five spaces, "3" and a
            // space, 13 characters in all.
            if (event_count != 0) {
                drawer_events.setTitle("Events");
                // The title is reset to plain "Events" first, so a badge from an earlier response
                // is never appended to twice.
                SpannableStringBuilder str = new SpannableStringBuilder();
                str.append(drawer_events.getTitle() + "     " + event_count + " ");
                // The span starts at the title length plus 4; for "Events" that is index 10, so
                // the badge covers the last space, the digit and the trailing space.
                str.setSpan(new BadgeBackgroundSpan(this), drawer_events.getTitle().toString().length() + 4, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The SpannableStringBuilder is set as the title, so BadgeBackgroundSpan draws
                // behind the count in the drawer.
                drawer_events.setTitle(str);
                update_last_event = true;
            }

            if (statsData.getLast_remark_date().equalsIgnoreCase("")) {
                remark_count = remarks.length();
            } else {
                for (int count = 0; count < remarks.length(); count++) {
                    JSONObject jsonObj = remarks.getJSONObject(count);
                    boolean flag = DateUtility.shouldIncrement(statsData.getLast_remark_date(), jsonObj.optString("RemarkCreate").toString());
                    if (flag) {
                        remark_count++;
                    }
                }
            }
            if (remarks.length() == 0)
                last_remark_date = "";
            else
                last_remark_date = remarks.getJSONObject(remarks.length() - 1).optString("RemarkCreate").toString();

            if (remark_count != 0)
                update_last_remark = true;

            if (statsData.getLast_ptc_date().equalsIgnoreCase("")) {
                ptc_count = ptc.length();
            } else {
                for (int count = 0; count < ptc.length(); count++) {
                    JSONObject jsonObj = ptc.getJSONObject(count);
                    boolean flag = DateUtility.shouldIncrement(statsData.getLast_ptc_date(), jsonObj.optString("PTCreate").toString());
                    if (flag) {
                        ptc_count++;
                    }
                }
            }
            if (ptc.length() == 0)
                last_ptc_date = "";
            else
                last_ptc_date = ptc.getJSONObject(ptc.length() - 1).optString("PTCreate").toString();
            if (ptc_count != 0)
                update_last_ptc = true;

            // Once all flags are known, updateStatsOnChildSwitch immediately marks seen any items
            // whose page is already open.
            updateStatsOnChildSwitch();
        } catch (Exception ex) {
        }
    }

    /**
     * Clears the five pending flags and dates, so nothing computed for an earlier child or
     * response can be written to the stats store.
     */
    private void resetStats() {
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
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the pending last-seen date for the page currently shown in the toolbar title, so
     * items counted while that page is already open are marked seen at once.
     */
    private void updateStatsOnChildSwitch() {
        try {
            // Reads the toolbar text, unlike the reload receiver, which reads Helper's title; both
            // must hold the same page name for the checks to agree.
            String pageTitle = toolbar_title.getText().toString();
            if (pageTitle.equalsIgnoreCase("Notices / Circulars")) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_notice) {
                        dbHandler = new DbHandler(getApplicationContext());

                        StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                        statsData.setLast_notice_date(last_notice_date);
                        dbHandler.updateStatsForStudent(statsData);
                    }
                }
            } else if (pageTitle.equalsIgnoreCase("Events")) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_event) {
                        dbHandler = new DbHandler(getApplicationContext());

                        StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                        statsData.setLast_event_date(last_event_date);
                        dbHandler.updateStatsForStudent(statsData);

                        drawer_events.setTitle("Events");
                    }
                }
            } else if (pageTitle.equalsIgnoreCase("My Homework")) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_homework) {
                        dbHandler = new DbHandler(getApplicationContext());

                        StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                        statsData.setLast_homework_date(last_hw_date);
                        dbHandler.updateStatsForStudent(statsData);
                    }
                }
            } else if (pageTitle.equalsIgnoreCase(getResources().getString(R.string.toolbar_title_my_remarks))) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_remark) {
                        dbHandler = new DbHandler(getApplicationContext());

                        StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                        statsData.setLast_remark_date(last_remark_date);
                        dbHandler.updateStatsForStudent(statsData);
                    }
                }
            } else if (pageTitle.equalsIgnoreCase("PT Connect")) {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    if (update_last_ptc) {
                        dbHandler = new DbHandler(getApplicationContext());

                        StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                        statsData.setLast_ptc_date(last_ptc_date);
                        dbHandler.updateStatsForStudent(statsData);
                    }
                }
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes a JSON array of academic years and stores the id and name of each entry whose StatusId
     * reads as 0 in fields and preferences.
     */
    private void loadAcademics(String academic_obj) {
        try {
            JSONArray jsonArray = new JSONArray(academic_obj);
            Log.e("Academic_Array", " " + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject academic_detail = jsonArray.getJSONObject(i);
                // optInt returns 0 for a missing StatusId, so entries without that key count like
                // StatusId 0. When several entries match, each commit overwrites the previous one
                // and the last match wins.
                if (academic_detail.optInt("StatusId") == 0) {
                    Academic_year_id = academic_detail.getInt("Academic_YearId");
                    Academic_year_name = academic_detail.getString("Academic_YearName");
                    editor.putString("Academic_year_name", academic_detail.optString("Academic_YearName"));
                    editor.putInt("Academic_year_id", Academic_year_id);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            // Any parse failure, including an empty body from a failed fetch, shows the
            // no-internet message.
            Toast.makeText(this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Rebuilds the current page. The timetable is fetched again when the title equals "TimeTable"
     * exactly, case included; otherwise Home is rebuilt if its tab is highlighted, and any other
     * page is left as is.
     */
    private void refreshFragment() {
        String title = toolbar_title.getText().toString();

        // This is a case-sensitive equals, unlike the equalsIgnoreCase checks used elsewhere for
        // the same page.
        if (title.equals("TimeTable")) {
            initializeTimeTable();
        } else if (icon_no == 3) {
            adapter = new ViewPagerAdapter(getSupportFragmentManager());
            adapter.addFragment(new Fragment_Parent(), "Home");
            viewPager.setAdapter(adapter);
            toolbar_name.setVisibility(View.VISIBLE);
            toolbar_title.setVisibility(View.GONE);
            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
            tabLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the page currently shown so its fragment loads data for the newly selected child.
     * Titles not listed here, such as Fees or Change Password, leave the page unchanged.
     */
    private void reloadFragmentsOnChildSwitch() {
        try {
            // The visible toolbar widget tells the page kind: a visible title means a named page,
            // and a visible name means Home.
            if (toolbar_title.getVisibility() == View.VISIBLE) {
                current_page = toolbar_title.getText().toString();
                if (current_page.equalsIgnoreCase("Timetable")) {
                    // The timetable is fetched again from the server, because the old child's rows
                    // were deleted when the switch was confirmed.
                    initializeTimeTable();
                } else if (current_page.equalsIgnoreCase("Profile")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Student_Profile_New(), "Profile");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("My Attendance")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("My Subjects")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_My_Subjects(), "My Subjects");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (current_page.equalsIgnoreCase("Exams and Results")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Exam_Results(), "Exams and Results");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                } else if (current_page.equalsIgnoreCase("Calendar")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_Calendar(), "Calendar");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("Notices / Circulars")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("My Report")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_MyReport(), "My Report");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("Events")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Events(), "Events");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("My Homework")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    Helper.setPri_title("My Homework");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("PT Connect")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    Helper.setPri_title("PT Connect");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("Gallery")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    Helper.setPri_title("Gallery");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_NewGallery(), "Gallery");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("Holidays")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    Helper.setPri_title("Holidays");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_Holidays(), "Holidays");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                } else if (current_page.equalsIgnoreCase("My Remarks")) {
                    Toast.makeText(this, " " + current_page, Toast.LENGTH_SHORT).show();
                    Helper.setPri_title("My Remarks");
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.GONE);
                    toolbar_title.setVisibility(View.VISIBLE);
                }
            } else if (toolbar_name.getVisibility() == View.VISIBLE) {
                // Captures the name text; an empty name leaves the pager untouched.
                current_page_name = toolbar_name.getText().toString();
                sPref.getString("Student_Name", "");
                if (!current_page_name.equalsIgnoreCase("")) {
                    adapter = new ViewPagerAdapter(getSupportFragmentManager());
                    adapter.addFragment(new Fragment_Parent(), "Home");
                    viewPager.setAdapter(adapter);
                    tabLayout.setVisibility(View.GONE);
                    toolbar_name.setVisibility(View.VISIBLE);
                    toolbar_title.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Spins the bottom-bar buttons using the rotate_effect animation resource.
     */
    private void startAnimation() {
        // One Animation instance drives all five buttons, so they rotate in step.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_effect);
        profile_icon.startAnimation(animation);
        notification_icon.startAnimation(animation);
        home_icon.startAnimation(animation);
        gallery_icon.startAnimation(animation);
        schoolstore_icon.startAnimation(animation);
    }

    private void loadStats() {

    }

    /**
     * Fetches the stats JSON over HTTP GET on a worker thread and passes the body to displayStats
     * on the UI thread.
     */
    private class StatsLoader extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            StringBuffer sb = new StringBuffer("");
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Expected arguments are the base URL, user name, division id and academic year
                // id, in that order; the selected child's roll id is appended last. For example
                // {"base", "u", "7", "3"} gives
                // base?UserName=u&stadDivId=7&academic_yearid=3&stadDivRollNoId= followed by the
                // roll id.
                urls[0] = urls[0] + "?UserName=" + urls[1] + "&stadDivId=" + urls[2] + "&academic_yearid=" + urls[3] + "&stadDivRollNoId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id();

                get.setURI(new URI(urls[0]));
                Log.e("stats", " " + urls[0]);
                HttpResponse response = httpclient.execute(get);
                // Reads the whole body line by line and joins the lines without separators, which
                // suits a single JSON document.
                BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

                String line;

                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                System.out.println(sb.toString());

                br.close();

            } catch (Exception e) {
                // On any failure the text collected so far, usually empty, is still returned;
                // displayStats then fails to parse it and changes nothing.
                System.out.println(e.getCause());
            }

            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so displayStats can change the drawer title
            // directly.
            displayStats(result);

        }
    }


    /**
     * Fetches the academic-year list from a complete URL passed as params[0] and hands the body to
     * loadAcademics on the UI thread.
     */
    private class GetAcademicYear extends AsyncTask<String, Void, String> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                SchoolStuff.log("academics", " " + params[0]);
                Log.e("academics", " " + params[0]);
                // A malformed URL throws here; the catch prints it and returns an empty body,
                // which loadAcademics reports as the no-internet message.
                get.setURI(new URI(params[0]));

                HttpResponse response = httpclient.execute(get);
                BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));

                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                br.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            loadAcademics(result);
        }
    }

    /**
     * Copies the API paths from the database, and the school details from preferences, into the
     * static SchoolHelper fields that the URL-building code elsewhere in this activity reads.
     */
    private void initializeSchoolPaths() {
        SchoolHelper.backend_path = dbHandler.getSchoolBackendPath();
        SchoolHelper.teacher_api_path = dbHandler.getTeacherApiPath();
        SchoolHelper.parent_api_path = dbHandler.getParentApiPath();
        SchoolHelper.principal_api_path = dbHandler.getPrincipalApiPath();

        SchoolHelper.ftp_prefix = SchoolHelper.backend_path.replace("https://", "");
        // Each detail defaults to an empty string when its preference key is absent.
        SchoolHelper.school_logo = sPref.getString("school_logo", "");
        SchoolHelper.school_name = sPref.getString("school_name", "");
        SchoolHelper.principal_name = sPref.getString("principal_name", "");
        SchoolHelper.email_id = sPref.getString("emailid", "");
        SchoolHelper.phone_no = sPref.getString("phone_no", "");
        SchoolHelper.address = sPref.getString("address", "");
        SchoolHelper.website = sPref.getString("website", "");
    }

    /**
     * Restores the parent identity and the last selected child index from preferences, then loads
     * the children from the database into ParentDetails.
     */
    public void initializeParent() {
        ParentDetails.setParent_reg_id(sPref.getString("parent_reg_id", ""));
        ParentDetails.setParent_name(sPref.getString("parent_name", ""));
        // Defaults to the first child when no index was saved; onBackPressed and the child dialog
        // save it, and logout resets it to 0.
        ParentDetails.setSelected_child_index(sPref.getInt("last_child_index", 0));


        dbHandler = new DbHandler(this);
        // The child list comes from the local database, so the selected index is only meaningful
        // against this list.
        ParentDetails.setChildDatas(dbHandler.getMyChildrens());
    }

    /**
     * The catch swallows the exception unregisterReceiver throws when the receiver is not
     * currently registered.
     */
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(mMessageReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Handles a notification intent delivered to this existing instance. It stores the
     * notification like onCreate does, then opens the matching page through the Notification_
     * helpers.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, so the extras read below
        // are the new ones.
        setIntent(intent);

        type_data = getIntent().getExtras().getString("type");
        message_data = getIntent().getExtras().getString("message");
        // Intents without a type extra are ignored here, and the current page stays.
        if (type_data != null) {
            // The school name is the fallback title, exactly as in onCreate, so unrecognised types
            // are stored under it.
            String type_upd = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("school_name", "");
            type_data = type_data.toLowerCase();
            SchoolStuff.log("type", "" + type);
            switch (type_data) {
                case "schoolstuff":
                    type_upd = "SchoolStuff";
                    break;
                case "school":
                    type_upd = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE).getString("school_name", "");
                    break;
                case "attendance":
                    type_upd = "Attendance";
                    break;
                case "homework":
                    type_upd = "Homework";
                    break;
                case "remark":
                    type_upd = "Remark";
                    break;
                case "notice":
                    type_upd = "Notice";
                    break;
                case "emergency_notice":
                    type_upd = "Urgent Notice";
                    break;
                case "events":
                    type_upd = "Event";
                    break;
                case "exam_time_table":
                    type_upd = "Exam Time Table";
                    break;
                case "result":
                    type_upd = "Result";
                    break;
                case "ptc":
                    type_upd = "PT Connect";
                    break;
                case "assessment":
                    type_upd = "Assessment";
                    break;
                case "fees":
                    type_upd = "Fees";
                    break;
                default:
                    break;
            }
            Log.e("Type_NewIntent", " " + type_upd);
            Log.e("Message_NewIntent", " " + message_data);
            dbHandler = new DbHandler(getApplicationContext());
            notificationData = new NotificationData();
            notificationData.setTitle(type_upd);
            notificationData.setMessage(message_data);
            dbHandler.addNotification(notificationData);

            // type_data is lowercase at this point, so the checks match regardless of the sender's
            // casing; unlisted types are only stored.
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
            } else if (type_data.equalsIgnoreCase("fees") || type_data.equalsIgnoreCase("Fees")) {
                Notification_Fees();
            }
        }
    }

    /**
     * Removes the month, subject and month_number preference keys and commits them before the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        editor.remove("month");
        editor.remove("subject");
        editor.remove("month_number");
        editor.commit();

        super.onDestroy();
    }

    /**
     * Re-registers the reload receiver each time the activity returns to the foreground, after
     * onPause removed it.
     */
    protected void onResume() {
        super.onResume();
        registerReceiver(mMessageReceiver, new IntentFilter("reload"));
    }


    /**
     * Offers camera or gallery as the source for a new profile photo, asking for runtime
     * permissions first on API 23 and above.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        TextView title = new TextView(this);
        title.setText("Update Profile Photo !");
        title.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        title.setPadding(10, 20, 20, 10);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity_Parent.this);
        builder.setCustomTitle(title);
        builder.setCancelable(true);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    // Below API 23, manifest permissions are granted at install, so the camera
                    // opens directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The camera needs both camera and storage write permission, because
                        // onActivityResult writes the captured bitmap to external storage.
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            startActivityForResult(intent, 0);
                        } else {
                            // If permission is missing, the request is made instead;
                            // onRequestPermissionsResult opens the camera once both are granted.
                            ActivityCompat.requestPermissions(MainActivity_Parent.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, 0);
                    }
                } else if (items[item].equals("Choose from Library")) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The gallery needs only read permission; request code 1 here returns
                        // through onActivityResult as the gallery case.
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, 1);
                        } else {
                            ActivityCompat.requestPermissions(MainActivity_Parent.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, ATTACH_FILE_PERMISSION);
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, 1);
                    }
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });

        builder.show();
    }

    /**
     * Chains the photo steps: camera or gallery result, then a square crop, then upload of the
     * cropped file.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                try {
                    if (resultCode == RESULT_OK) {
                        data.getData();
                        // Without an output URI, the camera intent returns only a thumbnail Bitmap
                        // in the "data" extra, so the crop starts from that small image.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Quality 100 keeps the JPEG as close to the bitmap as the format allows.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

                        // The file is named after the current time in milliseconds, for example
                        // 1234567890123.jpg, in the external storage root.
                        File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

                        String path = f.getPath();
                        try {
                            f.createNewFile();
                            FileOutputStream fo = new FileOutputStream(f);
                            fo.write(stream.toByteArray());
                            fo.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A fixed 1:1 aspect ratio forces a square crop, and the title shows the
                        // file name; the result returns with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity(Uri.fromFile(new File(path))).setFixAspectRatio(true).setAspectRatio(1, 1).setActivityTitle(new File(path).getName()).setGuidelines(CropImageView.Guidelines.OFF).start(this);
                    }
                } catch (Exception ex) {
                    Toast.makeText(MainActivity_Parent.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    if (resultCode == RESULT_OK) {
                        Uri imageUri = data.getData();
                        // The gallery URI goes straight to the cropper; FileManager.getPathForO
                        // resolves a file path only to build the crop screen's title.
                        CropImage.activity(imageUri).setFixAspectRatio(true).setAspectRatio(1, 1).setActivityTitle(new File(FileManager.getPathForO(getApplicationContext(), imageUri)).getName()).setGuidelines(CropImageView.Guidelines.OFF).start(this);
                    }
                } catch (Exception ex) {
                    Toast.makeText(MainActivity_Parent.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Returned by the cropper for both camera and gallery sources.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                try {
                    CropImage.ActivityResult result = CropImage.getActivityResult(data);
                    if (resultCode == RESULT_OK) {
                        fileUploader = new FileUploader(MainActivity_Parent.this);
                        Uri resultUri = result.getUri();
                        // Network is checked before resolving the path; when offline, the thrown
                        // message is shown as a toast and no upload starts.
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // The cropped image URI is turned into a file path because
                        // ProfilePicUploader builds a File from its argument.
                        String path = FileManager.getPathForO(this, resultUri);
                        ProfilePicUploader uploader = new ProfilePicUploader();
                        uploader.execute(path);

                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                        result.getError();
                    }
                } catch (Exception ex) {
                    Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Continues the photo flow once the user answers a permission prompt.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case CAMERA_PERMISSION: {
                // grantResults follow the order of the request, camera then storage write, so both
                // positions must be granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, 0);
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case ATTACH_FILE_PERMISSION: {
                // A denied gallery permission shows nothing; the dialog simply stays closed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 1);
                }

                break;
            }
            // Only logs the outcome; no file access follows here.
            case WRITE_REQUEST_CODE: {
                if (requestCode == WRITE_REQUEST_CODE) {

                    // If request is cancelled, the result arrays are empty.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("value", "Permission Granted, Now you can use local drive .");
                    } else {
                        Log.e("value", "Permission Denied, You cannot use local drive .");
                    }
                }
                break;
            }
            // Any other request code is reported as denied.
            default: {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }

    /**
     * Used by onNewIntent. It matches the remark branch of onCreate: it opens My Remarks and, when
     * online with new remarks pending, marks them seen.
     */
    public void Notification_Remarks() {
        icon_no = 0;
        refreshIcons();
        tabLayout.setVisibility(View.GONE);

        Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_remarks));
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_New_MyRemarks(), "My Remarks");
        viewPager.setAdapter(adapter);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_remark) {
                dbHandler = new DbHandler(getApplicationContext());

                StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                statsData.setLast_remark_date(last_remark_date);
                dbHandler.updateStatsForStudent(statsData);
            }
        }
    }

    /**
     * Opens My Attendance from a notification; attendance has no stats date, so nothing is
     * written.
     */
    public void Notification_Attendance() {
        icon_no = 0;
        refreshIcons();
        Helper.setPri_title("My Attendance");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_New_MyAttendance(), "My Attendance");
        viewPager.setAdapter(adapter);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.GONE);
        toolbar_down_arrow.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.INVISIBLE);
        toolbar_edit.setVisibility(View.GONE);
        send_btn.setVisibility(View.INVISIBLE);
        toolbar_done.setVisibility(View.GONE);
    }

    /**
     * Opens My Homework from a notification and, when online with new homework pending, stores
     * last_hw_date as seen.
     */
    public void Notification_Homework() {
        icon_no = 0;
        refreshIcons();
        tabLayout.setVisibility(View.GONE);

        Helper.setPri_title(getResources().getString(R.string.toolbar_title_my_homework));
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_New_MyHomework(), "My Homework");
        viewPager.setAdapter(adapter);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_homework) {
                dbHandler = new DbHandler(getApplicationContext());

                StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                statsData.setLast_homework_date(last_hw_date);
                dbHandler.updateStatsForStudent(statsData);

                toolbar_notification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens Fragment_PTC_Message from a notification and, when online with new messages pending,
     * stores last_ptc_date as seen.
     */
    public void Notification_PTConnect() {
        icon_no = 0;
        refreshIcons();

        tabLayout.setVisibility(View.GONE);

        Helper.setPri_title("PT Connect");
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_PTC_Message(), "PT Connect");
        viewPager.setAdapter(adapter);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);

        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.GONE);
        send_btn.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_ptc) {
                dbHandler = new DbHandler(getApplicationContext());

                StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                statsData.setLast_ptc_date(last_ptc_date);
                dbHandler.updateStatsForStudent(statsData);

                toolbar_notification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens Notices / Circulars from a notification and, when online with new notices pending,
     * stores last_notice_date and resets the drawer title.
     */
    public void Notification_Notice() {
        icon_no = 0;
        refreshIcons();
        Helper.setPri_title("Notices / Circulars");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Notices_Circulars(), "Notices / Circulars");
        viewPager.setAdapter(adapter);
        tabLayout.setVisibility(View.GONE);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.GONE);
        toolbar_down_arrow.setVisibility(View.GONE);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        send_btn.setVisibility(View.INVISIBLE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_notice) {
                dbHandler = new DbHandler(getApplicationContext());

                StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                statsData.setLast_notice_date(last_notice_date);
                dbHandler.updateStatsForStudent(statsData);

                drawer_notice.setTitle("Notices / Circulars");

                toolbar_notification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens Events from a notification and, when online with new events pending, stores
     * last_event_date and removes the drawer badge.
     */
    public void Notification_Events() {
        icon_no = 0;
        refreshIcons();
        Helper.setPri_title(getResources().getString(R.string.toolbar_title_events));
        tabLayout.setVisibility(View.GONE);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_Events(), "Events");
        viewPager.setAdapter(adapter);
        toolbar_notification.setVisibility(View.GONE);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_stnd.setVisibility(View.GONE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_down_arrow.setVisibility(View.GONE);
        toolbar_filter.setVisibility(View.INVISIBLE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);

        if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
            if (update_last_event) {
                dbHandler = new DbHandler(getApplicationContext());

                StatsData statsData = dbHandler.getStatsForStudent(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id());
                statsData.setLast_event_date(last_event_date);
                dbHandler.updateStatsForStudent(statsData);

                drawer_events.setTitle("Events");

                toolbar_notification.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens Fees from a notification; fees keep no last-seen date, so nothing is written.
     */
    public void Notification_Fees() {
        icon_no = 0;
        refreshIcons();

        Helper.setPri_title("Fees");
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new Fragment_NewFees(), "Fees");
        viewPager.setAdapter(adapter);
        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);

        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.GONE);
        toolbar_down_arrow.setVisibility(View.GONE);

        toolbar_notification.setVisibility(View.GONE);
        toolbar_signout.setVisibility(View.INVISIBLE);
        toolbar_edit.setVisibility(View.INVISIBLE);
        send_btn.setVisibility(View.GONE);
        toolbar_done.setVisibility(View.GONE);
    }

    /**
     * Uploads the cropped photo file, then registers its file name for the selected child through
     * a JSON POST and updates local copies on success.
     */
    private class ProfilePicUploader extends AsyncTask<String, Void, String> {
        Dialog dialog;

        public ProfilePicUploader() {
            // The progress dialog is built in the constructor, which AsyncTask requires to run on
            // the UI thread.
            dialog = new SchoolStuffDialog(MainActivity_Parent.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Back cannot close the dialog; any other dismissal cancels the task through the
            // listener below.
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... argUrls) {
            try {
                File sourceFile = new File(argUrls[0]);
                // The file is uploaded first; the account call below runs only if
                // fileUploader.flag reports success.
                fileUploader.uploadProfilePic(sourceFile);


                if (!fileUploader.flag) {
                    throw new Exception("Error in uploading profile picture");
                }

                DefaultHttpClient httpclient = new DefaultHttpClient();
                // The endpoint is the parent API path followed by the account and
                // change-profile-picture path resources.
                HttpPost post = new HttpPost(
                        SchoolHelper.parent_api_path
                                + getResources().getString(R.string.api_ptaccount)
                                + getResources().getString(R.string.account_change_profile_pic));


                JSONObject jsonObj = new JSONObject();

                // Sends the child's registration id and only the file name, not the full local
                // path.
                jsonObj.put("StudentRegId", ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id());
                jsonObj.put("Path", sourceFile.getName());

                // The JSON text becomes the POST body, and the headers declare JSON in both
                // directions.
                StringEntity entity = new StringEntity(jsonObj.toString());
                post.setEntity(entity);
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");

                //Handles what is returned from the page
                HttpResponse response = httpclient.execute(post);
                String line;
                BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
                line = br.readLine();
                // The first line is expected to be a quoted string, so the first and last
                // characters are stripped; "\"Success\"" becomes Success. A null or one-character
                // line throws into the catch below.
                line = line.substring(1, line.length() - 1);

                if (line.equals("Success")) {
                    dialog.dismiss();
                    String oldProfilePic = ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getProfile_pic();
                    // The old picture is deleted on the server unless it has the same name as the
                    // new one or is the literal text "null".
                    if (!oldProfilePic.equalsIgnoreCase(sourceFile.getName()) && !(oldProfilePic.equalsIgnoreCase("null"))) {

                        fileUploader.deleteProfilePic(oldProfilePic);
                    }
                    // Updates both the in-memory child and the database row, so later screens see
                    // the new name without a reload.
                    ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).setProfile_pic(sourceFile.getName());
                    dbHandler.updateProfilePic(ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStudent_id(), sourceFile.getName());
                    // Broadcasts "reload_profile" so any receiver elsewhere in the app can refresh
                    // the picture it shows.
                    Intent intent = new Intent("reload_profile");
                    getApplicationContext().sendBroadcast(intent);
                    // Toasts must be posted to the UI thread because doInBackground runs on a
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity_Parent.this, "Profile picture updated successfully", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {

                    // A reply other than Success is reported with the no-internet message.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity_Parent.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                // The returned reply or error text reaches onPostExecute, which only calls the
                // superclass.
                return line;
            } catch (Exception e) {
                dialog.dismiss();
                return e.getMessage();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Shows the timetable pager with its tabs, the title copied from Helper, and the page for
     * today's weekday.
     */
    public void setTimeTableFragment() {
        toolbar_icons.setVisibility(View.VISIBLE);
        toolbar_fees.setVisibility(View.GONE);

        toolbar_name.setVisibility(View.GONE);
        toolbar_title.setVisibility(View.VISIBLE);
        // Helper's title must already name the page, because it is copied into the toolbar here.
        toolbar_title.setText(Helper.getPri_title());
        toolbar_title.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        tabLayout.setVisibility(View.VISIBLE);
        toolbar_stnd.setVisibility(View.GONE);
        view_pipe.setVisibility(View.INVISIBLE);
        toolbar_edit.setVisibility(View.GONE);
        toolbar_down_arrow.setVisibility(View.INVISIBLE);
        toolbar_notification.setVisibility(View.INVISIBLE);
        // Reattaches the adapter built once in onCreate; its fragments are not recreated.
        viewPager.setAdapter(timeTableAdapter);

        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK counts Sunday as 1, so Monday (2) gives page 0 and Saturday (7) gives page
        // 5.
        int day = c.get(Calendar.DAY_OF_WEEK) - 2;
        viewPager.setCurrentItem(day);
    }

    /**
     * Fetches the selected child's timetable from the server when online, or shows the no-internet
     * message.
     */
    private void initializeTimeTable() {
        try {
            // academic_yearid must be set before the task starts, because TimeTableLoader reads
            // this field when it builds its URL.
            academic_yearid = sPref.getInt("Academic_year_id", 0);
            int date = new Date().getDate();
            int month = new Date().getMonth() + 1;
            int year = new Date().getYear() + 1900;

            String str_date = year + "-" + month + "-" + date;

            // The base URL is the parent API path followed by the timetable and master path
            // resources; TimeTableLoader appends the query.
            String service_url = SchoolHelper.parent_api_path + getString(R.string.api_parent_timetable_url) + getString(R.string.get_timetable_master);

            // The network check runs before the task starts, so no progress dialog appears when
            // offline.
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                TimeTableLoader task = new TimeTableLoader();
                task.execute(service_url);
            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces all stored timetable rows with the parsed response, then refreshes the widget and
     * shows the timetable page.
     */
    private void loadTimeTable(String argTimeTableJson) {
        try {
            // An empty body from a failed fetch throws here and shows the no-internet message,
            // leaving the stored rows untouched.
            JSONArray jsonArray = new JSONArray(argTimeTableJson);
            DbHandler dbHandler = new DbHandler(this);
            // Stored rows are deleted only after the response parses as an array, but before rows
            // are added, so a failure midway leaves only the days parsed so far.
            dbHandler.deleteTimeTables();
            getResources().getStringArray(R.array.tab_bar);
            JSONObject week_obj;
            JSONArray lecture_obj;
            // One TimeTableData object is refilled for every lecture and passed to addTimeTable
            // each time.
            TimeTableData timeTableData = new TimeTableData();
            for (int count = 0; count < jsonArray.length(); count++) {
                JSONObject jsonObject = jsonArray.getJSONObject(count);
                // Lecture numbers restart at 1 for each weekday object.
                int lecture = 1;
                // Empty day objects are skipped and add no rows.
                if (jsonObject.length() != 0) {
                    week_obj = jsonObject.getJSONObject("Weekday");   //Week day
                    Log.e("week_day_object", " " + week_obj.length());
                    timeTableData.setWeekdayName(week_obj.optString("WEEK_DAYSNAME").toString());

                    lecture_obj = jsonObject.getJSONArray("Lectures");

                    for (int count_object = 0; count_object < lecture_obj.length(); count_object++) {
                        Log.e("Lecture_array_count", " " + lecture_obj.length() + "week _obj  " + week_obj.length());
                        JSONObject subject_obj = lecture_obj.getJSONObject(count_object);    //Subject

                        timeTableData.setSubjectName(subject_obj.optString("Subject").toString());
                        timeTableData.setSubjectId(subject_obj.optString("SubjectId").toString());
                        // A recess row gets the lecture number "null" and does not advance the
                        // counter; for lectures A, recess, B the numbers are "1", "null", "2".
                        if (subject_obj.optString("IsRecess").equalsIgnoreCase("1")) {
                            timeTableData.setLecture_no("null");
                        } else {
                            timeTableData.setLecture_no(String.valueOf(lecture));
                            lecture++;
                        }
                        // The standard name is always stored as the text "null" for parent
                        // timetable rows.
                        timeTableData.setStandardName("null");
                        timeTableData.setTeacherId(subject_obj.optString("Teacher_RegistrationId").toString());
                        timeTableData.setStartTime(subject_obj.optString("STARTTIME").toString());
                        timeTableData.setEndTime(subject_obj.optString("ENDTIME").toString());
                        timeTableData.setIsRecess(subject_obj.optString("IsRecess"));

                        // Each lecture becomes one row carrying the weekday name set for its day.
                        dbHandler.addTimeTable(timeTableData);
                    }
                }
            }

            // The widget is refreshed after all rows are written, so it reads the new timetable.
            WidgetManager.updateWidget(getApplicationContext());
            setTimeTableFragment();

            // Records a timetable-refreshed analytics event only after a successful load.
            GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_timetable), getResources().getString(R.string.eve_timetable_refreshed));
        } catch (JSONException ex) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {

            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the timetable JSON for the selected child's division and academic year, showing a
     * progress dialog meanwhile.
     */
    private class TimeTableLoader extends AsyncTask<String, Void, String> {

        Dialog dialog;

        public TimeTableLoader() {
            dialog = new SchoolStuffDialog(MainActivity_Parent.this);
        }

        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task; the dialog stays cancelable here, unlike the
            // upload dialog.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    TimeTableLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                DefaultHttpClient httpclient = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Appends the selected child's division id and the academic year id that
                // initializeTimeTable stored in the field.
                params[0] = params[0] + "?StandardMappingDivisionId=" + ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_id() + "&AcademicYearId=" + academic_yearid;
                get.setURI(new URI(params[0]));
                Log.e("Timetable", " " + params[0]);
                HttpResponse response = httpclient.execute(get);
                BufferedReader br = new BufferedReader(new InputStreamReader((response.getEntity().getContent())));
                String line;

                // Lines are joined without separators into one JSON string.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                br.close();
            } catch (Exception e) {
                // On failure the partial or empty text is still returned, and loadTimeTable turns
                // a parse failure into the no-internet message.
                e.printStackTrace();
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it never stays over the page that
            // loadTimeTable shows.
            dialog.dismiss();
            loadTimeTable(result);
        }
    }
}
