/*
 * Lists a class's fee-pending students for one month. onCreate reads the extras, checks the
 * network and starts a background GET, and onPostExecute hands the parsed array to displayData,
 * which fills the RecyclerView. readExtras, getListUrl and displayData are protected hooks, so a
 * subclass can reuse the same screen, request and loading dialog with its own extra keys, endpoint
 * and row type. readExtras must run before the URL is built, because the URL carries the division
 * id and month number.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.StudentsFeesAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.StudentsListItem;
import com.sellanex.gladiolus.network.NetworkDetails;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The students of a class with fees pending in a month (principal's fees, Fragment_Principal_Fees_Overall),
 * listed as the class teacher's Fragment_Students_Fees lists them, with StudentsFeesAdapter.
 */
public class PrincipalStudentDetails extends Activity {

    /**
     * Filled by readExtras. The division id and month go into the request query, and the class and
     * month name go into the header.
     */
    protected String std_div_id, class_division, month_name;
    protected int current_month;
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_students_fees);
        // A missing extras bundle or an unavailable network ends here as a short toast, and the
        // list stays empty.
        try {
            readExtras(getIntent().getExtras());
            ((TextView) findViewById(R.id.classdiv)).setText(" " + class_division + "  " + month_name);
            recyclerView = (RecyclerView) findViewById(R.id.recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            if (!NetworkDetails.isNetworkAvailable(this))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            // Example: division "12" and month 4 give
            // ...GetFeePendingStudentList?standardDivId=12&monthId=4.
            new ResponseHandler().execute(getListUrl() + "?standardDivId=" + std_div_id + "&monthId=" + current_month);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    protected void readExtras(Bundle bundle) {
        std_div_id = bundle.getString("stddivID");
        class_division = bundle.getString("classdivision");
        month_name = bundle.getString("MonthName");
        current_month = bundle.getInt("currentMonth");
        // The month is also stored statically in StudentsListItem, so it is shared beyond this
        // screen.
        StudentsListItem.setCurrentMonth(String.valueOf(current_month));
    }

    protected String getListUrl() {
        return new DbHandler(this).getTeacherApiPath() + "/Fee/GetFeePendingStudentList";
    }

    protected void displayData(JSONArray jsonArray) throws Exception {
        ArrayList<StudentsListItem> students = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jo = jsonArray.getJSONObject(i);
            StudentsListItem item = new StudentsListItem();
            item.setRollNo(jo.optString("RollNo"));
            item.setName(jo.optString("Name"));
            item.setAmount(jo.optString("Amount"));
            item.setFine(jo.optString("Fine"));
            // The total is computed here, not read from the response. A missing or non-numeric
            // Amount or Fine counts as 0, so Amount 1500 with Fine 50 gives "1550.0".
            item.setTotalamt(String.valueOf(jo.optDouble("Amount", 0) + jo.optDouble("Fine", 0)));
            item.setStudent_Mapping_StandardDivisionRollNoId(jo.optString("Student_Mapping_StandardDivisionRollNoId"));
            students.add(item);
        }
        recyclerView.setAdapter(new StudentsFeesAdapter(this, students));
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(PrincipalStudentDetails.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // If the user dismisses the dialog during the download, the task is cancelled and
            // onPostExecute is skipped, so the list stays empty.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            // Any failure is only printed, so the method returns whatever was read, which can be
            // an empty string.
            StringBuffer data = new StringBuffer("");
            try {
                HttpGet request = new HttpGet();
                request.setURI(new URI(urls[0]));
                HttpResponse response = new DefaultHttpClient().execute(request);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null)
                    data.append(line);
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            }
            return data.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            try {
                // An empty or partial body fails to parse and lands in the catch, which shows the
                // no-internet message for any such failure.
                JSONArray jsonArray = new JSONArray(result);
                // An empty array still reaches displayData, which sets an empty adapter after the
                // toast.
                if (jsonArray.length() == 0)
                    Toast.makeText(PrincipalStudentDetails.this, "No Data Found", Toast.LENGTH_SHORT).show();
                displayData(jsonArray);
            } catch (Exception e) {
                Toast.makeText(PrincipalStudentDetails.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
