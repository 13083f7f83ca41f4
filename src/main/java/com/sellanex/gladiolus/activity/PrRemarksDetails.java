/*
 * Shows a list of subjects with their remark counts for the class held by Helper, fetched from a
 * principal API for today's date. onCreate sets up the toolbar and list, checks the network,
 * builds the endpoint URL and the date string, then runs ResponseHandler. That task shows a modal
 * dialog and does an HTTP GET on a background thread with the division id and the date as query
 * parameters. It then hands the raw body to displayData on the UI thread, which parses it into
 * PrStatsDetailData rows and binds them to the RecyclerView. The date string d1 is shared between
 * onCreate and the background thread.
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

public class PrRemarksDetails extends Activity {


    ///////// TEXT VIEW ///////////

    private TextView date_icon, date_tv;

    ///////// Recycler View /////////
    private RecyclerView remarks_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private ArrayList<PrStatsDetailData> prStatsDetailDatas;
    /**
     * Request date as year-month-day with no zero padding; written in onCreate before the task
     * starts and read by doInBackground to build the query.
     */
    String d1;
    private Date date;
    private String url;
    private DatePickerDialog datePickerDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_remarks_details_new);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_remark_stats_detail));

            // Runs before the network check, so the list and back button are wired even when no
            // request is made.
            initToolbar();
            // With no network, the thrown message is shown as a toast by the catch below and no
            // request is sent.
            if (NetworkDetails.isNetworkAvailable(getApplicationContext()) == false) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } else {
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_remark) + getResources().getString(R.string.pr_remarks_get_subject_count);
                date = new Date();
                // Date.getYear counts from 1900 and getMonth from zero, hence the +1900 and +1;
                // month 9 and day 7 give the parts 9 and 7, never 09 or 07.
                d1 = (new Date().getYear() + 1900) + "-" + (new Date().getMonth() + 1) + "-" + (new Date().getDate());
                new ResponseHandler().execute(url, d1);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }



    private void initToolbar() {

        try {

            Typeface tpf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            ///////// Tool Bar ///////////////////
            TextView toobar_student_name = (TextView) findViewById(R.id.toolbar_title);
            TextView subject_tv = (TextView) findViewById(R.id.subject_name_tv);
            subject_tv.setText("Subject");

            subject_tv.setTypeface(tpf);

            toobar_student_name.setText(String.valueOf(Helper.getMy_Class() + " Remark"));
            toobar_student_name.setTypeface(tpf);

            Button btn_back = (Button) findViewById(R.id.back_btn);
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            btn_back.setTypeface(font);


            remarks_rcv = (RecyclerView) findViewById(R.id.remarks_rcv);
            remarks_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            remarks_rcv.setLayoutManager(layoutManager);

        } catch (Exception e) {

            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Parses the response body as a JSON array of arrays and builds a fresh list on each call.
     * Malformed or empty text, including the empty string returned when the request fails, raises
     * JSONException and shows the no-internet message. An empty array shows a toast and leaves any
     * earlier adapter in place.
     */
    private void displayData(String data) {

        try {

            JSONArray mainJSONArray = new JSONArray(data);
            prStatsDetailDatas = new ArrayList<>();
            if (mainJSONArray.length() > 0) {

                for (int i = 0; i < mainJSONArray.length(); i++) {

                    JSONArray jsonArich = mainJSONArray.getJSONArray(i);
                    // Only the first object of each inner array is read; optString yields an empty
                    // string for a missing key, so a row is still added.
                    JSONObject temp = jsonArich.getJSONObject(0);
                    PrStatsDetailData obj = new PrStatsDetailData();
                    obj.setSubject_id(temp.optString("SubjectId"));
                    obj.setSubject_name(temp.optString("SubjectName"));
                    obj.setCount(temp.optString("RemarkCount"));
                    prStatsDetailDatas.add(obj);
                }


                // A new adapter replaces the old one on each call and receives the same class name
                // used in the toolbar title.
                adapter = new PrStatsDetailsAdapter(this, prStatsDetailDatas, Helper.getMy_Class());
                remarks_rcv.setAdapter(adapter);
            } else {
                Toast.makeText(this, "No remark assigned", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException ex) {

            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {

            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Fetches the subject counts off the UI thread; the first argument is the base URL.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(PrRemarksDetails.this);

        @Override
        protected void onPreExecute() {

            dialog.show();
            // Dismissing the dialog, for instance with Back, cancels the task; AsyncTask then
            // skips onPostExecute, so displayData is not called.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(final String... args) {

            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Appends the query to the argument array itself: standardDivId from Helper, then
                // todayDate from the field d1 rather than from the second argument.
                args[0] = args[0] + "?standardDivId=" + Helper.getStd_Map_Div_Id();
                args[0] = args[0] + "&todayDate=" + d1;

                get.setURI(new URI(args[0]));

                Log.e("Remarks_class", "" + args[0]);
                HttpResponse response = client.execute(get);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = in.readLine()) != null) {
                    buffer.append(line);
                }


                System.out.println(buffer.toString());

                in.close();
            } catch (final Exception e) {
                System.out.println(e.getCause());
            } finally {
                return buffer.toString();
            }
        }


        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            dialog.dismiss();

            // Runs on the UI thread, so displayData can touch the RecyclerView and show toasts
            // directly.
            displayData(result);

        }
    }


}
