/*
 * Robolectric tests that drive the teacher's leave-application and my-class screens against a
 * stubbed school server. Each test registers canned JSON answers per endpoint, logs in or builds a
 * home screen, opens a drawer item, and asserts on the rendered text. It then reads back the
 * requests the server recorded to check the query fields and JSON bodies the app sent. Two tests
 * end by re-answering an endpoint with an empty list and turning the home screen while it loads.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.TeacherDesk.tch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.ClassTeacher_Myclass;
import com.sellanex.gladiolus.activity.Leave;
import com.sellanex.gladiolus.activity.StudentProfileNew;
import com.sellanex.gladiolus.activity.TeacherProfileNew;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Student leave applications and my class, for a teacher of one class and of several. */
@RunWith(RobolectricTestRunner.class)
public class TeacherClassTest {
	/**
	 * Each test gets its own server from Host.school; answer registers a reply for an endpoint
	 * built by tch, and requests returns what the app sent there.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		// JUnit runs this after every test, failed ones too, so the server is stopped whatever the
		// outcome.
		school.stop();
	}

	/** The month's leave applications, today's two in it (the screen opens on today). */
	private static String leaves(String first, String second) {
		// Formats as two-digit day, two-digit month and four-digit year, the same form FromDate
		// and ToDate carry, so both applications fall on the day the screen opens on.
		String today = LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
		// One day entry with two applications. 81 takes the first name, lasts only today and has
		// Acknowledge 0. 82 takes the second name, is already acknowledged and runs to the end
		// date the test looks for. Only the first names vary; the surnames stay Rao and Shah.
		return "[{\"Date\":\"" + today + "\",\"list\":["
				+ "{\"LeaveApplicationId\":\"81\",\"FirstName\":\"" + first + "\",\"LastName\":\"Rao\",\"RollNo\":\"1\",\"FromDate\":\"" + today + "\",\"ToDate\":\"" + today
				+ "\",\"LeaveReason\":\"Fever\",\"Acknowledge\":\"0\"},"
				+ "{\"LeaveApplicationId\":\"82\",\"FirstName\":\"" + second + "\",\"LastName\":\"Shah\",\"RollNo\":\"2\",\"FromDate\":\"" + today + "\",\"ToDate\":\"31/12/2099"
				+ "\",\"LeaveReason\":\"Family wedding\",\"Acknowledge\":\"1\"}]}]";
	}

