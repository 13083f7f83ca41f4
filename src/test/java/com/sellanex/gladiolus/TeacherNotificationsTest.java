/*
 * Sends push messages through the app's messaging service and follows the teacher from a posted
 * notification to the screen it leads to. push creates the service, delivers a data message with
 * type and message, and returns the posted notification whose text equals that message, failing if
 * there is none. The test sends a homework push and then a notice push, and starts the notice's
 * content intent as NotificationViewer to reach the teacher home and its notice list. Finally it
 * opens the in-app notifications list, which must still hold both pushes.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gladiolus.activity.MainActivityTeacher;
import com.sellanex.gladiolus.activity.NotificationViewer;
import com.sellanex.gladiolus.fcm.MyGcmListenerService;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The teacher's side of a push: shown, tapped through NotificationViewer to its screen, kept in the inbox. */
@RunWith(RobolectricTestRunner.class)
public class TeacherNotificationsTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		school.stop();
	}

	private static Notification push(String type, String message) {
		Map<String, String> data = new HashMap<>();
		data.put("type", type);
		data.put("message", message);
		// Each call builds and creates a new service instance and hands it the message directly.
		Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived(new RemoteMessage("/topics/glad01", data));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification posted : shadowOf(manager).getAllNotifications()) {
			// Matches on content text, because earlier pushes may still be posted; String.valueOf
			// turns a missing text into the string null, so it simply does not match.
			if (message.equals(String.valueOf(shadowOf(posted).getContentText()))) return posted;
		}
		throw new AssertionError("no notification shows " + message);
	}

	@Test
	public void noticePushTappedOpensNoticesAndTheInboxKeepsThePushes() throws Exception {
		// Notice-list reply with two notices, the first not yet acknowledged by the teacher.
		school.answer("/Teacher/TchCalender/CalendarGetNoticeSubjectWithAcademic", "["
				+ "{\"SchoolNoticeBoardId\":\"61\",\"NoticeSubject\":\"Annual day\",\"NoticeDescription\":\"Rehearsals from Monday\",\"NoticeRef\":\"GPS/12\","
				+ "\"NoticeDate\":\"02-03-2026\",\"SenderName\":\"Meera Iyer\",\"CreateDate\":\"02-03-2026\",\"RoleName\":\"Principal\",\"TeacherAck\":false,\"Ack\":[],\"NoticeImages\":[]},"
				+ "{\"SchoolNoticeBoardId\":\"62\",\"NoticeSubject\":\"Fee reminder\",\"NoticeDescription\":\"Last date 10th\",\"NoticeRef\":\"GPS/13\","
				+ "\"NoticeDate\":\"03-03-2026\",\"SenderName\":\"Meera Iyer\",\"CreateDate\":\"03-03-2026\",\"RoleName\":\"Principal\",\"TeacherAck\":true,\"Ack\":[],\"NoticeImages\":[]}]");
		Host.login("tch_ravi");
		push("homework", "Homework review at 3 pm");
		Notification shown = push("notice", "Annual day rehearsals");
		assertEquals("Notice", shadowOf(shown).getContentTitle());
		assertEquals("Annual day rehearsals", shadowOf(shown).getContentText());

		// Replays the intent saved in the notification's PendingIntent; the activity
		// NotificationViewer leads to must be MainActivityTeacher.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		Activity home = Host.follow(Host.start(NotificationViewer.class, tap));
		assertEquals(MainActivityTeacher.class, home.getClass());
		TeacherDesk.shows(home, "Notices / Circulars", "Annual day", "Rehearsals from Monday", "Fee reminder", "Last date 10th");
		// tchrId is 301, the TeacherId in the login reply.
		assertEquals("301", school.requests("/Teacher/TchCalender/CalendarGetNoticeSubjectWithAcademic").get(0).query.get("tchrId"));

		Host.pass(java.time.Duration.ofSeconds(1));
		Host.tap(home.getWindow().getDecorView().findViewWithTag("Notifications"));
		// The homework push was never tapped, yet the inbox must list it next to the notice.
		TeacherDesk.shows(home, "Homework", "Homework review at 3 pm", "Notice", "Annual day rehearsals");
	}
}
