/*
 * Robolectric tests cover the principal's PT Connect screen: choosing recipients (a group across
 * chosen classes, or single students), attaching a file, sending, and browsing sent messages with
 * who has seen them. Each test starts a SchoolServer with canned sections, groups and a post
 * reply, and reaches the screen through ptConnect(). Dialogs are read back through latestDialog().
 * sendAndConfirm taps send, checks and accepts the confirmation and returns the posted JSON body,
 * which the tests check field by field. The recorded requests and the FTP root show what the app
 * sent and uploaded.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.Principal_PTC_Class_Viewer;
import com.sellanex.gladiolus.activity.Principal_StudentwiseSeen;
import com.sellanex.gladiolus.activity.Principal_TeacherwiseSeen;
import com.sellanex.gladiolus.activity.PrincipalPastMsg;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;

/** The principal's PT Connect: sending to a group's classes or to chosen students, and who saw what was sent. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalPtConnectTest {
	/**
	 * Created before each test and stopped after it; every assertion about sent data reads its
	 * recorded requests.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Two sections with three divisions in all, VII A (31), VII B (32) and IV B (22), plus
		// groups 1 and 4; the ids asserted in the send tests come from here.
		school.answer("/Principal/PrMySchool/MySchoolGetStandard", "[{\"Sections\":["
				+ "{\"Sectionid\":\"1\",\"SectionName\":\"Middle\",\"StandardNames\":[{\"Standardid\":\"7\",\"StandardName\":\"VII\",\"DivisionNames\":["
				+ "{\"Standard_Mapping_DivisionId\":\"31\",\"DivisionName\":\"A\"},{\"Standard_Mapping_DivisionId\":\"32\",\"DivisionName\":\"B\"}]}]},"
				+ "{\"Sectionid\":\"2\",\"SectionName\":\"Primary\",\"StandardNames\":[{\"Standardid\":\"4\",\"StandardName\":\"IV\",\"DivisionNames\":["
				+ "{\"Standard_Mapping_DivisionId\":\"22\",\"DivisionName\":\"B\"}]}]}],"
				+ "\"Groups\":[{\"SchoolGroupId\":1,\"SchoolGroupName\":\"Parents and Teachers\"},{\"SchoolGroupId\":4,\"SchoolGroupName\":\"Parents\"}]}]");
		// The reply to every post; sendAndConfirm waits for the request and the success toast
		// rather than reading this reply.
		school.answer("/Principal/PrMessage/PrincipalMsgPostMsg", "\"Success\"");
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * The latest dialog is read first, then one frame runs so its views are laid out before
	 * callers look them up.
	 */
	static Dialog latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Host.frame();
		return dialog;
	}

	/** The PT Connect screen from the dashboard tile, once the school's sections and groups have come. */
	Activity ptConnect() throws Exception {
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.pt_lay));
		// Waiting for the standards request alone is not enough; settling afterwards lets the
		// reply be parsed and bound before a test opens the recipient dialogs.
		Host.until(() -> !school.requests("/Principal/PrMySchool/MySchoolGetStandard").isEmpty());
		Host.settle();
		return home;
	}

	/** A view of the PT Connect screen (the toolbar has ids of the same names). */
	static View ptc(Activity home, int id) {
		// Searching inside the pager means ids such as send_btn resolve to the screen's own views.
		return home.findViewById(R.id.pager).findViewById(id);
	}

	static void write(Activity home, String subject, String message) {
		((TextView) ptc(home, R.id.subject_tv)).setText(subject);
		((TextView) ptc(home, R.id.message_tv)).setText(message);
	}

	/**
	 * Fails unless the confirmation text matches exactly, then waits for both a recorded post and
	 * the success toast; only the first post is parsed, so each test should send once.
	 */
	static JSONObject sendAndConfirm(Activity home, SchoolServer school, String confirmation) throws Exception {
		Host.tap(ptc(home, R.id.send_btn));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The message text comes from the chosen recipients: group name plus class names for a
		// group send, or the recipient label for single students.
		assertEquals(confirmation, shadowOf(confirm).getMessage().toString());
		Host.tap(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
		Host.until(() -> !school.requests("/Principal/PrMessage/PrincipalMsgPostMsg").isEmpty()
				&& "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
		return new JSONObject(school.requests("/Principal/PrMessage/PrincipalMsgPostMsg").get(0).body);
	}

	@Test
	public void sendsToAGroupOfChosenClassesWithAnAttachment() throws Exception {
		// the school's FTP server holds the attachment folders under the backend's address (the app strips only "https://")
		new File(school.ftpRoot(), "http:/localhost:8089/Uploads/Attachments").mkdirs();
		Activity home = ptConnect();
		// Sending before any recipient is chosen only shows a toast.
		Host.tap(ptc(home, R.id.send_btn));
		assertEquals("Please select class or student", ShadowToast.getTextOfLatestToast());

		Host.tap(home.findViewById(R.id.select_recipient));
		// group_ll opens a second dialog, the group and class picker, which is read again through
		// latestDialog.
		Host.tap(latestDialog().findViewById(R.id.group_ll));
		Dialog recipients = latestDialog();
		Host.tap(recipients.findViewById(R.id.people_head_ll));
		ListView groups = (ListView) recipients.findViewById(R.id.group_lv);
		// Row 1 of the group list is the Parents group, whose id 4 later shows up as
		// SchoolGroupId.
		Host.tap(Host.row(groups, 1));
		Host.tap(recipients.findViewById(R.id.class_head_ll));
		GridView classes = (GridView) recipients.findViewById(R.id.class_gv);
		Host.tap(Host.row(classes, 2)); // VII B off: VII A and IV B stay
		Host.tap(recipients.findViewById(R.id.done_btn));
		// The recipient label names only the group, while the confirmation below also lists the
		// classes still selected.
		assertEquals("To : Parents", ((TextView) home.findViewById(R.id.select_recipient)).getText().toString());

		File pdf = new File(home.getFilesDir(), "circular.pdf");
		Files.write(pdf.toPath(), "Sports day circular".getBytes("UTF-8"));
		// With read permission granted, the attach button launches the GET_CONTENT picker
		// directly.
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Host.tap(home.findViewById(R.id.attach_btn));
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The file URI comes back as the picked result; the view button turning visible shows the
		// attachment was accepted.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
		assertEquals(View.VISIBLE, home.findViewById(R.id.attachment_view_btn).getVisibility());

		write(home, "Sports Day", "Bring your kits & water");
		JSONObject sent = sendAndConfirm(home, school, "Message will be sent to Parents of Class VII A,IV B");
		// Subject and message are form-encoded before posting: spaces become + and & becomes %26.
		assertEquals("Sports+Day", sent.getString("Subject"));
		assertEquals("Bring+your+kits+%26+water", sent.getString("Message"));
		// The sender's id, 101, goes out as School_NonTeaching_StaffId.
		assertEquals("101", sent.getString("School_NonTeaching_StaffId"));
		assertEquals(4, sent.getInt("SchoolGroupId"));
		// Only the divisions still selected are sent, 31 and 22, each as an object with a single
		// id field, in the order they were loaded.
		assertEquals("[{\"Standard_Mapping_DivisionId\":\"31\"},{\"Standard_Mapping_DivisionId\":\"22\"}]", sent.getJSONArray("Standard_Mapping_DivisionIds").toString());
		// The attachment's name is prefixed with the login user's folder, and the FTP path checked
		// below uses the same folder.
		assertEquals("pr_meera/circular.pdf", sent.getJSONArray("Attachments").getJSONObject(0).getString("FileName"));
		// Files.walk finds the upload wherever it landed, and try-with-resources closes the
		// stream; backslashes are turned into slashes so the path check also holds with Windows
		// separators.
		try (Stream<java.nio.file.Path> files = Files.walk(school.ftpRoot().toPath())) {
			java.nio.file.Path uploaded = files.filter(p -> p.getFileName().toString().equals("circular.pdf")).findFirst().get();
			assertTrue(uploaded.toString(), uploaded.toString().replace('\\', '/').contains("/Uploads/Attachments/pr_meera/"));
			assertEquals("Sports day circular", new String(Files.readAllBytes(uploaded), "UTF-8"));
		}
	}

	@Test
	public void sendsToChosenStudents() throws Exception {
		// Whatever class is chosen gets these two students back, so only the request's stddivid
		// shows which class was asked for.
		school.answer("/Teacher/TchStudent/StudentGetStudent", "[{\"StudentName\":\"Kabir\",\"Surname\":\"Rao\",\"RollNo\":\"3\",\"StudentRegId\":\"502\"},"
				+ "{\"StudentName\":\"Ira\",\"Surname\":\"Sen\",\"RollNo\":\"4\",\"StudentRegId\":\"504\"}]");
		Activity home = ptConnect();
		Host.tap(home.findViewById(R.id.select_recipient));
		Host.tap(latestDialog().findViewById(R.id.single_ll));
		Dialog students = latestDialog();
		Spinner classes = (Spinner) students.findViewById(R.id.class_spinner);
		Host.tap(classes);
		// The spinner is tapped, then the selection is set in code, and a frame runs so the
		// selection listener fires and fetches that class's students.
		classes.setSelection(2); // IV B
		Host.frame();
		android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) students.findViewById(R.id.students_rcv);
		// Several selections may each have fetched students, so after the adapter holds both rows
		// the last recorded request is the one checked.
		Host.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
		assertEquals("22", school.requests("/Teacher/TchStudent/StudentGetStudent").get(school.requests("/Teacher/TchStudent/StudentGetStudent").size() - 1).query.get("stddivid"));
		// Tapping the first row's status control marks that student, and the student's full name
		// then labels the recipient.
		Host.tap(Host.row(list, 0).findViewById(R.id.status));
		Host.tap(students.findViewById(R.id.done_btn));
		assertEquals("To : Kabir Rao", ((TextView) home.findViewById(R.id.select_recipient)).getText().toString());

		write(home, "Fee reminder", "Please pay the term fee");
		JSONObject sent = sendAndConfirm(home, school, "Message will be sent To : Kabir Rao");
		// A student-only send carries the chosen student's id, 502, and sends empty division and
		// attachment arrays rather than leaving them out.
		assertEquals("[{\"Student_Mapping_StandardDivisionRollNoId\":\"502\"}]", sent.getJSONArray("Student_Mapping_StandardDivisionRollNos").toString());
		assertEquals(0, sent.getJSONArray("Standard_Mapping_DivisionIds").length());
		assertEquals(0, sent.getJSONArray("Attachments").length());
	}

	/** Whether the row's seen icon shows "seen". */
	static boolean seen(View row) {
		ImageView icon = (ImageView) row.findViewById(R.id.seen_icon);
		return ((GradientDrawable) icon.getDrawable()).getColor().getDefaultColor() == 0xFF4CAF50;
	}

	@Test
	public void sentMessagesShowWhoSawThem() throws Exception {
		// Message 71 went to a group and has one attachment; message 72 has a null group, which
		// the list shows as Students. Subjects and messages come back +-encoded and are shown
		// decoded, and a hyphen in the first sender name is stored as sent.
		school.answer("/Principal/PrPtMessage/PrincipalMsgGetPrincipalMsg", "["
				+ "{\"Details\":[{\"PrincipalMessageId\":\"71\",\"Dates\":\"03/03/2026\",\"Days\":\"Tuesday\",\"Message\":\"Bring+kits\",\"Subjects\":\"Sports+Day\","
				+ "\"SchoolGroupId\":\"1\",\"SchoolGroupName\":\"Parents and Teachers\",\"CreatedDate\":\"2026-03-03\",\"SenderName\":\"Meera-Iyer\",\"User_RoleName\":\"Principal\"}],"
				+ "\"Attachment\":[{\"FileName\":\"pr_meera/circular.pdf\"}]},"
				+ "{\"Details\":[{\"PrincipalMessageId\":\"72\",\"Dates\":\"04/03/2026\",\"Days\":\"Wednesday\",\"Message\":\"Pay+the+fee\",\"Subjects\":\"Fee+reminder\","
				+ "\"SchoolGroupId\":null,\"SchoolGroupName\":null,\"CreatedDate\":\"2026-03-04\",\"SenderName\":\"Meera Iyer\",\"User_RoleName\":\"Principal\"}],\"Attachment\":[]}]");
		// Per-class view counts for a group message: 12 views in division 31 and 9 in division 22.
		school.answer("/Principal/PrPtMessage/GetMessageClassViewsByPrincipal", "[{\"ClassName\":\"VII A\",\"Standard_Mapping_DivisionId\":\"31\",\"Count\":\"12\"},"
				+ "{\"ClassName\":\"IV B\",\"Standard_Mapping_DivisionId\":\"22\",\"Count\":\"9\"}]");
		// Ack true must show as seen and Ack false as not seen; the teacher list below follows the
		// same rule.
		school.answer("/Principal/PrPtMessage/GetMessageParentViewsByPrincipal", "[{\"StudentName\":\"Anika Rao\",\"RollNo\":\"1\",\"Ack\":true},{\"StudentName\":\"Dev Shah\",\"RollNo\":\"2\",\"Ack\":false}]");
		school.answer("/Principal/PrPtMessage/GetMessageTeacherViewsByPrincipal", "[{\"TeacherName\":\"Ravi Kulkarni\",\"Ack\":false},{\"TeacherName\":\"Sunita Das\",\"Ack\":true}]");
		Activity home = ptConnect();
		Host.tap(home.findViewById(R.id.past_msg_btn));
		// Host.follow returns the activity that home started, which must be the past-messages
		// screen.
		Activity sent = Host.follow(home);
		assertEquals(PrincipalPastMsg.class, sent.getClass());
		// Both rows are fetched before the screen text is read, so both messages are bound.
		View first = Host.row(sent.findViewById(R.id.sent_messages_rcv), 0);
		View second = Host.row(sent.findViewById(R.id.sent_messages_rcv), 1);
		String screen = Host.screen(sent);
		assertTrue(screen, screen.contains("Sent Messages") && screen.contains("Sports Day") && screen.contains("Bring kits")
				&& screen.contains("Parents and Teachers") && screen.contains("circular.pdf") && screen.contains("Fee reminder") && screen.contains("Students"));
		// Sent messages are requested with the sender's id, 101, as staffId.
		assertEquals("101", school.requests("/Principal/PrPtMessage/PrincipalMsgGetPrincipalMsg").get(0).query.get("staffId"));

		// For a group message the item opens a choice dialog: row 1 leads to parents' views by
		// class, row 0 to teachers.
		Host.tap(first.findViewById(R.id.ptconnect_particular));
		ListView choice = (ListView) latestDialog().findViewById(R.id.month_lv);
		Host.tap(Host.row(choice, 1)); // Parents
		Activity byClass = Host.follow(sent);
		assertEquals(Principal_PTC_Class_Viewer.class, byClass.getClass());
		ListView classes = (ListView) byClass.findViewById(R.id.class_lv);
		// Waits until both classes from the reply are in the adapter, then runs a frame so their
		// rows are drawn before the text is read.
		Host.until(() -> classes.getAdapter() != null && classes.getAdapter().getCount() == 2);
		Host.frame();
		screen = Host.screen(byClass);
		assertTrue(screen, screen.contains("VII A") && screen.contains("12") && screen.contains("IV B") && screen.contains("9"));
		// The first class is division 31, so the parents request carries message 71 as pid and 31
		// as stddivid.
		Host.tap(Host.row(classes, 0));
		Activity parents = Host.follow(byClass);
		assertEquals(Principal_StudentwiseSeen.class, parents.getClass());
		// Rows follow the reply's order: row 0 is the student with Ack true and row 1 the one with
		// Ack false.
		View dev = Host.row(parents.findViewById(R.id.viewed_by_rcv), 1);
		View anika = Host.row(parents.findViewById(R.id.viewed_by_rcv), 0);
		assertTrue(Host.screen(anika), Host.screen(anika).contains("Anika Rao") && seen(anika));
		assertTrue(Host.screen(dev), Host.screen(dev).contains("Dev Shah") && !seen(dev));
		SchoolServer.Request asked = school.requests("/Principal/PrPtMessage/GetMessageParentViewsByPrincipal").get(0);
		assertEquals("71", asked.query.get("pid"));
		assertEquals("31", asked.query.get("stddivid"));

		Host.tap(first.findViewById(R.id.ptconnect_particular));
		choice = (ListView) latestDialog().findViewById(R.id.month_lv);
		Host.tap(Host.row(choice, 0)); // Teachers
		Activity teachers = Host.follow(sent);
		assertEquals(Principal_TeacherwiseSeen.class, teachers.getClass());
		// Again by position: row 0 is the teacher with Ack false and row 1 the one with Ack true.
		View sunita = Host.row(teachers.findViewById(R.id.viewed_by_rcv), 1);
		View ravi = Host.row(teachers.findViewById(R.id.viewed_by_rcv), 0);
		assertTrue(Host.screen(sunita), Host.screen(sunita).contains("Sunita Das") && seen(sunita));
		assertTrue(Host.screen(ravi), Host.screen(ravi).contains("Ravi Kulkarni") && !seen(ravi));

		// The second message has no group, so tapping it opens the student-wise list straight
		// away, with no choice dialog; that is the second parents request, with pid 72.
		Host.tap(second.findViewById(R.id.ptconnect_particular));
		Activity students = Host.follow(sent);
		assertEquals(Principal_StudentwiseSeen.class, students.getClass());
		// Fetching row 1 makes sure the list has loaded before the request log is read.
		Host.row(students.findViewById(R.id.viewed_by_rcv), 1);
		assertEquals("72", school.requests("/Principal/PrPtMessage/GetMessageParentViewsByPrincipal").get(1).query.get("pid"));
	}
}
