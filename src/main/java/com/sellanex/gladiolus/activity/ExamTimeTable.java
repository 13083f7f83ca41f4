/*
 * Shows the timetable of one exam for one class, fetched over HTTP and listed in a vertical
 * RecyclerView. onCreate reads the class id from the static ExamTimeTableData.std_id and the exam
 * id and name from the intent. It picks a teacher or parent endpoint from the role_name
 * preference, then starts ResponseHandler if a network is available. ResponseHandler shows a
 * progress dialog, adds the query and reads the body off the UI thread, then hands the text to
 * displayData, which parses a JSON array into ExamTimeTableData rows and binds them. The class and
 * exam ids are also copied into the static SyllabusData fields, whose std_id ExamType reads in its
 * syllabus case.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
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
import com.sellanex.gladiolus.adapter.ExamTimeTableAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamTimeTableData;
import com.sellanex.gladiolus.dlogic.SyllabusData;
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

public class ExamTimeTable extends Activity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ExamTimeTableAdapter adapter;
    private TextView toolbar_title;
    private TextView class_title;
    private TextView examType_title;
    private Button back_btn;

    String std_id;
    String exam_type_id;
    String exam_type;
    String url;
    /**
     * Rows built by displayData. The list is created once in onCreate and only appended to.
     */
    ArrayList<ExamTimeTableData> examTimeTableDatas;
    private SharedPreferences sPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup stops the remaining steps, and its message is shown in a
        // short toast instead of ending the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.exam_timetable);
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_exam_time_table));
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);

            final Bundle b = getIntent().getExtras();
            // The class id comes from a static field that ExamType fills in its exam-timetable
            // case, so that screen must have run first; only the exam id and name come from the
            // intent.
            std_id = ExamTimeTableData.std_id;
            exam_type_id = b.getString("exam_type_id");
            exam_type = b.getString("exam_type_name");
            SyllabusData.std_id = std_id;
            SyllabusData.exam_type_id = exam_type_id;

            // The role decides the endpoint. A role_name that is neither teacher nor parents
            // leaves url null, so the request fails inside doInBackground and ends in the error
            // toast from displayData.
            if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_exams_url) + getResources().getString(R.string.exam_get_exam_time_table_url);
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_ptexams) + getResources().getString(R.string.exam_get_exam_time_table_url);
            }
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            class_title = (TextView) findViewById(R.id.class_title);
            class_title.setText(ExamTimeTableData.std_name);

            // Parents see only the exam type, not the class title.
            if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) class_title.setVisibility(View.GONE);

            examType_title = (TextView) findViewById(R.id.examType_title);
            examType_title.setText(exam_type);

            back_btn = (Button) findViewById(R.id.back_btn);

            recyclerView = (RecyclerView) findViewById(R.id.exam_timetable_rcv);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            // Loads the icon font from the assets folder and applies it to the back button's text.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(tf);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExamTimeTable.this.finish();
                }
            });


            // These setText calls replace the class and exam titles set above from
            // ExamTimeTableData.std_name and the intent extra, so the Helper values are what the
            // screen shows.
            toolbar_title.setText(getResources().getString(R.string.toolbar_title_exam_timetable));
            class_title.setText(Helper.getMy_Class());
            examType_title.setText(Helper.getExam_Type());

            examTimeTableDatas = new ArrayList<>();
            try {
                // Without a network the request is never started. The thrown message reaches the
                // inner catch and is toasted, and the list stays without an adapter.
                if (NetworkDetails.isNetworkAvailable(this.getApplicationContext())) {
                    new ResponseHandler().execute(url);
                } else {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the GET on a background thread and passes the body text to displayData on the UI
     * thread.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Progress dialog owned by the task, shown from onPreExecute until the response is
         * delivered.
         */
        private Dialog dialog = new SchoolStuffDialog(ExamTimeTable.this);


        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog before the response arrives cancels the task, so onPostExecute
            // and displayData are skipped. The dismiss inside onPostExecute also fires this
            // listener, but by then the result is already being delivered.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        protected String doInBackground(String... urls) {
            StringBuffer response = new StringBuffer("");

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse responses;
                HttpGet get = new HttpGet();
                BufferedReader rd;
                // The query follows the same role check as onCreate, and teachers also send their
                // own id. For example, std_id 5 and exam_type_id 2 give ?stdID=5&examId=2 for a
                // parent, and the same with &tchrId= and the teacher id for a teacher.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    urls[0] += "?stdID=" + std_id + "&examId=" + exam_type_id + "&tchrId=" + Teacher.getTeacher_id();
                } else if(sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    urls[0] += "?stdID=" + std_id + "&examId=" + exam_type_id;
                }

                get.setURI(new URI(urls[0]));

                responses = httpclient.execute(get);
                rd = new BufferedReader(
                        new InputStreamReader(responses.getEntity().getContent()));

                String line = "";
                // Lines are joined without separators, which a JSON body tolerates.
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
                System.out.println(response.toString());
                rd.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return response.toString();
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
     * Expects a JSON array of objects with ExamDate, SubjectName, StartTime, EndTime, SubjectId
     * and isSubjectTeacher. optString gives an empty string for a missing key, so absent fields do
     * not stop parsing, but an element that is not an object does.
     */
    private void displayData(String result) {
        try {
            JSONArray jsonRootObject = new JSONArray(result);

            for (int i = 0; i < jsonRootObject.length(); i++) {
                ExamTimeTableData examTimeTableData = new ExamTimeTableData();

                JSONObject jsonObject = jsonRootObject.getJSONObject(i);

                examTimeTableData.setExamDate(jsonObject.optString("ExamDate").toString());
                examTimeTableData.setSubjectName(jsonObject.optString("SubjectName").toString());
                examTimeTableData.setStartTime(jsonObject.optString("StartTime").toString());
                examTimeTableData.setEndTime(jsonObject.optString("EndTime").toString());
                examTimeTableData.setSubject_id(jsonObject.optString("SubjectId").toString());

                // Only the text TRUE, in any letter case, marks the subject teacher. Any other
                // value, or no key at all, gives false.
                if(jsonObject.optString("isSubjectTeacher").toString().equalsIgnoreCase("TRUE")){
                    examTimeTableData.setSubjectTeacher(true);
                }else{
                    examTimeTableData.setSubjectTeacher(false);
                }
                examTimeTableDatas.add(examTimeTableData);
            }
            // The adapter is built once, after every row is added. An empty array gives an empty
            // list with no message.
            adapter = new ExamTimeTableAdapter(this, examTimeTableDatas);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(ExamTimeTable.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
