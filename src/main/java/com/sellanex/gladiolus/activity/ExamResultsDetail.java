/*
 * Shows one student's marks for an exam, subject by subject, with each subject's evaluation
 * categories. onCreate reads std_div_roll_id from the intent, fills the header from Helper, and
 * starts ResponseHandler. That task GETs the marks on a background thread and passes the text to
 * displayData on the UI thread. displayData turns each entry of SubjectArrays into an
 * ExamResultsData carrying a list of MarksEvaluationCategory, binds them to
 * ExamResultDetailAdapter and fills in the summary percentage, total and grade. The screen shows a
 * toast and closes in these cases: an empty subject list, unparseable data, or an unpublished
 * result for the parent role.
 */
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
import android.view.View;
import android.widget.Button;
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

public class ExamResultsDetail extends Activity {
	private TextView toolbar_title, class_title,examType_title, roll_no, name, grade_tv, per_tv,total_tv;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	private ArrayList<ExamResultsData> examResultsDatas;
	/**
	 * std_div_roll_id comes from the intent extras, while the exam type id in the request is read
	 * from ExamResultsData's static field.
	 */
	private String url,std_div_roll_id;
	private boolean published;
	private Button back_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.exam_results_detail);
			GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_exam_result));
			// FindComponents must run before SetText and before back_btn is used; neither of them
			// depends on the extras read afterwards.
			FindComponents();
			SetText();
			Bundle b = getIntent().getExtras();
			std_div_roll_id = b.getString("std_div_roll_id");
			url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_exams)+getResources().getString(R.string.exam_get_student_marks_new_url);
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
			back_btn.setTypeface(myTypeface);
			back_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					// Resets the title type shared through ExamResultsData to the exam results
					// title before closing.
					ExamResultsData.setTitle_type(getResources().getString(R.string.toolbar_title_exam_results));
					ExamResultsDetail.this.finish();
				}
			});
			examResultsDatas = new ArrayList<>();

			recyclerView.setHasFixedSize(true);
			layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);

			try {
				// When offline, the thrown message is shown as a toast by the inner catch, and no
				// request is made.
				if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
					throw new Exception(getResources().getString(R.string.no_working_internet_msg));
				}
				ResponseHandler rh = new ResponseHandler();
				rh.execute(url);

			} catch (Exception e) {
				Toast.makeText(ExamResultsDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}


		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}

	}

	public void FindComponents() {
		try {
			toolbar_title = (TextView) findViewById(R.id.toolbar_title);
			class_title = (TextView) findViewById(R.id.class_title);
			examType_title = (TextView) findViewById(R.id.examType_title);
			roll_no = (TextView) findViewById(R.id.roll_no);
			name = (TextView) findViewById(R.id.name);
			total_tv = (TextView) findViewById(R.id.total_tv);
			grade_tv = (TextView) findViewById(R.id.grade_tv);
			per_tv = (TextView) findViewById(R.id.per_tv);
			recyclerView = (RecyclerView) findViewById(R.id.exam_results_rcv);
			back_btn = (Button) findViewById(R.id.back_btn);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void SetText() {
		try {
			toolbar_title.setText(getResources().getString(R.string.toolbar_title_exam_results));
			SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
			class_title.setText(Helper.getMy_Class());
			// The role comes from the app's private preferences, defaulting to an empty string;
			// for the parent role the class title is hidden.
			if(pref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
				class_title.setVisibility(View.GONE);
			}
			examType_title.setText(Helper.getExam_Type());
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}


	// Response handler
	private class ResponseHandler extends AsyncTask<String, Void, String> {
		/**
		 * Each task instance creates its own progress dialog, tied to this activity.
		 */
		private Dialog dialog = new SchoolStuffDialog(ExamResultsDetail.this);

		@Override
		protected void onPreExecute() {
			dialog.show();
			// Dismissing the dialog early cancels the task, so onPostExecute and displayData are
			// skipped.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					ResponseHandler.this.cancel(true);
				}
			});
		}

		@Override
		protected String doInBackground(String... params) {
			StringBuffer strBuffer = new StringBuffer("");

			try {

				HttpClient httpclient = new DefaultHttpClient();
				HttpGet httpget = new HttpGet();

				// params[0] is changed in place, for example to the base path plus
				// "?StandardDivRollId=40&examtypeId=3".
				params[0] += "?StandardDivRollId="+std_div_roll_id+"&examtypeId="+ ExamResultsData.exam_type_id;


				httpget.setURI(new URI(params[0]));
				HttpResponse response = httpclient.execute(httpget);

				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String line = null;

				while ((line = in.readLine()) != null) {
					strBuffer.append(line);
				}
				System.out.println(strBuffer.toString());
				in.close();

			} catch (Exception e) {
				System.out.println(e.getCause());
			}

			return strBuffer.toString();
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
			JSONObject rootJsonObject = new JSONObject(result);
			SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.spref_name), MODE_PRIVATE);
			if(pref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
				// The published check applies only to the parent role; other roles see the
				// subjects regardless. optString turns a numeric 1 into "1", so both a number and
				// a string pass.
				published = rootJsonObject.optString("Publised").equalsIgnoreCase("1");
				if (!published) {
					// This plain Exception lands in the second catch, which shows its message and
					// closes the screen.
					throw new Exception("Result is not yet published");
				}
			}
			JSONArray rootJsonArray = rootJsonObject
					.getJSONArray("SubjectArrays");
            // Declared outside the loop so that, after the loop, it holds the last subject; the
            // header fields are filled from it.
            ExamResultsData examResultsData = new ExamResultsData();
            if(rootJsonArray.length() > 0){
                for (int i = 0; i < rootJsonArray.length(); i++) {
                    examResultsData = new ExamResultsData();
                    JSONObject jsonObject = rootJsonArray.getJSONObject(i);
                    // Name, roll number and roll id come from the root object, so every row
                    // carries the same values.
                    examResultsData.setStudName(rootJsonObject.optString("StudentName"));
                    examResultsData.setRollNo(rootJsonObject.optString("RollNo"));
                    examResultsData.setSubjectName(jsonObject.optString("SubjectName"));
                    examResultsData.setResult(jsonObject.optString("Grade"));
					examResultsData.setTotal_marks(DateUtility.getRoundedValue(jsonObject.optString("MarksObtain"))+"/"+jsonObject.optString("TotalMarks"));

                    examResultsData.setStd_div_roll_id(rootJsonObject.optString("RollNoId"));

                    ArrayList<MarksEvaluationCategory> marksEvaluationCategories = new ArrayList<>();
                    // getJSONArray throws if any subject lacks CategoryArray, which aborts the
                    // whole display through the JSONException catch.
                    JSONArray jCategoryArray = jsonObject.getJSONArray("CategoryArray");
                    for(int count =0 ; count < jCategoryArray.length() ; count ++){
                        MarksEvaluationCategory marksEvaluationCategory = new MarksEvaluationCategory();
                        marksEvaluationCategory.setCategoryId(jCategoryArray.getJSONObject(count).optString("CategoryId"));
                        marksEvaluationCategory.setCategoryName(jCategoryArray.getJSONObject(count).optString("CategoryName"));
                        marksEvaluationCategory.setMaxMarks(jCategoryArray.getJSONObject(count).optInt("TotalMarks"));
                        marksEvaluationCategory.setMinMarks(jCategoryArray.getJSONObject(count).optString("MinMarks"));
						// An attendance status of "A" or "Ex", in any case, replaces the marks
						// with that code. Otherwise MarksObtain is passed through
						// DateUtility.getRoundedValue.
						if(jCategoryArray.getJSONObject(count).optString("AttendanceStatus").equalsIgnoreCase("A")) {
							marksEvaluationCategory.setMarksObtained("A");
						}
						else if(jCategoryArray.getJSONObject(count).optString("AttendanceStatus").equalsIgnoreCase("Ex")) {
							marksEvaluationCategory.setMarksObtained("Ex");
						}
						else {
							marksEvaluationCategory.setMarksObtained(DateUtility.getRoundedValue(jCategoryArray.getJSONObject(count).optString("MarksObtain")));
						}
                        // A category counts as published only when Published is 1; a missing key
                        // gives 0 from optInt and so false.
                        marksEvaluationCategory.setPublished(jCategoryArray.getJSONObject(count).optInt("Published")==1);
                        marksEvaluationCategory.setGroupId(jCategoryArray.getJSONObject(count).optString("MarksEvaluationCategoryGroupId"));
                        marksEvaluationCategory.setGroupName(jCategoryArray.getJSONObject(count).optString("MarksEvaluationCategoryGroupName"));
                        marksEvaluationCategories.add(marksEvaluationCategory);

                    }
                    examResultsData.setMarksEvaluationCategories(marksEvaluationCategories);
                    examResultsDatas.add(examResultsData);
                }

                // Appends to whatever text the layout already gave these views, so the label stays
                // in front of the value.
                roll_no.setText(roll_no.getText().toString() + examResultsData.getRollNo());
                name.setText(name.getText().toString() + examResultsData.getStudName());
                adapter = new ExamResultDetailAdapter(ExamResultsDetail.this, examResultsDatas);
                recyclerView.setAdapter(adapter);

				// The newline puts the label and value on separate lines, for example
				// "Percentage", then "82.5%".
				per_tv.setText("Percentage"+"\n"+rootJsonObject.optString("Percentage")+"%");
				total_tv.setText("Total"+"\n"+DateUtility.getRoundedValue(rootJsonObject.optString("MarksObtain"))+"/"+rootJsonObject.optString("TotalMarks"));
				String grade = rootJsonObject.optString("Grade");
				grade_tv.setText("Grade"+"\n"+grade);
				// Grades F, E-1 and E-2, with or without spaces around the dash and ignoring case,
				// are drawn in the failure color; any other grade keeps the layout's color.
				if(grade.equalsIgnoreCase("F")
						|| grade.equalsIgnoreCase("E-1")
						|| grade.equalsIgnoreCase("E-2")
						|| grade.equalsIgnoreCase("E - 1")
						|| grade.equalsIgnoreCase("E - 2")) {
					grade_tv.setTextColor(getResources().getColor(R.color.color_failed));
				}
            }
            else
            {
                // An empty subject list is treated the same as an unpublished result.
                Toast.makeText(ExamResultsDetail.this, "Result is not yet published", Toast.LENGTH_SHORT).show();

                ExamResultsDetail.this.finish();
            }


		} catch (JSONException e) {
			// JSON errors, including an empty response after a network failure, show the
			// no-internet message and close the screen.
			Toast.makeText(ExamResultsDetail.this, getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
			ExamResultsDetail.this.finish();
		}
		catch (Exception e)
		{
			Toast.makeText(ExamResultsDetail.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
			ExamResultsDetail.this.finish();
		}

	}
}
