/*
 * Checks the parent's exam pages against canned server replies: the exam-type list, the results
 * for one type and the exam timetable for another. The drawer's exam item fills a RecyclerView
 * with the types, and tapping a row starts the results activity. After the timetable button the
 * same list starts the timetable activity instead. Each screen is checked for the reply's values,
 * and each request for the ids it sent.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.sellanex.gladiolus.activity.ExamTimeTable;
import com.sellanex.gladiolus.activity.StudentExamResults;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Exams and results from the drawer: the results of an exam type, then the exam timetable tab. */
@RunWith(RobolectricTestRunner.class)
public class ParentExamsTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// The parent's types come from a Teacher path; row 0 is Unit Test 1 (id 21) and row 1 is
		// Half Yearly (id 22).
		school.answer("/Teacher/TchExams/ExamGetExamType",
				"[{\"examtypeId\":\"21\",\"examtype\":\"Unit Test 1\"},{\"examtypeId\":\"22\",\"examtype\":\"Half Yearly\"}]");
		// Marks of one student: 163 of 200 overall at 81.5%, with the subjects built by subject
		// below.
		school.answer("/Teacher/TchExams/ExamGetStudentMarksNew", "{\"StudentName\":\"Anika Rao\",\"RollNo\":\"12\",\"RollNoId\":\"501\","
				+ "\"Publised\":\"1\",\"Percentage\":\"81.5\",\"MarksObtain\":\"163\",\"TotalMarks\":\"200\",\"Grade\":\"A\",\"SubjectArrays\":["
				+ subject("Mathematics", "88", "A+") + "," + subject("Science", "75", "B+") + "]}");
		school.answer("/Parent/PtExams/ExamGetExamTimeTable", "[{\"SubjectId\":\"5\",\"SubjectName\":\"Mathematics\",\"ExamDate\":\"14/09/2026\","
				+ "\"StartTime\":\"09:00 AM\",\"EndTime\":\"11:00 AM\",\"isSubjectTeacher\":\"false\"},{\"SubjectId\":\"6\",\"SubjectName\":\"Science\","
				+ "\"ExamDate\":\"16/09/2026\",\"StartTime\":\"09:00 AM\",\"EndTime\":\"11:00 AM\",\"isSubjectTeacher\":\"false\"}]");
	}

	/**
	 * One subject with a single Written category out of 100 whose marks equal the subject's, so
	 * marks 88 show as 88/100.
	 */
	private static String subject(String name, String marks, String grade) {
		return "{\"SubjectName\":\"" + name + "\",\"Grade\":\"" + grade + "\",\"MarksObtain\":\"" + marks + "\",\"TotalMarks\":\"100\",\"CategoryArray\":"
				+ "[{\"CategoryId\":\"1\",\"CategoryName\":\"Written\",\"TotalMarks\":100,\"MinMarks\":\"35\",\"AttendanceStatus\":\"P\","
				+ "\"MarksObtain\":\"" + marks + "\",\"Published\":1}]}";
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void resultsOfAnExamThenItsTimetable() throws Exception {
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.exam);
		RecyclerView types = home.findViewById(R.id.exam_results_rcv);
		// The rows exist only once the reply is bound, so the test waits for the second type
		// before tapping a row by position.
		Host.until(() -> Host.screen(types).contains("Half Yearly"));
		// Child 1 is the second row, Half Yearly, so the marks query below must carry examtypeId
		// 22.
		Host.tap(types.getChildAt(1));
		Activity results = Host.follow(home);
		assertEquals(StudentExamResults.class, results.getClass());
		Host.until(() -> Host.screen(results).contains("Science"));
		String screen = Host.screen(results);
		assertTrue(screen, screen.contains("Half Yearly") && screen.contains("Mathematics") && screen.contains("88/100")
				&& screen.contains("75/100") && screen.contains("81.5%"));
		SchoolServer.Request asked = school.requests("/Teacher/TchExams/ExamGetStudentMarksNew").get(0);
		assertEquals("501", asked.query.get("StandardDivRollId"));
		assertEquals("22", asked.query.get("examtypeId"));

		Host.tap(home.findViewById(R.id.time_table_btn));
		// The button reloads the same list, so the wait checks that an adapter is set before
		// reading the rows, then taps row 0, Unit Test 1.
		Host.until(() -> types.getAdapter() != null && Host.screen(types).contains("Unit Test 1"));
		Host.tap(types.getChildAt(0));
		Activity timetable = Host.follow(home);
		assertEquals(ExamTimeTable.class, timetable.getClass());
		Host.until(() -> Host.screen(timetable).contains("Science"));
		screen = Host.screen(timetable);
		// The exam's start and end times are joined by " - " on screen.
		assertTrue(screen, screen.contains("Unit Test 1") && screen.contains("14/09/2026") && screen.contains("09:00 AM - 11:00 AM"));
		asked = school.requests("/Parent/PtExams/ExamGetExamTimeTable").get(0);
		assertEquals("7", asked.query.get("stdID"));
		// examId must be 21, the id of the tapped Unit Test 1 row.
		assertEquals("21", asked.query.get("examId"));
	}
}
