/*
 * Shows a student's monthly attendance as a calendar with coloured day marks, a status line and
 * per-status counts and percentages. onCreateView resolves the selected child's roll id and the
 * current month, then starts a ResponseHandler task that downloads that month's records on a
 * background thread. onPostExecute passes the JSON text to displayData, which rebuilds
 * studentAttendanceData and then refreshes the counts, the percentages and the calendar marks from
 * it. The arrow callbacks move a month offset and start the same download again, and date taps
 * look up the record for the tapped day in the latest response.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceRecord;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDashboardData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that also receives the calendar's date-tap and arrow callbacks; all of its state
 * lives in fields shared by the lifecycle code, the callbacks and the inner download task.
 */
public class Fragment_New_MyAttendance extends Fragment implements RobotoCalendarView.RobotoCalendarListener {

    Typeface text_font;
    /**
     * month holds the one-based month number as text, for example "3" for March, and url holds the
     * endpoint without its query; onCreateView sets url, and both arrow callbacks reuse it.
     */
    private String month, url;
    private Calendar currentCalendar;
    /**
     * After onCreateView this is an offset in months from the current month, not a calendar month
     * index: 0 is the current month, -1 the previous one.
     */
    private int currentMonthIndex;
    private RobotoCalendarView robotoCalendarView;
    private TextView today, status,
            half_day_tv, late_tv, leave_tv, present_tv, present_data, present_per, leave_per, leave_data, late_data, late_per, half_day_per, half_day_data, statistic_tv, attendance_stats;
    private TextView toolbar_title, student_name, statistics_icon;

    private String student, student_name_trim;
    private SharedPreferences sPref;

    private String stud_name, std_div_roll_id;
    private SharedPreferences spref;

    /**
     * Month totals and percentages copied from the response by countAttendance and shown by
     * setAttendance and setAttendancePercent; countAttendance resets them to 0 before each pass.
     */
    private int total_month_present, total_month_absent, total_month_halfday, total_month_late, present_percentage, absent_percentage, late_percentage, hd_percentage;

    private View stats_view, p_view, leave_view, late_view;
    private Context context;
    /**
     * Latest parsed response; null until the first download succeeds, so onDateSelected and
     * updateCalendar check for null before use.
     */
    private StudentAttendanceData studentAttendanceData;

