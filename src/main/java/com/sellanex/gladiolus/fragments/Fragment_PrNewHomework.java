/*
 * Fetches today's homework statistics for each class and shows the number of assignments per class
 * in a list. onCreateView sets the toolbar and header, checks the network, builds the stats URL
 * and today's date, then starts ResponseHandler. ResponseHandler shows a progress dialog,
 * downloads the response text on a background thread with the date and the id from PrincipalData
 * as query parameters, and passes it to displayData on the main thread. displayData flattens a
 * JSON array of arrays into PrStatsData rows for PrStatsAdapter_New, or shows a toast when there
 * is nothing to show or the text cannot be parsed.
 */
package com.sellanex.gladiolus.fragments;

import android.app.DatePickerDialog;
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

public class Fragment_PrNewHomework extends Fragment {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView class_txt,count_tv;
    private TextView toolbar_date, title;
    private DatePickerDialog datePickerDialog;
    private Date date;
    /**
     * Today's date as year-month-day without zero padding; the task reads this field, not the
     * second execute argument.
     */
    String d1;
    private SharedPreferences sPref;
    private ArrayList<PrStatsData> prStatsDatas;
    /**
     * The path is the principal API base, then the homework resource, then the fixed HomeworkStat
     * endpoint.
     */
    String url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trial_fragment, container, false);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_homework_stats));
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
            title = (TextView) getActivity().findViewById(R.id.toolbar_title);
            class_txt = (TextView) rootView.findViewById(R.id.my_class_tv);
            recyclerView =  (RecyclerView) rootView.findViewById(R.id.remarks_rcv);
            date =new Date();
            title.setText("Homework");
            title.setTypeface(typeface);
            class_txt.setText("Class");
            class_txt.setTypeface(typeface, Typeface.BOLD);
            // Without a network the throw skips the request and the list setup below; the message
            // is shown as a toast.
            if (!NetworkDetails.isNetworkAvailable(getContext())){
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            url = SchoolHelper.principal_api_path +getResources().getString(R.string.api_pr_homework)+"/HomeworkStat";
            // getYear counts from 1900 and getMonth from zero; the fifth day of the third month
            // gives the year followed by -3-5.
            d1 = (date.getYear()+1900)+"-"+(date.getMonth()+1)+"-"+date.getDate();
            new ResponseHandler().execute(url,d1);
            // The layout manager is set after the task starts. This still comes before
            // displayData, because onPostExecute runs on the main thread only after onCreateView
            // has returned.
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
        }catch (Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }


    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(getContext());

        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // Dismissing the dialog cancels the task, and AsyncTask then skips
                    // onPostExecute, so no rows or toasts appear.
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();

                // todayDate comes from the field d1 and staffId from PrincipalData.
                params[0] = params[0]+"?todayDate="+d1;
                params[0] = params[0]+"&staffId="+PrincipalData.getPrincipal_id();
                SchoolStuff.log("homew",""+params[0]);
                Log.e("Homework"," "+params[0]);
                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                reader.close();

            } catch (Exception e) {
                // Errors are only printed; the buffer, possibly empty, is still returned by the
                // finally block.
                System.out.println(e.getCause());
            } finally {
                // Whatever was read so far is returned, even after a failure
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
     * Expects an array of arrays of class objects and flattens them in order; for example,
     * [[a,b],[c]] gives three rows a, b, c.
     */
    private void displayData(String result) {
        try{
            JSONArray jsonArrayHomeWork = new JSONArray(result);
            prStatsDatas = new ArrayList<>();
            // An empty outer array shows the "No homework assigned" toast. Outer entries that are
            // all empty arrays instead bind an empty list.
            if(jsonArrayHomeWork.length() > 0){
                for (int i = 0; i < jsonArrayHomeWork.length(); i++) {
                    JSONArray jsonArray = jsonArrayHomeWork.getJSONArray(i);
                    for (int j=0; j< jsonArray.length() ; j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        PrStatsData prStatsData = new PrStatsData();
                        prStatsData.setStd_id(jsonObject.optString("StandardId"));
                        prStatsData.setStd_name(jsonObject.optString("StandardName"));
                        prStatsData.setDiv_id(jsonObject.optString("DivisionId"));
                        prStatsData.setDiv_name(jsonObject.optString("DivisionName"));
                        prStatsData.setStd_div_id(jsonObject.optString("StandardDivId"));
                        // The assignment count is kept as a string; a missing key gives an empty
                        // string from optString.
                        prStatsData.setCount(jsonObject.optString("AssignmentCount"));
                        prStatsDatas.add(prStatsData);
                    }
                }
                // Each call replaces the previous adapter with one built on the new list.
                adapter = new PrStatsAdapter_New(getContext(), prStatsDatas);
                recyclerView.setAdapter(adapter);
            }else{
                Toast.makeText(getContext(),"No homework assigned",Toast.LENGTH_SHORT).show();
            }
        } catch(JSONException j){
            Toast.makeText(getContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        } catch(Exception e){
            Toast.makeText(getContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
