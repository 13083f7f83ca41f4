/*
 * Shows a class's results for one exam type as a scrolling list. onCreate reads the exam type from
 * the intent extras and wires up the views. If the network is reachable it starts ResponseHandler,
 * which fetches the marks over HTTP on a background thread and hands the raw text to displayData
 * on the UI thread. displayData parses the JSON and closes the screen with a toast when the result
 * is unpublished. It also builds one ExamResultsData per student into examResultsDatas, the list
 * the adapter shows. The class and division come from static fields on ExamResultsData, so those
 * must hold the chosen class before this screen starts.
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
import com.sellanex.gladiolus.adapter.ExamResultsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.DateUtility;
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

public class ExamResults extends Activity {
	private TextView toolbar_title, class_title, examType_title;
	private RecyclerView recyclerView;
	private RecyclerView.Adapter adapter;
	private RecyclerView.LayoutManager layoutManager;
	private ArrayList<ExamResultsData> examResultsDatas;
	/**
	 * Both flags are set from the response in displayData; a value of 1 means true and any other
	 * integer means false.
	 */
	private boolean submitted,published;
	/**
	 * url holds only the endpoint path; doInBackground appends the query string to it.
	 */
	private String url,exam_type_id,exam_type_name;
	private Button back_btn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.exam_results);
			GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_class_exam_result));
			Bundle b = getIntent().getExtras();
			// If the intent carries no extras, the call on b throws; the outer catch then only
			// shows a toast, and the screen stays open with no data.
			exam_type_id = b.getString("exam_type_id");
			exam_type_name = b.getString("exam_type_name");
			// FindComponents must run before SetText and before back_btn is used, because both
			// read the view fields it fills.
			FindComponents();
			SetText();
			url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_exams)+getResources().getString(R.string.exam_get_std_marks_new_url);
			// The back button's label is drawn in the bundled fontawesome font loaded from assets.
			Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
			back_btn.setTypeface(myTypeface);
			back_btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The list starts empty and displayData adds to it; the adapter is given this same
			// list object.
			examResultsDatas = new ArrayList<>();

			recyclerView.setHasFixedSize(true);
			layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
			recyclerView.setLayoutManager(layoutManager);

			try {
				// When offline, the thrown message reaches the inner catch as a toast, and no
				// request is made.
				if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
					throw new Exception(getResources().getString(R.string.no_working_internet_msg));
				}
				ResponseHandler rh = new ResponseHandler();
				rh.execute(url);

			} catch (Exception e) {
				Toast.makeText(ExamResults.this, e.getMessage(), Toast.LENGTH_SHORT).show();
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

			recyclerView = (RecyclerView) findViewById(R.id.exam_results_rcv);
			back_btn = (Button) findViewById(R.id.back_btn);

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	public void SetText() {
		try {
			toolbar_title.setText(getResources().getString(R.string.toolbar_title_exam_results));
			// std_div_name is read through the class, so it shows whatever value was last stored
			// there.
			class_title.setText(ExamResultsData.std_div_name);
			examType_title.setText(exam_type_name);
			// Stores the title type in state shared through ExamResultsData; the detail screen's
			// back button resets it to the same string.
			ExamResultsData.setTitle_type(getResources().getString(R.string.toolbar_title_exam_results));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}


	// Response handler
	private class ResponseHandler extends AsyncTask<String, Void, String> {
		/**
		 * Each task instance creates its own progress dialog, tied to this activity.
		 */
		private Dialog dialog = new SchoolStuffDialog(ExamResults.this);

		@Override
		protected void onPreExecute() {
			dialog.show();
			// If the dialog is dismissed before the task ends, for example with the back key, the
			// task is cancelled. A cancelled AsyncTask skips onPostExecute, so displayData never
			// runs.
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
				// "?stadDivId=12&examtypeId=3".
				params[0] += "?stadDivId="+ExamResultsData.std_div_id+"&examtypeId="+exam_type_id;

				Log.e("exam",""+params[0]);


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
			int sub = rootJsonObject.getInt("SubmitToAdmin");
			// getInt throws JSONException when SubmitToAdmin or Publised is missing, which ends
			// the whole display in the catch below.
			submitted = sub==1;
			int published_res = rootJsonObject.getInt("Publised");
			published=published_res==1;
			// The adapter is bound before the loop below adds the student rows to
			// examResultsDatas.
			if(published)
			{
				ExamResultsData.setTitle_type(getResources().getString(R.string.toolbar_title_exam_results));
				adapter = new ExamResultsAdapter(ExamResults.this,examResultsDatas);
				recyclerView.setAdapter(adapter);
			}
			else
			{
				recyclerView.setAdapter(null);
				Toast.makeText(ExamResults.this, "Result is not yet published.", Toast.LENGTH_SHORT).show();
				// finish only asks the activity to close, so the rest of this method still runs
				// and parses the student list.
				ExamResults.this.finish();

			}



			JSONArray rootJsonArray = rootJsonObject
					.getJSONArray("StudentLists");

			for (int i = 0; i < rootJsonArray.length(); i++) {
				ExamResultsData examResultsData = new ExamResultsData();
				JSONObject jsonObject = rootJsonArray.getJSONObject(i);
				examResultsData.setStudName(jsonObject.optString("StudentName"));
				examResultsData.setRollNo(jsonObject.optString("RollNo"));
				// Builds a display string such as "45/50" from MarksObtain, passed through
				// DateUtility.getRoundedValue, and TotalMarks.
				examResultsData.setTotal_marks(DateUtility.getRoundedValue(jsonObject.optString("MarksObtain"))+"/"+jsonObject.optString("TotalMarks"));
				examResultsData.setStd_div_roll_id(jsonObject.optString("RollNoId"));
				// Both result and grade are filled from the same "grade" key.
				examResultsData.setResult(jsonObject.optString("grade"));
				examResultsData.setPer(jsonObject.optString("Percentage"));
				examResultsData.setGrade(jsonObject.optString("grade"));
				examResultsDatas.add(examResultsData);

			}


		} catch (JSONException e) {
			// Every JSON failure, including an empty response after a network error, is reported
			// with the no-internet message.
			Toast.makeText(ExamResults.this, getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
		}

	}
}
