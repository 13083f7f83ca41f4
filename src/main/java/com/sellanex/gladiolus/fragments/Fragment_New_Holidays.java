/*
 * Loads the holiday list for the stored academic year and shows it in a vertical RecyclerView.
 * onCreateView binds the list and toolbar views, picks the API URL by the stored role (parent or
 * teacher) and, if the network is up, starts ResponseHandler. ResponseHandler appends the academic
 * year as a query parameter, reads the whole GET reply off the main thread, and passes the text to
 * displayData. displayData parses a JSON array into HolidayData items and sets a new
 * Holidays_Adapter_New on the list. A loading dialog covers the request, and dismissing it cancels
 * the task.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.Holidays_Adapter_New;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.HolidayData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_New_Holidays extends Fragment {

    private RecyclerView holidays_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Replaced with a new list on each displayData call rather than appended to.
     */
    private ArrayList<HolidayData> holidayDatas;
    private HolidayData holidayData;
    private LinearLayout toolbar_icons;
    private LinearLayout toolbar_icon_layout;
    private LinearLayout assign_layout;
    private LinearLayout toolbar_fees;
    private SharedPreferences sPref;
    /**
     * Read on the background thread when the query string is built.
     */
    String academic_yearid;

    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_holidays_new, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_holiday));
            holidays_rcv = (RecyclerView) rootView.findViewById(R.id.holidays_rcv);
            assign_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_assign_layout);
            toolbar_icon_layout = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            toolbar_fees = (LinearLayout) getActivity().findViewById(R.id.toolbar_fees_layout);
            toolbar_icons = (LinearLayout) getActivity().findViewById(R.id.toolbar_icons);
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            TextView toolbar_title = (TextView)getActivity(). findViewById(R.id.toolbar_title);
            toolbar_title.setText(Helper.getPri_title());
            toolbar_title.setTypeface(tf);
            toolbar_title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
            holidays_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            holidays_rcv.setLayoutManager(layoutManager);
            holidayDatas = new ArrayList<>();
            holidayData = new HolidayData();
            sPref = getContext().getSharedPreferences(
                    getResources().getString(R.string.spref_name),
                    0);
            // A missing Academic_year_id reads as 0, giving "0".
            academic_yearid = String.valueOf(sPref.getInt("Academic_year_id",0));
            // The parent and teacher roles each use their own API base and path; the toolbar
            // changes also differ per role.
            if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents)))
            {
                toolbar_fees.setVisibility(View.GONE);
                toolbar_icons.setVisibility(View.VISIBLE);
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptcalender) + getResources().getString(R.string.get_holiday_list_data_with_academics_url);
            }else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))){
                toolbar_icon_layout.setVisibility(View.VISIBLE);
                assign_layout.setVisibility(View.GONE);
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_holidays) + getResources().getString(R.string.holiday_get_data_url_with_academics);
            }
            // Throwing here lands in the catch below, so no request starts and only the message is
            // shown.
            if (!NetworkDetails.isNetworkAvailable(getContext())){
             throw new Exception(getContext().getResources().getString(R.string.no_working_internet_msg));
            }
            new ResponseHandler().execute(new String[]{url});

        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }


    private class ResponseHandler extends AsyncTask<String, Void, String> {
         /**
          * Created with the fragment's context when the task object is built on the main thread.
          */
         private Dialog dialog = new SchoolStuffDialog(getContext());
        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with back, calls cancel(true), so onPostExecute
            // is skipped and no list is shown.
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }


        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Appends the year as a query parameter; for example, an id of 5 gives
                // "...?AcademicYearId=5".
                params[0]+="?AcademicYearId="+academic_yearid;
                get.setURI(new URI(params[0]));
                Log.e("holiday", " " + params[0]);
                // Execute the GET call and obtain the response
                HttpResponse getResponse = httpClient.execute(get);
                HttpEntity responseEntity = getResponse.getEntity();
                BufferedReader responseReader = new BufferedReader(new InputStreamReader(responseEntity.getContent()));

                String res;
                // Lines are joined without separators, which is enough for JSON text.
                while ((res = responseReader.readLine()) != null) {
                    stringBuffer.append(res);
                }
                responseReader.close();
            } catch (Exception e) {
                // On failure the text read so far is still returned, usually "", which displayData
                // cannot parse as an array.
                System.out.println(e.getCause());
            } finally {
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Runs on the main thread, so displayData can touch views directly.
            displayData(s);
        }
    }

    private void displayData(String values) {
        try {
            // Text that is not a JSON array, such as an empty reply, throws JSONException and
            // shows the no-internet message.
            JSONArray jsonArray = new JSONArray(values);
            holidayDatas = new ArrayList<>();
            // An empty array shows a toast and leaves any earlier adapter in place.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject parser = jsonArray.getJSONObject(i);
                    HolidayData holidayData1 = new HolidayData();
                    Log.e("Holidays"," "+parser);
                    // optString returns "" for absent keys, so missing fields give empty strings
                    // instead of exceptions.
                    holidayData1.setHoliday_date(parser.optString("StartDate"));
                    holidayData1.setLast_date(parser.optString("EndDate"));
                    holidayData1.setHoliday_title(parser.optString("Occasion"));
                    holidayData1.setHoliday_desc(parser.optString(""));
                    holidayData1.setDay_name(parser.optString("Day_Name"));
                    holidayData1.setYear_name(parser.optString("Year_Name"));
                    holidayData1.setMonth_name(parser.optString("Month_Name"));
                    holidayData1.setStart_date_digit(parser.optString("StartDateDigit"));
                    holidayDatas.add(holidayData1);
                }
                // A new adapter is set on each load instead of updating the old one.
                adapter = new Holidays_Adapter_New(getContext(), holidayDatas);
                holidays_rcv.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "No holidays found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(getActivity(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

}