	@Test
	public void leavesOfTheClassAcknowledged() throws Exception {
		// Both the month-wise list and the acknowledge call are answered before login, so the data
		// is ready when the drawer opens the screen.
		school.answer(tch(R.string.api_tch_leave, R.string.leave_get_month_wise_leave_url), leaves("Anika", "Dev"));
		school.answer(tch(R.string.api_tch_leave, R.string.leave_get_change_acknowledge_url), "\"Success\"");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.leave_app);
		// shows returns the screen text, used below to count the Acknowledge buttons.
		String screen = TeacherDesk.shows(home, "Anika Rao", "Fever", "Dev Shah", "Family wedding", "to 31/12/2099");
		// With limit -1, split keeps trailing empty pieces, so the piece count minus one is the
		// number of occurrences. For example, "x Acknowledge\ny" gives 2 pieces, count 1. Only
		// application 81 has Acknowledge 0.
		assertEquals("one Acknowledge for the one not acknowledged", 1, screen.split("Acknowledge\n", -1).length - 1);
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_leave, R.string.leave_get_month_wise_leave_url)).get(0);
		// The month goes out unpadded, as getMonthValue's int, so March would read 301/31/3:
		// teacher 301, his division 31, then the month.
		assertEquals("301/31/" + LocalDate.now().getMonthValue(), asked.query.get("tchrId") + "/" + asked.query.get("stanDivId") + "/" + asked.query.get("month"));
		TeacherDesk.tap(home, "Acknowledge");
		// Waits until the acknowledge call is recorded before its body is read.
		Host.until(() -> !school.requests(tch(R.string.api_tch_leave, R.string.leave_get_change_acknowledge_url)).isEmpty());
		Host.settle();
		// The tapped button belongs to application 81, the only unacknowledged one.
		assertEquals("81", new JSONObject(school.requests(tch(R.string.api_tch_leave, R.string.leave_get_change_acknowledge_url)).get(0).body).getString("leaveAppId"));
		assertEquals("Leave acknowledged successfully", ShadowToast.getTextOfLatestToast());
		Host.frame();
		// After the success toast and one more frame, no row still offers Acknowledge.
		assertFalse(Host.screen(home).contains("Acknowledge\n"));
	}

	@Test
	public void leavesOfOneOfSeveralClasses() throws Exception {
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_std_url),
				"[{\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"StadDivId\":\"31\"},{\"StandardName\":\"VIII\",\"DivisionName\":\"C\",\"StadDivId\":\"35\"}]");
		school.answer(tch(R.string.api_tch_leave, R.string.leave_get_month_wise_leave_url), leaves("Mira", "Kian"));
		// The two class strings pair VII A and VIII C with the division ids 31 and 35 that the std
		// answer above also lists.
		Activity home = TeacherDesk.home(school, 2, "7,VII,A,31", "8,VIII,C,35");
		Host.drawer(home, R.id.leave_app);
		// With several classes, the leave drawer item first lists the classes rather than the
		// leaves.
		TeacherDesk.shows(home, "VII A", "VIII C");
		TeacherDesk.tap(home, "VIII C");
		Activity leave = Host.follow(home);
		assertEquals(Leave.class, leave.getClass());
		TeacherDesk.shows(leave, "Student Leaves", "VIII C", "Mira Rao", "Fever", "Kian Shah");
		// The leave list is fetched for the chosen division, 35, not for the first class.
		assertEquals("35", school.requests(tch(R.string.api_tch_leave, R.string.leave_get_month_wise_leave_url)).get(0).query.get("stanDivId"));
	}

	@Test
	public void myClassStudentEditedAndATeachersProfile() throws Exception {
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_student_url),
				"[{\"StudentName\":\"Anika-Rao\",\"RollNo\":\"1\",\"StudentRegId\":\"9001\",\"StudMapStdDivId\":\"501\",\"ProfilePercentage\":\"100\"},"
				+ "{\"StudentName\":\"Dev-Shah\",\"RollNo\":\"2\",\"StudentRegId\":\"9003\",\"StudMapStdDivId\":\"503\",\"ProfilePercentage\":\"60\"}]");
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_subject_teacher_url),
				"[{\"TeacherName\":\"Neha Joshi\",\"TeacherId\":\"305\",\"SubjectName\":\"English\"},{\"TeacherName\":\"Ravi Kulkarni\",\"TeacherId\":\"301\",\"SubjectName\":\"Mathematics\"}]");
		school.answer(tch(R.string.api_tch_account, R.string.account_get_student_profile_url),
				"[{\"StudentName\":\"Dev Shah\",\"FirstName\":\"Dev\",\"MiddleName\":\"K\",\"LastName\":\"Shah\",\"RollNo\":\"2\",\"FatherMobileNo\":\"9800000003\",\"Address\":\"7 Park Street\",\"ProfilePic\":\"dev.png\"}]");
		school.answer(tch(R.string.api_tch_account, R.string.account_change_update_studentinfo_pic), "\"Success\"");
		school.answer(tch(R.string.api_tch_account, R.string.account_get_profile_url),
				"{\"TeacherProfile\":[{\"FirstName\":\"Neha\",\"LastName\":\"Joshi\",\"BirthDate\":\"12/05/1988\",\"MobileNo\":\"9811111111\",\"Qualification\":\"M.A.\",\"Exprience\":\"9\",\"ProfilePic\":\"neha.png\"}],"
				+ "\"ClassTeacher\":[{\"StandardName\":\"VI\",\"DivisionName\":\"B\"}],\"SubjectTeacher\":[{\"SubjectName\":\"English\"},{\"SubjectName\":\"French\"}]}");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.my_class);
		// Names show with StudentName's hyphen turned into a space, and ProfilePercentage shows
		// with " %" appended.
		TeacherDesk.shows(home, "Class - VII A", "Anika Rao", "100 %", "Dev Shah", "60 %");
		// The student list is asked for division 31, the single class of this login.
		assertEquals("31", school.requests(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_student_url)).get(0).query.get("StadDivId"));

		TeacherDesk.tap(home, "Dev Shah");
		Activity student = Host.follow(home);
		assertEquals(StudentProfileNew.class, student.getClass());
		TeacherDesk.shows(student, "Dev Shah", "9800000003", "7 Park Street");
		// The profile is fetched by Dev's StudentRegId, 9003, taken from the tapped row.
		assertEquals("9003", school.requests(tch(R.string.api_tch_account, R.string.account_get_student_profile_url)).get(0).query.get("StudentRegId"));
		Host.tap(student.findViewById(R.id.edit_icon));
		assertEquals("7 Park Street", ((TextView) student.findViewById(R.id.address_txt1)).getText().toString());
		((EditText) student.findViewById(R.id.first_edit)).setText("");
		Host.tap(student.findViewById(R.id.update_icon));
		Host.settle();
		// An empty first name stops the update at a toast; the next line proves no request went
		// out.
		assertEquals("Please Provide First Name", ShadowToast.getTextOfLatestToast());
		assertTrue(school.requests(tch(R.string.api_tch_account, R.string.account_change_update_studentinfo_pic)).isEmpty());
		((EditText) student.findViewById(R.id.first_edit)).setText("Devansh");
		((EditText) student.findViewById(R.id.roll_no1)).setText("4");
		Host.tap(student.findViewById(R.id.update_icon));
		Host.until(() -> !school.requests(tch(R.string.api_tch_account, R.string.account_change_update_studentinfo_pic)).isEmpty());
		Host.settle();
		assertEquals("Profile Updated Successfully", ShadowToast.getTextOfLatestToast());
		JSONObject sent = new JSONObject(school.requests(tch(R.string.api_tch_account, R.string.account_change_update_studentinfo_pic)).get(0).body);
		// First name and roll number come from the edited fields, middle and last name from the
		// loaded profile. StudMapStdDivId 503 is absent from the profile answer and matches Dev's
		// row in the class list.
		assertEquals("Devansh/K/Shah/4/503", sent.getString("FirstName") + "/" + sent.getString("MiddleName") + "/" + sent.getString("LastName")
				+ "/" + sent.getString("RollNo") + "/" + sent.getString("StudMapStdDivId"));
		Host.pass(Duration.ofSeconds(2));
		// After two seconds pass, the profile is fetched a second time, so the count reaches 2.
		Host.until(() -> school.requests(tch(R.string.api_tch_account, R.string.account_get_student_profile_url)).size() == 2);

		TeacherDesk.tap(home, "Teachers");
		TeacherDesk.shows(home, "English", "Neha Joshi", "Mathematics");
		TeacherDesk.tap(home, "Neha Joshi");
		Activity teacher = Host.follow(home);
		assertEquals(TeacherProfileNew.class, teacher.getClass());
		// Neha's profile shows her class-teacher division as "VI B" and both subjects from
		// SubjectTeacher.
		TeacherDesk.shows(teacher, "Neha Joshi", "9811111111", "M.A.", "VI B", "English", "French");
		// The profile is asked for TeacherId 305, Neha's id from the subject-teacher list, not the
		// logged-in teacher's 301.
		assertEquals("305", school.requests(tch(R.string.api_tch_account, R.string.account_get_profile_url)).get(0).query.get("tchrId"));

		// turned while the class loads, and it has no students: the old screen's answer ends quietly, the turned home says so
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_student_url), "[]");
		Activity before = home;
		// The action opens my class on the old screen; the activity returned is the one shown
		// after turning.
		Activity turned = Host.turnWhileLoading(home, () -> { Host.drawer(before, R.id.my_class); return null; });
		Host.drawer(turned, R.id.my_class);
		assertEquals("No student found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myClassesOfSeveralListTheChosenClass() throws Exception {
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_std_url),
				"[{\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"StadDivId\":\"31\"},{\"StandardName\":\"VIII\",\"DivisionName\":\"C\",\"StadDivId\":\"35\"}]");
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_student_url),
				"[{\"StudentName\":\"Mira-Rao\",\"RollNo\":\"1\",\"StudentRegId\":\"9101\",\"StudMapStdDivId\":\"601\",\"ProfilePercentage\":\"80\"},"
				+ "{\"StudentName\":\"Kian-Shah\",\"RollNo\":\"2\",\"StudentRegId\":\"9102\",\"StudMapStdDivId\":\"602\",\"ProfilePercentage\":\"100\"}]");
		Activity home = TeacherDesk.home(school, 2, "7,VII,A,31", "8,VIII,C,35");
		Host.drawer(home, R.id.my_class);
		TeacherDesk.tap(home, "VIII C");
		Activity cls = Host.follow(home);
		// Choosing one of several classes opens a separate activity rather than listing students
		// on the home screen.
		assertEquals(ClassTeacher_Myclass.class, cls.getClass());
		TeacherDesk.shows(cls, "VIII C", "Mira Rao", "Kian Shah");
		// Students are asked for division 35, the chosen VIII C.
		assertEquals("35", school.requests(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_student_url)).get(0).query.get("StadDivId"));

		// turned while the classes load, and the school sends none: the old screen's answer ends quietly, the turned home says so
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_std_url), "[]");
		Activity before = home;
		Activity turned = Host.turnWhileLoading(home, () -> { Host.drawer(before, R.id.my_class); return null; });
		Host.drawer(turned, R.id.my_class);
		// An empty class list gives a different toast from an empty student list.
		assertEquals("No data available.", ShadowToast.getTextOfLatestToast());
	}
}
