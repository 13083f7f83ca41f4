/*
 * Shows one class division's attendance for the current day, one row per student. onCreate reads
 * the division id from the launching intent, builds the request URL and today's date string, and
 * starts AttendanceLoader only when a network is available. The loader fetches the response text
 * on a background thread and hands it to displayAttendance, which turns each JSON record into an
 * AttendanceData with a one-letter status and binds the list to the RecyclerView. The calendar
 * button opens a month view keyed by the same division id. Setup, network and parse failures end
 * in a short toast rather than a crash.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PrAttendanceDetailsAdapterNew;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pr_Attendance_Details_New extends Activity{

    /**
     * Division id from the launching intent; both the day request and the month view are keyed by
     * it, and AttendanceLoader reads it from this outer instance.
     */
    private String std_div_id;
    private Date date;
    private RecyclerView.Adapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private TextView back_btn, calendar, toolbar_title, roll_no_tv, student_name_tv, mark_attendance_tv;
    public String url;
    String dateString;
    ArrayList<AttendanceData> attendanceDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr_attendance_details_new);

        try {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_attendance_stats_details));

            Typeface font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface fontAwesome = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            // getExtras() must be non-null here; if it is null, the exception lands in the outer
            // catch, only a toast appears and no request is sent.
            std_div_id = getIntent().getExtras().getString("std_div_id");

            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            back_btn = (TextView) findViewById(R.id.back_btn);

            calendar = (TextView) findViewById(R.id.month_btn);
            roll_no_tv = (TextView) findViewById(R.id.sr_no);
            student_name_tv = (TextView) findViewById(R.id.subject_name);
            mark_attendance_tv = (TextView) findViewById(R.id.time);
            recyclerView = (RecyclerView) findViewById(R.id.attendance_rcv);
            toolbar_title.setText(Helper.getMy_Class() + " " + Helper.getPri_title());

            toolbar_title.setTypeface(font);
            back_btn.setTypeface(fontAwesome);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            calendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network check runs on every tap, and throwing routes the no-internet
                    // text through the same catch so that it shows as a toast.
                    try{
                        if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                            throw new Exception(Pr_Attendance_Details_New.this.getResources().getString(R.string.no_working_internet_msg));
                        }
                        else{
                            Intent i = new Intent(Pr_Attendance_Details_New.this, com.sellanex.gladiolus.activity.View_Month_Attendance.class);
                            i.putExtra("std_div_id", std_div_id);
                            i.putExtra("standard_name", Helper.getMy_Class());
                            startActivity(i);
                        }
                    }catch (Exception e){
                        Toast.makeText(Pr_Attendance_Details_New.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            calendar.setTypeface(fontAwesome);

            roll_no_tv.setText("Roll No.");
            roll_no_tv.setTypeface(font, Typeface.BOLD);

            student_name_tv.setText("Name");
            student_name_tv.setTypeface(font, Typeface.BOLD);

            mark_attendance_tv.setText("Mark");
            mark_attendance_tv.setTypeface(font, Typeface.BOLD);

            // The RecyclerView's own size does not depend on its items, so layout passes can skip
            // re-measuring it when items change.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Base endpoint only; doInBackground appends the division id and date as query
            // parameters.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance) +
                    getResources().getString(R.string.attendance_get_student_day_attendance_url);

            // Date.getYear() counts from 1900 and getMonth() from 0, hence the +1900 and +1. Both
            // operands are ints, so the year is summed before the string concatenation begins.
            // Month and day are not zero-padded, so single-digit values stay one character long.
            dateString = new Date().getYear()+1900+"-"+(new Date().getMonth()+1)+"-"+new Date().getDate();

            // Offline, no loader starts and the list stays empty; the thrown message becomes the
            // toast below.
            if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            else{
                new AttendanceLoader().execute(url,dateString);
            }
        }
        catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Runs on the UI thread from onPostExecute. An empty or partial body from a failed fetch is
     * not a valid JSON array and ends in the catch.
     */
    public void displayAttendance(String result){

        try{

            JSONArray jsonArray = new JSONArray(result);
            attendanceDatas = new ArrayList<>();
            if(jsonArray.length()>0){
                for(int i = 0 ; i<jsonArray.length();i++){

                    AttendanceData current  = new AttendanceData();
                    JSONObject object = jsonArray.getJSONObject(i);

                    current.setStudName(object.optString("StudentName"));
                    current.setRollNo(object.optString("RollNo"));
                    String status = object.optString("Status");

                    // "Present" and "P" both become P, "Absent" becomes A, "Late" becomes L and
                    // "HD" becomes H; any other value leaves the status unset on the record.
                    if(status.equals("Present") || status.equals("P"))
                        current.setStatus("P");
                    else if(status.equals("Absent"))
                        current.setStatus("A");
                    else if(status.equals("Late"))
                        current.setStatus("L");
                    else if(status.equals("HD"))
                        current.setStatus("H");

                    current.setStd_div_roll_id(object.optString("StadDivRollNoId"));
                    current.setAttendanceId(object.optString("AttendanceId"));

                    attendanceDatas.add(current);
                }
            }else {
                // Execution continues past this branch, so the empty-list adapter created below
                // replaces this null adapter.
                recyclerView.setAdapter(null);
                Toast.makeText(this, "Attendance is not marked ", Toast.LENGTH_SHORT).show();
            }

            // A fresh adapter is built on each call rather than refreshing the old one.
            adapter = new PrAttendanceDetailsAdapterNew(getApplicationContext(), attendanceDatas);

            recyclerView.setAdapter(adapter);

        }
        catch (JSONException e){
                // Malformed JSON is reported with the no-internet message.
                Toast.makeText(this,getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows a blocking dialog during the fetch; dismissing the dialog cancels the task, and a
     * cancelled AsyncTask does not call onPostExecute, so the list is then left untouched.
     */
    private class AttendanceLoader extends AsyncTask<String, Void, String>{

        private Dialog dialog;

        public AttendanceLoader(){
            dialog = new SchoolStuffDialog(Pr_Attendance_Details_New.this);
        }


        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... path) {
            HttpClient httpClient;
            HttpGet httpGet;

            BufferedReader reader;
            StringBuffer stringBuffer = new StringBuffer("");
            String line = "";
            try{
                httpClient = new DefaultHttpClient();
                httpGet = new HttpGet();

                // path[1] is the date string from onCreate, so the final URL has the form
                // base?stdDivId=<id>&date=<date>.
                path[0] += "?stdDivId=" + std_div_id + "&date=" + path[1];

                SchoolStuff.log("att",""+path[0]);
                httpGet.setURI(new URI(path[0]));

                HttpResponse response = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                while ((line = reader.readLine()) != null){stringBuffer.append(line);}

                System.out.println(stringBuffer.toString());

                reader.close();
            }
            catch (Exception e){
                // Only the cause is printed; the text read so far, possibly none, still reaches
                // the caller.
                System.out.println(e.getCause());
            }
            finally {
                // Returning from finally means the method yields the buffer on success and on
                // failure alike, so callers see text, never null.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is closed before parsing so that any toast shows over the list.
            dialog.dismiss();
            displayAttendance(result);
        }
    }

}
