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
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.RemarkStudentAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.RemarkShowData;
import com.sellanex.gladiolus.dlogic.Teacher;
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
import org.json.JSONException;
import org.json.JSONObject;

public class RemarkStudentNew extends Activity {
    private RecyclerView remark_student_rcv;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    String student_name, roll_no, std_div_roll_no, url, tch_id, standard_name,subject_name;
    ArrayList<RemarkShowData> remarkShowDatas;
    private TextView remarks_txt, back_btn, class_name, roll_no_h, roll_no_tv, student_name_h, student_name_tv;
    private SharedPreferences sPref;
    RemarkShowData remarkShowData1, remarkShowData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_subject_remark));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.remark_student_new);
            remarks_txt = findViewById(R.id.past_month);
            back_btn = findViewById(R.id.back_btn);
            class_name = findViewById(R.id.subject_class_name);
            remark_student_rcv = findViewById(R.id.view_remark_rcv);
            roll_no_tv = findViewById(R.id.sr_no);
            student_name_tv = findViewById(R.id.subject_name);
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
            final Typeface typeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            final Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Bundle bundle = getIntent().getExtras();
            student_name = bundle.getString("student_name");
            roll_no = bundle.getString("roll_no");
            std_div_roll_no = bundle.getString("std_roll_no_id");
            standard_name = bundle.getString("my_class");
            subject_name=bundle.getString("subject_name");
            if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_teacher))) {
                class_name.setText(standard_name);
                class_name.setTypeface(typeface);
                url = SchoolHelper.teacher_api_path + getResources().
                        getString(R.string.api_tch_remark) + getResources()
                        .getString(R.string.get_remark_teacherwise);
                tch_id = Teacher.getTeacher_id();
            } else if (sPref.getString("role_name", "").equalsIgnoreCase(getResources().getString(R.string.role_principal))) {
                class_name.setText(standard_name);
                url = SchoolHelper.teacher_api_path + getResources().
                        getString(R.string.api_tch_remark) + getResources()
                        .getString(R.string.remarks_get_remark_url);
            } else {
                class_name.setText(subject_name+" - "+standard_name);
                class_name.setTypeface(typeface);
                url = SchoolHelper.teacher_api_path + getResources().
                        getString(R.string.api_tch_remark) + getResources()
                        .getString(R.string.remarks_get_remark_url);
            }
            remarks_txt.setText("All Remarks");
            remarks_txt.setTypeface(typeface);
            roll_no_tv.setText("Roll No : " + roll_no);
            roll_no_tv.setTypeface(typeface, Typeface.BOLD);
            student_name_tv.setText("Name : " + student_name);
            student_name_tv.setTypeface(typeface, Typeface.BOLD);
            back_btn.setTypeface(tf);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            remark_student_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(RemarkStudentNew.this,
                    LinearLayoutManager.VERTICAL, false);
            remark_student_rcv.setLayoutManager(layoutManager);
            try {
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                new ResponseHandler().execute(url, Helper.getSubject_id(), std_div_roll_no);
            } catch (Exception e) {
                Toast.makeText(RemarkStudentNew.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            Toast.makeText(RemarkStudentNew.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        remarkShowDatas = new ArrayList<>();
    }

    //================================= Load Adapter Data
    private void displayData(String result) {
        try {
            JSONArray jsonArr = new JSONArray(result);
            if (jsonArr.length() > 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    RemarkShowData remarkData = new RemarkShowData();
                    JSONObject object = jsonArr.getJSONObject(i);
                    remarkData.setRemarks(URLDecoder.decode(object.optString("Remark").toString()));
                    remarkData.setDate(object.optString("RemarkDate").toString());
                    remarkShowDatas.add(remarkData);
                }
            } else {
                Toast.makeText(RemarkStudentNew.this, "No remark assigned.", Toast.LENGTH_SHORT).show();
            }
            adapter = new RemarkStudentAdapter(RemarkStudentNew.this, remarkShowDatas);
            remark_student_rcv.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //================================= Load Message Data
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(RemarkStudentNew.this);

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ResponseHandler.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... urls) {
            StringBuffer response = new StringBuffer("");
            try {
                try {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpGet request = new HttpGet();
                    if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_parents))) {
                        urls[0] = urls[0] + "?" + RemarkShowData.sub_id_params + "=" + urls[1] + "&stdDivRollId=" + urls[2];
                    } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                        urls[0] = urls[0] + "?" + RemarkShowData.sub_id_params + "=" + urls[1] + "&stdDivRollId=" + urls[2];
                    } else {
                        urls[0] = urls[0] + "?" + RemarkShowData.sub_id_params + "=" + urls[1] + "&stdDivRollId=" + urls[2] + "&TchId=" + tch_id;
                    }
                    SchoolStuff.log("remark", " " + urls[0]);
                    Log.e("Remark_Teacher", " " + urls[0]);
                    request.setURI(new URI(urls[0]));
                    HttpResponse res = httpclient.execute(request);
                    BufferedReader rd = new BufferedReader(
                            new InputStreamReader(res.getEntity().getContent()));
                    String line;
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    rd.close();

                } catch (Exception e) {
                    System.out.println(e.getCause());
                }
            } catch (Throwable t) {
                return response.toString();
            }

            return response.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            displayData(result);
        }

    }
}
