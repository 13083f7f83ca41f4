/*
 * Opens the principal's notices from the dashboard tile and checks that the list shows the
 * subject, text, reference and attachment count. It then follows one notice into its views screen,
 * from there into teacher views and into parent views grouped by class, and finally into one
 * class's parents. The test checks each person's seen state using PrincipalPtConnectTest.seen, and
 * checks that each request carries the notice id and, for the last step, the class's division id.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sellanex.gladiolus.activity.NoticeViews;
import com.sellanex.gladiolus.activity.Notice_Parent_Views;
import com.sellanex.gladiolus.activity.Notice_Teacher_Views;
import com.sellanex.gladiolus.activity.ParentNoticeView;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The principal's notices and circulars, and which teachers and parents have seen one. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalNoticesTest {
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
	public void noticesShowWhichTeachersAndParentsSawThem() throws Exception {
		// Notice 41 has one image and notice 42 has none; that single image is what appears as "1
		// Attachment(s)".
		school.answer("/Principal/PrEvents/CalendarGetNoticeSubjectNew", "["
				+ "{\"SchoolNoticeBoardId\":\"41\",\"CreateDate\":\"2026-03-02\",\"NoticeDescription\":\"School closed for Holi\",\"NoticeRef\":\"GPS/12\",\"NoticeSubject\":\"Holiday\","
				+ "\"NoticeDate\":\"02/03/2026\",\"SenderName\":\"Meera-Iyer\",\"RoleName\":\"Principal\",\"StandardDivision\":[{\"StandardDivision\":\"VII A\","
				+ "\"Parents\":[{\"StudentName\":\"Anika Rao\",\"RollNo\":\"1\",\"Student_Mapping_StandardDivisionRollNoId\":\"501\",\"Acknowledge\":true}],"
				+ "\"Teachers\":[{\"TeacherName\":\"Ravi Kulkarni\",\"Teacher_RegistrationId\":\"11\",\"Acknowledge\":true}]}],\"NoticeImages\":[{\"ImageName\":\"holi.jpg\"}]},"
				+ "{\"SchoolNoticeBoardId\":\"42\",\"CreateDate\":\"2026-03-05\",\"NoticeDescription\":\"PTM on Saturday\",\"NoticeRef\":\"GPS/13\",\"NoticeSubject\":\"Parent meeting\","
				+ "\"NoticeDate\":\"05/03/2026\",\"SenderName\":\"Meera Iyer\",\"RoleName\":\"Principal\",\"StandardDivision\":[],\"NoticeImages\":[]}]");
		// Teacher acknowledgements arrive as JSON booleans.
		school.answer("/Principal/PrNotice/GetNoticeTeacherViewsByPrincipal", "[{\"TeacherName\":\"Ravi Kulkarni\",\"Ack\":true},{\"TeacherName\":\"Sunita Das\",\"Ack\":false}]");
		school.answer("/Principal/PrNotice/GetNoticesClassViewsByPrincipal", "[{\"ClassName\":\"VII A\",\"Standard_Mapping_DivisionId\":\"31\",\"StandardNumber\":\"7\",\"Count\":\"1\"},"
				+ "{\"ClassName\":\"IV B\",\"Standard_Mapping_DivisionId\":\"22\",\"StandardNumber\":\"4\",\"Count\":\"0\"}]");
		// Parent acknowledgements arrive as the strings "false" and "true", yet they must show the
		// same seen state as booleans would.
		school.answer("/Principal/PrNotice/GetNoticeParentViewsByPrincipal", "[{\"StudentName\":\"Kabir Rao\",\"RollNo\":\"3\",\"Ack\":\"false\"},{\"StudentName\":\"Ira Sen\",\"RollNo\":\"4\",\"Ack\":\"true\"}]");
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.notice_lay));
		// The first row is kept so its views link can be tapped after the list assertions.
		View holiday = Host.row(home.findViewById(R.id.notices_rcv), 0);
		Host.row(home.findViewById(R.id.notices_rcv), 1);
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("Holiday") && screen.contains("School closed for Holi") && screen.contains("GPS/12")
				&& screen.contains("Parent meeting") && screen.contains("1 Attachment(s)"));
		assertEquals("101", school.requests("/Principal/PrEvents/CalendarGetNoticeSubjectNew").get(0).query.get("staffId"));

		// The views link of notice 41 opens the screen that chooses between teachers and parents.
		Host.tap(holiday.findViewById(R.id.views_txt));
		Activity views = Host.follow(home);
		assertEquals(NoticeViews.class, views.getClass());
		Host.tap(views.findViewById(R.id.teacher));
		Activity teachers = Host.follow(views);
		assertEquals(Notice_Teacher_Views.class, teachers.getClass());
		View ravi = Host.row(teachers.findViewById(R.id.viewed_by_rcv), 0);
		View sunita = Host.row(teachers.findViewById(R.id.viewed_by_rcv), 1);
		assertTrue(Host.screen(ravi), Host.screen(ravi).contains("Ravi Kulkarni") && PrincipalPtConnectTest.seen(ravi));
		assertTrue(Host.screen(sunita), Host.screen(sunita).contains("Sunita Das") && !PrincipalPtConnectTest.seen(sunita));
		// nid is notice 41's SchoolNoticeBoardId.
		assertEquals("41", school.requests("/Principal/PrNotice/GetNoticeTeacherViewsByPrincipal").get(0).query.get("nid"));

		Host.tap(views.findViewById(R.id.parents));
		Activity classes = Host.follow(views);
		assertEquals(Notice_Parent_Views.class, classes.getClass());
		// Row 1 is the stubbed class with division id 22 and a count of 0.
		View ivB = Host.row(classes.findViewById(R.id.viewed_by_parent), 1);
		assertTrue(Host.screen(ivB), Host.screen(ivB).contains("IV B"));
		assertEquals("41", school.requests("/Principal/PrNotice/GetNoticesClassViewsByPrincipal").get(0).query.get("nid"));
		Host.tap(ivB);
		Activity parents = Host.follow(classes);
		assertEquals(ParentNoticeView.class, parents.getClass());
		View kabir = Host.row(parents.findViewById(R.id.viewed_by_parents), 0);
		View ira = Host.row(parents.findViewById(R.id.viewed_by_parents), 1);
		assertTrue(Host.screen(parents), Host.screen(parents).contains("IV B"));
		assertTrue(Host.screen(kabir), Host.screen(kabir).contains("Kabir Rao") && !PrincipalPtConnectTest.seen(kabir));
		assertTrue(Host.screen(ira), Host.screen(ira).contains("Ira Sen") && PrincipalPtConnectTest.seen(ira));
		SchoolServer.Request asked = school.requests("/Principal/PrNotice/GetNoticeParentViewsByPrincipal").get(0);
		assertEquals("41", asked.query.get("nid"));
		// stddivid is 22, taken from the tapped class row, not from the notice's own class list.
		assertEquals("22", asked.query.get("stddivid"));
	}
}
