/*
 * Exercises the leave form opened from the drawer, against a server that offers two leave types,
 * accepts a post and returns two past records. The test first presses Apply with nothing chosen to
 * get the leave-type prompt. It then picks the second type, types a reason, sets dates through the
 * date dialogs, confirms, and reads the posted JSON back. Finally it opens the past leaves screen
 * and checks both records' text, with acknowledge values 1 and 0 expected to read Acknowledged and
 * Pending.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.MyPastLeaves;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Apply for leave from the drawer, then the past leaves. */
@RunWith(RobolectricTestRunner.class)
public class ParentLeaveTest {
	private static final String LEAVE = "/Parent/ParentLeaveApplication";
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		school.answer("/Parent/PtLeaveType/LeaveTypeGetLeaveTypeList",
				"[{\"School_LeaveTypeId\":\"3\",\"School_LeaveTypeName\":\"Sick leave\"},{\"School_LeaveTypeId\":\"4\",\"School_LeaveTypeName\":\"Family function\"}]");
		school.answer(LEAVE + "/LeaveApplicationPostLeave", "\"Success\"");
		school.answer(LEAVE + "/LeaveApplicationGetLeaveRecords", "[{\"FromDate\":\"02/03/2026\",\"ToDate\":\"04/03/2026\",\"LeaveType\":\"Sick leave\","
				+ "\"LeaveReason\":\"Fever\",\"Acknowledge\":\"1\"},{\"FromDate\":\"10/04/2026\",\"ToDate\":\"10/04/2026\",\"LeaveType\":\"Family function\","
				+ "\"LeaveReason\":\"Cousin's wedding\",\"Acknowledge\":\"0\"}]");
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void applyForLeaveThenSeePastLeaves() throws Exception {
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.my_leave);
		// The form is used only after the leave types have been requested and the main looper has
		// settled.
		Host.until(() -> !school.requests("/Parent/PtLeaveType/LeaveTypeGetLeaveTypeList").isEmpty());
		Host.settle();

		Host.tap(home.findViewById(R.id.apply_btn));
		assertEquals("Please select leave type.", ShadowToast.getTextOfLatestToast());

		Host.tap(home.findViewById(R.id.leave_type_tv));
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.month_lv);
		Host.settle();
		// Row index 1 is the second type, whose id is 4, which the post must carry.
		Host.tap(Host.row(types, 1));
		assertEquals("Family function", ((TextView) home.findViewById(R.id.leave_type_tv)).getText().toString());
		((TextView) home.findViewById(R.id.leave_reason)).setText("Cousin's wedding");
		// The dates are taken from today so they lie in the future whatever day the test runs; the
		// end date is two days after the start.
		LocalDate from = LocalDate.now().plusDays(1), to = from.plusDays(2);
		pick(home, R.id.from_date, from);
		pick(home, R.id.to_date, to);
		Host.tap(home.findViewById(R.id.apply_btn));
		// Apply opens a confirmation dialog, and the post is sent only after its positive button.
		Host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		Host.until(() -> "Successfully applied for the leave.".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = new JSONObject(school.requests(LEAVE + "/LeaveApplicationPostLeave").get(0).body);
		assertEquals("501", sent.getString("Student_Mapping_StandardDivisionRollNoId"));
		assertEquals("4", sent.getString("School_LeaveTypeId"));
		assertEquals("Cousin's wedding", sent.getString("Student_LeaveReason"));
		// Dates are posted as ISO year-month-day text, the same form LocalDate.toString gives.
		assertEquals(from.toString(), sent.getString("FromDate"));
		assertEquals(to.toString(), sent.getString("ToDate"));

		Host.tap(home.findViewById(R.id.past_leave_btn));
		Activity past = Host.follow(home);
		assertEquals(MyPastLeaves.class, past.getClass());
		Host.until(() -> Host.screen(past).contains("Cousin's wedding"));
		String screen = Host.screen(past);
		assertTrue(screen, screen.contains("Fever") && screen.contains("Acknowledged") && screen.contains("Pending")
				&& screen.contains("04/03/2026"));
		assertEquals("501", school.requests(LEAVE + "/LeaveApplicationGetLeaveRecords").get(0).query.get("Student_Mapping_StandardDivisionRollNoId"));
	}

	/**
	 * Opens the date dialog for the given field, sets the date and confirms. The month is reduced
	 * by one because DatePicker months start at 0 while LocalDate's start at 1, so March, 3 in
	 * LocalDate, is 2 in the dialog.
	 */
	private static void pick(Activity home, int field, LocalDate date) throws Exception {
		Host.tap(home.findViewById(field));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePickerDialog) dialog).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		Host.tap(((DatePickerDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
		Host.settle();
	}
}
