package com.sellanex.gladiolus;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.server.SchoolServer;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The parent tests' common data: the home's dashboard and timetable replies, the paths as the app builds them. */
final class ParentData {
	private ParentData() {
	}

	/** The path under the parent API base (/Parent) of the given R.string pieces. */
	static String parent(int... pieces) {
		// The pieces are joined with no separator, so each resource must carry its own slashes.
		return "/Parent" + join(pieces);
	}

	/** The path under the teacher API base (/Teacher). */
	static String teacher(int... pieces) {
		return "/Teacher" + join(pieces);
	}

	private static String join(int... pieces) {
		StringBuilder path = new StringBuilder();
		for (int piece : pieces) path.append(RuntimeEnvironment.getApplication().getString(piece));
		return path.toString();
	}

	/** The dashboard of one child: its ChildVm row and ChildData (as the school sends them for rid). */
	static String dashboard(String rid, String sdid, String name, String std, String div) {
		// The same fields serve both the ChildVm row and ChildData; FirstName is the name's first
		// word.
		String child = "\"StandardDivisionRollNoId\":\"" + rid + "\",\"StandardDivId\":\"" + sdid + "\",\"StandardName\":\"" + std
				+ "\",\"DivisionName\":\"" + div + "\",\"Name\":\"" + name + "\",\"FirstName\":\"" + name.split(" ")[0]
				+ "\",\"LastName\":\"Rao\",\"ProfilePic\":\"p" + rid + ".png\",\"ProfilePicPath\":\"p" + rid + ".png\"";
		return "{\"HomeworkCount\":\"2\",\"RemarkCount\":\"1\",\"PrincipalMessage\":\"0\",\"Attendance\":{\"Status\":\"Present\"},"
				+ "\"MonthlyAttendance\":[{\"NoOfDays\":\"20\",\"P_Percent\":\"90\",\"A_Percent\":\"10\",\"L_Percent\":\"0\",\"HD_Percent\":\"0\"}],"
				+ "\"Gallery\":[],\"ChildVm\":[{" + child + ",\"RollNo\":\"12\",\"StudentId\":\"9" + rid + "\",\"Add\":[]}],"
				+ "\"ChildData\":{" + child + "}}";
	}

	/** A week of two lectures a day, Monday to Saturday: Mathematics (subject 11) and Science (12). */
	static String timetable() {
		StringBuilder days = new StringBuilder("[");
		String[] names = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
		for (int i = 0; i < names.length; i++) {
			if (i > 0) days.append(',');
			days.append("{\"Weekday\":{\"WEEK_DAYSNAME\":\"").append(names[i]).append("\"},\"Lectures\":[")
					.append("{\"Subject\":\"Mathematics\",\"SubjectId\":\"11\",\"IsRecess\":\"0\",\"Teacher_RegistrationId\":\"301\",\"STARTTIME\":\"08:00 AM\",\"ENDTIME\":\"08:45 AM\"},")
					.append("{\"Subject\":\"Science\",\"SubjectId\":\"12\",\"IsRecess\":\"0\",\"Teacher_RegistrationId\":\"302\",\"STARTTIME\":\"09:00 AM\",\"ENDTIME\":\"09:45 AM\"}]}");
		}
		return days.append(']').toString();
	}

	/** The school with the parent's home replies (dashboard of Anika, the timetable of VII A). */
	static SchoolServer school() throws Exception {
		SchoolServer school = Host.school(Host.SAMPLE_SCHOOL);
		// Roll id 501 is the StdDivRollId and StudDivRollId the tests expect in requests.
		school.answer(parent(R.string.api_ptaccount, R.string.account_get_dashboard_with_academics), dashboard("501", "31", "Anika Rao", "VII", "A"));
		school.answer(parent(R.string.api_parent_timetable_url, R.string.get_timetable_master), timetable());
		return school;
	}

	/** The fragment the home's pager shows now. */
	static Fragment page(Activity home) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
	}

	/** JSON written with single quotes, for short inline test data. */
	static String q(String json) {
		// Every single quote becomes a double one, so the data cannot hold an apostrophe.
		return json.replace('\'', '"');
	}

	/** Runs the app until the activity shows every text (at most ten seconds). */
	static void shows(Activity activity, String... texts) throws Exception {
		try {
			Host.until(() -> {
				String screen = Host.screen(activity);
				// Every text must be on one and the same dump of the screen; each may match as
				// part of a longer text.
				for (String text : texts) if (!screen.contains(text)) return false;
				return true;
			});
		} catch (AssertionError e) {
			throw new AssertionError("screen lacks one of " + Arrays.toString(texts) + " (last toast: "
					+ org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + "):\n" + Host.screen(activity));
		}
	}

	/** The system pauses the home while another screen of the app is in front of it... */
	static void pause(Activity home) {
		// Called through the instrumentation directly; no other activity is started.
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
	}

	/** ...and resumes it when that screen has closed. */
	static void resume(Activity home) throws Exception {
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		// Lets the loads that resuming starts finish.
		Host.settle();
	}

	/** The cell of a month calendar (controls/RobotoCalendarView) for that day of the month shown. */
	static View day(View root, int day) {
		// A calendar cell is a TextView tagged with a Date whose text is exactly the day number,
		// so day 2 does not match "12".
		if (root instanceof TextView && root.getTag() instanceof java.util.Date && ((TextView) root).getText().toString().equals("" + day)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = day(((ViewGroup) root).getChildAt(i), day);
				if (found != null) return found;
			}
		}
		return null;
	}
}
