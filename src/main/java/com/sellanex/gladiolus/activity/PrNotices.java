/*
 * Fetches the principal's notices and circulars from the server and shows them in a vertical
 * RecyclerView. onCreate builds the request URL and starts MyNoticeService only when a network is
 * available. The task shows a modal dialog, downloads the response body on a background thread,
 * and then hands the raw text to displayData on the UI thread. displayData parses a JSON array
 * into NoticeData objects, each with its teachers, student acknowledgements and image names, and
 * appends them to noticeDatas before attaching a NoticeAdapter. Failures at each stage end as a
 * short toast rather than a crash.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.NoticeAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.NoticeData;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.Helper;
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
import org.json.JSONException;
import org.json.JSONObject;

public class PrNotices extends Activity {

    private RecyclerView noticerv;
    /**
     * Created in onCreate before the task starts, so it exists when results arrive. Only
     * displayData appends to it, and it is never cleared.
     */
    private ArrayList<NoticeData> noticeDatas;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pr_notices);
        try {
            // All setup sits inside one try, so any failure, including the offline case thrown
            // below, becomes a toast.
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_notice_circular));
            initToolbar();
            noticerv = (RecyclerView) findViewById(R.id.noticerv);
            noticerv.setLayoutManager(new LinearLayoutManager(this));
            noticeDatas = new ArrayList<NoticeData>();

            ((TextView) findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());
            if (NetworkDetails.isNetworkAvailable(this)) {

                url = SchoolHelper.principal_api_path
                        + getResources().getString(R.string.api_calendar_url) + getResources().getString(R.string.calendar_get_notice_subject_new_url);

                new MyNoticeService().execute(url);

            } else {
                // Throwing jumps to the catch below, so no request is made, the message is toasted
                // and the list stays empty.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void initToolbar() {

        try {
            ((TextView) findViewById(R.id.toolbar_title)).setText("Notices / Circulars");
            Button back_bt = (Button) findViewById(R.id.back_btn);
            back_bt.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    PrNotices.this.finish();
                }
            });
            // The back button's label is drawn with an icon font from assets; if the asset is
            // missing, this throws and the catch shows a toast.
            Typeface myfont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_bt.setTypeface(myfont);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    private class MyNoticeService extends AsyncTask<String, Void, String> {
        /**
         * Built once per task instance, and an AsyncTask can run only once, so each load needs a
         * new MyNoticeService.
         */
        private Dialog dialog = new SchoolStuffDialog(PrNotices.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // When the user dismisses the dialog, for example with back, the task is cancelled, so
            // onPostExecute and displayData are not called for it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    MyNoticeService.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... param) {
            StringBuilder jsonResults = new StringBuilder();
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // param[0] is the URL from onCreate. A malformed URI throws here and falls into
                // the catch below.
                get.setURI(URI.create(param[0]));
                HttpResponse responses = client.execute(get);
                // Lines are concatenated without separators, which is harmless for JSON spread
                // across lines.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        responses.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    jsonResults.append(line);
                }
            } catch (Exception e) {
                // The error text becomes the result and fails JSON parsing later
                jsonResults.append(e);
            }
            return jsonResults.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before parsing so the list is visible when the adapter is
            // set.
            dialog.dismiss();
            displayData(result);
        }

    }

    public void displayData(String result) {

        JSONArray jsonArray;
        JSONObject object;

        try {
            // A body that is not a JSON array, such as appended exception text, throws
            // JSONException and reaches the catch at the end.
            jsonArray = new JSONArray(result);
            // An empty array "[]" only shows "No notice found"; no adapter is attached.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {

                    object = jsonArray.getJSONObject(i);

                    NoticeData newNoticeData = new NoticeData();
                    // getString throws if any of these keys is missing. That aborts the whole
                    // parse: notices already added stay in noticeDatas, but the adapter is never
                    // set.
                    newNoticeData.setCreateDate(object.getString("CreateDate"));
                    newNoticeData.setNoticeDescription(object.getString("NoticeDescription"));
                    newNoticeData.setRefNo(object.getString("NoticeRef"));
                    newNoticeData.setNoticeSubject(object.getString("NoticeSubject"));
                    newNoticeData.setNoticeDate(object.getString("NoticeDate"));
                    newNoticeData.setSenderName(object.getString("SenderName"));
                    newNoticeData.setRoleName(object.getString("RoleName"));

                    ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
                    // optJSONArray returns null when "Teachers" is absent or not an array. The
                    // loop condition then yields an empty teacher list, unlike "Ack" and
                    // "NoticeImages", which are required.
                    JSONArray jsonTeacherObj = object.optJSONArray("Teachers");

                    for (int j = 0; jsonTeacherObj != null && j < jsonTeacherObj.length(); j++) {
                        Teacher teachers = new Teacher();
                        JSONObject teacherObj = jsonTeacherObj.getJSONObject(j);

                        teachers.setTeacherId(teacherObj.getString("Teacher_RegistrationId"));
                        teachers.setTeacherName(teacherObj.getString("TeacherName"));
                        // optBoolean gives false when "Acknowledge" is absent, so such a teacher
                        // counts as not having seen the notice.
                        teachers.setSeen(teacherObj.optBoolean("Acknowledge"));
                        teacherList.add(teachers);
                    }

                    newNoticeData.setTeachers(teacherList);

                    JSONArray jsonArrayAck = object.getJSONArray("Ack");

                    ArrayList<StudentAttendanceData> studentList = new ArrayList<StudentAttendanceData>();
                    for (int k = 0; k < jsonArrayAck.length(); k++) {
                        StudentAttendanceData attendanceData = new StudentAttendanceData();
                        JSONObject student = jsonArrayAck.getJSONObject(k);

                        attendanceData.setStd_div_roll_id(student.getString("Student_Mapping_StandardDivisionRollNoId"));
                        attendanceData.setStud_name(student.getString("StudentName"));
                        attendanceData.setRoll_no(student.getString("RollNo"));
                        attendanceData.setSeen(student.optBoolean("Acknowledge"));
                        studentList.add(attendanceData);
                    }

                    newNoticeData.setStudentAttendanceDatas(studentList);

                    JSONArray jsonArrayImg = object.getJSONArray("NoticeImages");

                    ArrayList<String> img_list = new ArrayList<String>();
                    for (int i1 = 0; i1 < jsonArrayImg.length(); i1++) {
                        JSONObject obj = jsonArrayImg.getJSONObject(i1);

                        // optString gives "" when "ImageName" is missing, so an entry is still
                        // added and the list keeps one item per image object.
                        img_list.add(obj.optString("ImageName"));
                    }
                    newNoticeData.setImages(img_list);

                    noticeDatas.add(newNoticeData);

                }

                // The adapter is created once, after every notice has been parsed.
                NoticeAdapter noticeAdapter = new NoticeAdapter(this, noticeDatas);
                noticerv.setAdapter(noticeAdapter);


            } else {
                Toast.makeText(this, "No notice found", Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            // Any JSON error, including one caused by a failed download, is reported with the
            // no-internet message.
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

}
