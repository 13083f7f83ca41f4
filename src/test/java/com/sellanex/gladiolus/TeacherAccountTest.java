/*
 * Exercises a teacher's account screens under Robolectric as tch_ravi, whose requests carry
 * registration 301 and division 31. The local SchoolServer also takes FTP uploads into ftpRoot().
 * Covered are nutrition by month, profile view and edits, a new profile photo, password change,
 * bug report, about, logout and the store link. Most tests set canned answers, act through taps
 * and typed text, and wait with Host.until for the expected toast or request. They then parse the
 * request body as JSON and compare its fields joined with '/'. newPhoto is shared by the two photo
 * tests and drives the picker, the cropper and the upload in sequence.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.TeacherDesk.tch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.Login;
import com.sellanex.gladiolus.activity.Student_NutritionScore;
import com.sellanex.gladiolus.activity.UpdateTeacherProfile;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.server.SchoolServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Nutrition, my profile, photo from the drawer header, password, bugs, about, log out, school store. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAccountTest {
	/**
	 * The photo-name path, answered and read back as a literal rather than built from resources.
	 */
	private static final String CHANGE_PIC = "/Teacher/TchAccount/AccountChangeProfilePic";
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		// A new server for each test keeps answers and recorded requests, and files under its FTP
		// root, apart between tests.
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void nutritionScoresOfTheClassAndOneStudent() throws Exception {
		// MonthNumber is what goes out as monthid: March gives 10, April 11.
		school.answer("/Principal/Fee/GetMonthList", "[{\"MonthName\":\"March\",\"MonthNumber\":\"10\"},{\"MonthName\":\"April\",\"MonthNumber\":\"11\"}]");
		// Dev Shah is 12, male ('M'), 58 kg, with score 6.0.
		school.answer("/Teacher/Nutrition/NutritionData", "{\"Male_Avg\":[],\"Female_Avg\":[],\"sortStudent\":["
				+ "{\"StudentName\":\"Anika Rao\",\"RollNo\":1,\"Age\":12,\"Gender\":\"Female\",\"Height\":150,\"Weight\":40,\"NutritionScore\":8.5,\"TotalPresentCount\":20},"
				+ "{\"StudentName\":\"Dev Shah\",\"RollNo\":2,\"Age\":12,\"Gender\":\"M\",\"Height\":148,\"Weight\":58,\"NutritionScore\":6.0,\"TotalPresentCount\":18}]}");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.nutrition);
		// the screen opens on the first month and loads its scores
		Host.until(() -> !school.requests("/Teacher/Nutrition/NutritionData").isEmpty());
		SchoolServer.Request opened = school.requests("/Teacher/Nutrition/NutritionData").get(0);
		// Joined as division/month so one assertion checks both: 31 and the first month's 10.
		assertEquals("31/10", opened.query.get("stadDivId") + "/" + opened.query.get("monthid"));
		// Lets the first load finish before the month chooser is opened.
		Host.settle();
		Host.tap(home.findViewById(R.id.select_fromdate_btn));
		// The month chooser is a dialog whose ListView lists both months.
		ListView months = ShadowDialog.getLatestDialog().findViewById(R.id.listitem);
		assertEquals(2, months.getAdapter().getCount());
		// Picking April sends a second request, with monthid 11.
		Host.tap(Host.row(months, 1));
		Host.until(() -> school.requests("/Teacher/Nutrition/NutritionData").size() > 1);
		SchoolServer.Request asked = school.requests("/Teacher/Nutrition/NutritionData").get(1);
		assertEquals("31/11", asked.query.get("stadDivId") + "/" + asked.query.get("monthid"));
		TeacherDesk.shows(home, "April", "Anika Rao", "8.5", "Dev Shah", "6.0");
		TeacherDesk.tap(home, "Dev Shah");
		Activity student = Host.follow(home);
		assertEquals(Student_NutritionScore.class, student.getClass());
		// 'M' is shown as it came; the class 'VII A' is expected alongside.
		TeacherDesk.shows(student, "Dev Shah", "M", "6.0", "VII A");
		// the reference weight of a boy of that age: healthy, in green
		assertEquals("HEALTHY", ((TextView) student.findViewById(R.id.weight_status)).getText().toString());
		assertEquals(Color.parseColor("#388E3C"), ((TextView) student.findViewById(R.id.actual_wt)).getCurrentTextColor());
	}

	@Test
	public void myProfileViewedEditedAndNewPhoto() throws Exception {
		// 'Ravi-Kulkarni' is expected as 'Ravi Kulkarni', and the comma-separated subjects as
		// separate entries.
		school.answer(tch(R.string.api_tch_account, R.string.teacher_profile_url),
				"[{\"TeacherName\":\"Ravi-Kulkarni\",\"BirthDate\":\"14/08/1985\",\"MobileNumber\":\"9822222222\",\"Qualification\":\"M.Sc.\","
				+ "\"YearOfExperience\":\"11\",\"ClassTeacherOf\":\"VII A\",\"SubjectTeacher\":\"Mathematics,Science\"}]");
		// The profile update is posted to the account_change_update_profile_pic path, answered
		// here with Success.
		school.answer(tch(R.string.api_tch_account, R.string.account_change_update_profile_pic), "\"Success\"");
		school.answer(CHANGE_PIC, "\"Success\"");
		Activity home = Host.login("tch_ravi");
		// The bottom bar's Profile tab, found by its tag.
		Host.tap(home.getWindow().getDecorView().findViewWithTag("Profile"));
		TeacherDesk.shows(home, "Ravi Kulkarni", "14/08/1985", "9822222222", "M.Sc.", "11 years", "VII A", "Mathematics", "Science");
		assertEquals("301", school.requests(tch(R.string.api_tch_account, R.string.teacher_profile_url)).get(0).query.get("tchrId"));

		Host.tap(home.findViewById(R.id.toolbar_edit));
		EditText qualification = home.findViewById(R.id.qualification_edt);
		assertEquals("M.Sc.", qualification.getText().toString());
		// An empty qualification must stop the save with a toast and send nothing.
		qualification.setText("");
		Host.tap(home.findViewById(R.id.toolbar_filter));
		assertEquals("Please Provide Qualification", ShadowToast.getTextOfLatestToast());
		assertTrue(school.requests(tch(R.string.api_tch_account, R.string.account_change_update_profile_pic)).isEmpty());
		// Experience 12 replaces 11.
		qualification.setText("M.Sc., B.Ed.");
		((EditText) home.findViewById(R.id.experience_edt)).setText("12");
		Host.tap(home.findViewById(R.id.toolbar_filter));
		Host.until(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = new JSONObject(school.requests(tch(R.string.api_tch_account, R.string.account_change_update_profile_pic)).get(0).body);
		// DateOfBirth itself contains slashes, so the joined string reads 301, 12, 9822222222,
		// then 14/08/1985, then the qualification.
		assertEquals("301/12/9822222222/14/08/1985/M.Sc., B.Ed.", sent.getString("Teacher_RegId") + "/" + sent.getString("YearOfExperience") + "/"
				+ sent.getString("MobileNumber") + "/" + sent.getString("DateOfBirth") + "/" + sent.getString("Qualification"));

		// The profile page's round photo, inside the pager.
		newPhoto(home, home.findViewById(R.id.pager).findViewById(R.id.imageView_round), "ravi_tab.jpg");
	}

	@Test
	public void profileFromTheDrawerUpdated() throws Exception {
		school.answer(tch(R.string.api_tch_account, R.string.teacher_profile_url),
				"[{\"TeacherName\":\"Ravi Kulkarni\",\"BirthDate\":\"14/08/1985\",\"MobileNumber\":\"9822222222\",\"Qualification\":\"M.Sc.\","
				+ "\"YearOfExperience\":\"11\",\"ClassTeacherOf\":\"VII A\",\"SubjectTeacher\":\"Mathematics\"}]");
		school.answer(tch(R.string.api_tch_account, R.string.account_get_profile_url),
				"{\"TeacherProfile\":[{\"FirstName\":\"Ravi\",\"MiddleName\":\"S\",\"LastName\":\"Kulkarni\",\"Gender\":\"Male\",\"EmailId\":\"ravi@gladiolus.example\","
				+ "\"MobileNo\":\"9822222222\",\"BirthDate\":\"14/08/1985\",\"Exprience\":\"11\",\"Qualification\":\"M.Sc.\",\"ResidentialAddress\":\"9 Lake Road\"}]}");
		school.answer(tch(R.string.api_tch_account, R.string.account_change_update_profile_pic), "\"Success\"");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.profile);
		TeacherDesk.shows(home, "Ravi Kulkarni", "9822222222", "M.Sc.");
		// edit_icon opens UpdateTeacherProfile, filled from the account_get_profile_url answer.
		Host.tap(home.findViewById(R.id.edit_icon));
		Activity update = Host.follow(home);
		assertEquals(UpdateTeacherProfile.class, update.getClass());
		// Advances one frame before the filled fields are read.
		Host.frame();
		EditText mobile = update.findViewById(R.id.mobileno_tv);
		assertEquals("9822222222", mobile.getText().toString());
		assertEquals("ravi@gladiolus.example", ((TextView) update.findViewById(R.id.emailid_tv)).getText().toString());
		// A five-digit number is refused with a toast; the ten-digit one below is accepted.
		mobile.setText("98222");
		Host.tap(update.findViewById(R.id.checkmark));
		assertEquals("Not Valid Mobile Number", ShadowToast.getTextOfLatestToast());
		mobile.setText("9833333333");
		((EditText) update.findViewById(R.id.address_tv)).setText("3 Hill Road");
		// an email address on a subdomain is valid
		((TextView) update.findViewById(R.id.emailid_tv)).setText("ravi@mail.gladiolus.example");
		Host.tap(update.findViewById(R.id.checkmark));
		Host.until(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = new JSONObject(school.requests(tch(R.string.api_tch_account, R.string.account_change_update_profile_pic)).get(0).body);
		// First name, last name, gender, qualification and experience come from the loaded profile
		// unchanged; only mobile, email and address were edited.
		assertEquals("301/Ravi/Kulkarni/Male/9833333333/ravi@mail.gladiolus.example/3 Hill Road/M.Sc./11", sent.getString("Teacher_RegId") + "/" + sent.getString("FirstName") + "/"
				+ sent.getString("LastName") + "/" + sent.getString("Gender") + "/" + sent.getString("MobileNumber") + "/" + sent.getString("EmailId") + "/"
				+ sent.getString("ResidentialAddress") + "/" + sent.getString("Qualification") + "/" + sent.getString("YearOfExperience"));
	}

	@Test
	public void photoFromTheDrawerHeader() throws Exception {
		school.answer(CHANGE_PIC, "\"Success\"");
		Activity home = Host.login("tch_ravi");
		// The photo in the drawer's first header view.
		View header = Host.openDrawer(home).getHeaderView(0);
		newPhoto(home, header.findViewById(R.id.imageView_schoollogo), "ravi_2027.jpg");
	}

	/** Taps the photo, picks a picture from the library, lets the cropper hand it back; the picture goes up by FTP and its name to the school. */
	private void newPhoto(Activity home, View photo, String name) throws Exception {
		// Upload directory under the FTP root, at this exact relative path. It holds the old
		// picture ravi.png, which is expected to be gone after the upload.
		File pictures = new File(school.ftpRoot(), "http:/localhost:8089/Uploads/ProfilePics");
		pictures.mkdirs();
		// Three bytes for the old picture and five for the picked one, so file lengths tell them
		// apart.
		Files.write(new File(pictures, "ravi.png").toPath(), new byte[]{1, 2, 3});
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(picked.toPath(), new byte[]{9, 8, 7, 6, 5});
		// Read permission is granted before the tap so the picked file can be read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

		Host.tap(photo);
		// Item 1 of the choice dialog is the library, as the ACTION_PICK check below confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returns the picked file as the pick result; the app answers by starting the cropper for
		// a result.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		// The cropper is built from the intent the app sent, and its result code and intent are
		// handed back unchanged.
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		SharedPreferences prefs = home.getSharedPreferences(home.getString(R.string.spref_name), Context.MODE_PRIVATE);
		// Waits for the app's image_path preference to hold the new name, the last visible step of
		// the flow.
		Host.until(() -> name.equals(prefs.getString("image_path", "")));

		// The five picked bytes arrived under the new name, and the old picture was removed.
		assertEquals(5, new File(pictures, name).length());
		assertTrue(!new File(pictures, "ravi.png").exists());
		JSONObject sent = new JSONObject(school.requests(CHANGE_PIC).get(0).body);
		// Both teacher id fields carry 301, and Path carries only the file name.
		assertEquals("301/301/" + name, sent.getString("TeacherId") + "/" + sent.getString("Teacher_RegistrationId") + "/" + sent.getString("Path"));
	}

	@Test
	public void passwordChangedThenLoginAgain() throws Exception {
		// The password path under Parent is the one the teacher's screen posts to.
		String change = "/Parent/PtAccount/AccountChangePassword";
		school.answer(change, "\"Success\"");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.change_password);
		((EditText) home.findViewById(R.id.current_password)).setText("secret");
		((EditText) home.findViewById(R.id.new_password)).setText("newsecret");
		((EditText) home.findViewById(R.id.new_retype_password)).setText("newsecrte");
		// The retype 'newsecrte' does not match 'newsecret', so Done must stop with a toast and
		// post nothing.
		Host.tap(home, "Done");
		Host.settle();
		assertEquals("New and retype password does not match", ShadowToast.getTextOfLatestToast());
		assertTrue(school.requests(change).isEmpty());
		((EditText) home.findViewById(R.id.current_password)).setText("secret");
		((EditText) home.findViewById(R.id.new_password)).setText("newsecret");
		((EditText) home.findViewById(R.id.new_retype_password)).setText("newsecret");
		Host.tap(home, "Done");
		Host.until(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = new JSONObject(school.requests(change).get(0).body);
		// UserName is the login name; the old and new passwords are sent as typed.
		assertEquals("tch_ravi/secret/newsecret", sent.getString("UserName") + "/" + sent.getString("oldPassword") + "/" + sent.getString("newPassword"));
		// Two seconds pass before Login is expected to be started.
		Host.pass(Duration.ofSeconds(2));
		assertEquals(Login.class, Host.follow(home).getClass());
		assertEquals(home.getString(R.string.bool_false),
				home.getSharedPreferences(home.getString(R.string.spref_name), Context.MODE_PRIVATE).getString("isLogin", ""));
	}

	@Test
	public void bugReportWithAnAttachment() throws Exception {
		school.answer("/School/SchoolPostFeedback", "\"Success\"");
		// Bug attachments land in Uploads/Bugs under the FTP root.
		File bugs = new File(school.ftpRoot(), "Uploads/Bugs");
		bugs.mkdirs();
		File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "marks-crash.txt");
		Files.write(log.toPath(), "crash on save".getBytes("UTF-8"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.bugs);
		// Submitting without a title is refused with a toast.
		Host.tap(home.findViewById(R.id.pager).findViewById(R.id.assign_btn));
		assertEquals("Please provide title", ShadowToast.getTextOfLatestToast());
		((TextView) home.findViewById(R.id.title_tv)).setText("Marks not saved");
		((TextView) home.findViewById(R.id.desc_tv)).setText("Saving marks closes the screen");
		Host.tap(home.findViewById(R.id.attach_btn));
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// Hands back the log file as the picked attachment.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(log)));
		Host.tap(home.findViewById(R.id.pager).findViewById(R.id.assign_btn));
		Host.until(() -> "Thanks for giving your valuable time".equals(ShadowToast.getTextOfLatestToast()));
		// The file's contents arrive unchanged under its own name.
		assertEquals("crash on save", new String(Files.readAllBytes(new File(bugs, "marks-crash.txt").toPath()), "UTF-8"));
		JSONObject sent = new JSONObject(school.requests("/School/SchoolPostFeedback").get(0).body);
		// Username, school code GLAD01, title and description, joined with '/'.
		assertEquals("tch_ravi/GLAD01/Marks not saved/Saving marks closes the screen", sent.getString("Username") + "/" + sent.getString("SchoolCode") + "/"
				+ sent.getString("UserFeedbackTitle") + "/" + sent.getString("UserFeedbackDescription"));
		// The attachment is listed by its file name only.
		assertEquals("marks-crash.txt", sent.getJSONArray("AttachmentName").getJSONObject(0).getString("FeedbackAttachmentName"));
	}

	@Test
	public void aboutTheSchool() throws Exception {
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.about);
		TeacherDesk.shows(home, "About School", "Gladiolus Public School", "Meera Iyer", "12 Lake Road, Pune", "020-5550100", "office@gladiolus.example", "gladiolus.example");
		// Exactly two requests to the school-code path are recorded by the time the about screen
		// shows.
		assertEquals(2, school.requests(Host.schoolCodePath()).size());
	}

	@Test
	public void logOutBackToLogin() throws Exception {
		Activity home = Host.login("tch_ravi");
		// Opened on the home screen's context before logout and reused after it, so both checks
		// read the same tables.
		DbHandler db = new DbHandler(home);
		// Login has filled Monday's timetable, so the clearing checked below is observable.
		assertTrue(db.getTimeTableOfDay("Monday").size() > 0);
		Host.drawer(home, R.id.logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to Logout?", shadowOf(confirm).getMessage().toString());
		// Confirming finishes home and starts Login.
		Host.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		Host.settle();
		assertTrue(home.isFinishing());
		assertEquals(Login.class, Host.follow(home).getClass());
		SharedPreferences prefs = home.getSharedPreferences(home.getString(R.string.spref_name), Context.MODE_PRIVATE);
		assertEquals(home.getString(R.string.bool_false), prefs.getString("isLogin", ""));
		// Logout leaves isLogin false, logout true and teacher_name empty, and the checks below
		// find the timetable and notifications emptied.
		assertEquals(home.getString(R.string.bool_true), prefs.getString("logout", ""));
		assertEquals("", prefs.getString("teacher_name", ""));
		assertEquals(0, db.getTimeTableOfDay("Monday").size());
		assertEquals(0, db.getAllNotification().size());
	}

	@Test
	public void schoolStoreOpensTheBrowser() throws Exception {
		Activity home = Host.login("tch_ravi");
		// The bottom bar's SchoolStore tab, found by its tag.
		Host.tap(home.getWindow().getDecorView().findViewWithTag("SchoolStore"));
		Intent browser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The store address is handed to a browser through ACTION_VIEW rather than shown inside
		// the app.
		assertEquals("https://store.example/", browser.getDataString());
	}
}
