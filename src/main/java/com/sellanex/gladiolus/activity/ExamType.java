/*
 * Lists the exam types a user can pick for the current screen, fetched over HTTP into a ListView.
 * The screen in use is read from Helper.getPri_title(), and the same title test appears three
 * times. onCreate uses it to choose the endpoint and ids, doInBackground uses it to build the
 * query, and displayData uses it to pick the JSON key for the id. All three branches must stay in
 * step when a case is added or changed. In the exam-timetable case the class id is also written to
 * the static ExamTimeTableData.std_id, which ExamTimeTable reads when it opens instead of taking
 * it from its intent.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ExamTypeAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamTimeTableData;
import com.sellanex.gladiolus.dlogic.ExamTypesData;
import com.sellanex.gladiolus.dlogic.SyllabusData;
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

public class ExamType extends Activity {

    /**
     * Rows parsed by displayData. The list is created in onCreate and only appended to.
     */
    ArrayList<ExamTypesData> examTypeDatas;
    private ListView lstView;
    private ExamTypeAdapter adapter;
    private Button close_btn;
    /**
     * Ids used for the query. subject_id is set only in the submit-marks-with-subject and syllabus
     * cases, and std_div_id only in the exam-results case.
     */
    String std_id, std_div_id, subject_id;
    private SharedPreferences sPref;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup skips the remaining steps, and its message is shown in a
        // short toast.
        try {
        super.onCreate(savedInstanceState);
        sPref=getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_exam_type));
        // Must come before setContentView, since Android rejects a window feature requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exam_type_dailog);

        final Bundle b = getIntent().getExtras();
        lstView = (ListView) findViewById(R.id.exam_type_lst);
        close_btn = (Button) findViewById(R.id.close_btn);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        close_btn.setTypeface(tf);
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamType.this.finish();
            }
        });
        examTypeDatas = new ArrayList<>();
        // Exam timetable, exam results and submit marks with subject id "0" all use the same
        // teacher exam-type endpoint, which takes only the class id. If no title matches, url
        // stays null and the later request fails, ending in the error toast from displayData.
        if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_exam_timetable))) {
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) + getResources().getString(R.string.exam_get_exam_type_url);
            std_id = b.getString("std_id");
            // Publishes the class id through a static field, because ExamTimeTable reads it from
            // there and not from its intent.
            ExamTimeTableData.std_id = std_id;
        } else if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_exam_results))) {
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) + getResources().getString(R.string.exam_get_exam_type_url);
            std_id = b.getString("std_id");
            std_div_id = b.getString("std_div_id");
        } else if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_submit_marks))) {
            // Subject id "0" selects the class-wide exam list. Any other id asks the submit-marks
            // endpoint for the exam types of that subject, so subject_id is read from the extras
            // too.
            if(Helper.getSubject_id().equalsIgnoreCase("0")) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_exams) + getResources().getString(R.string.exam_get_exam_type_url);
                std_id = b.getString("std_id");
            } else {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_submitmarks) + getResources().getString(R.string.submit_marks_get_exam_type_url);
                std_id = b.getString("std_id");
                subject_id = b.getString("subject_id");
            }
        } else if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_syllabus))) {
            // The syllabus case takes both ids from the static SyllabusData fields rather than the
            // intent; ExamTimeTable sets SyllabusData.std_id. Both roles get the same teacher
            // syllabus endpoint, and any other role leaves url null.
            std_id = SyllabusData.std_id;
            subject_id = SyllabusData.subject_id;
            if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))){
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_syllabus) + getResources().getString(R.string.syllabus_get_exam_type_url);
            } else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))){
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_syllabus) + getResources().getString(R.string.syllabus_get_exam_type_url);

            }


        }

        try {
            // Without a network no request starts. The thrown message is toasted by the inner
            // catch, and the list stays empty.
            if (NetworkDetails.isNetworkAvailable(this.getApplicationContext())) {
                new ResponseHandler().execute(url, std_id, subject_id);
            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }catch (Exception e){
        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
    }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        /**
         * Progress dialog owned by the task, shown while the request runs.
         */
        private Dialog dialog = new SchoolStuffDialog(ExamType.this);

        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog early cancels the task, so onPostExecute and displayData do
            // not run. The dismiss in onPostExecute fires this listener too, after the result is
            // already being delivered.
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
                // Builds the query with the same title test as onCreate. For example, std_id 7
                // gives ?standardid=7. With subject_id 12 in the syllabus case or the subject
                // submit-marks case it gives ?standardid=7&subjectid=12.
                if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_exam_timetable))) {
                    urls[0] += "?standardid=" + std_id;
                } else if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_exam_results))) {
                    urls[0] += "?standardid=" + std_id;
                }else if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_submit_marks))) {
                    if(Helper.getSubject_id().equalsIgnoreCase("0")) {
                        urls[0] += "?standardid=" + std_id;
                    } else {
                        urls[0] += "?standardid=" + std_id+"&subjectid="+subject_id;
                    }
                }

                else if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_syllabus))) {
                    urls[0] += "?standardid=" + std_id+"&subjectid="+subject_id;
                }
                get.setURI(new URI(urls[0]));
                // Logs the full request URL at error level under the tag markurl.
                Log.e("markurl", "" + urls[0]);
                responses = httpclient.execute(get);
                rd = new BufferedReader(
                        new InputStreamReader(responses.getEntity().getContent()));

                String line = "";
                while ((line = rd.readLine()) != null) {
                    response.append(line);
                }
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
     * Each array element becomes an ExamTypesData holding the exam name from the examtype key and
     * an id whose key depends on the screen.
     */
    private void displayData(String result) {

        try {
            JSONArray jsonRootObject = new JSONArray(result);

            for (int i = 0; i < jsonRootObject.length(); i++) {

                ExamTypesData std = new ExamTypesData();

                JSONObject jsonObject = jsonRootObject.getJSONObject(i);

                std.setExamType(jsonObject.optString("examtype").toString());
                // The subject submit-marks endpoint names the id ExamTypeID, and the others use
                // examtypeId. org.json keys are case-sensitive, so reading the other key would
                // give an empty id through optString.
                if (Helper.getPri_title().equals(getResources().getString(R.string.toolbar_title_submit_marks))) {
                    if(Helper.getSubject_id().equalsIgnoreCase("0")){
                        std.setExamTypeId(jsonObject.optString("examtypeId").toString());

                    } else {
                        std.setExamTypeId(jsonObject.optString("ExamTypeID").toString());

                    }
                }else{
                    std.setExamTypeId(jsonObject.optString("examtypeId").toString());
                }

                examTypeDatas.add(std);
            }


            // The adapter is set only after all rows are parsed. An empty array shows an empty
            // list with no message.
            adapter = new ExamTypeAdapter(this, examTypeDatas);
            lstView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(ExamType.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e){
            Toast.makeText(ExamType.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
