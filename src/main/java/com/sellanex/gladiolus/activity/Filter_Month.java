/*
 * Lets the user pick a month filter and saves it to the app's shared preferences. When the launch
 * intent carries extras, the label shows the static Month value after "Selected Month : ";
 * otherwise it shows a placeholder. Tapping the label or its icon hides the selection row and
 * toolbar and shows a month fragment in the frame. Done, the toolbar back button and the system
 * back key all call finishapp, which saves the held month name and number and finishes 400 ms
 * later.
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
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Selection;
import com.sellanex.gladiolus.fragments.Select_Month_Fragment;

public class Filter_Month extends AppCompatActivity {

    private  Toolbar toolbar;
    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;
    private static LinearLayout linearLayout;
    private static FrameLayout frameLayout;
    private TextView toolbar_title,toolbar_back,toolbar_done;
    public static TextView txtSelectMonth,txtmonth_click;
    public static int selectedMonth = -1;
    String Month_name;
    String Subject_name;
    /**
     * Static, so values set through the setters persist across launches of this activity; onCreate
     * reads Month and MonthNumber only when extras are present.
     */
    private static String Month;
    private static String Subject;
    private static int MonthNumber;
    int number;
    String month;
    String month_name;
    String subject_name;
    public static String selectMonthName;
    Selection selection;

    public static String getMonth() {
        return Month;
    }
    public static void setMonth(String s) {
        Filter_Month.Month = s;
    }
    public static String getSubject() {
        return Subject;
    }
    public static void setSubject(String s) {
        Filter_Month.Subject = s;
    }
    public static int getMonthNumber() {
        return MonthNumber;
    }
    public static void setMonthNumber(int MonthNumber) {
        Filter_Month.MonthNumber = MonthNumber;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_month);

        toolbar_title = (TextView)findViewById(R.id.toolbar_title_new);
        toolbar_back = (TextView)findViewById(R.id.back_btn);
        toolbar_done = (TextView)findViewById(R.id.done_btn);
        txtSelectMonth = (TextView) findViewById(R.id.select_month);
        txtmonth_click = (TextView)findViewById(R.id.select_month_click);
        toolbar   = (Toolbar)findViewById(R.id. toolbar);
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
        toolbar_back.setTypeface(fa);
        txtmonth_click.setTypeface(fa);

        sPref = getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
        editor = sPref.edit();
        selection=new Selection();

        // Only the presence of extras is tested and no extra is read.
        if (getIntent().getExtras() != null) {
            month = getMonth();
            number = getMonthNumber();

            // TextUtils.isEmpty covers both null and "", so an unset month displays as "Selected
            // Month : Select Month" and "June" displays as "Selected Month : June". The
            // placeholder is also what finishapp saves as the month name.
            month = (TextUtils.isEmpty(getMonth())) ? "Select Month" : getMonth();
            txtSelectMonth.setText("Selected Month : " + month);
        } else {
            txtSelectMonth.setText("Select Month");
        }

        toolbar_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishapp();
            }
        });
        // The back button saves the current selection too, since this class has no path that
        // clears it.
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishapp();
            }
        });
        txtSelectMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the row and toolbar so the fragment fills the screen; only onCreate sets
                // them visible again.
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Month_Fragment());
            }
        });
        txtmonth_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout.setVisibility(View.GONE);
                toolbar.setVisibility(View.GONE);
                toolbar_back.setVisibility(View.INVISIBLE);
                toolbar_title.setVisibility(View.INVISIBLE);
                toolbar_done.setVisibility(View.INVISIBLE);
                switchFragment(new Select_Month_Fragment());
            }
        });
    }
    /**
     * Saves the month under "month_name" and the number as a string under "month_number"; with no
     * extras, month is null and number is saved as "0". commit writes synchronously, before the
     * finish posted 400 ms later on the main thread.
     */
    public void finishapp() {

        editor.putString("month_name",month);
        editor.putString("month_number",String.valueOf(number));
        editor.commit();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 400);
    }
    /**
     * Replaces the frame's content with the given fragment under the tag "FragmentName", without a
     * back-stack entry.
     */
    public void switchFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame,fragment,"FragmentName")
                .commit();
    }
    /**
     * Saves through finishapp instead of the default back behaviour, so leaving this way also
     * keeps the selection.
     */
    @Override
    public void onBackPressed() {
        finishapp();
    }
}
