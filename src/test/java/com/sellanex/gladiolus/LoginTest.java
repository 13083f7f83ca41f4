package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.MainActivityPrincipal;
import com.sellanex.gladiolus.activity.MainActivityTeacher;
import com.sellanex.gladiolus.activity.MainActivity_Parent;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each role's login: from the launcher through Login, against the school stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
	public void parentLogsInAndSeesChild() throws Exception {
		Activity home = Host.login("pt_asha");
		assertEquals(MainActivity_Parent.class, home.getClass());
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("Anika Rao") && screen.contains("VII A"));
		// The first call to this path must carry academic year id "5" as a query parameter.
		assertEquals("5", school.requests("/Parent/PtAccount/AccountGetNewLoginUrlWithAcademicYear").get(0).query.get("Academic_yearid"));
	}

	@Test
	public void teacherLogsInAndSeesName() throws Exception {
		Activity home = Host.login("tch_ravi");
		assertEquals(MainActivityTeacher.class, home.getClass());
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("Ravi Kulkarni"));
	}

	@Test
	public void usernameOfNoRoleIsRefusedAndTheScreenFreed() throws Exception {
		// No one is logged in yet, so the launch ends on Login.
		Activity login = Host.launch();
		((TextView) login.findViewById(R.id.school_code)).setText("GLAD01");
		((TextView) login.findViewById(R.id.username)).setText("xyz_asha");
		((TextView) login.findViewById(R.id.password)).setText("secret");
		// Host.tap refuses a button that is hidden or has no size, as a user could not press it.
		Host.tap(login.findViewById(R.id.login_btn));
		// Waits while the looper runs until the refusal toast appears.
		Host.until(() -> "Please enter valid username".equals(ShadowToast.getTextOfLatestToast()));
		// The last dialog the app showed must be closed again, so the refused attempt leaves Login
		// usable.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void principalLogsInToDashboard() throws Exception {
		Activity home = Host.login("pr_meera");
		assertEquals(MainActivityPrincipal.class, home.getClass());
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("Meera Iyer") && screen.contains("GLADIOLUS PUBLIC SCHOOL"));
		// The principal's dashboard call must carry the staff id "101".
		assertEquals("101", school.requests("/Principal/PrDashboard/PrDashboardGetHome").get(0).query.get("staffId"));
	}
}
