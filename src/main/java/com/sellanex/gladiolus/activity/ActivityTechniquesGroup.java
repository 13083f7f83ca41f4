/*
 * Shows a teacher the marks already recorded for one class, exam type and subject, grouped by
 * evaluation category group. onCreate reads the exam type from the intent extras and the subject
 * and division from ExamSubmitMarksData. It then starts ResponseHandler, which fetches the JSON
 * off the main thread and hands it to displayData. displayData builds the category header list and
 * per-student marks, prepareTechniquesGroup buckets the categories by group id, and a
 * GroupTechniqueAdapter shows the result. An observer on that adapter re-runs the request or
 * ignores the change depending on TechniquesAdapter.operation. Failures are reported as short
 * toasts instead of being thrown.
 */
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.GroupTechniqueAdapter;
import com.sellanex.gladiolus.adapter.TechniquesAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamSubmitMarksData;
import com.sellanex.gladiolus.dlogic.MarksEvaluationCategory;
import com.sellanex.gladiolus.dlogic.StudentSubjectMarksData;
import com.sellanex.gladiolus.dlogic.TechniquesGroupData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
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

public class ActivityTechniquesGroup extends Activity{
    private RecyclerView recyclerView;
    /**
     * Replaced with a new GroupTechniqueAdapter each time displayData parses a non-empty result
     * list.
     */
    public static RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private TextView toolbar_title,class_title,examType_title;
    private Button back_btn;

    /**
     * Read by ResponseHandler when it builds the query string, so these must be set in onCreate
     * before the first task starts.
     */
    public static String exam_type_id;
    public static String subject_id,std_div_id;
    /**
     * Base URL without query parameters, kept so the adapter observer can start a fresh request
     * with it.
     */
    private String url;

