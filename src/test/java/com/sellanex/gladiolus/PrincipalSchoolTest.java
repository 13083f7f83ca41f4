/*
 * Walks the principal's My School screens under Robolectric against a local SchoolServer. The path
 * runs from sections to a standard's divisions, then one class, then a student's and a teacher's
 * profile, checking the texts shown and the ids each request carried. Each step taps a row and
 * follows the started activity, so the steps must run in order. A second test checks how instant
 * notices name whom they went to. The standards answer is shared with PrincipalResultsTest through
 * its SCHOOL constant.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.sellanex.gladiolus.activity.ClassDetail;
import com.sellanex.gladiolus.activity.StudentProfileNew;
import com.sellanex.gladiolus.activity.TeacherProfileNew;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My school: sections → standards → divisions → class → a student's and a teacher's profile; instant notices. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalSchoolTest {
	/**
	 * Started before and stopped after each test, so canned answers and recorded requests stay
	 * within one test.
	 */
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
	public void mySchoolLeadsToClassAndProfiles() throws Exception {
		school.answer("/Principal/PrMySchool/MySchoolGetStandard", PrincipalResultsTest.SCHOOL);
		// Two students and two teachers. 'Anika-Rao' is expected on screen as 'Anika Rao',
		// YearOfExperience 9 as '9 years' and ProfilePercentage 60 as '60 %'.
		school.answer("/Principal/PrMySchool/MySchoolGetClassDetails", "{\"Message\":\"\",\"TeacherName\":\"Ravi Kulkarni\",\"ProfilePic\":\"ravi.png\",\"Qualification\":\"M.Sc\",\"YearOfExperience\":\"9\","
				+ "\"Studentcount\":\"2\",\"StudentMalecount\":\"1\",\"StudentFemalecount\":\"1\","
				+ "\"StudentsP\":[{\"StudentName\":\"Anika-Rao\",\"RollNo\":\"12\",\"StudentRegId\":\"9001\",\"ProfilePercentage\":\"100\"},{\"StudentName\":\"Dev Shah\",\"RollNo\":\"13\",\"StudentRegId\":\"9002\",\"ProfilePercentage\":\"60\"}],"
				+ "\"Teachers\":[{\"TeacherName\":\"Ravi Kulkarni\",\"SubjectName\":\"Maths\",\"Teacher_RegistrationId\":\"301\"},{\"TeacherName\":\"Lata Menon\",\"SubjectName\":\"English\",\"Teacher_RegistrationId\":\"302\"}]}");
		school.answer("/Teacher/TchAccount/AccountGetStudentProfile", "[{\"StudentName\":\"Dev Shah\",\"RollNo\":\"13\",\"FirstName\":\"Dev\",\"MiddleName\":\"K\",\"LastName\":\"Shah\",\"FatherMobileNo\":\"9812345678\",\"Address\":\"12 Lake Road\",\"ProfilePic\":\"dev.png\"}]");
		school.answer("/Teacher/TchAccount/AccountGetProfile", "{\"TeacherProfile\":[{\"BirthDate\":\"1985-04-02\",\"MobileNo\":\"9822001122\",\"Qualification\":\"M.A\",\"Exprience\":\"11\",\"ProfilePic\":\"lata.png\",\"EmailId\":\"lata@school.test\"}],"
				+ "\"ClassTeacher\":[],\"SubjectTeacher\":[{\"SubjectName\":\"English\",\"StandardName\":\"VII\",\"DivisionName\":\"B\"}]}");
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.my_school);
		// Row 0 of the section list holds a nested list of that section's standards.
		RecyclerView standards = (RecyclerView) Host.row(home.findViewById(R.id.class_rcv), 0).findViewById(R.id.standard_rcv);
		// Reaching row 1 lays out VIII so the screen text includes it.
		Host.row(standards.findViewById(R.id.standard_rcv), 1);
		String sections = Host.screen(home);
		assertTrue(sections, sections.contains("Secondary") && sections.contains("VII") && sections.contains("VIII"));

		// Standard VII, row 0, opens the divisions screen, where row 1 is VII - B.
		Host.tap(Host.row(standards.findViewById(R.id.standard_rcv), 0));
		Activity divisions = Host.follow(home);
		Host.tap(Host.row(divisions.findViewById(R.id.class_rcv), 1));
		assertTrue(Host.screen(divisions), Host.screen(divisions).contains("VII - A") && Host.screen(divisions).contains("VII - B"));
		Activity detail = Host.follow(divisions);
		assertEquals(ClassDetail.class, detail.getClass());
		Host.row(detail.findViewById(R.id.students_rcv), 1);
		String classScreen = Host.screen(detail);
		assertTrue(classScreen, classScreen.contains("Class - VII B") && classScreen.contains("Ravi Kulkarni") && classScreen.contains("9 years")
				&& classScreen.contains("Anika Rao") && classScreen.contains("Dev Shah") && classScreen.contains("60 %"));
		// VII B's standard-division id is 32, sent under the lowercase key 'standivid'.
		assertEquals("32", school.requests("/Principal/PrMySchool/MySchoolGetClassDetails").get(0).query.get("standivid"));

		// Row 1 is Dev Shah, whose registration id 9002 the profile request must carry.
		Host.tap(Host.row(detail.findViewById(R.id.students_rcv), 1));
		Activity student = Host.follow(detail);
		assertEquals(StudentProfileNew.class, student.getClass());
		Host.until(() -> Host.screen(student).contains("12 Lake Road"));
		assertTrue(Host.screen(student), Host.screen(student).contains("9812345678"));
		assertEquals("9002", school.requests("/Teacher/TchAccount/AccountGetStudentProfile").get(0).query.get("StudentRegId"));

		// The sent toggle switches the same students_rcv list to teachers, so row 1 is now Lata
		// Menon, id 302.
		Host.tap(detail.findViewById(R.id.sent));
		Host.tap(Host.row(detail.findViewById(R.id.students_rcv), 1));
		assertTrue(Host.screen(detail), Host.screen(detail).contains("Lata Menon") && Host.screen(detail).contains("English"));
		Activity teacher = Host.follow(detail);
		assertEquals(TeacherProfileNew.class, teacher.getClass());
		Host.until(() -> Host.screen(teacher).contains("9822001122"));
		assertEquals("302", school.requests("/Teacher/TchAccount/AccountGetProfile").get(0).query.get("tchrId"));

		// turned while the school's classes load, and the school sends none: the old screen's answer ends quietly, the turned home says so
		school.answer("/Principal/PrMySchool/MySchoolGetStandard", "[]");
		// A fixed copy for the lambda, since the turn hands back a new screen.
		Activity before = home;
		Activity turned = Host.turnWhileLoading(home, () -> { Host.drawer(before, R.id.my_school); return null; });
		Host.drawer(turned, R.id.my_school);
		// An empty standards list is reported with the no-working-internet message.
		assertEquals(turned.getString(R.string.no_working_internet_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void instantNoticesShowWhomTheyWereSentTo() throws Exception {
		// A teacher's notice has division id 'null' and shows 'Teacher' with the name. A class
		// notice has teacher id 'null' and shows 'Class' with standard and division.
		school.answer("/Principal/PrNotice/NoticeGetInstantNotice", "[{\"id\":\"1\",\"Notice\":\"Staff meeting at 3\",\"NoticeDate\":\"10/06/2026\",\"Teacher_RegistrationId\":\"301\",\"TeacherName\":\"Ravi Kulkarni\",\"Standard_Mapping_DivisionId\":\"null\"},"
				+ "{\"id\":\"2\",\"Notice\":\"Bring drawing books\",\"NoticeDate\":\"11/06/2026\",\"Teacher_RegistrationId\":\"null\",\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"Standard_Mapping_DivisionId\":\"31\"}]");
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.instant_notice);
		// Reaches row 1 so both notices are on screen before the text is read.
		Host.row(home.findViewById(R.id.messages_rcv), 1);
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("Staff meeting at 3") && screen.contains("Teacher Ravi Kulkarni")
				&& screen.contains("Bring drawing books") && screen.contains("Class VII A") && screen.contains("11/06/2026"));
	}
}
