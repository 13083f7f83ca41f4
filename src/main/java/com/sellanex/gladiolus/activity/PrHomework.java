/*
 * Shows the principal how many homework assignments each class has for one day, starting from a
 * date passed in the intent. onCreate sets up the views, builds the base URL once, and starts a
 * ResponseHandler. The date picker checks the chosen day, stores it in the static date, and starts
 * a new handler. Each handler shows a blocking dialog, runs a GET with the date and staff id in
 * the background, and passes the body text to displayData. displayData flattens the nested JSON
 * into rows and binds a fresh adapter.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PrStatsAdapter_New;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PrStatsData;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PrHomework displays homework assigned count to principal class wise
 */
public class PrHomework extends Activity
{

    private RecyclerView homework_rcv;
    private ArrayList<PrStatsData> prStatsDatas;
    private DatePickerDialog datePickerDialog;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private TextView date_icon, date_tv;
    /**
     * Shared between the activity and ResponseHandler, which reads it directly when building the
     * query. The second argument passed to execute is never used.
     */
    public static String date;

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_homework);
        try
        {
            // send analytics
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_homework_stats));

            // Must run before date_tv is used below, because initToolbar assigns date_tv and
            // homework_rcv. Otherwise the call throws and only the catch's toast is shown.
            initToolbar();
            // Without a network, the exception jumps to the catch, so the date is never read and
            // no request starts.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            // Only the base path is built here. The query string is added in doInBackground.
            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_homework) + "/HomeworkStat";

            Intent intent= getIntent();
            Bundle bundle = intent.getExtras();
             // The caller must supply a "date" extra. If the extras bundle is missing, this line
             // throws, the catch shows a toast, and nothing loads.
             date = bundle.getString("date");

            // The header shows a reformatted copy of the date, while the raw value stays in the
            // static field for the request.
            date_tv.setText("Date : " + DateUtility.getDateDDMMYYYY(date, "-"));
            new ResponseHandler().execute(url,date);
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
        // A failure while binding views is reported as a toast instead of crashing. Later code
        // that uses an unassigned view will throw in its own try block.
        try
        {
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());

            Button back_btn = (Button) findViewById(R.id.back_btn);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            Typeface type_icon = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(type_icon);

            date_tv = (TextView) findViewById(R.id.date_tv);

            date_icon = (TextView) findViewById(R.id.date_icon);
            date_icon.setTypeface(type_icon);
            date_icon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The picker opens on the current day each time, not on the date currently
                    // shown.
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);

                    datePickerDialog = new DatePickerDialog(PrHomework.this,
                            new DatePickerDialog.OnDateSetListener()
                            {
                                @Override
                                public void onDateSet(DatePicker datePicker, int i, int i1, int i2)
                                {
                                    try
                                    {
                                        // The deprecated constructor takes years since 1900 and a
                                        // zero-based month, giving midnight of the chosen day.
                                        // Today's midnight is never after the current time, so
                                        // today is accepted and any later day is rejected.
                                        Date date = new Date(i - 1900, i1, i2);
                                        Date cur_date = new Date();
                                        if (!date.after(cur_date))
                                        {
                                            // The network check comes before any state changes, so
                                            // on failure the stored date, header and list stay as
                                            // they were.
                                            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));


                                            // The picker month is zero-based, so 1 is added: index
                                            // 0 is stored as 1. The parts are not zero-padded.
                                            PrHomework.date = i + "-" + (i1 + 1) + "-" + i2;

                                            // The header uses day/month/year order, while the
                                            // stored value uses year-month-day.
                                            date_tv.setText("Date : " + i2  + "/" + (i1 + 1)+ "/" + i);

                                            // Clears the previous date's rows so they do not stay
                                            // visible while the new request runs or if it returns
                                            // nothing.
                                            homework_rcv.setAdapter(null);
                                            new ResponseHandler().execute(url,PrHomework.date);
                                        }
                                        else
                                            Toast.makeText(PrHomework.this, "Can't select the future dates", Toast.LENGTH_SHORT).show();

                                    }
                                    catch (Exception e)
                                    {
                                        Toast.makeText(PrHomework.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            year, month, day);


                    datePickerDialog.show();
                    // Applied after show. Cancelling the picker simply leaves the current date and
                    // list.
                    datePickerDialog.setCancelable(true);
                }
            });
            // homework_rcv is assigned here and later used by displayData and the picker callback.
            // The layout manager gives a single vertical list.
            homework_rcv = (RecyclerView) findViewById(R.id.homework_rcv);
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
    displayData get json and loads homework count in RecyclerView
     */
    private void displayData(String result)
    {
        try
        {
            // The response is expected to be an array of arrays of class objects, and all of them
            // are flattened into one list. For example, [[{a},{b}],[{c}]] gives 3 rows. An empty
            // or non-JSON body, as returned after a failed request, throws JSONException, and the
            // no-internet message is shown.
            JSONArray jsonArray = new JSONArray(result);
            prStatsDatas = new ArrayList<PrStatsData>();
            // An empty top-level array only shows a toast. After a picker change, the list stays
            // cleared because the adapter was set to null.
            if (jsonArray.length() > 0)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    JSONArray js_res = jsonArray.getJSONArray(i);
                    for(int j=0;j<js_res.length();j++)
                    {
                        JSONObject jsonObject = js_res.getJSONObject(j);
                        PrStatsData prStatsData = new PrStatsData();

                        // optString yields an empty string for missing keys, so incomplete objects
                        // still produce rows.
                        prStatsData.setStd_id(jsonObject.optString("StandardId"));
                        prStatsData.setStd_name(jsonObject.optString("StandardName"));
                        prStatsData.setDiv_id(jsonObject.optString("DivisionId"));
                        prStatsData.setDiv_name(jsonObject.optString("DivisionName"));
                        prStatsData.setStd_div_id(jsonObject.optString("StandardDivId"));
                        prStatsData.setCount(jsonObject.optString("AssignmentCount"));
                        prStatsDatas.add(prStatsData);
                    }
                }
                // A new adapter is created on every load, replacing any earlier one.
                adapter = new PrStatsAdapter_New(PrHomework.this, prStatsDatas);
                homework_rcv.setAdapter(adapter);
            }
            else
                Toast.makeText(PrHomework.this, "No homework assigned", Toast.LENGTH_SHORT).show();
        }
        catch (JSONException e)
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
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
         * Each execute uses a new handler with its own dialog, because an AsyncTask instance can
         * run only once.
         */
        private Dialog dialog = new SchoolStuffDialog(PrHomework.this);

        @Override
        protected void onPreExecute()
        {
            dialog.show();
            // Dismissing the dialog early cancels the task, so onPostExecute is skipped and the
            // list is not updated. When onPostExecute dismisses it later, the task has already
            // finished and the cancel has no effect.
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
            // On any failure below, whatever was read so far is returned, often an empty string,
            // and displayData treats it as a parse error.
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Appends the query to params[0], which is the base URL, giving
                // base?todayDate=…&staffId=…. The date comes from the static field and the id from
                // PrincipalData. The values are not URL-encoded, so characters illegal in a URI
                // make the URI constructor throw, and an empty result is returned.
                params[0] += "?todayDate=" + PrHomework.date;
                params[0] += "&staffId=" + PrincipalData.getPrincipal_id();

                SchoolStuff.log("homew",""+params[0]);
                httpGet.setURI(new URI(params[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                // Lines are joined without separators. This is harmless for JSON but would merge
                // text across line breaks.
                while ((line = bufferedReader.readLine()) != null) {

                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                // The reader is closed only on the success path.
                bufferedReader.close();

            } catch (Exception ex) {
                System.out.println(ex.getCause());
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // The dialog is closed before parsing, so any error toast from displayData appears on
            // the activity itself.
            dialog.dismiss();
            displayData(s);
        }
    }
}
