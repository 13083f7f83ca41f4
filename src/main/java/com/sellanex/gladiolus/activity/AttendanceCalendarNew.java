/*
 * Shows one student's attendance for a month on a calendar screen. onCreate picks the month to
 * open from View_Month_Attendance.month and starts a ResponseHandler fetch, and the arrow
 * callbacks shift currentMonthIndex and fetch again. Each fetch GETs JSON off the UI thread with
 * the student id, month and academic year in the query, then passes the text to displayData on the
 * UI thread. displayData builds AttendanceRecord objects in studentAttendanceData, which
 * countAttendance, setAttendance, setAttendancePercent and updateCalendar read to fill the
 * statistics labels and underline days. onDateSelected reads the same records to reword the status
 * line for a tapped day.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceRecord;
import com.sellanex.gladiolus.dlogic.ParentDashboardData;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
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
 * Acts as its own calendar listener, so taps on days and on the month arrows land in
 * onDateSelected, onRightButtonClick and onLeftButtonClick below.
 */
public class AttendanceCalendarNew extends Activity implements RobotoCalendarView.RobotoCalendarListener {

    private RobotoCalendarView robotoCalendarView;
    /**
     * Month shown on the calendar. It is rebuilt from today's date each time the month changes
     * rather than stepped from its old value, so today plus currentMonthIndex months plus
     * yearchange years always gives the displayed month.
     */
    private Calendar currentCalendar;
    /**
     * Offset in months from today's month to the shown month, before the yearchange shift; each
     * arrow press adds or subtracts one.
     */
    private int currentMonthIndex;
    TextView toolbar_title,toolbar_back;
    private TextView student_name,status,today,statistics_icon,statistic_tv,present_tv,present_data,present_per,leave_tv,leave_data,leave_per,late_tv,late_data,late_per,half_day_tv,half_day_data,half_day_per;
    /**
     * Four-digit year of the shown month, set by the arrow handlers from Date.getYear() plus 1900.
     */
    private int year;
    /**
     * 1-based month as text, e.g. "11" for November; doInBackground reads this field, not its
     * params, when it builds the query.
     */
    private String month;
    private String std_div_roll_id,stud_name;
    private View stats_view,p_view,leave_view,late_view;
    /**
     * Endpoint without a query string; it is assigned only in onCreate when the network is up, and
     * the arrow handlers reuse it.
     */
    private String url;
    private SharedPreferences sPref;
    private String student;

