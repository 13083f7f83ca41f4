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
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.RemarksShowAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.RemarkShowData;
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

public class RemarkStudent extends Activity {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    String url;
    ArrayList<RemarkShowData> remarkShowDatas;
    private String std_div_roll_id;
    private TextView studentName_tv,rollNo_tv,remark_show_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_subject_remark));
            super.onCreate(savedInstanceState);
            setContentView(R.layout.remarks_show);
            studentName_tv= (TextView) findViewById(R.id.studName_tv);
            rollNo_tv= (TextView) findViewById(R.id.rollNo_tv);
            TextView toolbar_title= (TextView) findViewById(R.id.toolbar_title);
            toolbar_title.setText(getResources().getString(R.string.toolbar_title_remarks_all));
            remark_show_title = (TextView) findViewById(R.id.remark_show_title);
            remark_show_title.setText(Helper.getMy_Class());
            Bundle bundle=getIntent().getExtras();
            studentName_tv.setText(studentName_tv.getText()+bundle.getString("StudentName"));
            rollNo_tv.setText(rollNo_tv.getText()+bundle.getString("RollNo"));
            std_div_roll_id=bundle.getString("std_div_roll_id");
            Button back_btn = (Button) findViewById(R.id.back_btn);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(typeface);
            url = SchoolHelper.teacher_api_path + getResources().
                    getString(R.string.api_tch_remark) + getResources()
                    .getString(R.string.remarks_get_remark_url);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            remarkShowDatas=new ArrayList<>();
            recyclerView = (RecyclerView) findViewById(R.id.remarks_show_rcv);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            try {
                if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                    throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                }
                new ResponseHandler().execute(url,Helper.getSubject_id(),std_div_roll_id);
            } catch (Exception e) {
                Toast.makeText(RemarkStudent.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    //================================= Load Adapter Data
    private void displayData(String result){
        try {
            JSONArray jsonArr = new JSONArray(result);
            if (jsonArr.length() > 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    RemarkShowData remarkShowData = new RemarkShowData();
                    JSONObject object = jsonArr.getJSONObject(i);
                    remarkShowData.setRemarks(URLDecoder.decode(object.optString("Remark").toString()));
                    remarkShowData.setDate(object.optString("RemarkDate").toString());
                    remarkShowDatas.add(remarkShowData);
                }
            } else {
                Toast.makeText(RemarkStudent.this, "No remark assigned.", Toast.LENGTH_SHORT).show();
                finish();
            }
            adapter = new RemarksShowAdapter(getApplicationContext(),remarkShowDatas);
            recyclerView.setAdapter(adapter);
        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    //================================= Load Message Data
    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(RemarkStudent.this);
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
                    urls[0]= urls[0]+"?"+ RemarkShowData.sub_id_params+"="+urls[1]+"&stdDivRollId="+urls[2];
                    SchoolStuff.log("remark"," "+urls[0]);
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
