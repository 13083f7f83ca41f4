/*
 * Drives the teacher's PT Connect tile against canned SchoolServer replies, for a class teacher
 * and for a subject teacher. Before each test the class list (VII A) and the acknowledgement post
 * are answered. classPtConnect logs in as class teacher, opens the tile on Send or View and taps
 * the class. The tests cover sending to one chosen student with one attachment, the sent list and
 * its viewers, and the principal's messages reached three ways. In each of those three, exactly
 * one acknowledgement must be posted, for the unseen message.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.Select_Students_Activity;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Send a PT Connect message with an attachment to chosen parents, sent messages and who saw them, the principal's messages (three ways in). */
@RunWith(RobolectricTestRunner.class)
public class TeacherPTConnectTest {
	private SchoolServer school;

	/**
	 * Acknowledgement path, answered for every test so that acknowledgedOnly can count the posts
	 * to it.
	 */
	static final String ACK = "/Teacher/TchPrincipalMessage/PtConnectAcknowledgePtMessage";

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// A single class row; classPtConnect expects its text to be exactly Class - VII A.
		school.answer("/Teacher/TchMyClass/MyclassGetClassTeacherStd", "[{\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"StadDivId\":\"31\"}]");
		school.answer(ACK, "\"Success\"");
	}

	@After
	public void stop() {
		school.stop();
	}

	private static RecyclerView rows(Activity activity, int id) {
		return (RecyclerView) activity.findViewById(id);
	}

	/** The class teacher's PT Connect tile, on its Send or View tab, with the class chosen. */
	private Activity classPtConnect(boolean view) throws Exception {
		// The count overload also answers the dashboard with the same count and class as the
		// login.
		Activity home = TeacherJobs.home(school, 1, TeacherJobs.cls("VII", "A", "31"));
		TeacherJobs.tap(home.findViewById(R.id.pt_lay));
		if (view) TeacherJobs.tap(home.findViewById(R.id.view_btn));
		RecyclerView classes = (RecyclerView) TeacherJobs.page(home).getView().findViewById(R.id.ptconnect_rcv);
		// Trimmed because the whole row text is compared.
		assertEquals("Class - VII A", Host.screen(classes).trim());
		Host.tap(classes.getChildAt(0));
		Activity next = Host.follow(home);
		// Lets the loads of the newly opened screen finish before the caller reads it.
		Host.settle();
		return next;
	}

	@Test
	public void sendsAMessageWithAnAttachmentToChosenParents() throws Exception {
		// Two students; StudentRegId 503 belongs to Ira Sen, the one the post must carry.
		school.answer("/Teacher/TchStudent/StudentGetStudent", "[{\"StudentName\":\"Anika\",\"Surname\":\"Rao\",\"RollNo\":\"12\",\"StudentRegId\":\"501\"},"
				+ "{\"StudentName\":\"Ira\",\"Surname\":\"Sen\",\"RollNo\":\"13\",\"StudentRegId\":\"503\"}]");
		school.answer("/Principal/PrMessage/PrincipalMsgPostTeacherMsg", "\"Success\"");
		new File(school.ftpRoot(), "http:/localhost:8089/Uploads/Attachments").mkdirs();
		Activity message = classPtConnect(false);
		assertTrue(Host.screen(message).contains("Class - VII A"));
		// The student list was requested for class 31.
		assertEquals("31", school.requests("/Teacher/TchStudent/StudentGetStudent").get(0).query.get("stddivid"));

		Host.tap(message.findViewById(R.id.send_btn));
		// Validation order: the subject is checked first, then the chosen students.
		assertEquals("Please enter the subject", ShadowToast.getTextOfLatestToast());
		((TextView) message.findViewById(R.id.subject)).setText("Parents' meeting");
		((TextView) message.findViewById(R.id.message)).setText("Saturday at 10 & bring the diary");
		Host.tap(message.findViewById(R.id.send_btn));
		assertEquals("Please select students", ShadowToast.getTextOfLatestToast());

		Host.tap(message.findViewById(R.id.select_student_click));
		ShadowActivity.IntentForResult choose = shadowOf(message).getNextStartedActivityForResult();
		Activity select = Robolectric.buildActivity(Select_Students_Activity.class, choose.intent).setup().get();
		String screen = Host.screen(select);
		assertTrue(screen, screen.contains("Anika Rao") && screen.contains("Ira Sen"));
		// The second row is Ira Sen; the tap goes to the row's inner layout.
		Host.tap(rows(select, R.id.select_student_rcv).getChildAt(1).findViewById(R.id.ll_single_select_student_adapter));
		Host.tap(select.findViewById(R.id.done_btn));
		// 700 ms of clock lets done finish the chooser; its result code and intent are then fed
		// back to the message screen.
		Host.pass(Duration.ofMillis(700));
		assertTrue(select.isFinishing());
		shadowOf(message).receiveResult(choose.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// Each chosen name is followed by a comma, so a single pick reads Ira Sen,.
		assertEquals("Ira Sen,", ((TextView) message.findViewById(R.id.select_student_txt)).getText().toString());

		File letter = new File(message.getFilesDir(), "meeting.pdf");
		Files.write(letter.toPath(), "Agenda".getBytes("UTF-8"));
		// Only read permission is granted; the file pick needs nothing more.
		shadowOf(message.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		Host.tap(message.findViewById(R.id.attachment_btn));
		Dialog sheet = ShadowDialog.getLatestDialog();
		Host.tap(sheet.findViewById(R.id.attach_btn));
		ShadowActivity.IntentForResult pick = shadowOf(message).getNextStartedActivityForResult();
		shadowOf(message).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(letter)));
		assertEquals("File attached successfully", ShadowToast.getTextOfLatestToast());

		Host.tap(message.findViewById(R.id.send_btn));
		Host.until(() -> "Message sent successfully".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = new JSONObject(school.requests("/Principal/PrMessage/PrincipalMsgPostTeacherMsg").get(0).body);
		// Form-encoded inside the JSON: an apostrophe becomes %27, & becomes %26 and each space
		// becomes +.
		assertEquals("Parents%27+meeting", sent.getString("Subject"));
		assertEquals("Saturday+at+10+%26+bring+the+diary", sent.getString("Message"));
		assertEquals("301", sent.getString("Teacher_RegistrationId"));
		// Only the chosen student's id 503 is sent.
		assertEquals("[{\"Student_Mapping_StandardDivisionRollNoId\":\"503\"}]", sent.getJSONArray("Student_Mapping_StandardDivisionRollNos").toString());
		assertEquals("tch_ravi/meeting.pdf", sent.getJSONArray("Attachments").getJSONObject(0).getString("FileName"));
		try (Stream<java.nio.file.Path> walk = Files.walk(school.ftpRoot().toPath())) {
			List<String> uploaded = walk.filter(Files::isRegularFile).map(p -> p.toString().replace('\\', '/')).collect(Collectors.toList());
			// Exactly one upload, stored under the sender's login name.
			assertTrue(uploaded.toString(), uploaded.size() == 1 && uploaded.get(0).endsWith("/Uploads/Attachments/tch_ravi/meeting.pdf"));
		}
	}

	@Test
	public void sentMessagesAndTheParentsWhoSawThem() throws Exception {
		// The principal-message list is answered empty; this test reads only the sent tab.
		school.answer("/Teacher/TchPtConnect/PrincipalMsgGetTeachersMsgUrlWithAcademic", "[]");
		// Sent-messages reply. The first message has one attachment and two students, one
		// acknowledged, which gives 1 views; Anika-Rao is expected on screen as Anika Rao.
		school.answer("/Teacher/TchPtConnect/PrincipalMsgGetTeacherSendMsgUrlWithAcademic", "["
				+ "{\"MessageId\":\"81\",\"Subjects\":\"Parents%27+meeting\",\"Message\":\"Saturday+at+10\",\"Dates\":\"02-03-2026\",\"Days\":\"Monday\","
				+ "\"StandardDivision\":[{\"StandardDivision\":\"VII A\",\"Standard_Mapping_DivisionId\":\"31\"}],\"Attachment\":[{\"FileName\":\"tch_ravi/meeting.pdf\"}],"
				+ "\"Students\":[{\"Student_Mapping_StandardDivisionRollNoId\":\"501\",\"StudentName\":\"Anika-Rao\",\"RollNo\":\"12\",\"Acknowledge\":true},"
				+ "{\"Student_Mapping_StandardDivisionRollNoId\":\"503\",\"StudentName\":\"Ira Sen\",\"RollNo\":\"13\",\"Acknowledge\":false}]},"
				+ "{\"MessageId\":\"82\",\"Subjects\":\"Fees\",\"Message\":\"Due+Friday\",\"Dates\":\"09-03-2026\",\"Days\":\"Monday\",\"StandardDivision\":[],"
				+ "\"Attachment\":[],\"Students\":[]}]");
		Activity messages = classPtConnect(true);
		Host.tap(messages.findViewById(R.id.sent));
		Host.settle();
		SchoolServer.Request asked = school.requests("/Teacher/TchPtConnect/PrincipalMsgGetTeacherSendMsgUrlWithAcademic").get(0);
		// The sent list is asked for class 31 and academic year 5.
		assertEquals("31", asked.query.get("StandardDivId"));
		assertEquals("5", asked.query.get("AcademicYearId"));
		String screen = Host.screen(messages);
		assertTrue(screen, screen.contains("Parents' meeting") && screen.contains("Fees") && screen.contains("1 views"));

		Host.tap(rows(messages, R.id.view_ptcmessage_rcv).getChildAt(0));
		Activity detail = Host.follow(messages);
		screen = Host.screen(detail);
		assertTrue(screen, screen.contains("Saturday at 10") && screen.contains("meeting.pdf") && screen.contains("1 views"));
		// The views count opens the viewer list: seen for the acknowledged student, unseen for the
		// other, in reply order.
		Host.tap(detail.findViewById(R.id.views_txt));
		Activity viewers = Host.follow(detail);
		screen = Host.screen(viewers);
		assertTrue(screen, screen.contains("Anika Rao") && screen.contains("Ira Sen"));
		RecyclerView seen = rows(viewers, R.id.viewed_by_rcv);
		assertEquals(R.drawable.seen, shadowOf(((ImageView) seen.getChildAt(0).findViewById(R.id.seen_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.unseen, shadowOf(((ImageView) seen.getChildAt(1).findViewById(R.id.seen_icon)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void classTeacherReadsThePrincipalsMessagesAndAcknowledgesThem() throws Exception {
		// Two principal messages; only 91 is unacknowledged and carries an attachment, so it is
		// the one that must be acknowledged.
		school.answer("/Teacher/TchPtConnect/PrincipalMsgGetTeachersMsgUrlWithAcademic", "["
				+ "{\"MessageId\":\"91\",\"Subjects\":\"Staff+meeting\",\"Message\":\"In+the+library\",\"SenderName\":\"Meera-Iyer\",\"User_RoleName\":\"Principal\","
				+ "\"Dates\":\"02-03-2026\",\"Days\":\"Monday\",\"Acknowledge\":false,\"Attachments\":[{\"FileName\":\"pr_meera/agenda.pdf\"}]},"
				+ "{\"MessageId\":\"92\",\"Subjects\":\"Exam+duty\",\"Message\":\"Hall+3\",\"SenderName\":\"Meera Iyer\",\"User_RoleName\":\"Principal\","
				+ "\"Dates\":\"09-03-2026\",\"Days\":\"Monday\",\"Acknowledge\":true,\"Attachments\":[]}]");
		Activity messages = classPtConnect(true);
		String screen = Host.screen(messages);
		assertTrue(screen, screen.contains("Staff meeting") && screen.contains("Exam duty") && screen.contains("From Principal"));
		// The class teacher's query uses the key AcademicYearId; the subject teacher's path below
		// uses academic_yearid.
		assertEquals("5", school.requests("/Teacher/TchPtConnect/PrincipalMsgGetTeachersMsgUrlWithAcademic").get(0).query.get("AcademicYearId"));
		acknowledgedOnly("91");

		Host.tap(rows(messages, R.id.view_ptcmessage_rcv).getChildAt(0));
		Activity detail = Host.follow(messages);
		screen = Host.screen(detail);
		assertTrue(screen, screen.contains("In the library") && screen.contains("Meera Iyer") && screen.contains("agenda.pdf"));
	}

	/** The app acknowledged the unseen message (and only it) for tch_ravi. */
	private void acknowledgedOnly(String messageId) throws Exception {
		// Exactly one acknowledgement post, carrying the message id and teacher 301. A post for
		// the already acknowledged message would fail the size check.
		List<SchoolServer.Request> acks = school.requests(ACK);
		assertEquals(acks.toString(), 1, acks.size());
		JSONObject ack = new JSONObject(acks.get(0).body);
		assertEquals(messageId, ack.getString("PrincipalMessageId"));
		assertEquals("301", ack.getString("Teacher_RegistrationId"));
	}

	/**
	 * Reply of the subject teacher's path, whose field names differ from the class teacher's
	 * (Sender, Role, Ack). Message 93 is unacknowledged and has list.pdf attached.
	 */
	static final String TO_SUBJECT_TEACHER = "["
			+ "{\"MessageId\":\"93\",\"Subjects\":\"Lab+inventory\",\"Message\":\"Count+the+beakers\",\"Sender\":\"Meera-Iyer\",\"Role\":\"Principal\","
			+ "\"Dates\":\"02-03-2026\",\"Days\":\"Monday\",\"Ack\":false,\"Attachments\":[{\"FileName\":\"pr_meera/list.pdf\"}]},"
			+ "{\"MessageId\":\"94\",\"Subjects\":\"Timetable\",\"Message\":\"New+slots\",\"Sender\":\"Meera Iyer\",\"Role\":\"Principal\","
			+ "\"Dates\":\"09-03-2026\",\"Days\":\"Monday\",\"Ack\":true,\"Attachments\":[]}]";

	@Test
	public void subjectTeacherReadsThePrincipalsMessagesFromTheTile() throws Exception {
		school.answer("/Teacher/TchPtConnect/PrincipalMsgGetTeachersMsg", TO_SUBJECT_TEACHER);
		// Count 0 and no classes make tch_ravi a subject teacher, whose tile lists messages
		// directly rather than classes.
		Activity home = TeacherJobs.home(school, 0);
		TeacherJobs.tap(home.findViewById(R.id.pt_lay));
		RecyclerView list = (RecyclerView) TeacherJobs.page(home).getView().findViewById(R.id.ptconnect_rcv);
		String screen = Host.screen(list);
		assertTrue(screen, screen.contains("Lab inventory") && screen.contains("Timetable"));
		assertEquals("5", school.requests("/Teacher/TchPtConnect/PrincipalMsgGetTeachersMsg").get(0).query.get("academic_yearid"));
		acknowledgedOnly("93");

		Host.tap(list.getChildAt(0));
		Activity detail = Host.follow(home);
		screen = Host.screen(detail);
		// The detail shows the decoded text, the sender's role and the attachment's file name.
		assertTrue(screen, screen.contains("Count the beakers") && screen.contains("From Principal") && screen.contains("list.pdf"));
	}

	@Test
	public void subjectTeacherReadsThePrincipalsMessagesFromTheDrawer() throws Exception {
		school.answer("/Teacher/TchPtConnect/PrincipalMsgGetTeachersMsg", TO_SUBJECT_TEACHER);
		Activity home = TeacherJobs.home(school, 0);
		// Reaching the list from the drawer's ptconnect item must show the same list and post the
		// same single acknowledgement as the tile.
		Host.drawer(home, R.id.ptconnect);
		String screen = Host.screen(TeacherJobs.page(home).getView());
		assertTrue(screen, screen.contains("Lab inventory") && screen.contains("Count the beakers") && screen.contains("Timetable") && screen.contains("list.pdf"));
		acknowledgedOnly("93");
	}
}