    private ArrayList<StudentSubjectMarksData> studentSubjectMarksDatas;
    private ArrayList<MarksEvaluationCategory> marksEvaluationCategories;
    private ArrayList<TechniquesGroupData> techniquesGroupDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_techniques_group);
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_submit_marks));
            studentSubjectMarksDatas = new ArrayList<>();
            techniquesGroupDatas = new ArrayList<>();
            marksEvaluationCategories = new ArrayList<>();

            FindComponent();
            SetText();

            // If the intent has no extras this throws a NullPointerException, which the catch
            // below turns into a toast, and no request is made.
            exam_type_id =  getIntent().getExtras().getString("exam_type_id");
            // Subject and division come from static fields, so they must already hold the current
            // selection when this activity is created.
            subject_id = ExamSubmitMarksData.subject_id;
            std_div_id = ExamSubmitMarksData.std_div_id;

            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);

            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            url = SchoolHelper.teacher_api_path + getResources().getString(R.string.api_submit_marks_url) + getResources().getString(R.string.submit_marks_get_result_url);

            if(NetworkDetails.isNetworkAvailable(getApplicationContext())){

                new ResponseHandler().execute(url);
            }
            else{
                // Throwing here routes the no-internet message to the catch below, so the screen
                // stays empty and no task is started.
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }

        }catch (Exception ee){
            Toast.makeText(getApplicationContext(),ee.getMessage(),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Must run after setContentView, because every lookup here reads the inflated layout.
     */
    private void FindComponent(){
        try{

            recyclerView = (RecyclerView)findViewById(R.id.techniques_group_rcv);
            toolbar_title = (TextView)findViewById(R.id.toolbar_title);
            class_title = (TextView)findViewById(R.id.class_title);
            examType_title = (TextView)findViewById(R.id.examType_title);
            back_btn = (Button)findViewById(R.id.back_btn);

            TextView tv1 = (TextView)findViewById(R.id.icon_1);
            TextView tv2 = (TextView)findViewById(R.id.icon_2);
            TextView tv3 = (TextView)findViewById(R.id.icon_3);
            // If the font asset cannot be loaded, the typeface calls after it are skipped and the
            // icon views keep their default font.
            Typeface icons = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
            back_btn.setTypeface(icons);
            tv1.setTypeface(icons);
            tv2.setTypeface(icons);
            tv3.setTypeface(icons);
        }catch(Exception ee){
            Toast.makeText(getApplicationContext(),ee.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    private void SetText(){
        try{
            toolbar_title.setText(getResources().getString(R.string.toolbar_title_submit_marks));
            // The class header joins class and exam type with " | ", while the second title shows
            // the exam type alone.
            class_title.setText(Helper.getMy_Class()+" | "+Helper.getExam_Type());
            examType_title.setText(Helper.getExam_Type());
        }catch(Exception ee){
            Toast.makeText(getApplicationContext(),ee.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects a JSON object with a "MarksEvaluationCategoryName" array (the category header) and a
     * "Results" array (one entry per student), parsed in that order because student marks are
     * matched to categories by position.
     */
    private void displayData(String result){
        try{
            // Fresh lists on every call, so a reload triggered by the observer replaces the data
            // instead of appending to it.
            marksEvaluationCategories = new ArrayList<>();
            studentSubjectMarksDatas = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(result);
            JSONArray jsonArray = jsonObject.getJSONArray("MarksEvaluationCategoryName");
            if(jsonArray.length() > 0) {
                for (int i=0;i<jsonArray.length();i++) {
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    MarksEvaluationCategory marksEvaluationCategory = new MarksEvaluationCategory();
                    marksEvaluationCategory.setCategoryId(object1.getString("categoryId"));
                    marksEvaluationCategory.setCategoryName(object1.getString("CategoryName"));
                    // Group id and name, plus MinMarks, use optString and become empty strings
                    // when absent; a missing categoryId, CategoryName or MaxMarks throws
                    // JSONException instead.
                    marksEvaluationCategory.setGroupId(object1.optString("MarksEvaluationCategoryGroupId"));
                    marksEvaluationCategory.setGroupName(object1.optString("MarksEvaluationCategoryGroupName"));
                    marksEvaluationCategory.setMaxMarks(object1.getInt("MaxMarks"));
                    marksEvaluationCategory.setMinMarks(object1.optString("MinMarks"));
                    marksEvaluationCategories.add(marksEvaluationCategory);
                }
            }else{
                // finish() only schedules the close, so parsing continues into the Results array
                // below.
                Toast.makeText(ActivityTechniquesGroup.this,"Marking scheme is not yet provided for "+Helper.getMy_Class()+" | "+Helper.getExam_Type(),Toast.LENGTH_SHORT).show();
                finish();
            }
            jsonArray = jsonObject.getJSONArray("Results");
            if(jsonArray.length() > 0) {
                for (int i=0;i<jsonArray.length();i++) {
                    JSONObject object1 = jsonArray.getJSONObject(i);
                    StudentSubjectMarksData studentSubjectMarksData = new StudentSubjectMarksData();
                    studentSubjectMarksData.setStdDivRollId(object1.getJSONObject("StudentMarksDetails").getString("RollNoId"));
                    studentSubjectMarksData.setRollNo(object1.getJSONObject("StudentMarksDetails").getString("RollNo"));
                    studentSubjectMarksData.setStudName(object1.getJSONObject("StudentMarksDetails").getString("StudentName"));
                    // This local list shadows the field, which is why the header category is read
                    // through this. inside the loop.
                    ArrayList<MarksEvaluationCategory> marksEvaluationCategories = new ArrayList<>();
                    JSONArray jsonArray2 = object1.getJSONArray("MarksObtains");
                    // The k-th MarksObtains entry is paired with the k-th header category, so the
                    // server must list both in the same order; more entries than categories throws
                    // IndexOutOfBoundsException, which ends up in the generic catch.
                    for(int k=0;k<jsonArray2.length();k++) {
                        JSONObject object2 = jsonArray2.getJSONObject(k);
                        MarksEvaluationCategory marksEvaluationCategory = new MarksEvaluationCategory();
                        marksEvaluationCategory.setCategoryId(this.marksEvaluationCategories.get(k).getCategoryId());
                        marksEvaluationCategory.setCategoryName(this.marksEvaluationCategories.get(k).getCategoryName());
                        marksEvaluationCategory.setGroupId(this.marksEvaluationCategories.get(k).getGroupId());
                        marksEvaluationCategory.setGroupName(this.marksEvaluationCategories.get(k).getGroupName());
                        marksEvaluationCategory.setMaxMarks(this.marksEvaluationCategories.get(k).getMaxMarks());
                        marksEvaluationCategory.setMinMarks(this.marksEvaluationCategories.get(k).getMinMarks());
                        // "-1", "-1.0" and "null" all mean no mark is recorded and show as an
                        // empty cell; attendance status is only checked when a real mark exists.
                        if(object2.getString("ObtainMarks").equalsIgnoreCase("-1.0") || object2.getString("ObtainMarks").equalsIgnoreCase("null") || object2.getString("ObtainMarks").equalsIgnoreCase("-1")){
                            marksEvaluationCategory.setMarksObtained("");
                        }else{
                            // An "A" or "Ex" status (any case) replaces the numeric mark;
                            // otherwise the mark is passed through DateUtility.getRoundedValue.
                            if(object2.optString("AttendanceStatus").equalsIgnoreCase("A")){
                                marksEvaluationCategory.setMarksObtained("A");
                            }else if(object2.optString("AttendanceStatus").equalsIgnoreCase("Ex")){
                                marksEvaluationCategory.setMarksObtained("Ex");
                            }else{
                                marksEvaluationCategory.setMarksObtained(DateUtility.getRoundedValue(object2.getString("ObtainMarks")));
                            }
                        }
                        marksEvaluationCategories.add(marksEvaluationCategory);
                    }
                    studentSubjectMarksData.setMarksEvaluationCategories(marksEvaluationCategories);
                    studentSubjectMarksDatas.add(studentSubjectMarksData);
                }
                // Grouping uses the header list in the field, not the per-student copies, so there
                // is one group layout shared by every student.
                prepareTechniquesGroup();
                adapter = new GroupTechniqueAdapter(ActivityTechniquesGroup.this,techniquesGroupDatas,studentSubjectMarksDatas);
                recyclerView.setAdapter(adapter);
                // A new observer is registered on each new adapter, so only the current adapter's
                // changes trigger reloads.
                adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // 1: reload the results from the server, 2: refresh in place
                        if (TechniquesAdapter.operation == 1){
                                new ResponseHandler().execute(url);
                        }else if (TechniquesAdapter.operation == 2){
                            super.onChanged();
                        }
                    }
                });
            }else{
                Toast.makeText(ActivityTechniquesGroup.this,"Marking scheme is not yet provided for "+Helper.getMy_Class()+" | "+Helper.getExam_Type(),Toast.LENGTH_SHORT).show();
                finish();
            }
        }catch(JSONException ee){
            // A failed request returns an empty string, and new JSONObject("") throws
            // JSONException, so network failures surface as the no-internet message.
            Toast.makeText(ActivityTechniquesGroup.this,getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            Toast.makeText(ActivityTechniquesGroup.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Groups categories in order of first appearance: header categories with group ids X, Y, X
     * give two groups, X holding the first and third and Y the second. Categories without a group
     * id all share the one group whose id is "".
     */
    private void prepareTechniquesGroup(){
        try{
            techniquesGroupDatas = new ArrayList<TechniquesGroupData>();
            for(int i=0;i<marksEvaluationCategories.size();i++){
                int groupIndex = getTechniqueGroupIndex(marksEvaluationCategories.get(i).getGroupId());
                if(groupIndex == -1){
                    TechniquesGroupData techniquesGroupData = new TechniquesGroupData();
                    techniquesGroupData.setGroupId(marksEvaluationCategories.get(i).getGroupId());
                    techniquesGroupData.setGroupName(marksEvaluationCategories.get(i).getGroupName());
                    ArrayList<MarksEvaluationCategory> marksEvaluationCategoryArrayList = new ArrayList<>();
                    marksEvaluationCategoryArrayList.add(marksEvaluationCategories.get(i));
                    techniquesGroupData.setMarksEvaluationCategories(marksEvaluationCategoryArrayList);
                    techniquesGroupDatas.add(techniquesGroupData);
                }else{
                    techniquesGroupDatas.get(groupIndex).getMarksEvaluationCategories().add(marksEvaluationCategories.get(i));
                }
            }
        }catch (Exception ee){
            Toast.makeText(ActivityTechniquesGroup.this,ee.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Linear scan for the first group whose id equals groupId, returning -1 when none matches.
     */
    private int getTechniqueGroupIndex(String groupId){
        int result = -1;
        try{
            for(int i=0;i<techniquesGroupDatas.size();i++){
                if(techniquesGroupDatas.get(i).getGroupId().equals(groupId)){
                    result = i;
                    break;
                }
            }
        }catch(Exception ee){
            Toast.makeText(ActivityTechniquesGroup.this,ee.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return result;
    }


    /**
     * Each request needs a new instance, since an AsyncTask can be executed only once.
     */
    private class ResponseHandler extends AsyncTask<String, Void, String> {

        private Dialog dialog = new SchoolStuffDialog(ActivityTechniquesGroup.this);
        @Override
        protected void onPreExecute(){
            dialog.show();
            // Dismissing the loading dialog, for example with the back key, cancels the task, so
            // onPostExecute and displayData are not reached for it.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    ResponseHandler.this.cancel(true);
                }
            });

        }
        @Override
        protected String doInBackground(String... params) {
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet();
                // Appends the division, exam type and subject ids from the static fields to the
                // copy of the URL passed in.
                params[0] += "?stadDivId=" + std_div_id + "&examtypeId=" + exam_type_id + "&subjectId=" + subject_id;
                get.setURI(new URI(params[0]));
                Log.e("submitmarksQ", "" + params[0]);
                HttpResponse response = client.execute(get);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String s="";
                // Lines are joined without separators, which is enough for a JSON body.
                while((s = in.readLine()) != null){
                    sb.append(s);
                }
                System.out.println(sb.toString());
                in.close();

            } catch (Exception ex) {
                System.out.println(ex.getCause());
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing here also fires the dismiss listener, but the task has already finished,
            // so the cancel has no effect on this result.
            dialog.dismiss();
            displayData(result);
        }
    }
}
