/*
 * Covers a parent's homework and remarks lists: what the rows show, the seen marks the app sends,
 * and the month-and-subject filter screens that reload each list. Each test sets the answers
 * before logging in, taps a home tile, and checks both the screen and the query of the recorded
 * requests. In a filter, picking a month or a subject starts a new filter activity, which
 * Host.follow opens. Home is handed to ParentData.pause while the filter is in front and to
 * ParentData.resume after it finishes. The last test turns a filter screen while its subject list
 * is still waiting to load.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.ParentData.parent;
import static com.sellanex.gladiolus.ParentData.q;
import static com.sellanex.gladiolus.ParentData.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.SearchView;

import com.sellanex.gladiolus.activity.Filter_Homework;
import com.sellanex.gladiolus.activity.Filter_Remarks;
import com.sellanex.gladiolus.activity.Homework_Details;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** Homework: list, month and subject filter, detail with attachments, seen mark; remarks: list, month and subject filter, seen mark. */
@RunWith(RobolectricTestRunner.class)
public class ParentHomeworkTest {
	/**
	 * A new server for each test, stopped after it, so the mark counts in seen() start at zero.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = ParentData.school();
	}

	@After
	public void stop() {
		school.stop();
	}

	/** The class's subjects, as the filters' subject lists load them. */
	private static final String SUBJECTS = q("[{'SubjectId':'11','Subject':'Mathematics','TeacherId':'301','Teacher':'Ravi Kulkarni'},"
			+ "{'SubjectId':'12','Subject':'Science','TeacherId':'302','Teacher':'Neha Joshi'}]");

