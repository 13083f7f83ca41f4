/*
 * Shows a teacher's profile fetched from the server. onCreate binds and styles every view, reads
 * the teacher id and name from the intent extras, and, if a network is available, starts MyProfile
 * with the profile URL. MyProfile fetches the response off the UI thread while a progress dialog
 * is shown. It then hands the raw text to displayData, which parses it and fills the contact,
 * birth date, qualification, experience, class-teacher and subject views. displayData writes into
 * the fields bound in onCreate, so all binding must finish before the task is started.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.RoundedImageView;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherProfileNew extends Activity {

	/**
	 * Teacher id and display name read from the intent extras in onCreate; the id is later
	 * appended to the request URL in doInBackground.
	 */
	String teacher_id, teacher_name_tv;
	/**
	 * mobile_number is set only when a number is shown; date_of_birth holds the raw BirthDate text
	 * of the last profile entry parsed.
	 */
	String mobile_number, date_of_birth, exp;
	private RoundedImageView img;
	private TextView toolbar_title, toolbar_back;
	private TextView teacher_name_txt, class_teacher_of_tv, class_teacher_txt,
			contact_details_tv;
	private TextView mobile_icon, mobile_header_tv, mobile_data_txt,
			birth_date_icon, birth_date_header, birth_data_txt,
			qualification_icon, qualification_header, qualification_data_txt,
			experience_header, experience_data_txt, experience_icon,
			subjects_taught_icon, subject_header, subject_data_txt,
			other_details_tv;
	private View contact_view_line, other_view_line;
	private RelativeLayout class_teacher_lay;
	private LinearLayout subject_teacher_lay;

	private String url; // To get details of teacher profile

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_profile_new);
		
		GoogleAnalytics.sendScreenView(getResources().getString(
				R.string.sc_teacher_profile));
		
		
		// The caller is expected to supply teacher_id and teacher_name; getString yields null for
		// a key that is absent.
		Bundle bundle = getIntent().getExtras();
		teacher_id = bundle.getString("teacher_id");
		teacher_name_tv = bundle.getString("teacher_name");
		// Two faces are loaded: OpenSans for the labels and values, and fontawesome-webfont for
		// the back button and the section icons.
		Typeface baloo_lato = Typeface.createFromAsset(this.getAssets(),
				"OpenSans-Regular.ttf");
		
		
		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"fontawesome-webfont.ttf");
		img = (RoundedImageView) findViewById(R.id.imageView_round);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
		toolbar_title.setText("Profile");
		toolbar_title.setTypeface(baloo_lato);
		toolbar_back = (TextView) findViewById(R.id.back_btn);
		toolbar_back.setTypeface(font);

		teacher_name_txt = (TextView) findViewById(R.id.teacher_name);
		class_teacher_of_tv = (TextView) findViewById(R.id.class_teacher_title);
		class_teacher_txt = (TextView) findViewById(R.id.roll_no);
		class_teacher_lay = (RelativeLayout) findViewById(R.id.class_teacher_layout);
		subject_teacher_lay = (LinearLayout) findViewById(R.id.subject_taught_layout);
		contact_details_tv = (TextView) findViewById(R.id.contact_tv);
		other_details_tv = (TextView) findViewById(R.id.other_details);

		mobile_icon = (TextView) findViewById(R.id.mobile_icon);
		birth_date_icon = (TextView) findViewById(R.id.birthdate_icon);
		experience_icon = (TextView) findViewById(R.id.experience_icon);
		qualification_icon = (TextView) findViewById(R.id.qualification_icon);
		subjects_taught_icon = (TextView) findViewById(R.id.subject_taught_icon);
		mobile_header_tv = (TextView) findViewById(R.id.mobile_header);
		birth_date_header = (TextView) findViewById(R.id.birthdate_header);
		qualification_header = (TextView) findViewById(R.id.qualification_header);
		experience_header = (TextView) findViewById(R.id.experience_header);
		subject_header = (TextView) findViewById(R.id.subject_taught_header);
		mobile_data_txt = (TextView) findViewById(R.id.mobile_txt);
		qualification_data_txt = (TextView) findViewById(R.id.qualification_txt);
		experience_data_txt = (TextView) findViewById(R.id.experience_txt);
		birth_data_txt = (TextView) findViewById(R.id.birth_txt);
		subject_data_txt = (TextView) findViewById(R.id.subject_taught_txt);
		contact_view_line = findViewById(R.id.dividernew);
		other_view_line = findViewById(R.id.dividernew1);

		mobile_icon.setTypeface(font);
		birth_date_icon.setTypeface(font);
		qualification_icon.setTypeface(font);
		experience_icon.setTypeface(font);
		subjects_taught_icon.setTypeface(font);
		// Concatenating with an empty string shows the text "null" rather than throwing when no
		// teacher_name extra was passed.
		teacher_name_txt.setText(teacher_name_tv + "");
		
		teacher_name_txt.setTypeface(baloo_lato);
		contact_details_tv.setText("Contact");
		contact_details_tv.setTypeface(baloo_lato, Typeface.BOLD);
		other_details_tv.setText("other details");
		other_details_tv.setTypeface(baloo_lato, Typeface.BOLD);
		class_teacher_of_tv.setText("Class Teacher Of");
		class_teacher_of_tv.setTypeface(baloo_lato);
		mobile_header_tv.setText("Mobile Number");
		mobile_header_tv.setTypeface(baloo_lato, Typeface.BOLD);
		subject_header.setText("Subject(s) Taught");
		subject_header.setTypeface(baloo_lato, Typeface.BOLD);
		birth_date_header.setText("Birth Date");
		birth_date_header.setTypeface(baloo_lato, Typeface.BOLD);
		qualification_header.setText("Qualification");
		qualification_header.setTypeface(baloo_lato, Typeface.BOLD);
		experience_header.setText("Experience");
		experience_header.setTypeface(baloo_lato, Typeface.BOLD);
		toolbar_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// A missing network is turned into an exception, so the shared catch shows the no-internet
		// message as a toast and no request is started.
		try {
			if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
				throw new Exception(
						getResources().getString(R.string.no_working_internet_msg));

			// The URL is teacher_api_path followed by the account and get-profile string
			// resources; the tchrId query string is added later in doInBackground.
			url = SchoolHelper.teacher_api_path
					+ getResources().getString(R.string.api_tch_account)
					+ getResources().getString(R.string.account_get_profile_url);

			new MyProfile().execute(new String[] { url });

		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}

	}

	
	
	/**
	 * Parses the profile response and fills the views; it runs on the UI thread from
	 * onPostExecute. It expects a top-level object with TeacherProfile, ClassTeacher and
	 * SubjectTeacher arrays. Every TeacherProfile entry writes into the same views, so with
	 * several entries the last one wins.
	 */
	public void displayData(String jsonObject) {

		// The same OpenSans face as in onCreate, loaded again for the data values.
		Typeface font = Typeface.createFromAsset(this.getAssets(),
				"OpenSans-Regular.ttf");

		JSONArray jArray;
		String subject = null;
		
		
		try {
			JSONObject json = new JSONObject(jsonObject);
			jArray = json.optJSONArray("TeacherProfile");

			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = jArray.getJSONObject(i);
				String className = null;

				// ClassTeacher is read from the top-level object, not from the profile entry, so
				// the same list is rebuilt on every pass. Each entry becomes a numbered line with
				// no space after the dot: entries {5, A} and {6, B} give the lines "1.5 A" and
				// "2.6 B".
				JSONArray jArray1 = json.optJSONArray("ClassTeacher");
				if (jArray1.length() > 0) {

					for (int j = 0; j < jArray1.length(); j++) {
						JSONObject jObject1 = jArray1.getJSONObject(j);
						if (className == null) {
							className = (j + 1) + "."
									+ jObject1.optString("StandardName").toString()
									+ " "
									+ jObject1.optString("DivisionName").toString();
						} else {
							className += "\n"
									+ (j + 1)
									+ "."
									+ jObject1.optString("StandardName")
											.toString()
									+ " "
									+ jObject1.optString("DivisionName")
											.toString();
						}
					}
					class_teacher_lay.setVisibility(View.VISIBLE);
					class_teacher_txt.setText(className);
					// Lets the text scroll inside the view when there are more lines than fit.
					class_teacher_txt
							.setMovementMethod(new ScrollingMovementMethod());
					class_teacher_txt.setTypeface(font);
				} else {
					// An empty ClassTeacher array hides the whole class-teacher section.
					class_teacher_lay.setVisibility(View.GONE);
				}

				date_of_birth = jObject.optString("BirthDate");
				// Android's optString returns the text "null" for a JSON null, so that text, an
				// empty value and "//" all count as no birth date and show a red bold "not
				// provided"; any other value is shown as-is in grey.
				if (jObject.optString("BirthDate").equalsIgnoreCase("null")) {
					birth_data_txt.setText("not provided");
					birth_data_txt.setTypeface(font, Typeface.BOLD);
					birth_data_txt.setTextColor(Color.parseColor("#FF0000"));
				} else if (jObject.optString("BirthDate").equalsIgnoreCase("")) {
					birth_data_txt.setText("not provided");
					birth_data_txt.setTypeface(font, Typeface.BOLD);
					birth_data_txt.setTextColor(Color.parseColor("#FF0000"));
				} else if (jObject.optString("BirthDate").equalsIgnoreCase("//")) {
					birth_data_txt.setText("not provided");
					birth_data_txt.setTypeface(font, Typeface.BOLD);
					birth_data_txt.setTextColor(Color.parseColor("#FF0000"));
				} else {
					date_of_birth = jObject.optString("BirthDate");
					birth_data_txt.setText(date_of_birth + "");
					birth_data_txt.setTypeface(font);
					birth_data_txt.setTextColor(Color.parseColor("#585858"));
				}

				// MobileNo counts as missing when it is JSON null or exactly one space; any other
				// value, including an empty one, is shown as-is in grey.
				if (jObject.optString("MobileNo").equalsIgnoreCase("null")) {
					mobile_data_txt.setText("not provided");
					mobile_data_txt.setTypeface(font, Typeface.BOLD);
					mobile_data_txt.setTextColor(Color.parseColor("#FF0000"));
				} else if (jObject.optString("MobileNo").equalsIgnoreCase(" ")) {
					mobile_data_txt.setText("not provided");
					mobile_data_txt.setTypeface(font, Typeface.BOLD);
					mobile_data_txt.setTextColor(Color.parseColor("#FF0000"));
				} else {
					mobile_number = jObject.optString("MobileNo");
					mobile_data_txt.setText(mobile_number + "");
					mobile_data_txt.setTypeface(font);
					mobile_data_txt.setTextColor(Color.parseColor("#585858"));
				}

				String qualification = jObject.optString("Qualification");
				// Qualification counts as missing when it is JSON null or empty.
				if (jObject.optString("Qualification").equalsIgnoreCase("null")) {
					qualification_data_txt.setText("not provided");
					qualification_data_txt.setTypeface(font, Typeface.BOLD);
					qualification_data_txt.setTextColor(Color
							.parseColor("#FF0000"));
				} else if (jObject.optString("Qualification")
						.equalsIgnoreCase("")) {
					qualification_data_txt.setText("not provided");
					qualification_data_txt.setTypeface(font, Typeface.BOLD);
					qualification_data_txt.setTextColor(Color
							.parseColor("#FF0000"));

				} else {
					qualification_data_txt.setText(qualification + "");
					qualification_data_txt.setTypeface(font);
					qualification_data_txt.setTextColor(Color
							.parseColor("#585858"));
				}

				// A value of 5 is shown as "5 years"; JSON null or a single space shows a red "not
				// provided".
				String experience = jObject.optString("Exprience");
				if (jObject.optString("Exprience").equalsIgnoreCase("null")) {
					experience_data_txt.setText("not provided");
					experience_data_txt.setTypeface(font, Typeface.BOLD);
					experience_data_txt.setTextColor(Color
							.parseColor("#FF0000"));
				} else if (jObject.optString("Exprience").equalsIgnoreCase(" ")) {
					experience_data_txt.setText("not provided");
					experience_data_txt.setTypeface(font, Typeface.BOLD);
					experience_data_txt.setTextColor(Color
							.parseColor("#FF0000"));
				} else {
					experience_data_txt.setText(experience + " years");
					experience_data_txt.setTypeface(font);
					experience_data_txt.setTextColor(Color
							.parseColor("#585858"));
				}

				// The picture URL is backend_path, then the profilepic_path resource, then the
				// ProfilePic file name; Picasso shows the user drawable while it loads.
				String imgUrl = SchoolHelper.backend_path + getResources().getString(R.string.profilepic_path)
						+ jObject.optString("ProfilePic");
				Picasso.with(getApplicationContext()).load(imgUrl)
						.placeholder(R.drawable.user).into(img);

			}

			// Subjects are numbered with a dot and a space: Maths and Science give "1. Maths" and
			// "2. Science" on separate lines. subject stays null when the array is empty.
			JSONArray jArray2 = json.optJSONArray("SubjectTeacher");

			for (int j = 0; j < jArray2.length(); j++) {
				JSONObject jObject2 = jArray2.getJSONObject(j);
				if (subject == null) {
					subject = (j + 1) + ". "
							+ jObject2.optString("SubjectName").toString();
				} else {
					subject += "\n" + (j + 1) + ". "
							+ jObject2.optString("SubjectName").toString();
				}
			}
			// The section is shown first, then hidden again when subject is still null, i.e. when
			// SubjectTeacher was empty.
			subject_teacher_lay.setVisibility(View.VISIBLE);
			subject_data_txt.setText(subject);
			subject_data_txt.setTypeface(font);
			subject_data_txt.setMovementMethod(new ScrollingMovementMethod());
			if (subject == null) {
				subject_teacher_lay.setVisibility(View.GONE);
			}

		} catch (JSONException e1) {
			// Text that is not JSON, including the error text returned by a failed request, lands
			// here and is reported with the no-internet message.
			Toast.makeText(getApplicationContext(),
					getString(R.string.no_working_internet_msg),
					Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			// Any other failure shows the exception's own message.
			Toast.makeText(getApplicationContext(),
					e.getMessage().toString(), Toast.LENGTH_LONG)
					.show();
		}

	}

	/**
	 * Fetches the profile JSON in the background; each instance is executed once, with the URL as
	 * its only parameter.
	 */
	private class MyProfile extends AsyncTask<String, Void, String> {

		private Dialog dialog;

		MyProfile() {
			// Created on the UI thread when the task is constructed in onCreate, so onPreExecute
			// only has to show it.
			dialog = new SchoolStuffDialog(TeacherProfileNew.this);
		}

		@Override
		protected void onPreExecute() {
			dialog.show();
			// Dismissing the dialog before the response arrives cancels the task, so
			// onPostExecute, and with it displayData, does not run. The dismiss in onPostExecute
			// also fires this listener, but cancelling a finished task has no effect.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					MyProfile.this.cancel(true);
				}
			});
		}

		@Override
		protected String doInBackground(String... param) {
			// Collects the whole body as one string; readLine drops line breaks, which JSON
			// parsing does not need.
			StringBuffer buff = new StringBuffer("");
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				
				// Appends the tchrId query parameter: a teacher id of 12 adds "?tchrId=12". This
				// reassigns the array element and leaves the url field unchanged.
				param[0] += "?"+"tchrId="+teacher_id;

				SchoolStuff.log("profile", ""+param[0]);
				Log.e("Profile_teacher" , ""+param[0]);
				// URI.create throws on characters not allowed in a URI, such as a space in the id;
				// like any network or read failure, that is caught below.
				request.setURI(URI.create(param[0]));
				HttpResponse response = client.execute(request);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						response.getEntity().getContent()));
				String line;
				while ((line = in.readLine()) != null) {
					buff.append(line);
				}
				in.close();
			} catch (Exception e) {
				// On failure, the error text is added after whatever was already read, so
				// displayData's parse fails and shows the no-internet toast.
				buff.append("Some error has occurred..");
			}
			return buff.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, which displayData needs because it updates views.
			dialog.dismiss();
			displayData(result);
		}
	}

}
