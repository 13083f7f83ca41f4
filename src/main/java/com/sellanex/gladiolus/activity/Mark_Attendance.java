/*
 * An Android screen where a teacher marks attendance for one class division on a chosen day. For
 * each date it first looks for rows saved locally but not yet published. If there are none, it
 * fetches the day's list from the server on a background task and shows it in a RecyclerView. Save
 * writes the rows held by Mark_Attendance_Adapter to the local database under the class id and a
 * year-month-day key. Publish reads those saved rows back, posts them as JSON, and on a success
 * reply deletes the local copy for that date. The date label and the local key must use matching
 * formats, because save and publish rebuild the key from the label text.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.Mark_Attendance_Adapter;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.AttendanceData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mark_Attendance extends Activity {

    private RecyclerView attendance_recycler;          // Declaring RecyclerView
    private RecyclerView.Adapter adapter;              // Declaring Adapter For Recycler View
    private RecyclerView.LayoutManager layoutManager;

    private TextView calendar_btn, mark_txt, roll_no_tv, student_name_tv, mark_attendance_tv, calendar_date, close_btn, class_name_tv;
    private View view_one, view_two;
    private Button save_btn, publish_btn;
    /**
     * attendanceDatas is reassigned on every load and handed to a newly built adapter.
     */
    ArrayList<AttendanceData> attendanceDatas, attendanceDataArrayList;
    private DbHandler dbHandler;

    AttendanceData attendanceData;
    AttendanceData attendanceData1;
    AttendanceData attendanceData2;
    AttendanceData attendanceData3;
    AttendanceData attendanceData4;
    AttendanceData attendanceData5;
    AttendanceData attendanceData6;
    AttendanceData attendanceData7;
    AttendanceData attendanceData8;
    AttendanceData attendanceData9;

    /**
     * Built once in onCreate and reused on every calendar press; each press installs a fresh
     * listener on the picker inside it.
     */
    Dialog datePickerDialog;
    /**
     * url is overwritten by both the loader and the poster. std_div_id keys every database and
     * server call. standard_name is used only in the title.
     */
    String url, std_div_id, standard_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mark_attendance);
        // Any exception during setup, including missing intent extras, skips the rest of setup and
        // shows its message as a toast while the activity stays open.
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_mark_attendance));
            Typeface tf_regular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface tf_icon_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            mark_txt = (TextView) findViewById(R.id.attendance_txt);
            calendar_date = (TextView) findViewById(R.id.attendance_date);
            close_btn = (TextView) findViewById(R.id.back_btn);
            class_name_tv = (TextView) findViewById(R.id.toolbar_title_new);
            calendar_btn = (TextView) findViewById(R.id.calendar_click);
            view_one = findViewById(R.id.view_line);
            save_btn = (Button) findViewById(R.id.save_btn);
            publish_btn = (Button) findViewById(R.id.publish_btn);
            roll_no_tv = (TextView) findViewById(R.id.sr_no);
            student_name_tv = (TextView) findViewById(R.id.subject_name);
            mark_attendance_tv = (TextView) findViewById(R.id.time);


            attendance_recycler = (RecyclerView) findViewById(R.id.attendance_rcv);  // Assigning the RecyclerView Object to the xml View
            attendanceDatas = new ArrayList<AttendanceData>();

            dbHandler = new DbHandler(Mark_Attendance.this);

            Bundle bundle = getIntent().getExtras();
            // Both extras must come with the launching intent; if getExtras returns null, this
            // line throws and the outer catch ends setup.
            std_div_id = bundle.getString("std_div_id");
            standard_name = bundle.getString("standard_name");

            datePickerDialog = new Dialog(this);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.activity_calendar_picker);
            TextView select_date = (TextView) datePickerDialog.findViewById(R.id.select_date);
            select_date.setText("Select Date");
            select_date.setTypeface(tf_regular);
            datePickerDialog.setCancelable(true);

            attendance_recycler.setHasFixedSize(true);        // Letting the system know that the list objects are of fixed size
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            attendance_recycler.setLayoutManager(layoutManager);                 // Setting the layout Manager
            Date d = new Date();
            String currentDateStr;
            // Date.getYear counts from 1900 and getMonth from 0, hence the offsets; no part is
            // zero-padded, so month index 2 and day 5 become "<year>-3-5". This form is the key
            // used for the local database and the server query.
            currentDateStr = (d.getYear() + 1900) + "-" + (d.getMonth() + 1) + "-" + d.getDate();
            // Placed after save_btn, publish_btn, std_div_id and dbHandler are assigned, since
            // loading reads the id and toggles both buttons.
            loadDayWiseAttendance(currentDateStr);

            currentDateStr = d.getDate() + "/" + (d.getMonth() + 1) + "/" + (d.getYear() + 1900);
            calendar_date.setText(currentDateStr);
            calendar_date.setTypeface(tf_regular);

            calendar_btn.setTypeface(tf_icon_font);
            close_btn.setTypeface(tf_icon_font);

            close_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Mark_Attendance.this.finish();

                }
            });

            mark_txt.setText("Mark Attendance -");
            mark_txt.setTypeface(tf_regular);
            roll_no_tv.setText("Roll No.");
            roll_no_tv.setTypeface(tf_regular, Typeface.BOLD);
            student_name_tv.setText("Name");
            student_name_tv.setTypeface(tf_regular, Typeface.BOLD);
            mark_attendance_tv.setText("Mark");
            mark_attendance_tv.setTypeface(tf_regular, Typeface.BOLD);
            class_name_tv.setText("Class - " + standard_name);
            class_name_tv.setTypeface(tf_regular);
            save_btn.setText("Save");
            save_btn.setTypeface(tf_regular, Typeface.BOLD);
            publish_btn.setText("Publish");
            publish_btn.setTypeface(tf_regular, Typeface.BOLD);

            calendar_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Each press resets the picker to the current month and attaches a new
                    // listener, so the month offset below starts again at zero.
                    final RobotoCalendarView robotoCalendarPicker = (RobotoCalendarView) datePickerDialog.findViewById(R.id.robotoCalendarPicker);
                    robotoCalendarPicker.initializeCalendar(Calendar.getInstance());
                    datePickerDialog.show();
                    Typeface tf_icon_font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                    robotoCalendarPicker.markDayAsCurrentDay(new Date());
                    robotoCalendarPicker.markDayAsSelectedDay(new Date());

                    // Set listener
                    robotoCalendarPicker.setRobotoCalendarListener(new RobotoCalendarView.RobotoCalendarListener() {

                        // Month offset from today's month, moved by the arrow buttons.
                        int currentMonthIndex = 0;
                        Calendar currentCalendar;

                        @Override
                        public void onDateSelected(Date date) {
                            robotoCalendarPicker.markDayAsSelectedDay(date);

                            // A future date is highlighted but otherwise ignored: the dialog stays
                            // open and nothing loads.
                            if (!date.after(new Date())) {

                                String str = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();

                                String currentDateStr = date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);
                                calendar_date.setText(currentDateStr);
                                calendar_date.setTypeface(tf_regular);

                                loadDayWiseAttendance(str);
                                datePickerDialog.dismiss();

                            }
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


                        // Rebuilt from the current month plus the offset rather than stepping the
                        // shown calendar; two right clicks then one left give offset 1, the next
                        // month.
                        private void updateCalendar() {
                            currentCalendar = Calendar.getInstance(Locale.getDefault());
                            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
                            robotoCalendarPicker.initializeCalendar(currentCalendar);
                        }

                    });


                }
            });
            /*This button publishes the locally saved attendance of the selected date*/

            publish_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reverses the label into the storage key: "5/3/Y" splits into [5, 3, Y]
                        // and becomes "Y-3-5", the same form the save button uses.
                        String[] dateAr = calendar_date.getText().toString().split("/");
                        String date = dateAr[2] + "-" + dateAr[1] + "-" + dateAr[0];

                        try {
                            // Throwing here sends the message to the catch below, where it appears
                            // as a toast and nothing is posted.
                            if (!NetworkDetails.isNetworkAvailable(Mark_Attendance.this)) {
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                            }

                            // Posts what was last saved locally for this class and date, so edits
                            // in the list that were not saved are not included.
                            ArrayList<AttendanceData> attendanceData=dbHandler.getAttendanceData(std_div_id, date);
                            new PostAttendance(date).execute(attendanceData);
                        } catch (Exception e) {
                            Toast.makeText(Mark_Attendance.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(Mark_Attendance.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            save_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Save reads the static list held by Mark_Attendance_Adapter, not this
                    // activity's attendanceDatas; a null list and an empty list both give the same
                    // "No students" message.
                    if (Mark_Attendance_Adapter.attendanceDatas != null) {
                        if (Mark_Attendance_Adapter.attendanceDatas.size() != 0) {
                            String[] dateAr = calendar_date.getText().toString().split("/");
                            String date = dateAr[2] + "-" + dateAr[1] + "-" + dateAr[0];

                            // On success publish becomes enabled so the saved rows can be sent; on
                            // failure neither button changes.
                            if (dbHandler.addAttendance(std_div_id, Mark_Attendance_Adapter.attendanceDatas, date)){
                                Toast.makeText(Mark_Attendance.this, "Attendance saved", Toast.LENGTH_LONG).show();
                                save_btn.setEnabled(true);
                                save_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                                publish_btn.setEnabled(true);
                                publish_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                                GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_attendance),getResources().getString(R.string.eve_save_attendace));

                            }else {
                                Toast.makeText(Mark_Attendance.this, "Error saving attendance..", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(Mark_Attendance.this, "No students available.", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(Mark_Attendance.this, "No students available.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(Mark_Attendance.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the server body as a JSON array and turns each element into one row of the list.
     */
    public void displayAttendance(String result12) {

        try {

            JSONArray jsonArray = new JSONArray(result12);

            attendanceDatas = new ArrayList<AttendanceData>();

            for (int i = 0; i < jsonArray.length(); i++) {
                AttendanceData attendanceData = new AttendanceData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                attendanceData.setStudName(jsonObject.optString("StudentName").toString());
                attendanceData.setRollNo(jsonObject.optString("RollNo").toString());
                // optString gives "" when the key is missing, which matches none of the checks
                // below.
                String status = jsonObject.optString("Status").toString();

                // Server status words map to one-letter codes; any other value, including "",
                // leaves setStatus uncalled for that row.
                if (status.equals("Present") || status.equals("P")) {
                    attendanceData.setStatus("P");
                } else if (status.equals("Absent")) {
                    attendanceData.setStatus("A");
                } else if (status.equals("Late")) {
                    attendanceData.setStatus("L");
                } else if (status.equals("HD")) {
                    attendanceData.setStatus("H");
                }
                attendanceData.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId").toString());
                attendanceData.setAttendanceId(jsonObject.optString("AttendanceId").toString());
                attendanceDatas.add(attendanceData);
            }


            // A new adapter replaces the old one on every load instead of updating it.
            adapter = new Mark_Attendance_Adapter(this, attendanceDatas);
            attendance_recycler.setAdapter(adapter);               // Setting the adapter to RecyclerView


        } catch (JSONException e) {

            // A malformed body lands here, including the empty string that doInBackground returns
            // after a network failure, and shows the no-internet message.
            Toast.makeText(Mark_Attendance.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /*AsyncTask that loads the day's attendance list from the server*/

    private class AttendanceLoader extends AsyncTask<String, Void, String> {
        /**
         * Each loader owns its own progress dialog; an AsyncTask runs only once, so
         * loadDayWiseAttendance creates a new loader for each load.
         */
        private Dialog dialog = new SchoolStuffDialog(Mark_Attendance.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the spinner, for example with the back key, cancels the task; AsyncTask
            // then skips onPostExecute, so the list stays as it was.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AttendanceLoader.this.cancel(true);

                }
            });
        }

        @Override
        protected String doInBackground(String... arg0) {

            StringBuffer buffer = new StringBuffer("");
            try {

                HttpClient httpClient = new DefaultHttpClient();

                HttpGet request = new HttpGet();

                // Arguments arrive as url, class id and date, in the order loadDayWiseAttendance
                // passes them; the query string is appended to the first one.
                arg0[0] = arg0[0] + "?stdDivId=" + arg0[1] + "&date=" + arg0[2];

                request.setURI(new URI(arg0[0]));
                SchoolStuff.log("Attendance", " " + arg0[0]);
                Log.e("Attendance_data", " " + arg0[0]);
                HttpResponse response = httpClient.execute(request);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = null;
                // Lines are joined without separators, which leaves a JSON body intact.
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }

                System.out.println(buffer.toString());

                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally hands back whatever was read, which is empty if the
                // request failed early; displayAttendance then decides what to show.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result12) {
            super.onPostExecute(result12);
            // Dismissing fires the listener set in onPreExecute, but onPostExecute is already
            // running, so displayAttendance is still reached.
            dialog.dismiss();
            displayAttendance(result12);
        }
    }

    /*This method is to get Day wise Student Attendance */

    public void loadDayWiseAttendance(String currentDateStr){
        /** WILL DECIDE TO GET FROM SERVER OR LOCAL DATABASE */
        try {
            // A nonzero count means a draft was saved but not published for this class and date;
            // it takes priority over server data.
            if (dbHandler.isAttendanceAlreadyAvailable(std_div_id,currentDateStr)!=0){
                Toast.makeText(Mark_Attendance.this, "Attendance was saved but not published.", Toast.LENGTH_LONG).show();
                attendanceDatas =dbHandler.getAttendanceData(std_div_id,currentDateStr);
                adapter = new Mark_Attendance_Adapter(Mark_Attendance.this, attendanceDatas);
                attendance_recycler.setAdapter(adapter);               // Setting the adapter to RecyclerView
                publish_btn.setEnabled(true);
                // Publish is enabled here, with a different drawable from the one the save button
                // uses.
                publish_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn_d));
                save_btn.setEnabled(true);
                save_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));

            }else {
                save_btn.setEnabled(true);
                save_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                // With no local draft, publish stays disabled until a save succeeds.
                publish_btn.setEnabled(false);
                publish_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_disable_btn));

                if (!NetworkDetails.isNetworkAvailable(Mark_Attendance.this)) {
                    // The buttons have already been reset before this throw; the catch below only
                    // shows the message.
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance) + getResources().getString(R.string.attendance_get_student_day_attendance_url);
                attendanceDatas = new ArrayList<AttendanceData>();
                // The list shown on screen is replaced only when this task finishes, in
                // displayAttendance.
                new AttendanceLoader().execute(url, std_div_id, currentDateStr);

            }

        } catch (Exception e) {
            Toast.makeText(Mark_Attendance.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    /*Builds the json array sent when publishing attendance*/

    public JSONArray prepareAttendanceList(ArrayList<AttendanceData> attendanceDatas, String date) {
        // The array is created before the loop, so a failure partway through returns the rows
        // built so far rather than null.
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();
            for (int i = 0; i < attendanceDatas.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Student_Mapping_StandardDivisionRollNoId", attendanceDatas.get(i).getStd_div_roll_id());
                String status_list[] = getResources().getStringArray(R.array.default_attendance);
                int statusCode = 0;
                for (int j = 0; j < status_list.length; j++) {
                    if (attendanceDatas.get(i).getStatus().equals(status_list[j])) {
                        statusCode = j + 1;
                        break;
                    }
                }
                jsonObject.put("Attendance_StatusId", "" + statusCode);
                jsonObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                jsonObject.put("AttendanceDate", date);
                jsonObject.put("SubjectId", "1");

                jsonArray.put(jsonObject);
            }
        } catch (Exception e) {
            Toast.makeText(Mark_Attendance.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        return jsonArray;
    }

    /*AsyncTask for Post json array*/

    private class PostAttendance extends AsyncTask<ArrayList<AttendanceData>, Void, String> {
        /**
         * date is fixed when publish is pressed and goes into every posted row.
         */
        private Dialog dialog = new SchoolStuffDialog(Mark_Attendance.this);
        private String date;

        public PostAttendance(String date){
            this.date=date;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(ArrayList<AttendanceData>... arg0) {
            ArrayList<AttendanceData> attendanceDatas = arg0[0];
            String str = "";
            try {
                JSONArray jsonArray = prepareAttendanceList(attendanceDatas,date);
                // Writes the shared url field, overwriting the address the loader last used.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance) + getResources().getString(R.string.attendance_post_list_attendance_url);

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost request = new HttpPost(url);
                request.setEntity(new StringEntity(jsonArray.toString()));

                Log.e("Post_Attendance", " " + url);
                Log.e("Post_format", " " + jsonArray);
                SchoolStuff.log("attendance", "" + jsonArray.toString());
                request.addHeader("content-type", "application/json");
                request.setHeader("accept", "application/json");
                HttpResponse response = httpClient.execute(request);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line of the reply is read.
                str = reader.readLine();
                // strip the first and last character of the response
                str = str.substring(1, str.length() - 1);
            } catch (Exception e) {
            }
            // Stays "" when posting fails, which onPostExecute reports as not published.
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // The comparison ignores case, so a one-line reply such as Success wrapped in one
                // character at each end counts as published.
                if (result.equalsIgnoreCase("Success") ) {
                    save_btn.setEnabled(true);
                    save_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_btn));
                    publish_btn.setEnabled(false);
                    publish_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.attendance_disable_btn));
                    Toast.makeText(Mark_Attendance.this, "Attendance published successfully.", Toast.LENGTH_SHORT).show();

                    // The key for the local delete is rebuilt from the label as it reads when the
                    // reply arrives, not from the date the task was created with.
                    String[] dateAr = calendar_date.getText().toString().split("/");
                    String date = dateAr[2] + "-" + dateAr[1] + "-" + dateAr[0];
                    dbHandler.clearAttendance(std_div_id,date);
                    GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_attendance),getResources().getString(R.string.eve_publish_attendace));
                } else {
                    Toast.makeText(Mark_Attendance.this, "Attendance not published", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                Toast.makeText(Mark_Attendance.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }


    }

}
