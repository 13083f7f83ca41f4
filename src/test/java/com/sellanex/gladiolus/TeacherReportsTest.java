/*
 * Tests the teacher's reports: class attendance for the whole period, one month and a date range,
 * remarks per subject, the student-wise report and the remark report a teacher without a class of
 * their own reaches from the dashboard. school() loads the academic year, the class's subject
 * teachers and a remark report shared by all three tests. Each test opens a screen and picks from
 * the pop-up lists, then checks the chart text from TeacherDesk.pie and the ids the server
 * received.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.TeacherDesk.tch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.view.Menu;

import com.sellanex.gladiolus.activity.StudentReport;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;

/** Class reports, the student-wise report, the subject teacher's remark report. */
@RunWith(RobolectricTestRunner.class)
public class TeacherReportsTest {
	/**
	 * New for each test in school() and stopped in stop().
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// One academic year with id 5, the value later expected in Academic_YearId.
		school.answer(tch(R.string.api_tch_account, R.string.account_get_academics), "[{\"StatusId\":0,\"Academic_YearId\":5,\"Academic_YearName\":\"2026-2027\"}]");
		// Mathematics has SubjectId 11, so picking it in any subject list must send 11.
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_subject_teacher_url),
				"[{\"TeacherName\":\"Neha Joshi\",\"TeacherId\":\"305\",\"SubjectName\":\"English\",\"SubjectId\":\"13\"},"
				+ "{\"TeacherName\":\"Ravi Kulkarni\",\"TeacherId\":\"301\",\"SubjectName\":\"Mathematics\",\"SubjectId\":\"11\"}]");
		// Excellent work has remarkCount 2 and two students, the count and names the class report
		// is expected to show. Both remark-report tests read this same answer.
		school.answer(tch(R.string.api_tch_reports, R.string.report_standard_remark_report_url),
				"[{\"remark\":\"Needs+to+practise+tables\",\"remarkCount\":1,\"StudentRemark\":[{\"ID\":\"501\",\"Name\":\"Anika Rao\",\"RollNo\":\"1\",\"count\":1}]},"
				+ "{\"remark\":\"Excellent+work\",\"remarkCount\":2,\"StudentRemark\":[{\"ID\":\"501\",\"Name\":\"Anika Rao\",\"RollNo\":\"1\",\"count\":1},"
				+ "{\"ID\":\"503\",\"Name\":\"Dev Shah\",\"RollNo\":\"2\",\"count\":1}]}]");
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * Builds one attendance row with late and half-day at 0, 20 school days and 30 students.
	 * attendance(90, 10) is expected to draw a 90 % Present slice and a 10 % Absent slice.
	 */
	private static String attendance(int present, int absent) {
		return "[{\"P_Percent\":" + present + ",\"A_Percent\":" + absent + ",\"L_Percent\":0,\"HD_Percent\":0,\"NoOfDays\":\"20\",\"NoOfStudent\":\"30\"}]";
	}

	@Test
	public void classAttendanceByPeriodAndRemarksBySubject() throws Exception {
		school.answer(tch(R.string.api_tch_reports, R.string.report_overall_attendance_report_url), attendance(90, 10));
		// The pieces join to /Teacher/TchReports/MonthWiseAttendance, the same path the request
		// lookups below use.
		school.answer("/Teacher" + "/TchReports" + "/MonthWiseAttendance", attendance(80, 20));
		school.answer(tch(R.string.api_tch_reports, R.string.report_date_wise_attendance_report_url), attendance(70, 30));
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.report);
		TeacherDesk.shows(home, "VII A", "Total Students : 30", "Total School Days :20");
		// Each slice label is the percentage followed by the category, and each value is the same
		// percentage, as the 90 and 10 of attendance(90, 10) show.
		assertEquals("90 % Present=90, 10 % Absent=10, 0 % Late=0, 0 % Half Day=0", TeacherDesk.pie(home.getWindow().getDecorView()));
		assertEquals("31", school.requests(tch(R.string.api_tch_reports, R.string.report_overall_attendance_report_url)).get(0).query.get("stanDivId"));

