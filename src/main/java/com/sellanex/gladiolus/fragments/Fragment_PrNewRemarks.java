/*
 * Shows per-class remark counts for the principal. On creation it titles the activity toolbar,
 * sets up a vertical list and, when the network is up, builds the stats URL and today's date and
 * starts ResponseHandler. ResponseHandler shows a progress dialog and fetches the response off the
 * UI thread with a GET that carries the date and principal id. It then hands the raw text to
 * displayData, which parses it into PrStatsData rows and installs a PrStatsAdapter_New. Dismissing
 * the dialog cancels the fetch, so displayData then never runs, and every failure shown here ends
 * as a short toast.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class Fragment_PrNewRemarks extends Fragment {


    /**
     * Gets an adapter only after a non-empty response is parsed; until then the list has none.
     */
    private RecyclerView remarks;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private TextView toolbar_title, count_tv, class_txt;
    private ArrayList<PrStatsData> prStatsDatas;
    String url = "";
    private DatePickerDialog datePickerDialog;
    private Date date;
    /**
     * Set on the UI thread before the task starts and read by doInBackground to build the query,
     * so it must be assigned before execute.
     */
    String todayDate;

    public Fragment_PrNewRemarks() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.trial_fragment, container, false);

        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_remark_stats));
        try {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            // The title view belongs to the host activity's layout, not this fragment's, so the
            // activity must provide a toolbar_title view.
            toolbar_title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            toolbar_title.setText("Remarks");
            toolbar_title.setTypeface(typeface);

            class_txt = (TextView) view.findViewById(R.id.my_class_tv);
            class_txt.setText("Class");
            class_txt.setTypeface(typeface, Typeface.BOLD);

            remarks = (RecyclerView) view.findViewById(R.id.remarks_rcv);
            remarks.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            remarks.setLayoutManager(layoutManager);

            // Offline, no request is made and the list stays empty; the thrown exception only
            // carries the message into the catch below.
            if (NetworkDetails.isNetworkAvailable(getContext())) {
                url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_remark) +
                        getResources().getString(R.string.pr_remarks_get_remark_stats_url);
                date = new Date();
                // Date counts years from 1900 and months from zero, hence the offsets; month and
                // day are joined without padding, so a single-digit month or day yields a
                // one-digit field.
                int year = date.getYear() + 1900;

                int month = date.getMonth() + 1;
                int date1 = date.getDate();
                todayDate = year + "-" + month + "-" + date1;
                // The second argument is not read; doInBackground uses the todayDate field
                // instead.
                new ResponseHandler().execute(url, todayDate);
            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Created along with the task, on the UI thread inside onCreateView, so it uses the
         * fragment's context at that moment.
         */
        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();
            // A user dismissal cancels the task, and a cancelled task skips onPostExecute, so
            // nothing is parsed or shown; the dismiss in onPostExecute also fires this, but by
            // then the task has finished.
            dialog.setOnDismissListener(dialogInterface -> {
                ResponseHandler.this.cancel(true);
            });
        }

        @Override
        protected String doInBackground(String... params) {
            HttpResponse response;
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                // Query appended to the base URL: ?todayDate=<date>&staffId=<principal id>.
                params[0] = params[0] + "?todayDate=" + todayDate;
                params[0] = params[0] + "&staffId=" + PrincipalData.getPrincipal_id();

                SchoolStuff.log("remark", "" + params[0]);
                Log.e("Remarks"," "+params[0]);
                httpGet.setURI(new URI(params[0]));
                response = httpClient.execute(httpGet);
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent()));

                String line;

                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                System.out.println(buffer.toString());
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally makes the buffer contents the result in every case, so a
                // failed request reaches displayData as an empty or partial string, which fails to
                // parse and shows the no-internet toast.
                return buffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }

    /**
     * Expects a JSON array whose elements are arrays; only the first object of each inner array is
     * read, giving one row per element. For example,
     * [[{"StandardName":"5","DivisionName":"A","RemarkCount":"3"}]] yields one row with count "3"
     * and empty strings for the ids, since optString returns "" for missing keys.
     */
    private void displayData(String s) {
        try {
            JSONArray jsonObject = new JSONArray(s);
            prStatsDatas = new ArrayList<>();
            if (jsonObject.length() > 0) {
                for (int i = 0; i < jsonObject.length(); i++) {
                    JSONArray jsonArray = jsonObject.getJSONArray(i);
                    JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                    PrStatsData prStatsData = new PrStatsData();
                    prStatsData.setStd_id(jsonObject1.optString("StandardId"));
                    prStatsData.setStd_name(jsonObject1.optString("StandardName"));
                    prStatsData.setDiv_id(jsonObject1.optString("DivisionId"));
                    prStatsData.setDiv_name(jsonObject1.optString("DivisionName"));
                    prStatsData.setStd_div_id(jsonObject1.optString("StandardDivId"));
                    prStatsData.setCount(jsonObject1.optString("RemarkCount"));
                    prStatsDatas.add(prStatsData);
                }
                adapter = new PrStatsAdapter_New(getContext(), prStatsDatas);
                remarks.setAdapter(adapter);
            }else{
                Toast.makeText(getContext(), "No remark assigned", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException je) {
            Toast.makeText(getContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
