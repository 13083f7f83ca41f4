/*
 * Fills the inherited seen-by list from the principal API. onCreate puts a title and an empty
 * student list into the intent, runs the parent's setup, then starts ViewsLoader, whose result
 * loadViews appends to the inherited list before refreshing the RecyclerView. getViewsTitle and
 * getViewsUrl are the hooks a subclass overrides to list students instead of teachers.
 */
package com.sellanex.gladiolus.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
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
 * The principal's "who has seen it" list of teachers, for a sent message (extras pid, groupid)
 * or a notice (extra teacher = "tch"); the Viewed_By_PTC screen, filled from the principal API.
 */
public class Principal_TeacherwiseSeen extends Viewed_By_PTC {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are added before super.onCreate so they are already in the intent when the
        // parent screen sets itself up. The list starts empty and is filled later by loadViews.
        getIntent().putExtra("class", getViewsTitle());
        getIntent().putExtra("student_data", new ArrayList<StudentAttendanceData>());
        super.onCreate(savedInstanceState);
        // The URL hook is called after super.onCreate, so an override can use resources and intent
        // extras.
        new ViewsLoader().execute(getViewsUrl(getIntent().getExtras()));
    }

    protected String getViewsTitle() {
        return "Teachers";
    }

    protected String getViewsUrl(Bundle bundle) {
        // With teacher "tch", the pid extra is sent as a notice id (nid). Otherwise pid and
        // groupid select a message.
        if ("tch".equalsIgnoreCase(bundle.getString("teacher")))
            return SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_notice)
                    + "/GetNoticeTeacherViewsByPrincipal?nid=" + bundle.getString("pid");
        return SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_ptmessage)
                + "/GetMessageTeacherViewsByPrincipal?pid=" + bundle.getString("pid") + "&groupid=" + bundle.getString("groupid");
    }

    private class ViewsLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Principal_TeacherwiseSeen.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, and a cancelled task skips onPostExecute,
            // leaving the list empty.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                SchoolStuff.log("views", "" + uri[0]);
                httpGet.setURI(new URI(uri[0]));
                HttpResponse response = client.execute(httpGet);
                BufferedReader buffer = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                for (String line; (line = buffer.readLine()) != null; stringBuffer.append(line)) ;
                buffer.close();
            } catch (Exception e) {
                // Failures are only printed. The empty or partial body then fails to parse in
                // loadViews.
                System.out.println(e.getCause());
            }
            return stringBuffer.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            loadViews(result);
        }
    }

    private void loadViews(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StudentAttendanceData data = new StudentAttendanceData();
                // Teacher rows carry TeacherName, and student rows fall back to StudentName. A row
                // with neither field gets an empty name.
                data.setStud_name(jsonObject.has("TeacherName") ? jsonObject.optString("TeacherName") : jsonObject.optString("StudentName"));
                // When RollNo is absent, the row's position is used, so the third row becomes "3".
                data.setRoll_no(jsonObject.optString("RollNo", "" + (i + 1)));
                // An Ack that is missing or not a boolean reads as false, so the row shows as
                // unseen.
                data.setSeen(jsonObject.optBoolean("Ack"));
                studentAttendanceData.add(data);
            }
            if (studentAttendanceData.size() == 0)
                Toast.makeText(this, "No record found.", Toast.LENGTH_SHORT).show();
            ((RecyclerView) findViewById(R.id.viewed_by_rcv)).getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
