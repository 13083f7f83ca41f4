/*
 * Covers the principal's utility screens, each test logging in afresh against a scripted school
 * server built from the sample school fixture. The About page is compared field by field with the
 * fixture's own SchoolCode reply. Messages fed straight into the messaging service must be listed
 * in the notification tab. Change password is refused locally on a mismatch and sent once
 * corrected. A bug report uploads its attachment to the server's FTP folder and posts its fields,
 * and log out clears the saved login flag.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gladiolus.activity.Login;
import com.sellanex.gladiolus.fcm.MyGcmListenerService;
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
import java.util.HashMap;
import java.util.Map;

/** About the school, the notification inbox, change password, bugs / suggestions, log out. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalUtilityTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void aboutShowsTheSchool() throws Exception {
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.about);
		// Waits until two SchoolCode requests are recorded, then settles so the reply can reach
		// the views before the screen is read.
		Host.until(() -> school.requests("/School/SchoolCode").size() == 2);
		Host.settle();
		String screen = Host.screen(home);
		// Expected values come from the same fixture file the server replies from, so they track
		// the fixture. The keys below must match that reply's own spelling exactly.
		JSONObject reply = new JSONObject(new String(Files.readAllBytes(Host.SAMPLE_SCHOOL.toPath()), "UTF-8")).getJSONObject("/School/SchoolCode");
		for (String key : new String[]{"SchoolName", "Principle", "Addrress", "PhoneNo", "EmailID", "WebSite"})
			assertTrue(key + " in " + screen, screen.contains(reply.getString(key)));
	}

	@Test
	public void pushedNotificationsAreListed() throws Exception {
		Activity home = Host.login("pr_meera");
		// The listener service is built directly and fed messages, in place of delivery from the
		// messaging backend. Each message carries a type and a text.
		MyGcmListenerService messaging = Robolectric.buildService(MyGcmListenerService.class).create().get();
		// The raw types notice and events are expected to be listed under the labels Notice and
		// Event.
		for (String[] push : new String[][]{{"notice", "Exams start on Monday"}, {"events", "Sports day postponed"}}) {
			Map<String, String> data = new HashMap<>();
			data.put("type", push[0]);
			data.put("message", push[1]);
			messaging.onMessageReceived(new RemoteMessage("/topics/GLAD01", data));
		}
		Host.tap(home.findViewById(R.id.bottom_bar).findViewWithTag("Notifications"));
		Host.settle();
		Host.row(home.findViewById(R.id.notification_RCview), 1);
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("Notice") && screen.contains("Exams start on Monday")
				&& screen.contains("Event") && screen.contains("Sports day postponed"));
	}

	@Test
	public void passwordIsChangedAndLoginAskedAgain() throws Exception {
		school.answer("/Parent/PtAccount/AccountChangePassword", "\"Success\"");
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.change_password);
		((TextView) home.findViewById(R.id.current_password)).setText("secret");
		((TextView) home.findViewById(R.id.new_password)).setText("better-secret");
		((TextView) home.findViewById(R.id.new_retype_password)).setText("better-secrte");
		// The retype value differs from the new password, so Done must stop with a toast and send
		// nothing.
		Host.tap(home, "Done");
		assertEquals("New and retype password does not match", ShadowToast.getTextOfLatestToast());
		// Settling first gives any request time to be recorded, so the empty check is meaningful.
		Host.settle();
		assertTrue(school.requests("/Parent/PtAccount/AccountChangePassword").isEmpty());

		((TextView) home.findViewById(R.id.new_retype_password)).setText("better-secret");
		Host.tap(home, "Done");
		Host.until(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
		// With the retype corrected, the single request's body must carry the login name, the old
		// password and the new one.
		JSONObject sent = new JSONObject(school.requests("/Parent/PtAccount/AccountChangePassword").get(0).body);
		assertEquals("pr_meera", sent.getString("UserName"));
		assertEquals("secret", sent.getString("oldPassword"));
		assertEquals("better-secret", sent.getString("newPassword"));
		// The app returns to Login only after a delay, so the clock is moved on two seconds before
		// following.
		Host.pass(Duration.ofSeconds(2));
		assertEquals(Login.class, Host.follow(home).getClass());
	}

	@Test
	public void bugReportIsSentWithItsAttachment() throws Exception {
		school.answer("/School/SchoolPostFeedback", "\"Success\"");
		// Uploads land under Uploads/Bugs of the server's FTP root. mkdirs must return true, so
		// the folder is created fresh for this test.
		File bugs = new File(school.ftpRoot(), "Uploads/Bugs");
		assertTrue(bugs.mkdirs());
		// The attachment is a small file in the app cache, later returned as the result of a faked
		// content pick.
		File log = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crash-notes.pdf");
		Files.write(log.toPath(), "the app froze".getBytes("UTF-8"));
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.bugs);

		// Sending with no title must be refused with a toast before the form is filled in.
		Host.tap(home.findViewById(R.id.pager).findViewById(R.id.assign_btn));
		assertEquals("Please provide title", ShadowToast.getTextOfLatestToast());

		((TextView) home.findViewById(R.id.title_tv)).setText("Gallery is slow");
		((TextView) home.findViewById(R.id.desc_tv)).setText("Photos take a minute to open");
		Host.tap(home.findViewById(R.id.attach_btn));
		// The attach button must start an ACTION_GET_CONTENT pick. Its result is handed back with
		// the cache file's URI, as if the user had chosen it.
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(log)));
		Host.tap(home.findViewById(R.id.pager).findViewById(R.id.assign_btn));
		Host.until(() -> "Thanks for giving your valuable time".equals(ShadowToast.getTextOfLatestToast()));

		// The uploaded copy keeps the picked file's name and contents.
		assertEquals("the app froze", new String(Files.readAllBytes(new File(bugs, "crash-notes.pdf").toPath()), "UTF-8"));
		JSONObject sent = new JSONObject(school.requests("/School/SchoolPostFeedback").get(0).body);
		assertEquals("pr_meera", sent.getString("Username"));
		assertEquals("GLAD01", sent.getString("SchoolCode"));
		assertEquals("Gallery is slow", sent.getString("UserFeedbackTitle"));
		assertEquals("Photos take a minute to open", sent.getString("UserFeedbackDescription"));
		// The attachment is listed by file name only, as the first entry of AttachmentName.
		assertEquals("crash-notes.pdf", sent.getJSONArray("AttachmentName").getJSONObject(0).getString("FeedbackAttachmentName"));
	}

	@Test
	public void logoutReturnsToLogin() throws Exception {
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		Host.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		Host.settle();
		// Confirming log out finishes the home screen and opens Login.
		assertTrue(home.isFinishing());
		assertEquals(Login.class, Host.follow(home).getClass());
		// The saved isLogin flag must equal the app's own false string. A fresh launch must then
		// open Login.
		assertEquals(home.getString(R.string.bool_false), home.getSharedPreferences(home.getString(R.string.spref_name), 0).getString("isLogin", ""));
		assertEquals(Login.class, Host.launch().getClass());
	}
}
