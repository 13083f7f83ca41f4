/*
 * Drives the principal's attendance, homework and remark drill-downs against a scripted school
 * server. Each test first registers canned JSON replies for every endpoint its path will call. It
 * then logs in as the principal and taps from a home tile into a class, then into a day or subject
 * list, then into a month view. At each level it checks what the screen shows and the query
 * parameters the app sent. The server is built from the sample school fixture before each test and
 * stopped after it, so replies and recorded requests never carry over between tests.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.AttendanceCalendarNew;
import com.sellanex.gladiolus.activity.PastHomework;
import com.sellanex.gladiolus.activity.PastRemarks;
import com.sellanex.gladiolus.activity.PrHomeworkDetails;
import com.sellanex.gladiolus.activity.PrRemarksDetails;
import com.sellanex.gladiolus.activity.Pr_Attendance_Details_New;
import com.sellanex.gladiolus.activity.View_Month_Attendance;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The principal's attendance, homework and remark figures, from the dashboard tile down to a student or a month. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalStatsTest {
	/**
	 * Per-test fake school. answer() sets a path's reply, and requests(path).get(0) reads the
	 * first request recorded for that path.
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

	/**
	 * Builds the date the stats and day-list requests must carry, from the device clock. Month and
	 * day are not zero-padded, unlike LocalDate.toString, so the app must format its date the same
	 * way for the equality checks to pass.
	 */
	static String today() {
		LocalDate today = LocalDate.now();
		return today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth();
	}

	/**
	 * Class identity fields shared by every stats reply. StandardDivId 31 is the value later
	 * requests must echo as the class id. The single %s is filled by String.format with each
	 * endpoint's own count fields, so the template must keep exactly one format specifier.
	 */
	static final String VII_A = "{\"StandardId\":\"7\",\"StandardName\":\"VII\",\"DivisionId\":\"1\",\"DivisionName\":\"A\",\"StandardDivId\":\"31\",%s}";
	static final String IV_B = "{\"StandardId\":\"4\",\"StandardName\":\"IV\",\"DivisionId\":\"2\",\"DivisionName\":\"B\",\"StandardDivId\":\"22\",%s}";

	@Test
	public void attendanceByClassToDayListToMonthToStudentCalendar() throws Exception {
		// The two classes come in reply order: VII A first (30 students, 26 present, 3 absent, 1
		// leave), then IV B (28 students, 8 absent). Row index 1 on the home list is therefore IV
		// B.
		school.answer("/Principal/PrAttendance/PrAttendanceGetAttendanceStats", "[" + String.format(VII_A, "\"NoOfStudent\":\"30\",\"P\":\"26\",\"A\":\"3\",\"L\":\"1\",\"HD\":\"0\"")
				+ "," + String.format(IV_B, "\"NoOfStudent\":\"28\",\"P\":\"20\",\"A\":\"8\",\"L\":\"0\",\"HD\":\"0\"") + "]");
		school.answer("/Teacher/TchAttendance/AttendanceGetStudentDayAttendance", "[{\"StudentName\":\"Anika Rao\",\"RollNo\":\"1\",\"Status\":\"Present\",\"StadDivRollNoId\":\"501\",\"AttendanceId\":\"9\"},"
				+ "{\"StudentName\":\"Dev Shah\",\"RollNo\":\"2\",\"Status\":\"Absent\",\"StadDivRollNoId\":\"503\",\"AttendanceId\":\"9\"}]");
		// Month totals per student. These names use '-' where the day list uses spaces, yet the
		// month-screen check expects spaces. The value 15 appears only as the second student's
		// present days.
		school.answer("/Teacher/TchAttendance/AttendanceGetMonthAttendance", "[{\"StdDivRollId\":\"501\",\"Name\":\"Anika-Rao\",\"RollNo\":\"1\",\"P\":\"18\",\"A\":\"2\",\"L\":\"0\",\"HD\":\"1\"},"
				+ "{\"StdDivRollId\":\"503\",\"Name\":\"Dev-Shah\",\"RollNo\":\"2\",\"P\":\"15\",\"A\":\"6\",\"L\":\"0\",\"HD\":\"0\"}]");
		// The calendar reply's dates are the first and second of the current month in dd/MM/yyyy,
		// so they fall in the month the calendar opens on, whatever day the test runs.
		DateTimeFormatter dmy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		LocalDate first = LocalDate.now().withDayOfMonth(1);
		school.answer("/Parent/PtParentAttendance/AttendanceGetStudentAttendanceMonthlyWithAcademic",
				"[{\"ADate\":\"" + first.format(dmy) + "\",\"Status\":\"Present\",\"PresentDays\":18,\"PresentPercent\":86,\"AbsentDays\":2,\"AbsentPercent\":10},"
				+ "{\"ADate\":\"" + first.plusDays(1).format(dmy) + "\",\"Status\":\"Absent\",\"PresentDays\":18,\"PresentPercent\":86,\"AbsentDays\":2,\"AbsentPercent\":10}]");
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.attendance));
		// Row 1 is IV B, whose row must show its strength, 28, and its absent count, 8.
		View second = Host.row(home.findViewById(R.id.attendance_month_rcv), 1);
		assertTrue(Host.screen(second), Host.screen(second).contains("IV B - 28") && Host.screen(second).contains("8"));
		// The stats request must carry today's date in the unpadded form that today() builds.
		assertEquals(today(), school.requests("/Principal/PrAttendance/PrAttendanceGetAttendanceStats").get(0).query.get("todayDate"));

		// Row 0 is VII A. The activity that follows must be the day-attendance screen, as the next
		// line checks.
		Host.tap(Host.row(home.findViewById(R.id.attendance_month_rcv), 0));
		Activity day = Host.follow(home);
		assertEquals(Pr_Attendance_Details_New.class, day.getClass());
		// Reaching row 1 is done only for its effect: both students' rows are in place before the
		// screen text is read.
		Host.row(day.findViewById(R.id.attendance_rcv), 1);
		String screen = Host.screen(day);
		assertTrue(screen, screen.contains("VII A") && screen.contains("Anika Rao") && screen.contains("Dev Shah"));
		SchoolServer.Request asked = school.requests("/Teacher/TchAttendance/AttendanceGetStudentDayAttendance").get(0);
		// 31 is VII A's StandardDivId, so the day list asked for the tapped class and not for IV B
		// (22).
		assertEquals("31", asked.query.get("stdDivId"));
		assertEquals(today(), asked.query.get("date"));

		Host.tap(day.findViewById(R.id.month_btn));
		Activity month = Host.follow(day);
		assertEquals(View_Month_Attendance.class, month.getClass());
		Host.row(month.findViewById(R.id.attendance_month_rcv), 1);
		screen = Host.screen(month);
		// Seeing 15 proves the month reply's figures, not only the names carried over from the day
		// list, reached the screen.
		assertTrue(screen, screen.contains("VII A") && screen.contains("Anika Rao") && screen.contains("Dev Shah") && screen.contains("15"));
		assertEquals("31", school.requests("/Teacher/TchAttendance/AttendanceGetMonthAttendance").get(0).query.get("stdDivId"));

		// Row 0 is the first student, whose StdDivRollId 501 the calendar request must carry.
		Host.tap(Host.row(month.findViewById(R.id.attendance_month_rcv), 0));
		Activity calendar = Host.follow(month);
		assertEquals(AttendanceCalendarNew.class, calendar.getClass());
		TextView present = (TextView) calendar.findViewById(R.id.present_data_txt);
		// The calendar fills its totals only after its reply arrives, so the test waits for the
		// present count of 18 before reading the other fields.
		Host.until(() -> "18".equals(present.getText().toString()));
		// The leaves field shows AbsentDays (2). The percent field wraps PresentPercent 86 as
		// "(86%)".
		assertEquals("2", ((TextView) calendar.findViewById(R.id.leaves_data_txt)).getText().toString());
		assertEquals("(86%)", ((TextView) calendar.findViewById(R.id.present_data_per)).getText().toString());
		asked = school.requests("/Parent/PtParentAttendance/AttendanceGetStudentAttendanceMonthlyWithAcademic").get(0);
		assertEquals("501", asked.query.get("StdDivRollId"));
		// The month parameter is the unpadded month number, compared as a string.
		assertEquals("" + LocalDate.now().getMonthValue(), asked.query.get("month"));
	}

	@Test
	public void homeworkByClassToSubjectToMonthWithAcknowledgements() throws Exception {
		// Both classes sit in one inner array here ([[VII A, IV B]]), with 5 and 2 assignments.
		// The subject reply below instead puts each subject in its own inner array.
		school.answer("/Principal/PrHomework/HomeworkStat", "[[" + String.format(VII_A, "\"AssignmentCount\":\"5\"") + "," + String.format(IV_B, "\"AssignmentCount\":\"2\"") + "]]");
		school.answer("/Principal/PrHomework/PrHomeworkGetSubjectCount", "[[{\"SubjectId\":\"8\",\"SubjectName\":\"Science\",\"AssignmentCount\":\"3\"}],"
				+ "[{\"SubjectId\":\"9\",\"SubjectName\":\"History\",\"AssignmentCount\":\"2\"}]]");
		// Two History items. The first encodes spaces as '+' and lists two parents, only one with
		// Acknowledge true; the second has no parents. The later check expects decoded text and "1
		// Views", the count of acknowledging parents.
		school.answer("/Teacher/TchHomework/HomeworkGetHomeworkMonthList", "[{\"SubjectName\":\"History\",\"AssignmentDate\":\"02-03-2026\",\"SubmittingDate\":\"05-03-2026\",\"Days\":\"Monday\","
				+ "\"AssignmentTitle\":\"Mughal+empire\",\"Assignment\":\"Read+chapter+4\",\"RoleName\":\"Teacher\",\"SenderName\":\"Ravi-Kulkarni\",\"Acknowledge\":false,\"files\":[],"
				+ "\"Parents\":[{\"RollNo\":\"1\",\"Student_Mapping_StandardDivisionRollNoId\":\"501\",\"Parent_RegistrationId\":\"7\",\"ParentName\":\"Asha Rao\",\"StudentName\":\"Anika Rao\",\"Acknowledge\":true},"
				+ "{\"RollNo\":\"2\",\"Student_Mapping_StandardDivisionRollNoId\":\"503\",\"Parent_RegistrationId\":\"8\",\"ParentName\":\"Nina Shah\",\"StudentName\":\"Dev Shah\",\"Acknowledge\":false}]},"
				+ "{\"SubjectName\":\"History\",\"AssignmentDate\":\"09-03-2026\",\"SubmittingDate\":\"12-03-2026\",\"Days\":\"Monday\",\"AssignmentTitle\":\"Maps\",\"Assignment\":\"Draw\","
				+ "\"RoleName\":\"Teacher\",\"SenderName\":\"Ravi Kulkarni\",\"Acknowledge\":false,\"files\":[],\"Parents\":[]}]");
		Activity home = Host.login("pr_meera");
		// The homework class list reuses the remarks_rcv view id.
		Host.tap(home.findViewById(R.id.homework_lay));
		View second = Host.row(home.findViewById(R.id.remarks_rcv), 1);
		assertTrue(Host.screen(second), Host.screen(second).contains("IV B") && Host.screen(second).contains("2"));
		// The stats request must identify the logged-in principal as staffId 101.
		assertEquals("101", school.requests("/Principal/PrHomework/HomeworkStat").get(0).query.get("staffId"));

		Host.tap(Host.row(home.findViewById(R.id.remarks_rcv), 0));
		Activity subjects = Host.follow(home);
		assertEquals(PrHomeworkDetails.class, subjects.getClass());
		Host.row(subjects.findViewById(R.id.remarks_rcv), 1);
		String screen = Host.screen(subjects);
		assertTrue(screen, screen.contains("VII A Homework") && screen.contains("Science") && screen.contains("History"));
		// Each endpoint spells its class-id key differently (standardDivId, stadDivId, stdDivId,
		// stanDivId), and each check must match the exact spelling.
		assertEquals("31", school.requests("/Principal/PrHomework/PrHomeworkGetSubjectCount").get(0).query.get("standardDivId"));

		// Row 1 is History, so the month request must carry SubjectId 9 together with class 31.
		Host.tap(Host.row(subjects.findViewById(R.id.remarks_rcv), 1));
		Activity month = Host.follow(subjects);
		assertEquals(PastHomework.class, month.getClass());
		ExpandableListView list = (ExpandableListView) month.findViewById(R.id.past_hw_elv);
		// The expandable list gets its adapter only once the month reply has been handled, so
		// waiting for it stands in for waiting on the request.
		Host.until(() -> list.getExpandableListAdapter() != null);
		SchoolServer.Request asked = school.requests("/Teacher/TchHomework/HomeworkGetHomeworkMonthList").get(0);
		assertEquals("31", asked.query.get("stadDivId"));
		assertEquals("9", asked.query.get("subjectId"));
		// Tapping the first group expands it, creating the detail views the next assertions read.
		// This includes views_tv.
		Host.tap(Host.row(list, 0));
		Host.frame();
		screen = Host.screen(month);
		assertTrue(screen, screen.contains("VII A - History") && screen.contains("Mughal empire") && screen.contains("Read chapter 4") && screen.contains("1 Views"));
		// findViewById returns the first views_tv in the list, which belongs to the expanded first
		// item.
		Host.tap(list.findViewById(R.id.views_tv));
		// The view count opens a dialog that lists every parent's student, acknowledged or not, so
		// both students must appear in it.
		Dialog seen = ShadowDialog.getLatestDialog();
		Host.frame();
		screen = Host.screen(seen.getWindow().getDecorView());
		assertTrue(screen, screen.contains("Anika Rao") && screen.contains("Dev Shah"));
	}

	@Test
	public void remarksByClassToSubjectToMonth() throws Exception {
		// Unlike the homework stats, each class here has its own inner array: VII A with 4
		// remarks, IV B with 1.
		school.answer("/Principal/PrRemark/PrRemarksGetRemarkStats", "[[" + String.format(VII_A, "\"RemarkCount\":\"4\"") + "],[" + String.format(IV_B, "\"RemarkCount\":\"1\"") + "]]");
		school.answer("/Principal/PrRemark/PrRemarksGetSubjectCount", "[[{\"SubjectId\":\"8\",\"SubjectName\":\"Science\",\"RemarkCount\":\"3\"}],"
				+ "[{\"SubjectId\":\"9\",\"SubjectName\":\"History\",\"RemarkCount\":\"1\"}]]");
		// Both remarks encode spaces as '+', and one student name uses '-'. The final check
		// expects all of them shown with spaces.
		school.answer("/Principal/PrRemark/RemarksGetRemarkMonth", "[{\"RemarkDate\":\"04-03-2026\",\"Remark\":\"Excellent+lab+work\",\"RoleName\":\"Teacher\",\"SenderName\":\"Ravi Kulkarni\","
				+ "\"StudentArrays\":[{\"RollNo\":\"1\",\"StudentName\":\"Anika-Rao\",\"Acknowledge\":true,\"StadDivRollNoId\":\"501\"},{\"RollNo\":\"2\",\"StudentName\":\"Dev Shah\",\"Acknowledge\":false,\"StadDivRollNoId\":\"503\"}]},"
				+ "{\"RemarkDate\":\"11-03-2026\",\"Remark\":\"Late+submission\",\"RoleName\":\"Teacher\",\"SenderName\":\"Ravi Kulkarni\",\"StudentArrays\":[{\"RollNo\":\"2\",\"StudentName\":\"Dev Shah\",\"Acknowledge\":false,\"StadDivRollNoId\":\"503\"}]}]");
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.remark_lay));
		// The first row is kept for tapping. Reaching row 1 only makes sure both classes are
		// listed before the check.
		View first = Host.row(home.findViewById(R.id.remarks_rcv), 0);
		Host.row(home.findViewById(R.id.remarks_rcv), 1);
		assertTrue(Host.screen(first), Host.screen(first).contains("VII A") && Host.screen(first).contains("4"));

		Host.tap(first);
		Activity subjects = Host.follow(home);
		assertEquals(PrRemarksDetails.class, subjects.getClass());
		Host.row(subjects.findViewById(R.id.remarks_rcv), 1);
		String screen = Host.screen(subjects);
		assertTrue(screen, screen.contains("VII A Remark") && screen.contains("Science") && screen.contains("History"));

		// Row 0 is Science, so the month request must carry subId 8 together with class 31.
		Host.tap(Host.row(subjects.findViewById(R.id.remarks_rcv), 0));
		Activity month = Host.follow(subjects);
		assertEquals(PastRemarks.class, month.getClass());
		ExpandableListView list = (ExpandableListView) month.findViewById(R.id.past_remark_elv);
		Host.until(() -> list.getExpandableListAdapter() != null);
		SchoolServer.Request asked = school.requests("/Principal/PrRemark/RemarksGetRemarkMonth").get(0);
		assertEquals("31", asked.query.get("stanDivId"));
		assertEquals("8", asked.query.get("subId"));
		Host.tap(Host.row(list, 0));
		Host.frame();
		screen = Host.screen(month);
		assertTrue(screen, screen.contains("VII A - Science") && screen.contains("Excellent lab work") && screen.contains("Late submission")
				&& screen.contains("Anika Rao") && screen.contains("Dev Shah"));
	}
}
