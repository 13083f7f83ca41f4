/*
 * Lets a teacher view, mark, save locally and publish one class division's attendance for a single
 * day. loadDayWiseAttendance picks the source: a copy saved in DbHandler for that division and
 * date wins; otherwise AttendanceLoader fetches the day's list from the teacher API, and
 * displayAttendance turns the JSON into the recycler adapter. Save writes the adapter's static
 * attendanceDatas list to the local database. Publish reads that stored copy back, and
 * PostAttendance posts it as JSON; a "success" reply clears the local copy. The d/m/yyyy text in
 * date_title is the shared state that save and publish parse back into the year-month-day key.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.RobotoCalendarView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.AttendanceData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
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

public class Attendance extends Activity {

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    /**
     * Rebuilt before each request: the day-list endpoint in loadDayWiseAttendance, the post
     * endpoint in PostAttendance.
     */
    public String url;
    private Button back;
    private TextView att_class_title;
    private TextView date_title;
    private Button day_view_btn;
    private DbHandler dbHandler;
    private Button publish_btn;
    private Button save_btn;
    Dialog datePickerDialog;
    /**
     * The activity's own copy of the rows currently loaded. Save reads the adapter class's static
     * list instead, not this field.
     */
    ArrayList<AttendanceData> attendanceDatas;
    /**
     * Taken from the launching intent. It keys both the local database rows and the API query, and
     * is passed on to the month view.
     */
    private String std_div_id;
    private RecyclerView.LayoutManager layoutManager;
    private Button month_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_mark_attendance));

            std_div_id = getIntent().getExtras().getString("std_div_id");

            datePickerDialog = new Dialog(Attendance.this);
            datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datePickerDialog.setContentView(R.layout.activity_calendar_picker);

            datePickerDialog.setCancelable(true);
            back = (Button) findViewById(R.id.back_btn);
            publish_btn = (Button) findViewById(R.id.publish_btn);
            save_btn = (Button) findViewById(R.id.save_btn);
            attendanceDatas = new ArrayList<>();

            recyclerView = (RecyclerView) findViewById(R.id.attendance_rcv);
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            dbHandler = new DbHandler(getApplicationContext());
            Date date = new Date();
            // getYear counts from 1900 and getMonth is zero-based, and no zero padding is added.
            // Month index 2 and day 5 therefore give "<year>-3-5", the same key form that save and
            // publish rebuild from date_title.
            String sc_date = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
            // The save and publish buttons must already be bound at this point, because loading
            // sets their enabled state and colour.
            loadDayWiseAttendance(sc_date);

            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.toolbar_title_attendance));
            toolbar_title.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);

            att_class_title = (TextView) findViewById(R.id.att_class_title);
            att_class_title.setText(Helper.getMy_Class());

            date_title = (TextView) findViewById(R.id.date_title);
            // Shown as day/month/year, e.g. "5/3/<year>". Save and publish split this text on "/"
            // to recover the date, so this format must match that parsing.
            String currentDate_string = "" + date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);
            date_title.setText(currentDate_string);

            day_view_btn = (Button) findViewById(R.id.day_view_btn);
            day_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is reinitialised to the current month on every tap, and a new
                    // listener replaces the old one, so the month offset starts again at 0 each
                    // time the dialog opens.
                    final RobotoCalendarView robotoCalendarPicker = (RobotoCalendarView) datePickerDialog.findViewById(R.id.robotoCalendarPicker);

                    robotoCalendarPicker.initializeCalendar(Calendar.getInstance());

                    datePickerDialog.show();

                    Typeface tf1 = Typeface.createFromAsset(Attendance.this.getAssets(), "fontawesome-webfont.ttf");

                    robotoCalendarPicker.markDayAsCurrentDay(new Date());
                    robotoCalendarPicker.markDayAsSelectedDay(new Date());

                    robotoCalendarPicker.setRobotoCalendarListener(new RobotoCalendarView.RobotoCalendarListener() {

                        // Offset in months from the current month. Each arrow press rebuilds the
                        // calendar from today plus this offset, so two left presses show the month
                        // two before the current one.
                        int currentMonthIndex = 0;
                        Calendar currentCalendar;

                        @Override
                        public void onDateSelected(Date date) {
                            robotoCalendarPicker.markDayAsSelectedDay(date);

                            // Dates after now are ignored and the dialog stays open. Picking today
                            // or an earlier day updates the title, reloads that day and closes the
                            // picker.
                            if (!date.after(new Date())) {

                                String sc_date = (date.getYear() + 1900) + "-" + (date.getMonth() + 1) + "-" + date.getDate();
                                String current_date = date.getDate() + "/" + (date.getMonth() + 1) + "/" + (date.getYear() + 1900);
                                date_title.setText(current_date);
                                loadDayWiseAttendance(sc_date);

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

                        private void updateCalendar() {
                            currentCalendar = Calendar.getInstance(Locale.getDefault());
                            currentCalendar.add(Calendar.MONTH, currentMonthIndex);
                            robotoCalendarPicker.initializeCalendar(currentCalendar);
                        }
                    });
                }
            });

            month_view = (Button) findViewById(R.id.month_view_btn);
            month_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The month screen needs the network, so when offline the thrown message
                        // is shown as a toast and nothing is started.
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                        Intent monthAttendanceIntent = new Intent(Attendance.this, AttendanceMonth.class);
                        monthAttendanceIntent.putExtra("std_div_id", std_div_id);
                        startActivity(monthAttendanceIntent);
                    } catch (Exception ex) {
                        Toast.makeText(Attendance.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            Typeface tf = Typeface.createFromAsset(Attendance.this.getAssets(), "fontawesome-webfont.ttf");
            back.setTypeface(tf);

            publish_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Turns "5/3/<year>" back into "<year>-3-5", the key the local save used.
                        String[] a = date_title.getText().toString().split("/");
                        final String date = a[2] + "-" + a[1] + "-" + a[0];

                        try {
                            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                            // Publishing sends what dbHandler holds for this division and date,
                            // not the on-screen list, so changes have to be saved before they can
                            // be published.
                            ArrayList<AttendanceData> attendanceDatas = dbHandler.getAttendanceData(std_div_id, date);

                            new PostAttendance(date).execute(attendanceDatas);
                        } catch (Exception ex) {
                            Toast.makeText(Attendance.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(Attendance.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            save_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The adapter class keeps the marked rows in a static list. A null or empty
                    // list means there is nothing to save.
                    if (com.sellanex.gladiolus.adapter.Attendance.attendanceDatas != null) {
                        if (com.sellanex.gladiolus.adapter.Attendance.attendanceDatas.size() != 0) {
                            // add attendance list to local storage
                            String[] a = date_title.getText().toString().split("/");
                            String date = a[2] + "-" + a[1] + "-" + a[0];
                            // Stored under the same year-month-day key that loadDayWiseAttendance
                            // checks and publish reads back.
                            boolean result = dbHandler.addAttendance(std_div_id, com.sellanex.gladiolus.adapter.Attendance.attendanceDatas, date);
                            // A successful save enables publish, because a stored copy now exists
                            // for this date.
                            if (result) {
                                Toast.makeText(getApplicationContext(), "Attendance saved", Toast.LENGTH_LONG).show();
                                save_btn.setEnabled(true);
                                save_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                                publish_btn.setEnabled(true);
                                publish_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));

                                GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_attendance), getResources().getString(R.string.eve_save_attendace));
                            } else
                                Toast.makeText(getApplicationContext(), "Error saving attendance..", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "No students available.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No students available.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Fragments on the back stack are popped one at a time before Back leaves the activity.
        FragmentManager fm = this.getFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a fresh row list from a JSON array of student objects and installs a new adapter over
     * it. A status of "Present" or "P" maps to P, "Absent" to A, "Late" to L and "HD" to H. Any
     * other value leaves the status unset. Text that is not a JSON array, such as the empty string
     * returned after a failed request, falls into the catch, shows the no-internet message and
     * leaves the previous adapter in place.
     */
    public void displayAttendance(String jsonResult) {

        try {
            AttendanceData attendanceData;
            JSONArray jsonArray = new JSONArray(jsonResult);
            attendanceDatas = new ArrayList<AttendanceData>();
            for (int i = 0; i < jsonArray.length(); i++) {
                attendanceData = new AttendanceData();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A name that is exactly "-" is shown as a single space.
                if (jsonObject.optString("StudentName").toString().equalsIgnoreCase("-"))
                    attendanceData.setStudName(jsonObject.optString("StudentName").replaceAll("-", " "));
                else
                    attendanceData.setStudName(jsonObject.optString("StudentName"));
                attendanceData.setRollNo(jsonObject.optString("RollNo"));
                String status = jsonObject.optString("Status");
                if (status.equals("Present") || status.equals("P"))
                    attendanceData.setStatus("P");
                else if (status.equals("Absent"))
                    attendanceData.setStatus("A");
                else if (status.equals("Late"))
                    attendanceData.setStatus("L");
                else if (status.equals("HD"))
                    attendanceData.setStatus("H");

                attendanceData.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId"));
                attendanceData.setAttendanceId(jsonObject.optString("AttendanceId"));
                attendanceDatas.add(attendanceData);
            }

            adapter = new com.sellanex.gladiolus.adapter.Attendance(getApplicationContext(), attendanceDatas);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadDayWiseAttendance(String date) {
        try {
            // A nonzero count means a saved but unpublished copy exists, so it is shown with
            // publish enabled. Otherwise publish stays disabled until a save, and the list is
            // fetched from the server.
            if (dbHandler.isAttendanceAlreadyAvailable(std_div_id, date) != 0) {
                Toast.makeText(this, "Attendance was saved but not published.", Toast.LENGTH_LONG).show();
                attendanceDatas = dbHandler.getAttendanceData(std_div_id, date);
                adapter = new com.sellanex.gladiolus.adapter.Attendance(getApplicationContext(), attendanceDatas);
                recyclerView.setAdapter(adapter);

                publish_btn.setEnabled(true);
                publish_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                save_btn.setEnabled(true);
                save_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            } else {
                save_btn.setEnabled(true);
                save_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                publish_btn.setEnabled(false);
                publish_btn.setBackgroundColor(getResources().getColor(R.color.colorLine));

                // When offline, the thrown message reaches the catch below as a toast, and the
                // recycler keeps whatever rows it showed before.
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));

                // Base teacher path plus two string resources. AttendanceLoader appends the
                // stdDivId and date query parameters.
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance) + getResources().getString(R.string.attendance_get_student_day_attendance_url);
                attendanceDatas = new ArrayList<>();
                new AttendanceLoader().execute(url, std_div_id, date);
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Converts each row into the object sent to the post endpoint. The status is sent as its
     * 1-based position in the default_attendance string array, so a status equal to the array's
     * second entry is sent as "2". A status found nowhere in the array is sent as "0". SubjectId
     * is always "1", and the teacher id comes from Teacher.
     */
    public JSONArray prepareAttendanceList(ArrayList<AttendanceData> list, String date) {
        JSONArray inputJsonObj = null;
        try {
            inputJsonObj = new JSONArray();

            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();

                object.put("Student_Mapping_StandardDivisionRollNoId", list.get(i).getStd_div_roll_id());

                String[] arr = getResources().getStringArray(R.array.default_attendance);
                int status = 0;
                for (int j = 0; j < arr.length; j++) {
                    if (list.get(i).getStatus().equals(arr[j])) {
                        status = j + 1;
                        break;
                    }
                }

                object.put("Attendance_StatusId", "" + status);
                object.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                object.put("AttendanceDate", date);
                object.put("SubjectId", "1");

                inputJsonObj.put(object);
            }
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return inputJsonObj;
    }

    private class AttendanceLoader extends AsyncTask<String, Void, String> {

        /**
         * The progress dialog stays up while the day's list loads. Dismissing it cancels the task.
         */
        private Dialog dialog = new SchoolStuffDialog(Attendance.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // onPostExecute's own dismiss also fires this listener. By then the task has finished,
            // so the cancel call has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AttendanceLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {

            StringBuffer chaine = new StringBuffer("");
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httppost = new HttpGet();

                // With date "<year>-3-5" the request ends in "?stdDivId=<id>&date=<year>-3-5".
                strings[0] += "?stdDivId=" + strings[1] + "&date=" + strings[2];
                httppost.setURI(new URI(strings[0]));
                SchoolStuff.log("Attendance", " " + strings[0]);
                HttpResponse response = httpclient.execute(httppost);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }
                System.out.println(chaine.toString());
                rd.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return chaine.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the user dismissed the dialog, the task was cancelled and AsyncTask does not call
            // this method, so the list stays as it was.
            dialog.dismiss();
            displayAttendance(result);
        }
    }

    /**
     * The y-m-d date captured at construction is written into every posted row.
     */
    private class PostAttendance extends AsyncTask<ArrayList<AttendanceData>, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(Attendance.this);
        private String date;

        public PostAttendance(String date) {
            this.date = date;
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PostAttendance.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(ArrayList<AttendanceData>... arrayLists) {
            ArrayList<AttendanceData> attendanceList = arrayLists[0];
            String result = "";
            try {
                JSONArray attendanceJsonString = prepareAttendanceList(attendanceList, date);

                Log.e("Post_Attendance", " " + attendanceJsonString);

                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance) + getResources().getString(R.string.attendance_post_list_attendance_url);

                HttpClient httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(url);

                // set httpPost Entity
                httppost.setEntity(new StringEntity(attendanceJsonString.toString()));
                httppost.addHeader("content-type", "application/json");
                httppost.setHeader("accept", "application/json");

                HttpResponse response = httpclient.execute(httppost);

                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                result = rd.readLine();

                // strip the surrounding quotes of the response
                result = result.substring(1, result.length() - 1);

            } catch (Exception e) {
                Log.e("log_tag", "Error in http connection " + e.toString());
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            try {
                Log.e("SUCCESS", " " + response);
                // Compared case-insensitively. On success publish is disabled again and the local
                // copy is removed, so a later load of this date comes from the server.
                if (response.toLowerCase().equals("success")) {
                    save_btn.setEnabled(true);
                    save_btn.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    publish_btn.setEnabled(false);
                    publish_btn.setBackgroundColor(getResources().getColor(R.color.colorLine));

                    Toast.makeText(Attendance.this, "Attendance published successfully.", Toast.LENGTH_SHORT).show();

                    // The key is rebuilt from date_title rather than from the date field, so it
                    // matches the date currently on screen.
                    String[] a = date_title.getText().toString().split("/");
                    String date = a[2] + "-" + a[1] + "-" + a[0];

                    // Removing the saved copy makes isAttendanceAlreadyAvailable report none for
                    // this date next time.
                    dbHandler.clearAttendance(std_div_id, date);

                    GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_attendance), getResources().getString(R.string.eve_publish_attendace));
                } else {
                    Toast.makeText(Attendance.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                }
                Log.e("Failure", " " + response);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
