/*
 * Shows one child's attendance for a month on a calendar and in four summary counters, loading
 * each month's records from the parent attendance API. onCreateView finds the selected child's
 * roll id and the current month, then starts a ResponseHandler task. The arrow callbacks shift a
 * month offset and start another task. Each finished request goes through displayData, which
 * builds studentAttendanceData, recounts the statuses into the counter fields, writes them to the
 * text views and colours the calendar days in updateCalendar. Tapping a day looks its date up in
 * the same records to show or hide a status banner.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceRecord;
import com.sellanex.gladiolus.dlogic.ChildData;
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
 * Registered as the calendar's listener, so day taps and arrow presses arrive in the callbacks
 * below.
 */
public class Fragment_My_Attendance extends Fragment implements RobotoCalendarView.RobotoCalendarListener {

    private Calendar currentCalendar;
    /**
     * Month offset from today. It is set to 0 once onCreateView has derived month and year. Each
     * arrow press then moves it by one, and the arrow handlers and updateCalendar add it to a
     * fresh Calendar.
     */
    private int currentMonthIndex;
    /**
     * Endpoint without a query string, built once in onCreateView and reused by both arrow
     * handlers.
     */
    private String url;
    private String std_div_roll_id;
    private int year;
    private String stud_name;
    private RobotoCalendarView robotoCalendarView;
    /**
     * One-based month number as text, e.g. "3" for March, sent as the month query parameter; year
     * holds the four-digit year.
     */
    private String month;
    private Context context;
    /**
     * Records of the last loaded month, null until the first response parses; onDateSelected and
     * updateCalendar both check for null before reading it.
     */
    private StudentAttendanceData studentAttendanceData;
    private TextView m_present_tv;
    private TextView m_absent_tv;
    private TextView m_halfday_tv;
    private TextView m_late_tv;
    private TextView attendance_status;
    /**
     * Per-status totals for the loaded month, reset and refilled by countAttendance on every
     * response.
     */
    private int total_month_present;
    private int total_month_absent;
    private int total_month_halfday;
    private int total_month_late;

    String currentmonth;
    private LinearLayout attendance_status_bg;
    private TextView p_icon, a_icon, l_icon, h_icon;

