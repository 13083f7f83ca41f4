/*
 * A month-filter screen that titles its toolbar with the saved "standard" preference and shows the
 * month currently held in this class's static fields. Tapping the month label or its icon hides
 * the selection row and toolbar and loads a Select_MonthRemark fragment into the frame. Done and
 * the system back key write the captured month name and number to shared preferences. The toolbar
 * back button writes an empty name and "0" instead. Both paths finish the activity after 400 ms.
 * Month, Subject and MonthNumber are static, so their values outlive any one instance of this
 * activity and are set through the static setters.
 */
package com.sellanex.gladiolus.activity;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Selection;
import com.sellanex.gladiolus.fragments.Select_MonthRemark;

public class Filter_Remark_Teacher extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_back, done_click, filter_tv;

    /**
     * Public static views, so other classes can reach these labels while this activity's layout is
     * live.
     */
    public static TextView txtSelectMonth, txtmonth_click;

    public static int selectedMonth = -1;
    public static String selectMonthName;
    /**
     * Read in onCreate only when the launching intent carries extras.
     */
    private static String Month;
    private static String Subject;

    private static LinearLayout linearLayout;
    private static FrameLayout frameLayout;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private static int MonthNumber;

    public static String getMonth() {
        return Month;
    }

    public static void setMonth(String m) {
        Month = m;
    }

    public static String getSubject() {
        return Subject;
    }

    public static void setSubject(String Sub) {
        Subject = Sub;
    }


    public static int getMonthNumber() {
        return MonthNumber;
    }

    public static void setMonthNumber(int MonthNumber1) {
        MonthNumber = MonthNumber1;
    }

    private TextView toolbar_new_title;
    String month, month_back, std_details_txt, subj, subject_name_txt;

    int number,number_back;

    Selection selection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_remark_month);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar_title = (TextView) findViewById(R.id.subject_class_name);
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        done_click = (TextView) findViewById(R.id.done_btn);
        filter_tv = (TextView) findViewById(R.id.filter_txt);
        txtSelectMonth = (TextView) findViewById(R.id.select_month);
        txtmonth_click = (TextView) findViewById(R.id.select_month_click);


        linearLayout = (LinearLayout) findViewById(R.id.selection);
        frameLayout = (FrameLayout) findViewById(R.id.frame);

        linearLayout.setVisibility(View.VISIBLE);
        toolbar_back.setVisibility(View.VISIBLE);
        done_click.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);


        final Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        sPref = getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE);
        editor = sPref.edit();

        // Falls back to an empty title when no "standard" value has been stored.
        toolbar_title.setText(sPref.getString("standard", ""));

        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);
        toolbar_back.setTypeface(font);
        toolbar.setVisibility(View.VISIBLE);
        done_click.setText("Done");
        done_click.setTypeface(text_font);
        filter_tv.setText("Filter");
        filter_tv.setTypeface(text_font);
        txtmonth_click.setTypeface(font);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backfinishapp();
            }
        });

        done_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishapp();
            }
        });
        // Only with extras are month and number copied from the statics, and finishapp saves those
        // copies. Without extras, number keeps its default of 0, so Done later writes "0".
        if (getIntent().getExtras() != null) {
            toolbar_new_title = (TextView) findViewById(R.id.subject_class_name);

            month = getMonth();
            number = getMonthNumber();

            // Example: a null or empty Month gives "Selected Month : Select Month", while "March"
            // gives "Selected Month : March".
            String monthLabel = TextUtils.isEmpty(getMonth()) ? "Select Month" : getMonth();

            txtSelectMonth.setText("Selected Month : " + monthLabel);
        } else {
            txtSelectMonth.setText("Select Month");

        }


        txtSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the selection row, the back button, Done and the whole toolbar so the
                // fragment loaded into the frame takes over the screen.
                linearLayout.setVisibility(View.GONE);

                toolbar_back.setVisibility(View.INVISIBLE);


                toolbar_title.setText(std_details_txt);
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_title.setTypeface(text_font);
                filter_tv.setText("Select Month");
                filter_tv.setTypeface(text_font);
                done_click.setVisibility(View.INVISIBLE);
                toolbar.setVisibility(View.GONE);
                // Each tap builds a new fragment and replaces whatever the frame currently holds.
                switchFragment(new Select_MonthRemark());
            }
        });
        // The icon beside the label repeats the label's click handling, so either can open the
        // month picker.
        txtmonth_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);

                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setText(std_details_txt);
                toolbar_title.setGravity(Gravity.CENTER);
                toolbar_title.setTypeface(text_font);
                toolbar_back.setVisibility(View.INVISIBLE);
                filter_tv.setText("Select Month");
                filter_tv.setTypeface(text_font);
                done_click.setVisibility(View.INVISIBLE);

                toolbar.setVisibility(View.GONE);
                switchFragment(new Select_MonthRemark());
            }
        });
    }

    // Saves the chosen month and closes the screen after a short delay
    public void finishapp() {


        // Saves the month captured in onCreate, not one read back from the statics at click time.
        editor.putString("month_name", month);

        // The number is stored as text, for example 3 becomes "3", so readers must parse it.
        editor.putString("month_number", String.valueOf(number));


        // commit writes synchronously, so the values are persisted before the delayed finish runs.
        editor.commit();

        // The Handler is created on the UI thread, so finish() runs there 400 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Filter_Remark_Teacher.this.finish();

            }
        }, 400);
    }

    // Clears the month filter and closes the screen after a short delay
    public void backfinishapp() {

        // Resets the filter: readers see an empty month_name and a month_number of "0".
        month_back = "";
        number_back=0;



        editor.putString("month_name", month_back);

        editor.putString("month_number", String.valueOf(number_back));


        editor.commit();


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Filter_Remark_Teacher.this.finish();

            }
        }, 400);
    }

    /**
     * Used only to show the month picker. The transaction is not added to the back stack, so the
     * back key reaches onBackPressed rather than popping the fragment.
     */
    public void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fixed tag "FragmentName" lets the current fragment be looked up again by tag.
        transaction.replace(R.id.frame, fragment, "FragmentName");
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Unlike the toolbar back button, the system back key keeps the captured month and saves
        // it, just as Done does.
        finishapp();
    }
}
