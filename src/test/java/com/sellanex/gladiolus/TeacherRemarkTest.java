/*
 * Tests the teacher's remark flows: assigning subject and class-teacher remarks to chosen
 * students, a student's remark history, and past remarks by month with who has seen each one.
 * school() gives every test the same class list and student list. The two helpers then open the
 * Remarks tile on its Assign or View tab and open a row's Assign screen, checking what each screen
 * shows before a test goes on. Each test then checks the JSON bodies and query parameters the
 * server recorded.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.RemarkStudentNew;
import com.sellanex.gladiolus.activity.ViewPastRemarkPage;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

/** Assign remarks (subject and class-teacher remarks), past remarks by month and who saw them, a student's remarks. */
@RunWith(RobolectricTestRunner.class)
public class TeacherRemarkTest {
	/**
	 * New for each test in school() and stopped in stop(). Tests add their own answers on top of
	 * the two set up there.
	 */
	private SchoolServer school;

	/**
	 * The class-teacher entry carries RemarkCount 3 and Science carries 2, which the tile is
	 * expected to show as VII A (3) and Science - VI B (2). Mathematics uses the same division id
	 * 31 as the class-teacher class.
	 */
	static final String CLASSES = "{\"ClassTeacher\":[{\"ClsTchrStadId\":\"7\",\"ClsTchrStandard\":\"VII\",\"ClsTchrDivision\":\"A\",\"ClsTchrStadDivId\":\"31\","
			+ "\"RemarkCount\":\"3\"}],\"SubjectTeacher\":[{\"StandardId\":\"7\",\"StadDivId\":\"31\",\"SubjectId\":\"11\",\"SubjectName\":\"Mathematics\","
			+ "\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"RemarkCount\":\"0\"},{\"StandardId\":\"6\",\"StadDivId\":\"28\",\"SubjectId\":\"12\","
			+ "\"SubjectName\":\"Science\",\"StandardName\":\"VI\",\"DivisionName\":\"B\",\"RemarkCount\":\"2\"}]}";
	/**
	 * Anika (501) comes before Ira (503), so child 0 of the student list is Anika and child 1 is
	 * Ira.
	 */
	static final String STUDENTS = "[{\"StudentName\":\"Anika\",\"Surname\":\"Rao\",\"RollNo\":\"12\",\"StadDivRollNoId\":\"501\"},"
			+ "{\"StudentName\":\"Ira\",\"Surname\":\"Sen\",\"RollNo\":\"13\",\"StadDivRollNoId\":\"503\"}]";
	/**
	 * Both remark tests read their posts from this path by index: request 0 is the subject remark
	 * and request 1 is the class remark.
	 */
	static final String POST = "/Teacher/TchRemark/RemarksPostListRemark";

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Every test needs both answers, because remarksTile and assign check the class list and
		// the student names before returning.
		school.answer("/Teacher/TchSubmitMarks/SubmitMarksGetStdSubject", CLASSES);
		school.answer("/Teacher/TchStudent/StudentGetStudent", STUDENTS);
	}

	@After
	public void stop() {
		school.stop();
	}

	/** The Remarks tile on its Assign or View tab: the class-teacher class and the subjects. */
	private Activity remarksTile(boolean view) throws Exception {
		// The login is built around class VII A with division id 31, the same id the class-teacher
		// entry in CLASSES carries.
		Activity home = TeacherJobs.home(school, TeacherJobs.login(1, TeacherJobs.cls("VII", "A", "31")));
		TeacherJobs.tap(home.findViewById(R.id.remark_lay));
		// With view true the View tab is chosen. The same list is expected there, but its rows
		// then lead to past remarks instead of the Assign screen.
		if (view) TeacherJobs.tap(home.findViewById(R.id.view_btn));
		String screen = Host.screen(TeacherJobs.page(home).getView());
		assertTrue(screen, screen.contains("My Class") && screen.contains("VII A (3)") && screen.contains("My Subjects")
				&& screen.contains("Mathematics - VII A") && screen.contains("Science - VI B (2)"));
		// Only the first request is checked, and it must ask for academic year 5.
		assertEquals("5", school.requests("/Teacher/TchSubmitMarks/SubmitMarksGetStdSubject").get(0).query.get("Academic_YearId"));
		return home;
	}

	private static RecyclerView rows(Activity activity, int id) {
		return (RecyclerView) activity.findViewById(id);
	}

	/** Opens the Assign screen of a row of the tile's list; its students are shown. */
	private Activity assign(Activity home, int row) throws Exception {
		// Rows are picked by child index. Row 1 leads to the class-teacher class and row 3 to
		// Mathematics, as the SubjectId values posted from each show.
		Host.tap(((RecyclerView) TeacherJobs.page(home).getView().findViewById(R.id.remark_recycler)).getChildAt(row));
		Activity assign = Host.follow(home);
		// The student list arrives after the screen opens, so the test settles before reading the
		// names.
		Host.settle();
		String screen = Host.screen(assign);
		assertTrue(screen, screen.contains("Anika Rao") && screen.contains("Ira Sen"));
		return assign;
	}

	@Test
	public void assignsSubjectAndClassTeacherRemarksToChosenStudents() throws Exception {
		school.answer(POST, "\"Success\"");
		Activity home = remarksTile(false);

		Activity subject = assign(home, 3);
		// Sending with no student ticked must only toast and post nothing, so the first recorded
		// post below is the real one.
		Host.tap(subject.findViewById(R.id.send_btn));
		assertEquals("No student selected.", ShadowToast.getTextOfLatestToast());
		// Ticking the seen icon of child 1 selects Ira Sen, which is why the post names
		// roll-number id 503.
		Host.tap(rows(subject, R.id.remarks_rcv).getChildAt(1).findViewById(R.id.seen_icon));
		((TextView) subject.findViewById(R.id.remarks_et)).setText("Good work & neat");
		Host.tap(subject.findViewById(R.id.send_btn));
		Host.until(() -> subject.isFinishing());
		assertEquals("Remark assigned successfully.", ShadowToast.getTextOfLatestToast());
		JSONArray sent = new JSONArray(school.requests(POST).get(0).body);
		assertEquals(1, sent.length());
		JSONObject remark = sent.getJSONObject(0);
		assertEquals("503", remark.getString("Student_Mapping_StandardDivisionRollNoId"));
		assertEquals("11", remark.getString("SubjectId"));
		assertEquals("301", remark.getString("Teacher_RegistrationId"));
		// The remark is sent form-encoded: each space becomes + and & becomes %26, turning Good
		// work & neat into Good+work+%26+neat.
		assertEquals("Good+work+%26+neat", remark.getString("Remaks"));
		// The subject remark carries LectureNumbersId 1, while the class-teacher post checked at
		// the end has no such key.
		assertEquals("1", remark.getString("LectureNumbersId"));
		// The date is sent in ISO form (year-month-day) for the day the test runs.
		assertEquals(LocalDate.now().toString(), remark.getString("AssignRemarksDate"));

		// the class teacher's remark to the whole class, taken from the favourites
		Activity classRemark = assign(home, 1);
		Host.tap(classRemark.findViewById(R.id.select_all_tv));
		Host.tap(classRemark.findViewById(R.id.defRemark_btn));
		Dialog favourites = ShadowDialog.getLatestDialog();
		ListView saved = (ListView) favourites.findViewById(R.id.remarks_lv);
		// The remark typed above is expected to appear as the last entry in the favourites list,
		// so the test picks the last index instead of a fixed one.
		int last = saved.getAdapter().getCount() - 1;
		assertEquals("Good work & neat", saved.getAdapter().getItem(last));
		Host.tap(Host.row(saved, last));
		Host.tap(classRemark.findViewById(R.id.send_btn));
		Host.until(() -> classRemark.isFinishing());
		sent = new JSONArray(school.requests(POST).get(1).body);
		// Select all ticked both students, so the class-teacher post holds two entries, each with
		// SubjectId 0 and the favourite remark.
		assertEquals(2, sent.length());
		assertEquals("0", sent.getJSONObject(0).getString("SubjectId"));
		assertEquals("Good+work+%26+neat", sent.getJSONObject(1).getString("Remaks"));
		assertFalse(sent.getJSONObject(0).has("LectureNumbersId"));
	}

	@Test
	public void studentsRemarkHistory() throws Exception {
		// The remark texts are stored form-encoded, and the history screen is expected to show
		// them with spaces.
		school.answer("/Teacher/TchRemark/GetRemarkTeacherwise", "[{\"Remark\":\"Good+work\",\"RemarkDate\":\"02-03-2026\"},"
				+ "{\"Remark\":\"Late+submission\",\"RemarkDate\":\"09-03-2026\"}]");
		Activity subject = assign(remarksTile(false), 3);
		// Tapping the name of child 0 opens Anika's history, so the request below must carry 501
		// and subject 11.
		Host.tap(rows(subject, R.id.remarks_rcv).getChildAt(0).findViewById(R.id.attachment_name));
		Activity history = Host.follow(subject);
		Host.settle();
		String screen = Host.screen(history);
		assertTrue(screen, screen.contains("Name : Anika Rao") && screen.contains("Good work") && screen.contains("Late submission"));
		SchoolServer.Request asked = school.requests("/Teacher/TchRemark/GetRemarkTeacherwise").get(0);
		// This endpoint uses its own key names (subjectId, stdDivRollId, TchId) rather than the
		// ones the post uses.
		assertEquals("11", asked.query.get("subjectId"));
		assertEquals("501", asked.query.get("stdDivRollId"));
		assertEquals("301", asked.query.get("TchId"));
	}

	/**
	 * In the first remark only Anika has Acknowledge true, so one of its two students counts as
	 * seen. That gives the 1 views label, a seen icon for Anika and an unseen one for Ira.
	 */
	static final String PAST = "[{\"Remark\":\"Good+work\",\"RemarkDate\":\"02-03-2026\",\"SenderName\":\"Ravi-Kulkarni\",\"RoleName\":\"Teacher\",\"StudentArrays\":["
			+ "{\"StudentName\":\"Anika Rao\",\"RollNo\":\"12\",\"StadDivRollNoId\":\"501\",\"Acknowledge\":true},"
			+ "{\"StudentName\":\"Ira Sen\",\"RollNo\":\"13\",\"StadDivRollNoId\":\"503\",\"Acknowledge\":false}]},"
			+ "{\"Remark\":\"Incomplete+notebook\",\"RemarkDate\":\"09-03-2026\",\"SenderName\":\"Ravi Kulkarni\",\"RoleName\":\"Teacher\",\"StudentArrays\":["
			+ "{\"StudentName\":\"Ira Sen\",\"RollNo\":\"13\",\"StadDivRollNoId\":\"503\",\"Acknowledge\":false}]}]";
	static final String PAST_PATH = "/Teacher/TchRemark/RemarksGetRemarkMonthUrlWithAcademic";

	@Test
	public void pastRemarksByMonthWithAcknowledgements() throws Exception {
		school.answer(PAST_PATH, PAST);
		Activity home = remarksTile(true);
		// Row 3 on the View tab is Mathematics, so the past-remarks request must carry subject 11
		// and division 31.
		Host.tap(((RecyclerView) TeacherJobs.page(home).getView().findViewById(R.id.remark_recycler)).getChildAt(3));
		// The screen is taken as an ActivityController because TeacherJobs.filterMonth is given
		// that controller to change the month.
		ActivityController<ViewPastRemarkPage> list = TeacherJobs.open(home, ViewPastRemarkPage.class);
		Host.settle();
		Activity past = list.get();
		String screen = Host.screen(past);
		assertTrue(screen, screen.contains("Good work") && screen.contains("Incomplete notebook"));
		SchoolServer.Request first = school.requests(PAST_PATH).get(0);
		assertEquals("31", first.query.get("stanDivId"));
		assertEquals("11", first.query.get("subId"));
		assertEquals("301", first.query.get("tchrId"));
		assertEquals("5", first.query.get("AcademicYearId"));
		// The first load asks for the current month as a plain number with no leading zero.
		assertEquals(String.valueOf(LocalDate.now().getMonthValue()), first.query.get("month"));

		// minusMonths handles the year boundary, so in January earlier is 12 rather than 0.
		int earlier = LocalDate.now().minusMonths(1).getMonthValue();
		TeacherJobs.filterMonth(list, earlier);
		List<SchoolServer.Request> loads = school.requests(PAST_PATH);
		// Only the newest request is checked, since it is the one the month filter caused.
		assertEquals(String.valueOf(earlier), loads.get(loads.size() - 1).query.get("month"));

		Host.tap(rows(past, R.id.view_remark_rcv).getChildAt(0));
		Activity detail = Host.follow(past);
		screen = Host.screen(detail);
		assertTrue(screen, screen.contains("Good work") && screen.contains("1 views"));
		Host.tap(detail.findViewById(R.id.views_tv));
		Activity viewers = Host.follow(detail);
		screen = Host.screen(viewers);
		assertTrue(screen, screen.contains("Anika Rao") && screen.contains("Ira Sen"));
		RecyclerView seen = rows(viewers, R.id.viewed_by_rcv);
		// The icon is told apart by the drawable resource it was made from: seen for the
		// acknowledged first student, unseen for the second.
		assertEquals(R.drawable.seen, shadowOf(((ImageView) seen.getChildAt(0).findViewById(R.id.seen_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.unseen, shadowOf(((ImageView) seen.getChildAt(1).findViewById(R.id.seen_icon)).getDrawable()).getCreatedFromResId());
	}
}
