/*
 * Shows, for one date, how many messages each class's teacher sent. onCreate reads the date from
 * the launching intent, builds the message-stats endpoint and starts ResponseHandler, which
 * fetches JSON off the main thread and passes it to displayData for PrMessagesAdapter. The date
 * icon opens a picker; for the current day or an earlier one, it rewrites the shared static date,
 * clears the list and runs a new ResponseHandler. The request reads that static field, so it must
 * be set before each execute.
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
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PrMessagesAdapter;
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

public class PrMessages extends Activity {

    private RecyclerView messages_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private String url;
    /**
     * Replaced on each parse of a JSON array, with one entry per inner array in the response.
     */
    private ArrayList<PrStatsData> prStatsDatas;
    private TextView date_tv, date_icon;
    private DatePickerDialog datePickerDialog;
    /**
     * Public and static, so it outlives this activity instance and holds the last requested date.
     * The picker stores it as year-month-day without zero padding.
     */
    public static String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_messages);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_message_stats));
            // The views are looked up first so that date_tv exists before the date label is set
            // below.
            initToolbar();
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_dashboard) +
                    getResources().getString(R.string.pr_dashboard_get_messages_stats_url);

            // A launch without intent extras throws here, and the catch toasts instead of
            // fetching.
            date = getIntent().getExtras().getString("date");
            // The raw date is what goes to the server; only the label is reformatted through
            // DateUtility.
            date_tv.setText("Date : " + DateUtility.getDateDDMMYYYY(date, "-"));
            // ResponseHandler does not read the second argument; it takes the date from the static
            // field.
            new ResponseHandler().execute(url, date);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initToolbar() {
        try {
            TextView title = (TextView) findViewById(R.id.toolbar_title);
            title.setText(Helper.getPri_title());

            final Button back_btn = (Button) findViewById(R.id.back_btn);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(iconFont);

            date_tv = (TextView) findViewById(R.id.date_tv);
            date_icon = (TextView) findViewById(R.id.date_icon);
            date_icon.setTypeface(iconFont);
            date_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date each time, not on the date currently shown.
                    Calendar calendar = null;
                    int year, month, dayOfMonth;
                    calendar = Calendar.getInstance();
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(PrMessages.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            try {
                                // Builds local midnight of the chosen day (the deprecated
                                // constructor takes the year minus 1900) and compares it with now.
                                // Today's midnight is before now, so today is accepted and only
                                // later days are refused.
                                boolean isFutureDays = new Date(year - 1900, monthOfYear, dayOfMonth).after(new Date());
                                if (isFutureDays) {
                                    Toast.makeText(PrMessages.this, "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Checked again on each pick, since connectivity may have
                                    // changed since onCreate.
                                    if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    }
                                    // DatePicker months are zero-based, so a pick in March arrives
                                    // as 2 and is sent as 3.
                                    monthOfYear = monthOfYear + 1;
                                    // Built without zero padding, so the fifth of March becomes
                                    // "<year>-3-5" and the label shows "5/3/<year>".
                                    date = year + "-" + monthOfYear + "-" + dayOfMonth;
                                    date_tv.setText("Date : " + dayOfMonth + "/" + monthOfYear + "/" + year);
                                    // Clearing the list first keeps the previous day's counts from
                                    // showing if the new request fails or returns no rows.
                                    messages_rcv.setAdapter(null);
                                    new ResponseHandler().execute(url, date);
                                }
                            } catch (Exception e) {
                                Toast.makeText(PrMessages.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, year, month, dayOfMonth);
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);
                }
            });

            messages_rcv = (RecyclerView) findViewById(R.id.messages_rcv);
            messages_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            messages_rcv.setLayoutManager(layoutManager);


        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Each ResponseHandler instance owns its dialog. Dismissing it cancels that task so its
         * onPostExecute is skipped; the dismiss inside onPostExecute cannot cancel a task that has
         * already finished.
         */
        private Dialog dialog = new SchoolStuffDialog(PrMessages.this);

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
        protected String doInBackground(String... strings) {
            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader bufferedReader = null;
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // The date comes from the static field and the staff id from PrincipalData at
                // request time, giving base + "?todayDate=" + date + "&staffId=" + id.
                strings[0] = strings[0] + "?todayDate=" + date;
                strings[0] = strings[0] + "&staffId=" + PrincipalData.getPrincipal_id();
                httpGet.setURI(new URI(strings[0]));
                Log.e("message", " " + strings[0]);
                HttpResponse response = httpClient.execute(httpGet);
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                bufferedReader.close();
            } catch (Exception e) {
                // Failures only log the cause, which may be null. The finally block then returns
                // what was read, usually an empty string that displayData rejects as JSON.
                System.out.println(e.getCause());
            } finally {
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            displayData(result);
        }
    }

    /**
     * Expects an outer JSON array whose elements are themselves arrays. Only the first object of
     * each inner array is read, giving one PrStatsData row per inner array.
     */
    private void displayData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            prStatsDatas = new ArrayList<>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONArray and getJSONObject(0) throw JSONException when an element is not
                    // an array or is empty, and this drops the whole list.
                    JSONArray temp_array = jsonArray.getJSONArray(i);
                    JSONObject jsonObject = temp_array.getJSONObject(0);
                    PrStatsData prStatsData = new PrStatsData();
                    // optString returns "" for missing keys, so a partial object still yields a
                    // row rather than an error.
                    prStatsData.setStd_id(jsonObject.optString("StandardId"));
                    prStatsData.setStd_name(jsonObject.optString("StandardName"));
                    prStatsData.setDiv_id(jsonObject.optString("DivisionId"));
                    prStatsData.setDiv_name(jsonObject.optString("DivisionName"));
                    prStatsData.setStd_div_id(jsonObject.optString("StandardDivId"));
                    // The count is kept as text, exactly as the server sent it.
                    prStatsData.setCount(jsonObject.optString("TeacherMsgCount"));
                    // Hyphens in the teacher name become spaces, so "A-B" shows as "A B".
                    if (jsonObject.optString("TeacherName").contains("-"))
                        prStatsData.setClassTeacherName(jsonObject.optString("TeacherName").replaceAll("-", " "));
                    else
                        prStatsData.setClassTeacherName(jsonObject.optString("TeacherName"));

                    prStatsDatas.add(prStatsData);
                }
                adapter = new PrMessagesAdapter(PrMessages.this, prStatsDatas);
                messages_rcv.setAdapter(adapter);
            } else {
                // An empty outer array only toasts; the list stays cleared after a pick, or empty
                // after onCreate.
                Toast.makeText(this, "No Messages Sent", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Parse failures, including the empty body from a failed request, show the no-internet
            // text; other exceptions show their own message.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
