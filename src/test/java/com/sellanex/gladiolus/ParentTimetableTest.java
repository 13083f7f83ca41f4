/*
 * Robolectric tests of the weekly timetable opened from the drawer and of the actions offered when
 * a lecture is tapped. One test follows a lecture to its homework list and its remarks, checking
 * the subject id each request sends. The other test saves a reminder note with an alarm, checks
 * the scheduled alarm's time and intent, and then finds the note in the reminders list. The
 * timetable helper is shared by both tests, and both rely on the timetable fixture in the
 * ParentData server.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.ParentData.q;
import static com.sellanex.gladiolus.ParentData.shows;
import static com.sellanex.gladiolus.ParentData.teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.RemarkStudentNew;
import com.sellanex.gladiolus.activity.ViewPasthomeworkPage;
import com.sellanex.gladiolus.alarm.AlarmReceiver;
import com.sellanex.gladiolus.fragments.Fragment_New_MyReminders;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** Weekly timetable, a lecture's homework and remarks; a reminder note with an alarm, the reminders list. */
@RunWith(RobolectricTestRunner.class)
public class ParentTimetableTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = ParentData.school();
	}

	@After
	public void stop() {
		school.stop();
	}

	/** The home's drawer opens the week's timetable; returns the day page shown. */
	private static View timetable(Activity home) throws Exception {
		// The expected time slot and subjects must already be on screen before a lecture can be
		// tapped.
		Host.drawer(home, R.id.timetable);
		shows(home, "Timetable", "08:00 AM - 08:45 AM", "Mathematics", "Science");
		return ParentData.page(home).getView();
	}

	@Test
	public void timetableLectureShowsItsHomeworkAndRemarks() throws Exception {
		// The homework texts are '+'-separated and must show with spaces, e.g. "Exercise 5.1".
		school.answer(teacher(R.string.api_tch_homework, R.string.parent_homework_get_homework_url_with_academic), q("["
				+ "{'SubjectName':'Mathematics','AssignmentDate':'2026-01-05','SubmittingDate':'2026-01-07','Days':'Monday','AssignmentTitle':'Fractions',"
				+ "'Assignment':'Exercise+4.2','RoleName':'Teacher','SenderName':'Ravi Kulkarni','Acknowledge':true,'files':[]},"
				+ "{'SubjectName':'Mathematics','AssignmentDate':'2026-01-06','SubmittingDate':'2026-01-08','Days':'Tuesday','AssignmentTitle':'Decimals',"
				+ "'Assignment':'Exercise+5.1','RoleName':'Teacher','SenderName':'Ravi Kulkarni','Acknowledge':false,'files':[]}]"));
		school.answer(teacher(R.string.api_tch_remark, R.string.remarks_get_remark_url), q("["
				+ "{'Remark':'Good+work+in+class','RemarkDate':'05/01/2026'},{'Remark':'Needs+practice+in+tables','RemarkDate':'06/01/2026'}]"));
		Activity home = Host.login("pt_asha");
		View day = timetable(home);

		// Tapping a lecture opens a dialog of actions; its homework entry opens the homework list.
		Host.tap(day, "Mathematics");
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_assign_hw));
		Activity homework = Host.follow(home);
		assertEquals(ViewPasthomeworkPage.class, homework.getClass());
		shows(homework, "Fractions", "Decimals", "Exercise 5.1");
		SchoolServer.Request asked = school.requests(teacher(R.string.api_tch_homework, R.string.parent_homework_get_homework_url_with_academic)).get(0);
		assertEquals("31", asked.query.get("stadDivId"));
		// Subject id 11 is not in the homework reply, so it comes from the tapped lecture.
		assertEquals("11", asked.query.get("subjectId"));

		Host.tap(day, "Mathematics");
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_assign_remark));
		Activity remarks = Host.follow(home);
		assertEquals(RemarkStudentNew.class, remarks.getClass());
		shows(remarks, "Good work in class", "Needs practice in tables", "Anika Rao");
		asked = school.requests(teacher(R.string.api_tch_remark, R.string.remarks_get_remark_url)).get(0);
		assertEquals("501", asked.query.get("stdDivRollId"));
		// The remarks request carries the lecture's subject id 11 under some key; only its
		// presence is checked.
		assertTrue(asked.query.containsValue("11"));
	}

	@Test
	public void reminderNoteWithAlarmFromLectureAndRemindersList() throws Exception {
		Activity home = Host.login("pt_asha");
		View day = timetable(home);

		Host.tap(day, "Science");
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ll_reminder));
		Dialog note = ShadowDialog.getLatestDialog();
		Host.tap(note.findViewById(R.id.save_note_btn));
		// Saving with an empty title only toasts, and nothing is stored.
		assertEquals("Please enter title", ShadowToast.getTextOfLatestToast());

		((TextView) note.findViewById(R.id.note_title)).setText("Bring lab coat");
		((TextView) note.findViewById(R.id.note_desc)).setText("Experiment on plants");
		// Ticking the checkbox enables the date field, whose picker is the latest dialog after the
		// tap.
		Host.tap(note.findViewById(R.id.reminder_checkbox));
		Host.tap(note.findViewById(R.id.reminder_date));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Only the date is moved forward a day, so the alarm keeps the current time of day.
		picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
		Host.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		Host.settle();
		Host.tap(note.findViewById(R.id.save_note_btn));
		assertEquals("Reminder saved successfully.", ShadowToast.getTextOfLatestToast());

		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		// The trigger must fall within 2 minutes (120000 ms) of tomorrow at this time, which
		// allows for time spent between taking the calendar and saving.
		assertTrue("alarm set for tomorrow at this time", Math.abs(alarm.triggerAtTime - tomorrow.getTimeInMillis()) < 120000);

		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		// The alarm's intent targets AlarmReceiver and carries the note title as the title_2
		// extra.
		assertEquals("Bring lab coat", shadowOf(alarm.operation).getSavedIntent().getStringExtra("title_2"));

		Host.drawer(home, R.id.my_reminders);
		assertEquals(Fragment_New_MyReminders.class, ParentData.page(home).getClass());
		// The list shows the lecture's subject together with the saved title and description.
		shows(home, "My Reminders", "Science", "Bring lab coat", "Experiment on plants");
	}
}
