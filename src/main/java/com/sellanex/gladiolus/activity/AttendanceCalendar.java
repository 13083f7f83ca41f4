/*
 * Shows one student's attendance for a month on a calendar and lets the user page between months.
 * onCreate reads the student id, name and starting totals from the intent, positions the calendar
 * relative to today, and starts a ResponseHandler fetch for that month. Each left or right arrow
 * press shifts the month offset, rebuilds the calendar and fetches again. The background result
 * flows through displayData, which rebuilds the record list, recounts the four totals, refreshes
 * the labels and underlines each day by its status. Tapping a day shows a toast with that day's
 * status from the last loaded records.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceRecord;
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

public class AttendanceCalendar extends Activity implements RobotoCalendarView.RobotoCalendarListener{

    /**
     * Never adjusted in place; each navigation step rebuilds it from today plus currentMonthIndex
     * months and yearchange years.
     */
    Calendar currentCalendar;
    private TextView a_icon;
    private TextView p_icon;
    private TextView h_icon;
    private TextView l_icon;
    private TextView m_present_tv;
    private TextView m_absent_tv;
    private TextView m_late_tv;
    private TextView m_halfday_tv;
    /**
     * Year offset applied on every rebuild; set to -1 once in onCreate and kept while paging, so
     * the whole month offset stays anchored to the previous year.
     */
    int yearchange=0;
    /**
     * Offset in months from today's month to the displayed month, before yearchange is applied.
     */
    int currentMonthIndex;
    /**
     * One-based month number as text, read by doInBackground for the query and used in the day
     * toasts.
     */
    String month;
    TextView back_btn,att_class_title,toolbar_title;
    StudentAttendanceData studentAttendanceData;
    RobotoCalendarView robotoCalendarView;
    String std_div_roll_id,stud_name,url;
    /**
     * Counts for the displayed month; seeded from the intent, then recomputed by countAttendance
     * after each fetch.
     */
    int total_month_present,total_month_absent,total_month_halfday,total_month_late;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_attendance_calendar);
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_attendance_calendar));


            m_present_tv = (TextView)findViewById(R.id.m_present_tv);
            m_absent_tv = (TextView)findViewById(R.id.m_absent_tv);
            m_halfday_tv = (TextView)findViewById(R.id.m_halfday_tv);
            m_late_tv = (TextView)findViewById(R.id.m_late_tv);
            url= SchoolHelper.parent_api_path+getResources().getString(R.string.api_attendance_url)+getResources().getString(R.string.get_student_attendance_monthly);

            Bundle b =getIntent().getExtras();
            std_div_roll_id=b.getString("std_div_roll_id");
            stud_name=b.getString("stud_name");
            final Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            p_icon=(TextView)findViewById(R.id.p_icon);
            a_icon=(TextView)findViewById(R.id.a_icon);
            h_icon=(TextView)findViewById(R.id.h_icon);
            l_icon=(TextView)findViewById(R.id.l_icon);

            p_icon.setTypeface(font);
            a_icon.setTypeface(font);
            l_icon.setTypeface(font);
            h_icon.setTypeface(font);
            // A missing or non-numeric extra makes parseInt throw; the outer catch shows a toast
            // and the calendar setup below never runs.
            total_month_present = Integer.parseInt(b.getString("p"));
            total_month_absent = Integer.parseInt(b.getString("a"));
            total_month_late = Integer.parseInt(b.getString("l"));
            total_month_halfday = Integer.parseInt(b.getString("h"));
            setAttendance();
            att_class_title = (TextView)findViewById(R.id.att_class_title);
            att_class_title.setText(stud_name);

            toolbar_title = (TextView)findViewById(R.id.toolbar_title);
            toolbar_title.setText("Attendance Record");

            // AttendanceMonth.month is compared as one-based against the zero-based Date month; a
            // chosen month later than today is taken to belong to last year.
            if(AttendanceMonth.month - 1 > new Date().getMonth() ){
                yearchange=-1;
            }
            // Example: today is March (getMonth 2), AttendanceMonth.month is 11, so yearchange is
            // -1 and the offset is 11-2-1 = 8; today plus 8 months is November, minus one year
            // gives last November.
            currentMonthIndex=AttendanceMonth.month-new Date().getMonth()-1;
            month= AttendanceMonth.month+"";
            robotoCalendarView = (RobotoCalendarView) findViewById(R.id.robotoCalendarPicker);
            robotoCalendarView.setRobotoCalendarListener(this);

            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH,currentMonthIndex);
            currentCalendar.add(Calendar.YEAR,yearchange);

            robotoCalendarView.initializeCalendar(currentCalendar);

            back_btn=(Button)findViewById(R.id.back_btn);
            back_btn.setTypeface( font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Throwing here routes the offline case into the catch below, which shows the message
            // as a toast.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } else {
                url= SchoolHelper.parent_api_path+getResources().getString(R.string.api_ptparent_attendance)+getResources().getString(R.string.get_student_attendance_monthly);
                // Only the first argument is read by doInBackground; the roll id and month are
                // taken from the fields when the task runs.
                new ResponseHandler().execute(url,std_div_roll_id,month);
            }
        }catch(Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On Date Selected
     *
     * @param date
     */
    @Override
    public void onDateSelected(Date date) {
        // Formatted to match the record date strings, so a record only matches when its ADate uses
        // the same zero-padded day/month/year form.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String selectedDate= dateFormat.format(date);
        if(studentAttendanceData!=null){
            // No break after a match, so every record carrying the selected date produces its own
            // toast; statuses are matched ignoring case.
            for (int i=0;i<studentAttendanceData.getAttendanceRecords().size();i++){
                if (selectedDate.equals(studentAttendanceData.getAttendanceRecords().get(i).getDate())){
                    if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")){
                        // Day and year come from the tapped date, the month from the month field,
                        // that is, the month currently shown.
                        Toast.makeText(this," Present on "+date.getDate()+"-"+month+"-"+(date.getYear()+1900), Toast.LENGTH_SHORT).show();
                    }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")){
                        Toast.makeText(this," Absent on "+date.getDate()+"-"+month+"-"+(date.getYear()+1900), Toast.LENGTH_SHORT).show();
                    }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")){
                        Toast.makeText(this," Late on "+date.getDate()+"-"+month+"-"+(date.getYear()+1900), Toast.LENGTH_SHORT).show();
                    }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")){
                        Toast.makeText(this," Half day on "+date.getDate()+"-"+month+"-"+(date.getYear()+1900), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        // Runs whether or not a record matched, including before any data has loaded.
        robotoCalendarView.markDayAsSelectedDay(date);
    }



    @Override
    public void onRightButtonClick() {
        try {
            // Example: offset 8, yearchange -1, today March; March plus 9 months is December,
            // minus one year is last December, so month becomes "12".
            currentMonthIndex++;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH,currentMonthIndex);
            currentCalendar.add(Calendar.YEAR,yearchange);
            robotoCalendarView.initializeCalendar(currentCalendar);
            // Must be set before execute, since doInBackground reads the month field when building
            // the query.
            month=currentCalendar.getTime().getMonth()+1+"";

            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } else {

                new ResponseHandler().execute(url,std_div_roll_id,month);
            }
        }catch(Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLeftButtonClick() {
        try {

            currentMonthIndex--;

            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH,currentMonthIndex);
            currentCalendar.add(Calendar.YEAR,yearchange);
            robotoCalendarView.initializeCalendar(currentCalendar);
            month=currentCalendar.getTime().getMonth()+1+"";
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } else {

                new ResponseHandler().execute(url,std_div_roll_id,month);
            }
        }catch(Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Update the calendar view
     *
     */
    private void updateCalendar() {
        // Rebuilds the calendar for the current offsets and then underlines the loaded records
        // that fall in that month and year.
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, currentMonthIndex);
        currentCalendar.add(Calendar.YEAR, yearchange);

        month=currentCalendar.getTime().getMonth()+1+"";

        robotoCalendarView.initializeCalendar(currentCalendar);
        int currentmonth=currentCalendar.getTime().getMonth();
        int currentyear=currentCalendar.getTime().getYear();
        if(studentAttendanceData!=null) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
                String date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                String value = studentAttendanceData.getAttendanceRecords().get(i).getStatus_id();
                // Each record date must split on "/" into numeric day, month and four-digit year;
                // a non-numeric part makes parseInt throw here.
                String[] separated = date.split("/");
                // The record month is one-based and the Date month zero-based, hence the minus
                // one; records from other months or years are skipped.
                boolean ismonth = currentmonth == (Integer.parseInt(separated[1]) - 1) ? true : false;
                boolean isyear = (currentyear + 1900) == Integer.parseInt(separated[2]) ? true : false;
                if (ismonth & isyear) {
                    // The deprecated Date constructor takes the year minus 1900 and a zero-based
                    // month, reversing the conversions above.
                    Date date1 = new Date((Integer.parseInt(separated[2]) - 1900), Integer.parseInt(separated[1]) - 1, Integer.parseInt(separated[0]));
                    // Unlike the ignore-case checks in countAttendance, this switch matches exact
                    // case, so a status differing only in case is counted but not underlined.
                    switch (value) {
                        case "Absent":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_absent, date1);
                            break;
                        case "Late":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_late, date1);
                            break;
                        case "Present":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_present, date1);
                            break;
                        case "HD":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_halfday, date1);
                            break;

                    }
                }
            }
        }
    }
    private void displayData(String result) {
        try {
            // An empty or non-JSON body, which doInBackground returns after any failure, throws
            // here before studentAttendanceData is replaced, so the previous records stay and the
            // catch toasts the network message.
            JSONArray jsonrootObject = new JSONArray(result);
            studentAttendanceData = new StudentAttendanceData();
            if (jsonrootObject.length() > 0) {
                studentAttendanceData.setStd_div_roll_id(std_div_roll_id);
                studentAttendanceData.setStud_name(stud_name);
                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
                //Iterate the jsonArray and build an attendance record from each JSONObject
                for (int i = 0; i < jsonrootObject.length(); i++) {
                    AttendanceRecord attendanceRecord = new AttendanceRecord();

                    JSONObject jsonobject = jsonrootObject.getJSONObject(i);
                    // The record is added before its fields are filled; this works because the
                    // list holds the same object that is filled next.
                    attendanceRecords.add(attendanceRecord);
                    // optString yields an empty string for a missing key, so date and status are
                    // never null, though an empty date fails parsing in updateCalendar.
                    attendanceRecord.setDate(jsonobject.optString("ADate").toString());

                    attendanceRecord.setStatus_id(jsonobject.optString("Status").toString());


                }
                studentAttendanceData.setAttendanceRecords(attendanceRecords);

                countAttendance();
                setAttendance();
                updateCalendar();
            }else{
                // An empty array still replaces the data with an empty list, so all totals drop to
                // zero and the calendar is redrawn with no underlines; the roll id and name are
                // left unset in this branch.
                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
                studentAttendanceData.setAttendanceRecords(attendanceRecords);
                countAttendance();
                setAttendance();
                updateCalendar();
            }

        }catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * Pushes the four count fields into their labels; called with the intent totals in onCreate
     * and after every recount.
     */
    public void setAttendance(){
        m_present_tv.setText(total_month_present+"");
        m_absent_tv.setText(total_month_absent+"");
        m_halfday_tv.setText(total_month_halfday+"");
        m_late_tv.setText(total_month_late+"");
    }
    /**
     * Fetches one month of records over HTTP off the main thread while a blocking dialog is shown,
     * then hands the raw body to displayData on the main thread.
     */
    private class ResponseHandler extends AsyncTask<String,Void,String> {

        private Dialog dialog;

        public ResponseHandler() {
            // Created in the constructor, so each execute call gets its own dialog.
            dialog = new SchoolStuffDialog(AttendanceCalendar.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with the back key, cancels the task; a cancelled
            // AsyncTask skips onPostExecute, so displayData is not called.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface arg0) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }


        @Override
        protected String doInBackground(String... uri) {
            StringBuffer jsonString = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Overwrites the passed URL with the query appended; values are not encoded, and
                // any character the URI constructor rejects ends in the catch below.
                uri[0] = uri[0] + "?StdDivRollId=" + std_div_roll_id + "&month="+month;
                SchoolStuff.log("monthstu",""+uri[0]);
                URI url = new URI(uri[0]);
                httpGet.setURI(url);
                HttpResponse response = httpclient.execute(httpGet);
                // Lines are joined without separators, which does not affect JSON parsing.
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    jsonString.append(line);
                }
                System.out.println(jsonString.toString());
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {

                // Returning from finally means any failure still yields the text read so far,
                // often empty, instead of an exception.
                return jsonString.toString();
            }
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed before parsing so the dialog is closed even when displayData only shows an
            // error toast.
            dialog.dismiss();
            displayData(result);
        }
    }
    /**
     * Expects studentAttendanceData and its list to be set; counts each record into one of four
     * totals by case-insensitive status, ignores any other status, then refreshes the labels.
     */
    private void countAttendance(){
        total_month_present=0;
        total_month_absent=0;
        total_month_halfday=0;
        total_month_late=0;
        for (int i=0;i<studentAttendanceData.getAttendanceRecords().size();i++){
            if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")){
                total_month_present++;
            }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")){
                total_month_absent++;
            }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")){
                total_month_late++;
            }else if(studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")){
                total_month_halfday++;
            }
        }
        setAttendance();
    }
}
