package com.sellanex.gladiolus;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.sellanex.gladiolus.server.SchoolServer;

import org.robolectric.RuntimeEnvironment;

/** What a teacher's hands do on the screens of TeacherExamsTest and its neighbours: drawer items, tapping a row by its text. */
final class TeacherDesk {
	/**
	 * Only static helpers, so no instances.
	 */
	private TeacherDesk() {
	}

	/** The stand-in's path of a teacher API call: "/Teacher" + the R.string path pieces. */
	static String tch(int... pieces) {
		StringBuilder path = new StringBuilder("/Teacher");
		// Pieces are appended with no separator, so every slash has to be inside the strings
		// themselves.
		for (int piece : pieces) path.append(RuntimeEnvironment.getApplication().getString(piece));
		return path.toString();
	}

	/** tch_ravi's login reply with a class-teacher count and his classes, each "standardId,standard,division,stdDivId". */
	static String login(int count, String... classes) {
		// ClassTeacherCount is sent as a string. Every weekday from Monday to Saturday is present
		// but empty.
		return "{\"Loginvm\":{\"TeacherName\":\"Ravi Kulkarni\",\"TeacherId\":\"301\",\"ProfilePic\":\"ravi.png\",\"ClassTeacherCount\":\"" + count
				+ "\"},\"ClassTeacher\":[" + classList(classes) + "],\"Timetable\":{\"Monday\":[],\"Tuesday\":[],\"Wednesday\":[],\"Thursday\":[],\"Friday\":[],\"Saturday\":[]}}";
	}

	/**
	 * Joins the classes with commas. No classes give "". Each entry must split into at least four
	 * comma fields, or indexing fails; ClsTchrDivId is always "1".
	 */
	private static String classList(String... classes) {
		StringBuilder list = new StringBuilder();
		for (String cls : classes) {
			String[] c = cls.split(",");
			list.append(list.length() == 0 ? "" : ",").append("{\"ClsTchrStadId\":\"").append(c[0]).append("\",\"ClsTchrStandard\":\"").append(c[1])
					.append("\",\"ClsTchrDivId\":\"1\",\"ClsTchrDivision\":\"").append(c[2]).append("\",\"ClsTchrStadDivId\":\"").append(c[3]).append("\"}");
		}
		return list.toString();
	}

	/** Logs tch_ravi in from the launcher with that login reply, the dashboard's reply agreeing with it; returns his home. */
	static Activity home(SchoolServer school, int count, String... classes) throws Exception {
		// Both replies are set before logging in, so the login and the dashboard report the same
		// classes.
		school.answer("/Teacher/TchAccount/AccountGetNewLogin", login(count, classes));
		school.answer("/Teacher/TchAccount/AccountGetDashboardNew", TeacherJobs.dashboard(count, classList(classes)));
		return Host.login("tch_ravi");
	}

	/** Taps what shows the text (Host.tap), then lets the app's background work end. */
	static void tap(Activity activity, String text) throws Exception {
		Host.tap(activity, text);
		Host.settle();
	}

	/**
	 * Same as the Activity form, but searches only under the view, such as a dialog's decor view.
	 */
	static void tap(View root, String text) throws Exception {
		Host.tap(root, text);
		Host.settle();
	}

	/** Waits until the screen shows every text; returns the screen. */
	static String shows(Activity activity, String... texts) throws Exception {
		// A one-element array, because the lambda cannot assign a local; it keeps the last screen
		// read.
		String[] screen = new String[1];
		try {
			Host.until(() -> {
				// Redraw before each read, so text set since the last pass shows up.
				Host.frame();
				screen[0] = Host.screen(activity);
				for (String text : texts) if (!screen[0].contains(text)) return false;
				return true;
			});
		} catch (AssertionError e) {
			// Rethrows with the last screen seen. This is null if no read happened before the wait
			// failed.
			throw new AssertionError("missing one of " + String.join(", ", texts) + " in\n" + screen[0]);
		}
		return screen[0];
	}

	/** Picks the row showing the text in the latest dialog's list (the app's month/subject/class pickers). */
	static void pick(int listId, String text) throws Exception {
		// Only the latest dialog is searched; an earlier picker still open is not.
		android.widget.ListView list = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// The item's String.valueOf must equal the text exactly; a partial match does not
			// count.
			if (String.valueOf(list.getAdapter().getItem(i)).equals(text)) {
				Host.tap(Host.row(list, i));
				Host.settle();
				return;
			}
		}
		throw new AssertionError("no " + text + " in the picker");
	}

	/** The slices of the pie chart drawn under the view: "label=value" each. */
	static String pie(View root) {
		// Depth first: the first GraphicalView with a series found under the root wins.
		if (root instanceof org.achartengine.GraphicalView && ((org.achartengine.GraphicalView) root).getSeries() != null) {
			org.achartengine.model.CategorySeries series = ((org.achartengine.GraphicalView) root).getSeries();
			StringBuilder out = new StringBuilder();
			// Values are cast to long, so 65.5 shows as 65.
			for (int i = 0; i < series.getItemCount(); i++) out.append(i == 0 ? "" : ", ").append(series.getCategory(i)).append('=').append((long) series.getValue(i));
			return out.toString();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				String found = pie(((ViewGroup) root).getChildAt(i));
				if (found != null) return found;
			}
		}
		// Null when no chart with a series is found under the view.
		return null;
	}
}
