/*
 * Shows one student's monthly attendance as a horizontal bar chart. onCreate reads the student's
 * ids from the intent, builds the report URL and, when a network is available, starts
 * StudentAttendanceLoader. The loader's background GET appends query parameters and returns the
 * raw body, which onPostExecute hands to calculateData on the main thread. calculateData parses
 * the JSON into ReportAttendanceBarData entries and a running day total, then displayBarChart
 * turns those entries into four series and adds the chart view to the container. Failures at each
 * stage end as short toasts rather than propagating.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ReportAttendanceBarData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * reportAttendanceBarDatas and total_days are filled by calculateData and read by displayBarChart,
 * so the chart can only be built after a parse has run.
 */
public class StudentAttendanceCharts extends Activity {
    private TextView toolbar_title;
    private TextView student_name_tv, roll_no_tv;
    private String std_div_roll_id, student_name, roll_no, url;
    private LinearLayout bar_chart_container;
    private XYMultipleSeriesRenderer multiRenderer;
    private XYSeriesRenderer presentRenderer, absentRenderer, lateRenderer, halfdayRenderer;
    private XYSeries presentSeries, absentSeries, lateSeries, halfdaySeries;
    private ArrayList<ReportAttendanceBarData> reportAttendanceBarDatas;
    /**
     * Sum of every month's NoOfDays, reset to zero at the start of each non-empty parse and shown
     * in the chart title.
     */
    private int total_days;
    private Button back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendance_bar_chart);
        // Every setup failure, including the deliberate no-network throw below, is caught here and
        // its message toasted; the activity stays open with an empty chart area.
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_st_attendance_bar_chart));
            // The intent is expected to carry std_div_roll_id, student_name and roll_no; a missing
            // key yields a null string rather than an error.
            Bundle bundle = this.getIntent().getExtras();
            std_div_roll_id = bundle.getString("std_div_roll_id");
            student_name = bundle.getString("student_name");
            roll_no = bundle.getString("roll_no");
            findComponents();
            setText();
            // Only the base path is built here; the query string is appended later in
            // doInBackground.
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_reports_url) + getResources().getString(R.string.report_student_attendance_bar_url);
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                // Two params are passed, but doInBackground only reads params[0] and takes
                // std_div_roll_id from the field instead.
                new StudentAttendanceLoader().execute(url, std_div_roll_id);
            } else {
                // Throwing sends the no-internet message through the same toast path as other
                // setup errors.
                throw new Exception(this.getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (final Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void findComponents() {
        student_name_tv = (TextView) findViewById(R.id.student_name_tv);
        roll_no_tv = (TextView) findViewById(R.id.roll_no_tv);
        bar_chart_container = (LinearLayout) findViewById(R.id.bar_chart_container);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        back_btn = (Button) findViewById(R.id.back_btn);
        // Uses the icon font asset so the back button's text renders as a glyph; if the asset is
        // absent createFromAsset throws and onCreate's catch shows a toast.
        Typeface fontAwesomeFont = Typeface.createFromAsset(this.getAssets(), "fontawesome-webfont.ttf");
        back_btn.setTypeface(fontAwesomeFont);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setText() {
        toolbar_title.setText("Attendance Report");
        student_name_tv.setText(student_name);
        // With roll number 12 this reads "Roll No. 12 (" followed by Helper's class value and ")".
        roll_no_tv.setText("Roll No. " + roll_no + " (" + Helper.getMy_Class() + ")");
    }

    /**
     * Expects a JSON array of months, each with a "Month" string and an "Attendance" array whose
     * first object carries P, A, L, HD and NoOfDays.
     */
    private void calculateData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            reportAttendanceBarDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                total_days = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    ReportAttendanceBarData reportAttendanceBarData = new ReportAttendanceBarData();
                    reportAttendanceBarData.setMonth(jsonObject.optString("Month"));
                    JSONArray att_arr = jsonObject.getJSONArray("Attendance");
                    // Only the first Attendance element is read; an empty array throws
                    // JSONException and the user sees the no-internet message.
                    JSONObject att_obj = att_arr.getJSONObject(0);
                    // optString returns an empty string for a missing key, which later makes
                    // Integer.parseInt in displayBarChart throw, so the chart fails with a toast.
                    reportAttendanceBarData.setPresent(att_obj.optString("P"));
                    reportAttendanceBarData.setAbsent(att_obj.optString("A"));
                    reportAttendanceBarData.setLate(att_obj.optString("L"));
                    reportAttendanceBarData.setHalfday(att_obj.optString("HD"));
                    reportAttendanceBarData.setTotal_days(att_obj.optString("NoOfDays"));
                    // optInt gives 0 for a missing or non-numeric NoOfDays; for example months of
                    // 22 and 20 days make total_days 42.
                    total_days = total_days + att_obj.optInt("NoOfDays");
                    reportAttendanceBarDatas.add(reportAttendanceBarData);
                }
                displayBarChart();
            } else {
                Toast.makeText(this, "No attendance found", Toast.LENGTH_SHORT).show();

            }
        } catch (final JSONException e) {
            // Any body that is not a JSON array lands here, including the exception text
            // doInBackground returns on failure, so network errors show this message.
            Toast.makeText(this, this.getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (final Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void displayBarChart() {
        try {
            presentSeries = new XYSeries("Present");
            absentSeries = new XYSeries("Absent");
            lateSeries = new XYSeries("Late");
            halfdaySeries = new XYSeries("Half day");
            multiRenderer = new XYMultipleSeriesRenderer();

            // Index i is the x position for month i in all four series, so the bars for one month
            // are grouped together.
            for (int i = 0; i < reportAttendanceBarDatas.size(); i++) {
                presentSeries.add(i, Integer.parseInt(reportAttendanceBarDatas.get(i).getPresent()));
                absentSeries.add(i, Integer.parseInt(reportAttendanceBarDatas.get(i).getAbsent()));
                lateSeries.add(i, Integer.parseInt(reportAttendanceBarDatas.get(i).getLate()));
                halfdaySeries.add(i, Integer.parseInt(reportAttendanceBarDatas.get(i).getHalfday()));
                // Picks the singular word only when the day count is exactly "1", giving "June (1
                // Day)" versus "June (22 Days)".
                if (reportAttendanceBarDatas.get(i).getTotal_days().equalsIgnoreCase("1")) {
                    multiRenderer.addXTextLabel(i, reportAttendanceBarDatas.get(i).getMonth() + " (" + reportAttendanceBarDatas.get(i).getTotal_days() + " Day)");
                } else {
                    multiRenderer.addXTextLabel(i, reportAttendanceBarDatas.get(i).getMonth() + " (" + reportAttendanceBarDatas.get(i).getTotal_days() + " Days)");
                }
            }

            // The four renderers differ only in color; they are added to multiRenderer in the same
            // order as the series are added to the dataset, because renderer n draws series n.
            presentRenderer = new XYSeriesRenderer();
            presentRenderer.setFillPoints(true);
            presentRenderer.setLineWidth(1);
            presentRenderer.setChartValuesTextSize(15);
            presentRenderer.setColor(getResources().getColor(R.color.color_atten_present));
            presentRenderer.setDisplayChartValues(true);

            absentRenderer = new XYSeriesRenderer();
            absentRenderer.setFillPoints(true);
            absentRenderer.setLineWidth(1);
            absentRenderer.setChartValuesTextSize(15);
            absentRenderer.setColor(getResources().getColor(R.color.color_atten_absent));
            absentRenderer.setDisplayChartValues(true);

            lateRenderer = new XYSeriesRenderer();
            lateRenderer.setFillPoints(true);
            lateRenderer.setLineWidth(1);
            lateRenderer.setChartValuesTextSize(15);
            lateRenderer.setColor(getResources().getColor(R.color.color_atten_late));
            lateRenderer.setDisplayChartValues(true);

            halfdayRenderer = new XYSeriesRenderer();
            halfdayRenderer.setFillPoints(true);
            halfdayRenderer.setLineWidth(1);
            halfdayRenderer.setChartValuesTextSize(15);
            halfdayRenderer.setColor(getResources().getColor(R.color.color_atten_halfday));
            halfdayRenderer.setDisplayChartValues(true);

            multiRenderer.setBarSpacing(0.2);
            multiRenderer.setApplyBackgroundColor(true);
            multiRenderer.setBackgroundColor(Color.WHITE);
            // Zero numeric x labels leaves only the month text labels added in the loop.
            multiRenderer.setXLabels(0);
            multiRenderer.setShowLegend(false);
            // The y axis is capped at 35, so a month with more than 35 in one category would be
            // drawn past the top; ticks are labelled every 5 up to 30.
            multiRenderer.setYAxisMax(35.00);
            multiRenderer.setAntialiasing(true);
            multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
            multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
            // This later call replaces the white background set a few lines above, so the chart is
            // transparent.
            multiRenderer.setBackgroundColor(Color.TRANSPARENT);
            multiRenderer.setMarginsColor(getResources().getColor(R.color.cal_transparent));
            multiRenderer.addYTextLabel(5, "5");
            multiRenderer.addYTextLabel(10, "10");
            multiRenderer.addYTextLabel(15, "15");
            multiRenderer.addYTextLabel(20, "20");
            multiRenderer.addYTextLabel(25, "25");
            multiRenderer.addYTextLabel(30, "30");

            multiRenderer.setLabelsTextSize(15f);
            multiRenderer.setLabelsColor(getResources().getColor(R.color.colorPrimaryDark));
            multiRenderer.setShowGrid(true);

            multiRenderer.setGridColor(getResources().getColor(R.color.colorPrimaryDark));
            multiRenderer.setAxesColor(getResources().getColor(R.color.colorPrimaryDark));
            multiRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
            multiRenderer.addSeriesRenderer(presentRenderer);
            multiRenderer.addSeriesRenderer(absentRenderer);
            multiRenderer.addSeriesRenderer(lateRenderer);
            multiRenderer.addSeriesRenderer(halfdayRenderer);
            multiRenderer.setChartTitle("Total School Days : " + total_days);
            multiRenderer.setChartTitleTextSize(20);
            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
            dataset.addSeries(presentSeries);
            dataset.addSeries(absentSeries);
            dataset.addSeries(lateSeries);
            dataset.addSeries(halfdaySeries);
            // DEFAULT type draws the four series side by side per month; each call adds another
            // view to the container without removing earlier ones.
            GraphicalView barChartView = ChartFactory.getBarChartView(this, dataset, multiRenderer, BarChart.Type.DEFAULT);
            bar_chart_container.addView(barChartView);
        } catch (final Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fetches the report off the main thread and returns either the response body or the text of
     * the exception that stopped it.
     */
    private class StudentAttendanceLoader extends AsyncTask<String, Void, String> {
        /**
         * The dialog is created when the task is constructed, bound to the enclosing activity.
         */
        private Dialog dialog = new SchoolStuffDialog(StudentAttendanceCharts.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, so AsyncTask skips onPostExecute and no
            // chart is drawn; the dismiss in onPostExecute also fires this, but by then the task
            // has finished and cancel has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    StudentAttendanceLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder sb = new StringBuilder();
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Appends stanDivId from Helper and StadDivRollNoId from the activity field to the
                // URL built in onCreate.
                params[0] = params[0] + "?stanDivId=" + Helper.getStd_Map_Div_Id();
                params[0] = params[0] + "&StadDivRollNoId=" + std_div_roll_id;
                httpGet.setURI(URI.create(params[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // The whole body is read and concatenated line by line without separators, which
                // does not affect JSON parsing.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                // The exception is turned into text instead of being thrown, so the caller
                // receives a string that will fail JSON parsing.
                sb.append(e);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed before parsing; this runs on the main thread, which lets
            // calculateData touch views and show toasts.
            dialog.dismiss();
            calculateData(s);
        }
    }

}
