/*
 * Checks that the notification inbox on the home bottom bar lists pushes the app received while
 * logged in. push builds a data map with a type and a message and hands it to a newly created
 * messaging service. The test sends two pushes, opens the inbox through the view tagged
 * Notification, waits for the later message, and expects the type names capitalised beside the
 * message text.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gladiolus.fcm.MyGcmListenerService;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The notification inbox (bottom bar), holding the pushes the app received. */
@RunWith(RobolectricTestRunner.class)
public class ParentNotificationsTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		school.stop();
	}

	private static void push(String type, String message) {
		Map<String, String> data = new HashMap<>();
		data.put("type", type);
		data.put("message", message);
		// A fresh service instance handles each push, so nothing carries over between calls except
		// what the app itself keeps.
		Robolectric.buildService(MyGcmListenerService.class).create().get().onMessageReceived(new RemoteMessage("/topics/glad01", data));
	}

	@Test
	public void inboxShowsTheReceivedPushes() throws Exception {
		Activity home = Host.login("pt_asha");
		push("homework", "Maths worksheet due Monday");
		push("fees", "Term 2 fees are due");

		// The inbox tab is found by its tag rather than an id.
		Host.tap(home.getWindow().getDecorView().findViewWithTag("Notification"));
		Host.until(() -> Host.screen(home).contains("Term 2 fees are due"));
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("Homework") && screen.contains("Maths worksheet due Monday") && screen.contains("Fees"));
	}
}
