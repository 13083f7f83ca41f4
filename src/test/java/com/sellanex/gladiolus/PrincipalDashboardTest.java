/*
 * Logs the principal in against a stubbed dashboard answer and checks what the home screen does
 * with it. The checks cover the counts and percentages shown, the query the dashboard request
 * carried, and the academic year id stored in shared preferences. The test then taps each
 * dashboard tile in turn. After each tap, the pager's first item must be that tile's fragment, and
 * after tapping the Home tab it must be the dashboard fragment again.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.MainActivityPrincipal;
import com.sellanex.gladiolus.adapter.ViewPagerAdapter;
import com.sellanex.gladiolus.fragments.Fragment_About_School_New;
import com.sellanex.gladiolus.fragments.Fragment_Class_Student_ResultReport;
import com.sellanex.gladiolus.fragments.Fragment_Groups;
import com.sellanex.gladiolus.fragments.Fragment_Notices_Circulars;
import com.sellanex.gladiolus.fragments.Fragment_PTC_Principal;
import com.sellanex.gladiolus.fragments.Fragment_Polls;
import com.sellanex.gladiolus.fragments.Fragment_PrAttendance;
import com.sellanex.gladiolus.fragments.Fragment_PrNewHomework;
import com.sellanex.gladiolus.fragments.Fragment_PrNewRemarks;
import com.sellanex.gladiolus.fragments.Fragment_PrincipalDashboard;
import com.sellanex.gladiolus.fragments.Fragment_Syllabus;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;

/** The principal's home as Login leaves it: the dashboard filled from the school, and its tiles. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalDashboardTest {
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
	public void dashboardShowsTheSchoolsFiguresAndTilesOpenTheirScreens() throws Exception {
		// The percentages arrive as strings "85.4", "10.2", "3" and "1.4", and the screen is
		// expected to show "85%", "10%", "3%" and "1%", with the fraction dropped. The two gallery
		// entries become the view flipper's two children.
		school.answer("/Principal/PrDashboard/PrDashboardGetHome", "{\"HomeworkCount\":7,\"RemarkCount\":3,\"PrincipalMessage\":2,"
				+ "\"MonthlyAttendance\":{\"NoOfDays\":20,\"P_Percent\":\"85.4\",\"A_Percent\":\"10.2\",\"L_Percent\":\"3\",\"HD_Percent\":\"1.4\"},"
				+ "\"Attendance\":[{\"P\":40,\"A\":4,\"L\":1,\"HD\":2,\"NoOfStudent\":47}],"
				+ "\"Gallery\":[{\"Title\":\"Sports Day\",\"Date\":\"01/02/2026\",\"Image\":[{\"ImageName\":\"run 1.jpg\"},{\"ImageName\":\"run2.jpg\"}]},"
				+ "{\"Title\":\"Annual Day\",\"Date\":\"03/02/2026\",\"Image\":[{\"ImageName\":\"stage.jpg\"}]}]}");
		Activity home = Host.login("pr_meera");
		assertEquals(MainActivityPrincipal.class, home.getClass());
		TextView hw = (TextView) home.findViewById(R.id.hw_count);
		TextView present = (TextView) home.findViewById(R.id.present_per);
		// Each round lets 500 ms of scheduled work run, then checks for the homework count 7 and
		// the present figure 85%. The null check covers a layout that lacks the view.
		Host.until(() -> {
			Host.pass(Duration.ofMillis(500));
			return hw != null && "7".equals(hw.getText().toString()) && "85%".equals(present.getText().toString());
		});
		String screen = Host.screen(home);
		for (String shown : new String[] {"Meera Iyer", "10%", "3%", "1%", "47", "40", "Sports Day"}) {
			assertTrue(shown + " in\n" + screen, screen.contains(shown));
		}
		assertEquals("3", ((TextView) home.findViewById(R.id.remark_count)).getText().toString());
		assertEquals(2, ((android.widget.ViewFlipper) home.findViewById(R.id.viewFlipper)).getChildCount());
		LocalDate today = LocalDate.now();
		SchoolServer.Request asked = school.requests("/Principal/PrDashboard/PrDashboardGetHome").get(0);
		// toDate is built without zero padding, so month 6 is written as "6", not "06".
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), asked.query.get("toDate"));
		// The staff id 101 is the value expected for this login across these tests.
		assertEquals("101", asked.query.get("staffId"));
		// A default of 0 means a missing key fails this assertion instead of passing.
		assertEquals(5, home.getSharedPreferences(home.getString(R.string.spref_name), Context.MODE_PRIVATE).getInt("Academic_year_id", 0));

		// tiles[i] pairs with screens[i], so both arrays must keep the same order and length.
		int[] tiles = {R.id.school_name, R.id.syllabus_layout, R.id.notice_lay, R.id.pt_lay, R.id.reports_lay, R.id.polls_lay,
				R.id.grp_lay, R.id.remark_lay, R.id.homework_lay, R.id.attendance};
		Class<?>[] screens = {Fragment_About_School_New.class, Fragment_Syllabus.class, Fragment_Notices_Circulars.class,
				Fragment_PTC_Principal.class, Fragment_Class_Student_ResultReport.class, Fragment_Polls.class, Fragment_Groups.class,
				Fragment_PrNewRemarks.class, Fragment_PrNewHomework.class, Fragment_PrAttendance.class};
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		for (int i = 0; i < tiles.length; i++) {
			Host.tap(home.findViewById(tiles[i]));
			Host.settle();
			// Only the adapter's first item is checked; a tap replaces it with the tile's
			// fragment.
			assertEquals(screens[i], ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getClass());
			// The Home tab is found by its tag anywhere in the window's decor view.
			Host.tap(home.getWindow().getDecorView().findViewWithTag("Home"));
			Host.settle();
			// Returning to the dashboard before the next tile means each tap starts from the same
			// home state.
			assertEquals(Fragment_PrincipalDashboard.class, ((ViewPagerAdapter) pager.getAdapter()).getItem(0).getClass());
		}
	}
}
