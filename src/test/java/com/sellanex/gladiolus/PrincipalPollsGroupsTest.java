/*
 * Two tests of the principal's polls and groups against a stubbed school server. The first lists
 * polls from the Polls tile and opens the first poll's result, checking the question, counts and
 * per-option lines. The second lists groups and opens the first group's messages. It then waits
 * for one acknowledgement post per message and checks each post's JSON body. Finally it opens the
 * group's participants and checks the group id sent.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sellanex.gladiolus.activity.Poll_Result;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/** Polls and their results, groups: messages (acknowledged), participants. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalPollsGroupsTest {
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
	public void pollOpensItsResult() throws Exception {
		// Poll 7 is open and unpublished, and poll 8 is closed and published; "Result Published"
		// on the list comes from poll 8.
		school.answer("/Principal/PrPolls/GetPolls", "[{\"Polls_Id\":\"7\",\"Polls_Title\":\"Picnic place\",\"Polls_Description\":\"Where to go\",\"StartDate\":\"2026-01-05T00:00:00\",\"EndDate\":\"2026-01-20T00:00:00\",\"Polls_Status\":\"Open\",\"Polls_Mapping_Questions_Mapping_Options_Id\":\"0\",\"IsResultPublished\":false},"
				+ "{\"Polls_Id\":\"8\",\"Polls_Title\":\"Sports day\",\"Polls_Description\":\"Pick a date\",\"StartDate\":\"2026-02-01T00:00:00\",\"EndDate\":\"2026-02-10T00:00:00\",\"Polls_Status\":\"Closed\",\"Polls_Mapping_Questions_Mapping_Options_Id\":\"0\",\"IsResultPublished\":true}]");
		// AnsweredByCount arrives as a string and ViewedByCount as a number; both must render as
		// plain counts.
		school.answer("/Principal/PrPolls/GetPollsResult", "{\"Polls_Question\":\"Where shall we go?\",\"AnsweredByCount\":\"40\",\"ViewedByCount\":55,\"Result\":\"Zoo\","
				+ "\"optionsResult\":[{\"OptionValue\":\"Zoo\",\"Option_Answered_Count\":30,\"Option_Percentage\":75},{\"OptionValue\":\"Museum\",\"Option_Answered_Count\":10,\"Option_Percentage\":25}]}");
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.polls_lay));
		Host.row(home.findViewById(R.id.polls_rcv), 1);
		String list = Host.screen(home);
		assertTrue(list, list.contains("Picnic place") && list.contains("Sports day") && list.contains("Result Published"));

		Host.tap(Host.row(home.findViewById(R.id.polls_rcv), 0));
		Activity result = Host.follow(home);
		assertEquals(Poll_Result.class, result.getClass());
		Host.row(result.findViewById(R.id.result_rcv), 0);
		String screen = Host.screen(result);
		// Each option line reads value, three spaces, percentage with "%", then the answer count
		// in brackets, e.g. "Zoo   75% (30)".
		assertTrue(screen, screen.contains("Where shall we go?") && screen.contains("Answered by : 40") && screen.contains("Viewed by : 55")
				&& screen.contains("Zoo   75% (30)") && screen.contains("Museum   25% (10)"));
		// The result is requested for poll 7, the row tapped.
		assertEquals("7", school.requests("/Principal/PrPolls/GetPollsResult").get(0).query.get("Polls_Id"));
	}

	@Test
	public void groupMessagesAreAcknowledgedAndParticipantsListed() throws Exception {
		school.answer("/Principal/PrGroups/GetAllUserGroup", "[{\"GroupID\":\"4\",\"GroupName\":\"Sports committee\",\"GroupDescription\":\"Annual sports\",\"CreatedBy\":\"Admin\",\"CreatedDate\":\"2026-06-01T10:00:00\",\"MessageCount\":2},"
				+ "{\"GroupID\":\"5\",\"GroupName\":\"Library\",\"GroupDescription\":\"Books\",\"CreatedBy\":\"Admin\",\"CreatedDate\":\"2026-06-02T10:00:00\",\"MessageCount\":0}]");
		// Both messages start unacknowledged, which is what leads the screen to post an
		// acknowledgement for each.
		school.answer("/Principal/PrGroups/GetUserGroupMessages", "[{\"GroupMessageID\":\"91\",\"Message_Text\":\"Meet at the ground\",\"Created_Date\":\"03/06/2026\",\"IsAckFlag\":false,\"Attachment_Count\":0},"
				+ "{\"GroupMessageID\":\"92\",\"Message_Text\":\"Bring the banners\",\"Created_Date\":\"04/06/2026\",\"IsAckFlag\":false,\"Attachment_Count\":0}]");
		school.answer("/Principal/PrGroups/PostMessageAckGroup", "\"Success\"");
		school.answer("/Principal/PrGroups/GetGroupUsers", "[{\"UserName\":\"Ravi Kulkarni\",\"User_RoleName\":\"Teacher\"},{\"UserName\":\"Meera Iyer\",\"User_RoleName\":\"Principal\"}]");
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.grp_lay));
		Host.row(home.findViewById(R.id.grp_rcv), 1);
		assertTrue(Host.screen(home), Host.screen(home).contains("Library"));
		// The groups request sends the staff id under the key "StaffId", not "staffId".
		assertEquals("101", school.requests("/Principal/PrGroups/GetAllUserGroup").get(0).query.get("StaffId"));

		Host.tap(Host.row(home.findViewById(R.id.grp_rcv), 0));
		Activity messages = Host.follow(home);
		Host.row(messages.findViewById(R.id.group_messages), 1);
		String screen = Host.screen(messages);
		assertTrue(screen, screen.contains("Sports committee") && screen.contains("Meet at the ground") && screen.contains("Bring the banners"));
		// Acknowledgements are posted asynchronously after the messages load, so this waits for
		// exactly two.
		Host.until(() -> school.requests("/Principal/PrGroups/PostMessageAckGroup").size() == 2);
		Set<String> acknowledged = new HashSet<>();
		// The bodies are parsed as JSON and collected in a set, so the order of the two posts does
		// not matter.
		for (SchoolServer.Request ack : school.requests("/Principal/PrGroups/PostMessageAckGroup")) {
			JSONObject body = new JSONObject(ack.body);
			assertEquals("101", body.getString("StaffId"));
			acknowledged.add(body.getString("GroupMessageID"));
		}
		// Each of the stubbed message ids 91 and 92 must have been acknowledged.
		assertEquals(new HashSet<>(java.util.Arrays.asList("91", "92")), acknowledged);

		Host.tap(messages.findViewById(R.id.participants));
		Activity participants = Host.follow(messages);
		Host.row(participants.findViewById(R.id.group_participant), 1);
		String people = Host.screen(participants);
		assertTrue(people, people.contains("Ravi Kulkarni") && people.contains("Meera Iyer"));
		// GroupId is 4, the id of the group tapped in row 0.
		assertEquals("4", school.requests("/Principal/PrGroups/GetGroupUsers").get(0).query.get("GroupId"));
	}
}
