/*
 * Opens the due-fee particulars screen without receiving its rows. Before super.onCreate runs,
 * onCreate rewrites the incoming extras under the keys studrollid, feetypeid, feecategoryid and
 * fees_details, with an empty list for the last one. It then fetches the particulars with
 * FeesLoader. loadFees parses the JSON reply into FeesDetails objects, appends them to the static
 * Custom_Academic_Adapter.feesDetailsArrayList, and tells the select_student_rcv list to redraw.
 * Being offline, a failed request or unparsable data each end in a toast.
 */
package com.sellanex.gladiolus.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.Custom_Academic_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.FeesDetails;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A due fee's schedules/particulars with their counts (extras Feetype, student_name, student_roll_id, Feetype_Id,
 * FeecategoryId): the Academic_Fee_Details screen, which loads the particulars itself (get_fees) instead of
 * receiving them.
 */
public class Academic_Fees_Activity extends Academic_Fee_Details {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // These puts must come before super.onCreate so the values are in the intent when the
        // superclass's onCreate runs.
        intent.putExtra("studrollid", intent.getStringExtra("student_roll_id"));
        intent.putExtra("feetypeid", intent.getStringExtra("Feetype_Id"));
        intent.putExtra("feecategoryid", intent.getStringExtra("FeecategoryId"));
        // Starts with no rows; loadFees adds them once the request returns.
        intent.putExtra("fees_details", new ArrayList<FeesDetails>());
        super.onCreate(savedInstanceState);
        try {
            // When offline, throwing here skips the request entirely and shows the no-internet
            // message.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            // For example, roll id "101", fee type "3" and category "2" produce the parent API
            // path, the api_pt_fees and get_fees resources, then
            // "?studdivrollnoid=101&FeesTypeId=3&FeeCategoryId=2".
            new FeesLoader().execute(SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_fees)
                    + getResources().getString(R.string.get_fees) + "?studdivrollnoid=" + intent.getStringExtra("student_roll_id")
                    + "&FeesTypeId=" + intent.getStringExtra("Feetype_Id") + "&FeeCategoryId=" + intent.getStringExtra("FeecategoryId"));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class FeesLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Academic_Fees_Activity.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with back, cancels the task, so onPostExecute and
            // loadFees do not run. The dismiss inside onPostExecute comes after the task has
            // finished, so its cancel has no effect.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FeesLoader.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer buffer = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                SchoolStuff.log("Fees_details", " " + params[0]);
                httpget.setURI(new URI(params[0]));
                HttpResponse response = httpclient.execute(httpget);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
                reader.close();
            } catch (Exception ex) {
                // The error text is appended after any partial body. It is not JSON, so loadFees
                // answers with "No Data Found".
                buffer.append("Some error has occurred..");
            }
            return buffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            loadFees(result);
        }
    }

    // the keys UnPaidFeesAdapter.displayData reads
    private void loadFees(String data) {
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int k = 0; k < jsonArray.length(); k++) {
                JSONObject json_obj = jsonArray.getJSONObject(k);
                FeesDetails feesDetails = new FeesDetails();
                // The opt getters return "", 0 or false for absent keys instead of throwing, so
                // incomplete rows are still added. Count is stored both as the count and through
                // setIschanged.
                feesDetails.setParticularsid(json_obj.optString("ParticularId"));
                feesDetails.setParticulars(json_obj.optString("Particulars"));
                feesDetails.setAmount(json_obj.optInt("Amount"));
                feesDetails.setTotal_amount(json_obj.optInt("TotalAmount"));
                feesDetails.setCount_no(json_obj.optInt("Count"));
                feesDetails.setIsoptioanl(json_obj.optBoolean("IsOptional"));
                feesDetails.setMin_count(json_obj.optInt("MinCount"));
                feesDetails.setMax_count(json_obj.optInt("MaxCount"));
                feesDetails.setIschanged(json_obj.optInt("Count"));
                // Rows go to the adapter's static list, not to the fees_details list put in the
                // intent.
                Custom_Academic_Adapter.feesDetailsArrayList.add(feesDetails);
            }
            // An empty array shows the toast but still refreshes the list.
            if (jsonArray.length() == 0)
                Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
            ((RecyclerView) findViewById(R.id.select_student_rcv)).getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            // Reached on non-JSON text or when the RecyclerView or its adapter is missing.
            Toast.makeText(this, "No Data Found", Toast.LENGTH_SHORT).show();
        }
    }
}
