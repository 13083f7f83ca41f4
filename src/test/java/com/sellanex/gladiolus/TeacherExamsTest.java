/*
 * Robolectric tests for the teacher's exam screens: timetable by standard, class results down to
 * one student's marks per category, entering and submitting one category's marks, and sending a
 * class marksheet to admin. Setup answers the single class-teacher division VII A (id 31) and the
 * exam types Unit Test 1 (id 2) and Mid Term (id 3). Each test then adds the endpoints it needs
 * and walks the screens with tap and follow. It checks the shown text and the query fields or JSON
 * bodies the server recorded, reading each with get(0), the first request of that kind.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.TeacherDesk.tch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sellanex.gladiolus.activity.ActivityTechniquesGroup;
import com.sellanex.gladiolus.activity.ExamMarksheet;
import com.sellanex.gladiolus.activity.ExamResults;
import com.sellanex.gladiolus.activity.ExamResultsDetail;
import com.sellanex.gladiolus.activity.ExamTimeTable;
import com.sellanex.gladiolus.activity.ExamType;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONArray;
import org.json.JSONObject;

/** The teacher's exams, from the drawer's "Exams". */
@RunWith(RobolectricTestRunner.class)
public class TeacherExamsTest {
	/**
	 * Each test gets its own server; setup adds the class and exam-type answers every test relies
	 * on.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// One division, so the Exams drawer lists just VII A with StadDivId 31.
		school.answer(tch(R.string.api_tch_myclass, R.string.myclass_get_class_teacher_std_url),
				"[{\"StadDivId\":\"31\",\"StandardName\":\"VII\",\"DivisionName\":\"A\"}]");
		// Shared by every path that picks an exam type; ids 2 and 3 reappear as examtypeId, examId
		// and ExamTypeID in later requests.
		school.answer(tch(R.string.api_tch_exams, R.string.exam_get_exam_type_url),
				"[{\"examtype\":\"Unit Test 1\",\"examtypeId\":\"2\"},{\"examtype\":\"Mid Term\",\"examtypeId\":\"3\"}]");
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void examTimetableOfAStandard() throws Exception {
		school.answer(tch(R.string.api_tch_exams, R.string.exam_get_std_url),
				"[{\"StandardName\":\"VII\",\"StandardId\":\"7\"},{\"StandardName\":\"VI\",\"StandardId\":\"6\"}]");
		// The timetable sits under api_exams_url, not the teacher's exams API, so it is answered
		// and read back under that key.
		school.answer(tch(R.string.api_exams_url, R.string.exam_get_exam_time_table_url),
				"[{\"SubjectName\":\"Mathematics\",\"SubjectId\":\"11\",\"ExamDate\":\"12-03-2027\",\"StartTime\":\"10:00 AM\",\"EndTime\":\"12:00 PM\",\"isSubjectTeacher\":\"true\"},"
				+ "{\"SubjectName\":\"History\",\"SubjectId\":\"14\",\"ExamDate\":\"13-03-2027\",\"StartTime\":\"10:00 AM\",\"EndTime\":\"11:30 AM\",\"isSubjectTeacher\":\"false\"}]");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.exam);
		Host.tap(home.findViewById(R.id.timetable_btn));
		Host.settle();
		TeacherDesk.shows(home, "VII", "VI");
		TeacherDesk.tap(home, "VI");
		Activity types = Host.follow(home);
		assertEquals(ExamType.class, types.getClass());
		TeacherDesk.tap(types, "Mid Term");
		Activity table = Host.follow(types);
		assertEquals(ExamTimeTable.class, table.getClass());
		// Each row shows the start and end time joined as "start - end".
		TeacherDesk.shows(table, "Mid Term", "Mathematics", "12-03-2027", "10:00 AM - 12:00 PM", "History", "13-03-2027");
		// Choosing VI asks the exam types for standard 6, the StandardId beside VI.
		assertEquals("6", school.requests(tch(R.string.api_tch_exams, R.string.exam_get_exam_type_url)).get(0).query.get("standardid"));
		SchoolServer.Request asked = school.requests(tch(R.string.api_exams_url, R.string.exam_get_exam_time_table_url)).get(0);
		// Standard 6, Mid Term's id 3 and the teacher id 301, joined as 6/3/301.
		assertEquals("6/3/301", asked.query.get("stdID") + "/" + asked.query.get("examId") + "/" + asked.query.get("tchrId"));

		// turned while the exams' classes load: the old screen's answer ends quietly, the turned home opens it again
		Activity before = home;
		Activity turned = Host.turnWhileLoading(home, () -> { Host.drawer(before, R.id.exam); return null; });
		Host.drawer(turned, R.id.exam);
		// The turned home still lists VII A from the setup answer.
		TeacherDesk.shows(turned, "VII A");
	}

	@Test
	public void classResultsAndAStudentsMarksByCategory() throws Exception {
		school.answer(tch(R.string.api_tch_exams, R.string.exam_get_std_marks_new_url),
				"{\"Publised\":1,\"SubmitToAdmin\":0,\"StudentLists\":["
				+ "{\"RollNoId\":\"7001\",\"RollNo\":\"1\",\"StudentName\":\"Anika Rao\",\"MarksObtain\":\"172\",\"TotalMarks\":\"200\",\"Percentage\":\"86\",\"grade\":\"A\"},"
				+ "{\"RollNoId\":\"7002\",\"RollNo\":\"2\",\"StudentName\":\"Dev Shah\",\"MarksObtain\":\"131\",\"TotalMarks\":\"200\",\"Percentage\":\"65.5\",\"grade\":\"B\"}]}");
		school.answer(tch(R.string.api_tch_exams, R.string.exam_get_student_marks_new_url),
				"{\"StudentName\":\"Dev Shah\",\"RollNo\":\"2\",\"RollNoId\":\"7002\",\"MarksObtain\":\"131\",\"TotalMarks\":\"200\",\"Percentage\":\"65.5\",\"Grade\":\"B\","
				+ "\"SubjectArrays\":[{\"SubjectName\":\"Mathematics\",\"MarksObtain\":\"71\",\"TotalMarks\":\"100\",\"Grade\":\"B+\",\"CategoryArray\":["
				+ "{\"CategoryId\":\"1\",\"CategoryName\":\"Written\",\"MarksEvaluationCategoryGroupId\":\"1\",\"MarksEvaluationCategoryGroupName\":\"Theory\",\"MarksObtain\":\"61\",\"TotalMarks\":80,\"MinMarks\":\"28\",\"AttendanceStatus\":\"P\"},"
				+ "{\"CategoryId\":\"2\",\"CategoryName\":\"Oral\",\"MarksEvaluationCategoryGroupId\":\"2\",\"MarksEvaluationCategoryGroupName\":\"Practical\",\"MarksObtain\":\"10\",\"TotalMarks\":20,\"MinMarks\":\"7\",\"AttendanceStatus\":\"P\"}]},"
				+ "{\"SubjectName\":\"Science\",\"MarksObtain\":\"60\",\"TotalMarks\":\"100\",\"Grade\":\"B\",\"CategoryArray\":[]}]}");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.exam);
		TeacherDesk.tap(home, "VII A");
		Activity types = Host.follow(home);
		// Tapping the class from the Exams drawer asks exam types for standard 7, that division's
		// standard.
		assertEquals("7", school.requests(tch(R.string.api_tch_exams, R.string.exam_get_exam_type_url)).get(0).query.get("standardid"));
		TeacherDesk.tap(types, "Unit Test 1");
		Activity results = Host.follow(types);
		assertEquals(ExamResults.class, results.getClass());
		// Results show each student's marks as obtained/total.
		TeacherDesk.shows(results, "Anika Rao", "172/200", "Dev Shah", "131/200");
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_exams, R.string.exam_get_std_marks_new_url)).get(0);
		// Division 31 and Unit Test 1's id 2, joined as 31/2.
		assertEquals("31/2", asked.query.get("stadDivId") + "/" + asked.query.get("examtypeId"));
		TeacherDesk.tap(results, "Dev Shah");
		Activity detail = Host.follow(results);
		assertEquals(ExamResultsDetail.class, detail.getClass());
		TeacherDesk.shows(detail, "Mathematics", "71/100", "Science", "60/100");
		// The student's marks are asked with the tapped row's RollNoId, 7002.
		assertEquals("7002", school.requests(tch(R.string.api_tch_exams, R.string.exam_get_student_marks_new_url)).get(0).query.get("StandardDivRollId"));
		TeacherDesk.tap(detail, "Mathematics");
		Dialog marks = ShadowDialog.getLatestDialog();
		// One more frame lets the dialog lay out before its text is read.
		Host.frame();
		String screen = Host.screen(marks.getWindow().getDecorView());
		// Written and Oral rows come out as group, category, then obtained/total: 61 of TotalMarks
		// 80 and 10 of 20. (?s) lets .* cross line breaks, \s+ allows any whitespace between the
		// parts, and Theory must come before Practical.
		assertTrue(screen, screen.matches("(?s).*Theory\\s+Written\\s+61/80.*Practical\\s+Oral\\s+10/20.*"));
	}

	/**
	 * The teacher is class teacher of VII A (division 31) and subject teacher of Science in VI B
	 * (division 28) and Mathematics in VII A (division 31).
	 */
	private static final String SUBJECTS = "{\"ClassTeacher\":[{\"ClsTchrStadId\":\"7\",\"ClsTchrStandard\":\"VII\",\"ClsTchrDivision\":\"A\",\"ClsTchrStadDivId\":\"31\"}],"
			+ "\"SubjectTeacher\":[{\"StandardId\":\"6\",\"StadDivId\":\"28\",\"SubjectId\":\"12\",\"SubjectName\":\"Science\",\"StandardName\":\"VI\",\"DivisionName\":\"B\"},"
			+ "{\"StandardId\":\"7\",\"StadDivId\":\"31\",\"SubjectId\":\"11\",\"SubjectName\":\"Mathematics\",\"StandardName\":\"VII\",\"DivisionName\":\"A\"}]}";

