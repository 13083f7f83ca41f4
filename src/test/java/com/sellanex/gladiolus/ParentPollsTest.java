/*
 * Tests the polls tile against a server holding one open, unanswered poll and one answered poll
 * whose result is published. One test loads an empty question list and checks that Submit then
 * sends nothing. The other checks the list labels, then opens the open poll. There it submits once
 * without a choice to get the warning dialog, picks an option, submits, and reads back the answer
 * and viewer posts. Last it opens the published poll's result screen and checks its counts.
 * Answers registered later replace those from the setup, which the empty-question test relies on.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

/** Polls from the Home tile: answer an open poll, then the result of a published one. */
@RunWith(RobolectricTestRunner.class)
public class ParentPollsTest {
	private static final String POLLS = "/Parent/PtPolls";
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Poll 41 has option id 0 and no published result, while poll 42 carries answer 907 and a
		// published result; the list is expected to show Open and Result Published.
		school.answer(POLLS + "/GetPolls", "[" + poll("41", "Sports day theme", "0", false) + "," + poll("42", "Annual trip", "907", true) + "]");
		// One question, 81, with options 801 and 802; choosing the second must post 802.
		school.answer(POLLS + "/GetPollsQuestionOption", "[{\"Polls_Mapping_Questions_Id\":\"81\",\"Polls_Question\":\"Which theme for sports day?\","
				+ "\"IsQuestionViewedCount\":0,\"options\":[{\"Polls_Mapping_Questions_Mapping_Options_Id\":\"801\",\"Polls_Questions_Options\":\"Olympics\"},"
				+ "{\"Polls_Mapping_Questions_Mapping_Options_Id\":\"802\",\"Polls_Questions_Options\":\"Jungle\"}]}]");
		school.answer(POLLS + "/PostPollsViewer", "\"Success\"");
		school.answer(POLLS + "/PostSelectedOption", "\"Success\"");
		// The result reply holds 30 answered, 41 viewed, and options at 70 and 30 percent.
		school.answer(POLLS + "/GetPollsResult", "{\"Polls_Mapping_Question_Id\":\"82\",\"Polls_Question\":\"Where should the trip go?\","
				+ "\"AnsweredByCount\":\"30\",\"ViewedByCount\":41,\"Result\":\"Hills\",\"optionsResult\":[{\"OptionValue\":\"Hills\","
				+ "\"Option_Answered_Count\":21,\"Option_Percentage\":70},{\"OptionValue\":\"Beach\",\"Option_Answered_Count\":9,\"Option_Percentage\":30}]}");
	}

	/**
	 * Builds one poll's JSON with the given id, title, chosen option id and published flag, the
	 * flag going in unquoted as a JSON boolean. The title is inserted as is, so it must contain no
	 * double quote.
	 */
	private static String poll(String id, String title, String answer, boolean published) {
		return "{\"Polls_Id\":\"" + id + "\",\"Polls_Title\":\"" + title + "\",\"Polls_Description\":\"Tell us\",\"StartDate\":\"2026-12-01T00:00:00\","
				+ "\"EndDate\":\"2026-12-20T00:00:00\",\"Polls_Status\":\"Open\",\"PostedStatus\":\"1\",\"IsResultPublished\":" + published + ","
				+ "\"QuestionTypeId\":\"1\",\"OptionTypeId\":\"1\",\"Polls_Mapping_Questions_Mapping_Options_Id\":\"" + answer + "\"}";
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * Unlike the groups test's helper, this one does not wait; callers wait for the list before
	 * calling it.
	 */
	private static View row(RecyclerView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Host.screen(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
		}
		throw new AssertionError("no row with " + text + " in\n" + Host.screen(list));
	}

	@Test
	public void submitOnAPollWithoutQuestionsKeepsTheScreen() throws Exception {
		school.answer(POLLS + "/GetPollsQuestionOption", "[]");
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.polls_lay));
		RecyclerView polls = home.findViewById(R.id.polls_rcv);
		Host.until(() -> polls.getAdapter() != null && Host.screen(polls).contains("Sports day theme"));
		Host.tap(row(polls, "Sports day theme"));
		Activity question = Host.follow(home);
		// The toast shows that the empty question list was loaded before Submit is tried.
		Host.until(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
		Host.tap(question.findViewById(R.id.submit_btn));
		Host.settle();
		assertTrue(school.requests(POLLS + "/PostSelectedOption").isEmpty());
	}

	@Test
	public void answerAPollThenSeeAPublishedResult() throws Exception {
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.polls_lay));
		RecyclerView polls = home.findViewById(R.id.polls_rcv);
		Host.until(() -> polls.getAdapter() != null && Host.screen(polls).contains("Annual trip"));
		assertTrue(Host.screen(polls), Host.screen(row(polls, "Annual trip")).contains("Result Published")
				&& Host.screen(row(polls, "Sports day theme")).contains("Open"));
		assertEquals("501", school.requests(POLLS + "/GetPolls").get(0).query.get("Student_Mapping_StandardDivisionRollNoId"));

		Host.tap(row(polls, "Sports day theme"));
		Activity question = Host.follow(home);
		assertEquals(Polls_Details.class, question.getClass());
		ListView options = question.findViewById(R.id.options_list);
		Host.until(() -> options.getAdapter() != null && Host.screen(question).contains("Jungle"));
		assertTrue(Host.screen(question).contains("Which theme for sports day?"));
		assertEquals("41", school.requests(POLLS + "/GetPollsQuestionOption").get(0).query.get("PollsId"));
		Host.tap(question.findViewById(R.id.submit_btn));
		// Submitting with nothing chosen must open a dialog rather than post. It is dismissed so
		// the screen can be used again.
		assertTrue(Host.screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please select any one option"));
		ShadowDialog.getLatestDialog().dismiss();
		// The Jungle row is found by scanning the options list; if it were absent, jungle would
		// stay null and the tap would throw.
		View jungle = null;
		for (int i = 0; i < options.getChildCount(); i++) {
			if (Host.screen(options.getChildAt(i)).contains("Jungle")) jungle = options.getChildAt(i);
		}
		Host.tap(jungle.findViewById(R.id.option_button));
		Host.tap(question.findViewById(R.id.submit_btn));
		// The question screen is expected to finish after a successful answer, and the posts are
		// read after that.
		Host.until(question::isFinishing);
		JSONObject answer = new JSONObject(school.requests(POLLS + "/PostSelectedOption").get(0).body);
		assertEquals("81", answer.getString("Polls_Mapping_Questions_Id"));
		assertEquals("802", answer.getString("Polls_Mapping_Questions_Mapping_Options_Id"));
		assertEquals("501", answer.getString("Student_Mapping_StandardDivisionRollNoId"));
		assertEquals("501", new JSONObject(school.requests(POLLS + "/PostPollsViewer").get(0).body).getString("Student_Mapping_StandardDivisionRollNoId"));

		// The polls list is still on home after the question screen finishes, so the same list is
		// tapped again.
		Host.tap(row(polls, "Annual trip"));
		Activity result = Host.follow(home);
		assertEquals(Poll_Result.class, result.getClass());
		Host.until(() -> Host.screen(result).contains("Beach"));
		String screen = Host.screen(result);
		// A result line reads the option, three spaces, the percentage, then the answer count in
		// brackets.
		assertTrue(screen, screen.contains("Where should the trip go?") && screen.contains("Answered by : 30") && screen.contains("Viewed by : 41")
				&& screen.contains("Hills   70% (21)"));
		// The result request names the poll Polls_Id, while the question request above used
		// PollsId.
		assertEquals("42", school.requests(POLLS + "/GetPollsResult").get(0).query.get("Polls_Id"));
	}
}