    /**
     * Full four-digit year of the month being shown, sent with month in the request query.
     */
    private int year;
    /**
     * Read from preferences with a default of 0 and appended to every request as academic_yearid.
     */
    int academic_yearid;
    ParentDashboardData parentDashboardData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_attendance, container, false);
        try {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_attendance_calendar));
            context = getContext();
            findComponents(view);
            parentDashboardData = new ParentDashboardData();
            // The roll id comes from the child chosen at the selected index in ParentDetails and
            // stays fixed for the life of this fragment.
            std_div_roll_id = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
            currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date());

            // Date.getMonth is zero-based, so the +1 on the next line turns index 2 into month
            // "3".
            currentMonthIndex = currentCalendar.getTime().getMonth();
            month = currentMonthIndex + 1 + ""; //month index + 1 , it is set from index 0 to 11
            year = currentCalendar.getTime().getYear() + 1900; //getYear() counts from 1900


            // Resetting to 0 turns the field into the navigation offset that the arrow callbacks
            // and updateCalendar add to the current date.
            currentMonthIndex = 0;
            robotoCalendarView = (RobotoCalendarView) view.findViewById(R.id.robotoCalendarPicker);
            robotoCalendarView.setRobotoCalendarListener(this);
            robotoCalendarView.initializeCalendar(currentCalendar);
            robotoCalendarView.markDayAsSelectedDay(new Date());
            robotoCalendarView.markDayAsCurrentDay(new Date());
            if (NetworkDetails.isNetworkAvailable(context)) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_attendance) +
                        getResources().getString(R.string.attendance_get_student_attendance_monthly_with_academic_url);
                // The extra arguments are not read by doInBackground, which builds the query from
                // the fields std_div_roll_id, month, year and academic_yearid as they stand when
                // it runs.
                new ResponseHandler().execute(url, std_div_roll_id, month, year + "");
            } else {
                // Throwing routes the offline case into the same catch below, so the user sees the
                // message as a toast and the view is still returned.
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private void findComponents(View view) {
        try {
            // sPref and spref open the same preference file; sPref supplies the student name and
            // spref the academic year id.
            sPref = getActivity().getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
            text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");

            Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
            spref = getActivity().getSharedPreferences(getString(R.string.spref_name), Context.MODE_PRIVATE);
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(text_font);
            toolbar_title.setGravity(Gravity.CENTER);

            student_name = (TextView) view.findViewById(R.id.student_name_tv);
            status = (TextView) view.findViewById(R.id.attendance_status);
            today = (TextView) view.findViewById(R.id.is_today);
            statistics_icon = (TextView) view.findViewById(R.id.attend_stats_icon);
            statistic_tv = (TextView) view.findViewById(R.id.statistics_txt);
            present_tv = (TextView) view.findViewById(R.id.present_txt);
            leave_tv = (TextView) view.findViewById(R.id.leaves_txt);
            late_tv = (TextView) view.findViewById(R.id.late_on_txt);
            half_day_tv = (TextView) view.findViewById(R.id.half_day_txt);
            present_data = (TextView) view.findViewById(R.id.present_data_txt);
            leave_data = (TextView) view.findViewById(R.id.leaves_data_txt);
            late_data = (TextView) view.findViewById(R.id.late_data_txt);
            half_day_data = (TextView) view.findViewById(R.id.half_day_data_txt);
            present_per = (TextView) view.findViewById(R.id.present_data_per);
            leave_per = (TextView) view.findViewById(R.id.leaves_data_per);
            late_per = (TextView) view.findViewById(R.id.late_data_per);
            half_day_per = (TextView) view.findViewById(R.id.half_day_data_per);
            stats_view = (View) view.findViewById(R.id.stats_v);
            p_view = (View) view.findViewById(R.id.present_v);
            leave_view = (View) view.findViewById(R.id.leave_v);
            late_view = (View) view.findViewById(R.id.late_v);
            stats_view.setVisibility(View.VISIBLE);
            p_view.setVisibility(View.VISIBLE);
            leave_view.setVisibility(View.VISIBLE);
            late_view.setVisibility(View.VISIBLE);

            statistics_icon.setText(getActivity().getResources().getString(R.string.fa_chart_line));
            statistics_icon.setTypeface(font);


            // The name comes from "First_name", and the "First_name_n" key is used only when that
            // value is empty.
            if (sPref.getString("First_name", "").equalsIgnoreCase("")) {
                student = sPref.getString("First_name_n", "");
                student_name_trim = student;
            } else {
                student = sPref.getString("First_name", "");
                student_name_trim = student;
            }

            academic_yearid = spref.getInt("Academic_year_id", 0);

            // The opening status line reflects the attendance value held by Fragment_Parent for
            // today; a value matching none of these branches leaves the status text as laid out in
            // the XML.
            if (Fragment_Parent.attendance.equalsIgnoreCase("Present")) {
                student_name.setText(student + " is");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Present on");
                status.setTextColor(getResources().getColor(R.color.color_atten_present));
                status.setTypeface(text_font, Typeface.BOLD);
            } else if (Fragment_Parent.attendance.equalsIgnoreCase("Absent")) {
                student_name.setText(student + " is");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Absent on");
                status.setTextColor(getResources().getColor(R.color.color_atten_absent));
                status.setTypeface(text_font, Typeface.BOLD);

            } else if (Fragment_Parent.attendance.equalsIgnoreCase("Late")) {
                student_name.setText(student + " was");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Late on");
                status.setTextColor(getResources().getColor(R.color.color_atten_late));
                status.setTypeface(text_font, Typeface.BOLD);

            } else if (Fragment_Parent.attendance.equalsIgnoreCase("HD") || Fragment_Parent.attendance.equalsIgnoreCase("Half Day")) {
                student_name.setText(student + " was");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Half Day on");
                status.setTextColor(getResources().getColor(R.color.color_atten_halfday));
                status.setTypeface(text_font, Typeface.BOLD);
            } else {
                if (Fragment_Parent.attendance.equalsIgnoreCase("Not Marked") || Fragment_Parent.attendance.equalsIgnoreCase("null")) {
                    student_name.setText(student + " is");
                    student_name.setTypeface(text_font, Typeface.BOLD);
                    status.setText("Not Marked on");
                    status.setTypeface(text_font, Typeface.BOLD);
                    status.setTextColor(getResources().getColor(R.color.color_atten_present));
                }
            }
            today.setText("today");
            today.setTypeface(text_font, Typeface.BOLD);
            statistic_tv.setText("Statistics");
            statistic_tv.setTypeface(text_font, Typeface.BOLD);
            present_tv.setText("Present \n");
            present_tv.setTypeface(text_font);
            leave_tv.setText("Absent \n");
            leave_tv.setTypeface(text_font);
            late_tv.setText("Late \non");
            late_tv.setTypeface(text_font);
            half_day_tv.setText("Half Day's\nTaken");
            half_day_tv.setTypeface(text_font);
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //On Calendar Date Selected
    @Override
    public void onDateSelected(Date date) {
        // Record dates are compared as text, so they must use this exact form: two-digit day,
        // two-digit month and four-digit year, separated by slashes.
        String dateInfo = new SimpleDateFormat("dd/MM/yyyy").format(date);
        String dateMessage = null;
        if (studentAttendanceData != null) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
                // Every record is scanned, so if several share the tapped date, the last one with
                // a known status decides the text shown; a tapped day with no record keeps the
                // previous text.
                if (dateInfo.equals(studentAttendanceData.getAttendanceRecords().get(i).getDate())) {
                    if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")) {
                        dateMessage = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(student + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Present on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_present));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + dateMessage);
                        today.setTypeface(text_font, Typeface.BOLD);
                    } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")) {
                        dateMessage = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(student + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Absent on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_absent));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + dateMessage);
                        today.setTypeface(text_font, Typeface.BOLD);
                    } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")) {
                        dateMessage = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(student + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Late on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_late));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + dateMessage);
                        today.setTypeface(text_font, Typeface.BOLD);

                    } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")) {
                        dateMessage = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(student + " was on");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Half day on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_halfday));
                        status.setTypeface(text_font, Typeface.BOLD);
                        today.setText("" + dateMessage);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }
                }
            }
        }
        // The tapped day is always marked as selected, even when no data has loaded yet or no
        // record matches.
        robotoCalendarView.markDayAsSelectedDay(date);
    }

    //On Right Button Click
    @Override
    public void onRightButtonClick() {
        try {
            // The calendar is rebuilt from today plus the offset rather than from the shown month.
            // Calendar.add rolls the year over, so from December an offset of +1 lands in January
            // of the next year, and the year is read again below.
            currentMonthIndex++;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);

            month = currentCalendar.getTime().getMonth() + 1 + "";
            year = currentCalendar.getTime().getYear() + 1900;
            // A new download starts for the newly shown month. Its result reaches the calendar
            // marks only through displayData and updateCalendar, because initializeCalendar above
            // receives no attendance data.
            if (NetworkDetails.isNetworkAvailable(context)) {
                new ResponseHandler().execute(url, std_div_roll_id, month, year + "");
            } else {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //On Left Button Click
    @Override
    public void onLeftButtonClick() {
        try {
            // This mirrors onRightButtonClick with the offset stepped back; in January, an offset
            // of -1 gives December of the previous year.
            currentMonthIndex--;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);

            month = currentCalendar.getTime().getMonth() + 1 + "";
            year = currentCalendar.getTime().getYear() + 1900;
            if (NetworkDetails.isNetworkAvailable(context)) {
                new ResponseHandler().execute(url, std_div_roll_id, month, year + "");
            } else {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Re-initialises the calendar for the shown month, then underlines each day that has a record
     * in that month in its status colour. It runs at the end of displayData, after the new records
     * are stored.
     */
    private void updateCalendar() {
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, currentMonthIndex);
        // This assigns the one-based month field. The local month declared next is a separate,
        // zero-based int that shadows the field for the rest of the method.
        month = currentCalendar.getTime().getMonth() + 1 + "";
        robotoCalendarView.initializeCalendar(currentCalendar);

        int month = currentCalendar.getTime().getMonth();
        // This local year is years since 1900, which is why the comparison below adds 1900 back.
        int year = currentCalendar.getTime().getYear();

        if (studentAttendanceData != null) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
                String tempDate = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                String tempStatus = studentAttendanceData.getAttendanceRecords().get(i).getStatus_id();
                // Dates are expected as day/month/year, so tempInfo[0] is the day, tempInfo[1] the
                // one-based month and tempInfo[2] the full year; a record with the month written
                // as 11 matches local month index 10.
                String[] tempInfo = tempDate.split("/");
                // The single & evaluates both sides, so each record's month and year are parsed
                // even when the month does not match; a malformed date throws
                // NumberFormatException or ArrayIndexOutOfBoundsException, and this method does
                // not catch either.
                if ((month == Integer.parseInt(tempInfo[1]) - 1) & (year + 1900 == Integer.parseInt(tempInfo[2]))) {
                    // The deprecated Date constructor takes years since 1900 and a zero-based
                    // month, so the parsed values are converted back before the day is marked.
                    Date date = new Date(Integer.parseInt(tempInfo[2]) - 1900, Integer.parseInt(tempInfo[1]) - 1, Integer.parseInt(tempInfo[0]));
                    // A switch on a String is case-sensitive, unlike the equalsIgnoreCase checks
                    // elsewhere, so a status such as "present" gets no underline here; statuses
                    // outside these four are skipped.
                    switch (tempStatus) {
                        case "Present":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_present, date);
                            break;
                        case "Absent":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_absent, date);
                            break;
                        case "Late":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_late, date);
                            break;
                        case "HD":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_halfday, date);
                            break;
                    }
                }
            }
        }
    }


    /**
     * Turns the response text into a fresh StudentAttendanceData, then recalculates the totals,
     * refreshes the labels and redraws the calendar marks. The previous month's data is dropped
     * even when the new array is empty.
     */
    private void displayData(String result) {
        try {
            // Text that is not a JSON array, such as the partial output returned after a failed
            // request, throws JSONException and ends in the no-internet toast below, leaving
            // studentAttendanceData unchanged.
            JSONArray jsonTutorials = new JSONArray(result);
            studentAttendanceData = new StudentAttendanceData();
            if (jsonTutorials.length() > 0) {
                studentAttendanceData.setStd_div_roll_id(std_div_roll_id);
                studentAttendanceData.setStud_name(stud_name);
                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
                for (int i = 0; i < jsonTutorials.length(); i++) {
                    AttendanceRecord attendanceRecord = new AttendanceRecord();
                    JSONObject c = jsonTutorials.getJSONObject(i);

                    // Storing JSON item in a Variable
                    attendanceRecords.add(attendanceRecord);
                    String date = c.optString("ADate").toString();
                    // optInt returns 0 when a key is missing or is not a number, so an absent
                    // percentage or count shows as zero rather than failing the parse.
                    int present_percent = c.optInt("PresentPercent");
                    int absent_percent = c.optInt("AbsentPercent");
                    int late_percent = c.optInt("LatePercent");
                    int hd_percent = c.optInt("HalfPercent");
                    int present_days = c.optInt("PresentDays");
                    int absent_days = c.optInt("AbsentDays");
                    int late_days = c.optInt("LateDays");
                    int hd_days = c.optInt("HalfDays");

                    attendanceRecord.setPresent_percent(present_percent);
                    attendanceRecord.setAbsent_percent(absent_percent);
                    attendanceRecord.setLate_percent(late_percent);
                    attendanceRecord.setHd_percent(hd_percent);
                    attendanceRecord.setPresent_days_count(present_days);
                    attendanceRecord.setAbsent_days_count(absent_days);
                    attendanceRecord.setLate_days_count(late_days);
                    attendanceRecord.setHalfday_days_count(hd_days);

                    attendanceRecord.setDate(date);
                    attendanceRecord.setStatus_id(c.optString("Status").toString());
                }
                studentAttendanceData.setAttendanceRecords(attendanceRecords);
                countAttendance();
                setAttendance();
                setAttendancePercent();
                updateCalendar();
            } else {
                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<AttendanceRecord>();
                studentAttendanceData.setAttendanceRecords(attendanceRecords);
                countAttendance();
                setAttendance();
                setAttendancePercent();
                updateCalendar();
            }
        } catch (JSONException e) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the four month totals into their labels; the font is loaded from assets again on each
     * call, which needs the fragment to be attached to an activity.
     */
    public void setAttendance() {
        text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        present_data.setText("" + total_month_present);
        present_data.setTypeface(text_font, Typeface.BOLD);
        leave_data.setText("" + total_month_absent);
        leave_data.setTypeface(text_font, Typeface.BOLD);
        half_day_data.setText("" + total_month_halfday);
        half_day_data.setTypeface(text_font, Typeface.BOLD);
        late_data.setText("" + total_month_late);
        late_data.setTypeface(text_font, Typeface.BOLD);
    }

    /**
     * A non-zero percentage is shown as, for example, "(75%)", while zero is shown as "(0)"
     * without the percent sign.
     */
    public void setAttendancePercent() {
        text_font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        if (present_percentage != 0) {
            present_per.setText("(" + present_percentage + "%)");
            present_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            present_per.setText("(" + 0 + ")");
            present_per.setTypeface(text_font, Typeface.BOLD);
        }
        if (absent_percentage != 0) {
            leave_per.setText("(" + absent_percentage + "%)");
            leave_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            leave_per.setText("(" + 0 + ")");
            leave_per.setTypeface(text_font, Typeface.BOLD);
        }
        if (late_percentage != 0) {
            late_per.setText("(" + late_percentage + "%)");
            late_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            late_per.setText("(" + 0 + ")");
            late_per.setTypeface(text_font, Typeface.BOLD);
        }
        if (hd_percentage != 0) {
            half_day_per.setText("(" + hd_percentage + "%)");
            half_day_per.setTypeface(text_font, Typeface.BOLD);
        } else {
            half_day_per.setText("(" + 0 + ")");
            half_day_per.setTypeface(text_font, Typeface.BOLD);
        }
    }

    /**
     * Sets the totals and percentages from the records' own summary fields instead of counting
     * days. Values are assigned rather than added, so each status takes the counts carried by the
     * last record with that status.
     */
    private void countAttendance() {
        total_month_present = total_month_absent = total_month_halfday = total_month_late = 0;
        present_percentage = absent_percentage = late_percentage = hd_percentage = 0;
        // If no record has a given status, that total and percentage stay at the 0 set above;
        // statuses other than the four named are ignored.
        for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
            if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")) {
                total_month_present = studentAttendanceData.getAttendanceRecords().get(i).getPresent_days_count();
                present_percentage = studentAttendanceData.getAttendanceRecords().get(i).getPresent_percent();
            } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")) {
                total_month_absent = studentAttendanceData.getAttendanceRecords().get(i).getAbsent_days_count();
                absent_percentage = studentAttendanceData.getAttendanceRecords().get(i).getAbsent_percent();
            } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")) {
                total_month_late = studentAttendanceData.getAttendanceRecords().get(i).getLate_days_count();
                late_percentage = studentAttendanceData.getAttendanceRecords().get(i).getLate_percent();
            } else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")) {
                total_month_halfday = studentAttendanceData.getAttendanceRecords().get(i).getHalfday_days_count();
                hd_percentage = studentAttendanceData.getAttendanceRecords().get(i).getHd_percent();
            }
        }
        // displayData calls these two methods again right after this one, so the labels are
        // written twice with the same values.
        setAttendance();
        setAttendancePercent();
    }

    private void SetText() {
    }

    /**
     * Runs one GET request on a background thread and hands the body to displayData on the UI
     * thread, showing a progress dialog while it works.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * The dialog is built from the fragment's context when the task object is created, so
         * context must already be set by onCreateView.
         */
        private Dialog progressview = new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            progressview.show();
            // Dismissing the dialog, for example with the back button, cancels the task; AsyncTask
            // then skips onPostExecute, so displayData does not run for that request.
            progressview.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });

        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer result = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // The query values come from the outer fragment's fields, not from params[1] to
                // params[3], and the finished URL replaces params[0].
                params[0] = params[0] + "?StdDivRollId=" + std_div_roll_id + "&month=" + month + "&year=" + year + "&academic_yearid=" + academic_yearid;
                Log.e("testattendance", " " + params[0]);
                get.setURI(new URI(params[0]));
                HttpResponse resp = client.execute(get);

                // Lines are appended without separators, so the returned text is the whole body
                // joined on one line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));

                String s = reader.readLine();

                while (s != null) {
                    result.append(s);
                    s = reader.readLine();
                }
                System.out.println(result.toString());

                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                // Returning from finally also discards any exception the try block did not catch,
                // so doInBackground never throws.
                return result.toString();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing here also fires the listener set in onPreExecute, but the task has
            // already finished by now, so the cancel call does not undo this result.
            progressview.dismiss();
            // displayData runs on the UI thread, which allows it to update the labels and the
            // calendar directly.
            displayData(result);

        }
    }
}
