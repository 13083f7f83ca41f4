/*
 * Shows the remarks sent to one class and subject for a single month and lets the user search them
 * by remark text. onCreate reads the class and subject from the intent, picks a teacher or
 * principal endpoint from the stored role, and starts LoadRemarks. onResume runs after onCreate
 * and again each time the activity returns to the foreground. It works out the month from the
 * month_name and month_number preferences and starts another load. LoadRemarks adds query
 * parameters off the UI thread and hands the raw body to displayData, which builds the
 * PastRemarkData list behind the RecyclerView. Leaving through the back button or onDestroy clears
 * the month keys, so the next visit starts at the current month.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ViewPastRemarkAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.PastRemarkData;
import com.sellanex.gladiolus.dlogic.RemarkStudentData;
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
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPastRemarkPage extends Activity {

    private TextView subject_class, past_month_data, back_button, filter_btn;
    private RecyclerView view_remark_rcv;
    private String subject_name, std_details,
                   std_div_id, subject_div_id;
    String url;
    String[] month_array;
    String Month_name,Month_namenew;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;

    private SharedPreferences sPref;
    private SharedPreferences.Editor editor;

    private SearchView searchView;

    /**
     * Full parsed result of the latest response, rebuilt on every displayData call; null until the
     * first response is parsed, which the search listener checks for.
     */
    ArrayList<PastRemarkData> pastRemarkDatas;
    /**
     * Search result list, rebuilt on every query change.
     */
    ArrayList<PastRemarkData> filtered_student;
    ArrayList<RemarkStudentData> remarkStudentDatas;
    /**
     * remarkStudentData is a PastRemarkData, reused by the search listener for each copied remark.
     */
    PastRemarkData pastRemarkData,pastRemarkData1,pastRemarkData2,pastRemarkData3,pastRemarkData4,pastRemarkData5,remarkStudentData;
    /**
     * Students across all remarks in the response, with no two sharing the same StadDivRollNoId
     * (compared ignoring case).
     */
    ArrayList<RemarkStudentData> studentList;
    /**
     * month is 1 to 12 and is read by LoadRemarks when the request runs, so later changes in
     * onResume affect the next load.
     */
    int month,month_new,academic_yearid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_past_remark_teacher);

        // Any exception below, including the deliberate no-network one, skips the rest of setup
        // and shows its message as a toast.
        try{

        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_past_remark));

        //get current month
        month = new Date().getMonth() + 1;

        // Indexed with month-1 below, so the array needs at least twelve entries in calendar
        // order.
        month_array = getResources().getStringArray(R.array.month_array);

        past_month_data = (TextView) findViewById(R.id.past_month);
        subject_class = (TextView) findViewById(R.id.subject_class_name);
        back_button = (TextView) findViewById(R.id.back_btn);
        filter_btn = (TextView) findViewById(R.id.filter);
        searchView=(SearchView)findViewById(R.id.search_view);
        searchView.setQueryHint("Search here");
        searchView.setOnQueryTextListener(listener);

        view_remark_rcv = (RecyclerView) findViewById(R.id.view_remark_rcv);
        //initialize shared preference
        sPref = getSharedPreferences(getString(R.string.spref_name), MODE_PRIVATE);
        editor = sPref.edit();

        //get value from intent..
        Bundle bundle = getIntent().getExtras();
        subject_name = bundle.getString("subject_name");  //subject_name
        std_details = bundle.getString("my_class");
        std_div_id = bundle.getString("std_div_id"); //std_div_id
        subject_div_id = bundle.getString("subject_id");
        Helper.setSubject_id(subject_div_id);
        // Defaults to 0 when no academic year has been stored.
        academic_yearid =sPref.getInt("Academic_year_id",0);

        // If the role matches neither teacher nor principal, url stays null; the request then
        // throws inside doInBackground, an empty string comes back, and displayData shows the
        // no-internet toast.
        if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))){


            // Only the base path is built here; the query string is added in doInBackground
            // according to the same role check.
            url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_remark)+ getResources().getString(R.string.remarks_get_remark_month_url_with_academic);
        }else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_principal))){


            url = SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_remark)+
                getResources().getString(R.string.remarks_get_remark_month_url);
        }
        // commit writes synchronously, so the values are stored before the activity continues.
        editor.putString("subject", subject_name);
        editor.putString("standard", std_details);
        editor.commit();
        Typeface opensans = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        /** To set custom Fonts */

        Month_name = month_array[month-1];
        /** show current month in the header */
        past_month_data.setText("Past Remark - "+Month_name);

        past_month_data.setTypeface(opensans);
        subject_class.setText(std_details);
        subject_class.setTypeface(opensans);
        back_button.setTypeface(tf);
        filter_btn.setTypeface(tf);


        // Clears the month filter in both the preferences and Filter_Remark_Teacher before
        // closing, so a later visit shows the current month.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** To remove month name & month number from shared preference */
                editor.remove("month_name");
                editor.remove("month_number");
                editor.commit();
                /** To reset the month name & month number */
                Filter_Remark_Teacher.setMonth("");
                Filter_Remark_Teacher.setMonthNumber(0);

                finish();
            }
        });

        /** To get filter data */
        filter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter screen is started without waiting for a result; on return, onResume
                // reads month_name and month_number from the preferences and reloads.
                Intent intent = new Intent(ViewPastRemarkPage.this,Filter_Remark_Teacher.class);
                startActivity(intent);
            }
        });




        view_remark_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        view_remark_rcv.setLayoutManager(layoutManager);

        //network check
        if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
            // Thrown only to reach the catch below, which shows the message as a toast.
            throw new Exception(getResources().getString(R.string.no_working_internet_msg));

        }

        new LoadRemarks().execute(url);



        }
        catch(Exception  e)
        {
            Toast.makeText(ViewPastRemarkPage.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private void displayData(String response) {

        try {
            // A body that is not a JSON array, such as the empty string returned after a failed
            // request, raises JSONException and shows the no-internet message.
            JSONArray jsonArray = new JSONArray(response);

            // The lists are replaced rather than cleared, so an adapter already showing the old
            // list keeps its own reference.
            pastRemarkDatas = new ArrayList<>();
            remarkStudentDatas = new ArrayList<>();
            studentList = new ArrayList<>();

            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String Remark_date = jsonObject.optString("RemarkDate");
                    String decoded_string = jsonObject.optString("Remark");
                    // The one-argument decode uses the platform default charset and turns '+' into
                    // a space, so "Good%20work+done" becomes "Good work done".
                    decoded_string = URLDecoder.decode(decoded_string);
                    PastRemarkData pastRemarkData = new PastRemarkData();
                    pastRemarkData.setRemark_date(Remark_date);
                    pastRemarkData.setRemark(decoded_string);

                    pastRemarkData.setRoleName(jsonObject.optString("RoleName"));

                    // Only one branch applies: hyphens become spaces ("A-B" gives "A B");
                    // otherwise the text null is blanked out; otherwise the name is kept as is.
                    if(jsonObject.optString("SenderName").contains("-")){

                        pastRemarkData.setSenderName(jsonObject.optString("SenderName").replaceAll("-"," "));

                    }else if(jsonObject.optString("SenderName").contains("null")){
                        pastRemarkData.setSenderName(jsonObject.optString("SenderName").replaceAll("null"," "));

                    }
                    else{
                        pastRemarkData.setSenderName(jsonObject.optString("SenderName"));

                    }

                    ArrayList<RemarkStudentData> arrayList_studentList = new ArrayList<>();


                    // getJSONArray throws if StudentArrays is missing, which aborts parsing of the
                    // whole response, not just this remark.
                    JSONArray jsonArray_StudentArrays = jsonObject.getJSONArray("StudentArrays");
                    for (int j = 0; j < jsonArray_StudentArrays.length(); j++) {

                        RemarkStudentData remarkStudentData = new RemarkStudentData();

                        remarkStudentData.setRollNo(jsonArray_StudentArrays.getJSONObject(j).optString("RollNo"));


                        if(jsonArray_StudentArrays.getJSONObject(j).optString("StudentName").contains("-")){

                            remarkStudentData.setStudName(jsonArray_StudentArrays.getJSONObject(j).optString("StudentName").replaceAll("-"," "));

                        }else if(jsonArray_StudentArrays.getJSONObject(j).optString("StudentName").contains("null")){
                            remarkStudentData.setStudName(jsonArray_StudentArrays.getJSONObject(j).optString("StudentName").replaceAll("null"," "));

                        }
                        else{
                            remarkStudentData.setStudName(jsonArray_StudentArrays.getJSONObject(j).optString("StudentName"));

                        }

                        remarkStudentData.setSeen(jsonArray_StudentArrays.getJSONObject(j).optBoolean("Acknowledge"));

                        // When the remark has no RoleName, it is taken from the student entries;
                        // after one non-empty value is set this check fails, so the first student
                        // with a role supplies both role and sender.
                        if (pastRemarkData.getRoleName().equalsIgnoreCase("")) {

                            pastRemarkData.setRoleName(jsonArray_StudentArrays.getJSONObject(j).optString("RoleName"));

                            if(jsonArray_StudentArrays.getJSONObject(j).optString("SenderName").contains("-")){

                                pastRemarkData.setSenderName(jsonArray_StudentArrays.getJSONObject(j).optString("SenderName").replaceAll("-"," "));

                            }else if(jsonArray_StudentArrays.getJSONObject(j).optString("SenderName").contains("null")){
                                pastRemarkData.setSenderName(jsonArray_StudentArrays.getJSONObject(j).optString("SenderName").replaceAll("null"," "));

                            }
                            else{
                                pastRemarkData.setSenderName(jsonArray_StudentArrays.getJSONObject(j).optString("SenderName"));

                            }

                        }


                        remarkStudentData.setStd_div_roll_id(jsonArray_StudentArrays.getJSONObject(j).optString("StadDivRollNoId"));
                        // studentList gets each roll id only once, but arrayList_studentList below
                        // keeps every entry for this remark.
                        if (!isStudentPresent(remarkStudentData.getStd_div_roll_id())) {
                            studentList.add(remarkStudentData);
                        }
                        arrayList_studentList.add(remarkStudentData);

                    }

                    pastRemarkData.setRemarkStudentDatas(arrayList_studentList);

                    pastRemarkDatas.add(pastRemarkData);

                }


                adapter = new ViewPastRemarkAdapter(ViewPastRemarkPage.this, pastRemarkDatas, std_details,"");
                view_remark_rcv.setAdapter(adapter);
            } else {
                // An empty array still installs an adapter over the empty list, so rows from an
                // earlier month disappear.
                adapter = new ViewPastRemarkAdapter(ViewPastRemarkPage.this, pastRemarkDatas, std_details,"");
                view_remark_rcv.setAdapter(adapter);
                Toast.makeText(ViewPastRemarkPage.this,"No remark assigned in this month",Toast.LENGTH_SHORT).show();
            }
        }catch ( JSONException e){
                        Toast.makeText(getApplicationContext(),
                    getString(R.string.no_working_internet_msg),
                    Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(ViewPastRemarkPage.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Linear scan of studentList, so building it over n students costs about n squared
     * comparisons.
     */
    private boolean isStudentPresent(String std_div_id) {

        boolean isStudent = false;

        for (int i = 0; i < studentList.size(); i++) {
            if(studentList.get(i).getStd_div_roll_id().equalsIgnoreCase(std_div_id)){
                isStudent = true;
                break;
            }

        }
        return isStudent;
    }

    /**
     * Exchange sort by numeric roll number, ascending: for rolls [3,1,2], i=0 swaps to [1,3,2],
     * then i=1 swaps to [1,2,3]. parseInt throws NumberFormatException on a non-numeric roll
     * number.
     */
    private void sortStudents() {


        for (int i = 0; i < studentList.size(); i++) {

            for (int j = i + 1; j < studentList.size(); j++) {


                int roll_no = Integer.parseInt(studentList.get(i).getRollNo());
                int roll_no_j = Integer.parseInt(studentList.get(j).getRollNo());
                if (roll_no > roll_no_j) {
                    RemarkStudentData student = studentList.get(i);
                    studentList.set(i, studentList.get(j));
                    studentList.set(j, student);
                }
            }

        }
    }


    @Override
    public void onResume()
    {
        super.onResume();

        try{
        Typeface opensans = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

        // Starts from the current month; the filter branch below may replace it.
        month = new Date().getMonth() + 1;

        month_array = getResources().getStringArray(R.array.month_array);

        // A chosen filter month: the header shows its name and month takes its number. If the name
        // is set but the number is not numeric, parseInt throws and the silent catch below skips
        // the reload.
        if(!sPref.getString("month_number","").equals("0") && !sPref.getString("month_name","").equalsIgnoreCase("")){
            Month_namenew = sPref.getString("month_name","");

        past_month_data.setText("Past Remark - "+Month_namenew);
        past_month_data.setTypeface(opensans);
        month = Integer.parseInt(sPref.getString("month_number",""));
        }
        /** show current month in the header */
        if(sPref.getString("month_number","").equals("0") && sPref.getString("month_name","").equalsIgnoreCase("")) {
           month = new Date().getMonth() + 1;
            Month_name = month_array[month-1];
            past_month_data.setText("Past Remark - "+Month_name);
            past_month_data.setTypeface(opensans);

        }


        // Both keys absent or empty, as after they are removed on back or destroy, means the
        // current month.
        if(sPref.getString("month_number","").isEmpty() && sPref.getString("month_name","").isEmpty()){
            month = new Date().getMonth() + 1;
            Month_name = month_array[month-1];
            past_month_data.setText("Past Remark - "+Month_name);
            past_month_data.setTypeface(opensans);

        }

        //network check
        if(!NetworkDetails.isNetworkAvailable(getApplicationContext())){
            throw new Exception(getResources().getString(R.string.no_working_internet_msg));
        }
        // Reuses the url built in onCreate; the month chosen above is read when the task runs.
        new LoadRemarks().execute(url);

    }
        catch(Exception ee){

        }

}


    @Override
    public void onDestroy() {

        // Removes the filter keys so the next launch is not tied to the month picked in this
        // session.
        editor.remove("month_name");
        editor.remove("month_number");
        editor.commit();
        /** To reset the month name & month number */
        Filter_Remark_Teacher.setMonth("");
        Filter_Remark_Teacher.setMonthNumber(0);

        super.onDestroy();
    }


    /**
     * One instance per load, since an AsyncTask can only be executed once; each one has its own
     * progress dialog.
     */
    private class LoadRemarks extends AsyncTask<String, Void, String> {

        private Dialog dialog;

        public LoadRemarks() {
            // Created in the constructor, on the UI thread that calls new LoadRemarks().
            dialog = new SchoolStuffDialog(ViewPastRemarkPage.this);
        }

        @Override
        protected void onPreExecute() {
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            //response text
            StringBuffer str = new StringBuffer("");

            try {

                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();

                if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_teacher))) {

                    // Changes only the per-execute params array, so the url field keeps its base
                    // path for later loads; for example month 3 adds "&month=3".
                    params[0] += "?tchrId=" + Teacher.getTeacher_id() + "&stanDivId=" + std_div_id + "&subId=" + subject_div_id + "&month=" + month+"&AcademicYearId="+academic_yearid;
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(getString(R.string.role_principal))) {
                    params[0] += "?stanDivId=" + std_div_id + "&subId=" + subject_div_id + "&month=" + month;
                }

                httpGet.setURI(new URI(params[0]));
                Log.e("pastremark", "" + params[0]);

                HttpResponse responeGet = client.execute(httpGet);
                // readLine removes line breaks, so a multi-line body is joined with no separators.
                BufferedReader reader = new BufferedReader(new InputStreamReader(responeGet.getEntity().getContent()));
                String tmpString = "";
                while ((tmpString = reader.readLine()) != null) {
                    str.append(tmpString);
                }
                System.out.println(str.toString());
                reader.close();

            } catch (Exception e) {
                // Errors are only printed; whatever text was read so far is still returned.
                System.out.println(e.getCause());
            } finally {
                // Returning from finally means a string reaches onPostExecute even after an
                // exception.
                return str.toString();
            }
        }

        @Override
        protected void onCancelled() {
            // Runs in place of onPostExecute only if the task is cancelled.
            dialog.dismiss();
            Toast.makeText(getApplicationContext(), "Error connecting to server", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing; displayData runs on the UI thread and can
            // replace the adapter.
            dialog.dismiss();
            displayData(result);
        }
    }

    SearchView.OnQueryTextListener listener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves the submit to the SearchView's default handling; filtering
            // happens as the text changes.
            return false;
        }

        PastRemarkData pastRemarkDatanew;
        RemarkStudentData remarkStudentDatanew;

        ArrayList<RemarkStudentData> remarkStudentDataArrayList;
        @Override
        public boolean onQueryTextChange(String query) {

            // Skipped until a response has been parsed into a non-empty list.
            if(pastRemarkDatas != null && pastRemarkDatas.size() > 0){
                try{

                    filtered_student = new ArrayList<PastRemarkData>();
                    // Only remark text is matched, ignoring case: the query "home" matches
                    // "Complete Homework". Dates and student names are not searched.
                    query=query.toLowerCase();

                    for(int i=0;i<pastRemarkDatas.size();i++)
                    {


                        remarkStudentDataArrayList = new ArrayList<RemarkStudentData>();
                        String remarkarray = pastRemarkDatas.get(i).getRemark();
                        String remarkdate = pastRemarkDatas.get(i).getRemark_date();
                        remarkStudentDataArrayList = pastRemarkDatas.get(i).getRemarkStudentDatas();


                        // The copy carries only the remark, date and student list; role and sender
                        // are not copied into filtered rows.
                        remarkStudentData = new PastRemarkData();
                        remarkStudentDatanew = new RemarkStudentData();
                        ArrayList<PastRemarkData> pastRemarkStudentDataArrayList = new ArrayList<PastRemarkData>();

                        remarkStudentData.setRemark(remarkarray);
                        remarkStudentData.setRemark_date(remarkdate);
                        remarkStudentData.setRemarkStudentDatas(remarkStudentDataArrayList);

                        // The list is created just above, so it holds exactly this one copy when
                        // the inner loop checks it.
                        if(pastRemarkStudentDataArrayList.isEmpty()){
                            pastRemarkStudentDataArrayList.add(remarkStudentData);



                            for(int j=0;j<pastRemarkStudentDataArrayList.size();j++)
                            {
                                if(pastRemarkStudentDataArrayList.get(j).getRemark().toString().toLowerCase().contains(query))
                                {
                                    filtered_student.add(pastRemarkStudentDataArrayList.get(j));
                                }

                            }
                        }

                    }

                    // The lowercased query is passed to the adapter along with the filtered
                    // copies.
                    adapter = new ViewPastRemarkAdapter(ViewPastRemarkPage.this, filtered_student, std_details,query.toLowerCase());
                    view_remark_rcv.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }catch (Exception e){

                    Toast.makeText(ViewPastRemarkPage.this,e.getMessage(),Toast.LENGTH_SHORT).show();

                }
            }

            // With an empty query every remark already matched above, but as copies; this puts
            // back the original parsed objects, including role and sender.
            if(query.isEmpty()){

                adapter = new ViewPastRemarkAdapter(ViewPastRemarkPage.this, pastRemarkDatas, std_details,query.toLowerCase());
                view_remark_rcv.setAdapter(adapter);

            }

            // Returning true marks the text change as handled by this listener.
            return true;
        }
    };

}
