package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.ClassTeacherMyClassAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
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

public class ClassTeacher_Myclass extends Activity {

    private TextView back_btn, toolbar_title, class_title, class_name, received_btn, sent_btn, roll_no, name;
    private RecyclerView recyclerView;
    private ClassTeacherMyClassAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private ArrayList<ExamResultsData> examResultsDatas;
    private SearchView search;
    public boolean tab_flag = true;
    private RelativeLayout received_lay, sent_lay;
    String std_div_id, url, standard_name;

    private View student_bar, teachers_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {


            super.onCreate(savedInstanceState);
            setContentView(R.layout.class_teacher_myclass);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_student_teacher));

            ClassTeacherMyClassAdapter.flag = true;

            Bundle bundle = getIntent().getExtras();
            std_div_id = bundle.getString("std_div_id");
            standard_name = bundle.getString("standard_name");

            FindComponents();

            SetText();

            final Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(font);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            examResultsDatas = new ArrayList<ExamResultsData>();
            if (tab_flag) {
                toggleTabs();
                adapter = new ClassTeacherMyClassAdapter(this, examResultsDatas, tab_flag, "");
                recyclerView.setAdapter(adapter);
            }
            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            search.setOnQueryTextListener(listener);

            try {
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    String msg = getResources().getString(R.string.no_working_internet_msg);
                    throw new Exception(msg);
                }
                url = SchoolHelper.teacher_api_path
                        + getResources().getString(R.string.api_tch_myclass)
                        + getResources().getString(R.string.myclass_get_class_teacher_student_url);
                new ResponseHandler().execute(url);

            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void FindComponents() {

        try {


            final Typeface text_font = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            received_btn = (TextView) findViewById(R.id.received);
            sent_btn = (TextView) findViewById(R.id.sent);
            received_lay = (RelativeLayout) findViewById(R.id.assign_lay);
            sent_lay = (RelativeLayout) findViewById(R.id.view_lay);
            class_name = (TextView) findViewById(R.id.remark_details_txt);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title);
            class_title = (TextView) findViewById(R.id.class_title);
            roll_no = (TextView) findViewById(R.id.roll_no);
            name = (TextView) findViewById(R.id.name);
            search = (SearchView) findViewById(R.id.search);
            recyclerView = (RecyclerView) findViewById(R.id.classTeacher_myClass_rcv);
            back_btn = (TextView) findViewById(R.id.back_btn);

            received_btn.setTypeface(text_font);
            sent_btn.setTypeface(text_font);

            roll_no.setText("Roll No.");
            roll_no.setTypeface(text_font, Typeface.BOLD);

            name.setText("Student Name");
            name.setTypeface(text_font, Typeface.BOLD);

            received_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        tab_flag = true;
                        toggleTabs();
                        roll_no.setText("Roll No.");
                        roll_no.setTypeface(text_font, Typeface.BOLD);

                        name.setText("Student Name");
                        name.setTypeface(text_font, Typeface.BOLD);

                        url = SchoolHelper.teacher_api_path
                                + getResources().getString(R.string.api_tch_myclass)
                                + getResources().getString(R.string.myclass_get_class_teacher_student_url);



                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            String msg = getResources().getString(R.string.no_working_internet_msg);
                            throw new Exception(msg);
                        }
                        new ResponseHandler().execute(url);

                    } catch (Exception ex) {
                        Toast.makeText(ClassTeacher_Myclass.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            sent_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        tab_flag = false;
                        toggleTabs();

                        url = SchoolHelper.teacher_api_path
                                + getResources().getString(R.string.api_tch_myclass)
                                + getResources().getString(R.string.myclass_get_class_subject_teacher_url);

                        roll_no.setText("Subject");
                        roll_no.setTypeface(text_font, Typeface.BOLD);

                        name.setText("Teacher Name");
                        name.setTypeface(text_font, Typeface.BOLD);

                        if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                            String msg = getResources().getString(R.string.no_working_internet_msg);
                            throw new Exception(msg);
                        }

                        new ResponseHandler().execute(url);

                    } catch (Exception ex) {
                        Toast.makeText(ClassTeacher_Myclass.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }


    public void SetText() {
        class_name.setText("Class - " + standard_name);
        Helper.setMy_Class(standard_name);

    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        ArrayList<ExamResultsData> filtered_examResults_datas;

        @Override
        public boolean onQueryTextChange(String newText) {
            try {

                filtered_examResults_datas = new ArrayList<>();
                String text = newText.toLowerCase();
                for (int i = 0; i < examResultsDatas.size(); i++) {
                    String studName = examResultsDatas.get(i).getStudName().toString().toLowerCase();
                    String rollNo = examResultsDatas.get(i).getRollNo().toString().toLowerCase();
                    if (studName.contains(text) || rollNo.contains(text)) {
                        filtered_examResults_datas.add(examResultsDatas.get(i));
                    }
                }

                adapter = new ClassTeacherMyClassAdapter(ClassTeacher_Myclass.this, filtered_examResults_datas, tab_flag, text);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    private void displayData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);

            if (jsonArray.length() > 0) {
                examResultsDatas = new ArrayList<ExamResultsData>();

                if (tab_flag) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ExamResultsData examResults_obj = new ExamResultsData();
                        JSONObject obj = jsonArray.getJSONObject(i);

                        String stud_Name = obj.optString("StudentName").replaceAll("-", " ");
                        examResults_obj.setStudName(stud_Name);
                        examResults_obj.setRollNo(obj.optString("RollNo"));
                        examResults_obj.setStd_div_roll_id(obj.optString("StudentRegId"));
                        String perfomance = obj.optString("ProfilePercentage");
                        examResults_obj.setProfilePercentage(perfomance);
                        examResults_obj.setStadDivRollNoId(obj.optString("StudMapStdDivId"));

                        examResultsDatas.add(examResults_obj);
                    }

                    adapter = new ClassTeacherMyClassAdapter(this, examResultsDatas, true, "");
                    recyclerView.setAdapter(adapter);
                } else {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        ExamResultsData examResults_obj = new ExamResultsData();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        examResults_obj.setStudName(obj.optString("TeacherName"));
                        examResults_obj.setRollNo(obj.optString("SubjectName"));
                        examResults_obj.setStd_div_roll_id(obj.optString("TeacherId"));
                        examResultsDatas.add(examResults_obj);

                    }
                    adapter = new ClassTeacherMyClassAdapter(this, examResultsDatas, false, "");
                    recyclerView.setAdapter(adapter);
                }
            } else {
                recyclerView.setAdapter(null);
                if (tab_flag) {
                    Toast.makeText(ClassTeacher_Myclass.this, "No student found", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ClassTeacher_Myclass.this, "No teacher found.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            Toast.makeText(ClassTeacher_Myclass.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }

    }

    private boolean isSubjectPresent(String subjectName) {
        boolean flag = false;

        for (int i = 0; i < examResultsDatas.size(); i++) {
            if (examResultsDatas.get(i).getRollNo().equalsIgnoreCase(subjectName)) {
                flag = true;
                break;

            }

        }

        return flag;
    }

    public void toggleTabs() {
        search.setQuery("", false);
        search.clearFocus();
        if (tab_flag) {

            received_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            received_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            received_lay.setBackground(getResources().getDrawable(R.drawable.assign_btn_drawable));

            sent_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            sent_lay.setBackground(getResources().getDrawable(R.drawable.view_btn_drawable));
            sent_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));

        } else {
            sent_btn.setTextColor(getResources().getColor(R.color.enabled_text_view_color));
            sent_btn.setBackgroundColor(getResources().getColor(R.color.enabled_text_bg_view_color));
            sent_lay.setBackground(getResources().getDrawable(R.drawable.view_disable_drawable));

            received_btn.setTextColor(getResources().getColor(R.color.disabled_text_view_color));
            received_lay.setBackground(getResources().getDrawable(R.drawable.assign_disable_drawable));
            received_btn.setBackgroundColor(getResources().getColor(R.color.disabled_text_bg_view_color));
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                String msg = getResources().getString(R.string.no_working_internet_msg);
                throw new Exception(msg);
            }

            if (tab_flag) {
                url = SchoolHelper.teacher_api_path
                        + getResources().getString(R.string.api_tch_myclass)
                        + getResources().getString(R.string.myclass_get_class_teacher_student_url);

                new ResponseHandler().execute(url);

            } else {
                url = SchoolHelper.teacher_api_path
                        + getResources().getString(R.string.api_tch_myclass)
                        + getResources().getString(R.string.myclass_get_class_subject_teacher_url);

                new ResponseHandler().execute(url);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(ClassTeacher_Myclass.this);

        @Override
        protected void onPreExecute() {

            recyclerView.setAdapter(null);
            dialog.show();

            // Dismissing the progress dialog cancels the request
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    ResponseHandler.this.cancel(true);
                }
            });

        }

        @Override
        protected String doInBackground(String... arg0) {

            StringBuffer stringBuffer = new StringBuffer("");
            BufferedReader reader = null;

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                arg0[0] = arg0[0] + "?StadDivId=" + std_div_id;
                httpGet.setURI(new URI(arg0[0]));
                SchoolStuff.log("student", " " + arg0[0]);
                Log.e("Student", " " + arg0[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuffer.append(line);
                }

                System.out.println(stringBuffer.toString());

                reader.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                // Whatever was read so far is returned, even on failure
                return stringBuffer.toString();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }

}
