/*
 * Lets the user pick a homework filter by month and subject and saves the choice to the app's
 * shared preferences. onCreate fills the two labels from the static Month and Subject values when
 * the launch intent carries any extras, and from placeholder text otherwise. Tapping a label or
 * its icon hides the selection row and toolbar and puts a month or subject fragment into the
 * frame. Done saves the held subject, subject number and month number. Back and the system back
 * key save zero values instead, and in both cases the activity finishes 400 ms later.
 */
package com.sellanex.gladiolus.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Selection;
import com.sellanex.gladiolus.fragments.Select_Month_Homework_Fragment;
import com.sellanex.gladiolus.fragments.Select_Subject_Homework;

import java.util.Date;

public class Filter_Homework  extends AppCompatActivity {

    private  Toolbar toolbar;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    /**
     * Static, so this view reference outlives a single instance of the activity; onCreate
     * reassigns it each time the layout is inflated.
     */
    private static LinearLayout linearLayout;
    private static FrameLayout frameLayout;
    private TextView toolbar_title,toolbar_back,toolbar_done;
    /**
     * Public and static so code outside this activity can reach these labels; each onCreate
     * rebinds them to the newly inflated views.
     */
    public static TextView txtSelectMonth, txtSelectSubject,txtmonth_click,txtsubject_click;
    public static int selectedMonth = -1;
    public static int selectedSubject = -1;
    String Month_name;
    String Subject_name;
    /**
     * Month, Subject, MonthNumber and subject_id are static, so values set through the static
     * setters stay across launches of this activity until set again; onCreate reads them only when
     * the intent has extras.
     */
    private static String Month;
    private static String Subject;
    private static int MonthNumber;
    /**
     * The *_back copies are filled in onCreate, but backfinishapp overwrites them with zero values
     * before saving.
     */
    int subject_no,number,subject_no_back,number_back,month_no;
    String subject,month,subject_back,month_back,subject_name,month_name;
    public static String selectMonthName;
    public static String selectSubjectName;
    Selection selection;
    private static int subject_id;

    public static String getMonth() {
        return Month;
    }
    public static void setMonth(String s) {
        Filter_Homework.Month = s;
    }
    public static String getSubject() {
        return Subject;
    }
    public static void setSubject(String s) {
        Filter_Homework.Subject = s;
    }
    public static int getMonthNumber() {
        return MonthNumber;
    }
    public static void setMonthNumber(int MonthNumber) {
        Filter_Homework.MonthNumber = MonthNumber;
    }
    public static int getSubject_id() {
        return subject_id;
    }
    public static void setSubject_id(int subject_id) {
        Filter_Homework.subject_id = subject_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_homework);

