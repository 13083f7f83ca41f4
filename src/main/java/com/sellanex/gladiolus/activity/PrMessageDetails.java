/*
 * Shows the messages sent to one class division. onCreate checks the network, builds the
 * class-messages endpoint and starts ResponseHandler. ResponseHandler shows a progress dialog,
 * fetches JSON with an HTTP GET off the main thread and hands the raw text to displayData on the
 * main thread. displayData turns each JSON object into a PrincipalMessageData carrying its target
 * classes, per-student acknowledgement flags and attachment file names, then binds the list to the
 * RecyclerView through TeacherSentMsgAdapter. initToolbar must run first, because displayData uses
 * the RecyclerView that initToolbar looks up.
 */
package com.sellanex.gladiolus.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.TeacherSentMsgAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.PrincipalMessageData;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class PrMessageDetails extends Activity {

    private RecyclerView remarks_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private String url;
    /**
     * Replaced with a new list on each displayData call and stays null until a response parses as
     * a JSON array.
     */
    private ArrayList<PrincipalMessageData> principalMessageDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_message_details);

        try {
            // Installs a VM policy with no checks enabled, replacing the process's earlier policy,
            // so no VM-level StrictMode violations are detected after this point.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_message));
            // Runs before the network check, so the title, back button and list are set up even
            // when the fetch is skipped.
            initToolbar();
            // With no network the exception jumps to the catch, which toasts its message; no
            // request is made and the list stays empty.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // Base endpoint only; ResponseHandler appends the division query string.
            url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_dashboard) +
                    getResources().getString(R.string.pr_dashboard_get_class_messages_url);

            // The runtime permission prompt exists only from API 23; older versions grant it at
            // install. The request is asynchronous, so the fetch below starts whether or not the
            // user has answered.
            if (Build.VERSION.SDK_INT >= 23) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(PrMessageDetails.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                }
            }
            new ResponseHandler().execute(url);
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
            TextView title = (TextView) findViewById(R.id.toolbar_title);
            title.setText(Helper.getMy_Class() + " Messages");

            final Button back_btn = (Button) findViewById(R.id.back_btn);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The back button's text is drawn with the bundled icon font.
            Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(iconFont);

            remarks_rcv = (RecyclerView) findViewById(R.id.remarks_rcv);
            // Item changes do not resize the RecyclerView itself, so it can skip re-measuring its
            // own bounds.
            remarks_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            remarks_rcv.setLayoutManager(layoutManager);


        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes one URL argument and returns the response body as a single string, or an empty or
     * partial string on failure.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        /**
         * Created per task instance, so each execute call gets its own progress dialog.
         */
        private Dialog dialog = new SchoolStuffDialog(PrMessageDetails.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog cancels the task, so onPostExecute is not called. The dismiss
            // in onPostExecute also fires this listener, but cancel has no effect on a task that
            // has already finished.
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
                // Appends the division filter to the caller's URL, giving base + "?standardDivId="
                // + id. The id is read from Helper at request time, not when onCreate built the
                // URL.
                strings[0] = strings[0] + "?standardDivId=" + Helper.getStd_Map_Div_Id();
                SchoolStuff.log("msgs", "" + strings[0]);
                httpGet.setURI(new URI(strings[0]));
                HttpResponse response = httpClient.execute(httpGet);
                // Lines are concatenated without separators, which the JSON parser does not need.
                bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                System.out.println(stringBuffer.toString());
                bufferedReader.close();
            } catch (Exception e) {
                // Any failure, whether a bad URI, an I/O error or an HTTP client error, lands here
                // and only logs the cause, which can be null.
                System.out.println(e.getCause());
            } finally {
                // Returning from finally hands back whatever was read. When the request failed
                // before any data arrived this is an empty string, which displayData then fails to
                // parse and reports as no internet.
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it is gone even when displayData only
            // shows a toast.
            dialog.dismiss();
            displayData(result);

        }
    }

    /**
     * Expects a JSON array of message objects. Any parse error or missing required key aborts the
     * whole list and shows the no-internet message, even when the network worked.
     */
    private void displayData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            principalMessageDatas = new ArrayList<>();
            // An empty array leaves the adapter unset and only toasts; principalMessageDatas is
            // still replaced with an empty list.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PrincipalMessageData messageData = new PrincipalMessageData();
                    messageData.setDate(jsonObject.getString("Dates"));
                    // Message and subject arrive URL-encoded. The one-argument decode uses the
                    // platform default charset and turns '+' into a space.
                    messageData.setMessage(URLDecoder.decode(jsonObject.getString("Message")));
                    messageData.setSubject(URLDecoder.decode(jsonObject.getString("Subjects")));
                    messageData.setWeekdayName(jsonObject.getString("Days"));

                    ArrayList<ClassTeacherClassData> classTeacherClassDatas = new ArrayList<>();
                    // getJSONArray throws when "StandardDivision", "Students" or "Attachment" is
                    // missing or not an array, so each message must carry all three, even if
                    // empty.
                    JSONArray classesArray = jsonObject.getJSONArray("StandardDivision");
                    for (int j = 0; j < classesArray.length(); j++) {
                        ClassTeacherClassData classTeacherClassData = new ClassTeacherClassData();
                        JSONObject classObject = classesArray.getJSONObject(j);
                        classTeacherClassData.setStd_name(classObject.getString("StandardDivision"));
                        classTeacherClassData.setStd_div_id(classObject.getString("Standard_Mapping_DivisionId"));
                        // The division name is set empty; only the combined "StandardDivision"
                        // text is kept, as the class name.
                        classTeacherClassData.setDiv_name("");
                        classTeacherClassDatas.add(classTeacherClassData);
                    }
                    messageData.setClassTeacherClassDatas(classTeacherClassDatas);

                    JSONArray studentsArray = jsonObject.getJSONArray("Students");
                    ArrayList<StudentAttendanceData> studentAttendanceDatas = new ArrayList<>();
                    for (int j = 0; j < studentsArray.length(); j++) {
                        StudentAttendanceData studentAttendanceData = new StudentAttendanceData();
                        JSONObject studentObject = studentsArray.getJSONObject(j);
                        studentAttendanceData.setStd_div_roll_id(studentObject.getString("Student_Mapping_StandardDivisionRollNoId"));
                        // Hyphens are checked first, so "A-B" becomes "A B". Only a name without
                        // hyphens has "null" replaced, so "null-B" becomes "null B" while "nullB"
                        // becomes " B". optString gives "" for a missing name, which makes the
                        // final getString branch the one that throws when the key is absent.
                        if (studentObject.optString("StudentName").contains("-"))
                            studentAttendanceData.setStud_name(studentObject.optString("StudentName").replaceAll("-", " "));
                        else if (studentObject.optString("StudentName").contains("null"))
                            studentAttendanceData.setStud_name(studentObject.optString("StudentName").replaceAll("null", " "));
                        else
                            studentAttendanceData.setStud_name(studentObject.getString("StudentName"));

                        studentAttendanceData.setRoll_no(studentObject.getString("RollNo"));
                        // optBoolean yields false when "Acknowledge" is missing or not a boolean,
                        // so such students are stored with seen set to false.
                        studentAttendanceData.setSeen(studentObject.optBoolean("Acknowledge"));
                        studentAttendanceDatas.add(studentAttendanceData);
                    }
                    messageData.setStudentAttendanceDatas(studentAttendanceDatas);

                    JSONArray attachmentArray = jsonObject.getJSONArray("Attachment");
                    ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();
                    for (int j = 0; j < attachmentArray.length(); j++) {
                        AttachmentData attachmentData = new AttachmentData();
                        JSONObject attachmentObject = attachmentArray.getJSONObject(j);
                        attachmentData.setAttachment_path(attachmentObject.getString("FileName"));
                        attachmentDatas.add(attachmentData);
                    }
                    messageData.setAttachmentDatas(attachmentDatas);

                    principalMessageDatas.add(messageData);
                }
                // A new adapter is built on each successful load rather than updating the old one.
                adapter = new TeacherSentMsgAdapter(PrMessageDetails.this, principalMessageDatas);
                remarks_rcv.setAdapter(adapter);
            } else {
                Toast.makeText(getApplicationContext(), "There is no message.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Every exception, including JSON format errors, shows the same no-internet text.
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
