/*
 * Shows one subject's syllabus for a term as a list of chapters, each holding its lessons.
 * onCreate calls FindComponents to read the launch extras and preferences, checks for a
 * connection, builds an API path from the stored role and starts ResponseHandler with it. The task
 * fetches the JSON text off the main thread while a loading dialog is shown. onPostExecute then
 * passes the text to displayData, which builds SubjectChapterDetails objects with nested
 * SubjectLessonData lists and binds them to the RecyclerView through Custom_SyllabusDetails.
 * FindComponents must run first, because the URL choice and the background request both read sPref
 * and the ids it sets.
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
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.Custom_SyllabusDetails;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.SubjectChapterDetails;
import com.sellanex.gladiolus.dlogic.SubjectLessonData;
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
import org.json.JSONException;
import org.json.JSONObject;

public class Syllabus_Details extends Activity {
    /**
     * Filled from the intent extras in FindComponents; of the ids, std_map_id and subject_id are
     * the ones the request sends, as divisionId and subjectId.
     */
    String division_id, std_map_id, term_name, subject_id,
            class_name_new, subject_name_new, url;
    /**
     * Rebuilt by displayData on each successful parse; the two single-object fields below are
     * scratch references that are reassigned on every loop iteration.
     */
    ArrayList<SubjectLessonData> subjectLessonDataArrayList;
    ArrayList<SubjectChapterDetails> subjectChapterDetailsArrayList;
    SubjectLessonData subjectLessonData;
    SubjectChapterDetails subjectChapterDetails;
    private TextView back_btn, toolbar_title, chapter_title_one, chapter_title_two, chapter_data1, chapter_data2, info, video, quiz, wrong, correct, chapter1_tv, chapter2_tv,
            chapter_data_new1, chapter_data_new2;
    private RecyclerView syllabus_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences sPref;
    TextView month_name;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus_details_activity);
        // Any exception in this block, including the offline one thrown on purpose, ends in the
        // toast below, and then no request is started.
        try {
            FindComponents();
            //-- Validate the mobile pref for internet.
            if (!NetworkDetails.isNetworkAvailable(Syllabus_Details.this)) {
                // Throwing here sends the no-internet message to the catch, so an offline user
                // gets a toast instead of a request.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            } else {
                // Role matching ignores case; teacher and parent each get their own base path, and
                // any other value, including the empty default when no role is stored, uses the
                // principal path.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_syllabus_new) + getResources().getString(R.string.get_chapters);
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_syllabus) + getResources().getString(R.string.get_chapters);
                } else {
                    url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_syllabus) + getResources().getString(R.string.get_chapters);
                }
                // The URL without a query string is the task's only parameter; doInBackground
                // appends the ids.
                new ResponseHandler().execute(url);
            }
        } catch (Exception e) {
            Toast.makeText(Syllabus_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


    }

    //-- Component initialization
    private void FindComponents() {
        try {
            //-- Find font typefaces
            Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            Typeface tf1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            // If the activity starts without extras, the exception on the next line skips the rest
            // of this method and leaves sPref null, so the role check in onCreate also fails into
            // its toast and nothing is fetched.
            Bundle bundle = getIntent().getExtras();
            class_name_new = bundle.getString("class_name");
            subject_name_new = bundle.getString("subject_name");
            term_name = bundle.getString("term_name");
            division_id = bundle.getString("division_id");
            std_map_id = bundle.getString("std_map_id");
            subject_id = bundle.getString("subject_id");

            // Must be set before onCreate reads role_name, and again before doInBackground reads
            // it on the worker thread.
            sPref = getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE);

            //back_btn
            back_btn = (TextView) findViewById(R.id.back_btn);

            //toolbar
            toolbar_title = (TextView) findViewById(R.id.class_name);

            //chapter list
            syllabus_rcv = (RecyclerView) findViewById(R.id.syllabus_rcv);
            syllabus_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            syllabus_rcv.setLayoutManager(layoutManager);

            //term heading
            month_name = (TextView) findViewById(R.id.past_month);

            // A missing term extra shows here as "Syllabus - null", because string concatenation
            // prints null.
            month_name.setText("Syllabus" + " - " + term_name);

            month_name.setTypeface(tf);
            toolbar_title.setText(subject_name_new + " - " + class_name_new);
            toolbar_title.setTypeface(tf);
            back_btn.setTypeface(tf1);
            // Back closes this screen and returns to whatever launched it.
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        } catch (Exception e) {
            Toast.makeText(Syllabus_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //--display data
    private void displayData(String result) {
        try {
            // The response must be a top-level JSON array; an empty string from a failed fetch
            // makes this throw, giving the no-internet toast, while "[]" parses to length 0 and
            // shows "No Data Found".
            JSONArray array = new JSONArray(result);
            if (array.length() > 0) {
                subjectChapterDetailsArrayList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject attendance_object = array.getJSONObject(i);

                    subjectChapterDetails = new SubjectChapterDetails();
                    // The optString calls return "" for missing keys and optInt gives 0 for a
                    // missing Counter, so absent chapter fields do not stop parsing.
                    subjectChapterDetails.setChapter_id(attendance_object.optString("ChapterId"));
                    subjectChapterDetails.setChapter_name(attendance_object.optString("ChapterName"));

                    subjectChapterDetails.setChapter_title(attendance_object.optString("ChapterTitle"));
                    subjectChapterDetails.setDescription(attendance_object.optString("Description"));

                    subjectChapterDetails.setVideo_url(attendance_object.optString("VideoURL"));
                    subjectChapterDetails.setStatus(attendance_object.optString("Status"));
                    subjectChapterDetails.setCounter(attendance_object.optInt("Counter"));


                    // Unlike the opt calls, this throws if a chapter has no Lessons array, which
                    // abandons the whole list and shows the no-internet toast instead.
                    JSONArray lessonArray = attendance_object.getJSONArray("Lessons");
                    // A new list for each chapter, so every chapter holds only its own lessons.
                    subjectLessonDataArrayList = new ArrayList<>();
                    for (int j = 0; j < lessonArray.length(); j++) {

                        JSONObject jsonObject = lessonArray.getJSONObject(j);
                        subjectLessonData = new SubjectLessonData();
                        subjectLessonData.setLesson_id(jsonObject.optString("LessonId"));
                        subjectLessonData.setLessaon_name(jsonObject.optString("LessonName"));
                        subjectLessonData.setDescription(jsonObject.optString("Description"));
                        subjectLessonDataArrayList.add(subjectLessonData);

                    }
                    subjectChapterDetails.setSubjectLessonData(subjectLessonDataArrayList);


                    subjectChapterDetailsArrayList.add(subjectChapterDetails);
                }


                // The adapter is created only after every chapter has parsed, so an error partway
                // through shows no chapters at all.
                adapter = new Custom_SyllabusDetails(Syllabus_Details.this, subjectChapterDetailsArrayList);
                syllabus_rcv.setAdapter(adapter);
            } else {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            //-- Invalid data received.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            //-- Invalid data received.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    //-- Loads the chapter list in the background.
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        //-- Create loading dialog.
        private Dialog dialog = new SchoolStuffDialog(Syllabus_Details.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog, for example with the back key, cancels the task; a cancelled
            // AsyncTask does not call onPostExecute, so displayData is skipped.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... uri) {
            HttpResponse response;
            StringBuilder JSON = new StringBuilder();

            try {
                HttpClient httpclient = new DefaultHttpClient();

                //-- Create the request gateway.
                final org.apache.http.client.methods.HttpGet get =
                        new org.apache.http.client.methods.HttpGet();
                // Every role branch appends the same query; for example, std_map_id "12" and
                // subject_id "5" give "...?divisionId=12&subjectId=5". The values are not encoded,
                // so illegal URI characters make new URI throw into the catch.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    uri[0] = uri[0] + "?divisionId=" + std_map_id + "&subjectId=" + subject_id;

                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    uri[0] = uri[0] + "?divisionId=" + std_map_id + "&subjectId=" + subject_id;
                } else {
                    uri[0] = uri[0] + "?divisionId=" + std_map_id + "&subjectId=" + subject_id;
                }
                Log.e("syllabus_data", " " + uri[0]);
                get.setURI(new URI(uri[0]));

                //-- Firing on the request gateway.
                response = httpclient.execute(get);
//-- Retrive returned response string.
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(
                                response.getEntity().getContent()));

                String line = null;
                if (reader != null) {
                    // readLine strips line breaks, so lines are joined with no separator; JSON
                    // does not need the line breaks.
                    while (((line = reader.readLine()) != null)) {
                        JSON.append(line);
                    }
                    System.out.println(JSON.toString());
                    reader.close();
                }

            } catch (Exception ex) {
                System.out.println(ex.getCause());

            } finally {

                // Returning from finally means any exception still yields the text collected so
                // far, often "", which displayData reports with a toast.
                return JSON.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The loading dialog is closed before parsing. Its dismiss listener also calls cancel
            // here, but this runs after doInBackground has finished, and displayData still runs on
            // the next line.
            dialog.dismiss();
            displayData(result);
        }


    }
}