        toolbar_title = (TextView)findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView)findViewById(R.id.back_btn);
        txtSelectMonth = (TextView) findViewById(R.id.select_month);
        txtSelectSubject = (TextView)findViewById(R.id.select_subject);
        txtmonth_click = (TextView)findViewById(R.id.select_month_click);
        txtsubject_click = (TextView)findViewById(R.id.select_subject_click);
        toolbar   = (Toolbar)findViewById(R.id. toolbar);
        toolbar_done = (TextView)findViewById(R.id.done_btn);
        linearLayout=(LinearLayout)findViewById(R.id.selection);
        frameLayout=(FrameLayout)findViewById(R.id.frame);

        toolbar.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        toolbar_back.setVisibility(View.VISIBLE);
        toolbar_done.setVisibility(View.VISIBLE);

        Typeface fa = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        toolbar_title.setText("Filter");
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_title.setTypeface(font);
        txtsubject_click.setTypeface(fa);
        toolbar_back.setTypeface(fa);

        txtmonth_click.setTypeface(fa);

        // Date.getMonth() counts from 0, so January gives 0 and this yields 1, while December
        // yields 12.
        month_no = new Date().getMonth() + 1 ;

        sPref = getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();
        selection=new Selection();

            // Only the presence of extras is checked and no extra is read; the values come from
            // the static fields.
            if (getIntent().getExtras() != null) {
                number=getMonthNumber();
                number_back=getMonthNumber();
                subject_no=getSubject_id();
                subject_no_back=getSubject_id();

                // TextUtils.isEmpty treats null and "" alike, so a month that was never set shows
                // the placeholder: null gives "Select Month", while "March" stays "March".
                month= (TextUtils.isEmpty(getMonth())) ? "Select Month" : getMonth();
                subject= (TextUtils.isEmpty(getSubject())) ? "Select Subject" : getSubject();

                month_back = (TextUtils.isEmpty(getMonth())) ? "Select Month" : getMonth();
                subject_back= (TextUtils.isEmpty(getSubject())) ? "Select Subject" : getSubject();

                txtSelectMonth.setText(month);
                txtSelectSubject.setText(subject);
            } else {
                txtSelectSubject.setText("Select Subject");
                txtSelectMonth.setText("Select Month");
            }

        toolbar_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishapp();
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

                    // The selection row and toolbar are hidden so the fragment placed in the frame
                    // takes their space; only onCreate makes them visible again.
                    linearLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    toolbar_back.setVisibility(View.INVISIBLE);
                    toolbar_title.setVisibility(View.INVISIBLE);
                    toolbar_done.setVisibility(View.INVISIBLE);
                    switchFragment(new Select_Month_Homework_Fragment());
                }
            });
            txtSelectSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linearLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    toolbar_back.setVisibility(View.INVISIBLE);
                    toolbar_title.setVisibility(View.INVISIBLE);
                    toolbar_done.setVisibility(View.INVISIBLE);
                    switchFragment(new Select_Subject_Homework());
                }
            });

            txtmonth_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    linearLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    toolbar_back.setVisibility(View.INVISIBLE);
                    toolbar_title.setVisibility(View.INVISIBLE);
                    toolbar_done.setVisibility(View.INVISIBLE);
                    switchFragment(new Select_Month_Homework_Fragment());

                }
            });
            txtsubject_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    linearLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.GONE);
                    toolbar_back.setVisibility(View.INVISIBLE);
                    toolbar_title.setVisibility(View.INVISIBLE);
                    toolbar_done.setVisibility(View.INVISIBLE);
                    switchFragment(new Select_Subject_Homework());

                }
            });



        }



    /**
     * Saves the subject name, subject number and month number as strings under "subject",
     * "subject_no" and "month_number". If the intent had no extras these fields were never set, so
     * subject is null and both numbers are saved as "0".
     */
    public void finishapp() {

        getMonthNumber();
        editor.putString("subject",subject);
        editor.putString("subject_no", String.valueOf(subject_no));
        editor.putString("month_number",String.valueOf(number));
        // commit writes synchronously, so the values are stored before the delayed finish runs.
        editor.commit();
        // The Handler is created on the main thread, so finish() runs there after a 400 ms delay.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 400);
    }
    /**
     * Clears the filter by storing "0" under all three keys, so the stored subject becomes the
     * string "0" rather than a name.
     */
    public void backfinishapp() {

        subject_back="0";
        subject_no_back=0;
        number_back=0;
        editor.putString("subject",subject_back);
        editor.putString("subject_no", String.valueOf(subject_no_back));
        editor.putString("month_number",String.valueOf(number_back));
        editor.commit();
        // Both lines log at error level with the fixed text "Empty", whatever was stored before.
        Log.e("Back_clickMonth_number", "Empty");
        Log.e("back_clickSubject", "Empty");
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 400);
    }

    /**
     * Replaces whatever is in the frame with the given fragment under the tag "FragmentName". The
     * transaction is not added to the back stack, so a back press does not return to a previous
     * fragment and reaches onBackPressed instead.
     */
    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame,fragment,"FragmentName")
                .commit();
    }
    /**
     * The system back key clears the filter the same way the toolbar back button does.
     */
    @Override
    public void onBackPressed() {
        backfinishapp();
    }

}
