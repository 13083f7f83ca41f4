/*
 * Robolectric tests cover the principal's results screens: one student's marks for a chosen exam,
 * and a class's grade distribution overall and by subject. Both tests register the school's
 * standards and exam types and pick a class and an exam through PrincipalUi.pick. They then wait
 * for the achartengine pie chart to be added by chart() and compare its series, rendered as text
 * by slices(). Tapping the chart opens a summary dialog whose text is checked, and recorded query
 * parameters show which ids the app sent.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.sellanex.gladiolus.activity.StudentResultReport;
import com.sellanex.gladiolus.server.SchoolServer;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A student's result report, a class's grade distribution by exam and subject. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalResultsTest {
	/** The school's sections, standards and divisions as the principal's class pickers load them. */
	static final String SCHOOL = "[{\"Sections\":[{\"Sectionid\":\"2\",\"SectionName\":\"Secondary\",\"StandardNames\":["
			+ "{\"Standardid\":\"7\",\"StandardName\":\"VII\",\"DivisionNames\":[{\"Standard_Mapping_DivisionId\":\"31\",\"DivisionName\":\"A\"},{\"Standard_Mapping_DivisionId\":\"32\",\"DivisionName\":\"B\"}]},"
			+ "{\"Standardid\":\"8\",\"StandardName\":\"VIII\",\"DivisionNames\":[{\"Standard_Mapping_DivisionId\":\"41\",\"DivisionName\":\"A\"}]}]}],"
			+ "\"Groups\":[{\"SchoolGroupId\":1,\"SchoolGroupName\":\"Teachers\"}]}]";
	/**
	 * Two exam types, ids 3 and 4; pick positions 0 and 1 map to them in this order, as the
	 * examtypeId checks show.
	 */
	static final String EXAM_TYPES = "[{\"examtype\":\"Unit Test 1\",\"examtypeId\":\"3\"},{\"examtype\":\"Mid Term\",\"examtypeId\":\"4\"}]";

	/**
	 * Created before each test and stopped after it.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// PrincipalSchoolTest reuses SCHOOL, so editing its divisions changes the ids that test
		// expects too; its picker order is VII A (31), VII B (32), VIII A (41).
		school.answer("/Principal/PrMySchool/MySchoolGetStandard", SCHOOL);
		school.answer("/Teacher/TchExams/ExamGetExamType", EXAM_TYPES);
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * The chart is added as the first child of pie_chart once the marks arrive; waiting for a
	 * child avoids reading an empty container, and the cast fails if the first child is not a
	 * GraphicalView.
	 */
	private static GraphicalView chart(Activity activity) throws Exception {
		ViewGroup pie = (ViewGroup) activity.findViewById(R.id.pie_chart);
		Host.until(() -> pie.getChildCount() > 0);
		return (GraphicalView) pie.getChildAt(0);
	}

	/**
	 * Each slice is written as category=value followed by a semicolon, so two slices of 60 and 40
	 * give "…=60.0;…=40.0;", and an empty series gives an empty string.
	 */
	private static String slices(CategorySeries series) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < series.getItemCount(); i++) out.append(series.getCategory(i)).append('=').append(series.getValue(i)).append(';');
		return out.toString();
	}

	@Test
	public void studentResultReportShowsMarksOfChosenExam() throws Exception {
		// Students of the chosen class with their percent; 92.4 is expected on screen as 92%.
		school.answer("/Teacher/TchReports/ReportStandardStudentList", "[{\"StadDivRollNoId\":\"501\",\"RollNo\":\"12\",\"StudentName\":\"Anika Rao\",\"P_Percent\":\"92.4\",\"ProfilePic\":\"anika.png\"},"
				+ "{\"StadDivRollNoId\":\"503\",\"RollNo\":\"13\",\"StudentName\":\"Dev Shah\",\"P_Percent\":\"80\",\"ProfilePic\":\"dev.png\"}]");
		// Slices are sized by marks obtained: 90 and 60 out of the 150 obtained make 60.0 and
		// 40.0, each labelled with subject name and grade.
		school.answer("/Teacher/Exams/ExamGetStudentMarksNew", "{\"Publised\":\"1\",\"TotalMarks\":\"200\",\"MarksObtain\":\"150\",\"Percentage\":\"75\",\"Grade\":\"B\",\"SubjectArrays\":["
				+ "{\"SubjectName\":\"Maths\",\"Grade\":\"A\",\"TotalMarks\":\"100\",\"MarksObtain\":\"90\",\"Percentage\":\"90\"},"
				+ "{\"SubjectName\":\"English\",\"Grade\":\"C\",\"TotalMarks\":\"100\",\"MarksObtain\":\"60\",\"Percentage\":\"60\"}]}");
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.reports_lay));
		Host.until(() -> !school.requests("/Principal/PrMySchool/MySchoolGetStandard").isEmpty());
		Host.settle();
		Host.tap(home.findViewById(R.id.std_div_tv));
		// Position 0 is VII A, so the student list is requested with stanDivId 31.
		PrincipalUi.pick(0);
		Host.row(home.findViewById(R.id.student_rcv), 1);
		String list = Host.screen(home);
		assertTrue(list, list.contains("VII A") && list.contains("Anika Rao") && list.contains("Dev Shah") && list.contains("92%"));
		assertEquals("31", school.requests("/Teacher/TchReports/ReportStandardStudentList").get(0).query.get("stanDivId"));

		// Row 0 is the first student, whose id 501 is later sent as StandardDivRollId.
		Host.tap(Host.row(home.findViewById(R.id.student_rcv), 0));
		Activity report = Host.follow(home);
		assertEquals(StudentResultReport.class, report.getClass());
		Host.until(() -> !school.requests("/Teacher/TchExams/ExamGetExamType").isEmpty());
		Host.settle();
		// Exam types are fetched for the student's standard, 7, rather than for the division.
		assertEquals("7", school.requests("/Teacher/TchExams/ExamGetExamType").get(0).query.get("standardid"));
		Host.tap(report.findViewById(R.id.exam_type_tv));
		// Position 1 is Mid Term, whose id 4 goes out as examtypeId with the marks request.
		PrincipalUi.pick(1);
		GraphicalView chart = chart(report);
		assertEquals("Maths : A Grade=60.0;English : C Grade=40.0;", slices(chart.getSeries()));
		assertEquals("501", school.requests("/Teacher/Exams/ExamGetStudentMarksNew").get(0).query.get("StandardDivRollId"));
		assertEquals("4", school.requests("/Teacher/Exams/ExamGetStudentMarksNew").get(0).query.get("examtypeId"));

		// Row 1 of the summary's grade list is fetched so both subjects are bound before the
		// dialog text is read.
		Host.tap(chart);
		Dialog summary = ShadowDialog.getLatestDialog();
		Host.row(summary.getWindow().getDecorView().findViewById(R.id.grade_rcv), 1);
		String screen = Host.screen(summary.getWindow().getDecorView());
		assertTrue(screen, screen.contains("Mid Term Result Summary") && screen.contains("150/200") && screen.contains("75%")
				&& screen.contains("Maths") && screen.contains("90/100") && screen.contains("English") && screen.contains("60/100"));
	}

	@Test
	public void classResultAnalysisShowsGradesOverallAndBySubject() throws Exception {
		// 10 and 30 out of 40 students give slices of 25 and 75, and the labels put the percent
		// before the grade; the reply's grade field is spelt Garde.
		school.answer("/Teacher/TchReports/ReportStandardResultOverall", "[{\"NoOfStudent\":40,\"Garde\":\"A\",\"GradeCount\":[{\"Gradecount\":10,\"Percent\":25.0}]},"
				+ "{\"NoOfStudent\":40,\"Garde\":\"B\",\"GradeCount\":[{\"Gradecount\":30,\"Percent\":75.0}]}]");
		school.answer("/Teacher/TchMyClass/MyclassGetClassSubjectTeacher", "[{\"SubjectId\":\"8\",\"SubjectName\":\"Science\"},{\"SubjectId\":\"9\",\"SubjectName\":\"History\"}]");
		school.answer("/Teacher/TchReports/ReportStandardResultSubjectWise", "[{\"NoOfStudent\":40,\"Garde\":\"A\",\"GradeCount\":[{\"Gradecount\":20,\"Percent\":50.0}]},"
				+ "{\"NoOfStudent\":40,\"Garde\":\"C\",\"GradeCount\":[{\"Gradecount\":20,\"Percent\":50.0}]}]");
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.report);
		Host.tap(home.findViewById(R.id.std_div_tv));
		// Position 1 is VII B, so both result requests below carry stadDivId 32, while exam types
		// are fetched for standard 7.
		PrincipalUi.pick(1);
		Host.until(() -> !school.requests("/Teacher/TchExams/ExamGetExamType").isEmpty());
		Host.settle();
		assertEquals("7", school.requests("/Teacher/TchExams/ExamGetExamType").get(0).query.get("standardid"));
		Host.tap(home.findViewById(R.id.exam_type_tv));
		// Position 0 is Unit Test 1, id 3, sent as examtypeId.
		PrincipalUi.pick(0);
		Host.tap(home.findViewById(R.id.overall_rbtn));
		GraphicalView chart = chart(home);
		assertEquals("25 % A Grade=25.0;75 % B Grade=75.0;", slices(chart.getSeries()));
		assertEquals("32", school.requests("/Teacher/TchReports/ReportStandardResultOverall").get(0).query.get("stadDivId"));
		assertEquals("3", school.requests("/Teacher/TchReports/ReportStandardResultOverall").get(0).query.get("examtypeId"));
		Host.tap(chart);
		Dialog summary = ShadowDialog.getLatestDialog();
		Host.row(summary.getWindow().getDecorView().findViewById(R.id.grade_rcv), 1);
		String screen = Host.screen(summary.getWindow().getDecorView());
		// The summary title joins class and exam, and the body shows the 40 students, the 30 at
		// grade B and their 75 percent.
		assertTrue(screen, screen.contains("VII B - Unit Test 1 Result Summary") && screen.contains("40") && screen.contains("30") && screen.contains("75"));
		// The dialog is dismissed before switching to the subject view.
		summary.dismiss();

		// Switching to subject-wise first loads the class's subjects; the test waits for that
		// request and settles before opening the subject picker.
		Host.tap(home.findViewById(R.id.subject_rbtn));
		Host.until(() -> !school.requests("/Teacher/TchMyClass/MyclassGetClassSubjectTeacher").isEmpty());
		Host.settle();
		Host.tap(home.findViewById(R.id.subject_tv));
		// Position 1 is History, whose id 9 goes out as subId together with division 32.
		PrincipalUi.pick(1);
		GraphicalView bySubject = chart(home);
		// Two grades at 20 of 40 students each make two slices of 50.
		assertEquals("50 % A Grade=50.0;50 % C Grade=50.0;", slices(bySubject.getSeries()));
		SchoolServer.Request subjectWise = school.requests("/Teacher/TchReports/ReportStandardResultSubjectWise").get(0);
		assertEquals("9", subjectWise.query.get("subId"));
		assertEquals("32", subjectWise.query.get("stadDivId"));
	}
}
