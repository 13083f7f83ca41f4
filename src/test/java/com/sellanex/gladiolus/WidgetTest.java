/*
 * Hosts the parent's timetable widget through Robolectric's ShadowAppWidgetManager. It builds the
 * widget's row factory from the adapter intent that its RemoteViews carry, and checks that only
 * today's lectures are listed. The test then switches to another child and checks that both the
 * header and the rows follow the new timetable. The timetable JSON is keyed by the current
 * weekday, so the expected two rows hold on whatever day the test runs. Reflection reads the
 * shadow's private widget state to find the adapter intent.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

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
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** X05: the parent's home-screen timetable widget, as the launcher hosts it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * The full English day name, e.g. "Monday", matches the WEEK_DAYSNAME the widget compares
	 * with.
	 */
	private static final String TODAY = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	/**
	 * plusDays(1) wraps from Sunday to Monday, so tomorrow never equals today.
	 */
	private static final String TOMORROW = LocalDate.now().plusDays(1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		school.stop();
	}

	private static String lecture(String subject, String start, String end) {
		// Only the subject and the times vary between lectures. IsRecess is always "0" and the
		// teacher is always 301.
		return "{\"Subject\":\"" + subject + "\",\"SubjectId\":\"1\",\"IsRecess\":\"0\",\"Teacher_RegistrationId\":\"301\",\"STARTTIME\":\"" + start + "\",\"ENDTIME\":\"" + end + "\"}";
	}

	private static String timetable(String first, String second, String other) {
		// For example, ("Mathematics", "Science", "History") gives today Mathematics 08:00-08:45
		// AM and Science 09:00-09:45 AM, and gives tomorrow History 10:00-10:45 AM. The widget
		// should list only the first two.
		return "[{\"Weekday\":{\"WEEK_DAYSNAME\":\"" + TODAY + "\"},\"Lectures\":[" + lecture(first, "08:00 AM", "08:45 AM") + "," + lecture(second, "09:00 AM", "09:45 AM") + "]},"
				+ "{\"Weekday\":{\"WEEK_DAYSNAME\":\"" + TOMORROW + "\"},\"Lectures\":[" + lecture(other, "10:00 AM", "10:45 AM") + "]}]";
	}

	@Test
	public void showsSelectedChildsLecturesOfToday() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		String path = "/Parent" + app.getString(R.string.api_parent_timetable_url) + app.getString(R.string.get_timetable_master);
		// The same path is answered again later for the second child. The request count on this
		// path tells the two loads apart.
		school.answer(path, timetable("Mathematics", "Science", "History"));
		Activity home = Host.login("pt_asha");
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget has the shadow run the provider's update for the new id, which fills
		// the header.
		int id = widgets.createWidget(TimeTableWidgets.class, R.layout.time_table_widgets);
		assertTrue(Host.screen(widgets.getViewFor(id)).contains("VII A - " + TODAY));
		Intent adapter = adapterIntent(widgets, id);
		// The service is built with the same intent the widget carries, and is then asked for its
		// factory, as a launcher would do.
		RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(TimeTableWidgetService.class, adapter).create().get().onGetViewFactory(adapter);
		rows.onCreate();
		// The data is loaded here, after onCreate, before the count is read.
		rows.onDataSetChanged();
		String shown = rows(rows);
		// The rendered text is the failure message, so a failing run shows what the rows held.
		assertTrue(shown, rows.getCount() == 2 && shown.contains("Mathematics") && shown.contains("09:00 AM - 09:45 AM") && shown.contains("Science"));

		// the parent switches to the other child: the home loads that child's timetable and refreshes the widget
		school.answer(path, timetable("English", "Art", "Music"));
		Host.tap(home.findViewById(R.id.toolbar_title_name));
		// Tapping the toolbar title opens the child chooser, which is taken here as the most
		// recent dialog.
		Dialog choose = ShadowDialog.getLatestDialog();
		Host.settle();
		Host.tap(((ListView) choose.findViewById(R.id.select_child_lst)).getChildAt(1));
		Host.tap(choose.findViewById(R.id.done_btn));
		// The second timetable load is awaited by polling, because it does not finish within the
		// tap.
		Host.until(() -> school.requests(path).size() == 2);
		Host.settle();
		// The second request carries the chosen child's division id, 22.
		assertEquals("22", school.requests(path).get(1).query.get("StandardMappingDivisionId"));
		// Android 8+ hands a manifest receiver only the broadcasts addressed to it
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast must name the provider class explicitly, not just carry an action.
		assertEquals(TimeTableWidgets.class.getName(), sent.get(sent.size() - 1).getComponent().getClassName());
		assertTrue(Host.screen(widgets.getViewFor(id)).contains("IV B - " + TODAY));
		rows.onDataSetChanged(); // as the launcher does after notifyAppWidgetViewDataChanged
		shown = rows(rows);
		assertTrue(shown, rows.getCount() == 2 && shown.contains("English") && shown.contains("Art"));
	}

	/**
	 * Each row's RemoteViews is applied into a fresh FrameLayout, and the visible text of all rows
	 * is joined so one search covers them.
	 */
	private static String rows(RemoteViewsService.RemoteViewsFactory rows) {
		Context app = RuntimeEnvironment.getApplication();
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) shown.append(Host.screen(rows.getViewAt(i).apply(app, new FrameLayout(app))));
		return shown.toString();
	}

	/** As the launcher: the intent of the widget list's service, as the widget's views carry it. */
	private static Intent adapterIntent(ShadowAppWidgetManager widgets, int id) throws Exception {
		// Reads the shadow's private map of widget infos, keyed by id, and the RemoteViews last
		// set on that widget.
		RemoteViews views = (RemoteViews) field(((Map<?, ?>) field(widgets, "widgetInfos")).get(id), "lastRemoteViews");
		for (Object action : (List<?>) field(views, "mActions")) {
			// The first action holding an Intent is taken as the list's adapter intent.
			if (field(action, "mIntent") instanceof Intent) return (Intent) field(action, "mIntent");
		}
		return null;
	}

	private static Object field(Object of, String name) throws Exception {
		// The search walks up the class hierarchy, so a field declared in a superclass is found
		// too. The subclass's field wins if both declare the name.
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
}
