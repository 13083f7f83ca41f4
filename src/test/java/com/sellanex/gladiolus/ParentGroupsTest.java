/*
 * Drives a logged-in parent through the group screens against a local school server that answers
 * each groups endpoint with a fixed JSON reply. The single test walks from the groups list to a
 * group's messages, then to one message's attachments, then back to the messages screen to open
 * its participants. Each new screen is taken from the one before it through Host.follow. After the
 * screens are checked, the requests the server recorded are read back to check query parameters
 * and JSON bodies, so the assertions rest on the sample ids: group 61, message 702 and roll number
 * 501. The server is stopped after each test.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.sellanex.gladiolus.activity.Group_Message_Details;
import com.sellanex.gladiolus.activity.Group_Messages_Data;
import com.sellanex.gladiolus.activity.Group_Participants;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Groups from the Home tile: a group's messages (the unseen one marked seen), an attachment, the participants. */
@RunWith(RobolectricTestRunner.class)
public class ParentGroupsTest {
	/**
	 * Path prefix shared by the four groups endpoints answered in the setup.
	 */
	private static final String GROUPS = "/Parent/PtGroups";
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Two groups are returned, and the test waits for the second row before it reads the list
		// request or taps the first row.
		school.answer(GROUPS + "/GetAllUserGroup", "[{\"GroupID\":\"61\",\"GroupName\":\"Science club\",\"GroupDescription\":\"Experiments on Fridays\","
				+ "\"CreatedBy\":\"Ravi Kulkarni\",\"CreatedDate\":\"2026-11-02T10:15:00\",\"StartDate\":\"01/11/2026\",\"EndDate\":\"31/03/2027\",\"MessageCount\":2},"
				+ "{\"GroupID\":\"62\",\"GroupName\":\"Choir\",\"GroupDescription\":\"Annual day songs\",\"CreatedBy\":\"Lata Shah\",\"CreatedDate\":\"2026-11-05T09:00:00\","
				+ "\"StartDate\":\"05/11/2026\",\"EndDate\":\"31/12/2026\",\"MessageCount\":0}]");
		// Message 701 is already acknowledged and 702 is not, so exactly one seen mark is
		// expected, for 702. Its two attachments give the "2 Attachment(s)" row text and the two
		// file names on the attachment screen.
		school.answer(GROUPS + "/GetUserGroupMessages", "[{\"GroupMessageID\":\"701\",\"Message_Text\":\"Bring a magnet on Friday\",\"Created_Date\":\"04/12/2026\","
				+ "\"IsAckFlag\":true,\"Attachment_Count\":0,\"Attachments\":[]},{\"GroupMessageID\":\"702\",\"Message_Text\":\"Worksheet for the volcano model\","
				+ "\"Created_Date\":\"09/12/2026\",\"IsAckFlag\":false,\"Attachment_Count\":2,\"Attachments\":[{\"Attachment\":\"groups/volcano.pdf\"},"
				+ "{\"Attachment\":\"groups/materials.jpg\"}]}]");
		school.answer(GROUPS + "/PostMessageAckGroup", "\"Success\"");
		school.answer(GROUPS + "/GetGroupUsers", "[{\"UserName\":\"Ravi Kulkarni\",\"User_RoleName\":\"Teacher\"},{\"UserName\":\"Asha Rao\",\"User_RoleName\":\"Parent\"}]");
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * Waits until the list has an adapter and its text contains the wanted string, then returns
	 * the first child now attached that contains it. Only laid-out children are searched, so a row
	 * scrolled out of view ends in an AssertionError carrying the text.
	 */
	private static View row(RecyclerView list, String text) throws Exception {
		Host.until(() -> list.getAdapter() != null && Host.screen(list).contains(text));
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.screen(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError(text);
	}

	@Test
	public void messagesAttachmentAndParticipants() throws Exception {
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.grp_lay));
		RecyclerView groups = home.findViewById(R.id.grp_rcv);
		row(groups, "Choir");
		// 501 is the roll-number id of the sample parent's child, and every later request is
		// checked against it.
		assertEquals("501", school.requests(GROUPS + "/GetAllUserGroup").get(0).query.get("Student_Mapping_StandardDivisionRollNo"));
		Host.tap(row(groups, "Science club"));
		Activity messages = Host.follow(home);
		assertEquals(Group_Message_Details.class, messages.getClass());
		RecyclerView list = messages.findViewById(R.id.group_messages);
		View worksheet = row(list, "Worksheet for the volcano model");
		assertTrue(Host.screen(list), Host.screen(list).contains("Bring a magnet on Friday") && Host.screen(worksheet).contains("2 Attachment(s)"));
		assertEquals("61", school.requests(GROUPS + "/GetUserGroupMessages").get(0).query.get("GroupId"));
		// The seen mark is posted in the background, so the test waits for it before counting. A
		// count of one shows the already acknowledged message is skipped.
		Host.until(() -> !school.requests(GROUPS + "/PostMessageAckGroup").isEmpty());
		assertEquals(1, school.requests(GROUPS + "/PostMessageAckGroup").size());
		JSONObject seen = new JSONObject(school.requests(GROUPS + "/PostMessageAckGroup").get(0).body);
		assertEquals("702", seen.getString("GroupMessageID"));
		assertEquals("501", seen.getString("Student_Mapping_StandardDivisionRollNo"));

		Host.tap(worksheet.findViewById(R.id.group_message_lay));
		Activity message = Host.follow(messages);
		assertEquals(Group_Messages_Data.class, message.getClass());
		Host.settle();
		assertTrue(Host.screen(message), Host.screen(message).contains("volcano.pdf") && Host.screen(message).contains("materials.jpg"));
		// The permission is granted before the tap because the download below is expected to start
		// straight away.
		shadowOf(message.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		ListView files = message.findViewById(R.id.attachment_lv);
		// In each attachment row, the view with id delete is the download control. The first row
		// is volcano.pdf, so the single download must point at that relative path under the
		// server's attachment folder.
		Host.tap(files.getChildAt(0).findViewById(R.id.delete));
		assertEquals("File downloading started.", ShadowToast.getTextOfLatestToast());
		DownloadManager downloads = (DownloadManager) message.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals("http://localhost:8089/Uploads/Attachments/groups/volcano.pdf", ((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(downloads).getRequest(0))).getUri().toString());

		// The participants button belongs to the messages screen, which is still open beneath the
		// attachment screen, so the next screen is followed from messages.
		Host.tap(messages.findViewById(R.id.participants));
		Activity participants = Host.follow(messages);
		assertEquals(Group_Participants.class, participants.getClass());
		// Waiting for one participant row ensures the list has loaded before the teacher's name is
		// checked anywhere on the screen.
		row(participants.findViewById(R.id.group_participant), "Asha Rao");
		assertTrue(Host.screen(participants).contains("Ravi Kulkarni"));
		assertEquals("61", school.requests(GROUPS + "/GetGroupUsers").get(0).query.get("GroupId"));
	}
}
