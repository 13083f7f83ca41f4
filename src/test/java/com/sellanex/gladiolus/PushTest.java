/*
 * Exercises push messaging against a scripted school server built from the sample school fixture.
 * A pushed message must be saved in the local notification store and posted as a system
 * notification. Tapping it must lead through NotificationViewer to the parent home screen. The
 * registration and deregistration services must join and leave the school topics and report the
 * device token to the server. A hidden screen reached from the login logo must send a typed
 * message to the school topic. The logOut and run helpers serve the tests: one confirms the
 * drawer's log out, the other starts a service the app queued.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gladiolus.activity.Login;
import com.sellanex.gladiolus.activity.MainActivity_Parent;
import com.sellanex.gladiolus.activity.NotificationViewer;
import com.sellanex.gladiolus.activity.PushNotificationSender;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.NotificationData;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** X01 a push arrives and is tapped, X02/X03 the push token at login and logout, X12 the hidden push sender. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * Both token endpoints sit under the teacher account path, and the tests expect the parent
	 * login to call them.
	 */
	private static final String REGISTER = "/Teacher/TchAccount/GcmRegisterToken";
	private static final String DEREGISTER = "/Teacher/TchAccount/GcmDeregisterToken";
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
	public void pushIsStoredShownAndTappedOpensItsScreen() throws Exception {
		// The message texts use %20 for spaces, and the home-screen check expects them decoded.
		school.answer("/Parent/PtParentPtc/PrincipalMsgGetParentPtconnectWithAcademic", "["
				+ "{\"MessageId\":\"1\",\"Ack\":false,\"Sender\":\"Ravi-Kulkarni\",\"Role\":\"Teacher\",\"Dates\":\"2026-01-10\",\"Message\":\"Bring%20the%20atlas\",\"Subjects\":\"Geography\",\"Days\":\"Monday\",\"Attachments\":[]},"
				+ "{\"MessageId\":\"2\",\"Ack\":true,\"Sender\":\"Meera Iyer\",\"Role\":\"Principal\",\"Dates\":\"2026-01-11\",\"Message\":\"PTM%20on%20Saturday\",\"Subjects\":\"Meeting\",\"Days\":\"Tuesday\",\"Attachments\":[]}]");
		Host.login("pt_asha");
		Map<String, String> data = new HashMap<>();
		data.put("type", "ptconnect");
		data.put("message", "A new message from the class teacher");
		// The message goes straight into the listener service in place of real delivery. The topic
		// here is lower-case glad01.
		Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived(new RemoteMessage("/topics/glad01", data));

		Application app = RuntimeEnvironment.getApplication();
		List<NotificationData> stored = new DbHandler(app).getAllNotification();
		// Other notifications may already be stored, so only the newest entry, at the end of the
		// list, is checked.
		NotificationData last = stored.get(stored.size() - 1);
		assertEquals("PT Connect", last.getTitle());
		assertEquals("A new message from the class teacher", last.getMessage());
		// The same rule applies to posted notifications: the last one is taken as the one this
		// push produced.
		List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		Notification shown = posted.get(posted.size() - 1);
		assertEquals("PT Connect", shadowOf(shown).getContentTitle());
		assertEquals("A new message from the class teacher", shadowOf(shown).getContentText());

		// The notification's pending intent is unwrapped to the intent it would send, then started
		// on NotificationViewer. That screen must hand on to the parent home screen.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		Activity home = Host.follow(Host.start(NotificationViewer.class, tap));
		Host.settle();
		assertEquals(MainActivity_Parent.class, home.getClass());
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("PT Connect") && screen.contains("Bring the atlas") && screen.contains("PTM on Saturday"));
	}

	@Test
	public void tokenRegisteredAtLoginAndDroppedAtLogout() throws Exception {
		Activity home = Host.login("pt_asha");
		// The app only queues the registration service, so run starts it as the system would.
		run(RegistrationIntentService.class);
		// Waiting for glad01 ensures the service has done its work before the second topic and the
		// request body are checked.
		Host.until(() -> FirebaseMessaging.getInstance().getSubscribedTopics().contains("glad01"));
		assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("SchoolStuff"));
		JSONObject sent = new JSONObject(school.requests(REGISTER).get(0).body);
		assertEquals("pt_asha", sent.getString("UserName"));
		// The reported token must be the instance's current token, and AndroidUser must be "1".
		assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.getString("GCM_Token"));
		assertEquals("1", sent.getString("AndroidUser"));

		assertEquals(Login.class, logOut(home).getClass());
		// Log out queues the deregistration service, which must leave both topics and report the
		// same token.
		run(DeRegistrationIntentService.class);
		Host.until(() -> !FirebaseMessaging.getInstance().getSubscribedTopics().contains("glad01"));
		assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains("SchoolStuff"));
		sent = new JSONObject(school.requests(DEREGISTER).get(0).body);
		assertEquals("pt_asha", sent.getString("UserName"));
		assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.getString("GCM_Token"));
	}

	@Test
	public void hiddenSenderPushesTypedMessageToSchoolTopic() throws Exception {
		// The message send is answered by the same fake server, so the request can be inspected.
		school.answer("/fcm/send", "{\"message_id\":5001}");
		Activity login = logOut(Host.login("pt_asha"));
		// Sixteen taps on the login screen's logo open the hidden sender.
		for (int tap = 0; tap < 16; tap++) Host.tap(login.findViewById(R.id.logo));
		Activity sender = Host.follow(login);
		assertEquals(PushNotificationSender.class, sender.getClass());

		// An empty send must be refused with a toast before any request goes out.
		Host.tap(sender.findViewById(R.id.send_btn));
		assertEquals("Please type a message", ShadowToast.getTextOfLatestToast());
		((TextView) sender.findViewById(R.id.type_edt)).setText("notice");
		((TextView) sender.findViewById(R.id.message_edt)).setText("School closed tomorrow");
		Host.tap(sender.findViewById(R.id.send_btn));
		Host.until(() -> "Notification sent".equals(ShadowToast.getTextOfLatestToast()));
		List<SchoolServer.Request> sent = school.requests("/fcm/send");
		// Exactly one send request, addressed to the school topic with the typed type and message
		// as its data.
		assertEquals(1, sent.size());
		JSONObject push = new JSONObject(sent.get(0).body);
		assertEquals("/topics/glad01", push.getString("to"));
		assertEquals("notice", push.getJSONObject("data").getString("type"));
		assertEquals("School closed tomorrow", push.getJSONObject("data").getString("message"));
	}

	/** The drawer's Log out, confirmed; returns the screen it opens. */
	private static Activity logOut(Activity home) throws Exception {
		Host.drawer(home, R.id.logout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		Host.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		// Settling lets the confirmed log out finish before the next screen is taken.
		Host.settle();
		return Host.follow(home);
	}

	/** Runs the service of that class the app asked to start, as the system would. */
	private static void run(Class<? extends Service> type) {
		Application app = RuntimeEnvironment.getApplication();
		// Drains the queue of started services. Intents for other services are consumed and
		// dropped on the way, so a later call cannot find them.
		for (Intent asked; (asked = shadowOf(app).getNextStartedService()) != null; ) {
			if (asked.getComponent().getClassName().equals(type.getName())) {
				// Runs onCreate, then onStartCommand once, with flags 0 and start id 1.
				Robolectric.buildService(type, asked).create().startCommand(0, 1);
				return;
			}
		}
		// Reached only when the queue empties without an intent for the requested service.
		throw new AssertionError(type.getSimpleName() + " was not started");
	}
}
