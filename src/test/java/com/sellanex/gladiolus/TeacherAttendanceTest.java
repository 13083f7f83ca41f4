package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Mark the day's attendance (one class; several classes), the class's monthly attendance and a student's month. */
@RunWith(RobolectricTestRunner.class)
public class TeacherAttendanceTest {
	private SchoolServer school;

	/**
	 * Day-sheet path, answered in setup with two students who are both "Present" and have no
	 * attendance id yet.
	 */
	static final String DAY = "/Teacher/TchAttendance/AttendanceGetStudentDayAttendance";
	/**
	 * Month-summary path, answered in setup with the present, absent, leave and half-day counts of
	 * the same two students.
	 */
	static final String MONTH = "/Teacher/TchAttendance/AttendanceGetMonthAttendance";

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		school.answer(DAY, "[{\"StudentName\":\"Anika Rao\",\"RollNo\":\"12\",\"Status\":\"Present\",\"StadDivRollNoId\":\"501\",\"AttendanceId\":\"0\"},"
				+ "{\"StudentName\":\"Ira Sen\",\"RollNo\":\"13\",\"Status\":\"Present\",\"StadDivRollNoId\":\"503\",\"AttendanceId\":\"0\"}]");
		// "Anika-Rao" has a hyphen here, and the month screen is checked for "Anika Rao".
		school.answer(MONTH, "[{\"StdDivRollId\":\"501\",\"Name\":\"Anika-Rao\",\"RollNo\":\"12\",\"P\":\"18\",\"A\":\"1\",\"L\":\"2\",\"HD\":\"0\"},"
				+ "{\"StdDivRollId\":\"503\",\"Name\":\"Ira Sen\",\"RollNo\":\"13\",\"P\":\"15\",\"A\":\"4\",\"L\":\"0\",\"HD\":\"2\"}]");
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * Cast helper for reading the rows of a RecyclerView by its id.
	 */
	private static RecyclerView rows(Activity activity, int id) {
		return (RecyclerView) activity.findViewById(id);
	}

