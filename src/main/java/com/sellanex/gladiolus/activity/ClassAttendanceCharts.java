/*
 * Shows one class division's monthly attendance percentages as a grouped bar chart. onCreate reads
 * the division id and name from the intent extras, binds the views and, if a network is available,
 * starts StudentAttendanceLoader with the report URL. The loader sends a GET on a background
 * thread and hands the response text back on the UI thread. calculateData parses that text into
 * the reportAttendanceBarDatas list and the total_days sum, which the chart builders then read.
 * displayLineChart draws the same data as a line chart.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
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
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PointStyle;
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

public class ClassAttendanceCharts extends Activity{

    private LinearLayout bar_chart_container;
    private TextView class_name;
    /**
     * Display name of the division, used only in the "Class : " label. std_div_id below is sent to
     * the server as the stanDivId query value.
     */
    private String std_div;
    private String std_div_id;
    private TextView toolbar_title;
    /**
     * Filled by calculateData with one entry per element of the response array, in response order.
     * The entry at index i becomes x position i in every series and label.
     */
    private ArrayList<ReportAttendanceBarData> reportAttendanceBarDatas;
    private XYSeries presentSeries;
    private XYSeries absentSeries;
    private XYSeries lateSeries;
    private XYSeries halfdaySeries;
    /**
     * Recreated by each display method. Besides styling, it holds the month text labels that the
     * data loop places at each x index.
     */
    private XYMultipleSeriesRenderer multiRenderer;
    private XYSeriesRenderer presentRenderer;
    private XYSeriesRenderer absentRenderer;
    private XYSeriesRenderer lateRenderer;
    private XYSeriesRenderer halfdayRenderer;
    private TextView student_count;
    private TextView days_count;
    /**
     * Sum of NoOfDays over all months in the last non-empty response. It is reset only when the
     * array has at least one element.
     */
    private int total_days;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_attendance_bar_chart);
        // Any exception in this block, including the one thrown on purpose when there is no
        // network, ends as a short toast. The activity stays open with no chart and no request.
        try{
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_attendance_bar_chart));
            Bundle bundle = getIntent().getExtras();
            std_div_id =bundle.getString("std_div_id");
            std_div =bundle.getString("std_div");
            findComponents();
            setText();
            // Builds only the base endpoint. The loader appends the stanDivId query string just
            // before sending.
            String url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_reports_url)+getResources().getString(R.string.report_standard_attendance_bar_url);
            if(NetworkDetails.isNetworkAvailable(getApplicationContext())){
                new StudentAttendanceLoader().execute(url,std_div_id);
            }else{
                // Throwing sends the no-internet message through the same catch and toast as any
                // other setup failure.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        }catch(Exception e){
            Toast.makeText(ClassAttendanceCharts.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run before setText and before either chart builder, because those methods write to the
     * fields assigned here, which are null until then.
     */
    private void findComponents(){
        class_name = (TextView) findViewById(R.id.class_name);
        bar_chart_container = (LinearLayout) findViewById(R.id.bar_chart_container);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        Button backBtn = (Button) findViewById(R.id.back_btn);
        // Loads a font file from the app assets for the back button text. The back button only
        // finishes this activity.
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        backBtn.setTypeface(font);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        student_count = (TextView) findViewById(R.id.student_count);
        days_count = (TextView) findViewById(R.id.days_count);
    }

    private void setText(){
        toolbar_title.setText("Attendance Report");
        class_name.setText("Class : "+std_div);
    }

    /**
     * Runs on the UI thread from onPostExecute. If the loader failed, the text is an exception
     * message, not JSON, so the JSONArray constructor throws and the JSONException branch shows
     * the no-internet message.
     */
    private void calculateData(String output){
        try {
            JSONArray reportData = new JSONArray(output);
            reportAttendanceBarDatas = new ArrayList<>();
            ReportAttendanceBarData barData;
            if (reportData.length() > 0) {
                // Reset here rather than at declaration, so reloading into the same activity does
                // not add new day counts to old ones.
                total_days =0;
                for (int i = 0; i < reportData.length(); i++) {
                    JSONObject json_data = reportData.getJSONObject(i);
                    barData = new ReportAttendanceBarData();
                    barData.setMonth(json_data.optString("Month"));
                    // getJSONArray and getJSONObject throw when "Attendance" is missing or empty,
                    // which aborts the whole parse with the no-internet toast. Only the first
                    // object of the array is read.
                    JSONArray attnJsonArray = json_data.getJSONArray("Attendance");
                    JSONObject attnJsonObject = attnJsonArray.getJSONObject(0);
                    // optString returns an empty string for a missing key. The value is stored as
                    // is and fails later in Float.parseFloat inside displayBarChart.
                    barData.setPresent(attnJsonObject.optString("P_Percent"));
                    barData.setAbsent(attnJsonObject.optString("A_Percent"));
                    barData.setLate(attnJsonObject.optString("L_Percent"));
                    barData.setHalfday(attnJsonObject.optString("HD_Percent"));
                    barData.setTotal_days(attnJsonObject.optString("NoOfDays"));
                    barData.setTotal_students(attnJsonObject.optString("NoOfStudent"));
                    // optInt gives 0 when NoOfDays is missing or not numeric, so such a month adds
                    // nothing. For example, months with 20, 18 and 1 days give total_days 39.
                    int day = attnJsonObject.optInt("NoOfDays");
                    total_days += day;
                    reportAttendanceBarDatas.add(barData);
                }
                // Called once, after every row is parsed, so the chart never sees a partial list.
                displayBarChart();
            } else {
                // An empty array such as [] gives this toast. No chart is drawn and the count
                // labels keep their layout text.
                Toast.makeText(ClassAttendanceCharts.this, "No Attendance Found", Toast.LENGTH_SHORT).show();
            }
        }catch(JSONException e){
            Toast.makeText(ClassAttendanceCharts.this,getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(ClassAttendanceCharts.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Inner, non-static task. It reads the activity's std_div_id field and calls calculateData on
     * the activity when it finishes.
     */
    private class StudentAttendanceLoader extends AsyncTask<String, Void, String> {
        /**
         * Created when the task is constructed in onCreate, so the dialog belongs to this
         * activity.
         */
        private Dialog progressDialog = new SchoolStuffDialog(ClassAttendanceCharts.this);

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request starts. It stays up until onPostExecute
            // dismisses it.
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuilder sb = new StringBuilder();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Appends the raw id with no URL encoding. For base U and id 12 the request goes
                // to U?stanDivId=12. An id with characters that URI.create rejects throws and ends
                // in the catch below.
                params[0] += "?stanDivId=" + std_div_id;
                get.setURI(URI.create(params[0]));
                // The body is read whatever the HTTP status, so a non-JSON error body also reaches
                // calculateData and fails to parse there.
                HttpResponse response = client.execute(get);
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                // readLine drops line breaks and the lines are joined with no separator. JSON
                // still parses because line breaks between tokens are not needed.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (Exception e) {
                // The exception's string form becomes the result. It is not valid JSON, so
                // calculateData reports it as the no-internet toast.
                sb.append(e);
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // Dismissed before parsing, so the dialog closes even if parsing or charting fails.
            progressDialog.dismiss();
            calculateData(result);
        }
    }

    /**
     * Needs a non-empty reportAttendanceBarDatas, which calculateData guarantees before calling.
     * get(0) below would throw on an empty list.
     */
    private void displayBarChart(){
           try{
               presentSeries = new XYSeries("Present");
               absentSeries = new XYSeries("Absent");
               lateSeries = new XYSeries("Late");
               halfdaySeries = new XYSeries("Half day");
               multiRenderer = new XYMultipleSeriesRenderer();
               //Add Data to graph
               for(int i=0;i<reportAttendanceBarDatas.size();i++){
                   // Percent strings are parsed as float and rounded to int, so "87.6" plots as 88
                   // and "12.4" as 12. An empty or non-numeric string throws
                   // NumberFormatException, and the catch at the end then drops the whole chart.
                   presentSeries.add(i,Math.round(Float.parseFloat(reportAttendanceBarDatas.get(i).getPresent())));
                   absentSeries.add(i,Math.round(Float.parseFloat(reportAttendanceBarDatas.get(i).getAbsent())));
                   lateSeries.add(i,Math.round(Float.parseFloat(reportAttendanceBarDatas.get(i).getLate())));
                   halfdaySeries.add(i,Math.round(Float.parseFloat(reportAttendanceBarDatas.get(i).getHalfday())));
                   // Chooses singular or plural by exact text match: "Jan" with "1" gives "Jan (1
                   // Day)", and "Jan" with "20" gives "Jan (20 Days)". The label text uses the raw
                   // NoOfDays string, not the parsed int.
                   if(reportAttendanceBarDatas.get(i).getTotal_days().equalsIgnoreCase("1")) {
                       multiRenderer.addXTextLabel(i, reportAttendanceBarDatas.get(i).getMonth() + " (" + reportAttendanceBarDatas.get(i).getTotal_days() + " Day)");
                   }else{
                       multiRenderer.addXTextLabel(i, reportAttendanceBarDatas.get(i).getMonth() + " (" + reportAttendanceBarDatas.get(i).getTotal_days() + " Days)");
                   }
               }
               //Create Present Render
               presentRenderer = new XYSeriesRenderer();
               // Each of the four series renderers gets the same settings, differing only in
               // colour. Chart values are drawn centred above each bar.
               presentRenderer.setFillPoints(true);
               presentRenderer.setLineWidth(2);
               presentRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
               presentRenderer.setChartValuesTextSize(15);
               presentRenderer.setColor(ClassAttendanceCharts.this.getResources().getColor(R.color.color_atten_present));
               presentRenderer.setDisplayChartValues(true);
               //Create Absent Render
               absentRenderer = new XYSeriesRenderer();
               absentRenderer.setFillPoints(true);
               absentRenderer.setLineWidth(2);
               absentRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
               absentRenderer.setChartValuesTextSize(15);
               absentRenderer.setColor(ClassAttendanceCharts.this.getResources().getColor(R.color.color_atten_absent));
               absentRenderer.setDisplayChartValues(true);
               //Create Late Render
               lateRenderer = new XYSeriesRenderer();
               lateRenderer.setFillPoints(true);
               lateRenderer.setLineWidth(2);
               lateRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
               lateRenderer.setChartValuesTextSize(15);
               lateRenderer.setColor(ClassAttendanceCharts.this.getResources().getColor(R.color.color_atten_late));
               lateRenderer.setDisplayChartValues(true);
               //Create Half-day Render
               halfdayRenderer = new XYSeriesRenderer();
               halfdayRenderer.setFillPoints(true);
               halfdayRenderer.setLineWidth(2);
               halfdayRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
               halfdayRenderer.setChartValuesTextSize(15);
               halfdayRenderer.setColor(ClassAttendanceCharts.this.getResources().getColor(R.color.color_atten_halfday));
               halfdayRenderer.setDisplayChartValues(true);
               //Create Multiple Renderer
               multiRenderer.setBarSpacing(0.2);
               multiRenderer.setApplyBackgroundColor(true);
               multiRenderer.setBackgroundColor(Color.WHITE);
               // Zero numeric x labels, so only the month text labels added in the loop appear on
               // the x axis.
               multiRenderer.setXLabels(0);
               multiRenderer.setShowLegend(false);
               multiRenderer.setAntialiasing(true);
               multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
               multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
               // Replaces the white background set a few lines above. The later call takes effect.
               multiRenderer.setBackgroundColor(Color.TRANSPARENT);
               multiRenderer.setMarginsColor(ClassAttendanceCharts.this.getResources().getColor(R.color.cal_transparent));
               // Text labels every 10 from 0 to 100, matching the percentage values in the series.
               multiRenderer.addYTextLabel(0, "0");
               multiRenderer.addYTextLabel(10, "10");
               multiRenderer.addYTextLabel(20, "20");
               multiRenderer.addYTextLabel(30, "30");
               multiRenderer.addYTextLabel(40, "40");
               multiRenderer.addYTextLabel(50, "50");
               multiRenderer.addYTextLabel(60, "60");
               multiRenderer.addYTextLabel(70, "70");
               multiRenderer.addYTextLabel(80, "80");
               multiRenderer.addYTextLabel(90, "90");
               multiRenderer.addYTextLabel(100, "100");
               multiRenderer.setLabelsTextSize(15);
               multiRenderer.setLabelsColor(ClassAttendanceCharts.this.getResources().getColor(R.color.colorPrimaryDark));
               multiRenderer.setShowGrid(true);
               multiRenderer.setGridColor(ClassAttendanceCharts.this.getResources().getColor(R.color.colorPrimaryDark));
               multiRenderer.setAxesColor(ClassAttendanceCharts.this.getResources().getColor(R.color.colorPrimaryDark));
               multiRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
               // Renderers pair with dataset series by index, so this order (present, absent,
               // late, half day) must match the addSeries order below or the colours would go to
               // the wrong categories.
               multiRenderer.addSeriesRenderer(presentRenderer);
               multiRenderer.addSeriesRenderer(absentRenderer);
               multiRenderer.addSeriesRenderer(lateRenderer);
               multiRenderer.addSeriesRenderer(halfdayRenderer);
               multiRenderer.setChartTitle("Class Attendance vs Month");
               multiRenderer.setChartTitleTextSize(20);
               //Creating a Dataset to hold each series
               XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
               //Adding Attendance Series to the dataset
               dataset.addSeries(presentSeries);
               // Same order as the renderers above. Index 0 is present, then absent, late and half
               // day.
               dataset.addSeries(absentSeries);
               dataset.addSeries(lateSeries);
               dataset.addSeries(halfdaySeries);
               // Taken from the first month only. Other months' NoOfStudent values are parsed but
               // not shown.
               student_count.setText("Total Students : "+reportAttendanceBarDatas.get(0).getTotal_students());
               // Shows the sum built in calculateData, for example 39 for months of 20, 18 and 1
               // days.
               days_count.setText("Total School Days : "+total_days);
               //Creating a view to plot bar chart using dataset and multipleRenderer
              GraphicalView barChartView =  ChartFactory.getBarChartView(ClassAttendanceCharts.this, dataset, multiRenderer, BarChart.Type.DEFAULT);
               // Appends to the container without removing earlier children, so each call adds one
               // more chart view.
               bar_chart_container.addView(barChartView);
           }catch (Exception e){
               // Any failure in parsing or rendering ends here. Nothing is added to the container
               // and only the toast is shown.
               Toast.makeText(ClassAttendanceCharts.this,e.getMessage(),Toast.LENGTH_SHORT).show();
           }
    }
    /**
     * Builds the same series, labels and renderer settings as displayBarChart, but marks data
     * points and draws lines instead of bars. It has the same precondition: a non-empty
     * reportAttendanceBarDatas and a total_days already summed by calculateData.
     */
    private void displayLineChart(){
        try{
            presentSeries = new XYSeries("Present");
            absentSeries = new XYSeries("Absent");
            lateSeries = new XYSeries("Late");
            halfdaySeries = new XYSeries("Half day");
            multiRenderer = new XYMultipleSeriesRenderer();
            //Add Data to graph
            for(int i=0;i<reportAttendanceBarDatas.size();i++){
                presentSeries.add(i,Math.round(Float.parseFloat(reportAttendanceBarDatas.get(i).getPresent())));
                absentSeries.add(i,Math.round(Float.parseFloat(reportAttendanceBarDatas.get(i).getAbsent())));
                lateSeries.add(i,Math.round(Float.parseFloat(reportAttendanceBarDatas.get(i).getLate())));
                halfdaySeries.add(i,Math.round(Float.parseFloat(reportAttendanceBarDatas.get(i).getHalfday())));
                if(reportAttendanceBarDatas.get(i).getTotal_days().equalsIgnoreCase("1")) {
                    multiRenderer.addXTextLabel(i, reportAttendanceBarDatas.get(i).getMonth() + " (" + reportAttendanceBarDatas.get(i).getTotal_days() + " Day)");
                }else{
                    multiRenderer.addXTextLabel(i, reportAttendanceBarDatas.get(i).getMonth() + " (" + reportAttendanceBarDatas.get(i).getTotal_days() + " Days)");
                }
            }
            //Create Present Render
            presentRenderer = new XYSeriesRenderer();
            presentRenderer.setLineWidth(2);
            presentRenderer.setFillPoints(true);
            // POINT marks each monthly value on the line.
            presentRenderer.setPointStyle(PointStyle.POINT);
            presentRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
            presentRenderer.setChartValuesTextSize(15);
            presentRenderer.setColor(ClassAttendanceCharts.this.getResources().getColor(R.color.color_atten_present));
            presentRenderer.setDisplayChartValues(true);
            //Create Absent Render
            absentRenderer = new XYSeriesRenderer();
            absentRenderer.setFillPoints(true);
            absentRenderer.setLineWidth(2);
            absentRenderer.setPointStyle(PointStyle.POINT);
            absentRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
            absentRenderer.setChartValuesTextSize(15);
            absentRenderer.setColor(ClassAttendanceCharts.this.getResources().getColor(R.color.color_atten_absent));
            absentRenderer.setDisplayChartValues(true);
            //Create Late Render
            lateRenderer = new XYSeriesRenderer();
            lateRenderer.setFillPoints(true);
            lateRenderer.setLineWidth(2);
            lateRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
            lateRenderer.setPointStyle(PointStyle.POINT);
            lateRenderer.setChartValuesTextSize(15);
            lateRenderer.setColor(ClassAttendanceCharts.this.getResources().getColor(R.color.color_atten_late));
            lateRenderer.setDisplayChartValues(true);
            //Create Half-day Render
            halfdayRenderer = new XYSeriesRenderer();
            halfdayRenderer.setFillPoints(true);
            halfdayRenderer.setLineWidth(2);
            halfdayRenderer.setPointStyle(PointStyle.POINT);
            halfdayRenderer.setChartValuesTextAlign(Paint.Align.CENTER);
            halfdayRenderer.setChartValuesTextSize(15);
            halfdayRenderer.setColor(ClassAttendanceCharts.this.getResources().getColor(R.color.color_atten_halfday));
            halfdayRenderer.setDisplayChartValues(true);
            //Create Multiple Renderer
            multiRenderer.setBarSpacing(0.2);
            multiRenderer.setApplyBackgroundColor(true);
            multiRenderer.setBackgroundColor(Color.WHITE);
            multiRenderer.setXLabels(0);
            multiRenderer.setShowLegend(false);
            multiRenderer.setAntialiasing(true);
            multiRenderer.setXLabelsAlign(Paint.Align.CENTER);
            multiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
            multiRenderer.setBackgroundColor(Color.TRANSPARENT);
            multiRenderer.setMarginsColor(ClassAttendanceCharts.this.getResources().getColor(R.color.cal_transparent));
            multiRenderer.addYTextLabel(0, "0");
            multiRenderer.addYTextLabel(10, "10");
            multiRenderer.addYTextLabel(20, "20");
            multiRenderer.addYTextLabel(30, "30");
            multiRenderer.addYTextLabel(40, "40");
            multiRenderer.addYTextLabel(50, "50");
            multiRenderer.addYTextLabel(60, "60");
            multiRenderer.addYTextLabel(70, "70");
            multiRenderer.addYTextLabel(80, "80");
            multiRenderer.addYTextLabel(90, "90");
            multiRenderer.addYTextLabel(100, "100");
            multiRenderer.setLabelsTextSize(15);
            multiRenderer.setLabelsColor(ClassAttendanceCharts.this.getResources().getColor(R.color.colorPrimaryDark));
            multiRenderer.setShowGrid(true);
            multiRenderer.setGridColor(ClassAttendanceCharts.this.getResources().getColor(R.color.colorPrimaryDark));
            multiRenderer.setAxesColor(ClassAttendanceCharts.this.getResources().getColor(R.color.colorPrimaryDark));
            multiRenderer.setOrientation(XYMultipleSeriesRenderer.Orientation.HORIZONTAL);
            // As in the bar chart, renderer order must match the addSeries order below for the
            // colours to pair correctly.
            multiRenderer.addSeriesRenderer(presentRenderer);
            multiRenderer.addSeriesRenderer(absentRenderer);
            multiRenderer.addSeriesRenderer(lateRenderer);
            multiRenderer.addSeriesRenderer(halfdayRenderer);
            multiRenderer.setChartTitle("Class Attendance vs Month");
            multiRenderer.setChartTitleTextSize(20);
            //Creating a Dataset to hold each series
            XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
            //Adding Attendance Series to the dataset
            dataset.addSeries(presentSeries);
            dataset.addSeries(absentSeries);
            dataset.addSeries(lateSeries);
            dataset.addSeries(halfdaySeries);
            // Same summary labels as the bar chart: the student count from the first month and the
            // summed school days.
            student_count.setText("Total Students : "+reportAttendanceBarDatas.get(0).getTotal_students());
            days_count.setText("Total School Days : "+total_days);
            //Creating a view to plot line chart using dataset and multipleRenderer
            GraphicalView lineChartView =  ChartFactory.getLineChartView(ClassAttendanceCharts.this, dataset, multiRenderer);
            bar_chart_container.addView(lineChartView);
        }catch (Exception e){
            Toast.makeText(ClassAttendanceCharts.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
