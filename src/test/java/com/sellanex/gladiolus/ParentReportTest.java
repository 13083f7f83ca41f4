/*
 * Robolectric test of the parent's My Report screen, backed by a SchoolServer that stubs
 * attendance, the class subjects, a subject's remarks, exam types and one exam's marks. The test
 * opens the report from the drawer and walks its three tabs in order: the attendance pie, remarks
 * for a chosen subject, and results for a chosen exam type. Two helpers carry the shared steps.
 * pie reads the chart's series and returns null while no chart is drawn, and choose taps a picker
 * field and then a row of the list dialog it opens. After each step the test checks the screen and
 * the query parameters the app sent.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sellanex.gladiolus.server.SchoolServer;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My Report from the drawer: the attendance pie, remarks of a subject, the results of an exam type. */
@RunWith(RobolectricTestRunner.class)
public class ParentReportTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Counts label the pie slices and percentages size them, so both kinds of field are
		// needed.
		school.answer("/Parent/PtReport/ReportAttendanceStudent", "{\"NoOfDays\":\"20\",\"P_Percent\":80,\"A_Percent\":10,\"L_Percent\":5,"
				+ "\"HD_Percent\":5,\"P\":16,\"A\":2,\"L\":1,\"HD\":1}");
		school.answer("/Parent/PtMyClass/MyclassGetClassSubjectTeacherWithAcademics", "[{\"SubjectId\":\"5\",\"Subject\":\"Mathematics\","
				+ "\"TeacherId\":\"301\",\"Teacher\":\"Ravi Kulkarni\"},{\"SubjectId\":\"6\",\"Subject\":\"Science\",\"TeacherId\":\"302\",\"Teacher\":\"Lata Shah\"}]");
		// Remark text is '+'-separated in the reply and must appear on screen with spaces.
		school.answer("/Parent/PtRemark/ApiRemarkStudentWithAcademics", "[{\"Remark\":\"Solves+sums+quickly\",\"RemarkDate\":\"03-11-2026\"},"
				+ "{\"Remark\":\"Needs+neater+work\",\"RemarkDate\":\"20-11-2026\"}]");
		school.answer("/Teacher/TchExams/ExamGetExamType", "[{\"examtypeId\":\"21\",\"examtype\":\"Unit Test 1\"},{\"examtypeId\":\"22\",\"examtype\":\"Half Yearly\"}]");
		// The pie is drawn from SubjectArrays; the summary dialog shows the totals, the overall
		// percentage and the subject marks.
		school.answer("/Teacher/TchExams/ExamGetStudentMarksNew", "{\"Publised\":\"1\",\"Percentage\":\"81.5\",\"MarksObtain\":\"163\",\"TotalMarks\":\"200\","
				+ "\"Grade\":\"A\",\"SubjectArrays\":[{\"SubjectName\":\"Mathematics\",\"Grade\":\"A+\",\"MarksObtain\":\"88\",\"TotalMarks\":\"100\","
				+ "\"Percentage\":\"88\"},{\"SubjectName\":\"Science\",\"Grade\":\"B+\",\"MarksObtain\":\"75\",\"TotalMarks\":\"100\",\"Percentage\":\"75\"}]}");
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * Returns null until the chart container has a child, so it also works as a readiness check;
	 * the first child is cast to achartengine's GraphicalView to reach the series.
	 */
	private static CategorySeries pie(Activity home) {
		ViewGroup chart = home.findViewById(R.id.pie_chart);
		return chart.getChildCount() == 0 ? null : ((GraphicalView) chart.getChildAt(0)).getSeries();
	}

	/**
	 * Taps the picker field, then taps the given row of the month_lv list in the dialog that
	 * opens; settling in between lets the list fill before the row is fetched.
	 */
	private static void choose(Activity home, int field, int position) throws Exception {
		Host.tap(home.findViewById(field));
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.month_lv);
		Host.settle();
		Host.tap(Host.row(list, position));
	}

	@Test
	public void attendanceRemarksAndResults() throws Exception {
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.report);
		Host.until(() -> pie(home) != null);
		assertTrue(Host.screen(home), Host.screen(home).contains("Total School Days :20"));
		CategorySeries attendance = pie(home);
		// Labels join count and status, e.g. P=16 gives "16 Present", while slice 0's value is the
		// percentage 80, not the count.
		assertEquals("16 Present", attendance.getCategory(0));
		assertEquals("2 Absent", attendance.getCategory(1));
		assertEquals(80, attendance.getValue(0), 0);
		// The roll id 501 is not in any stub here; it comes from the logged-in session.
		assertEquals("501", school.requests("/Parent/PtReport/ReportAttendanceStudent").get(0).query.get("StdDivRollId"));

		Host.tap(home.findViewById(R.id.remarks_btn));
		Host.until(() -> !school.requests("/Parent/PtMyClass/MyclassGetClassSubjectTeacherWithAcademics").isEmpty());
		Host.settle();
		assertEquals("31", school.requests("/Parent/PtMyClass/MyclassGetClassSubjectTeacherWithAcademics").get(0).query.get("StdDivId"));
		// The toast count is taken here so the later check can prove that choosing a subject
		// raised no error toast.
		int toasts = ShadowToast.shownToastCount();
		// Row 1 of this list leads to subjectId 5, the first subject of the reply, as the
		// assertions below show.
		choose(home, R.id.subject_tv, 1);
		Host.until(() -> Host.screen(home).contains("Needs neater work"));
		assertEquals("no error shows: " + ShadowToast.getTextOfLatestToast(), toasts, ShadowToast.shownToastCount());
		assertTrue(Host.screen(home), Host.screen(home).contains("Solves sums quickly") && Host.screen(home).contains("03-11-2026"));
		SchoolServer.Request remarks = school.requests("/Parent/PtRemark/ApiRemarkStudentWithAcademics").get(0);
		assertEquals("5", remarks.query.get("subjectId"));
		assertEquals("501", remarks.query.get("stdDivRollId"));

		Host.tap(home.findViewById(R.id.results_btn));
		Host.until(() -> !school.requests("/Teacher/TchExams/ExamGetExamType").isEmpty());
		Host.settle();
		// Exam types are asked for by standard 7, which comes from the session rather than a stub.
		assertEquals("7", school.requests("/Teacher/TchExams/ExamGetExamType").get(0).query.get("standardid"));
		// Row 1 here leads to examtypeId 22, the second exam type, whose name then heads the
		// summary.
		choose(home, R.id.exam_type_tv, 1);
		Host.until(() -> pie(home) != null);
		assertEquals("22", school.requests("/Teacher/TchExams/ExamGetStudentMarksNew").get(0).query.get("examtypeId"));
		// Result slices are labelled "Subject : Grade Grade", e.g. Science with B+.
		assertEquals("Science : B+ Grade", pie(home).getCategory(1));
		// Tapping the drawn chart opens a summary dialog with marks as obtained/total, e.g.
		// 163/200, and the percentage with a % sign.
		Host.tap(((ViewGroup) home.findViewById(R.id.pie_chart)).getChildAt(0));
		Dialog summary = ShadowDialog.getLatestDialog();
		Host.settle();
		String screen = Host.screen(summary.getWindow().getDecorView());
		assertTrue(screen, screen.contains("Half Yearly Result Summary") && screen.contains("163/200") && screen.contains("81.5%")
				&& screen.contains("88/100"));
	}
}
