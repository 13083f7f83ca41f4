/*
 * Shows a principal the remark counts for each class on a chosen day. onCreate sets up the
 * toolbar, date picker and list through initToolbar, builds the remark-stats URL and starts a
 * ResponseHandler for the date received in the intent. Picking a past or current date in the
 * dialog stores it in the static date field and starts a fresh request. ResponseHandler fetches
 * the JSON over HTTP off the main thread, behind a progress dialog, and hands the text to
 * displayData. displayData turns each entry into a PrStatsData for PrStatsAdapter_New. The request
 * reads the static date field, so that field must be set before each execute.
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

public class PrRemarks extends Activity {

    private DatePickerDialog datePickerDialog;
    private RecyclerView remarks_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView date_tv,date_icon;
    private ArrayList<PrStatsData> prStatsDatas;
    /**
     * This is the base endpoint without a query string. Each request appends its parameters to a
     * new string, so this value is reused unchanged for every reload.
     */
    private String url;
    /**
     * Static and read by ResponseHandler.doInBackground rather than taken from the second execute
     * argument. After a pick it holds year-month-day with an unpadded month and day: month index 2
     * and day 5 give year-3-5.
     */
    public static String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_remark);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_remark_stats));

            // initToolbar must run first because it assigns date_tv and remarks_rcv, which the
            // following lines and displayData use.
            initToolbar();
            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {

                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_remark) + getResources().getString(R.string.pr_remarks_get_remark_stats_url);
                date = getIntent().getExtras().getString("date");
                date_tv.setText("Date : " + DateUtility.getDateDDMMYYYY(date, "-"));

                new ResponseHandler().execute(url, date);

            } else {
                // Thrown only so the catch below shows the no-internet message as a toast; no
                // request is started.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception ex) {

            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private void initToolbar() {
        try {

            TextView toolbarTv = (TextView) findViewById(R.id.toolbar_title);
            toolbarTv.setText(Helper.getPri_title());

            Button backbutton = (Button) findViewById(R.id.back_btn);

            backbutton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PrRemarks.this.finish();
                }
            });

            Typeface iconfont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            backbutton.setTypeface(iconfont);

            date_tv=(TextView) findViewById(R.id.date_tv);
            date_icon=(TextView) findViewById(R.id.date_icon);
            date_icon.setTypeface(iconfont);
            date_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);


                    datePickerDialog = new DatePickerDialog(PrRemarks.this,
                            new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int selectedYear,
                                                      int selectedMonth, int selectedDay) {
                                    try {
                                        // The Date constructor counts years from 1900 and months
                                        // from 0, giving midnight of the chosen day. Comparing
                                        // that with the current instant rejects only later days,
                                        // and today passes because its midnight is before now.
                                        Date selectedDate = new Date(selectedYear - 1900, selectedMonth, selectedDay);
                                        if (selectedDate.after(new Date())) {
                                            Toast.makeText(PrRemarks.this, "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                                date = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
                                                date_tv.setText("Date : " + selectedDay + "/" + (selectedMonth + 1) + "/" + selectedYear);
                                                // Clearing the adapter empties the list while the
                                                // new request runs, so an empty result does not
                                                // leave the previous day's counts on screen.
                                                remarks_rcv.setAdapter(null);
                                                new ResponseHandler().execute(url, date);
                                            } else {
                                                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                            }
                                        }
                                    } catch (Exception e) {
                                        Toast.makeText(PrRemarks.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, year, month, day);
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);


                }
            });

            remarks_rcv=(RecyclerView) findViewById(R.id.remarks_rcv);
            remarks_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
            remarks_rcv.setLayoutManager(layoutManager);

        } catch (Exception ex) {

            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Parses the response as an array of arrays and reads only the first object of each inner
     * array; optString yields an empty string for any missing key. An empty outer array shows "No
     * remark assigned" and leaves the list as it was. An empty or non-JSON response, which
     * doInBackground returns when the request fails, makes the JSONArray constructor throw, so a
     * failed request ends in the no-internet toast.
     */
    private void displayData(String result) {
        JSONArray jsonArray;
        JSONArray jsonArrayObj;
        JSONObject object;

        try {
            jsonArray = new JSONArray(result);
            prStatsDatas=new ArrayList<PrStatsData>();

            if(jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonArrayObj=jsonArray.getJSONArray(i);

                    // Any later object in the same inner array is ignored. An empty inner array
                    // throws a JSONException here, which discards the whole result.
                    object = jsonArrayObj.getJSONObject(0);
                    PrStatsData prStatsData=new PrStatsData();

                    prStatsData.setStd_id(object.optString("StandardId"));
                    prStatsData.setStd_name(object.optString("StandardName"));
                    prStatsData.setDiv_id(object.optString("DivisionId"));
                    prStatsData.setDiv_name(object.optString("DivisionName"));
                    prStatsData.setStd_div_id(object.optString("StandardDivId"));
                    prStatsData.setCount(object.optString("RemarkCount"));

                    prStatsDatas.add(prStatsData);

                }
                adapter = new PrStatsAdapter_New(PrRemarks.this, prStatsDatas);
                remarks_rcv.setAdapter(adapter);

            }
            else {
                Toast.makeText(this, "No remark assigned", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException je) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * The dialog is created with the task, so each execute gets its own progress dialog.
         */
        private Dialog dialog = new SchoolStuffDialog(PrRemarks.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task. A cancelled AsyncTask skips onPostExecute,
            // so displayData is then not called.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            String responseString = "";

            StringBuffer response = new StringBuffer("");

            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // params[0] is the array slot holding the URL, so appending here builds a new
                // string and leaves the url field untouched. The date comes from the static field,
                // not from params[1].
                params[0] += "?todayDate=" + date;
                params[0] += "&staffId=" + PrincipalData.getPrincipal_id();
                SchoolStuff.log("remark", "" + params[0]);

                get.setURI(new URI(params[0]));
                HttpResponse responses = client.execute(get);
                BufferedReader reader = new BufferedReader(new InputStreamReader(responses.getEntity().getContent()));

                // Lines are joined without separators. For JSON this keeps the data intact,
                // because a raw line break there is only whitespace.
                while ((responseString = reader.readLine()) != null) {
                    response.append(responseString);
                }

                System.out.println(response.toString());
                reader.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally means any failure yields whatever was read so far,
                // usually an empty string, instead of an exception. displayData then reports it.
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // onPostExecute runs on the main thread, so displayData can update the RecyclerView
            // directly.
            dialog.dismiss();
            displayData(response);

        }

    }
}
