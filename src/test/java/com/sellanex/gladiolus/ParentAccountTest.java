/*
 * Drives a logged-in parent through the account entries of the home drawer under Robolectric,
 * against a school server that Host starts from the sample school file before each test and stops
 * after it. Each test logs in through Host, opens a drawer entry, types into or taps the screen,
 * then checks toasts, started intents, the requests the server recorded and the app's shared
 * preferences. The log-out test starts the app's token services itself with run, because
 * Robolectric only records a service start and does not run the service.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.Login;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gladiolus.fcm.DeRegistrationIntentService;
import com.sellanex.gladiolus.fcm.MyGcmListenerService;
import com.sellanex.gladiolus.fcm.RegistrationIntentService;
import com.sellanex.gladiolus.server.SchoolServer;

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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/** Change password, about the school, bugs/suggestions with an attachment, log out: a parent's drawer. */
@RunWith(RobolectricTestRunner.class)
public class ParentAccountTest {
	/**
	 * A new server for each test, so answers and recorded requests never carry over from one test
	 * to the next.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		// JUnit runs this after every test, pass or fail, so no server is left running into the
		// next test's Host.school.
		school.stop();
	}

	/**
	 * Host.drawer already settles once after the tap. Settling again runs the main looper forty
	 * more rounds, about one more second, which gives loads started by the opened page time to
	 * answer before the test reads the screen.
	 */
	private static void drawer(Activity home, int item) throws Exception {
		Host.drawer(home, item);
		Host.settle();
	}

	private static SharedPreferences prefs(Activity activity) {
		// Mode 0 is private mode; the test reads the login and log-out flags from this file.
		return activity.getSharedPreferences(activity.getString(R.string.spref_name), 0);
	}

	@Test
	public void changePasswordThenLoginAgain() throws Exception {
		school.answer("/Parent/PtAccount/AccountChangePassword", "\"Success\"");
		Activity home = Host.login("pt_asha");
		drawer(home, R.id.change_password);
		((TextView) home.findViewById(R.id.current_password)).setText("secrets");
		((TextView) home.findViewById(R.id.new_password)).setText("garden-2026");
		((TextView) home.findViewById(R.id.new_retype_password)).setText("garden-2026");
		// Host.login typed "secret", so "secrets" as the current password is refused.
		Host.tap(home, "Done");
		assertEquals("Invalid current password", ShadowToast.getTextOfLatestToast());
		((TextView) home.findViewById(R.id.current_password)).setText("secret");
		((TextView) home.findViewById(R.id.new_retype_password)).setText("garden-2025");
		// The current password now matches, but the retyped one differs from the new one.
		Host.tap(home, "Done");
		assertEquals("New and retype password does not match", ShadowToast.getTextOfLatestToast());
		Host.settle();
		// Neither refused try reached the server: both checks end on the device before any request
		// is made.
		assertTrue(school.requests("/Parent/PtAccount/AccountChangePassword").isEmpty());

		((TextView) home.findViewById(R.id.new_retype_password)).setText("garden-2026");
		Host.tap(home, "Done");
		// The accepted change goes out in the background, so the test polls for up to ten seconds
		// for its toast.
		Host.until(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = new JSONObject(school.requests("/Parent/PtAccount/AccountChangePassword").get(0).body);
		assertEquals("pt_asha", sent.getString("UserName"));
		assertEquals("secret", sent.getString("oldPassword"));
		assertEquals("garden-2026", sent.getString("newPassword"));
		// A successful change also logs the user out. The flag is stored as the string "false",
		// not as a boolean.
		assertEquals("false", prefs(home).getString("isLogin", ""));
		// the screen turned before the log-out's 1.5 s have passed: it still ends at Login
		home.recreate();
		// Two seconds on the looper outlast the 1.5 s delay, so the delayed start of Login fires;
		// follow finds it on the activity or on the application.
		Host.pass(Duration.ofSeconds(2));
		assertEquals(Login.class, Host.follow(home).getClass());
	}

	@Test
	public void aboutTheSchoolWithItsContacts() throws Exception {
		Activity home = Host.login("pt_asha");
		// This answer is set only after login, so the login's own school-code lookup got the
		// server's earlier answer. The About page's lookup is the second request on this path,
		// which is why get(1) is read below.
		String reply = "{\"Message\":\"\",\"SchoolName\":\"Gladiolus Public School\",\"Logo\":\"logo.png\",\"Principle\":\"Dr. Meera Iyer\","
				+ "\"Addrress\":\"14 Lake Road, Pune\",\"EmailID\":\"desk@gladiolus.example\",\"PhoneNo\":\"020-5550199\",\"WebSite\":\"gladiolus.example\"}";
		school.answer(Host.schoolCodePath(), reply);
		drawer(home, R.id.about);
		// The About page loads in the background, so the test waits for the principal's name
		// before reading the rest.
		Host.until(() -> Host.screen(home).contains("Dr. Meera Iyer"));
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("14 Lake Road, Pune") && screen.contains("desk@gladiolus.example") && screen.contains("020-5550199"));
		// The SC query parameter carries the school code typed at login.
		assertEquals("GLAD01", school.requests(Host.schoolCodePath()).get(1).query.get("SC"));

		Host.tap(home.findViewById(R.id.contact_number_txt));
		// Robolectric records the dial intent rather than opening a dialer; the test reads it
		// here.
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:020-5550199", dial.getDataString());
		Host.tap(home.findViewById(R.id.website_txt));
		assertEquals("http://gladiolus.example", shadowOf(home).getNextStartedActivity().getDataString());
	}

