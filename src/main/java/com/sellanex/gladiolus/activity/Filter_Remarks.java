/*
 * An Android screen lets the user pick a month and a subject to filter remarks, then stores the
 * choice in shared preferences and closes. The current choice lives in static fields with public
 * accessors, so any class can set it before this activity opens. onCreate shows those values only
 * when the launching intent has extras. Tapping a label or its icon hides the toolbar and
 * selection row and puts a picker fragment in the frame container. Done saves the month number,
 * subject name and subject id, while back saves zeroes; both finish after a 400 ms delay.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Selection;
import com.sellanex.gladiolus.fragments.Select_Remark_Fragment;
import com.sellanex.gladiolus.fragments.Select_Remark_Month_Fragment;

public class Filter_Remarks extends AppCompatActivity {

    private Toolbar toolbar;
    private TextView toolbar_title, toolbar_back, toolbar_done;

    /**
     * Public and static, so any class can reach these views through the class name; each onCreate
     * rebinds them to the views of the newest instance.
     */
    public static TextView txtSelectMonth, txtSelectSubject, txtmonth_click, txtsubject_click;
    public static int selectedMonth = -1;
    public static int selectedSubject = -1;
    public static String selectMonthName, selectSubjectName;
    /**
     * Static state shared by every instance, kept after the activity finishes for as long as the
     * process lives.
     */
    private static String Month;
    private static String Subject;
    private static int Subject_id;
    private static LinearLayout linearLayout;
    private static FrameLayout frameLayout;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    /**
     * Defaults to 0 when never set, which is the same value that back writes for the month.
     */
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

    public static int getSubject_id() {
        return Subject_id;
    }

    public static void setSubject_id(int Subject_id1) {
        Subject_id = Subject_id1;
    }

    /**
     * Instance copies taken in onCreate; finishapp saves these copies, not the static values at
     * the time of the click.
     */
    String month, subject, subject_back;
    String subject_name;
    String Subject_name, Month_name,month_name ;
    Selection selection;
    int subject_no,number,subject_no_back,number_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.filter_homework);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);

        toolbar_back = (TextView) findViewById(R.id.back_btn);
        toolbar_done = (TextView) findViewById(R.id.done_btn);
        txtSelectMonth = (TextView) findViewById(R.id.select_month);
        txtSelectSubject = (TextView) findViewById(R.id.select_subject);

        txtmonth_click = (TextView) findViewById(R.id.select_month_click);
        txtsubject_click = (TextView) findViewById(R.id.select_subject_click);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        linearLayout = (LinearLayout) findViewById(R.id.selection);
        frameLayout = (FrameLayout) findViewById(R.id.frame);

        toolbar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_done.setVisibility(View.VISIBLE);

        final Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        toolbar_title.setText("Filter");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(text_font);
        txtsubject_click.setTypeface(font);
        toolbar_back.setTypeface(font);
        txtmonth_click.setTypeface(font);
        // Done and back both write to this private preferences file, whose name comes from a
        // string resource.
        sPref = getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE);
        editor = sPref.edit();

        selection = new Selection();

        // Only the presence of extras is checked, and their contents are never read. Without
        // extras the labels show prompts, number and subject_no stay 0, and subject stays null.
        if (getIntent().getExtras() != null) {

            number=getMonthNumber();

            subject_no = getSubject_id();


            // A null or empty value shows the prompt instead. Because the prompt is stored in the
            // field, pressing done with no subject chosen saves "Select Subject" under the
            // "subject" key.
            month = TextUtils.isEmpty(getMonth()) ? "Select Month" : getMonth();

            subject = TextUtils.isEmpty(getSubject()) ? "Select Subject" : getSubject();


            txtSelectMonth.setText(month);
            txtSelectSubject.setText(subject);


        } else {


            txtSelectSubject.setText("Select Subject");
            txtSelectMonth.setText("Select Month");
        }

        toolbar_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtSelectMonth.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please Select month", Toast.LENGTH_SHORT).show();
                } else {
                    finishapp();
                }
            }
        });
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backfinishapp();
            }
        });

        txtSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the row and the toolbar leaves the frame as the visible content for the
                // picker. Nothing in this class makes them visible again.
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Remark_Month_Fragment());
            }
        });

        txtSelectSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Remark_Fragment());
            }
        });

        // The icon opens the same month picker as the text label, so both ways in behave alike.
        txtmonth_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);

                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Remark_Month_Fragment());
            }
        });

        txtsubject_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);


                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);

                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Remark_Fragment());
            }
        });
    }

    // Saves the chosen month and subject and closes the screen after a short delay
    public void finishapp() {


        // The numbers are stored as strings, so whoever reads "month_number" and "subject_no" has
        // to parse them.
        editor.putString("month_number", String.valueOf(number));


        editor.putString("subject", subject);

        editor.putString("subject_no", String.valueOf(subject_no));

        // commit writes synchronously, so the values are on disk before the delayed finish runs.
        editor.commit();

        // The Handler is created on the main thread and runs finish 400 ms later. A second tap
        // within that time writes the values again and schedules another finish.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Filter_Remarks.this.finish();
            }
        }, 400);
    }

    // Clears the month and subject filter and closes the screen after a short delay
    public void backfinishapp() {


        // The same three keys as done are written, so a reader cannot tell a cleared filter from a
        // saved month number or subject id of 0.
        subject_back = "0";
        subject_no_back = 0;

        number_back=0;

        editor.putString("subject", subject_back);

        editor.putString("subject_no", String.valueOf(subject_no_back));

        editor.putString("month_number", String.valueOf(number_back));


        editor.commit();

        // Logs fixed text rather than the values written.
        Log.e("Back_clickMonth_number", "Empty");
        Log.e("back_clickSubject", "Empty");


        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Filter_Remarks.this.finish();

            }
        }, 400);
    }

    /**
     * replace removes whatever fragment is in the frame and adds the new one with the tag
     * "FragmentName". The transaction is not added to the back stack, so system back goes to
     * onBackPressed and does not return to the selection row.
     */
    public void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.frame, fragment, "FragmentName");
        // commit is applied asynchronously, and calling it after the activity state has been saved
        // throws IllegalStateException.
        transaction.commit();
    }

    /**
     * The default back handling is replaced, so back never pops a fragment. It always clears the
     * filter and finishes, even while a picker is showing.
     */
    @Override
    public void onBackPressed() {
        backfinishapp();
    }
}
