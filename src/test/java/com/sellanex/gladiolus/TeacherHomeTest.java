/*
 * Robolectric tests of the teacher's home side: the login screen's forgot-password request, the
 * dashboard for a teacher with zero, one or two class-teacher classes, a timetable lecture's
 * Assign Homework and reminder actions, the reminder's alarm and notification, and the home-screen
 * widget's lecture list. Replies are registered on a local school server before TeacherJobs.home
 * logs in, and assertions read both the views and the requests the server recorded. The login
 * reply holds no Sunday lectures, so the tests that touch lectures branch on schoolDay, and which
 * branch runs depends on the weekday the suite runs.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.AssignHomeworkPage;
import com.sellanex.gladiolus.activity.MainActivityTeacher;
import com.sellanex.gladiolus.fragments.Fragment_New_MyReminders;
import com.sellanex.gladiolus.server.SchoolServer;
import com.sellanex.gladiolus.widgets.TimeTableWidgetService;
import com.sellanex.gladiolus.widgets.TimeTableWidgets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Forgot password, the dashboard, the timetable and a lecture's actions, reminders, the widget. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeTest {
	private SchoolServer school;
	/**
	 * Worked out once per test instance from TeacherJobs.TODAY; on Sunday the lecture tests either
	 * check the empty case or return at once.
	 */
	private final boolean schoolDay = !TeacherJobs.TODAY.equals("Sunday"); // Login keeps no Sunday lectures

	/**
	 * Only the server is built here; each test adds its own replies and logs in by itself.
	 */
	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL); // its academic years: 4 (closed) and 5 (current)
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * Dashboard reply: count becomes ClassTeacherCount, attendance is a comma-joined run of
	 * per-class objects placed as is into Attendance, and ClassTeacher holds VII A only when count
	 * is above 0, so a caller that wants a second class must splice it in. The top-level counts 3,
	 * 4 and 2 are what a teacher with no class sees; class-teacher tests see the per-class counts
	 * instead.
	 */
	static String dashboard(int count, String attendance) {
		return "{\"Loginvm\":{\"TeacherName\":\"Ravi Kulkarni\",\"TeacherId\":\"301\",\"ProfilePic\":\"ravi.png\",\"ClassTeacherCount\":\"" + count + "\"},"
				+ "\"HomeworkCount\":\"3\",\"RemarkCount\":\"4\",\"PrincipalMessage\":\"2\",\"Attendance\":[" + attendance + "],"
				+ "\"ClassTeacher\":[" + (count > 0 ? TeacherJobs.cls("VII", "A", "31") : "") + "]}";
	}

	/**
	 * One class's attendance and counts: 27 of 30 present, 90%, homework 5, remarks 6, messages 1,
	 * and a gallery entry with two images.
	 */
	static final String VII_A = "{\"StandardDivId\":\"31\",\"TotalStudents\":\"30\",\"Present_Date\":\"27\",\"Absent_Date\":\"2\",\"Late_Date\":\"1\","
			+ "\"HalfDay_Date\":\"0\",\"Present_Percent\":\"90\",\"Absent_Percent\":\"6\",\"Late_Percent\":\"3\",\"HalfDay_Percent\":\"1\",\"NoOfDays\":\"12\","
			+ "\"HomeworkCount\":\"5\",\"RemarkCount\":\"6\",\"PrincipalMessage\":\"1\",\"StandardName\":\"VII A\",\"Gallery\":[{\"Title\":\"Sports Day\","
			+ "\"Date\":\"2026-01-10\",\"Image\":[{\"ImageName\":\"a.jpg\"},{\"ImageName\":\"b.jpg\"}]}]}";

	/**
	 * Reads a TextView's text by id; an id that is missing or is not a TextView fails with an
	 * exception rather than an assertion.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void forgotPasswordSendsTheUsername() throws Exception {
		school.answer("/Teacher/TchAccount/AccountForgotPassword", "\"Success\"");
		Activity login = Host.launch();
		((TextView) login.findViewById(R.id.school_code)).setText("GLAD01");
		((TextView) login.findViewById(R.id.username)).setText("");
		// With an empty username the toast appears at once, before any request.
		Host.tap(login.findViewById(R.id.forgot_btn));
		assertEquals("Please provide the username.", ShadowToast.getTextOfLatestToast());

		((TextView) login.findViewById(R.id.username)).setText("tch_ravi");
		Host.tap(login.findViewById(R.id.forgot_btn));
		// The request runs in the background, so the test polls for the success toast before
		// reading the recorded query.
		Host.until(() -> "Your password has been sent to your registered mobile number".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("tch_ravi", school.requests("/Teacher/TchAccount/AccountForgotPassword").get(0).query.get("UserName"));
	}

	@Test
	public void classTeacherDashboardShowsLecturesCountsAttendanceAndGallery() throws Exception {
		school.answer("/Teacher/TchAccount/AccountGetDashboardNew", dashboard(1, VII_A));
		Activity home = TeacherJobs.home(school, TeacherJobs.login(1, TeacherJobs.cls("VII", "A", "31")));
		// Lets three seconds of scheduled work run so the dashboard's views are filled.
		Host.pass(Duration.ofSeconds(3));

		List<SchoolServer.Request> loads = school.requests("/Teacher/TchAccount/AccountGetDashboardNew");
		// Exactly one dashboard load is expected; a repeated load fails here.
		assertEquals(1, loads.size());
		// 5 is the school's current academic year, as the comment in @Before notes.
		assertEquals("5", loads.get(0).query.get("academic_yearid"));
		assertEquals("301", loads.get(0).query.get("tchrid"));
		// On school days the login's timetable fills the current and next lecture; on Sunday the
		// timetable text reports that it is not published.
		if (schoolDay) {
			assertEquals("Mathematics", text(home, R.id.current_lecture_subject));
			assertEquals("Science", text(home, R.id.next_lecture_subject));
		} else {
			assertEquals("TimeTable not Published", text(home, R.id.timetable_text));
		}
		// Counts appear with a leading space and come from VII_A's 5, 6 and 1, not from the
		// top-level 3, 4 and 2 shown to a teacher with no class.
		assertEquals(" 5", text(home, R.id.hw_count));
		assertEquals(" 6", text(home, R.id.remark_count));
		assertEquals(" 1", text(home, R.id.message_count));
		assertEquals("30", text(home, R.id.student_count));
		assertEquals("27", text(home, R.id.total_present));
		assertEquals("90%", text(home, R.id.present_per));
		assertEquals("Sports Day", text(home, R.id.gallery_name));
		// One flipper child per gallery image, two for Sports Day.
		assertEquals(2, ((android.widget.ViewFlipper) home.findViewById(R.id.viewFlipper)).getChildCount());
	}

	@Test
	public void subjectTeacherDashboardShowsOwnCountsWithoutAttendance() throws Exception {
		school.answer("/Teacher/TchAccount/AccountGetDashboardNew", dashboard(0, ""));
		Activity home = TeacherJobs.home(school, TeacherJobs.login(0));
		Host.pass(Duration.ofSeconds(1));

		assertEquals(" 3", text(home, R.id.hw_count));
		assertEquals(" 4", text(home, R.id.remark_count));
		assertEquals(" 2", text(home, R.id.message_count));
		// With a count of 0 the attendance block is hidden, while the top-level counts still show.
		assertEquals(View.GONE, home.findViewById(R.id.attendance_ll).getVisibility());
	}

	@Test
	public void teacherWithoutLecturesGetsHerDashboardToo() throws Exception {
		school.answer("/Teacher/TchAccount/AccountGetDashboardNew", dashboard(0, ""));
		// The non-greedy pattern turns each array that starts with a LectureNoId object, up to its
		// nearest "}]", into [], leaving a timetable with no lectures.
		Activity home = TeacherJobs.home(school, TeacherJobs.login(0).replaceAll("\\[\\{\"LectureNoId.*?\\}\\]", "[]"));
		Host.pass(Duration.ofSeconds(1));

		// The dashboard is still loaded exactly once when there are no lectures.
		assertEquals(1, school.requests("/Teacher/TchAccount/AccountGetDashboardNew").size());
		assertEquals(" 3", text(home, R.id.hw_count));
	}

	@Test
	public void teacherOfSeveralClassesSeesTheCountsOfHerFirstClass() throws Exception {
		// VIII B is VII_A with StandardDivId 32, its own name and a homework count of 9; 31 occurs
		// quoted only in StandardDivId, so no other value changes.
		String viiiB = VII_A.replace("\"31\"", "\"32\"").replace("VII A", "VIII B").replace("\"HomeworkCount\":\"5\"", "\"HomeworkCount\":\"9\"");
		// VIII B is put first in ClassTeacher, as it is in the login reply, so both replies name
		// it as the first class.
		school.answer("/Teacher/TchAccount/AccountGetDashboardNew", dashboard(2, VII_A + "," + viiiB)
				.replace("\"ClassTeacher\":[", "\"ClassTeacher\":[" + TeacherJobs.cls("VIII", "B", "32") + ","));
		Activity home = TeacherJobs.home(school, TeacherJobs.login(2, TeacherJobs.cls("VIII", "B", "32"), TeacherJobs.cls("VII", "A", "31")));
		Host.pass(Duration.ofSeconds(3));

		assertEquals(" 9", text(home, R.id.hw_count)); // VIII B's, matched by the class name
		// Having more than one class makes the class selector visible.
		assertEquals(View.VISIBLE, home.findViewById(R.id.select_class_ll).getVisibility());
	}

	@Test
	public void timetableLectureOpensAssignHomework() throws Exception {
		Activity home = TeacherJobs.home(school, TeacherJobs.login(1, TeacherJobs.cls("VII", "A", "31")));
		Host.drawer(home, R.id.timetable);
		if (!schoolDay) {
			// On Sunday the timetable page shows no text at all.
			assertTrue(Host.screen(TeacherJobs.page(home).getView()).trim().isEmpty());
			return;
		}
		View page = TeacherJobs.page(home).getView();
		String screen = Host.screen(page);
		assertTrue(screen, screen.contains("VII") && screen.contains("Mathematics") && screen.contains("VI") && screen.contains("Science"));

		// Row 0 is the first lecture, VII A Mathematics, as the intent extras checked below
		// confirm.
		Host.tap(((RecyclerView) page.findViewById(R.id.recycler_view)).getChildAt(0));
		Dialog actions = ShadowDialog.getLatestDialog();
		assertTrue(Host.screen(actions.getWindow().getDecorView()).contains("Assign Homework"));
		Host.tap(actions.findViewById(R.id.ll_assign_hw));
		// getNextStartedActivity returns the intent without running the activity, so the test
		// starts it below.
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(AssignHomeworkPage.class.getName(), started.getComponent().getClassName());
		assertEquals("31", started.getStringExtra("std_div_id"));
		assertEquals("11", started.getStringExtra("subject_id"));

		// the homework goes out from there as from the Homework tile, and the form confirms it
		school.answer("/Teacher/TchHomework/HomeworkPostHomework", "\"Success\"");
		// Starting with the captured intent hands over the class 31 and subject 11 extras that the
		// confirmation toast names.
		Activity assign = Host.start(AssignHomeworkPage.class, started);
		((TextView) assign.findViewById(R.id.homework_title)).setText("Angles");
		((TextView) assign.findViewById(R.id.description_text)).setText("Draw five angles");
		Host.tap(assign.findViewById(R.id.submission_date));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate due = LocalDate.now().plusDays(1);
		// DatePicker months count from 0, so the month value is lowered by one.
		picker.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
		Host.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// idle lets the date set by the OK button reach the form before Send is tapped.
		TeacherJobs.idle();
		Host.tap(assign.findViewById(R.id.send_btn));
		Host.until(() -> "Homework of Mathematics is assigned to VII A".equals(ShadowToast.getTextOfLatestToast()));
		// After success the form clears its title.
		assertEquals("", ((TextView) assign.findViewById(R.id.homework_title)).getText().toString());
	}

	/** Saves a note on today's lecture at the given row; with a reminder, for tomorrow. */
	private static void remind(Activity home, int row, String title, boolean alarm) throws Exception {
		View page = TeacherJobs.page(home).getView();
		// Tapping a row opens its actions dialog; the reminder action then opens the note dialog,
		// which becomes the latest dialog.
		Host.tap(((RecyclerView) page.findViewById(R.id.recycler_view)).getChildAt(row));
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_reminder));
		Dialog note = ShadowDialog.getLatestDialog();
		((TextView) note.findViewById(R.id.note_title)).setText(title);
		if (alarm) {
			// Ticking the checkbox and choosing tomorrow gives the alarm the test reads back
			// later.
			Host.tap(note.findViewById(R.id.reminder_checkbox));
			Host.tap(note.findViewById(R.id.reminder_date));
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			LocalDate tomorrow = LocalDate.now().plusDays(1);
			picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
			Host.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
			TeacherJobs.idle();
		}
		Host.tap(note.findViewById(R.id.save_note_btn));
		// Settles so the save's toast is in place when the caller reads it.
		Host.settle();
	}

	@Test
	public void reminderAlarmOpensTheRemindersList() throws Exception {
		if (!schoolDay) return; // no lectures on Sunday to take a note on
		Activity home = TeacherJobs.home(school, TeacherJobs.login(1, TeacherJobs.cls("VII", "A", "31")));
		Host.drawer(home, R.id.timetable);
		// An empty title is refused with a toast; the next call saves a note with an alarm on row
		// 0, and the third saves a plain note on row 1.
		remind(home, 0, "", false);
		assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());
		remind(home, 0, "Unit test papers", true);
		assertEquals("Reminder saved successfully.", ShadowToast.getTextOfLatestToast());
		remind(home, 1, "Lab journals", false);

		Context app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The next scheduled alarm belongs to the second note; its trigger time, in the device's
		// zone, falls on tomorrow.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(LocalDate.now().plusDays(1), java.time.Instant.ofEpochMilli(alarm.getTriggerAtMs()).atZone(java.time.ZoneId.systemDefault()).toLocalDate());
		// the device's notification sound, which the reminder plays
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Sends the alarm's PendingIntent as the alarm manager would when it goes off.
		alarm.operation.send();
		Host.settle();
		// The reminder notification is read back under id 0, with the note's title as its text.
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Unit test papers", shadowOf(shown).getContentText());
		// Sending the notification's content intent asks for an activity; that intent is then run
		// as MainActivityTeacher.
		shown.contentIntent.send();
		Host.settle();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity reminders = Host.start(MainActivityTeacher.class, open);
		Host.settle();
		assertTrue(TeacherJobs.page(reminders) instanceof Fragment_New_MyReminders);
		String screen = Host.screen(TeacherJobs.page(reminders).getView());
		// Both notes are listed, the one with an alarm and the one without, and the lecture label
		// joins standard and subject with two spaces.
		assertTrue(screen, screen.contains("Unit test papers") && screen.contains("Lab journals") && screen.contains("VII  Mathematics"));
	}

	/**
	 * Reads a field by reflection from the object's class or the nearest superclass that declares
	 * it, and returns null if none does. It reaches into Robolectric and RemoteViews internals
	 * that have no public getter.
	 */
	private static Object field(Object of, String name) throws Exception {
		for (Class<?> c = of.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(of);
				}
			}
		}
		return null;
	}

	@Test
	public void widgetListsTodaysLectures() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// The widget exists before login, so the update that login triggers reaches it and its
		// header shows today's day name.
		int id = widgets.createWidget(TimeTableWidgets.class, R.layout.time_table_widgets);
		TeacherJobs.home(school, TeacherJobs.login(1, TeacherJobs.cls("VII", "A", "31")));
		assertTrue(Host.screen(widgets.getViewFor(id)).contains(TeacherJobs.TODAY));

		// as the launcher: bind the widget list's service with the intent the widget's views carry, and show its rows
		RemoteViews views = (RemoteViews) field(((Map<?, ?>) field(widgets, "widgetInfos")).get(id), "lastRemoteViews");
		// The intent for the list's service travels inside a RemoteViews action; the loop keeps
		// the last action whose mIntent holds an Intent.
		Intent adapter = null;
		for (Object action : (List<?>) field(views, "mActions")) {
			if (field(action, "mIntent") instanceof Intent) adapter = (Intent) field(action, "mIntent");
		}
		// Building the service with that intent and asking it for a factory does what the launcher
		// does; onCreate must run before the rows are counted.
		TimeTableWidgetService service = Robolectric.buildService(TimeTableWidgetService.class, adapter).create().get();
		RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(adapter);
		rows.onCreate();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row's RemoteViews is inflated into a new parent so that its text can be read.
			shown.append(Host.screen(rows.getViewAt(i).apply(app, new FrameLayout(app))));
		}
		if (schoolDay) {
			// Two lectures on school days, VII A Mathematics and VI B Science, and none on Sunday.
			assertEquals(2, rows.getCount());
			assertTrue(shown.toString(), shown.toString().contains("VII A") && shown.toString().contains("Mathematics")
					&& shown.toString().contains("VI B") && shown.toString().contains("Science"));
		} else {
			assertEquals(0, rows.getCount());
		}
	}
}