	@Test
	public void bugReportWithAnAttachment() throws Exception {
		school.answer("/School/SchoolPostFeedback", "\"Success\"");
		// The upload folder under the FTP root is made before login. mkdirs returns true only when
		// it makes the folder now, so the check also shows the folder was not there before.
		File bugs = new File(school.ftpRoot(), "Uploads/Bugs");
		assertTrue(bugs.mkdirs());
		File shot = new File(RuntimeEnvironment.getApplication().getCacheDir(), "fees-screen.pdf");
		Files.write(shot.toPath(), "receipt missing".getBytes("UTF-8"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity home = Host.login("pt_asha");
		drawer(home, R.id.bugs);
		// The button is looked up under the pager, the feedback page's view. With the title still
		// empty, the tap only shows the title toast.
		Host.tap(home.findViewById(R.id.pager).findViewById(R.id.assign_btn));
		assertEquals("Please provide title", ShadowToast.getTextOfLatestToast());

		((TextView) home.findViewById(R.id.title_tv)).setText("Receipt not shown");
		((TextView) home.findViewById(R.id.desc_tv)).setText("The paid fee has no receipt");
		Host.tap(home.findViewById(R.id.attach_btn));
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// Hands the picked file's Uri back, with RESULT_OK, to the request the attach tap made, as
		// a picker would.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
		Host.tap(home.findViewById(R.id.pager).findViewById(R.id.assign_btn));
		Host.until(() -> "Thanks for giving your valuable time".equals(ShadowToast.getTextOfLatestToast()));

		// The upload keeps the picked file's name and its 15 bytes.
		assertEquals("receipt missing", new String(Files.readAllBytes(new File(bugs, "fees-screen.pdf").toPath()), "UTF-8"));
		JSONObject sent = new JSONObject(school.requests("/School/SchoolPostFeedback").get(0).body);
		assertEquals("pt_asha", sent.getString("Username"));
		assertEquals("GLAD01", sent.getString("SchoolCode"));
		assertEquals("Receipt not shown", sent.getString("UserFeedbackTitle"));
		assertEquals("The paid fee has no receipt", sent.getString("UserFeedbackDescription"));
		assertEquals("fees-screen.pdf", sent.getJSONArray("AttachmentName").getJSONObject(0).getString("FeedbackAttachmentName"));
	}

	@Test
	public void logOutClearsTheDeviceAndDropsTheToken() throws Exception {
		Activity home = Host.login("pt_asha");
		run(RegistrationIntentService.class);
		Host.until(() -> prefs(home).getBoolean("sentTokenToServer", false));
		// A notice delivered straight to the listener service stores one row in the app's
		// database, as the next assert checks.
		Robolectric.buildService(MyGcmListenerService.class).create().get()
				.onMessageReceived(new RemoteMessage("/topics/glad01", Collections.singletonMap("type", "notice")));
		DbHandler db = new DbHandler(home);
		assertEquals(1, db.getAllNotification().size());

		drawer(home, R.id.logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming the log-out dialog with its positive button is what starts Login and the
		// deregistration service.
		Host.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		Host.settle();
		assertEquals(Login.class, Host.follow(home).getClass());
		run(DeRegistrationIntentService.class);
		Host.until(() -> !school.requests("/Teacher/TchAccount/GcmDeregisterToken").isEmpty());
		assertEquals("pt_asha", new JSONObject(school.requests("/Teacher/TchAccount/GcmDeregisterToken").get(0).body).getString("UserName"));

		SharedPreferences prefs = prefs(home);
		assertEquals("false", prefs.getString("isLogin", ""));
		assertEquals("true", prefs.getString("logout", ""));
		// Log-out removes the academic year and student keys outright rather than blanking them.
		assertFalse(prefs.contains("Academic_year_id"));
		assertFalse(prefs.contains("Student_Name_n"));
		assertTrue(db.getAllNotification().isEmpty());
		// A fresh launch now lands on Login, because isLogin is "false".
		assertEquals(Login.class, Host.launch().getClass());
	}

	/** Runs the service of that class the app asked to start, as the system would. */
	private static void run(Class<? extends Service> type) {
		// Each getNextStartedService call takes one intent off the application's queue. Starts of
		// other services found before the match are dropped, and an empty queue ends in the
		// AssertionError below.
		Application app = RuntimeEnvironment.getApplication();
		for (Intent asked; (asked = shadowOf(app).getNextStartedService()) != null; ) {
			if (asked.getComponent().getClassName().equals(type.getName())) {
				// startCommand(0, 1) passes no flags and start id 1, as the first start of a
				// service would.
				Robolectric.buildService(type, asked).create().startCommand(0, 1);
				return;
			}
		}
		throw new AssertionError(type.getSimpleName() + " was not started");
	}
}
