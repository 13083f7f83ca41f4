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
import com.sellanex.gladiolus.adapter.MyPastLeaveAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.DayLeaveData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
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

public class MyPastLeaves extends Activity {
    private TextView toolbar_title,back_btn;
    private RecyclerView past_leaves_rcv;
    private RecyclerView.LayoutManager layoutManager;
    private MyPastLeaveAdapter myPastLeaveAdapter;
    private String url;
    private ArrayList<DayLeaveData> dayLeaveDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_past_leaves));
            setContentView(R.layout.activity_my_past_leaves);

            findComponents();

            if (NetworkDetails.isNetworkAvailable(MyPastLeaves.this)) {
                url = SchoolHelper.parent_api_path + getResources().getString(R.string.api_parent_leave_application_url) + getResources().getString(R.string.leave_application_get_leave_records);
                new PastLeaveLoader().execute(url);
            }else{
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        }catch(Exception e){
            Toast.makeText(MyPastLeaves.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    private void findComponents() {
        toolbar_title = (TextView)findViewById(R.id.toolbar_title);

        past_leaves_rcv = (RecyclerView)findViewById(R.id.past_leaves_rcv);
        past_leaves_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false);
        past_leaves_rcv.setLayoutManager(layoutManager);
        back_btn = (Button)findViewById(R.id.back_btn);

        toolbar_title.setText("My Past Leaves");

        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back_btn.setTypeface(font);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /*userdefined Back Stack */
    @Override
    public void onBackPressed() {
        int i = getFragmentManager().getBackStackEntryCount();
        if (i > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }
    /*parses the leave records and shows them in the list*/
    private void displayData(String result){
        try {
            JSONArray resultArray = new JSONArray(result);

            dayLeaveDatas = new ArrayList<DayLeaveData>();
            if(resultArray.length()>0){
                for (int i = 0; i < resultArray.length(); i++) {
                    DayLeaveData dayLeaveData = new DayLeaveData();

                    JSONObject obj = resultArray.getJSONObject(i);
                    dayLeaveData.setFrom_date(obj.optString("FromDate").toString());
                    dayLeaveData.setTo_date(obj.optString("ToDate").toString());
                    dayLeaveData.setLeave_type(obj.optString("LeaveType").toString());
                    dayLeaveData.setLeave_reason(obj.optString("LeaveReason").toString());
                    if(obj.optString("Acknowledge").toString().equalsIgnoreCase("0")){
                        dayLeaveData.setAcknowledged(false);
                    }else{
                        dayLeaveData.setAcknowledged(true);
                    }

                    dayLeaveDatas.add(dayLeaveData);
                }
            }

            myPastLeaveAdapter = new MyPastLeaveAdapter(MyPastLeaves.this,dayLeaveDatas);
            past_leaves_rcv.setAdapter(myPastLeaveAdapter);
        }catch(JSONException e){
            Toast.makeText(MyPastLeaves.this,getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(MyPastLeaves.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
    private class PastLeaveLoader extends AsyncTask< String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(MyPastLeaves.this);

        protected void onPreExecute() {
            dialog.show();
            dialog.setOnDismissListener(new Dialog.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }
        @Override
        protected String doInBackground(String... urls) {

            String line="";
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();

                HttpGet request = new HttpGet();

                urls[0] += "?Student_Mapping_StandardDivisionRollNoId="+((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
                request.setURI(new URI(urls[0]));

                HttpResponse response = httpclient.execute(request);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }

                reader.close();
            } catch (Exception e) {

                System.out.println(e.getCause());
            }
            finally{
                return sb.toString();
            }
        }
        @Override
        protected void onPostExecute(final String result) {
            dialog.dismiss();
            displayData(result);

        }
    }
}
