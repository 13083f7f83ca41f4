/*
 * Robolectric test that opens the child's subject list from the drawer against a stubbed subjects
 * reply, then checks each subject with its teacher and the class and academic-year ids sent.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The child's subjects and their teachers, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ParentSubjectsTest {
	private static final String SUBJECTS = "/Parent/PtMyClass/MyclassGetClassSubjectTeacherWithAcademics";
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// The first teacher's name is hyphenated in the reply but is expected with a space on
		// screen.
		school.answer(SUBJECTS, "[{\"SubjectId\":\"5\",\"Subject\":\"Mathematics\",\"TeacherId\":\"301\",\"Teacher\":\"Ravi-Kulkarni\"},"
				+ "{\"SubjectId\":\"6\",\"Subject\":\"Science\",\"TeacherId\":\"302\",\"Teacher\":\"Lata Shah\"}]");
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void subjectsWithTheirTeachers() throws Exception {
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.my_subjects);
		RecyclerView list = home.findViewById(R.id.my_subjects_rcv);
		Host.until(() -> list.getAdapter() != null && Host.screen(list).contains("Lata Shah"));
		String screen = Host.screen(list);
		assertTrue(screen, screen.contains("Mathematics") && screen.contains("Ravi Kulkarni") && screen.contains("Science"));
		SchoolServer.Request asked = school.requests(SUBJECTS).get(0);
		// Division 31 and academic year 5 are absent from the stub, so the app takes them from the
		// session.
		assertEquals("31", asked.query.get("StdDivId"));
		assertEquals("5", asked.query.get("academic_yearid"));
	}
}
