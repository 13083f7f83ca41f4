/*
 * Shows one class division's attendance for a chosen month as a list of per-student counts, plus a
 * pie chart of the class's percentages. onCreate reads the division id from the intent and sets
 * the static month to the current month. It then starts two background requests: ResponseHandler
 * fills the RecyclerView through displayData, and AttendanceReportLoader stores the class summary
 * through loadAttendanceReport. Picking a month in the dialog clears the stored summary and reruns
 * both requests with the new month. The report button only opens the chart dialog once the list
 * has rows and a summary has been loaded.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.AttendanceMonthAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceMonthData;
import com.sellanex.gladiolus.dlogic.ReportAttendanceBarData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that expects a "std_div_id" string extra in its launching intent; without it
 * getExtras() or the lookup fails and the outer catch shows a toast.
 */
public class AttendanceMonth extends Activity {

    private Button back, report_btn;
    /**
     * Rows of the current list; displayData replaces the whole list on each response, and the
     * report button refuses to open while it is empty.
     */
    ArrayList<AttendanceMonthData> attendanceMonthDatas;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Division id sent in both request URLs, read by the background threads when each request is
     * built.
     */
    String std_div_id;
    private TextView att_month_title, att_class_title;

    /**
     * One-based month number (1 = January) used to index month_array with month - 1 and sent as
     * the month query value. It is static and read inside doInBackground, so a request uses
     * whatever value it holds when it starts.
     */
    public static int month;
    /**
     * Month display names; index 0 must be January for the month - 1 lookups to match.
     */
    public String[] month_array;
    private TextView days_count, student_count;
    private Dialog pie_chart_dialog;
    private LinearLayout pie_chart;
    private CategorySeries mSeries;
    private DefaultRenderer mRenderer;
    private GraphicalView mChartView;

