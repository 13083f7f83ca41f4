/*
 * Lists the exam types, shown as terms, for one class division so the user can pick one. onCreate
 * first runs Findcomponents, which reads the division mapping id, class name and division id from
 * the launching intent, loads SharedPreferences and sets up the views. Only after that is the
 * stored role_name used to choose the teacher, parent or principal endpoint. ResponseHandler
 * downloads the JSON off the main thread behind a modal dialog and passes it to displayData.
 * displayData turns it into ExamData items shown by a Syllabus_Class_Adapter, which also receives
 * the class name and ids.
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
import com.sellanex.gladiolus.adapter.Syllabus_Class_Adapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamData;
import com.sellanex.gladiolus.dlogic.TempMyClass;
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

public class Syllabus_Class_Activity extends Activity {

    private TextView cls_tv, term_name_tv, back_btn;
    private RecyclerView syllabus_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SharedPreferences sPref;
    private String class_name_txt,subject_id,subject_name;
    /**
     * Filled from intent extras in Findcomponents; read by both the background request and the
     * adapter.
     */
    String std_div_mapid,division_id;
    ArrayList<TempMyClass> tempMyClasses;
    TempMyClass tempMyClass;
    String url;
    ExamData examType;
    ArrayList<ExamData> examTypeArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus_class_activity);

        try {
            // This call must come first because it assigns sPref and the ids that the role check
            // below and doInBackground depend on. If the intent has no extras, sPref stays null,
            // the role check throws, and the catch ends setup without a request.
            Findcomponents();
            if (!NetworkDetails.isNetworkAvailable(this)) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            // The role is matched case-insensitively against string resources. Any other value,
            // including a missing role, which reads as the empty default, falls through to the
            // principal endpoint.
            if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_syllabus_new)+
                        getResources().getString(R.string.syllabus_get_exam_type_url);
            }else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_pt_syllabus)+
                        getResources().getString(R.string.syllabus_get_exam_type_url);
            }else {
                url=SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_syllabus)+
                getResources().getString(R.string.syllabus_get_exam_type_url);
            }
            ResponseHandler responseHandler = new ResponseHandler();
            responseHandler.execute(url);
        }
        catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    // Method to Find the Components
    private void Findcomponents() {
        try {
            Bundle b=getIntent().getExtras();
             // Expected extras are std_div_mapid, class_name and division_id; an absent key leaves
             // its field null.
             std_div_mapid=b.getString("std_div_mapid");
            class_name_txt=b.getString("class_name");
             division_id=b.getString("division_id");

            Typeface font_typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface Regular_typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            sPref = getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE);

            cls_tv = (TextView) findViewById(R.id.class_name);
            back_btn = (TextView) findViewById(R.id.back_btn);
            term_name_tv = (TextView) findViewById(R.id.select_student);

            syllabus_rcv = (RecyclerView) findViewById(R.id.class_rcv);
            // Fixed size tells the RecyclerView that adapter changes never resize it, so it can
            // skip some layout passes.
            syllabus_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            syllabus_rcv.setLayoutManager(layoutManager);

            cls_tv.setText("" + class_name_txt);
            cls_tv.setTypeface(Regular_typeface);

            term_name_tv.setText("Term");
            term_name_tv.setTypeface(Regular_typeface, Typeface.BOLD);

            back_btn.setTypeface(font_typeface);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(Syllabus_Class_Activity.this);

        protected void onPreExecute() {
            dialog.show();
            // Dismissing the dialog by hand cancels the task, so onPostExecute and displayData are
            // skipped.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            StringBuffer chaine = new StringBuffer("");
            try {

                HttpClient client = new DefaultHttpClient();

                HttpGet request = new HttpGet();
                // Each role branch appends the same parameter, for example
                // base?Standard_Mapping_DivisionId=7; only the base URL chosen in onCreate differs
                // by role.
                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                    params[0] = params[0] + "?" + "Standard_Mapping_DivisionId=" + std_div_mapid;
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    params[0] = params[0] + "?" + "Standard_Mapping_DivisionId=" + std_div_mapid;
                } else {
                    params[0] = params[0] + "?" + "Standard_Mapping_DivisionId="+std_div_mapid;
                }
                Log.e("mysubjects", " " + params[0]);

                request.setURI(new URI(params[0]));
                HttpResponse response = client.execute(request);
                BufferedReader rd = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = rd.readLine()) != null) {
                    chaine.append(line);
                }
                System.out.println(chaine.toString());

                rd.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Returning from finally turns any network or read failure into the partial or
                // empty text collected so far.
                return chaine.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is closed before parsing, so it also closes when the response cannot be
            // parsed.
            dialog.dismiss();
            displayData(result);

        }
    }

    private void displayData(String result) {

        try {

            // An empty body from a failed request is not valid JSON and throws JSONException here.
            JSONArray jsonarray = new JSONArray(result);
            if (jsonarray.length() > 0) {
                // The list is created only when data exists, so an empty array leaves the previous
                // adapter and list untouched and shows a toast.
                examTypeArrayList= new ArrayList<ExamData>();
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);
                    examType = new ExamData();
                    // optString returns an empty string for a missing key, so an item lacking an
                    // id or name still becomes an entry.
                    examType.setExam_type_id(jsonobject.optString("Exam_TypeId"));
                    examType.setExam_type_name(jsonobject.optString("Exam_TypeName"));

                    examTypeArrayList.add(examType);
                }
                // The adapter receives the class name, mapping id and division id along with the
                // exam types.
                adapter = new Syllabus_Class_Adapter(Syllabus_Class_Activity.this,examTypeArrayList ,class_name_txt,std_div_mapid,division_id);
                syllabus_rcv.setAdapter(adapter);
            } else {
                Toast.makeText(getApplicationContext(), "No Data Found", Toast.LENGTH_SHORT).show();
            }
        }catch (JSONException jsonErr) {
            // Both parse failures and any other error show the same no-internet message.
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

}