		// The month button brings a second request. The test waits until it is recorded, then
		// settles so the chart is redrawn before it is read.
		Host.tap(home.findViewById(R.id.month_rbtn));
		Host.until(() -> !school.requests("/Teacher/TchReports/MonthWiseAttendance").isEmpty());
		Host.settle();
		assertEquals("" + LocalDate.now().getMonthValue(), school.requests("/Teacher/TchReports/MonthWiseAttendance").get(0).query.get("month"));
		assertEquals("80 % Present=80, 20 % Absent=20, 0 % Late=0, 0 % Half Day=0", TeacherDesk.pie(home.getWindow().getDecorView()));

		Host.tap(home.findViewById(R.id.date_range_rbtn));
		Host.until(() -> !school.requests(tch(R.string.api_tch_reports, R.string.report_date_wise_attendance_report_url)).isEmpty());
		Host.settle();
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_reports, R.string.report_date_wise_attendance_report_url)).get(0);
		// The date range defaults to the first and last day of the current month, both in ISO
		// form.
		assertEquals(YearMonth.now().atDay(1) + "/" + YearMonth.now().atEndOfMonth(), asked.query.get("fromDate") + "/" + asked.query.get("toDate"));
		assertEquals("70 % Present=70, 30 % Absent=30, 0 % Late=0, 0 % Half Day=0", TeacherDesk.pie(home.getWindow().getDecorView()));
		Host.tap(home.findViewById(R.id.from_date));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The third day of next month is always after the default end of this month, so it makes
		// an invalid range.
		LocalDate later = YearMonth.now().plusMonths(1).atDay(3);
		// DatePicker months count from 0, hence the minus one.
		picker.updateDate(later.getYear(), later.getMonthValue() - 1, later.getDayOfMonth());
		Host.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		Host.settle();
		// A from-date after the to-date must only toast. No new assertion is made on the chart.
		assertEquals("'From date' can not be after 'to date'", ShadowToast.getTextOfLatestToast());

		Host.tap(home.findViewById(R.id.remarks_btn));
		Host.settle();
		TeacherDesk.tap(home, "Select Subject");
		TeacherDesk.pick(R.id.month_lv, "Mathematics");
		TeacherDesk.shows(home, "Excellent work", "2", "Needs to practise tables");
		asked = school.requests(tch(R.string.api_tch_reports, R.string.report_standard_remark_report_url)).get(0);
		// The class report asks for division 31 and subject 11, the id of the Mathematics choice.
		assertEquals("31/11", asked.query.get("stanDivId") + "/" + asked.query.get("subId"));
		TeacherDesk.tap(home, "Excellent work");
		Dialog students = ShadowDialog.getLatestDialog();
		// The dialog's contents are drawn only after a frame, so the test advances one before
		// reading its text.
		Host.frame();
		String screen = Host.screen(students.getWindow().getDecorView());
		assertEquals(screen, true, screen.contains("Anika Rao") && screen.contains("Dev Shah"));
	}

	@Test
	public void studentWiseReportAttendanceAndRemarks() throws Exception {
		school.answer(tch(R.string.api_tch_reports, R.string.report_overall_attendance_report_url), attendance(90, 10));
		// Dev Shah has roll-number id 503, the id the student attendance request must carry after
		// he is tapped.
		school.answer(tch(R.string.api_tch_reports, R.string.report_standard_student_list_url),
				"[{\"StudentName\":\"Anika Rao\",\"RollNo\":\"1\",\"StadDivRollNoId\":\"501\",\"ProfilePic\":\"anika.png\",\"P_Percent\":\"95\"},"
				+ "{\"StudentName\":\"Dev Shah\",\"RollNo\":\"2\",\"StadDivRollNoId\":\"503\",\"ProfilePic\":\"dev.png\",\"P_Percent\":\"75\"}]");
		// This row carries both counts (P, A) and percentages, unlike attendance().
		school.answer(tch(R.string.api_tch_reports, R.string.report_overall_attendance_student_report_url),
				"[{\"P_Percent\":75,\"A_Percent\":25,\"L_Percent\":0,\"HD_Percent\":0,\"P\":15,\"A\":5,\"L\":0,\"HD\":0,\"NoOfDays\":\"20\"}]");
		school.answer(tch(R.string.api_tch_remark, R.string.remarks_get_remark_url),
				"[{\"Remark\":\"Excellent+work\",\"RemarkDate\":\"02-12-2026\"},{\"Remark\":\"Late+homework\",\"RemarkDate\":\"05-12-2026\"}]");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.report);
		// The Students item is clicked through the activity's shadow menu, not through the drawer
		// helper.
		shadowOf(home).clickMenuItem(R.id.students);
		Host.settle();
		TeacherDesk.shows(home, "Anika Rao", "Dev Shah");
		assertEquals("31", school.requests(tch(R.string.api_tch_reports, R.string.report_standard_student_list_url)).get(0).query.get("stanDivId"));
		TeacherDesk.tap(home, "Dev Shah");
		Activity report = Host.follow(home);
		assertEquals(StudentReport.class, report.getClass());
		TeacherDesk.shows(report, "Dev Shah", "Total School Days :20");
		// Here each label uses the day count and each value the percentage, so P 15 with P_Percent
		// 75 becomes 15 Present=75.
		assertEquals("15 Present=75, 5 Absent=25, 0 Late=0, 0 Half Day=0", TeacherDesk.pie(report.getWindow().getDecorView()));
		assertEquals("503", school.requests(tch(R.string.api_tch_reports, R.string.report_overall_attendance_student_report_url)).get(0).query.get("StadDivRollNoId"));

		Host.tap(report.findViewById(R.id.remarks_btn));
		Host.settle();
		TeacherDesk.tap(report, "Select Subject");
		TeacherDesk.pick(R.id.month_lv, "Mathematics");
		TeacherDesk.shows(report, "Excellent work", "Late homework");
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_remark, R.string.remarks_get_remark_url)).get(0);
		// The student remarks request pairs subject 11 with Dev's 503.
		assertEquals("11/503", asked.query.get("subjectId") + "/" + asked.query.get("stdDivRollId"));

	}

	@Test
	public void subjectTeachersRemarkReport() throws Exception {
		// This subject list has an empty ClassTeacher array and lists VI B first and VIII C
		// second.
		school.answer(tch(R.string.api_tch_submitmarks, R.string.submit_marks_get_std_subject_url), "{\"ClassTeacher\":[],\"SubjectTeacher\":["
				+ "{\"StandardId\":\"6\",\"StadDivId\":\"28\",\"SubjectId\":\"12\",\"SubjectName\":\"Science\",\"StandardName\":\"VI\",\"DivisionName\":\"B\"},"
				+ "{\"StandardId\":\"8\",\"StadDivId\":\"35\",\"SubjectId\":\"11\",\"SubjectName\":\"Mathematics\",\"StandardName\":\"VIII\",\"DivisionName\":\"C\"}]}");
		// TeacherDesk.home is given 0 here, and the drawer it yields is expected to have no
		// report, leave or my-class item.
		Activity home = TeacherDesk.home(school, 0);
		Menu drawer = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
		assertNull(drawer.findItem(R.id.report));
		assertNull(drawer.findItem(R.id.leave_app));
		assertNull(drawer.findItem(R.id.my_class));
		Host.tap(home.findViewById(R.id.reports_lay));
		// The first class, VI B, is expected to be preselected before any choice is made.
		TeacherDesk.shows(home, "VI B", "Select Subject");
		// The subject list is requested with teacher 301 and academic year 5.
		assertEquals("301/5", school.requests(tch(R.string.api_tch_submitmarks, R.string.submit_marks_get_std_subject_url)).get(0).query.get("tchrId")
				+ "/" + school.requests(tch(R.string.api_tch_submitmarks, R.string.submit_marks_get_std_subject_url)).get(0).query.get("Academic_YearId"));
		TeacherDesk.tap(home, "VI B");
		TeacherDesk.pick(R.id.month_lv, "VIII C");
		TeacherDesk.tap(home, "Select Subject");
		TeacherDesk.pick(R.id.month_lv, "Mathematics");
		TeacherDesk.shows(home, "VIII C", "Excellent work", "Needs to practise tables");
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_reports, R.string.report_standard_remark_report_url)).get(0);
		// Changing the class to VIII C (division 35) and then choosing Mathematics (11) must send
		// 35/11, not the first class's division 28.
		assertEquals("35/11", asked.query.get("stanDivId") + "/" + asked.query.get("subId"));
		// No toast at any point shows that the whole flow ran without an error message.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
