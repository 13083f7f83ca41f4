package com.sellanex.gladiolus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import android.widget.ListView;

import com.sellanex.gladiolus.server.SchoolServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

/** Shared data and steps of the teacher job tests: the teacher's login reply for a class-teacher count. */
final class TeacherJobs {
	private TeacherJobs() {
	}

	static final String LOGIN = "/Teacher/TchAccount/AccountGetNewLogin";
	/**
	 * English full day name of today on the JVM clock, matching the timetable keys built in
	 * login(). It is computed once at class load, so a run that crosses midnight keeps the earlier
	 * day.
	 */
	static final String TODAY = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);

	/** A class of tch_ravi's: standard, division, std_div_id. */
	static String cls(String std, String div, String stdDivId) {
		return "{\"ClsTchrStadId\":\"7\",\"ClsTchrStandard\":\"" + std + "\",\"ClsTchrDivId\":\"1\",\"ClsTchrDivision\":\"" + div
				+ "\",\"ClsTchrStadDivId\":\"" + stdDivId + "\"}";
	}

	/** tch_ravi's login reply: class-teacher count, classes, and today's two lectures (the first lasts all day). */
	static String login(int count, String... classes) {
		// The first lecture runs from 12:00:00 AM to 11:59:59 PM, so it spans the current time
		// whenever the test runs. The second starts and ends at 11:59:59 PM.
		String lectures = "[{\"LectureNoId\":\"1\",\"TeacherId\":\"301\",\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"SubjectName\":\"Mathematics\","
				+ "\"Teacher_Mapping_SubjectId\":\"71\",\"StartTime\":\"12:00:00 AM\",\"EndTime\":\"11:59:59 PM\",\"StadDivId\":\"31\",\"SubjectId\":\"11\"},"
				+ "{\"LectureNoId\":\"2\",\"TeacherId\":\"301\",\"StandardName\":\"VI\",\"DivisionName\":\"B\",\"SubjectName\":\"Science\","
				+ "\"Teacher_Mapping_SubjectId\":\"72\",\"StartTime\":\"11:59:59 PM\",\"EndTime\":\"11:59:59 PM\",\"StadDivId\":\"28\",\"SubjectId\":\"12\"}]";
		StringBuilder days = new StringBuilder();
		// Only today's key gets the lectures; every other day gets an empty array. For example, on
		// a Wednesday: "Monday":[],"Tuesday":[],"Wednesday":[...], and so on.
		for (String day : new String[] {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"}) {
			// A comma goes before every day except the first, so the object stays valid JSON.
			days.append(days.length() == 0 ? "" : ",").append('"').append(day).append("\":").append(day.equals(TODAY) ? lectures : "[]");
		}
		// The count is sent as a string. With no classes, the reply carries "ClassTeacher":[].
		return "{\"Loginvm\":{\"TeacherName\":\"Ravi Kulkarni\",\"TeacherId\":\"301\",\"ProfilePic\":\"ravi.png\",\"ClassTeacherCount\":\"" + count
				+ "\"},\"ClassTeacher\":[" + String.join(",", classes) + "],\"Timetable\":{" + days + "}}";
	}

	/** The dashboard's reply agreeing with the login (the dashboard sets the class-teacher count and classes again). */
	static String dashboard(int count, String... classes) {
		return "{\"Loginvm\":{\"TeacherName\":\"Ravi Kulkarni\",\"TeacherId\":\"301\",\"ProfilePic\":\"ravi.png\",\"ClassTeacherCount\":\"" + count
				+ "\"},\"HomeworkCount\":\"3\",\"RemarkCount\":\"4\",\"PrincipalMessage\":\"2\",\"Attendance\":[],\"ClassTeacher\":[" + String.join(",", classes) + "]}";
	}

	/** tch_ravi's home when the login and the dashboard give this class-teacher count and classes. */
	static Activity home(SchoolServer school, int count, String... classes) throws Exception {
		// The dashboard reply is given the same count and classes as the login, so the later
		// dashboard load does not replace them with different values.
		school.answer("/Teacher/TchAccount/AccountGetDashboardNew", dashboard(count, classes));
		return home(school, login(count, classes));
	}

	/** Logs tch_ravi in from the launcher with the given login reply; returns the teacher's home. */
	static Activity home(SchoolServer school, String loginReply) throws Exception {
		// Registered before logging in, so the reply is in place when the login request is made.
		school.answer(LOGIN, loginReply);
		return Host.login("tch_ravi");
	}

	/** The fragment the home's pager shows now. */
	static Fragment page(Activity home) throws Exception {
		// Settle first so the pager's current item reflects any tab taps already made.
		Host.settle();
		ViewPager pager = home.findViewById(R.id.pager);
		// Assumes the pager's adapter is a FragmentPagerAdapter; any other adapter fails this
		// cast.
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	/** Clicks a view and lets the app's background work end. */
	static void tap(View view) throws Exception {
		Host.tap(view);
		Host.settle();
	}

	/** Picks another month through a past-list's filter screen, as the user does, and comes back to the list. */
	static void filterMonth(ActivityController<? extends Activity> list, int month) throws Exception {
		// The month is 1-based (1 = January); the month list row is month - 1.
		Host.tap(list.get().findViewById(R.id.filter));
		Activity filter = Host.follow(list.get());
		Host.tap(filter.findViewById(R.id.select_month));
		Host.settle();
		ListView months = (ListView) filter.findViewById(R.id.lv_month);
		Host.tap(Host.row(months, month - 1));
		Activity chosen = Host.follow(filter);
		Host.tap(chosen.findViewById(R.id.done_btn));
		// Gives the filter screen 500 ms to handle Done before checking that it closed.
		Host.pass(Duration.ofMillis(500));
		if (!chosen.isFinishing()) throw new AssertionError("the filter stays open");
		// Pausing and resuming the list stands in for returning to it. Callers then check that the
		// last load asked for the chosen month.
		list.pause().resume();
		Host.settle();
	}

	/** Starts the activity `from` asked for last, keeping its controller (to pause and resume it). */
	@SuppressWarnings("unchecked")
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		// Takes the next started intent off the shadow's queue, so each intent can be opened once.
		android.content.Intent next = shadowOf(from).getNextStartedActivity();
		// Checks the target class before the unchecked build, so the returned controller really
		// holds a T.
		if (!next.getComponent().getClassName().equals(type.getName())) throw new AssertionError(next.toString());
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(type, next).setup();
	}

	static void idle() {
		// Runs everything queued on the main looper.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
