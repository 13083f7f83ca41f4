/*
 * Shows one student's profile. onCreate reads the student id and name from the launching Intent,
 * binds the views and wires the back and edit buttons. Each onStart checks connectivity and starts
 * a background GET for the profile JSON. The loader shows a dialog while it runs, and dismissing
 * that dialog cancels the task. The response text goes to displayData on the UI thread, which
 * fills the labels and photo and keeps the name parts that the edit button passes to the editing
 * screen.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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

public class StudentProfile extends Activity {
	private TextView student_name_tv, birth_date_tv, mobile_no_tv,edit_profile,
			address_tv,gender_tv,dob_t,gendet_t,phone_t,address_t,toolbar_title;
	private Button back_btn;
	private RoundedImageView img;
	private SharedPreferences sPref;
	/**
	 * Copied from the Intent extras and passed unchanged to the edit screen.
	 */
	String student_reg_id,student_name,student_StdDivRollId,Roll_No;
	/**
	 * Set only by displayData, so a tap on edit before the load finishes passes null names.
	 */
	private String url,first_name,middle_name,last_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_profile);
		GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_student_profile));
		sPref = getApplicationContext().getSharedPreferences(getResources().getString(R.string.spref_name),
				Context.MODE_PRIVATE);

		// Assumes the Intent carries extras; without them bundle is null and the reads below
		// throw.
		Bundle bundle = getIntent().getExtras();
		student_reg_id = bundle.getString("student_reg_id");
		student_name = bundle.getString("student_name");
		student_StdDivRollId=bundle.getString("StadDivRollNoId");
		Roll_No=bundle.getString("Roll_No");

		student_name_tv = (TextView) findViewById(R.id.student_name_tv);
		birth_date_tv = (TextView) findViewById(R.id.birth_date_tv);
		mobile_no_tv = (TextView) findViewById(R.id.mobile_no_tv);
		address_tv = (TextView) findViewById(R.id.address_tv);
		gender_tv = (TextView) findViewById(R.id.gender_tv);
		edit_profile=(TextView)findViewById(R.id.edit_icon);
		img = (RoundedImageView) findViewById(R.id.imageView_round);

		dob_t=(TextView)findViewById(R.id.dob_t);
		gendet_t=(TextView)findViewById(R.id.gendet_t);

		phone_t=(TextView)findViewById(R.id.phone_t);
		address_t=(TextView)findViewById(R.id.address_t);
		// The phone and address headers stay hidden until displayData has values to show under
		// them.
		toggleHeaders(false);

		toolbar_title=(TextView)findViewById(R.id.toolbar_title);
		toolbar_title.setText(student_name);

		back_btn=(Button)findViewById(R.id.back_btn);

		//    check for Principal Login
		if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_principal)))
			edit_profile.setVisibility(View.GONE);

		//==============set Font Awesome Icon==============
		Typeface iconFont = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
		// The icon font makes the glyph text of the edit and back controls render as icons.
		edit_profile.setTypeface(iconFont);
		back_btn.setTypeface(iconFont);

		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		edit_profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The edit screen gets the same keys this screen received, plus the name parts
				// loaded from the server.
				Intent i = new Intent(StudentProfile.this.getApplicationContext(),StudentProfileNew.class);
				i.putExtra("student_reg_id", student_reg_id);
				i.putExtra("student_name",student_name);
				i.putExtra("StadDivRollNoId",student_StdDivRollId);
				i.putExtra("Roll_No",Roll_No);
				i.putExtra("first_name", first_name);
				i.putExtra("middle_name", middle_name);
				i.putExtra("last_name",last_name);


				startActivity(i);
			}
		});
	}

	public void displayData(String jsonString) {
		try {
			// Expects a JSON array and uses only element 0. An empty array, or the loader's plain
			// error text, throws JSONException, which ends in the no-internet toast.
			JSONArray jsonArray = new JSONArray(jsonString);
			JSONObject jObject = jsonArray.getJSONObject(0);

			toggleHeaders(true);
			student_name_tv.setText(jObject.optString("StudentName"));
			toolbar_title.setText(jObject.optString("StudentName"));
			// A JSON null reaches optString as the text "null", so it and any name containing that
			// text become a single space.
			if((jObject.optString("FirstName")).contains("null"))
				first_name=" ";
			else
				first_name=jObject.optString("FirstName");
			// The middle name skips the "null" check and is stored exactly as returned.
			middle_name=jObject.optString("MiddleName");
			if((jObject.optString("LastName")).contains("null"))
				last_name=" ";
			else
				last_name=jObject.optString("LastName");


			// isNull is true for both a missing key and a JSON null, and either case shows a dash.
			if (jObject.isNull("BirthDate"))
				birth_date_tv.setText("-");
			else
				birth_date_tv.setText(jObject.optString("BirthDate"));

			if (jObject.isNull("Gender"))
				gender_tv.setText("-");
			else
				gender_tv.setText(jObject.optString("Gender"));

			if (jObject.isNull("FatherMobileNo"))
				mobile_no_tv.setText("-");
			else
				mobile_no_tv.setText(jObject.optString("FatherMobileNo"));
			if (jObject.isNull("Address"))
				address_tv.setText("-");
			else
				address_tv.setText(jObject.optString("Address"));

			// The photo URL is backend path + profile picture folder + file name. Spaces are then
			// encoded, so "my pic.jpg" becomes "my%20pic.jpg". The user drawable is shown until
			// Picasso loads the photo.
			String imgurl=(SchoolHelper.backend_path+getResources().getString(R.string.profilepic_path)+jObject.optString("ProfilePic").toString());
			imgurl=imgurl.replace(" ", "%20");
			Picasso.with(getApplicationContext()).load(imgurl)
					.placeholder(R.drawable.user)
					.into(img);

		} catch (JSONException e) {
			Toast.makeText(getApplicationContext(),getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			// Any other failure shows its own message as a long toast.
			Toast.makeText(getApplicationContext(),e.getMessage().toString(),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * INVISIBLE hides the headers but keeps their layout space, so the rows do not shift when they
	 * appear.
	 */
	private void toggleHeaders(boolean isVisible){
		if (isVisible) {
			phone_t.setVisibility(View.VISIBLE);address_t.setVisibility(View.VISIBLE);
		} else {
			phone_t.setVisibility(View.INVISIBLE);address_t.setVisibility(View.INVISIBLE);
		}
	}



	@Override
	public void onStart() {
		super.onStart();

		try {
			boolean bnet = NetworkDetails.isNetworkAvailable(this
					.getApplicationContext());
			// Without a network the exception's message becomes the toast and no request is
			// started.
			if (!bnet) {
				throw new Exception(getResources().getString(
						R.string.no_working_internet_msg));
			}
			// This is the base endpoint; the loader appends the student id as a query parameter.
			url=SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_account)+getResources().getString(R.string.account_get_student_profile_url);
			StudentProfileLoader responsehandler = new StudentProfileLoader();
			responsehandler.execute(url);

		} catch (Exception e) {
			Toast.makeText(this.getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	private class StudentProfileLoader extends AsyncTask<String, Void, String> {
		/**
		 * Created in onPreExecute on the UI thread before the request runs.
		 */
		SchoolStuffDialog dialog = null;

		@Override
		protected void onPreExecute() {
			dialog = new SchoolStuffDialog(StudentProfile.this);
			dialog.show();
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Cancelling a task that is still running interrupts it and skips
					// onPostExecute, so displayData is not called.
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
				// student_reg_id is read from the activity and appended without URL encoding.
				String url = params[0] + "?StudentRegId=" + student_reg_id;
				SchoolStuff.log("student_profile", " " + url);
				getRequest.setURI(URI.create(url));
				HttpResponse getResponse = client.execute(getRequest);

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(getResponse.getEntity()
								.getContent()));
				String line = "";
				// Lines are joined with no separator, which is harmless for JSON.
				while ((line = reader.readLine()) != null) {
					str.append(line);
				}
				reader.close();
			} catch (Exception ex) {
				// On any failure the error text is appended after whatever was already read.
				// displayData then cannot parse the result.
				str.append("Some error has occurred..");
			}
			return str.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Runs on the UI thread after a completed request, so displayData can update the views
			// directly.
			displayData(result);
		}
	}

}
