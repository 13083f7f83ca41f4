/*
 * Builds the principal's main screen. onCreate copies the school's API paths and details into
 * SchoolHelper and the principal's details into PrincipalData, sets up the toolbar and drawer,
 * registers a "reload" receiver and shows the dashboard. Every page change goes through
 * showFragment, which replaces the pager's adapter with a new one holding only the chosen
 * fragment. The static icon_no is shared state: each entry point sets it before showFragment, and
 * refreshIcons reads it to color the bottom bar. Logout clears the session preferences and
 * notifications, then returns to Login.
 */
package com.sellanex.gladiolus.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.GPSUtil.GpsDialog;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.fcm.DeRegistrationIntentService;
import com.sellanex.gladiolus.fragments.Fragment_About_School_New;
import com.sellanex.gladiolus.fragments.Fragment_Events;
import com.sellanex.gladiolus.fragments.Fragment_Feedback;
import com.sellanex.gladiolus.fragments.Fragment_InstantNotice;
import com.sellanex.gladiolus.fragments.Fragment_My_School;
import com.sellanex.gladiolus.fragments.Fragment_NewGallery;
import com.sellanex.gladiolus.fragments.Fragment_New_Change_Password;
import com.sellanex.gladiolus.fragments.Fragment_Notications;
import com.sellanex.gladiolus.fragments.Fragment_PrincipalDashboard;
import com.sellanex.gladiolus.fragments.Fragment_PrincipalProfile;
import com.sellanex.gladiolus.fragments.Fragment_Principal_ResultReport;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.theartofdev.edmodo.cropper.CropImage;