	@Test
	public void classTeacherMarksSavesAndPublishesTheDay() throws Exception {
		school.answer("/Teacher/TchAttendance/AttendancePostListAttendance", "\"Success\"");
		// One class is passed with the count 1, so the attendance page shows the class by name and
		// not as a list.
		Activity home = TeacherJobs.home(school, 1, TeacherJobs.cls("VII", "A", "31"));
		TeacherJobs.tap(home.findViewById(R.id.attendance));
		TextView myClass = (TextView) TeacherJobs.page(home).getView().findViewById(R.id.class_name);
		assertEquals("VII A", myClass.getText().toString());
		Host.tap(myClass);
		Activity sheet = Host.follow(home);
		Host.settle();
		String screen = Host.screen(sheet);
		assertTrue(screen, screen.contains("Class - VII A") && screen.contains("Anika Rao") && screen.contains("Ira Sen"));
		LocalDate today = LocalDate.now();
		SchoolServer.Request asked = school.requests(DAY).get(0);
		assertEquals("31", asked.query.get("stdDivId"));
		// The date is sent without zero padding; on the fifth day of the third month the date ends
		// in "-3-5".
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), asked.query.get("date"));

		// The second child row is Ira Sen, the student whose status this test toggles.
		TextView iraStatus = (TextView) rows(sheet, R.id.attendance_rcv).getChildAt(1).findViewById(R.id.status);
		assertEquals("P", iraStatus.getText().toString());
		// One tap turns "P" into "A".
		Host.tap(iraStatus);
		assertEquals("A", iraStatus.getText().toString());
		Host.tap(sheet.findViewById(R.id.save_btn));
		// Saving shows its toast at once, before any network call; only publishing posts the list.
		assertEquals("Attendance saved", ShadowToast.getTextOfLatestToast());
		Host.tap(sheet.findViewById(R.id.publish_btn));
		Host.until(() -> "Attendance published successfully.".equals(ShadowToast.getTextOfLatestToast()));
		JSONArray sent = new JSONArray(school.requests("/Teacher/TchAttendance/AttendancePostListAttendance").get(0).body);
		assertEquals(2, sent.length());
		assertEquals("501", sent.getJSONObject(0).getString("Student_Mapping_StandardDivisionRollNoId"));
		// Anika, left present, is sent with status id 1, and Ira, toggled to absent, with 2.
		assertEquals("1", sent.getJSONObject(0).getString("Attendance_StatusId"));
		assertEquals("503", sent.getJSONObject(1).getString("Student_Mapping_StandardDivisionRollNoId"));
		assertEquals("2", sent.getJSONObject(1).getString("Attendance_StatusId"));
		// Each row carries the teacher's id and the date of the day being marked.
		assertEquals("301", sent.getJSONObject(1).getString("Teacher_RegistrationId"));
		assertEquals(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth(), sent.getJSONObject(1).getString("AttendanceDate"));
	}

	/**
	 * Two classes of the teacher, in the order the class list shows them, so child 1 is VIII B
	 * with id 32.
	 */
	static final String TWO_CLASSES = "[{\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"StadDivId\":\"31\"},"
			+ "{\"StandardName\":\"VIII\",\"DivisionName\":\"B\",\"StadDivId\":\"32\"}]";

	@Test
	public void teacherOfSeveralClassesChoosesTheClassToMark() throws Exception {
		school.answer("/Teacher/TchMyClass/MyclassGetClassTeacherStd", TWO_CLASSES);
		// The count 2 matches the two classes passed, which makes the attendance page show a list
		// of classes to choose from.
		Activity home = TeacherJobs.home(school, 2, TeacherJobs.cls("VII", "A", "31"), TeacherJobs.cls("VIII", "B", "32"));
		TeacherJobs.tap(home.findViewById(R.id.attendance));
		RecyclerView classes = (RecyclerView) TeacherJobs.page(home).getView().findViewById(R.id.attendance_rcv);
		String screen = Host.screen(classes);
		assertTrue(screen, screen.contains("Class - VII A") && screen.contains("Class - VIII B"));
		// The class list is fetched with the logged-in teacher's id.
		assertEquals("301", school.requests("/Teacher/TchMyClass/MyclassGetClassTeacherStd").get(0).query.get("teacherId"));
		Host.tap(classes.getChildAt(1));
		Activity sheet = Host.follow(home);
		Host.settle();
		assertTrue(Host.screen(sheet).contains("Class - VIII B"));
		assertEquals("32", school.requests(DAY).get(0).query.get("stdDivId"));

		// the View tab opens the chosen class's month
		TeacherJobs.tap(home.findViewById(R.id.view_btn));
		// The View tab's list has the same order, so child 1 again opens VIII B.
		Host.tap(((RecyclerView) TeacherJobs.page(home).getView().findViewById(R.id.attendance_rcv)).getChildAt(1));
		Activity month = Host.follow(home);
		Host.settle();
		assertTrue(Host.screen(month).contains("VIII B"));
		assertEquals("32", school.requests(MONTH).get(0).query.get("stdDivId"));
	}

	@Test
	public void monthlyAttendanceOfTheClassAndOfAStudent() throws Exception {
		// Answers are dated the second and third days of last month, written dd/MM/yyyy; for the
		// fifth month this gives "02/05/..." and, after replaceFirst, "03/05/...".
		LocalDate day = LocalDate.now().minusMonths(1).withDayOfMonth(2);
		String date = String.format("%02d/%02d/%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear());
		school.answer("/Parent/PtParentAttendance/AttendanceGetStudentAttendanceMonthlyWithAcademic",
				"[{\"ADate\":\"" + date + "\",\"Status\":\"Present\",\"PresentDays\":18,\"PresentPercent\":86},"
						+ "{\"ADate\":\"" + date.replaceFirst("^02", "03") + "\",\"Status\":\"Absent\",\"AbsentDays\":1,\"AbsentPercent\":5}]");
		Activity home = TeacherJobs.home(school, 1, TeacherJobs.cls("VII", "A", "31"));
		TeacherJobs.tap(home.findViewById(R.id.attendance));
		TeacherJobs.tap(home.findViewById(R.id.view_btn));
		Host.tap(TeacherJobs.page(home).getView().findViewById(R.id.class_name));
		Activity month = Host.follow(home);
		Host.settle();
		String screen = Host.screen(month);
		assertTrue(screen, screen.contains("VII A") && screen.contains("Anika Rao") && screen.contains("18") && screen.contains("Ira Sen") && screen.contains("15"));
		assertEquals("31", school.requests(MONTH).get(0).query.get("stdDivId"));
		// The month screen opens on the current month, sent as an unpadded number.
		assertEquals(String.valueOf(LocalDate.now().getMonthValue()), school.requests(MONTH).get(0).query.get("month"));

		// another month
		int earlier = LocalDate.now().minusMonths(1).getMonthValue();
		Host.tap(month.findViewById(R.id.att_month_title));
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView months = (ListView) picker.findViewById(R.id.month_lv);
		// Row earlier - 1 of the picker is the month numbered earlier, as the next check confirms;
		// in January earlier is 12, so row 11 is tapped.
		Host.tap(Host.row(months, earlier - 1));
		Host.settle();
		List<SchoolServer.Request> loads = school.requests(MONTH);
		// Only the last month load is checked, the one made after the new month was picked.
		assertEquals(String.valueOf(earlier), loads.get(loads.size() - 1).query.get("month"));

		// Child 0 is Anika, so the student request carries her 501 row id along with the month
		// that was picked.
		Host.tap(rows(month, R.id.attendance_month_rcv).getChildAt(0));
		Activity student = Host.follow(month);
		Host.settle();
		SchoolServer.Request asked = school.requests("/Parent/PtParentAttendance/AttendanceGetStudentAttendanceMonthlyWithAcademic").get(0);
		assertEquals("501", asked.query.get("StdDivRollId"));
		assertEquals(String.valueOf(earlier), asked.query.get("month"));
		// The test expects this academic year id in the student request.
		assertEquals("5", asked.query.get("academic_yearid"));
		assertEquals("18", ((TextView) student.findViewById(R.id.present_data_txt)).getText().toString());
		// The leaves count shown is 1, the same as the AbsentDays of the absent entry.
		assertEquals("1", ((TextView) student.findViewById(R.id.leaves_data_txt)).getText().toString());
		assertEquals("(86%)", ((TextView) student.findViewById(R.id.present_data_per)).getText().toString());
	}
}
