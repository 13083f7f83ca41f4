/*
 * Runs the sign-in screen. The school code is first looked up at a central endpoint, and the reply
 * supplies the per-role API base URLs and school details, which are saved to preferences and the
 * database. The username prefix then picks the role: "tch" and "pr" go straight to LoginService,
 * while "pt" first fetches academic years through GetAcademicYear and loadAcademics so the login
 * query can carry the current year. processAuthenticationResult wipes the local tables, stores the
 * role's data and opens that role's main screen. The forgot-password button reuses the same
 * school-code lookup and then calls ForgotPassword, and one shared progress dialog spans each
 * chain.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ClassTeacherClassData;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.fcm.RegistrationIntentService;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.FileUploader;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.sellanex.gladiolus.widgets.WidgetManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity{

	private Button btnLogin, forgotBtn;
	private TextView txtUsername,school_code, txtPassword;
	private ImageView ibition_logo, logo;
	/**
	 * Preferences file named by R.string.spref_name; editor is the single shared editor that every
	 * step below writes through and commits.
	 */
	private SharedPreferences sPref;
	private SharedPreferences.Editor editor;
	/**
	 * Filled from the school-code reply; login_url_pt is kept between validateSchoolCode and
	 * loadAcademics so the parent login URL can be built after the academic-year call returns.
	 */
	private String login_url, login_url_pr, login_url_pt, login_ur_tch, rolename, changepwd_url, schoolcode_url;
	String username;
	private DbHandler dbHandler;
	/**
	 * Progress dialog shared by all tasks: SchoolCodeValidator shows it, and LoginService,
	 * ForgotPassword or an error path dismisses it, which also fires the cancel listener set in
	 * SchoolCodeValidator.
	 */
	Dialog dialog;
	private int counter = 0;
	ArrayList<ClassTeacherClassData> ctcd;
	String url_academics;
	/**
	 * Academic_year_id holds the last year with StatusId 0 in the academics reply; academic_yearid
	 * is read back from preferences and appended to the parent login query.
	 */
	int Academic_year_id,academic_yearid;
	String Academic_year_name;
	/**
	 * Username prefixes (first three and first two characters) are set in validateSchoolCode and
	 * read again in LoginService.doInBackground to choose the query format, so they must be set
	 * before any LoginService runs.
	 */
	String tch_login;
	String pr_login;
	String tch_trim;
	String pr_trim;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		GoogleAnalytics.initGoogleAnalytics(this);
		GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_login));
		// Opened once here and reused by every handler and task in this activity.
		sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
		editor = sPref.edit();
		dialog = new SchoolStuffDialog(Login.this);
		school_code = (TextView) findViewById(R.id.school_code);
		btnLogin = (Button) findViewById(R.id.login_btn);
		forgotBtn = (Button) findViewById(R.id.forgot_btn);
		txtUsername = (TextView) findViewById(R.id.username);
		txtPassword = (TextView) findViewById(R.id.password);
		ibition_logo = (ImageView) findViewById(R.id.ibition_logo);
		logo = (ImageView) findViewById(R.id.logo);

		// The sixteenth tap opens PushNotificationSender: taps one to fifteen raise counter from 0
		// to 15, then the next tap sees 15, resets it to 0 and starts the activity.
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (counter==15)
				{
					counter=0;
					Intent i = new Intent(Login.this, PushNotificationSender.class);
					startActivity(i);
				}
				else {
					counter++;
				}
			}
		});

		// Restores the username and school code saved by a previous attempt; the school code falls
		// back to the literal default when none is stored.
		txtUsername.setText(sPref.getString("user_name", ""));
		school_code.setText(sPref.getString("school_code","1100"));
		dbHandler = new DbHandler(getApplicationContext());
		// Login on click event
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
						throw new Exception(getResources().getString(R.string.no_working_internet_msg));
					}
					// Each empty field gets its own toast but does not stop the handler; the
					// request is only sent by the combined non-empty check further down.
					if(school_code.getText().toString().equals(""))
					{
						Toast.makeText(Login.this, "Please provide the school code.", Toast.LENGTH_SHORT).show();
					}
					if(txtUsername.getText().toString().equals(""))
					{
						Toast.makeText(Login.this, "Please provide the username.", Toast.LENGTH_SHORT).show();
					}
					if(txtPassword.getText().toString().equals(""))
					{
						Toast.makeText(Login.this, "Please provide the password.", Toast.LENGTH_SHORT).show();
					}

					if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
						throw new Exception(getResources().getString(R.string.no_working_internet_msg));
					}

					// Sign-in starts with the school-code lookup; SchoolCodeValidator(true) routes
					// its reply to validateSchoolCode.
					if(!school_code.getText().toString().isEmpty()&&!txtUsername.getText().toString().isEmpty()&&!txtPassword.getText().toString().isEmpty()) {
						schoolcode_url = getResources().getString(R.string.api_main_url) + getResources().getString(R.string.api_school_url) + getResources().getString(R.string.school_code_url);
						new SchoolCodeValidator(true).execute(schoolcode_url, school_code.getText().toString());
					}
				} catch (Exception e) {
					Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Opens the URL from R.string.company_website in whatever app handles ACTION_VIEW.
		ibition_logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String url = getResources().getString(R.string.company_website);
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		// Forgot password on click event
		forgotBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {

					if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
						throw new Exception(getResources().getString(R.string.no_working_internet_msg));
					}

					// Besides empty text, the literal texts "School Code" and "Username" also
					// trigger the reminder toast; the non-short-circuit | evaluates both
					// comparisons.
					if(school_code.getText().toString().equals("")|school_code.getText().toString().equals("School Code"))
					{
						Toast.makeText(Login.this, "Please provide the school code.", Toast.LENGTH_SHORT).show();
					}
					if(txtUsername.getText().toString().equals("")|txtUsername.getText().toString().equals("Username"))
					{
						Toast.makeText(Login.this, "Please provide the username.", Toast.LENGTH_SHORT).show();
					}
					// No password is needed here; SchoolCodeValidator(false) sends the reply to
					// changePwd instead of validateSchoolCode.
					if(!school_code.getText().toString().isEmpty()&&!txtUsername.getText().toString().isEmpty()) {
						schoolcode_url = getResources().getString(R.string.api_main_url) + getResources().getString(R.string.api_school_url) + getResources().getString(R.string.school_code_url);
						new SchoolCodeValidator(false).execute(schoolcode_url, school_code.getText().toString());
					}
				} catch (Exception e) {
					Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * An empty or absent "Message" field (optString gives "" for both) means the code was
	 * accepted; anything else throws "Invalid School Code", which the generic catch shows after
	 * dismissing the dialog and clearing the password.
	 */
	private void validateSchoolCode(String result)  {
		try {
			JSONObject httpResponse = new JSONObject(result);

			if (httpResponse.optString("Message").equalsIgnoreCase("")) {

				DbHandler dbhandler = new DbHandler(getApplicationContext());
				// Stores the backend and the three role API base URLs from the lookup reply.
				dbhandler.insertSchoolDetails(httpResponse.optString("Backend"), httpResponse.optString("TeacherApi"),httpResponse.optString("ParentsApi"),httpResponse.optString("PrincipalApi"));

				JSONArray userArray = httpResponse.optJSONArray("HostDetails");
				// Only the first HostDetails entry is used, and its FTP host and credentials go to
				// preferences; if HostDetails is absent, optJSONArray returns null and the
				// resulting exception lands in the generic catch.
				JSONObject userJsonObject = userArray.getJSONObject(0);
				editor.putString("school_code", school_code.getText().toString());
				editor.putString("ftp_host_name", userJsonObject.optString("HostName"));
				editor.putString("ftp_username", userJsonObject.optString("UserName"));
				editor.putString("ftp_password", userJsonObject.optString("Password"));
				editor.putString("channel_name",httpResponse.optString("GCM_ChannelName"));
				editor.putString("school_name", httpResponse.optString("SchoolName"));
				editor.putString("school_logo", httpResponse.optString("Logo"));
				editor.putString("principal_name", httpResponse.optString("Principle"));
				editor.putString("address", httpResponse.optString("Addrress"));
				editor.putString("emailid", httpResponse.optString("EmailID"));
				editor.putString("phone_no", httpResponse.optString("PhoneNo"));
				editor.putString("website", httpResponse.optString("WebSite"));
				// Committed before role dispatch, so the school data persists even if the login
				// that follows fails.
				editor.commit();

				if (!NetworkDetails.isNetworkAvailable(this)) {
					throw new Exception(getResources().getString(R.string.no_working_internet_msg));
				}

				// Role comes from the username prefix, case-insensitively and in this order:
				// "TCH01" gives tch_login "TCH" and Teacher, "pt12" gives "pt" and Parents, "PR7"
				// gives Principal. A username shorter than three characters makes substring throw,
				// and the generic catch shows that exception's message.
				tch_trim = txtUsername.getText().toString();
		    	tch_login = tch_trim.substring(0, 3);

				String pt_login = txtUsername.getText().toString().substring(0, 2);
				pr_trim = txtUsername.getText().toString();
				pr_login = pr_trim.substring(0, 2);

				if (tch_login.equalsIgnoreCase("tch")) {
					rolename = "Teacher";
					login_ur_tch=httpResponse.optString("TeacherApi");
					login_url = httpResponse.optString("TeacherApi")+getResources().getString(R.string.api_tch_account)+getResources().getString(R.string.account_get_new_login_url);
					new LoginService().execute(login_url , txtUsername.getText().toString(), txtPassword.getText().toString());
				} else if (pt_login.equalsIgnoreCase("pt")) {

					rolename = "Parents";
					login_url_pt = httpResponse.optString("ParentsApi");
					url_academics=httpResponse.optString("ParentsApi")+getResources().getString(R.string.api_ptaccount)+getResources().getString(R.string.account_get_academics);
					new  GetAcademicYear().execute(url_academics);

				} else if (pr_login.equalsIgnoreCase("pr")) {
					rolename = "Principal";
					login_url_pr = httpResponse.optString("PrincipalApi");
					login_url = httpResponse.optString("PrincipalApi")+getResources().getString(R.string.api_pr_account)+getResources().getString(R.string.account_get_new_login_url);
					new LoginService().execute(login_url, txtUsername.getText().toString(), txtPassword.getText().toString());
				} else {
					dialog.dismiss();
					Toast.makeText(Login.this, "Please enter valid username", Toast.LENGTH_SHORT).show();
				}
				// Written for every branch, including the unknown-prefix one, before any
				// asynchronous login has returned.
				editor.putString("role_name", rolename);
				editor.commit();
				username = String.valueOf(txtUsername.getText());
				editor.putString("user_name", username);
				editor.commit();

			} else {
				throw new Exception("Invalid School Code");
			}
		} catch (JSONException e) {
			dialog.dismiss();
			txtPassword.setText("");
			Toast.makeText(Login.this, getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			dialog.dismiss();
			txtPassword.setText("");
			Toast.makeText(Login.this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Forgot-password counterpart of validateSchoolCode: only TeacherApi from the lookup reply is
	 * used to build the reset URL, whatever the username's prefix, and the school code is saved
	 * before ForgotPassword runs.
	 */
	private void changePwd(String result) {

		try {
			new JSONObject(result);
			changepwd_url = new JSONObject(result).optString("TeacherApi") + getResources().getString(R.string.api_tch_account)+getResources().getString(R.string.account_forgot_password_url);

			editor.putString("school_code", school_code.getText().toString());
			editor.commit();

			if (!NetworkDetails.isNetworkAvailable(this)) {
				throw new Exception(getResources().getString(R.string.no_working_internet_msg));
			}

			new ForgotPassword().execute(changepwd_url, txtUsername.getText().toString());

		} catch (JSONException e) {
			// A reply that is not JSON shows the connectivity message.
			dialog.dismiss();
			Toast.makeText(Login.this, getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();

		} catch (Exception e) {
			// Every other failure, including the no-network exception above, is shown as an
			// invalid school code.
			dialog.dismiss();
			Toast.makeText(Login.this, "Invalid school code",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends the login request for the user's role i.e. 'teacher', 'parent', 'principal' and passes the response to processAuthenticationResult.
	 */
	private class LoginService extends AsyncTask<String, Void, String> {
		/**
		 * params are the base URL, username and password; username and password are URL-encoded
		 * into the query string along with the udid from NetworkDetails.getLocalIpAddress().
		 */
		@Override
		protected String doInBackground(String... params) {
			StringBuffer buffer = new StringBuffer("");
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				String udid = NetworkDetails.getLocalIpAddress();
				String user = URLEncoder.encode(params[1], "UTF-8");
				String password = URLEncoder.encode(params[2], "UTF-8");
				// Teacher and principal share one query; the remaining case, reached only from
				// loadAcademics for parents, adds Academic_yearid, e.g.
				// "...&udid=X&Academic_yearid=3".
				if(tch_login.equalsIgnoreCase("tch")) {
					params[0] = params[0] + "?username="+user+"&password="+password+"&udid="+udid;
				}
				else if(pr_login.equalsIgnoreCase("pr")){
					params[0] = params[0] + "?username="+user+"&password="+password+"&udid="+udid;
				}
				else {
					params[0] = params[0] + "?username=" + user + "&password=" + password + "&udid=" + udid + "&Academic_yearid=" + academic_yearid;
				}
				// The password is masked before the URL is logged
				String loggedUrl = params[0].replace("&password=" + password, "&password=***");
				SchoolStuff.log("testlogin",""+loggedUrl);
				Log.e("Login", " "+ loggedUrl);
				request.setURI(new URI(params[0]));
				HttpResponse resp = client.execute(request);
				BufferedReader in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
				while(true) {
					String line = in.readLine();
					if (line == null)
						break;
					buffer.append(line);
				}
				in.close();
			} catch(Exception ex) {
				// On any failure, the finally block still returns the text read so far, possibly
				// "", and it is processed like a normal reply.
				Toast.makeText(Login.this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			} finally {
				return buffer.toString();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closes the dialog before the reply is handled; dismissal also fires the
			// SchoolCodeValidator cancel listener, and cancelling a finished task has no effect.
			dialog.dismiss();
			processAuthenticationResult(result);
		}
	}

	/**
	 * Started from onPostExecute of LoginService. Inserts all received user role specific data in its respective tables.
	 * @param result output of LoginService
	 */
	protected void processAuthenticationResult(String result) {
		JSONObject httpResponse;
		String name;
		String textSubId;
		try
		{
			Log.e("response on teacher"," "+result);
			// Failed logins come back as the plain text "Invalid user" or "null"; both, in any
			// letter case, go to the failure path below.
			if(result.equalsIgnoreCase("Invalid user")||result.equalsIgnoreCase("null")) {
				throw new Exception("Invalid username or password");
			}
			else {
				// Token registration is best effort: any failure here, including no network, is
				// swallowed so the login still completes, just without starting
				// RegistrationIntentService.
				try{
					sPref = getSharedPreferences(getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
					if (!NetworkDetails.isNetworkAvailable(getApplicationContext())) {
						throw new Exception(getResources().getString(R.string.no_working_internet_msg));
					}
					sPref.getBoolean("sentTokenToServer", false);
					editor.putString("user_name", txtUsername.getText().toString()).commit();
						startService(new Intent(getApplicationContext(), RegistrationIntentService.class));
					}catch(Exception e){}

				// isLogin is marked true before the reply is parsed; both catch blocks reset it to
				// false if parsing or storing fails.
				editor.putString("isLogin", getResources().getString(R.string.bool_true));
				editor.putString("password", txtPassword.getText().toString());
				editor.commit();
				// All cached data of any previous user is wiped before the new user's data is
				// inserted, so the tables hold one user at a time.
				dbHandler.removeAllUsers();
				dbHandler.deleteTimeTables();
				dbHandler.deleteChildrens();
				dbHandler.clearMarks();
				dbHandler.clearAttendance();
				dbHandler.clearAllClass();
				dbHandler.clearAllNotes();
				dbHandler.clearAllRemarks();
				dbHandler.clearAllHomeworks();
				dbHandler.clearAllStats();

				// Teacher reply is an object with Loginvm (profile), ClassTeacher (array of
				// classes) and Timetable (object keyed by weekday name).
				if(rolename.equalsIgnoreCase("Teacher")) {
					httpResponse = new JSONObject(result);
					JSONObject jsonObject1 = httpResponse.getJSONObject("Loginvm");
					editor.putString("user_name", txtUsername.getText().toString());

						// Cleans the display name: "A-B" is stored as "A B", and a literal "null"
						// part, as in "A null", becomes a space; the unmodified TeacherName still
						// goes to addUser.
						if(jsonObject1.optString("TeacherName").contains("-")) {
							name = jsonObject1.optString("TeacherName");
							name = name.replaceAll("-", " ");
							editor.putString("teacher_name", name);
						}else if(jsonObject1.optString("TeacherName").contains("null")) {
							name = jsonObject1.optString("TeacherName");
							name = name.replaceAll("null", " ");
							editor.putString("teacher_name", name);
						} else {
							editor.putString("teacher_name", jsonObject1.optString("TeacherName"));
						}

					editor.putString("teacher_id", jsonObject1.optString("TeacherId"));
					editor.putString("image_path", jsonObject1.optString("ProfilePic"));
					editor.putString("class_teacher_count",jsonObject1.optString("ClassTeacherCount"));
					editor.commit();
					dbHandler.addUser(txtUsername.getText().toString(), jsonObject1
							.optString("TeacherName"), rolename);
					JSONArray jArray = httpResponse.getJSONArray("ClassTeacher");
					ctcd= new ArrayList<ClassTeacherClassData>();
					// Every class goes into the class table, but the three preference keys are
					// overwritten on each pass, so they end up holding the last class in the
					// array.
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonObject = jArray.getJSONObject(i);
						ClassTeacherClassData ctcdata = new ClassTeacherClassData();
						ctcdata.setStd_id(jsonObject.optString("ClsTchrStadId"));
						ctcdata.setStd_name(jsonObject.optString("ClsTchrStandard"));
						ctcdata.setDiv_id(jsonObject.optString("ClsTchrDivId"));
						ctcdata.setDiv_name(jsonObject.optString("ClsTchrDivision"));
						ctcdata.setStd_div_id(jsonObject.optString("ClsTchrStadDivId"));
						dbHandler.addClass(ctcdata);
						editor.putString("ClsTchrStadDivId", jsonObject.optString("ClsTchrStadDivId"));
						editor.putString("ClsTchrStandard", jsonObject.optString("ClsTchrStandard"));
						editor.putString("ClsTchrDivision", jsonObject.optString("ClsTchrDivision"));
						editor.commit();
					}
					JSONObject timetablearray = httpResponse.getJSONObject("Timetable");
					// Weekday keys come from the tab_bar array, and the loop stops one short, so
					// the last label is never looked up; getJSONArray throws for a missing
					// weekday, which fails the whole login.
					String[] weekdays = getResources().getStringArray(R.array.tab_bar);
					for (int i = 0; i < weekdays.length - 1; i++) {
						JSONArray weekdayarray = timetablearray.getJSONArray(weekdays[i]);
						for (int wday = 0; wday < weekdayarray.length(); wday++) {
							TimeTableData ttd = new TimeTableData();
							JSONObject subjectarray = weekdayarray.getJSONObject(wday);
							ttd.setWeekdayName(weekdays[i]);
							ttd.setLecture_no(subjectarray.optString("LectureNoId"));
							ttd.setTeacherId(subjectarray.optString("TeacherId"));
							ttd.setStandardName(subjectarray.optString("StandardName"));
							ttd.setStandardDiv(subjectarray.optString("DivisionName"));
							ttd.setSubjectName(subjectarray.optString("SubjectName"));
							ttd.setTeacher_subject_mapping_id(subjectarray.optString("Teacher_Mapping_SubjectId"));
							ttd.setStartTime(subjectarray.optString("StartTime"));
							ttd.setEndTime(subjectarray.optString("EndTime"));
							ttd.setStdDivId(subjectarray.optString("StadDivId"));
							ttd.setSubjectId(subjectarray.optString("SubjectId"));
							textSubId = subjectarray.optString("SubjectId");
							// Periods whose SubjectId is the text "null" keep their lecture
							// number, subject name and times, but their teacher, class and subject
							// ids are blanked.
							if(textSubId.equalsIgnoreCase("null")) {
								ttd.setTeacherId("");
								ttd.setStandardName("");
								ttd.setStandardDiv("");
								ttd.setStdDivId("");
								ttd.setSubjectId("");
							}
							dbHandler.addTimeTable(ttd);
						}
					}
					// Refreshed only after the timetable rows are in the database.
					WidgetManager.updateWidget(getApplicationContext());
					// Creates the user's remote folder only while folder_created still equals the
					// false string, which is also the default when the key is unset.
					if(sPref.getString("folder_created", getResources().getString(R.string.bool_false)).equals(getResources().getString(R.string.bool_false))) {
						new FileUploader(Login.this).createDirectory(sPref.getString("user_name", ""));
					}
					dbHandler = null;
					finish();

					Intent intent = new Intent(getApplicationContext(),
							MainActivityTeacher.class);
					intent.putExtra("reminder_flag", getResources()
							.getString(R.string.bool_false));
					startActivity(intent);
					GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_login), getResources().getString(R.string.eve_teacher_login));

				} else if(rolename.equalsIgnoreCase("Parents")) {
					editor.putString("user_name", txtUsername.getText().toString());
					editor.commit();
					httpResponse = new JSONObject(result);
					JSONArray jArray = httpResponse.getJSONArray("ChildVm");
					dbHandler.addUser(txtUsername.getText().toString(),
							"parent", rolename);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jsonObject = jArray.getJSONObject(i);
						ChildData cd = new ChildData();
						cd.setStd_div_roll_id(jsonObject
								.optString("StandardDivisionRollNoId"));
						cd.setStd_div_id(jsonObject.optString("StandardDivId"));
						cd.setStd_id(jsonObject.optString("StandardId"));
						cd.setStd_div_name(jsonObject.optString("StandardName")
								+ " " + jsonObject.optString("DivisionName"));
						cd.setRoll_no(jsonObject.optString("RollNo"));
						cd.setStudent_name(jsonObject.optString("Name"));
						cd.setProfile_pic_path(jsonObject.optString("ProfilePicPath"));
						cd.setProfile_pic(jsonObject.optString("ProfilePic"));
						cd.setStudent_id(jsonObject.optString("StudentId"));
						cd.setFather_name(jsonObject.optString("FatherName"));
						cd.setMother_name(jsonObject.optString("MotherName"));
						cd.setGender(jsonObject.optString("Gender"));
						cd.setDob(jsonObject.optString("DOB"));
						cd.setMobile_no(jsonObject.optString("MobileNo"));

						// Set user parameters from webservice response in sp
						editor.putString("parent_cell", jsonObject.optString("MobileNo"));
						// These keys are rewritten for each child, so after the loop they describe
						// the last child in ChildVm.
						editor.putString("standardid", cd.getStd_id());
						editor.putString("Student_Name", jsonObject.optString("Name"));
						editor.putString("Standard_name", jsonObject.optString("StandardName"));
						editor.putString("Division_name", jsonObject.optString("DivisionName"));
						editor.putString("Profile_Pic_path_n", jsonObject.optString("ProfilePicPath"));
						editor.commit();

						cd.setBlood_group(jsonObject.optString("BloodGroup"));
						// Only the first entry of the child's Add array supplies the address; a
						// missing or empty array throws and fails the whole login.
						JSONArray residentalAdd = jsonObject
								.getJSONArray("Add");
						JSONObject jsonObjectAdd = residentalAdd
								.getJSONObject(0);
						cd.setResidential_address(jsonObjectAdd
								.optString("ResidentialAddress"));
						cd.setCity_name(jsonObjectAdd.optString("CityName"));
						cd.setState_name(jsonObjectAdd.optString("StateName"));
						cd.setCountry_name(jsonObjectAdd.optString("CountryName"));
						cd.setNationality(jsonObjectAdd.optString("Nationality"));
						dbHandler.addChild(cd);

					}
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainActivity_Parent.class);
					intent.putExtra("reminder_flag",
							getResources().getString(R.string.bool_false));
					startActivity(intent);
					GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_login), getResources().getString(R.string.eve_parent_login));
				} else if(rolename.equalsIgnoreCase("Principal")) {
					editor.putString("user_name", txtUsername.getText().toString());
					editor.commit();
					JSONArray jArray = new JSONArray(result);
					JSONObject jsonObject = jArray.getJSONObject(0);
						if(jsonObject.optString("PrincipleName").contains("-")) {
							name = jsonObject.optString("PrincipleName");
							name = name.replaceAll("-", " ");
							editor.putString("teacher_name", name);
						}else {
							editor.putString("teacher_name",
									jsonObject.optString("PrincipleName"));
						}

					editor.putString("teacher_id",
							jsonObject.optString("PrincipleId"));
					editor.putString("image_path",
							jsonObject.optString("ProfilePic"));
					editor.commit();
					if(sPref.getString("folder_created", getResources().getString(R.string.bool_false)).equals(getResources().getString(R.string.bool_false))) {
						new FileUploader(Login.this).createDirectory(sPref.getString("user_name", ""));
					}
					finish();
					Intent intent = new Intent(getApplicationContext(),
							MainActivityPrincipal.class);
					startActivity(intent);
					GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_login), getResources().getString(R.string.eve_principal_login));
				}
			}
		} catch (JSONException e) {
			// Rejected replies, parse errors and storage failures all end here: password cleared,
			// isLogin reset to false and a failed-login event sent.
			Toast.makeText(getApplicationContext(), "Invalid username or password",Toast.LENGTH_SHORT).show();
			txtPassword.setText("");
			editor.putString("isLogin", getResources().getString(R.string.bool_false));
			editor.commit();
			GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_login),
					getResources().getString(R.string.eve_login_failed));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Invalid username or password",Toast.LENGTH_SHORT).show();
			txtPassword.setText("");
			editor.putString("isLogin", getResources().getString(R.string.bool_false));
			editor.commit();
			GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_login),
					getResources().getString(R.string.eve_login_failed));
		}
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Clears the password field each time the screen comes back to the foreground.
		txtPassword.setText("");
	}

	/**
	 * Exit the application
	 */
	@Override
	public void onBackPressed() {
		// Finishes this activity and then ends the whole process with System.exit(0).
		super.onBackPressed();
		finish();
		System.exit(0);
	}


	/**
	 * Reply is an array of academic years; each entry whose StatusId is 0 is saved, so the last
	 * such entry wins, and optInt also gives 0 when the field is missing or not a number. If none
	 * matches, the value stored earlier, or 0, is read back.
	 */
	private void loadAcademics(String result) {
		try {
			JSONArray jArray = new JSONArray(result);
			Log.e("Academic_Array"," "+jArray);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jsonObject = jArray.getJSONObject(i);
				if(jsonObject.optInt("StatusId")==0)
				{
					Academic_year_id=jsonObject.getInt("Academic_YearId");
					Academic_year_name=jsonObject.getString("Academic_YearName");
					editor.putString("Academic_year_name", jsonObject.optString("Academic_YearName"));
					editor.putInt("Academic_year_id", Academic_year_id);
					editor.commit();

				}

			}
			academic_yearid=sPref.getInt("Academic_year_id", 0);

			// Only the parent path calls this method, and the login URL uses the academic-year
			// variant of the endpoint.
			if (txtUsername.getText().toString().substring(0, 2).equalsIgnoreCase("pt")) {

				rolename = "Parents";
				login_url = login_url_pt + getResources().getString(R.string.api_ptaccount)+getResources().getString(R.string.account_get_new_login_url_with_academic_year);
				new LoginService().execute(login_url, txtUsername.getText().toString(), txtPassword.getText().toString());

			}

			else {
				Toast.makeText(Login.this, "Please enter valid username", Toast.LENGTH_SHORT).show();
			}
			editor.putString("role_name", rolename);
			editor.commit();
			username = String.valueOf(txtUsername.getText());
			editor.putString("user_name", username);
			editor.commit();



		} catch (Exception e) {


			// Any failure, including a reply that is not an array, dismisses the dialog and shows
			// the connectivity message.
			dialog.dismiss();
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();

		}

	}

	private void addDemoChild(ChildData data) {
		ChildData child1 = new ChildData();
		child1.setStd_div_roll_id("51");
		child1.setStd_div_id("4");
		child1.setStd_id("4");
		child1.setStd_div_name("2 B");
		child1.setRoll_no("1");
		child1.setStudent_name("Test Student");
		child1.setProfile_pic_path("");
		child1.setProfile_pic("null");
		child1.setStudent_id("51");
		child1.setGender("Male");
		child1.setMobile_no(data.getMobile_no());
		child1.setBlood_group("A+");
		child1.setResidential_address(data.getResidential_address());
		child1.setCity_name(data.getCity_name());
		child1.setState_name(data.getState_name());
		child1.setCountry_name(data.getCountry_name());
		child1.setNationality(data.getNationality());
		dbHandler.addChild(child1);
	}


	/**
	 * Plain GET of the academics URL; the reply text, or "" on failure, goes to loadAcademics, and
	 * the dialog stays open through the LoginService that follows.
	 */
	private class GetAcademicYear extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			StringBuffer buffer = new StringBuffer("");
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				SchoolStuff.log("academics", " "+params[0]);
				Log.e("academics", " "+ params[0]);
				request.setURI(new URI(params[0]));
				HttpResponse resp = client.execute(request);
				BufferedReader in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
				while(true) {
					String line = in.readLine();
					if (line == null)
						break;
					buffer.append(line);
				}
				in.close();
			} catch(Exception ex) {
				Toast.makeText(Login.this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			} finally {
				return buffer.toString();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadAcademics(result);

		}
	}


	 /**
	  * The login flag picks which handler gets the lookup reply: validateSchoolCode for sign-in,
	  * changePwd for forgot password.
	  */
	 private class SchoolCodeValidator extends AsyncTask<String, Void, String> {
		boolean login;
		public SchoolCodeValidator(boolean login) {
			this.login = login;
			// Each new validator replaces the listener on the shared dialog, so dismissing the
			// dialog by any path cancels the most recent validator.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Cancel the task when the dialog is dismissed
					cancel(true);
				}
			});
		}
		@Override
		protected void onPreExecute() {
			dialog.show();
		}
		@Override
		protected String doInBackground(String... params) {
			StringBuffer buffer = new StringBuffer("");
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				// URLEncoder turns spaces into plus signs, so school code "A B" is sent as
				// "?SC=A+B".
				params[0] = params[0] + "?SC="+URLEncoder.encode(params[1], "UTF-8");
				request.setURI(new URI(params[0]));
				HttpResponse resp = client.execute(request);
				BufferedReader in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
				while(true) {
					String line = in.readLine();
					if (line == null)
						break;
					buffer.append(line);
				}
				in.close();
			} catch(Exception ex) {
				Toast.makeText(Login.this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			} finally {
				// Returns the text read so far, or "" after a failure, which validateSchoolCode
				// and changePwd reject as non-JSON.
				return buffer.toString();
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (login) {
				validateSchoolCode(result);
			} else {
				changePwd(result);
			}
		}
	}

		/**
		 * Reads only the first reply line and drops its first and last characters, so the quoted
		 * reply "\"Success\"" becomes Success. If no line arrives, readLine gives null, substring
		 * throws and null is returned.
		 */
		private class ForgotPassword extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String result="";
			try {
				HttpClient client = new DefaultHttpClient();
				HttpGet request = new HttpGet();
				params[0] = params[0] + "?UserName=" + URLEncoder.encode(params[1], "UTF-8");
				request.setURI(new URI(params[0]));
				Log.e("Forgot password", " "+ params[0]);
				HttpResponse resp = client.execute(request);
				BufferedReader in = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()));
				result = in.readLine();
				// Strip the surrounding quotes of the response
				result = result.substring(1, result.length() - 1);
			} catch(Exception ex) {
				Toast.makeText(Login.this.getApplicationContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
			} finally {
				return result;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// Case-insensitive match against Success; any other text, "" or null shows "Invalid
			// username".
			if ("Success".equalsIgnoreCase(result)) {
				Toast.makeText(Login.this, "Your password has been sent to your registered mobile number", Toast.LENGTH_SHORT).show();
				GoogleAnalytics.sendEvent(getResources().getString(R.string.cat_login), getResources().getString(R.string.eve_pwd_forgot));
			} else {
				Toast.makeText(Login.this, "Invalid username", Toast.LENGTH_SHORT).show();
			}
		}
	}
	}
