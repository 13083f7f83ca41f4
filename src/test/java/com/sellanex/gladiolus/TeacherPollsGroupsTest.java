/*
 * Drives the teacher's poll and group screens under Robolectric against a SchoolServer that each
 * test first loads with canned JSON per API path, then logs in as tch_ravi and taps through the
 * dashboard tiles. After each step the test checks the text on screen, then reads the server's
 * recorded requests to check query parameters and posted JSON bodies. A new server is built before
 * each test and stopped after it, so each test starts with its own answers and request log.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.TeacherDesk.tch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.sellanex.gladiolus.activity.Group_Message_Details;
import com.sellanex.gladiolus.activity.Group_Messages_Data;
import com.sellanex.gladiolus.activity.Group_Participants;
import com.sellanex.gladiolus.activity.Poll_Result;
import com.sellanex.gladiolus.activity.Polls_Details;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Polls and groups, from their dashboard tiles. */
@RunWith(RobolectricTestRunner.class)
public class TeacherPollsGroupsTest {
	/**
	 * Built in school() and stopped in stop(); every answer and every request lookup in a test
	 * goes through this one instance.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void answerAPollAndSeeAPublishedResult() throws Exception {
		// Poll 41 is open with option id 0 and no published result, while poll 42 is closed with
		// option 77 and a published result. The test expects the first to open Polls_Details, and
		// the second to be labelled Result Published and to open Poll_Result.
		school.answer(tch(R.string.api_tch_polls, R.string.get_polls),
				"[{\"Polls_Id\":\"41\",\"Polls_Title\":\"Sports day\",\"Polls_Description\":\"Pick the month\",\"StartDate\":\"2027-01-02T00:00:00\",\"EndDate\":\"2027-01-20T00:00:00\","
				+ "\"Polls_Status\":\"Open\",\"Polls_Mapping_Questions_Mapping_Options_Id\":\"0\",\"IsResultPublished\":false},"
				+ "{\"Polls_Id\":\"42\",\"Polls_Title\":\"Canteen menu\",\"Polls_Description\":\"Favourite snack\",\"StartDate\":\"2026-11-02T00:00:00\",\"EndDate\":\"2026-11-20T00:00:00\","
				+ "\"Polls_Status\":\"Closed\",\"Polls_Mapping_Questions_Mapping_Options_Id\":\"77\",\"IsResultPublished\":true}]");
		// The option order fixes the numbered labels, so December is shown as 1 and January as 2.
		// Tapping 2. January must therefore post option id 4102.
		school.answer(tch(R.string.api_tch_polls, R.string.get_polls_question_option),
				"[{\"Polls_Question\":\"Which month suits sports day?\",\"Polls_Mapping_Questions_Id\":\"410\",\"IsQuestionViewedCount\":1,\"options\":["
				+ "{\"Polls_Mapping_Questions_Mapping_Options_Id\":\"4101\",\"Polls_Questions_Options\":\"December\"},"
				+ "{\"Polls_Mapping_Questions_Mapping_Options_Id\":\"4102\",\"Polls_Questions_Options\":\"January\"}]}]");
		school.answer(tch(R.string.api_tch_polls, R.string.post_selected_option), "\"Success\"");
		// Each option's Option_Percentage and Option_Answered_Count are expected on screen as
		// percent then count in brackets, so Idli with 75 and 9 becomes 75% (9).
		school.answer(tch(R.string.api_tch_polls, R.string.get_polls_result),
				"{\"Polls_Question\":\"Which snack do you like?\",\"AnsweredByCount\":\"12\",\"ViewedByCount\":20,\"optionsResult\":["
				+ "{\"OptionValue\":\"Idli\",\"Option_Answered_Count\":9,\"Option_Percentage\":75},{\"OptionValue\":\"Poha\",\"Option_Answered_Count\":3,\"Option_Percentage\":25}]}");
		Activity home = Host.login("tch_ravi");
		Host.tap(home.findViewById(R.id.polls_lay));
		TeacherDesk.shows(home, "Sports day", "Pick the month", "Open", "Canteen menu", "Result Published");
		// 301 is the registration id the test expects for tch_ravi, and the same id is checked in
		// the poll answer posted below.
		assertEquals("301", school.requests(tch(R.string.api_tch_polls, R.string.get_polls)).get(0).query.get("Teacher_RegistrationId"));

		TeacherDesk.tap(home, "Sports day");
		Activity poll = Host.follow(home);
		assertEquals(Polls_Details.class, poll.getClass());
		TeacherDesk.shows(poll, "Which month suits sports day?", "1.  December", "2.  January");
		assertEquals("41", school.requests(tch(R.string.api_tch_polls, R.string.get_polls_question_option)).get(0).query.get("PollsId"));
		// Submitting with no option chosen must raise an alert instead of posting. The alert is
		// dismissed so the next taps reach the poll screen.
		TeacherDesk.tap(poll, "Submit");
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(Host.screen(alert.getWindow().getDecorView()).contains("Please select any one option"));
		alert.dismiss();
		TeacherDesk.tap(poll, "2.  January");
		TeacherDesk.tap(poll, "Submit");
		// The answer is posted after the tap returns, so the test polls the recorded requests
		// until the post shows up before reading its body.
		Host.until(() -> !school.requests(tch(R.string.api_tch_polls, R.string.post_selected_option)).isEmpty());
		JSONObject answer = new JSONObject(school.requests(tch(R.string.api_tch_polls, R.string.post_selected_option)).get(0).body);
		// Joining the three ids into one string lets a single assertion check question 410, option
		// 4102 (January, the second option) and teacher 301.
		assertEquals("410/4102/301", answer.getString("Polls_Mapping_Questions_Id") + "/" + answer.getString("Polls_Mapping_Questions_Mapping_Options_Id")
				+ "/" + answer.getString("Teacher_RegistrationId"));
		// The poll screen must close after a successful post, which leaves home in front for the
		// tap on the second poll.
		Host.until(poll::isFinishing);

		TeacherDesk.tap(home, "Canteen menu");
		Activity result = Host.follow(home);
		assertEquals(Poll_Result.class, result.getClass());
		TeacherDesk.shows(result, "Which snack do you like?", "Answered by : 12", "Viewed by : 20", "Idli", "75% (9)", "Poha", "25% (3)");
		// This request uses the key Polls_Id, while the question request above used PollsId, so
		// each screen's key is checked separately.
		assertEquals("42", school.requests(tch(R.string.api_tch_polls, R.string.get_polls_result)).get(0).query.get("Polls_Id"));
	}

	@Test
	public void groupMessagesAcknowledgedAndParticipants() throws Exception {
		school.answer(tch(R.string.api_tch_group, R.string.get_all_user_group),
				"[{\"GroupID\":\"5\",\"GroupName\":\"Science club\",\"GroupDescription\":\"Friday experiments\",\"CreatedBy\":\"Meera Iyer\",\"CreatedDate\":\"2026-12-01\",\"MessageCount\":2},"
				+ "{\"GroupID\":\"6\",\"GroupName\":\"Exam duty\",\"GroupDescription\":\"Invigilation rota\",\"CreatedBy\":\"Meera Iyer\",\"CreatedDate\":\"2026-12-02\",\"MessageCount\":0}]");
		// Both messages have IsAckFlag false, which is why two acknowledgement posts are awaited
		// below. Only message 52 has an attachment, hence the single 1 Attachment(s) label.
		school.answer(tch(R.string.api_tch_group, R.string.get_user_group_messages),
				"[{\"GroupMessageID\":\"51\",\"Message_Text\":\"Bring seeds on Friday\",\"Created_Date\":\"03-12-2026\",\"IsAckFlag\":false,\"Attachment_Count\":0},"
				+ "{\"GroupMessageID\":\"52\",\"Message_Text\":\"Lab coats please\",\"Created_Date\":\"04-12-2026\",\"IsAckFlag\":false,\"Attachment_Count\":1,"
				+ "\"Attachments\":[{\"Attachment\":\"groups/coats.pdf\"}]}]");
		school.answer(tch(R.string.api_tch_group, R.string.post_message_ack_group), "\"Success\"");
		school.answer(tch(R.string.api_tch_group, R.string.get_group_users),
				"[{\"UserName\":\"Ravi Kulkarni\",\"User_RoleName\":\"Teacher\"},{\"UserName\":\"Asha Rao\",\"User_RoleName\":\"Parent\"}]");
		Activity home = Host.login("tch_ravi");
		Host.tap(home.findViewById(R.id.grp_lay));
		TeacherDesk.shows(home, "Science club", "Exam duty");
		TeacherDesk.tap(home, "Science club");
		Activity group = Host.follow(home);
		assertEquals(Group_Message_Details.class, group.getClass());
		TeacherDesk.shows(group, "Bring seeds on Friday", "Lab coats please", "1 Attachment(s)");
		SchoolServer.Request asked = school.requests(tch(R.string.api_tch_group, R.string.get_user_group_messages)).get(0);
		assertEquals("5/301", asked.query.get("GroupId") + "/" + asked.query.get("Teacher_RegistrationId"));
		// No tap sends these: opening the group is enough to acknowledge each unacknowledged
		// message, and the test waits until both posts are recorded.
		Host.until(() -> school.requests(tch(R.string.api_tch_group, R.string.post_message_ack_group)).size() == 2);
		List<String> acked = new ArrayList<>();
		for (SchoolServer.Request ack : school.requests(tch(R.string.api_tch_group, R.string.post_message_ack_group))) {
			JSONObject body = new JSONObject(ack.body);
			acked.add(body.getString("GroupMessageID") + "/" + body.getString("Teacher_RegistrationId"));
		}
		// The two posts can be recorded in either order, so the pairs are sorted by natural string
		// order first. 51/301 then comes before 52/301 whatever the arrival order.
		acked.sort(null);
		assertEquals("[51/301, 52/301]", acked.toString());

		TeacherDesk.tap(group, "Lab coats please");
		Activity message = Host.follow(group);
		assertEquals(Group_Messages_Data.class, message.getClass());
		// The attachment path is groups/coats.pdf, and the message screen is expected to show the
		// coats.pdf part of it.
		TeacherDesk.shows(message, "Lab coats please", "coats.pdf");
		// The participants link is on the group screen, not on the message screen, so the tap and
		// the follow both use group.
		Host.tap(group.findViewById(R.id.participants));
		Activity people = Host.follow(group);
		assertEquals(Group_Participants.class, people.getClass());
		TeacherDesk.shows(people, "Ravi Kulkarni", "Teacher", "Asha Rao", "Parent");
		// The members are requested with GroupId 5, the id of Science club in the group list
		// above.
		assertEquals("5", school.requests(tch(R.string.api_tch_group, R.string.get_group_users)).get(0).query.get("GroupId"));
	}
}
