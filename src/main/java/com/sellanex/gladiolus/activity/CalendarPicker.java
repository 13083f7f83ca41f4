/*
 * Full-screen month calendar that lets the user pick a date and closes. The chosen date is left in
 * the static selectedDate for other code to read after this activity finishes. Month navigation
 * keeps a signed offset from the current month and rebuilds the calendar from today plus that
 * offset on every arrow press.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.ga.GoogleAnalytics;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarPicker extends Activity implements RobotoCalendarView.RobotoCalendarListener {

    /**
     * Last picked date; stays null until the first pick and persists across launches because it is
     * static.
     */
    public static Date selectedDate;
    private Calendar currentCalendar;
    private RobotoCalendarView robotoCalendarView;
    /**
     * Months away from today that the calendar shows: 0 is this month, negative is earlier.
     */
    private int currentMonthIndex;
    private Button close_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_calendar_picker);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_calendar_picker));

            robotoCalendarView = (RobotoCalendarView) findViewById(R.id.robotoCalendarPicker);
            close_btn = (Button) findViewById(R.id.close_btn);

            robotoCalendarView.setRobotoCalendarListener(this);

            currentCalendar = Calendar.getInstance(Locale.getDefault());
            robotoCalendarView.initializeCalendar(currentCalendar);
            currentMonthIndex = 0;

            Typeface font = Typeface.createFromAsset(getAssets(),
                    "fontawesome-webfont.ttf");
            close_btn.setTypeface(font);
            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDateSelected(Date date) {
        Toast.makeText(this, date.toString(), Toast.LENGTH_SHORT).show();
        selectedDate = date;
        finish();
    }

    @Override
    public void onRightButtonClick() {
        currentMonthIndex++;
        updateCalendar();
    }

    @Override
    public void onLeftButtonClick() {
        currentMonthIndex--;
        updateCalendar();
    }

    /**
     * Starts from the current date each time rather than from the shown month, so two right
     * presses give an offset of 2 and show the month two ahead; Calendar.add carries across year
     * boundaries.
     */
    private void updateCalendar() {
        try {
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
