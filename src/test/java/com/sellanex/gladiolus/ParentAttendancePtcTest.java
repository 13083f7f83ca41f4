/*
 * Covers two parts of a parent's home, the month's attendance and PT Connect messages, against the
 * server that ParentData.school() returns. Each test sets the answers for the paths built by
 * ParentData.parent before logging in. It then taps a tile, checks the screen with
 * ParentData.shows, and checks the query of the first recorded request. The PT Connect test also
 * follows a message into its detail screen, checks that an attachment download was queued, and
 * opens the same list again from the drawer.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.ParentData.parent;
import static com.sellanex.gladiolus.ParentData.q;
import static com.sellanex.gladiolus.ParentData.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;

import com.sellanex.gladiolus.activity.PTConnect_Details;
import com.sellanex.gladiolus.fragments.Fragment_PTC_ReceivedMsg;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

/** Monthly attendance calendar and counts; PT Connect messages from the tile and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ParentAttendancePtcTest {
	/**
	 * Made new before each test and stopped after it, so recorded requests never mix between
	 * tests.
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

	@Test
	public void monthlyAttendanceCalendarAndCounts() throws Exception {
		LocalDate today = LocalDate.now();
		// The rows must fall in the month the app asks for, which the test checks below is today's
		// month. So the dates are built from today: %02d/%d turns month 3 into "03/" followed by
		// the year.
		String month = String.format("%02d/%d", today.getMonthValue(), today.getYear());
		school.answer(parent(R.string.api_ptparent_attendance, R.string.attendance_get_student_attendance_monthly_with_academic_url), q("["
				+ "{'ADate':'01/" + month + "','Status':'Present','PresentDays':17,'PresentPercent':85,'AbsentDays':3,'AbsentPercent':15},"
				+ "{'ADate':'02/" + month + "','Status':'Absent','PresentDays':17,'PresentPercent':85,'AbsentDays':3,'AbsentPercent':15}]"));
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.attendance));
		// The percentages from the answer appear in parentheses, next to the day counts.
		shows(home, "My Attendance", "Anika is", "Present on", "today", "17", "(85%)", "3", "(15%)");
		SchoolServer.Request asked = school.requests(parent(R.string.api_ptparent_attendance, R.string.attendance_get_student_attendance_monthly_with_academic_url)).get(0);
		assertEquals("501", asked.query.get("StdDivRollId"));
		// The month parameter is not zero-padded, unlike the dates in the answer: "" + 3 gives
		// "3", not "03".
		assertEquals("" + today.getMonthValue(), asked.query.get("month"));
		assertEquals("" + today.getYear(), asked.query.get("year"));

		// Tapping day 2 of the calendar shows that row's status and its date.
		Host.tap(ParentData.day(home.findViewById(R.id.robotoCalendarPicker), 2));
		shows(home, "Anika was", "Absent on", "02/" + month);
	}

	@Test
	public void ptConnectMessagesFromTileAndDrawer() throws Exception {
		// Spaces in the message text are sent as '+', and the first sender's name uses '-'. The
		// screen shows both as spaces, as the shows check below expects.
		String messages = q("["
				+ "{'MessageId':'41','Ack':false,'Sender':'Meera-Iyer','Role':'Principal','Dates':'05/01/2026','Message':'Picnic+on+Friday',"
				+ "'Subjects':'School+picnic','Days':'Monday','Attachments':[{'FileName':'ptc/picnic.pdf'}]},"
				+ "{'MessageId':'42','Ack':false,'Sender':'Ravi Kulkarni','Role':'Teacher','Dates':'06/01/2026','Message':'Please+sign+the+diary',"
				+ "'Subjects':'Diary','Days':'Tuesday','Attachments':[]},"
				+ "{'MessageId':'43','Ack':false,'Sender':'Kiran Rao','Role':'Accountant','Dates':'07/01/2026','Message':'Fee+receipt+ready',"
				+ "'Subjects':'Receipt','Days':'Wednesday','Attachments':[]}]");
		school.answer(parent(R.string.api_ptparent_ptc, R.string.principal_msg_get_parent_ptconnect_with_academic_url), messages);
		// The tile asks the month path and the drawer asks the plain path, so both get the same
		// three messages.
		school.answer(parent(R.string.api_ptparent_ptc, R.string.principal_msg_get_parent_ptconnect_url), messages);
		school.answer(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge), "\"Success\"");
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.pt_lay));
		// The Teacher role is shown as "From Class Teacher".
		shows(home, "PT Connect", "School picnic", "Picnic on Friday", "From Principal Meera Iyer", "1 Attachment(s)",
				"Diary", "Please sign the diary", "From Class Teacher Ravi Kulkarni");
		SchoolServer.Request asked = school.requests(parent(R.string.api_ptparent_ptc, R.string.principal_msg_get_parent_ptconnect_with_academic_url)).get(0);
		assertEquals("501", asked.query.get("StudDivRollId"));
		assertEquals("" + LocalDate.now().getMonthValue(), asked.query.get("month"));
		Host.row(home.findViewById(R.id.ptconnect_rcv), 2);
		// Scrolling to the third row lays it out, and the app then marks messages as seen. The
		// test waits for at least three marks, which may come in any order.
		Host.until(() -> school.requests(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge)).size() >= 3);
		Set<String> marks = new HashSet<>();
		for (SchoolServer.Request mark : school.requests(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge)))
			marks.add(mark.query.get("typeMappingId") + "/" + mark.query.get("typeId"));
		// Each mark pairs a message id with a type id. The set ignores duplicates and order, so
		// repeated marks can't fail the check.
		assertTrue(marks.toString(), marks.contains("41/4") && marks.contains("42/5") && marks.contains("43/4"));
		// Scrolls back so that the first message is on screen for the tap below.
		Host.row(home.findViewById(R.id.ptconnect_rcv), 0);

		// Write permission lets the attachment download go ahead.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Host.tap(ParentData.page(home).getView(), "School picnic");
		Activity detail = Host.follow(home);
		assertEquals(PTConnect_Details.class, detail.getClass());
		shows(detail, "School picnic", "Picnic on Friday", "From Principal", "Meera Iyer", "1 Attachment(s)", "picnic.pdf");
		Host.tap(detail.findViewById(R.id.delete));
		DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
		// The queued download is the attachment's path joined onto the server's
		// Uploads/Attachments folder.
		assertEquals("http://localhost:8089/Uploads/Attachments/ptc/picnic.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

		Host.drawer(home, R.id.ptconnect);
		assertEquals(Fragment_PTC_ReceivedMsg.class, ParentData.page(home).getClass());
		shows(home, "School picnic", "Picnic on Friday", "Diary", "Please sign the diary");
		// The drawer's list uses the plain path and sends the same StudDivRollId as the tile.
		asked = school.requests(parent(R.string.api_ptparent_ptc, R.string.principal_msg_get_parent_ptconnect_url)).get(0);
		assertEquals("501", asked.query.get("StudDivRollId"));
	}
}
