/*
 * Shows one student's subject-by-subject marks for one exam type. onCreate finds the views and
 * builds the endpoint URL from SchoolHelper's path and resource strings, then checks the network
 * and starts ResponseHandler. ResponseHandler downloads the JSON off the UI thread and passes it
 * to displayData on the UI thread. displayData turns each subject into an ExamResultsData row for
 * ExamResultDetailAdapter. The response's "Publised" flag decides the layout: either full grades
 * with the totals row, or only the published categories of each subject with dashes and no totals
 * row. FindComponents must run before SetText and displayData, because both write to the view
 * fields it fills.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ExamResultDetailAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
import com.sellanex.gladiolus.dlogic.MarksEvaluationCategory;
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

public class StudentExamResults extends Activity {
/**
 * Header views: the toolbar and exam-type titles come from SetText, while roll number, name and
 * the three stats come from the downloaded result.
 */
private TextView toolbar_title,class_title,examType_title,roll_no,name,total_tv,grade_tv,per_tv;
private Button back_btn;
 private String  url;
 private String std_div_roll_id;
/**
 * One row per displayed subject, filled only by displayData and handed to the adapter as is.
 */
private ArrayList<ExamResultsData> examResultsDatas;
private RecyclerView recyclerView;
private RecyclerView.Adapter adapter;
private RecyclerView.LayoutManager layoutManager;
	private LinearLayout stats_ll;
	/**
	 * Set from the response's "Publised" value and used to choose the branch in displayData.
	 */
	private boolean published;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.student_exam_results);
			GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_exam_result));
			FindComponents();
			SetText();

			Bundle bundle = getIntent().getExtras();
			std_div_roll_id=bundle.getString("std_div_roll_id");
			// Only the endpoint path; doInBackground appends the roll-id and exam-type query
			// parameters.
			url=SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_exams)+getResources().getString(R.string.exam_get_student_marks_new_url);

			Typeface iconFont = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
			back_btn.setTypeface(iconFont);

			back_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Puts the exam-results title into the shared static title type on
					// ExamResultsData before closing, so whatever reads it next finds that value.
					ExamResultsData.setTitle_type(getResources().getString(R.string.toolbar_title_exam_results));
					finish();
				}
			});
			// Must exist before the request finishes, because displayData appends to it.
			examResultsDatas=new ArrayList<ExamResultsData>();
			recyclerView.setHasFixedSize(true);

			layoutManager = new LinearLayoutManager(this.getApplicationContext(),LinearLayoutManager.VERTICAL, false);

			recyclerView.setLayoutManager(layoutManager);

			try {
				boolean bnet = NetworkDetails.isNetworkAvailable(this
						.getApplicationContext());
				// With no connection, the thrown message becomes the toast text and no request is
				// sent.
				if (!bnet) {
					throw new Exception(getResources().getString(
							R.string.no_working_internet_msg));
				}
				ResponseHandler responsehandler = new ResponseHandler();
				responsehandler.execute(url);
			} catch (Exception e) {
				Toast.makeText(this, e.getMessage(),
						Toast.LENGTH_SHORT).show();
			}


		} catch (Exception e) {
			// Any failure during setup is shown as a toast and the activity stays open.
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Binds every view field; a failed lookup only shows a toast, so later code can still meet
	 * null fields.
	 */
	public void FindComponents()
	{
		try {
			toolbar_title=(TextView)findViewById(R.id.toolbar_title);
			class_title=(TextView)findViewById(R.id.class_title);
			examType_title=(TextView)findViewById(R.id.examType_title);
			roll_no=(TextView)findViewById(R.id.roll_no);
			name=(TextView)findViewById(R.id.name);
			total_tv=(TextView)findViewById(R.id.total_tv);
			grade_tv=(TextView)findViewById(R.id.grade_tv);
			per_tv=(TextView)findViewById(R.id.per_tv);
			recyclerView = (RecyclerView)findViewById(R.id.exam_results_rcv);
			back_btn=(Button)findViewById(R.id.back_btn);
			stats_ll=(LinearLayout)findViewById(R.id.stats_ll);

		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The class title is filled but immediately hidden; only the exam-type title stays visible.
	 */
	public void SetText()
	{
		try {
			toolbar_title.setText(getResources().getString(R.string.toolbar_title_exam_results));
			class_title.setText(Helper.getMy_Class());
			class_title.setVisibility(View.GONE);
			examType_title.setText(Helper.getExam_Type());
		}
		catch(Exception e)
		{
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Expects an object with "SubjectArrays" and student-level fields (name, roll number, totals,
	 * grade). Every failure path shows a toast and finishes the activity, and an empty string from
	 * a failed download lands in the JSONException branch.
	 */
	private void displayData(String jsonString) {
		try{

			JSONObject jsonObj=new JSONObject(jsonString);
			// A missing or JSON-null "SubjectArrays" means marks were not submitted: toast, then
			// finish.
			if(!jsonObj.isNull("SubjectArrays")){
				JSONArray studExams= jsonObj.getJSONArray("SubjectArrays");
				// Created before the loops so it still refers to an object if no subject gets
				// built; after the loops it holds the last subject built, which supplies the roll
				// number and name.
				ExamResultsData examResultsData=new ExamResultsData();
				if(studExams.length()>0) {
					// A missing key gives an empty string, which counts as unpublished; "1" in any
					// case counts as published.
					published = ((jsonObj.optString("Publised")).equalsIgnoreCase("1") ? true : false);
					if (published){
						for(int i=0;i<studExams.length();i++)
						{
							examResultsData=new ExamResultsData();
							JSONObject _studExamsData= studExams.getJSONObject(i);
							examResultsData.setStudName(jsonObj.optString("StudentName"));
							examResultsData.setRollNo(jsonObj.optString("RollNo"));

							examResultsData.setSubjectName(_studExamsData.optString("SubjectName"));
							examResultsData.setResult(_studExamsData.optString("Grade"));
							// Shows obtained over total, for example a rounded value "46" and
							// TotalMarks "100" give "46/100".
							examResultsData.setTotal_marks(DateUtility.getRoundedValue(_studExamsData.optString("MarksObtain"))+"/"+_studExamsData.optString("TotalMarks"));
							examResultsData.setStd_div_roll_id(jsonObj.optString("RollNoId"));
							ArrayList<MarksEvaluationCategory> marksEvaluationCategories=new ArrayList<>();
							// getJSONArray throws if "CategoryArray" is missing, which ends
							// parsing through the JSONException branch.
							JSONArray categories=_studExamsData.getJSONArray("CategoryArray");
							for(int j=0;j<categories.length();j++){
								MarksEvaluationCategory marksEvaluationCategory=new MarksEvaluationCategory();
								marksEvaluationCategory.setCategoryId(categories.getJSONObject(j).optString("CategoryId"));
								marksEvaluationCategory.setCategoryName(categories.getJSONObject(j).optString("CategoryName"));
								// optInt yields 0 when "TotalMarks" is absent or not numeric.
								marksEvaluationCategory.setMaxMarks(categories.getJSONObject(j).optInt("TotalMarks"));
								marksEvaluationCategory.setMinMarks(categories.getJSONObject(j).optString("MinMarks"));
								// Attendance codes "A" or "Ex" (any case) replace the mark;
								// otherwise the rounded "MarksObtain" is stored.
								if((categories.getJSONObject(j).optString("AttendanceStatus")).equalsIgnoreCase("A")){
									marksEvaluationCategory.setMarksObtained("A");
								}
								else if((categories.getJSONObject(j).optString("AttendanceStatus")).equalsIgnoreCase("Ex")){
									marksEvaluationCategory.setMarksObtained("Ex");
								}
								else{
									marksEvaluationCategory.setMarksObtained(DateUtility.getRoundedValue(categories.getJSONObject(j).optString("MarksObtain")));
								}
								// Only an integer 1 counts as published; absent gives 0, so false.
								marksEvaluationCategory.setPublished((categories.getJSONObject(j).optInt("Published") == 1 ? true : false));
								marksEvaluationCategory.setGroupId(categories.getJSONObject(j).optString("MarksEvaluationCategoryGroupId"));
								marksEvaluationCategory.setGroupName(categories.getJSONObject(j).optString("MarksEvaluationCategoryGroupName"));
								marksEvaluationCategories.add(marksEvaluationCategory);
							}
							examResultsData.setMarksEvaluationCategories(marksEvaluationCategories);
							examResultsDatas.add(examResultsData);
						}
						// The totals row is filled only in the published branch.
						per_tv.setText("Percentage" + "\n" + jsonObj.optString("Percentage") + "%");
						total_tv.setText("Total" + "\n" + DateUtility.getRoundedValue(jsonObj.optString("MarksObtain")) + "/" + jsonObj.optString("TotalMarks"));

						grade_tv.setText("Grade" + "\n" + jsonObj.optString("Grade"));
					}
					else {
						// Unpublished exam: subject grade and total are shown as "-", and each
						// subject keeps only its published categories.
						for(int i=0;i<studExams.length();i++)
						{
							examResultsData=new ExamResultsData();
							JSONObject _studExamsData= studExams.getJSONObject(i);
							examResultsData.setStudName(jsonObj.optString("StudentName"));
							examResultsData.setRollNo(jsonObj.optString("RollNo"));

							examResultsData.setSubjectName(_studExamsData.optString("SubjectName"));
							examResultsData.setResult("-");
							examResultsData.setTotal_marks("-");
							examResultsData.setStd_div_roll_id(jsonObj.optString("RollNoId"));
							ArrayList<MarksEvaluationCategory> marksEvaluationCategories=new ArrayList<>();
							JSONArray categories=_studExamsData.getJSONArray("CategoryArray");
							boolean isSubjectPublished=false;
							for(int j=0;j<categories.length();j++){
								MarksEvaluationCategory marksEvaluationCategory=new MarksEvaluationCategory();
								marksEvaluationCategory.setCategoryId(categories.getJSONObject(j).optString("CategoryId"));
								marksEvaluationCategory.setCategoryName(categories.getJSONObject(j).optString("CategoryName"));
								marksEvaluationCategory.setMaxMarks(categories.getJSONObject(j).optInt("TotalMarks"));
								marksEvaluationCategory.setMinMarks(categories.getJSONObject(j).optString("MinMarks"));
								if((categories.getJSONObject(j).optString("AttendanceStatus")).equalsIgnoreCase("A")){
									marksEvaluationCategory.setMarksObtained("A");
								}
								else if((categories.getJSONObject(j).optString("AttendanceStatus")).equalsIgnoreCase("Ex")){
									marksEvaluationCategory.setMarksObtained("Ex");
								}
								else{
									marksEvaluationCategory.setMarksObtained(DateUtility.getRoundedValue(categories.getJSONObject(j).optString("MarksObtain")));
								}
								marksEvaluationCategory.setPublished((categories.getJSONObject(j).optInt("Published") == 1 ? true : false));
								marksEvaluationCategory.setGroupId(categories.getJSONObject(j).optString("MarksEvaluationCategoryGroupId"));
								marksEvaluationCategory.setGroupName(categories.getJSONObject(j).optString("MarksEvaluationCategoryGroupName"));
								if(marksEvaluationCategory.isPublished()) {
									marksEvaluationCategories.add(marksEvaluationCategory);
									isSubjectPublished=true;
								}
							}
							// only subjects with at least one published category are shown
							if(isSubjectPublished) {
								examResultsData.setMarksEvaluationCategories(marksEvaluationCategories);
								examResultsDatas.add(examResultsData);
							}
						}
						// No overall percentage, total or grade is shown before publication.
						stats_ll.setVisibility(View.GONE);
					}

					// Nothing to show, for example an unpublished exam with no published category:
					// the generic catch shows this message and finishes.
					if(examResultsDatas.size()==0)
						throw new Exception("Result is not yet published");

					// Appends to the text the view already holds, so it must run only once per
					// load.
					roll_no.setText(roll_no.getText().toString()+ examResultsData.getRollNo());
					name.setText(name.getText().toString()+ examResultsData.getStudName());

					adapter=new ExamResultDetailAdapter(StudentExamResults.this,examResultsDatas);
					recyclerView.setAdapter(adapter);
					/* set grade color */
					if(jsonObj.optString("Grade").equalsIgnoreCase("F")){
						grade_tv.setTextColor(getResources().getColor(R.color.color_failed));
					}

				}
				else{
					Toast.makeText(StudentExamResults.this,"Result is not yet published",Toast.LENGTH_SHORT).show();
					finish();
				}

			}
			else{
				Toast.makeText(StudentExamResults.this,"Subject Marks are not yet submiited",Toast.LENGTH_SHORT).show();
				finish();
			}
		}
		catch(JSONException e){
			// Malformed or empty JSON is reported with the no-internet message.
			Toast.makeText(StudentExamResults.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
			finish();
		}
		catch(Exception e){
			Toast.makeText(StudentExamResults.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			finish();
		}
	}

/**
 * Downloads the result JSON on a background thread and hands the body to displayData.
 */
private class ResponseHandler extends AsyncTask<String, Void, String> {
		SchoolStuffDialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = new SchoolStuffDialog(StudentExamResults.this);
			dialog.show();
			// Dismissing the progress dialog before the download ends cancels the task, so
			// onPostExecute and displayData do not run.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					cancel(true);
				}
			});

		}

		@Override
		protected String doInBackground(String... params) {
			StringBuffer str = new StringBuffer("");

			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet getRequest = new HttpGet();
				// Adds the roll id from the intent and the exam type id held in a static field on
				// ExamResultsData.
				String url = params[0] + "?StandardDivRollId=" + std_div_roll_id+"&examtypeId="+ExamResultsData.exam_type_id;

				getRequest.setURI(new URI(url));
				HttpResponse getResponse = client.execute(getRequest);

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(getResponse.getEntity()
								.getContent()));
				String line = "";
				while ((line = reader.readLine()) != null) {
					str.append(line);
				}
				System.out.println(str.toString());
				reader.close();
			} catch (Exception ex) {
				System.out.println(ex.getCause());

			}
			return str.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is dismissed before parsing, because displayData may finish the activity.
			dialog.dismiss();
			displayData(result);

		}
	}
}
