/*
 * Checks how the parent home behaves across launches and pushes, and how the child switcher works,
 * against ParentData's sample school. The first test logs in once and relaunches to confirm the
 * stored session opens home directly. For each push type it runs the messaging service, takes the
 * content intent of the newest notification, starts the activity that intent names, and checks
 * which fragment ends up shown. It then checks that the splash screen passes push extras on to
 * exactly one home. The second test checks the dashboard request parameters and the timetable
 * empty state, then switches child through the dialog and checks that both requests are sent again
 * for the new child.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.ParentData.parent;
import static com.sellanex.gladiolus.ParentData.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.sellanex.gladiolus.activity.MainActivity_Parent;
import com.sellanex.gladiolus.activity.SplashScreen;
import com.sellanex.gladiolus.fcm.MyGcmListenerService;
import com.sellanex.gladiolus.fragments.Fragment_Events;
import com.sellanex.gladiolus.fragments.Fragment_NewFees;
import com.sellanex.gladiolus.fragments.Fragment_New_MyAttendance;
import com.sellanex.gladiolus.fragments.Fragment_New_MyHomework;
import com.sellanex.gladiolus.fragments.Fragment_New_MyRemarks;
import com.sellanex.gladiolus.fragments.Fragment_Notices_Circulars;
import com.sellanex.gladiolus.fragments.Fragment_PTC_Message;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;

/** Auto-login, a push's type opens its screen; the selected child's dashboard, switching child. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = ParentData.school();
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void nextLaunchOpensHomeAndPushTypeOpensItsScreen() throws Exception {
		Host.login("pt_asha");
		Activity home = Host.launch();
		assertEquals(MainActivity_Parent.class, home.getClass());
		shows(home, "Anika Rao", "VII A");

		// Each row pairs a push type with the fragment class it must open; a new type needs a new
		// row here.
		Object[][] pushes = {{"remark", Fragment_New_MyRemarks.class}, {"homework", Fragment_New_MyHomework.class},
				{"ptc", Fragment_PTC_Message.class}, {"attendance", Fragment_New_MyAttendance.class},
				{"notice", Fragment_Notices_Circulars.class}, {"events", Fragment_Events.class}, {"fees", Fragment_NewFees.class}};
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Object[] push : pushes) {
			// Clearing notifications each round stops an earlier push's notification from being
			// read. The last entry in the list is taken as the newest.
			notifications.cancelAll();
			MyGcmListenerService service = Robolectric.buildService(MyGcmListenerService.class).create().get();
			service.onMessageReceived(new RemoteMessage("/topics/glad01", Collections.singletonMap("type", (String) push[0])));
			List<Notification> shown = shadowOf(notifications).getAllNotifications();
			// getSavedIntent recovers the Intent wrapped by the notification's PendingIntent so
			// the test can start it directly.
			Intent tap = shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
			// viewer resolves the activity class from the intent itself, so the loop works
			// whichever activity a notification targets. follow then takes whatever that activity
			// starts next.
			Activity opened = Host.follow(Host.start(viewer(tap), tap));
			Host.settle();
			assertEquals(push[0] + " opens", push[1], ParentData.page(opened).getClass());
		}

		// the launcher opened with a push's data starts one home, which opens its screen
		Activity splash = Host.start(SplashScreen.class, new Intent(Intent.ACTION_MAIN).putExtra("type", "notice").putExtra("message", "Sports day"));
		// Four seconds of clock pass before the started activities are read, so anything the
		// splash starts after a delay is included.
		Host.pass(Duration.ofSeconds(4));
		int homes = 0;
		// Drains every intent the splash started. Only those aimed at the home class are counted,
		// and each must carry the notice type; a count other than one fails, so a duplicate start
		// is caught.
		for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
			if (started.getComponent() != null && started.getComponent().getClassName().equals(MainActivity_Parent.class.getName())) {
				assertEquals("notice", started.getStringExtra("type"));
				homes++;
			}
		}
		assertEquals(1, homes);
	}

	/**
	 * Loads the class named by the intent's component and casts it without a check. The intent
	 * must have an explicit component, since getComponent() is dereferenced.
	 */
	@SuppressWarnings("unchecked")
	private static Class<Activity> viewer(Intent tap) throws Exception {
		return (Class<Activity>) Class.forName(tap.getComponent().getClassName());
	}

	@Test
	public void dashboardOfSelectedChildAndSwitchingChild() throws Exception {
		Activity home = Host.login("pt_asha");
		shows(home, "Anika Rao", "VII A", "GLADIOLUS PUBLIC SCHOOL");
		// parent builds an endpoint path from two string resources, a controller and an action.
		String dashboard = parent(R.string.api_ptaccount, R.string.account_get_dashboard_with_academics);
		SchoolServer.Request asked = school.requests(dashboard).get(0);
		assertEquals("501", asked.query.get("stadDivRollNoId"));
		assertEquals("5", asked.query.get("academic_yearid"));
		LocalDate today = LocalDate.now();
		// The expected Date has no zero padding, so month 3 day 5 is expected as 3-5, not 03-05.
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), asked.query.get("Date"));
		String timetable = parent(R.string.api_parent_timetable_url, R.string.get_timetable_master);
		Host.until(() -> !school.requests(timetable).isEmpty());
		Host.settle();
		// the sample week has lectures from Monday to Saturday
		assertEquals(Host.screen(home), today.getDayOfWeek() == DayOfWeek.SUNDAY, Host.screen(home).contains("TimeTable not Published"));

		// The dashboard reply is swapped before the switch so the next request returns the second
		// child: roll id 502, division 22.
		school.answer(dashboard, ParentData.dashboard("502", "22", "Kabir Rao", "IV", "B"));
		Host.tap(home.findViewById(R.id.toolbar_title_name));
		Dialog choose = ShadowDialog.getLatestDialog();
		Host.settle();
		// a choice changed and changed back stands
		Host.tap(choose.findViewById(R.id.select_child_lst), "Kabir Rao");
		Host.tap(choose.findViewById(R.id.select_child_lst), "Anika Rao");
		Host.tap(choose.findViewById(R.id.select_child_lst), "Kabir Rao");
		Host.tap(choose.findViewById(R.id.done_btn));
		shows(home, "Kabir Rao", "IV B");
		List<SchoolServer.Request> asks = school.requests(dashboard);
		// The last recorded request is the one made after the switch.
		assertEquals("502", asks.get(asks.size() - 1).query.get("stadDivRollNoId"));
		List<SchoolServer.Request> timetables = school.requests(timetable);
		// The timetable is requested again, and the newest request must carry the new child's
		// division id 22.
		assertEquals("22", timetables.get(timetables.size() - 1).query.get("StandardMappingDivisionId"));
	}
}