    /**
     * Percentages shown beside each count; countAttendance resets them to zero and refills them
     * from the records.
     */
    private int present_percentage;
    private int absent_percentage;
    private int late_percentage;
    private String student_name_trim;
    private Context context;
    /**
     * academic_yearid comes from preferences with a default of 0 and is sent with every request.
     */
    int academic_yearid,month_new_intent;
    private int hd_percentage;
    Typeface text_font;
    /**
     * 0, or -1 when the target month is later in the year than today's month and so belongs to
     * last year; it is applied after the month offset every time the calendar is rebuilt.
     */
    int yearchange=0;
    ParentDashboardData parentDashboardData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.month_calendar);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_attendance_calendar));
        parentDashboardData=new ParentDashboardData();
        Bundle bundle=getIntent().getExtras();
        // The starting intent must supply std_div_roll_id and stud_name, because getExtras() is
        // used directly.
        std_div_roll_id=bundle.getString("std_div_roll_id");
        stud_name=bundle.getString("stud_name");
        sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.setTime(new Date());
        // a month later than the current one belongs to the previous year
        if((View_Month_Attendance.month-1)>new Date().getMonth()){
            yearchange=-1;
        }
        // Offset from today's 0-based month to the target month, which is treated as 1-based.
        // Example: today in March (getMonth() is 2) and target 11 give 11-2-1 = 8. March plus 8
        // months is November, and yearchange -1 then moves it to November of last year.
        currentMonthIndex = View_Month_Attendance.month-new Date().getMonth()-1;
        // The first request uses this target month as is; later the arrow handlers recompute it
        // from the calendar.
        month = ""+View_Month_Attendance.month;
        academic_yearid=sPref.getInt("Academic_year_id", 0);
        robotoCalendarView = (RobotoCalendarView) findViewById(R.id.robotoCalendarPicker);
        robotoCalendarView.setRobotoCalendarListener(this);
        // Months first, then years, the same order as in the arrow handlers and updateCalendar, so
        // a given index always maps to the same month.
        currentCalendar.add(Calendar.MONTH, currentMonthIndex);
        currentCalendar.add(Calendar.YEAR, yearchange);
        robotoCalendarView.initializeCalendar(currentCalendar);
        // Highlights today's date on open, whatever month is shown.
        robotoCalendarView.markDayAsSelectedDay(new Date());
        robotoCalendarView.markDayAsCurrentDay(new Date());
        try {
            // The URL is built only on this path. The fetch runs off the UI thread, and its result
            // reaches displayData in onPostExecute.
            if(NetworkDetails.isNetworkAvailable(AttendanceCalendarNew.this)) {
                url = SchoolHelper.parent_api_path+getResources().getString(R.string.api_ptparent_attendance)+getResources().getString(R.string.attendance_get_student_attendance_monthly_with_academic_url);
                new ResponseHandler().execute(url, std_div_roll_id, month);
            }
            else {
                // When offline, this exception goes to the empty catch below, so the screen opens
                // with no data and no toast.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        }catch (Exception e){
        }
        // OpenSans is used for all text; the FontAwesome face lets the back button and the
        // statistics icon render glyph strings as icons.
        text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_title.setText("Attendance Record");
        toolbar_title.setTypeface(text_font);
        toolbar_title.setGravity(Gravity.CENTER);
        toolbar_back=(TextView)findViewById(R.id.back_btn);
        toolbar_back.setTypeface(font);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        student_name=(TextView)findViewById(R.id.student_name_tv);
        status=(TextView)findViewById(R.id.attendance_status) ;
        today=(TextView)findViewById(R.id.is_today);
        statistics_icon=(TextView)findViewById(R.id.attend_stats_icon);
        statistic_tv=(TextView)findViewById(R.id.statistics_txt);
        present_tv=(TextView)findViewById(R.id.present_txt);
        leave_tv=(TextView)findViewById(R.id.leaves_txt);
        late_tv=(TextView)findViewById(R.id.late_on_txt);
        half_day_tv=(TextView)findViewById(R.id.half_day_txt);
        present_data=(TextView)findViewById(R.id.present_data_txt);
        leave_data=(TextView)findViewById(R.id.leaves_data_txt);
        late_data=(TextView)findViewById(R.id.late_data_txt);
        half_day_data=(TextView)findViewById(R.id.half_day_data_txt);
        present_per=(TextView)findViewById(R.id.present_data_per);
        leave_per=(TextView)findViewById(R.id.leaves_data_per);
        late_per=(TextView)findViewById(R.id.late_data_per);
        half_day_per=(TextView)findViewById(R.id.half_day_data_per);
        stats_view=findViewById(R.id.stats_v);
        p_view=findViewById(R.id.present_v);
        leave_view=findViewById(R.id.leave_v);
        late_view=findViewById(R.id.late_v);

        stats_view.setVisibility(View.VISIBLE);
        p_view.setVisibility(View.VISIBLE);
        leave_view.setVisibility(View.VISIBLE);
        late_view.setVisibility(View.VISIBLE);

        statistics_icon.setText(getResources().getString(R.string.fa_chart_line));
        statistics_icon.setTypeface(font);

        // The heading starts from the status saved in preferences under attendance_status, not
        // from the fetched records. A value other than the five handled below leaves just the name
        // and an unchanged status label.
        student_name.setText(stud_name);
        Log.e("Student",""+stud_name);
        student_name.setTypeface(text_font, Typeface.BOLD);
        if (sPref.getString("attendance_status", "").equalsIgnoreCase("Present")) {
            student_name.setText(stud_name + " is");
            student_name.setTypeface(text_font, Typeface.BOLD);
            status.setText("Present");
            status.setTextColor(getResources().getColor(R.color.color_atten_present));
            status.setTypeface(text_font, Typeface.BOLD);
        }
        else if (sPref.getString("attendance_status", "").equalsIgnoreCase("Absent")) {
            student_name.setText(stud_name + " is");
            student_name.setTypeface(text_font, Typeface.BOLD);
            status.setText("Absent");
            status.setTextColor(getResources().getColor(R.color.color_atten_absent));
            status.setTypeface(text_font, Typeface.BOLD);
        }
        else if (sPref.getString("attendance_status", "").equalsIgnoreCase("Late")) {
            // Late and HD read "was", while the other states read "is".
            student_name.setText(stud_name + " was");
            student_name.setTypeface(text_font, Typeface.BOLD);
            status.setText("Late");
            status.setTextColor(getResources().getColor(R.color.color_atten_late));
            status.setTypeface(text_font, Typeface.BOLD);
        }
        else if (sPref.getString("attendance_status", "").equalsIgnoreCase("HD")) {
            student_name.setText(stud_name + " was");
            student_name.setTypeface(text_font, Typeface.BOLD);
            status.setText("HD");
            status.setTextColor(getResources().getColor(R.color.color_atten_halfday));
            status.setTypeface(text_font, Typeface.BOLD);
        }
        else if (sPref.getString("attendance_status", "").equalsIgnoreCase("Not Marked")) {
            Log.e("StudentNAme",""+student);
            student_name.setText(stud_name + " is");
            student_name.setTypeface(text_font, Typeface.BOLD);
            status.setText("Not Marked");
            status.setTypeface(text_font, Typeface.BOLD);
            status.setTextColor(getResources().getColor(R.color.color_atten_present));
        }

        // The date label reads "today" until onDateSelected replaces it with a record's date.
        today.setText("today");
        today.setTypeface(text_font, Typeface.BOLD);
        statistic_tv.setText("Statistics");
        statistic_tv.setTypeface(text_font, Typeface.BOLD);

        present_tv.setText("Present \n");
        present_tv.setTypeface(text_font);
        leave_tv.setText("Leaves \nTaken");
        leave_tv.setTypeface(text_font);
        late_tv.setText("Late \non");
        late_tv.setTypeface(text_font);
        half_day_tv.setText("Half Day's\nTaken");
        half_day_tv.setTypeface(text_font);

    }

    @Override
    public void onDateSelected(Date date) {
        // Formatted like the record dates (dd/MM/yyyy) so a plain string compare finds the record
        // for the tapped day; a tap on 5 November 2023 gives "05/11/2023".
        SimpleDateFormat d = new SimpleDateFormat("dd/MM/yyyy");
        String date_new=d.format(date);
        String date_new1=null;

        // Null until the first response has been parsed, so a tap before then goes straight to the
        // fallback after the loop.
        if(studentAttendanceData!=null) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
                if (date_new.equals(studentAttendanceData.getAttendanceRecords().get(i).getDate())) {

                    // date_new1 is set only by a branch that rewrites the labels, and that marks
                    // the tap as handled for the check after the loop.
                    if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")){
                        date_new1=studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Present on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_present));
                        status.setTypeface(text_font,Typeface.BOLD);
                        today.setText(""+date_new1);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }
                    else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")){
                        date_new1=studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Absent on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_absent));
                        status.setTypeface(text_font,Typeface.BOLD);
                        today.setText(""+date_new1);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }

                    else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")){
                        date_new1=studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Late on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_late));
                        status.setTypeface(text_font,Typeface.BOLD);
                        today.setText(""+date_new1);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }

                    else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")){
                        date_new1=studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was on");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Half day on");
                        status.setTextColor(getResources().getColor(R.color.color_atten_halfday));
                        status.setTypeface(text_font,Typeface.BOLD);
                        today.setText(""+date_new1);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }

                    else if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_teacher))) {
                        date_new1=studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Not Marked on");
                        status.setTypeface(text_font,Typeface.BOLD);
                        status.setTextColor(getResources().getColor(R.color.color_atten_present));
                        today.setText(""+date_new1);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }
                    else if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_principal))) {
                        date_new1=studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        student_name.setText(stud_name + " was");
                        student_name.setTypeface(text_font, Typeface.BOLD);
                        status.setText("Not Marked on");
                        status.setTypeface(text_font,Typeface.BOLD);
                        status.setTextColor(getResources().getColor(R.color.color_atten_present));
                        today.setText(""+date_new1);
                        today.setTypeface(text_font, Typeface.BOLD);
                    }
                }

            }
        }
        // True when no branch above handled the tap, including when date_new1 is still null, since
        // equals(null) is false. Teacher and principal then see "Not Marked" while the date label
        // keeps its earlier text; other roles keep the last heading.
        if(!date_new.equals(date_new1)){
            if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_teacher))) {
                student_name.setText(stud_name + " was");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Not Marked");
                status.setTextColor(getResources().getColor(R.color.color_atten_present));
                status.setTypeface(text_font,Typeface.BOLD);
            }
            else if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_principal))) {
                student_name.setText(stud_name + " was");
                student_name.setTypeface(text_font, Typeface.BOLD);
                status.setText("Not Marked");
                status.setTextColor(getResources().getColor(R.color.color_atten_present));
                status.setTypeface(text_font,Typeface.BOLD);
            }
        }

        // Moves the selection highlight to the tapped day whatever happened above.
        robotoCalendarView.markDayAsSelectedDay(date);
    }

    @Override
    public void onRightButtonClick() {
        try {

            // Steps one month forward and rebuilds from today. Example: with today in March, index
            // 8 and yearchange -1 show November of last year. One press gives index 9, December of
            // last year. Another gives index 10: March plus 10 months is January next year, minus
            // one year is January of this year.
            currentMonthIndex++;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            currentCalendar.add(Calendar.YEAR, yearchange);
            robotoCalendarView.initializeCalendar(currentCalendar);
            // Date.getMonth() is 0-based, so adding 1 gives the month number sent in the query;
            // December yields "12".
            month = "" + (currentCalendar.getTime().getMonth() + 1);
            year = currentCalendar.getTime().getYear() + 1900;


            // Reuses url from onCreate; updateCalendar redraws the day marks once the response
            // arrives.
            if (NetworkDetails.isNetworkAvailable(this)) {
                new ResponseHandler().execute(url, std_div_roll_id, month);

            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        } catch (Exception e) {
        }


    }

    @Override
    public void onLeftButtonClick() {
        try {
            // Same rebuild as onRightButtonClick, one month back. Calendar.add rolls the year, so
            // one month before January is December of the year before.
            currentMonthIndex--;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            currentCalendar.add(Calendar.YEAR, yearchange);
            robotoCalendarView.initializeCalendar(currentCalendar);
            month = "" + (currentCalendar.getTime().getMonth() + 1);
            year = currentCalendar.getTime().getYear() + 1900;

            if (NetworkDetails.isNetworkAvailable(this)) {
                new ResponseHandler().execute(url, std_div_roll_id, month);

            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        } catch (Exception e) {
        }


    }

    /**
     * Redraws the shown month and underlines, in its status colour, each fetched day that falls in
     * it. displayData calls it after every parsed response.
     */
    private void updateCalendar() {
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, currentMonthIndex);
        currentCalendar.add(Calendar.YEAR, yearchange);
        // Keeps the month field in step with the calendar. The local int month below is 0-based
        // and hides this field inside the method.
        this.month = ""+(currentCalendar.getTime().getMonth()+1);
        robotoCalendarView.initializeCalendar(currentCalendar);

        // Date.getMonth() is 0-based and getYear() counts from 1900, hence the -1 and +1900 in the
        // match below.
        int month=currentCalendar.getTime().getMonth();
        int year_new=currentCalendar.getTime().getYear();

        if (studentAttendanceData!=null){
            for (int i=0;i<studentAttendanceData.getAttendanceRecords().size();i++){
                String date=studentAttendanceData.getAttendanceRecords().get(i).getDate();

                String status=studentAttendanceData.getAttendanceRecords().get(i).getStatus_id();

                // record dates come as dd/MM/yyyy
                String[] temp=date.split("/");
                // Example: "05/11/2023" splits into 05, 11 and 2023, and it matches when the shown
                // month is 10 (November) and year_new is 123. The single & evaluates both sides.
                if (month==Integer.parseInt(temp[1])-1 & year_new+1900==Integer.parseInt(temp[2])){

                    // Builds midnight of that day with the deprecated Date(year-1900, month0, day)
                    // constructor, e.g. new Date(123, 10, 5) for 5 November 2023.
                    Date date_new=new Date(Integer.parseInt(temp[2])-1900, Integer.parseInt(temp[1])-1, Integer.parseInt(temp[0]));
                    // A String switch compares case-sensitively, so only exact Present, Absent, HD
                    // and Late get an underline and any other status stays plain.
                    switch (status) {
                        case "Present":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_present, date_new);
                            break;
                        case "Absent":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_absent, date_new);
                            break;
                        case "HD":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_halfday, date_new);
                            break;
                        case "Late":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_late, date_new);
                            break;
                    }

                }

            }
        }
    }

    /**
     * Fetches one month of records off the UI thread while a progress dialog shows; execute()
     * takes the URL as its first argument.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Created with each task, so every fetch has its own dialog.
         */
        private Dialog dialog =new SchoolStuffDialog(AttendanceCalendarNew.this);
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, and AsyncTask then calls onCancelled instead
            // of onPostExecute, so nothing is shown for that fetch. The dismiss in onPostExecute
            // also fires this listener, but the task has finished by then and cancel has no
            // effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);

                }
            });
        }
        @Override
        protected String doInBackground(String... params) {
            HttpResponse response;
            String line = "";
            StringBuffer sBuffer = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                final HttpGet get = new HttpGet();
                // The query values come from the outer fields, not params[1] or params[2]. Only
                // this call's params array changes, so the url field keeps its bare form for later
                // fetches.
                params[0]=params[0]+"?StdDivRollId="+std_div_roll_id+"&month="+month+"&academic_yearid="+academic_yearid;
                Log.e("testattendance", " " + params[0]);
                get.setURI(new URI(params[0]));
                response = client.execute(get);

                final BufferedReader rd = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));

                // Lines are joined with no separator; the JSON still parses, but line breaks in
                // the body are dropped.
                while ((line = rd.readLine()) != null) {
                    sBuffer = sBuffer.append(line);
                }
                System.out.println(sBuffer.toString());
                rd.close();
                return sBuffer.toString();
            } catch (final Exception e) {
                System.out.println(e.getCause());
            } finally {
                // The finally return overrides the try's return and swallows any exception. The
                // caller always gets a string: the full body on success, or whatever was read
                // before a failure, often empty.
                return sBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Runs on the UI thread, so displayData can touch the views directly.
            displayData(result);

        }
    }
    private StudentAttendanceData studentAttendanceData;
    /**
     * Turns the response into AttendanceRecord objects and refreshes the totals, labels and day
     * marks from them.
     */
    private void displayData(String result){
        String date1,present_percent,absent_percent,late_percent,hd_percent;
        String present_days_count,absent_days_count,hd_days_count,late_days_count;

        try {
            // Text that is not a JSON array, such as the empty string left by a failed request,
            // throws here before studentAttendanceData is replaced. The earlier records then stay
            // in place and only a toast shows.
            JSONArray jsonArray = new JSONArray(result);
            studentAttendanceData=new StudentAttendanceData();
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = null;
                studentAttendanceData.setStd_div_roll_id(std_div_roll_id);
                studentAttendanceData.setStud_name(stud_name);
                ArrayList<AttendanceRecord> attendanceRecordArrayList = new ArrayList<AttendanceRecord>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The record goes into the list before it is filled. The list holds the same
                    // object, so the setters below still reach it.
                    AttendanceRecord attendanceRecord=new AttendanceRecord();
                    jsonObject = jsonArray.getJSONObject(i);
                    attendanceRecordArrayList.add(attendanceRecord);
                    date1 = jsonObject.optString("ADate").toString();
                    // optInt yields 0 when a key is missing or not numeric, so the counts and
                    // percents default to zero; the round trip through a string and parseInt
                    // returns the same int.
                    present_percent = jsonObject.optInt("PresentPercent")+"";
                    absent_percent = jsonObject.optInt("AbsentPercent")+"";
                    late_percent = jsonObject.optInt("LatePercent")+"";
                    hd_percent = jsonObject.optInt("HalfPercent")+"";

                    present_days_count = jsonObject.optInt("PresentDays")+"";
                    absent_days_count = jsonObject.optInt("AbsentDays")+"";
                    late_days_count = jsonObject.optInt("LateDays")+"";
                    hd_days_count = jsonObject.optInt("HalfDays")+"";

                    attendanceRecord.setPresent_percent(Integer.parseInt(present_percent));
                    attendanceRecord.setAbsent_percent(Integer.parseInt(absent_percent));
                    attendanceRecord.setLate_percent(Integer.parseInt(late_percent));
                    attendanceRecord.setHd_percent(Integer.parseInt(hd_percent));

                    attendanceRecord.setPresent_days_count(Integer.parseInt(present_days_count));
                    attendanceRecord.setAbsent_days_count(Integer.parseInt(absent_days_count));
                    attendanceRecord.setLate_days_count(Integer.parseInt(late_days_count));
                    attendanceRecord.setHalfday_days_count(Integer.parseInt(hd_days_count));

                    attendanceRecord.setDate(date1);
                    // Status is compared elsewhere against Present, Absent, Late and HD; a missing
                    // key gives an empty string, which matches none of them.
                    attendanceRecord.setStatus_id(jsonObject.optString("Status").toString());

                }
                studentAttendanceData.setAttendanceRecords(attendanceRecordArrayList);
                // countAttendance already refreshes both label groups, so the next two calls write
                // the same values again; updateCalendar then draws the day marks.
                countAttendance();
                setAttendance();
                setAttendancePercent();
                updateCalendar();
            } else {

                // An empty array still resets the totals to zero, shows "0" and "(0)" in every
                // slot and redraws the month with no marks.
                ArrayList<AttendanceRecord> attendanceRecordArrayList = new ArrayList<AttendanceRecord>();
                studentAttendanceData.setAttendanceRecords(attendanceRecordArrayList);
                countAttendance();
                setAttendance();
                setAttendancePercent();

                updateCalendar();
            }

        } catch (JSONException e1) {
            Toast.makeText(AttendanceCalendarNew.this,getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Day counts per status for the shown month, filled by countAttendance.
     */
    private int total_month_absent,total_month_present,total_month_halfday,total_month_late;
    /**
     * Writes the four day counts as plain numbers into the statistics row.
     */
    public void setAttendance() {
        text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        present_data.setText("" + total_month_present );
        present_data.setTypeface(text_font, Typeface.BOLD);

        leave_data.setText("" + total_month_absent);
        leave_data.setTypeface(text_font, Typeface.BOLD);

        half_day_data.setText("" + total_month_halfday);

        half_day_data.setTypeface(text_font, Typeface.BOLD);

        late_data.setText("" + total_month_late);

        late_data.setTypeface(text_font, Typeface.BOLD);
    }

    /**
     * Zero shows as "(0)" with no percent sign; any other value shows as, e.g., "(82%)".
     */
    public void setAttendancePercent()
    {
        text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        if(present_percentage!=0) {
            present_per.setText("(" + present_percentage + "%)");
            present_per.setTypeface(text_font, Typeface.BOLD);
        }else{
            present_per.setText("(0)");
            present_per.setTypeface(text_font,Typeface.BOLD);
        }
        if(absent_percentage!=0) {
            leave_per.setText("(" + absent_percentage + "%)");
            leave_per.setTypeface(text_font, Typeface.BOLD);
        }else{
            leave_per.setText("(0)");
            leave_per.setTypeface(text_font,Typeface.BOLD);
        }
        if(late_percentage!=0) {
            late_per.setText("(" + late_percentage + "%)");
            late_per.setTypeface(text_font, Typeface.BOLD);
        }else{
            late_per.setText("(0)");
            late_per.setTypeface(text_font,Typeface.BOLD);
        }
        if(hd_percentage!=0) {
            half_day_per.setText("(" + hd_percentage + "%)");
            half_day_per.setTypeface(text_font, Typeface.BOLD);
        }else{
            half_day_per.setText("(0)");
            half_day_per.setTypeface(text_font,Typeface.BOLD);
        }

    }
    /**
     * Resets every total first, so a status with no record in this month shows zero rather than
     * the previous month's value.
     */
    private void countAttendance() {
        total_month_present=0;
        total_month_absent=0;
        total_month_halfday=0;
        total_month_late=0;
        present_percentage=0;
        absent_percentage=0;
        late_percentage=0;
        hd_percentage=0;
        // each record carries the month totals for its own status
        for(int i=0;i<studentAttendanceData.getAttendanceRecords().size();i++){
            if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")) {
                total_month_present=studentAttendanceData.getAttendanceRecords().get(i).getPresent_days_count();
                present_percentage=studentAttendanceData.getAttendanceRecords().get(i).getPresent_percent();
            }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")){
                total_month_absent=studentAttendanceData.getAttendanceRecords().get(i).getAbsent_days_count();
                absent_percentage=studentAttendanceData.getAttendanceRecords().get(i).getAbsent_percent();
            }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")){
                total_month_late=studentAttendanceData.getAttendanceRecords().get(i).getLate_days_count();
                late_percentage=studentAttendanceData.getAttendanceRecords().get(i).getLate_percent();
            }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")){
                total_month_halfday=studentAttendanceData.getAttendanceRecords().get(i).getHalfday_days_count();
                hd_percentage=studentAttendanceData.getAttendanceRecords().get(i).getHd_percent();
            }
        }
        // Pushes the new totals into the labels; displayData calls both methods again right after.
        setAttendance();
        setAttendancePercent();
    }
}
