package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.FavRemarksAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
import com.sellanex.gladiolus.dlogic.RemarksDataSqlite;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Remarks extends Activity {

    String url;

    public EditText remarks_et;
    String data;
    String new_data;
    private android.support.v7.widget.SearchView search;
    private TextView toolbar_title, class_Title, select_all_tv;
    private Button back_btn, send_btn, defRemark_btn;
    private String subject_id, std_div_id;
    boolean select_all = false, class_remark_flag = false;

    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<RemarkStudentData> remarksDatas;

    RemarksDataSqlite remarksDataSqlite;
    TimeTableData timeTableData;

    // Filters the student list by name or roll number
    android.support.v7.widget.SearchView.OnQueryTextListener listener = new android.support.v7.widget.SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }

        ArrayList<RemarkStudentData> filtered_remarks_datas;

        @Override
        public boolean onQueryTextChange(String query) {
            if (remarksDatas.size() > 0) {
                try {
                    filtered_remarks_datas = new ArrayList<>();
                    query = query.toLowerCase();
                    for (int i = 0; i < remarksDatas.size(); i++) {
                        final String text_stud_name = remarksDatas.get(i).getStudName().toLowerCase();
                        final String text_stud_roll_no = remarksDatas.get(i).getRollNo().toLowerCase();
                        if (text_stud_name.contains(query) || text_stud_roll_no.contains(query)) {
                            filtered_remarks_datas.add(remarksDatas.get(i));
                        }
                    }
                    adapter = new com.sellanex.gladiolus.adapter.Remarks(Remarks.this, filtered_remarks_datas, query);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.remarks);

            //==================== Google Analytics ========================
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_assign_remark));

            Bundle bundle = getIntent().getExtras();
            class_remark_flag = bundle.getString("class_teacher_remark").equalsIgnoreCase("true");

            if (class_remark_flag) {
                std_div_id = bundle.getString("std_div_id");
                subject_id = "0";
                Helper.setSubject_id(subject_id);
            } else {
                std_div_id = bundle.getString("std_div_id");
                subject_id = bundle.getString("subject_id");
                Helper.setSubject_id(subject_id);
            }

            FindComponents();
            SetText();

            data = remarks_et.getText().toString().replaceAll(" ", "+").trim();
            new_data = data.replaceAll("\\+", " ");


            select_all_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (remarksDatas != null && adapter != null) {
                        if (!select_all) {
                            if (com.sellanex.gladiolus.adapter.Remarks.remarksDatas != null) {
                                for (int i = 0; i < com.sellanex.gladiolus.adapter.Remarks.remarksDatas.size(); i++) {
                                    com.sellanex.gladiolus.adapter.Remarks.remarksDatas.get(i).setStatus("Y");
                                }
                            }
                            select_all = true;
                            select_all_tv.setTextSize(28);
                            select_all_tv.setTextColor(getResources().getColor(R.color.colorWhite));
                            select_all_tv.setText(R.string.fa_check);
                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
                            select_all_tv.setTypeface(typeface);
                        } else {
                            if (com.sellanex.gladiolus.adapter.Remarks.remarksDatas != null) {
                                for (int i = 0; i < com.sellanex.gladiolus.adapter.Remarks.remarksDatas.size(); i++) {
                                    com.sellanex.gladiolus.adapter.Remarks.remarksDatas.get(i).setStatus("N");
                                }
                            }
                            select_all = false;
                            select_all_tv.setText("");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });

            Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(typeface);
            defRemark_btn.setTypeface(typeface);

            defRemark_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog d = new Dialog(Remarks.this);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setCancelable(true);
                    d.setContentView(R.layout.remarks_default_dialog);

                    ListView remarks_lv = (ListView) d.findViewById(R.id.remarks_lv);

                    final ArrayList favRemarks = new DbHandler(getApplicationContext()).getFavRemarks();
                    remarks_lv.setAdapter(new FavRemarksAdapter(Remarks.this, 0, favRemarks));

                    remarks_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            try {

                                remarks_et.setText((CharSequence) favRemarks.get(position));
                                remarks_et.setSelection(remarks_et.getText().toString().length());
                                d.dismiss();

                            } catch (Exception e) {
                                Toast.makeText(Remarks.this, e.getMessage(), Toast.LENGTH_SHORT).show();

                            }

                        }
                    });

                    d.show();
                }
            });

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            remarksDatas = new ArrayList<>();

            recyclerView.setHasFixedSize(true);

            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);

            recyclerView.setLayoutManager(layoutManager);

            send_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        boolean check_student = false;

                        if (com.sellanex.gladiolus.adapter.Remarks.remarksDatas != null) {
                            for (RemarkStudentData remarkStudentData : com.sellanex.gladiolus.adapter.Remarks.remarksDatas) {
                                if (remarkStudentData.getStatus().equals("Y")) {
                                    check_student = true;
                                }
                            }
                        }
                        if (!check_student) {
                            throw new Exception("No student selected.");
                        } else {
                            if (remarks_et.getText().toString().equals("")) {
                                throw new Exception("No remark assigned.");
                            } else {
                                for (RemarkStudentData remarkStudentData : com.sellanex.gladiolus.adapter.Remarks.remarksDatas) {
                                    remarkStudentData.setRemarks(remarks_et.getText().toString());
                                }
                                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                                    new PostRemarks().execute(com.sellanex.gladiolus.adapter.Remarks.remarksDatas);
                                } else {
                                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                }
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(Remarks.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            try {
                if (NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    String url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_student) + getResources().getString(R.string.student_get_student_url);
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

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }

    }

    public void FindComponents() {
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        class_Title = (TextView) findViewById(R.id.remarks_class);
        select_all_tv = (TextView) findViewById(R.id.select_all_tv);
        recyclerView = (RecyclerView) findViewById(R.id.remarks_rcv);
        back_btn = (Button) findViewById(R.id.back_btn);
        send_btn = (Button) findViewById(R.id.send_btn);
        defRemark_btn = (Button) findViewById(R.id.defRemark_btn);
        search = (android.support.v7.widget.SearchView) findViewById(R.id.search);
        search.setOnQueryTextListener(listener);
        remarks_et = (EditText) findViewById(R.id.remarks_et);
    }

    public void SetText() {
        toolbar_title.setText(getResources().getString(R.string.toolbar_title_remarks));
        class_Title.setText(Helper.getMy_Class());
        select_all_tv.setText("");
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Remarks.this);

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
        protected String doInBackground(String... params) {
            StringBuffer response = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                params[0] += "?stddivid=" + std_div_id;
                request.setURI(new URI(params[0]));
                Log.e("Students", " " + params[0]);
                HttpResponse getResponse = client.execute(request);
                BufferedReader rd = new BufferedReader(new InputStreamReader(getResponse.getEntity().getContent()));

                String line = "";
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            displayData(s);
        }
    }

    private void displayData(String jsonResult) {

        try {
            JSONArray json = new JSONArray(jsonResult);
            for (int i = 0; i < json.length(); i++) {
                RemarkStudentData remarkStudentData = new RemarkStudentData();
                JSONObject jsonObject = json.getJSONObject(i);
                // Hyphens in names are shown as spaces
                if (!jsonObject.optString("StudentName").contains("-") && !jsonObject.optString("Surname").contains("-")) {
                    remarkStudentData.setStudName(jsonObject.optString("StudentName") + " " + jsonObject.optString("Surname"));
                } else {
                    String studentName = jsonObject.optString("StudentName");
                    String surName = jsonObject.optString("Surname");
                    remarkStudentData.setStudName(studentName.replaceAll("-", " ") + " " + surName.replaceAll("-", " "));
                }
                remarkStudentData.setRollNo(jsonObject.optString("RollNo").toString());
                remarkStudentData.setStatus("N");
                remarkStudentData.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId").toString());
                remarksDatas.add(remarkStudentData);
            }

            adapter = new com.sellanex.gladiolus.adapter.Remarks(Remarks.this, remarksDatas, "");
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class PostRemarks extends AsyncTask<ArrayList<RemarkStudentData>, Void, String> {

        @Override
        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PostRemarks.this.cancel(true);
                }
            });
        }

        private Dialog dialog = new SchoolStuffDialog(Remarks.this);

        ArrayList<RemarkStudentData> remarks_lst;

        @Override
        protected String doInBackground(ArrayList<RemarkStudentData>... params) {

            remarks_lst = params[0];

            try {
                JSONArray jsonArray = prepareRemarksList(remarks_lst);
                url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_tch_remark) + getResources().getString(R.string.remarks_post_list_remark_url);

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new StringEntity(jsonArray.toString()));
                SchoolStuff.log("remarks", "" + jsonArray.toString());
                httpPost.addHeader("content-type", "application/json;charset=UTF-8");
                httpPost.setHeader("accept", "application/json");

                HttpResponse response = httpClient.execute(httpPost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String output = in.readLine();

                // Response is a quoted string; strip the surrounding quotes
                return output.substring(1, output.length() - 1);

            } catch (Exception e) {
                return e.getMessage();
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            SchoolStuff.log("response", "" + s);
            if ("Success".equals(s)) {
                Toast.makeText(getApplicationContext(), "Remark assigned successfully.", Toast.LENGTH_SHORT).show();
                for (int i = 0; i < remarksDatas.size(); i++) {
                    remarksDatas.get(i).setRemarks("");
                    remarksDatas.get(i).setStatus("N");
                }
                remarks_et.setText("");
                //==================== Google Analytics =================================
                GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_remark), getResources().getString(R.string.eve_remark_assigned));

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
            }
            finish();
        }
    }

    private JSONArray prepareRemarksList(ArrayList<RemarkStudentData> remarks_lst) {
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray();
            for (int i = 0; i < remarks_lst.size(); i++) {
                JSONObject postObj = new JSONObject();
                if (remarks_lst.get(i).getStatus().equals("Y")) {
                    postObj.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                    postObj.put("Student_Mapping_StandardDivisionRollNoId", remarks_lst.get(i).getStd_div_roll_id());
                    postObj.put("SubjectId", subject_id);
                    String encoded = URLEncoder.encode(remarks_lst.get(i).getRemarks(), "UTF-8");
                    postObj.put("Remaks", encoded);
                    if (class_remark_flag) {
                        String current_d = DateUtility.getDateStringMMDDYYYY(new Date());
                        current_d = DateUtility.getDateForSQL(current_d, "/");
                        postObj.put("AssignRemarksDate", current_d);
                    } else {
                        String current_d = DateUtility.getDateStringMMDDYYYY(new Date());
                        current_d = DateUtility.getDateForSQL(current_d, "/");
                        postObj.put("AssignRemarksDate", current_d);
                        postObj.put("LectureNumbersId", "1");
                    }
                    postObj.put("School_RemarksTypeId", "1");
                    jsonArray.put(postObj);
                }
            }
            // Remember the remark as a favourite
            DbHandler db = new DbHandler(getApplicationContext());
            db.addFavRemark(remarks_et.getText().toString());

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return jsonArray;
    }
}