    public Fragment_My_Attendance() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_attendance, container, false);
        TextView toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        toolbarTitle.setText(Helper.getPri_title());
        toolbarTitle.setGravity(Gravity.CENTER);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_attendance_calendar));
            context = getContext();
            m_present_tv=(TextView) view.findViewById(R.id.m_present_tv);
            m_absent_tv=(TextView) view.findViewById(R.id.m_absent_tv);
            m_halfday_tv=(TextView) view.findViewById(R.id.m_halfday_tv);
            m_late_tv=(TextView) view.findViewById(R.id.m_late_tv);
            attendance_status = (TextView) view.findViewById(R.id.attendance_status);
            attendance_status_bg = (LinearLayout) view.findViewById(R.id.attendance_status_bg);
            // The status banner stays hidden until a tapped day has a record with a known status.
            attendance_status_bg.setVisibility(View.GONE);

            // The icon font from assets lets the four legend icon views render glyphs instead of
            // plain letters.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            p_icon = (TextView) view.findViewById(R.id.p_icon);
            a_icon = (TextView) view.findViewById(R.id.a_icon);
            h_icon = (TextView) view.findViewById(R.id.h_icon);
            l_icon = (TextView) view.findViewById(R.id.l_icon);

            p_icon.setTypeface(font);
            a_icon.setTypeface(font);
            l_icon.setTypeface(font);
            h_icon.setTypeface(font);


            // The child picked in ParentDetails decides the roll id, and that id keys every
            // request from this screen.
            std_div_roll_id = ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();

            currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(new Date());
            // Date.getMonth is 0-based, hence the +1: March gives 2 and month becomes "3".
            currentMonthIndex = currentCalendar.getTime().getMonth();
            month = (currentMonthIndex + 1) + "";

            // Date.getYear counts years from 1900, so adding 1900 gives the calendar year.
            year = currentCalendar.getTime().getYear() + 1900;
            // From here on currentMonthIndex counts months away from today, so the first arrow
            // press produces an offset of +1 or -1.
            currentMonthIndex=0;
            robotoCalendarView = (RobotoCalendarView)view.findViewById(R.id.robotoCalendarPicker);
            robotoCalendarView.setRobotoCalendarListener(this);
            robotoCalendarView.initializeCalendar(currentCalendar);
            robotoCalendarView.markDayAsSelectedDay(new Date());
            robotoCalendarView.markDayAsCurrentDay(new Date());

            // When offline, the thrown message is shown as a toast by the catch and no request
            // starts, so the counters and marks stay empty.
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }

            url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptparent_attendance) + getResources().getString(R.string.attendance_get_student_attendance_monthly);

            new ResponseHandler().execute(url, std_div_roll_id, month, year + "");
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    @Override
    public void onDateSelected(Date date) {
        // Formatted like the server's ADate values so the two strings can be compared directly.
        String dateString = new SimpleDateFormat("dd/MM/yyyy").format(date);
        // Stays null unless a record for this day has one of the four known statuses; the hide
        // step after the loop depends on that.
        String date_paly = null;
        if(studentAttendanceData != null ) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {
                if (dateString.equals(studentAttendanceData.getAttendanceRecords().get(i).getDate())) {
                    if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Present")) {
                        attendance_status_bg.setVisibility(View.VISIBLE);
                        date_paly = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        attendance_status.setText("Present on "+date_paly);
                    }else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Absent")) {
                        attendance_status_bg.setVisibility(View.VISIBLE);
                        date_paly =  studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        attendance_status.setText("Absent on "+date_paly);
                    }else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("Late")) {
                        attendance_status_bg.setVisibility(View.VISIBLE);
                        date_paly =  studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        attendance_status.setText("Late on "+date_paly);

                    }else if (studentAttendanceData.getAttendanceRecords().get(i).getStatus_id().equalsIgnoreCase("HD")) {
                        attendance_status_bg.setVisibility(View.VISIBLE);
                        date_paly =  studentAttendanceData.getAttendanceRecords().get(i).getDate();
                        attendance_status.setText("Half day on "+date_paly);
                    }
                }
            }
        }
        // This covers no data, no matching record and an unknown status: in each case date_paly is
        // still null and the banner is hidden.
        if(!dateString.equals(date_paly)){
            attendance_status_bg.setVisibility(View.GONE);
        }
        robotoCalendarView.markDayAsSelectedDay(date);
    }


    @Override
    public void onRightButtonClick() {
        attendance_status_bg.setVisibility(View.GONE);
        try {
            // Calendar.add rolls over years, so from December an offset of 1 gives January of the
            // next year; that is why month and year are read back from the result rather than
            // incremented.
            currentMonthIndex++;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);

            month = (currentCalendar.getTime().getMonth() + 1) + "";
            year = currentCalendar.getTime().getYear() + 1900;
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(url, std_div_roll_id, month, year + "");
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onLeftButtonClick() {
        attendance_status_bg.setVisibility(View.GONE);
        try {
            // Mirrors onRightButtonClick one month back; from January an offset of -1 gives
            // December of the previous year.
            currentMonthIndex--;
            currentCalendar = Calendar.getInstance(Locale.getDefault());
            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
            robotoCalendarView.initializeCalendar(currentCalendar);
            month = (currentCalendar.getTime().getMonth() + 1) + "";
            year = currentCalendar.getTime().getYear() + 1900;
            if (!NetworkDetails.isNetworkAvailable(context)) {
                throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(url, std_div_roll_id, month, year + "");
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Redraws the calendar for the offset month and underlines each day of that month in its
     * status colour. It only reads studentAttendanceData, so it has to run after displayData has
     * replaced the records.
     */
    private void updateCalendar() {
        currentCalendar = Calendar.getInstance(Locale.getDefault());
        currentCalendar.add(Calendar.MONTH, currentMonthIndex);
        this.month = (currentCalendar.getTime().getMonth() + 1) + "";

        robotoCalendarView.initializeCalendar(currentCalendar);

        // These locals shadow the fields: month is 0-based and year counts from 1900, and they are
        // used only in the comparison below.
        int month = currentCalendar.getTime().getMonth();
        int year = currentCalendar.getTime().getYear();

        if(studentAttendanceData != null ) {
            for (int i = 0; i < studentAttendanceData.getAttendanceRecords().size(); i++) {

                String attendance_date = studentAttendanceData.getAttendanceRecords().get(i).getDate();
                String status_id = studentAttendanceData.getAttendanceRecords().get(i).getStatus_id();

                // Dates are dd/MM/yyyy, so the parts are [day, month, year]; a month part "03"
                // parses to 3 and matches month index 2. Records outside the shown month and year
                // are skipped.
                String[] date_array = attendance_date.split("/");
                if ((month == (Integer.parseInt(date_array[1]) - 1)) & ((year + 1900) == Integer.parseInt(date_array[2]))) {

                    // The Date constructor takes year minus 1900 and a 0-based month, hence the
                    // two subtractions.
                    Date checkDate = new Date(Integer.parseInt(date_array[2])-1900,Integer.parseInt(date_array[1])-1,Integer.parseInt(date_array[0]));
                    // The switch compares exact case, unlike the equalsIgnoreCase checks in
                    // countAttendance and onDateSelected; a status outside these four cases gets
                    // no mark.
                    switch (status_id){
                        case "Present":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_present,checkDate);
                            break;
                        case "Absent":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_absent,checkDate);
                            break;
                        case "Late":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_late,checkDate);
                            break;
                        case "HD":
                            robotoCalendarView.markSecondUnderlineWithStyle(R.color.color_atten_halfday,checkDate);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Fetches one month's records as text off the UI thread and passes the body to displayData,
     * with a progress dialog shown while the request runs.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Created with the fragment's context at the moment the task object is constructed.
         */
        private Dialog dialog = new SchoolStuffDialog(context);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, and a cancelled AsyncTask skips
            // onPostExecute, so displayData is not called for it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // The buffer stays empty on any failure and the finally block returns it anyway, so
            // displayData then receives an empty string.
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The query takes std_div_roll_id, month and year from the fragment fields as they
                // are when the background thread runs; params[1..3] are not read.
                params[0] += "?"+"StdDivRollId="+std_div_roll_id+"&month="+month+"&year="+year;
                Log.e("testattendance"," "+params[0]);
                httpGet.setURI(new URI(params[0]));
                HttpResponse httpResponse = httpclient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        httpResponse.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                System.out.println(sb.toString());
                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return sb.toString();
            }
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            displayData(result);
        }
    }

    private void displayData(String result) {
        try {
            // A body that is not a JSON array, including the empty string from a failed request,
            // lands in the catch and shows the no-internet toast.
            JSONArray jsonArray = new JSONArray(result);

            studentAttendanceData = new StudentAttendanceData();
            // Each array element's ADate and Status become one AttendanceRecord; optString turns a
            // missing key into an empty string.
            if(jsonArray.length()>0) {
                studentAttendanceData.setStd_div_roll_id(std_div_roll_id);
                studentAttendanceData.setStud_name(stud_name);
                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();

                for (int index = 0; index < jsonArray.length(); index++) {
                    AttendanceRecord entry = new AttendanceRecord();
                    JSONObject json_data = jsonArray.getJSONObject(index);
                    attendanceRecords.add(entry);
                    entry.setDate(json_data.optString("ADate").toString());
                    entry.setStatus_id(json_data.optString("Status").toString());
                }
                studentAttendanceData.setAttendanceRecords(attendanceRecords);
                countAttendance();
                setAttendance();
                updateCalendar();
            }else{
                ArrayList<AttendanceRecord> attendanceRecords = new ArrayList<>();
                studentAttendanceData.setAttendanceRecords(attendanceRecords);
                countAttendance();
                setAttendance();
                updateCalendar();
            }
        } catch (JSONException e) {
            Toast.makeText(context, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void setAttendance(){
        m_present_tv.setText(total_month_present+"");
        m_absent_tv.setText(total_month_absent+"");
        m_halfday_tv.setText(total_month_halfday+"");
        m_late_tv.setText(total_month_late+"");
    }


    /**
     * Statuses are matched ignoring case, and a status outside the four is counted nowhere.
     * Example: Present, Late, present gives 2 present, 1 late, 0 absent and 0 half day.
     */
    private void countAttendance(){
        total_month_present=0;
        total_month_absent=0;
        total_month_halfday=0;
        total_month_late=0;
        for(int index=0; index<studentAttendanceData.getAttendanceRecords().size(); index++){
            if(studentAttendanceData.getAttendanceRecords().get(index).getStatus_id().equalsIgnoreCase("Present")){
                total_month_present++;
            }
            else if(studentAttendanceData.getAttendanceRecords().get(index).getStatus_id().equalsIgnoreCase("Absent")){
                total_month_absent++;
            }
            else if(studentAttendanceData.getAttendanceRecords().get(index).getStatus_id().equalsIgnoreCase("Late")){
                total_month_late++;
            }
            else if(studentAttendanceData.getAttendanceRecords().get(index).getStatus_id().equalsIgnoreCase("HD")){
                total_month_halfday++;
            }
        }
        setAttendance();
    }
}