/** The principal's home: one pager whose fragment the drawer, the bottom bar and the dashboard tiles swap. */
public class MainActivityPrincipal extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Number of the highlighted bottom-bar button, counting children from 1; 0 highlights none. It
     * is static, so it persists across instances of this activity.
     */
    public static int icon_no;
    private ViewPager viewPager;
    /**
     * Replaced with a new one-page adapter on every showFragment.
     */
    private ViewPagerAdapter adapter;
    /**
     * Registered in onCreate and unregistered only in logout.
     */
    private BroadcastReceiver mMessageReceiver;
    private NavigationView navigationView;
    private TextView toolbar_title;
    private DbHandler dbHandler;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_principal);
        try {
            dbHandler = new DbHandler(getApplicationContext());
            // Mode 0 is MODE_PRIVATE.
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), 0);
            editor = sPref.edit();
            // These must run before the views are filled, because the drawer header reads
            // PrincipalData's name.
            initializeSchoolPaths();
            initializePrincipal();

            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            viewPager = (ViewPager) findViewById(R.id.pager);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.setDrawerListener(toggle);
            // Draws the toolbar's drawer icon to match the drawer's current state.
            toggle.syncState();
            navigationView = (NavigationView) findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            TextView username_tv = (TextView) navigationView.getHeaderView(0).findViewById(R.id.username_tv);
            username_tv.setText(PrincipalData.getPrincipal_name());

            mMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    refreshIcons();
                }
            };
            // A "reload" broadcast reapplies refreshIcons: it unchecks the drawer items and
            // recolors the bottom bar from the current icon_no.
            registerReceiver(mMessageReceiver, new IntentFilter("reload"));

            // Set before showFragment, because showFragment calls refreshIcons first and reads it.
            icon_no = 3;
            showFragment(new Fragment_PrincipalDashboard(), "Home");
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bottom-bar handler chosen by the view's tag. An unknown tag changes nothing, and a view with
     * no tag throws on getTag().equals.
     */
    public void PriMenuClick(View view) {
        if (view.getTag().equals("Home")) {
            icon_no = 3;
            showFragment(new Fragment_PrincipalDashboard(), "Home");
        } else if (view.getTag().equals("Notifications")) {
            icon_no = 2;
            showFragment(new Fragment_Notications(), "Notifications");
        } else if (view.getTag().equals("Profile")) {
            icon_no = 1;
            showFragment(new Fragment_PrincipalProfile(), "Profile");
        } else if (view.getTag().equals("Gallery")) {
            icon_no = 4;
            showFragment(new Fragment_NewGallery(), "Gallery");
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Drawer choices highlight no bottom button. GPS and logout also set 0 without calling
        // refreshIcons, so the old color stays until the next refresh.
        icon_no = 0;
        int id = item.getItemId();
        if (id == R.id.profile) {
            showFragment(new Fragment_PrincipalProfile(), "My Profile");
        } else if (id == R.id.my_school) {
            showFragment(new Fragment_My_School(), "My School");
        } else if (id == R.id.report) {
            showFragment(new Fragment_Principal_ResultReport(), "Result Report");
        } else if (id == R.id.instant_notice) {
            showFragment(new Fragment_InstantNotice(), "Instant Notice");
        } else if (id == R.id.events) {
            showFragment(new Fragment_Events(), getResources().getString(R.string.toolbar_title_events));
        } else if (id == R.id.gallery) {
            showFragment(new Fragment_NewGallery(), "Gallery");
        } else if (id == R.id.gps) {
            // GPS opens a dialog rather than a page, so the current page stays.
            new GpsDialog(this).getDataPrincipal();
        } else if (id == R.id.about) {
            showFragment(new Fragment_About_School_New(), "About School");
        } else if (id == R.id.change_password) {
            showFragment(new Fragment_New_Change_Password(), "Change Password");
        } else if (id == R.id.bugs) {
            showFragment(new Fragment_Feedback(), "Bugs / Suggestions");
        } else if (id == R.id.logout) {
            logout();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true lets NavigationView check the chosen item after showFragment's
        // refreshIcons has unchecked all of them.
        return true;
    }

    // The cropper answers this activity: its result goes on to the page that started it (the profile).
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only crop results are passed on; other request codes stop at super.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
            ((ViewPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters: refreshIcons first, then the title stored in Helper and on the toolbar, then
     * the done button, which is visible only for change password. A new adapter holding this
     * fragment alone is then set, so the pager always has one page; choosing "Home", for example,
     * leaves just the dashboard.
     */
    private void showFragment(Fragment fragment, String title) {
        refreshIcons();
        Helper.setPri_title(title);
        toolbar_title.setText(title);
        findViewById(R.id.toolbar_done).setVisibility(fragment instanceof Fragment_New_Change_Password ? View.VISIBLE : View.GONE); // change password's "done"
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragment, title);
        viewPager.setAdapter(adapter);
    }

    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Confirm Logout");
        builder.setMessage("Are you sure you want to Logout?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    // A deregistration service is started only when a token was sent. When
                    // offline, the throw comes before any preference change, so the user stays
                    // logged in and sees the message.
                    if (sPref.getBoolean("sentTokenToServer", false)) {
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        startService(new Intent(getApplicationContext(), DeRegistrationIntentService.class));
                    }
                    // Stored as the string resources bool_false and bool_true. commit writes
                    // synchronously, so Login sees the new values.
                    editor.putString("folder_created", getResources().getString(R.string.bool_false));
                    editor.putString("isLogin", getResources().getString(R.string.bool_false));
                    editor.putString("logout", getResources().getString(R.string.bool_true));
                    editor.remove("Academic_year_id");
                    editor.remove("teacher_name");
                    editor.commit();
                    // Releases the receiver registered in onCreate before this activity goes away.
                    unregisterReceiver(mMessageReceiver);
                    dbHandler.clearNotification();
                    finish();
                    // finish comes first, so Login replaces this screen and back does not return
                    // here.
                    startActivity(new Intent(getApplicationContext(), Login.class));
                } catch (Exception e) {
                    Toast.makeText(MainActivityPrincipal.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void initializePrincipal() {
        // Missing keys give "" for each field.
        PrincipalData.setPrincipal_id(sPref.getString("teacher_id", ""));
        PrincipalData.setPrincipal_name(sPref.getString("teacher_name", ""));
        PrincipalData.setProfile_path(sPref.getString("image_path", ""));
        PrincipalData.setPrincipal_username(sPref.getString("user_name", ""));
    }

    private void refreshIcons() {
        Menu menu = navigationView.getMenu();
        // Unchecks every drawer item; a later successful selection is checked again by
        // NavigationView.
        for (int i = 0; i < menu.size(); i++)
            menu.getItem(i).setChecked(false);
        // Highlight the selected bottom navigation item (1 Profile, 2 Notifications, 3 Home, 4 Gallery)
        LinearLayout bottom_bar = (LinearLayout) findViewById(R.id.bottom_bar);
        // With icon_no 3, child index 2 (Home) gets colorPrimaryDark and the others get
        // pi_def_color; with 0, none matches.
        for (int i = 0; i < bottom_bar.getChildCount(); i++)
            ((Button) bottom_bar.getChildAt(i)).setTextColor(getResources().getColor(i + 1 == icon_no ? R.color.colorPrimaryDark : R.color.pi_def_color));
    }

    private void initializeSchoolPaths() {
        SchoolHelper.backend_path = dbHandler.getSchoolBackendPath();
        SchoolHelper.teacher_api_path = dbHandler.getTeacherApiPath();
        SchoolHelper.parent_api_path = dbHandler.getParentApiPath();
        SchoolHelper.principal_api_path = dbHandler.getPrincipalApiPath();
        SchoolHelper.ftp_prefix = SchoolHelper.backend_path.replace("https://", "");

        // School details come from preferences, with "" for any key not saved.
        SchoolHelper.school_logo = sPref.getString("school_logo", "");
        SchoolHelper.school_name = sPref.getString("school_name", "");
        SchoolHelper.principal_name = sPref.getString("principal_name", "");
        SchoolHelper.email_id = sPref.getString("emailid", "");
        SchoolHelper.phone_no = sPref.getString("phone_no", "");
        SchoolHelper.address = sPref.getString("address", "");
        SchoolHelper.website = sPref.getString("website", "");
    }
}
