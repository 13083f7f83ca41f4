/*
 * Shows homework counts per subject for one class on the current day. onCreate binds the views,
 * builds a URL from two string resources, formats today as year-month-day, and starts a
 * ResponseHandler. The handler shows a blocking dialog, adds the class division id from Helper and
 * the date to the query, runs the GET in the background, and passes the body to displayData.
 * displayData takes one subject object from each inner JSON array and binds an adapter that also
 * receives the class name.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PrStatsDetailsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PrStatsDetailData;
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

/**
 * PrHomeworkDetails displays subject wise homework detail of class
 */
public class PrHomeworkDetails extends Activity
{

    private RecyclerView homework_rcv;
    private ArrayList<PrStatsDetailData> prStatsDetailDatas;
    private DatePickerDialog datePickerDialog;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private TextView date_icon, date_tv;
    Date date;
    /**
     * Read by the background task when building the query. The execute argument carrying the same
     * value is not used.
     */
    String todayDate;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_remarks_details_new);
        try
        {
            // send analytics
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_homework_stats_details));

            // Runs first so homework_rcv is assigned before a response can reach displayData.
            initToolbar();
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_homework) + getResources().getString(R.string.pr_homework_get_subject_count_url);
            date = new Date();
            // getYear() counts from 1900 and getMonth() is zero-based, so 1900 and 1 are added.
            // For example, month index 0 becomes "1". Parts are not zero-padded, and three
            // separate Date objects are read, so the pieces could come from either side of
            // midnight.
            todayDate=
                    (new Date().getYear()+1900)+"-"+
                    (new Date().getMonth()+1)+"-"+
                    new Date().getDate();

            // Only params[0], the URL, is read by doInBackground.
            new ResponseHandler().execute(url,todayDate);
        }
        catch (Exception ex)
        {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*
    initToolbar initializes screen controls
     */
    private void initToolbar()
    {
        try
        {
            Typeface open_tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            // set up title
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            // Labels the list's column header. The title combines the class name from Helper with
            // " Homework".
            TextView subject_name_tv = (TextView) findViewById(R.id.subject_name_tv);
            subject_name_tv.setText("Subject");
            subject_name_tv.setTypeface(open_tf);
            toolbar_title.setText(Helper.getMy_Class()+" Homework");
            toolbar_title.setTypeface(open_tf);

            Button back_btn = (Button) findViewById(R.id.back_btn);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            Typeface type_icon = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(type_icon);

            // The list view uses the id remarks_rcv from this layout. It is a fixed-size vertical
            // list.
            homework_rcv = (RecyclerView) findViewById(R.id.remarks_rcv);
            homework_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            homework_rcv.setLayoutManager(layoutManager);
        }
        catch (Exception ex)
        {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*
    displayData get json and loads subjectwise homework count in RecyclerView
     */
    private void displayData(String result)
    {
        try
        {
            // Each inner array contributes only its first object, so [[{s1}],[{s2},{x}]] gives 2
            // rows. An inner array with no objects makes getJSONObject(0) throw, and the
            // no-internet message is shown with no list.
            JSONArray jsonArray = new JSONArray(result);
            prStatsDetailDatas = new ArrayList<PrStatsDetailData>();
            if (jsonArray.length() > 0)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONArray js_res = jsonArray.getJSONArray(i);
                    JSONObject jsonObject = js_res.getJSONObject(0);
                    PrStatsDetailData prStatsDetailData = new PrStatsDetailData();
                    // optString returns an empty string for absent keys, so a row is still added.
                    prStatsDetailData.setSubject_id(jsonObject.optString("SubjectId"));
                    prStatsDetailData.setSubject_name(jsonObject.optString("SubjectName"));

                    prStatsDetailData.setCount(jsonObject.optString("AssignmentCount"));
                    prStatsDetailDatas.add(prStatsDetailData);
                }
                // The class name is passed so the adapter has it along with the subject rows. An
                // empty top-level array only shows a toast and leaves the list as it was.
                adapter = new PrStatsDetailsAdapter(PrHomeworkDetails.this, prStatsDetailDatas, Helper.getMy_Class());
                homework_rcv.setAdapter(adapter);
            }
            else
                Toast.makeText(PrHomeworkDetails.this, "No homework assigned", Toast.LENGTH_SHORT).show();
        }
        catch (JSONException e)
        {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
        catch (Exception ex)
        {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*
    ResponseHandler make background process of contacting server
     */
    private class ResponseHandler extends AsyncTask<String, Void, String>
    {

        /**
         * The dialog is created per handler. Dismissing it early cancels the task, and then
         * displayData is not called.
         */
        private Dialog dialog = new SchoolStuffDialog(PrHomeworkDetails.this);

        @Override
        protected void onPreExecute()
        {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params)
        {
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // The division id is read from Helper at request time, so it must be set before
                // this screen opens. The values are appended without URL encoding.
                params[0] += "?standardDivId=" + Helper.getStd_Map_Div_Id();
                params[0] += "&todayDate=" + todayDate;
                httpGet.setURI(new URI(params[0]));

                // Logs the full request URL at error level.
                Log.e("Homework_class", " " + params[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {

                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                bufferedReader.close();

            } catch (Exception ex) {
                // Only the exception's cause is printed. The buffered text, usually empty, is
                // still returned and handled by displayData as a parse error.
                System.out.println(ex.getCause());
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // The dialog is dismissed before the list is filled, on both successful and failed
            // parses.
            dialog.dismiss();
            displayData(s);
        }
    }
}