	@Test
	public void enterSaveAndSubmitMarksOfACategory() throws Exception {
		school.answer(tch(R.string.api_tch_submitmarks, R.string.submit_marks_get_std_subject_url), SUBJECTS);
		school.answer(tch(R.string.api_tch_submitmarks, R.string.submit_marks_get_exam_type_url),
				"[{\"examtype\":\"Unit Test 1\",\"ExamTypeID\":\"2\"},{\"examtype\":\"Mid Term\",\"ExamTypeID\":\"3\"}]");
		school.answer(tch(R.string.api_submit_marks_url, R.string.submit_marks_get_result_url), "{\"MarksEvaluationCategoryName\":["
				+ "{\"categoryId\":\"1\",\"CategoryName\":\"Written\",\"MarksEvaluationCategoryGroupId\":\"1\",\"MarksEvaluationCategoryGroupName\":\"Theory\",\"MaxMarks\":80,\"MinMarks\":\"28\"},"
				+ "{\"categoryId\":\"2\",\"CategoryName\":\"Practical\",\"MarksEvaluationCategoryGroupId\":\"2\",\"MarksEvaluationCategoryGroupName\":\"Lab\",\"MaxMarks\":20,\"MinMarks\":\"7\"}],"
				+ "\"Results\":[{\"StudentMarksDetails\":{\"RollNoId\":\"6001\",\"RollNo\":\"1\",\"StudentName\":\"Isha Patil\"},\"MarksObtains\":[{\"ObtainMarks\":\"-1\"},{\"ObtainMarks\":\"-1\"}]},"
				+ "{\"StudentMarksDetails\":{\"RollNoId\":\"6002\",\"RollNo\":\"2\",\"StudentName\":\"Om Joshi\"},\"MarksObtains\":[{\"ObtainMarks\":\"-1\"},{\"ObtainMarks\":\"-1\"}]}]}");
		school.answer(tch(R.string.api_submit_marks_url, R.string.submit_marks_post_result_url), "\"Success\"");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.exam);
		// Submit Marks lists the subject-teacher entries as "division - subject".
		TeacherDesk.tap(home, "Submit Marks");
		TeacherDesk.tap(home, "VI B - Science");
		Activity types = Host.follow(home);
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_submitmarks, R.string.submit_marks_get_exam_type_url)).get(0);
		// Picking VI B - Science asks exam types with StandardId 6 and SubjectId 12 from SUBJECTS.
		assertEquals("6/12", asked.query.get("standardid") + "/" + asked.query.get("subjectid"));
		TeacherDesk.tap(types, "Mid Term");
		Activity groups = Host.follow(types);
		assertEquals(ActivityTechniquesGroup.class, groups.getClass());
		TeacherDesk.shows(groups, "Theory", "Written", "Lab", "Practical");
		// asked is reused for the second request checked in this test.
		asked = school.requests(tch(R.string.api_submit_marks_url, R.string.submit_marks_get_result_url)).get(0);
		// Division 28, Mid Term's 3 and Science's 12, joined as 28/3/12.
		assertEquals("28/3/12", asked.query.get("stadDivId") + "/" + asked.query.get("examtypeId") + "/" + asked.query.get("subjectId"));

		TeacherDesk.tap(groups, "Written");
		Dialog entry = ShadowDialog.getLatestDialog();
		View form = entry.getWindow().getDecorView();
		// Every student starts with ObtainMarks -1 in both categories; saving untouched names the
		// first student, Isha Patil.
		TeacherDesk.tap(form, "Save");
		assertEquals("Isha Patil is not given any marks.", ShadowToast.getTextOfLatestToast());
		// getChildAt indexes the laid-out rows, so rows 0 and 1 are Isha and Om.
		RecyclerView students = form.findViewById(R.id.student_list_marks);
		((EditText) students.getChildAt(0).findViewById(R.id.submit_marks_et)).setText("64");
		((EditText) students.getChildAt(1).findViewById(R.id.submit_marks_et)).setText("A");
		TeacherDesk.tap(form, "Save");
		assertEquals("Marks saved successfully.", ShadowToast.getTextOfLatestToast());
		TeacherDesk.tap(form, "Submit");
		// Save produces only a toast; the post request is waited for only after Submit.
		Host.until(() -> !school.requests(tch(R.string.api_submit_marks_url, R.string.submit_marks_post_result_url)).isEmpty());
		Host.settle();
		assertEquals("Marks submitted successfully.", ShadowToast.getTextOfLatestToast());
		JSONObject sent = new JSONObject(school.requests(tch(R.string.api_submit_marks_url, R.string.submit_marks_post_result_url)).get(0).body);
		// The post names Science (12), Mid Term (3) and division 28.
		assertEquals("12/3/28", sent.getString("SubjectId") + "/" + sent.getString("ExamtypeId") + "/" + sent.getString("Standard_Mapping_DivisionId"));
		JSONArray marks = sent.getJSONArray("StudentMarks");
		assertEquals(2, marks.length());
		assertEquals("6001:1=64", mark(marks.getJSONObject(0)));
		// Only the Written category (id 1) carries a value per student.
		assertEquals("6002:1=A", mark(marks.getJSONObject(1)));
	}

	/**
	 * Formats one StudentMarks entry as rollId:categoryId=marks, from the first CatArray element
	 * only, e.g. 6001:1=64; it throws JSONException if a key is missing.
	 */
	private static String mark(JSONObject student) throws Exception {
		JSONObject cat = student.getJSONArray("CatArray").getJSONObject(0);
		return student.getString("Student_Mapping_StandardDivisionRollNoId") + ":" + cat.getString("MarksEvaluationCategoryId") + "=" + cat.getString("ObtainMarks");
	}

	@Test
	public void classMarksheetSubmittedToAdmin() throws Exception {
		school.answer(tch(R.string.api_tch_submitmarks, R.string.submit_marks_get_std_subject_url), SUBJECTS);
		school.answer(tch(R.string.api_tch_exams, R.string.exam_get_std_marks_new_url),
				"{\"Publised\":0,\"SubmitToAdmin\":0,\"StudentLists\":["
				+ "{\"RollNoId\":\"7001\",\"RollNo\":\"1\",\"StudentName\":\"Anika Rao\",\"MarksObtain\":\"172\",\"TotalMarks\":\"200\",\"Percentage\":\"86\",\"grade\":\"A\"},"
				+ "{\"RollNoId\":\"7002\",\"RollNo\":\"2\",\"StudentName\":\"Dev Shah\",\"MarksObtain\":\"131\",\"TotalMarks\":\"200\",\"Percentage\":\"65.5\",\"grade\":\"B\"}]}");
		school.answer(tch(R.string.api_submit_marks_url, R.string.submit_marks_submit_to_admin_url), "\"Success\"");
		Activity home = Host.login("tch_ravi");
		Host.drawer(home, R.id.exam);
		TeacherDesk.tap(home, "Submit Marks");
		// Here VII A is the class-teacher entry, which leads to the whole-class marksheet rather
		// than a category.
		TeacherDesk.tap(home, "VII A");
		Activity types = Host.follow(home);
		// Exam types for this path come from the setup answer under the exams API, asked with
		// standard 7.
		assertEquals("7", school.requests(tch(R.string.api_tch_exams, R.string.exam_get_exam_type_url)).get(0).query.get("standardid"));
		TeacherDesk.tap(types, "Mid Term");
		Activity sheet = Host.follow(types);
		// The answer has Publised 0 and SubmitToAdmin 0, and the Submit to Admin button shows.
		assertEquals(ExamMarksheet.class, sheet.getClass());
		TeacherDesk.shows(sheet, "VII A", "Anika Rao", "172/200", "Dev Shah", "131/200");
		TeacherDesk.tap(sheet, "Submit to Admin");
		Host.until(() -> !school.requests(tch(R.string.api_submit_marks_url, R.string.submit_marks_submit_to_admin_url)).isEmpty());
		Host.settle();
		assertEquals("Marks submitted to admin", ShadowToast.getTextOfLatestToast());
		JSONObject sent = new JSONObject(school.requests(tch(R.string.api_submit_marks_url, R.string.submit_marks_submit_to_admin_url)).get(0).body);
		// The body carries division 31 and Mid Term's id 3.
		assertEquals("31/3", sent.getString("Standard_Mapping_DivisionId") + "/" + sent.getString("Exam_TypeId"));
		// After a successful submit the button no longer shows on the same screen.
		assertFalse(Host.screen(sheet).contains("Submit to Admin"));
	}
}
