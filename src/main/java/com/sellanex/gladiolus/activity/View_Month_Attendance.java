/*
 * Fetches and lists the month's attendance totals for one class division. onCreate reads the
 * division id, sets the current month, builds the endpoint URL and calls loadMonth. Tapping the
 * month title opens a list dialog whose choice updates the month and calls loadMonth again.
 * loadMonth checks connectivity and starts a ResponseHandler task that GETs the URL with stdDivId
 * and month, shows a progress dialog, and passes the body to displayData, which parses a JSON
 * array into AttendanceMonthData rows and sets a fresh adapter. The month field is static, so its
 * latest value is shared beyond this instance.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.View_Month_Attendance_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceMonthData;
import com.sellanex.gladiolus.network.NetworkDetails;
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
import org.json.JSONObject;

/**
 * A class's attendance for a month (extras std_div_id, standard_name): per-student P/A/L/HD counts
 * (View_Month_Attendance_Adapter, a row opens AttendanceCalendarNew, which reads the chosen month).
 * The newer form of AttendanceMonth, on the same service.
 */
public class View_Month_Attendance extends Activity {

    /**
     * Month number from 1 to 12, sent to the service and, minus one, used as an index into
     * month_array; each new instance's onCreate resets it to the current month.
     */
    public static int month;
    /**
     * url is the endpoint without query parameters; loadMonth appends the division id and month on
     * every request.
     */
    private String std_div_id, url;
    private String[] month_array;
    private RecyclerView recyclerView;
    private TextView att_month_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_month_attendance);
        // Any failure during setup, such as absent extras leaving bundle null, ends in a toast of
        // the exception message, and the steps after it are skipped.
        try {
            Bundle bundle = getIntent().getExtras();
            std_div_id = bundle.getString("std_div_id");
            // Date.getMonth is zero-based, with January as 0, so adding 1 gives 1 to 12; in March
            // it returns 2 and month becomes 3.
            month = new Date().getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);

            ((TextView) findViewById(R.id.toolbar_title)).setText(getResources().getString(R.string.toolbar_title_attendance_month));
            ((TextView) findViewById(R.id.att_class_title)).setText(bundle.getString("standard_name"));
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
            back_btn.setText(getResources().getString(R.string.fa_chevron_left));
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            recyclerView = (RecyclerView) findViewById(R.id.attendance_month_rcv);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

            att_month_title = (TextView) findViewById(R.id.att_month_title);
            // month_array must hold twelve names in calendar order for month - 1 to pick the right
            // one.
            att_month_title.setText(month_array[month - 1]);
            att_month_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(View_Month_Attendance.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_month_picker);
                    ((TextView) dialog.findViewById(R.id.title_tv)).setText("Select Month");
                    ListView month_lv = (ListView) dialog.findViewById(R.id.month_lv);
                    month_lv.setAdapter(new ArrayAdapter(View_Month_Attendance.this, R.layout.dialog_month_picker_text, month_array));
                    dialog.show();
                    // List positions are zero-based, so position 0 selects month 1; the title
                    // changes before the reload, so it already shows the new month while the data
                    // loads.
                    month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            dialog.dismiss();
                            month = position + 1;
                            att_month_title.setText(month_array[month - 1]);
                            loadMonth();
                        }
                    });
                    // Back or an outside tap closes the picker without changing the month or
                    // reloading.
                    dialog.setCancelable(true);
                }
            });

            // Built once; two string resources are appended to the teacher API base path to form
            // the month-attendance endpoint.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance)
                    + getResources().getString(R.string.attendance_get_month_attendance_url);
            loadMonth();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMonth() {
        // Without a network no request is made and the rows already shown stay as they were.
        if (NetworkDetails.isNetworkAvailable(getApplicationContext()))
            new ResponseHandler().execute(url + "?stdDivId=" + std_div_id + "&month=" + month);
        else
            Toast.makeText(this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * The progress dialog is created with the task; dismissing it, whether by the user or by
         * onPostExecute, cancels the task, which has no effect once the task has finished.
         */
        private Dialog dialog = new SchoolStuffDialog(View_Month_Attendance.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // If the user dismisses the dialog during loading, cancel(true) interrupts the
                    // background work and onPostExecute is not called, so the list is not
                    // replaced.
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if the request fails early, so a failed call reaches displayData as an
            // empty string.
            StringBuffer toReturn = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                SchoolStuff.log("monthatt", "" + params[0]);
                httpGet.setURI(new URI(params[0]));
                HttpResponse response = client.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Lines are joined without separators; for JSON this is harmless because newlines
                // between tokens are only whitespace.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    toReturn.append(line);
                }
                reader.close();
            } catch (Exception ex) {
                // The exception is swallowed and only its cause is printed; whatever was read
                // before the failure is still returned.
                System.out.println(ex.getCause());
            }
            return toReturn.toString();
        }

        @Override
        protected void onPostExecute(String response) {
            dialog.dismiss();
            displayData(response);
        }
    }

    // the keys AttendanceMonth.displayData reads
    private void displayData(String jsonResponse) {
        try {
            // An empty or non-array body, as a failed request gives, throws here and ends in the
            // no-internet toast instead of an empty list.
            JSONArray jsonArray = new JSONArray(jsonResponse);
            ArrayList<AttendanceMonthData> attendanceMonthDatas = new ArrayList<AttendanceMonthData>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AttendanceMonthData attendanceMonthData = new AttendanceMonthData();
                // optString gives an empty string for a missing key, so absent fields show as
                // blanks rather than failing the parse.
                attendanceMonthData.setStdDivRollId(jsonObject.optString("StdDivRollId"));
                // Hyphens in the name are shown as spaces.
                attendanceMonthData.setStudName(jsonObject.optString("Name").replaceAll("-", " "));
                attendanceMonthData.setRollNo(jsonObject.optString("RollNo"));
                attendanceMonthData.setPresent(jsonObject.optString("P"));
                attendanceMonthData.setAbsent(jsonObject.optString("A"));
                attendanceMonthData.setLate(jsonObject.optString("L"));
                attendanceMonthData.setHalfDay(jsonObject.optString("HD"));
                attendanceMonthDatas.add(attendanceMonthData);
            }
            // An empty array is a valid answer: the toast tells the user, and an empty adapter
            // still replaces the previous month's rows.
            if (attendanceMonthDatas.size() == 0)
                Toast.makeText(this, "There is no record.", Toast.LENGTH_SHORT).show();
            // A new adapter is set on every load rather than updating the old one, and it receives
            // the month this load was made for.
            recyclerView.setAdapter(new View_Month_Attendance_Adapter(this, attendanceMonthDatas, month));
        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