	private List<SchoolServer.Request> seen() {
		// The same path records homework marks and remark marks, in the order they came, so each
		// test reads only its own.
		return school.requests(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge));
	}

	@Test
	public void homeworkListFilterDetailAttachmentsAndSeenMark() throws Exception {
		String homework = parent(R.string.api_pthomework, R.string.parent_homework_get_homework_with_academic_url);
		// The first row is not yet acknowledged and has two files. The second row is already
		// acknowledged, so only the first row should be marked.
		school.answer(homework, q("["
				+ "{'SubjectName':'Mathematics','AssignmentDate':'2026-01-05','ClassAssignmentId':'71','SubmittingDate':'2026-01-07','Days':'Monday',"
				+ "'AssignmentTitle':'Fractions','Assignment':'Exercise+4.2','Acknowledge':false,'RoleName':'Teacher','SenderName':'Ravi-Kulkarni',"
				+ "'files':[{'FilePath':'hw/fractions.pdf'},{'FilePath':'hw/sheet.png'}]},"
				+ "{'SubjectName':'Science','AssignmentDate':'2026-01-06','ClassAssignmentId':'72','SubmittingDate':'2026-01-09','Days':'Tuesday',"
				+ "'AssignmentTitle':'Plants','Assignment':'Draw+a+leaf','Acknowledge':true,'RoleName':'Teacher','SenderName':'Neha Joshi','files':[]}]"));
		school.answer(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge), "\"Success\"");
		school.answer(parent(R.string.api_ptmyclass, R.string.myclass_get_class_subject_teacher_with_academics_url), SUBJECTS);
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.homework_lay));
		shows(home, "My Homework", "Fractions", "Exercise 4.2", "From Teacher Ravi Kulkarni", "2 Attachment(s)", "Plants", "Draw a leaf");
		SchoolServer.Request asked = school.requests(homework).get(0);
		assertEquals("501", asked.query.get("StudDivRollNoId"));
		// With no subject chosen, the request carries subjectId "0".
		assertEquals("0", asked.query.get("subjectId"));
		Host.until(() -> !seen().isEmpty());
		// a search keeps the rows' homework: a seen one is not marked again, under no id
		SearchView search = home.findViewById(R.id.search_view);
		// The false argument does not submit the query; narrowing to the seen row and back rebinds
		// the rows before the marks are checked.
		search.setQuery("Plant", false);
		Host.settle();
		search.setQuery("", false);
		Host.settle();
		for (SchoolServer.Request mark : seen()) {
			assertEquals("71", mark.query.get("typeMappingId"));
			// Every mark names row 71 and type id 1; none names the already acknowledged row 72.
			assertEquals("1", mark.query.get("typeId"));
			assertEquals("501", mark.query.get("StudDivRollId"));
		}

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Host.tap(ParentData.page(home).getView(), "Fractions");
		Activity detail = Host.follow(home);
		assertEquals(Homework_Details.class, detail.getClass());
		shows(detail, "Fractions", "Exercise 4.2", "2 Attachment(s)", "fractions.pdf", "sheet.png");
		Host.tap(detail.findViewById(R.id.delete));
		DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		// The tap queues a single download, that of the first attachment only.
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://localhost:8089/Uploads/Attachments/hw/fractions.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

		Host.tap(home.findViewById(R.id.toolbar_filter));
		Activity filter = Host.follow(home);
		assertEquals(Filter_Homework.class, filter.getClass());
		ParentData.pause(home);
		Host.tap(filter.findViewById(R.id.select_month));
		shows(filter, "March");
		// Picking a month starts a new filter activity that keeps March and still asks for a
		// subject.
		Host.tap(filter.getWindow().getDecorView(), "March");
		filter = Host.follow(filter);
		shows(filter, "March", "Select Subject");
		Host.tap(filter.findViewById(R.id.select_subject));
		// 500 ms outlasts the subject list's 400 ms wait, so both subjects are shown.
		Host.pass(Duration.ofMillis(500));
		shows(filter, "Mathematics", "Science");
		Host.tap(filter.getWindow().getDecorView(), "Mathematics");
		filter = Host.follow(filter);
		shows(filter, "March", "Mathematics");
		// The new answer is set before Done, so the reload triggered by Done gets the March list.
		school.answer(homework, q("[{'SubjectName':'Mathematics','AssignmentDate':'2026-03-02','ClassAssignmentId':'75','SubmittingDate':'2026-03-04',"
				+ "'Days':'Monday','AssignmentTitle':'Algebra','Assignment':'Exercise+1.1','Acknowledge':true,'RoleName':'Teacher','SenderName':'Ravi Kulkarni','files':[]}]"));
		Host.tap(filter.findViewById(R.id.done_btn));
		Host.pass(Duration.ofMillis(500));
		assertTrue(filter.isFinishing());
		// The list is checked only after home is resumed, once the filter has finished.
		ParentData.resume(home);
		shows(home, "Algebra", "Exercise 1.1");
		assertFalse(Host.screen(home).contains("Fractions"));
		List<SchoolServer.Request> asks = school.requests(homework);
		// The last request is the one made after Done: March gives month "3", and Mathematics
		// gives subjectId "11", from SUBJECTS.
		assertEquals("3", asks.get(asks.size() - 1).query.get("month"));
		assertEquals("11", asks.get(asks.size() - 1).query.get("subjectId"));
	}

	@Test
	public void remarksListFilterAndSeenMark() throws Exception {
		String remarks = parent(R.string.api_ptremark, R.string.remarks_get_remark_with_academic_url);
		// The second remark has the string 'null' as its subject, and it shows as "Class Remark".
		school.answer(remarks, q("["
				+ "{'Remarks':'Very+attentive+today','RemarksId':'61','Date':'2026-01-05T00:00:00','Day':'Monday','Role':'Teacher','Sender':'Ravi-Kulkarni',"
				+ "'Subject':'Mathematics','Ack':false},"
				+ "{'Remarks':'Late+with+the+diary','RemarksId':'62','Date':'2026-01-06T00:00:00','Day':'Tuesday','Role':'Class Teacher','Sender':'Asha Pai',"
				+ "'Subject':'null','Ack':true}]"));
		school.answer(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge), "\"Success\"");
		school.answer(parent(R.string.api_ptmyclass, R.string.myclass_get_class_subject_teacher_with_academics_url), SUBJECTS);
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.remark_lay));
		shows(home, "My Remarks", "Very attentive today", "Mathematics", "Late with the diary", "Class Remark", "From Teacher Ravi Kulkarni");
		SchoolServer.Request asked = school.requests(remarks).get(0);
		// Remarks are asked by roll id and division id, unlike the single id that homework uses.
		assertEquals("501", asked.query.get("studRollNo"));
		assertEquals("31", asked.query.get("stdDivID"));
		Host.until(() -> !seen().isEmpty());
		for (SchoolServer.Request mark : seen()) {
			assertEquals("61", mark.query.get("typeMappingId"));
			// Only remark 61, the unacknowledged one, is marked, with type id 2.
			assertEquals("2", mark.query.get("typeId"));
		}

		Host.tap(home.findViewById(R.id.toolbar_filter));
		Activity filter = Host.follow(home);
		assertEquals(Filter_Remarks.class, filter.getClass());
		ParentData.pause(home);
		Host.tap(filter.findViewById(R.id.select_month));
		shows(filter, "February");
		Host.tap(filter.getWindow().getDecorView(), "February");
		filter = Host.follow(filter);
		shows(filter, "February", "Select Subject");
		Host.tap(filter.findViewById(R.id.select_subject));
		Host.pass(Duration.ofMillis(500));
		shows(filter, "Mathematics", "Science");
		Host.tap(filter.getWindow().getDecorView(), "Science");
		filter = Host.follow(filter);
		shows(filter, "February", "Science");
		school.answer(remarks, q("[{'Remarks':'Neat+diagrams','RemarksId':'63','Date':'2026-01-07T00:00:00','Day':'Wednesday','Role':'Teacher',"
				+ "'Sender':'Neha Joshi','Subject':'Science','Ack':true}]"));
		Host.tap(filter.findViewById(R.id.done_btn));
		Host.pass(Duration.ofMillis(500));
		ParentData.resume(home);
		shows(home, "Neat diagrams", "Science");
		List<SchoolServer.Request> asks = school.requests(remarks);
		assertEquals("2", asks.get(asks.size() - 1).query.get("month"));
		// This key is subjectid, all lower case, unlike homework's subjectId. February gives "2",
		// and Science gives "12".
		assertEquals("12", asks.get(asks.size() - 1).query.get("subjectid"));
	}

	/** Turning the screen while a filter's subject list waits its 400 ms: the old screen's wait ends quietly, the list loads in the new one. */
	@Test
	@SuppressWarnings("unchecked")
	public void subjectListsWaitingToLoadSurviveTurningTheScreen() throws Exception {
		school.answer(parent(R.string.api_ptmyclass, R.string.myclass_get_class_subject_teacher_with_academics_url), SUBJECTS);
		Activity home = Host.login("pt_asha");
		// Runs the same steps for each tile's filter, with a fresh home each time.
		for (int tile : new int[] {R.id.homework_lay, R.id.remark_lay}) {
			Host.tap(home.findViewById(tile));
			Host.tap(home.findViewById(R.id.toolbar_filter));
			android.content.Intent next = shadowOf(home).getNextStartedActivity();
			// The filter is built here instead of with Host.follow, to keep the ActivityController
			// that recreate needs.
			ActivityController<Activity> filter = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
			Host.tap(filter.get().findViewById(R.id.select_subject));
			// The screen turns before the 400 ms subject wait ends; filter.get() then returns the
			// new activity.
			filter.recreate();
			Host.pass(Duration.ofMillis(500));
			shows(filter.get(), "Mathematics", "Science");
			filter.get().finish();
			// Host.launch returns the home, not Login, because the user is still logged in.
			home = Host.launch();
		}
	}
}
