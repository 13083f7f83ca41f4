package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.PrAttendanceAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttendanceMonthData;
import com.sellanex.gladiolus.dlogic.PrAttendanceData;
import com.sellanex.gladiolus.dlogic.PrStatsData;
import com.sellanex.gladiolus.dlogic.PrincipalData;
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

public class PrAttendance extends Activity {
    private RecyclerView attendance_rcv;
    private ArrayList<PrAttendanceData> prAttendanceDatas;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    public static String date;
    private String url;
    private DatePickerDialog datePickerDialog;
    private TextView date_icon, date_tv;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pr_attendance);
        try{
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_attendance_stats));
            initToolbar();
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
            url = SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_attendance)+getResources().getString(R.string.pr_attendance_get_attendance_stats_url);
            date = getIntent().getExtras().getString("date");
            date_tv.setText("Date : "+ DateUtility.getDateDDMMYYYY(date,"-"));
            new ResponseHandler().execute(new String[]{url,date});
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    private void initToolbar() {

        try{

            ((TextView)findViewById(R.id.toolbar_title)).setText(Helper.getPri_title());

            Button back_btn = (Button) findViewById(R.id.back_btn);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Typeface fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            back_btn.setTypeface(fontAwesomeFont);

            date_tv = (TextView) findViewById(R.id.date_tv);
            date_icon = (TextView) findViewById(R.id.date_icon);
            date_icon.setTypeface(fontAwesomeFont);
            date_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month_tmp = calendar.get(Calendar.MONTH);
                    int date_tmp = calendar.get(Calendar.DAY_OF_MONTH);
                    datePickerDialog = new DatePickerDialog(PrAttendance.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year1, int monthOfYear, int dayOfMonth) {
                            try{
                                Date selectedDate=new Date(year1-1900,monthOfYear,dayOfMonth);
                                Date today=new Date();
                                if(selectedDate.after(today))
                                    Toast.makeText(PrAttendance.this, "Can't select the future dates", Toast.LENGTH_SHORT).show();
                                else
                                {
                                    if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
                                        throw new Exception(getResources().getString(R.string.no_working_internet_msg));
                                    }

                                    monthOfYear++;
                                    PrAttendance.date=year1+"-"+monthOfYear+"-"+dayOfMonth;
                                    date_tv.setText("Date : " + ""+dayOfMonth + "/" + ""+monthOfYear + "/" + ""+year1);
                                    attendance_rcv.setAdapter(null);

                                    new ResponseHandler().execute(new String[]{url, PrAttendance.date});
                                }
                            }catch (Exception e){
                                Toast.makeText(PrAttendance.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }


                        }
                    },year,month_tmp,date_tmp);
                    datePickerDialog.show();
                    datePickerDialog.setCancelable(true);
                }
            });

            attendance_rcv = (RecyclerView) findViewById(R.id.attendance_rcv);
            attendance_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            attendance_rcv.setLayoutManager(layoutManager);
        }catch(Exception exception){
            Toast.makeText(this, exception.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private class ResponseHandler extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(PrAttendance.this);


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
                params[0] = params[0] + "?todayDate=" + PrAttendance.date;
                params[0] = params[0] + "&staffId=" + PrincipalData.getPrincipal_id();
                SchoolStuff.log("atten","" +params[0]);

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
                Log.e("data", "" + stringBuffer.toString());
                return stringBuffer.toString();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            displayData(result);


        }
    }

    private void displayData(String result) {


        try {
            JSONArray jsonArray = new JSONArray(result);
            prAttendanceDatas = new ArrayList<PrAttendanceData>();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    PrAttendanceData prAttendanceData = new PrAttendanceData();

                    PrStatsData prStatsData = new PrStatsData();
                    prStatsData.setStd_id(jsonObject.optString("StandardId"));
                    prStatsData.setStd_name(jsonObject.optString("StandardName"));
                    prStatsData.setDiv_id(jsonObject.optString("DivisionId"));
                    prStatsData.setDiv_name(jsonObject.optString("DivisionName"));
                    prStatsData.setStd_div_id(jsonObject.optString("StandardDivId"));
                    prAttendanceData.setPrStatsData(prStatsData);

                    prAttendanceData.setTotalStudents(jsonObject.optString("NoOfStudent").toString());

                    AttendanceMonthData attendanceMonthData = new AttendanceMonthData();
                    attendanceMonthData.setPresent(jsonObject.optString("P").toString());
                    attendanceMonthData.setAbsent(jsonObject.optString("A").toString());
                    attendanceMonthData.setLate(jsonObject.optString("L").toString());
                    attendanceMonthData.setHalfDay(jsonObject.optString("HD").toString());

                    prAttendanceData.setAttendanceMonthData(attendanceMonthData);
                    prAttendanceDatas.add(prAttendanceData);
                }
                adapter = new PrAttendanceAdapter(PrAttendance.this, prAttendanceDatas);
                attendance_rcv.setAdapter(adapter);
            }

        } catch (JSONException e) {
            Toast.makeText(getApplicationContext(), "" + e.getCause(), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "" + e.getCause(), Toast.LENGTH_SHORT).show();
        }
    }


}