    /**
     * Class summary for the selected month; null until a report with a non-zero day count arrives,
     * and reset to null whenever the month changes so a stale chart is never shown.
     */
    private ReportAttendanceBarData reportAttendanceBarData;
    /**
     * Base URL for the per-student list; the query string is appended per request in
     * ResponseHandler.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_month);

        try {

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_month_attendance));
            std_div_id = getIntent().getExtras().getString("std_div_id");

            // Date.getMonth() is zero-based, so March gives 2 and month becomes 3.
            month = new Date().getMonth() + 1;
            month_array = getResources().getStringArray(R.array.month_array);

            att_class_title = (TextView) findViewById(R.id.att_class_title);
            att_class_title.setText(Helper.getMy_Class());

            att_month_title = (TextView) findViewById(R.id.att_month_title);
            String[] stringArray = getResources().getStringArray(R.array.month_array);
            att_month_title.setText(stringArray[month - 1]);

            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_attendance)
                    + getResources().getString(R.string.attendance_get_month_attendance_url);

            // Throwing here skips all the listener and list setup below, so without a network the
            // screen shows only the toast and its buttons do nothing.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

            TextView tv = (TextView) findViewById(R.id.toolbar_title);
            tv.setText(getResources().getString(R.string.toolbar_title_attendance_month));
            back = (Button) findViewById(R.id.back_btn);
            report_btn = (Button) findViewById(R.id.report_btn);

            att_month_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a fresh month-picker dialog on every tap of the month title.
                    final Dialog dialog = new Dialog(AttendanceMonth.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_month_picker);
                    ListView month_lv = (ListView) dialog.findViewById(R.id.month_lv);
                    month_lv.setAdapter(new ArrayAdapter(AttendanceMonth.this, R.layout.dialog_month_picker_text, month_array));
                    dialog.show();
                    dialog.setTitle("Select Month");
                    month_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                // The network is checked before month changes, so an offline pick
                                // leaves the old month, list and dialog in place.
                                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                }
                                // List positions are zero-based, so tapping the first entry gives
                                // month 1.
                                month = position + 1;
                                att_month_title.setText(month_array[month - 1]);
                                new ResponseHandler().execute(url);

                                // Cleared before the reload so the report button reports no record
                                // until the new summary arrives, instead of charting the previous
                                // month.
                                reportAttendanceBarData = null;
                                new AttendanceReportLoader().execute();
                                dialog.dismiss();
                            } catch (Exception e) {
                                Toast.makeText(AttendanceMonth.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    dialog.setCancelable(true);
                }
            });

            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back.setTypeface(font);
            report_btn.setTypeface(font);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            report_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Also serves as the case where the month has no rows: displayData leaves
                        // an empty list and this message is shown.
                        if (attendanceMonthDatas.size() == 0) {
                            throw new Exception("There is no record.");
                        }
                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        // A new dialog and chart container are built on each click, so
                        // displayReport always adds its chart to an empty layout.
                        pie_chart_dialog = new Dialog(AttendanceMonth.this);
                        pie_chart_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        pie_chart_dialog.setContentView(R.layout.class_month_attendance_pie_chart);
                        pie_chart = (LinearLayout) pie_chart_dialog.findViewById(R.id.pie_chart);
                        student_count = (TextView) pie_chart_dialog.findViewById(R.id.student_count);
                        days_count = (TextView) pie_chart_dialog.findViewById(R.id.days_count);

                        TextView title_tv = (TextView) pie_chart_dialog.findViewById(R.id.title_tv);
                        // For example, a class title "8 A" and month 3 give "8 A Attendance Report
                        // for" followed by the third month name.
                        title_tv.setText(att_class_title.getText().toString() + " Attendance Report for " + month_array[month - 1]);
                        pie_chart_dialog.setCancelable(true);

                        ImageView close_btn = (ImageView) pie_chart_dialog.findViewById(R.id.close_btn);
                        close_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pie_chart_dialog.dismiss();
                            }
                        });

                        // displayReport shows the dialog only if a summary exists; otherwise it
                        // only toasts.
                        displayReport();
                    } catch (Exception e) {
                        Toast.makeText(AttendanceMonth.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Created before the first request so the report button's size check has a list to
            // read even before any response.
            attendanceMonthDatas = new ArrayList<AttendanceMonthData>();

            recyclerView = (RecyclerView) findViewById(R.id.attendance_month_rcv);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Recomputes the same one-based current month as above before the first load.
            month = new Date().getMonth();
            ++month;

            new ResponseHandler().execute(url);
            new AttendanceReportLoader().execute();
        } catch (Exception e) {
            Toast.makeText(AttendanceMonth.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses the per-student JSON array into rows and binds a new adapter. Each field is read with
     * optString, so a missing key yields an empty string rather than an exception.
     */
    private void displayData(String jsonResponse) {
        try {
            JSONArray jsonArray = new JSONArray(jsonResponse);
            attendanceMonthDatas = new ArrayList<AttendanceMonthData>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AttendanceMonthData attendanceMonthData = new AttendanceMonthData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    attendanceMonthData.setStdDivRollId(jsonObject.optString("StdDivRollId"));
                    // Hyphens in names are shown as spaces, so "A-B" is displayed as "A B".
                    if(jsonObject.optString("Name").contains("-")){
                        attendanceMonthData.setStudName(jsonObject.optString("Name").replaceAll("-"," "));
                    }
                    else{
                        attendanceMonthData.setStudName(jsonObject.optString("Name"));
                    }
                    attendanceMonthData.setRollNo(jsonObject.optString("RollNo"));
                    // P, A, L and HD are kept as the server's strings for present, absent, late
                    // and half-day counts.
                    attendanceMonthData.setPresent(jsonObject.optString("P"));
                    attendanceMonthData.setAbsent(jsonObject.optString("A"));
                    attendanceMonthData.setLate(jsonObject.optString("L"));
                    attendanceMonthData.setHalfDay(jsonObject.optString("HD"));
                    attendanceMonthDatas.add(attendanceMonthData);
                }
                adapter = new AttendanceMonthAdapter(AttendanceMonth.this, attendanceMonthDatas);
                recyclerView.setAdapter(adapter);
            } else {
                // An empty array clears the list rather than leaving the previous month's rows on
                // screen.
                recyclerView.setAdapter(null);
            }
        } catch (JSONException ex) {
            Toast.makeText(AttendanceMonth.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(AttendanceMonth.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private String[] addMonths(String[] monthsArray) {
        String[] new_months = new String[monthsArray.length];

        int current_month = new Date().getMonth();
        int current_year = new Date().getYear();
        current_year += 1900;

        if (current_month <= 4) // current month is May or earlier (month index 4)
        {
            for (int k = 0; k < monthsArray.length; k++) {
                if (k <= 4) //if the index is less or equal to 4 (May or earlier)
                {
                    new_months[k] = monthsArray[k] + " " + current_year;
                } else {
                    new_months[k] = monthsArray[k] + " " + (current_year - 1);
                }
            }
        } else {

            for (int k = 0; k < monthsArray.length; k++) {
                if (k > 4) //if the index is greater than 4 (after May)
                {
                    new_months[k] = monthsArray[k] + " " + current_year;
                } else {
                    new_months[k] = monthsArray[k] + " " + (current_year + 1);
                }
            }
        }
        return new_months;
    }

    /**
     * Draws the pie chart from the stored summary, one slice per status in the order present,
     * absent, late, half day. The chart view is created before the slices are added and repainted
     * after each; every slice gets its own SimpleSeriesRenderer, matched to the series by
     * position, so the renderer order must match the add order.
     */
    private void displayReport() {
        try {
            if (reportAttendanceBarData == null) {
                throw new Exception("There is no record");
            }
            pie_chart_dialog.show();
            student_count.setText("Total students : " + reportAttendanceBarData.getTotal_students());
            days_count.setText("Total days : " + reportAttendanceBarData.getTotal_days());
            // The percentages come as strings; a non-numeric value throws NumberFormatException,
            // which the catch turns into a toast after the dialog is already showing.
            double present = Double.parseDouble(reportAttendanceBarData.getPresent());
            double absent = Double.parseDouble(reportAttendanceBarData.getAbsent());
            double late = Double.parseDouble(reportAttendanceBarData.getLate());
            double halfday = Double.parseDouble(reportAttendanceBarData.getHalfday());
            mSeries = new CategorySeries("");
            mRenderer = new DefaultRenderer();
            mRenderer.setApplyBackgroundColor(false);
            mRenderer.setLabelsTextSize(13);
            mRenderer.setLegendHeight(0);
            mRenderer.setLabelsColor(getResources().getColor(R.color.colorPrimaryDark));
            mRenderer.setAntialiasing(true);
            mRenderer.setZoomEnabled(true);
            mRenderer.setShowLegend(false);

            mChartView = ChartFactory.getPieChartView(getApplicationContext(), mSeries, mRenderer);

            // Values are rounded for both label and slice size, so "72.6" gives a 73 slice
            // labelled "73 % Present".
            mSeries.add(Math.round(present) + " % Present", Math.round(present));
            SimpleSeriesRenderer renderer1 = new SimpleSeriesRenderer();
            renderer1.setColor(getResources().getColor(R.color.color_atten_present));
            mRenderer.addSeriesRenderer(renderer1);
            mChartView.repaint();

            mSeries.add(Math.round(absent) + " % Absent", Math.round(absent));
            SimpleSeriesRenderer renderer2 = new SimpleSeriesRenderer();
            renderer2.setColor(getResources().getColor(R.color.color_atten_absent));
            mRenderer.addSeriesRenderer(renderer2);
            mChartView.repaint();

            mSeries.add(Math.round(late) + " % Late", Math.round(late));
            SimpleSeriesRenderer renderer3 = new SimpleSeriesRenderer();
            renderer3.setColor(getResources().getColor(R.color.color_atten_late));
            mRenderer.addSeriesRenderer(renderer3);
            mChartView.repaint();

            mSeries.add(Math.round(halfday) + " % Half Day", Math.round(halfday));
            SimpleSeriesRenderer renderer4 = new SimpleSeriesRenderer();
            renderer4.setColor(getResources().getColor(R.color.color_atten_halfday));
            mRenderer.addSeriesRenderer(renderer4);
            mChartView.repaint();
            // The chart fills the dialog's container, which is new for each report click.
            pie_chart.addView(mChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the per-student list for the current division and month while a loading dialog is
     * showing, then hands the raw body to displayData.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(AttendanceMonth.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the loading dialog cancels the task, and a task cancelled before it
            // finishes never reaches onPostExecute or displayData.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays empty if the request fails, since the catch only prints and the finally
            // returns whatever was read.
            StringBuffer toReturn = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Appends stdDivId and month to the base URL passed in; month is read now, on the
                // background thread.
                params[0] += ("?stdDivId=" + std_div_id + "&month=" + month);
                SchoolStuff.log("monthatt", ""+params[0]);
                httpGet.setURI(new URI(params[0]));

                HttpResponse response = client.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));

                // Lines are joined without separators, which is enough for a JSON body.
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    toReturn.append(line);
                }
                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return toReturn.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The dialog is closed before parsing so error toasts are not hidden behind it.
            dialog.dismiss();
            displayData(response);
        }
    }


    /**
     * Reads the first element of the summary array. A day count of exactly "0" leaves the field as
     * it was, which after a month change or at startup is null, so the report button then reports
     * no record. An empty or malformed body clears the summary and shows the no-internet message.
     */
    private void loadAttendanceReport(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            if (!jsonObject.optString("NoOfDays").equalsIgnoreCase("0")) {
                reportAttendanceBarData = new ReportAttendanceBarData();
                reportAttendanceBarData.setTotal_students(jsonObject.optString("NoOfStudent"));
                reportAttendanceBarData.setTotal_days(jsonObject.optString("NoOfDays"));
                reportAttendanceBarData.setPresent(jsonObject.optString("P_Percent"));
                reportAttendanceBarData.setAbsent(jsonObject.optString("A_Percent"));
                reportAttendanceBarData.setLate(jsonObject.optString("L_Percent"));
                reportAttendanceBarData.setHalfday(jsonObject.optString("HD_Percent"));
            }
        } catch (JSONException e) {
            reportAttendanceBarData = null;
            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            reportAttendanceBarData = null;
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the class-wide monthly summary; it builds its own URL and ignores any parameters
     * passed to execute.
     */
    private class AttendanceReportLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(AttendanceMonth.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AttendanceReportLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer toReturn = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                String monthReportUrl = SchoolHelper.teacher_api_path +
                        getResources().getString(R.string.api_tch_reports) + "/MonthWiseAttendance";
                // This endpoint takes the division under the key stanDivId, not the stdDivId used
                // by the list request.
                monthReportUrl = monthReportUrl + "?stanDivId=" + std_div_id;
                monthReportUrl = monthReportUrl + "&month=" + month;
                Log.e("month", "" + monthReportUrl);
                httpGet.setURI(new URI(monthReportUrl));

                HttpResponse response = client.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));

                for (String line = reader.readLine(); line != null; line = reader.readLine())
                    toReturn.append(line);
                reader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return toReturn.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            dialog.dismiss();
            loadAttendanceReport(response);
        }
    }
}
