/*
 * Shows the list of subjects for one class and exam type, fetched from a web service. onCreate
 * calls FindCompoments, which reads the intent extras and preferences and sets up the views. It
 * then picks a base endpoint from the stored "role_name" and starts ResponseHandler. The task adds
 * query parameters (again chosen by role), downloads the body off the main thread, and passes it
 * to displayData. displayData turns each JSON entry into a SubjectList and gives the list, with
 * the class context, to Syllabus_Subject_Adapter.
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
import com.sellanex.gladiolus.adapter.Syllabus_Subject_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.SubjectList;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TempMyClass;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStream;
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

public class Syllabus_Subject_Activity extends Activity {

    private TextView cls_tv, back_btn, term_name_tv;
    private String class_name_text;
    private RecyclerView syllabus_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Values taken from the launching intent's extras in FindCompoments. std_div_map and
     * exam_type_id go into the request query; the rest are passed through to the adapter.
     */
    String std_div_map, exam_type_id, division_id, exam_tpe_name;
    ArrayList<TempMyClass> tempMyClasses;
    String url;
    ArrayList<SubjectList> subjectListArrayList;
    /**
     * Reassigned for each row while displayData parses the response.
     */
    SubjectList subjectList;
    TempMyClass tempMyClass;
    /**
     * Assigned in FindCompoments; both onCreate and doInBackground read "role_name" from it to
     * choose the endpoint and the query.
     */
    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus_class_activity);
        try {
            // FindCompoments has to run first because it assigns sPref, which the role checks
            // below read.
            FindCompoments();
            if (NetworkDetails.isNetworkAvailable(this)) {
                // Role names are compared without regard to case. A missing role_name yields "",
                // which matches neither role and so falls through to the principal endpoint.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_syllabus_new) + getResources().getString(R.string.teacher_exam_type_subjectwise);
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_syllabus) + getResources().getString(R.string.class_exam_type_subjectwise);
                } else {
                    url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_syllabus) + getResources().getString(R.string.class_exam_type_subjectwise);
                }
                // Only the base path is passed here; doInBackground appends the query string.
                new ResponseHandler().execute(url);
            } else {
                // Throwing here sends the no-internet message to the same toast as any other setup
                // failure.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Reads the extras "class_name", "std_div_map", "division_id", "exam_typeid" and "exam_type".
     * If the intent carries no extras, the bundle lookups throw and the exception message is shown
     * as a toast.
     */
    private void FindCompoments() {
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            Bundle bundle = getIntent().getExtras();
            sPref = getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE);
            class_name_text = bundle.getString("class_name");
            std_div_map = bundle.getString("std_div_map");
            division_id = bundle.getString("division_id");
            exam_type_id = bundle.getString("exam_typeid");
            exam_tpe_name = bundle.getString("exam_type");
            cls_tv = (TextView) findViewById(R.id.class_name);
            back_btn = (TextView) findViewById(R.id.back_btn);
            term_name_tv = (TextView) findViewById(R.id.select_student);

            syllabus_rcv = (RecyclerView) findViewById(R.id.class_rcv);
            syllabus_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            syllabus_rcv.setLayoutManager(layoutManager);
            // Concatenating with "" displays a missing class name as the text "null" instead of
            // throwing.
            cls_tv.setText("" + class_name_text);
            cls_tv.setTypeface(typeface1);

            term_name_tv.setText("Subject");
            term_name_tv.setTypeface(typeface1, Typeface.BOLD);

            back_btn.setTypeface(typeface);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One-shot background request. A progress dialog is shown while it runs, and the raw response
     * body is handed to displayData.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(Syllabus_Subject_Activity.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            // Dismissing the progress dialog, for example with the back key, cancels the task. A
            // cancelled AsyncTask skips onPostExecute, so displayData is not reached.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... strings) {
            StringBuffer response = new StringBuffer("");
            InputStream is;
            BufferedReader reader;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                // Every role sends the division mapping and exam type; teachers also send their
                // registration id. For example, std_div_map "12" and exam_type_id "3" give
                // "?Standard_Mapping_DivisionId=12&ExamTypeId=3".
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    strings[0] = strings[0] + "?Standard_Mapping_DivisionId=" + std_div_map + "&ExamTypeId=" + exam_type_id;
                } else {
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher)))
                        strings[0] = strings[0] + "?Standard_Mapping_DivisionId=" + std_div_map + "&Teacher_RegistrationId=" + Teacher.getTeacher_id() + "&ExamTypeId=" + exam_type_id;

                    else
                        strings[0] = strings[0] + "?Standard_Mapping_DivisionId=" + std_div_map + "&ExamTypeId=" + exam_type_id;
                }
                Log.e("mysubjects", " " + strings[0]);
                // The URI constructor rejects illegal characters in the extras. That exception
                // lands in the catch below, and the response stays empty.
                URI uri = new URI(strings[0]);
                httpGet.setURI(uri);
                HttpResponse httpResponse = client.execute(httpGet);
                is = httpResponse.getEntity().getContent();
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                // readLine drops the line breaks, so the body arrives as one joined string; JSON
                // parsing does not depend on them.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
                System.out.println(response.toString());
                reader.close();
            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returns whatever was read. After an early failure this is the empty string,
                // which displayData's JSONArray parse rejects, so the no-internet toast is shown.
                return response.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }

    /**
     * Expects a top-level JSON array. optString gives "" for a missing SubjectName or SubjectId,
     * so such a row still appears with blank fields.
     */
    private void displayData(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            if (jsonArray.length() > 0) {
                subjectListArrayList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    subjectList = new SubjectList();
                    subjectList.setSubject_name(object.optString("SubjectName"));
                    subjectList.setSubject_id(object.optString("SubjectId"));
                    subjectListArrayList.add(subjectList);
                }
                // A new adapter replaces any previous one. The class context is passed along for
                // the adapter's own use.
                adapter = new Syllabus_Subject_Adapter(Syllabus_Subject_Activity.this, subjectListArrayList, std_div_map, exam_tpe_name, class_name_text, division_id);
                syllabus_rcv.setAdapter(adapter);
            } else {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // Raised for any body that is not a JSON array, including the empty string from a
            // failed request.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }




}
