package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PrAttendanceDetailAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.AttendanceData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrAttendanceDetails extends Activity {

    private RecyclerView recyclerView;
    ArrayList<AttendanceData> attendanceDatas;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private DbHandler dbHandler;
    private   Button back,day_view_btn,month_view;
    private TextView att_class_title,date_title;
    private String std_div_id;
    public String url;
    private String date;
    Dialog datePickerDialog;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_attendance_details);
        try{
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_attendance_stats_details));
            std_div_id=getIntent().getExtras().getString("std_div_id");

            back = (Button)findViewById(R.id.back_btn);
            attendanceDatas = new ArrayList<AttendanceData>();

            recyclerView = (RecyclerView) findViewById(R.id.attendance_rcv);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            dbHandler = new DbHandler(getApplicationContext());

            ((TextView)findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());
            att_class_title= (TextView) findViewById(R.id.att_class_title);
            att_class_title.setText(Helper.getMy_Class());
            date_title= (TextView) findViewById(R.id.date_title);

            date=PrAttendance.date;
            date_title.setText(DateUtility.getDateDDMMYYYY(date,"-"));
            day_view_btn= (Button) findViewById(R.id.day_view_btn);
            day_view_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month_tmp = calendar.get(Calendar.MONTH);
                    int date_tmp = calendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(PrAttendanceDetails.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                            try{
                                Date selectedDate=new Date(year1-1900,monthOfYear,dayOfMonth);
                                Date today=new Date();
                                if(selectedDate.after(today))
                                    Toast.makeText(PrAttendanceDetails.this, "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                else
                                {
                                    if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    }
                                    date=year1+"-"+(monthOfYear+1)+"-"+dayOfMonth;
                                    date_title.setText(""+dayOfMonth + "/" + ""+(monthOfYear + 1) + "/" + ""+year1);
                                    new AttendanceLoader().execute(new String[]{url, date});
                                }
                            }                        catch (Exception e){
                                Toast.makeText(PrAttendanceDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },year,month_tmp,date_tmp);
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);
                }
            });

            month_view= (Button) findViewById(R.id.month_view_btn);
            month_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                        }
                        Intent i=new Intent(PrAttendanceDetails.this,AttendanceMonth.class);
                        i.putExtra("std_div_id", std_div_id);
                        startActivity(i);
                    }catch (Exception e){
                        Toast.makeText(PrAttendanceDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                }
            });

            Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back.setTypeface(fontAwesomeFont);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            url=SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_attendance)+getResources().getString(R.string.attendance_get_student_day_attendance_url);

            if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            new AttendanceLoader().execute(new String[]{url, date});


        }catch (Exception e){
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    private class AttendanceLoader extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(PrAttendanceDetails.this);


        @Override
        protected void onPreExecute() {
            dialog.show();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                params[0] = params[0] + "?stdDivId=" + std_div_id + "&date=" + params[1];
                SchoolStuff.log("att","" +params[0]);
                httpGet.setURI(new URI(params[0]));
                HttpResponse response = httpClient.execute(httpGet);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String string = "";
                while ((string = bufferedReader.readLine()) != null) {
                    stringBuffer.append(string);
                }
                System.out.println(stringBuffer.toString());
                bufferedReader.close();

            } catch (Exception e) {
                System.out.println(e.getCause());
            } finally {
                return stringBuffer.toString();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            displayAttendance(result);
        }
    }

    public void displayAttendance(String result)
    {
        try{
            JSONArray jsonArray=new JSONArray(result);
            attendanceDatas = new ArrayList<>();
            if(jsonArray.length()>0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    AttendanceData attendanceData = new AttendanceData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    attendanceData.setStudName(jsonObject.optString("StudentName"));
                    attendanceData.setRollNo(jsonObject.optString("RollNo"));
                    String status =jsonObject.optString("Status");
                    if(status.equals("Present") || status.equals("P")) {
                        attendanceData.setStatus("P");
                    }
                    else if(status.equals("Absent")){
                        attendanceData.setStatus("A");
                    }

                    else if(status.equals("Late")){
                        attendanceData.setStatus("L");
                    }
                    else if(status.equals("HD")){
                        attendanceData.setStatus("H");
                    }
                    attendanceData.setStd_div_roll_id(jsonObject.optString("StadDivRollNoId"));
                    attendanceData.setAttendanceId(jsonObject.optString("AttendanceId"));
                    attendanceDatas.add(attendanceData);
                }
            }
            else {
                recyclerView.setAdapter(null);
                Toast.makeText(PrAttendanceDetails.this, "Attendance is not marked for "+date_title.getText().toString().trim(), Toast.LENGTH_SHORT).show();
            }
            adapter = new PrAttendanceDetailAdapter(getApplicationContext(), attendanceDatas);
            recyclerView.setAdapter(adapter);



        }catch(JSONException e)
        {
            Toast.makeText(this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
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
}
