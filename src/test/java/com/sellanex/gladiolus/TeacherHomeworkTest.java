/*
 * Drives the teacher's Homework tile under Robolectric against a SchoolServer that answers each
 * path with canned JSON and records the requests it gets. Before each test the server is created
 * and given the subject list that both tests open on; after each test it is stopped. The assign
 * test fills in the form and attaches a camera photo, a picked file and a recording. It then
 * sends, and checks both the posted JSON and the files that reached the server's FTP root. The
 * past-homework test loads the current month, refilters to the previous month, and then walks into
 * one homework's detail and its list of viewers.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.activity.ViewPasthomeworkPage;
import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Assign homework with attachments, past homework by month, its detail and who saw it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkTest {
	/**
	 * Created in school() before each test and stopped in stop() after it; every canned answer and
	 * every request check in a test goes through it.
	 */
	private SchoolServer school;

	/**
	 * Subject-list reply with two rows: VII A Mathematics (subjectId 11, StadDivId 31) and VI B
	 * Science (subjectId 12, StadDivId 28). Both tests tap the first row, so 11 and 31 are the ids
	 * they expect to see sent back.
	 */
	static final String SUBJECTS = "[{\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"StadDivId\":\"31\",\"SubjectName\":\"Mathematics\",\"subjectId\":\"11\","
			+ "\"standardId\":\"7\",\"HomeworkCount\":\"2\"},{\"StandardName\":\"VI\",\"DivisionName\":\"B\",\"StadDivId\":\"28\",\"SubjectName\":\"Science\","
			+ "\"subjectId\":\"12\",\"standardId\":\"6\",\"HomeworkCount\":\"0\"}]";

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Registered before any screen opens, so the list is already answered when the Homework
		// tile loads it.
		school.answer("/Teacher/TchMySubject/MySubjectGetStdDivSubject", SUBJECTS);
	}

	@After
	public void stop() {
		school.stop();
	}

	/** The Homework tile of the dashboard, on its Assign or View tab: the teacher's classes and subjects. */
	private Activity homeworkTile(boolean view) throws Exception {
		// A String second argument selects the login-only overload of TeacherJobs.home, so only
		// the login path is answered: class-teacher count 1, class VII A with StadDivId 31,
		// teacher 301.
		Activity home = TeacherJobs.home(school, TeacherJobs.login(1, TeacherJobs.cls("VII", "A", "31")));
		// TeacherJobs.tap settles background work after the click, so the pager's current page
		// holds the loaded list before TeacherJobs.page reads it.
		TeacherJobs.tap(home.findViewById(R.id.homework_lay));
		if (view) TeacherJobs.tap(home.findViewById(R.id.view_btn));
		String screen = Host.screen(TeacherJobs.page(home).getView());
		// Both labels must appear, which shows that the whole SUBJECTS reply was listed; the full
		// screen text is the failure message.
		assertTrue(screen, screen.contains("Mathematics - VII A") && screen.contains("Science - VI B"));
		return home;
	}

	private static RecyclerView list(Activity activity, int id) {
		return (RecyclerView) activity.findViewById(id);
	}

	/** The device's media store as an app targeting API 27 meets it: it files what it is given. */
	static class DeviceMediaStore extends ContentProvider {
		/**
		 * Counts inserts; it starts at 0, so the first insert gets id 1.
		 */
		private int rows;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Pre-increment: the first insert returns the caller's URI with /1 appended, the
			// second with /2, and so on.
			return ContentUris.withAppendedId(uri, ++rows);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void assignsHomeworkWithCameraFileAndAudioAttachments() throws Exception {
		// The post is answered with the JSON string Success; the test later waits for the assigned
		// toast that follows it.
		school.answer("/Teacher/TchHomework/HomeworkPostHomework", "\"Success\"");
		// the school's FTP server keeps the attachment folders under the backend's address (the app strips only "https://")
		new File(school.ftpRoot(), "http:/localhost:8089/Uploads/Attachments").mkdirs();
		Activity home = homeworkTile(false);
		// The first row is Mathematics - VII A; tapping it leads to the assign screen for that
		// subject and class.
		Host.tap(list(home, R.id.homework_recycler).getChildAt(0));
		Activity assign = Host.follow(home);
		assertTrue(Host.screen(assign).contains("Mathematics - VII A"));

		// Sending the empty form must stop at the title check, which comes before the description
		// and date checks.
		Host.tap(assign.findViewById(R.id.send_btn));
		assertEquals("Please provide homework title.", ShadowToast.getTextOfLatestToast());
		((TextView) assign.findViewById(R.id.homework_title)).setText("Fractions & decimals");
		((TextView) assign.findViewById(R.id.description_text)).setText("Exercise 4.2, all sums");
		Host.tap(assign.findViewById(R.id.submission_date));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		LocalDate due = LocalDate.now().plusDays(2);
		// DatePickerDialog months are zero-based, hence getMonthValue() - 1; the due date is two
		// days from today.
		picker.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
		Host.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		// Runs the main looper so that the date listener has set the date before the attachment
		// steps.
		TeacherJobs.idle();

		// Grants camera, audio and storage permissions up front, so no permission prompt stands
		// between a tap and its intent.
		shadowOf(assign.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		// Creates the external storage directory so that paths under it can be written.
		Environment.getExternalStorageDirectory().mkdirs();
		Host.tap(assign.findViewById(R.id.attachment_btn));
		// The attachment sheet is kept, so all three sources are tapped from the same dialog and
		// its view_attachments row can be checked at the end.
		Dialog sheet = ShadowDialog.getLatestDialog();
		// the camera app writes its photo where it is asked to
		Host.tap(sheet.findViewById(R.id.camera_btn));
		ShadowActivity.IntentForResult camera = shadowOf(assign).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Plays the camera's part: a 40 by 30 JPEG is written to the EXTRA_OUTPUT path the app
		// chose. The result comes back as RESULT_OK with an empty intent, because the image
		// travels by file, not in the result data.
		try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(assign).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		// a picked file
		File pdf = new File(assign.getFilesDir(), "worksheet.pdf");
		Files.write(pdf.toPath(), "Worksheet 4".getBytes("UTF-8"));
		Host.tap(sheet.findViewById(R.id.attach_btn));
		ShadowActivity.IntentForResult pick = shadowOf(assign).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		// The picked file comes back as a file URI in the result's data, as a content picker would
		// return it.
		shadowOf(assign).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
		// a recording, which the app files in the device's media store (an app targeting API 27 may give its path)
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new DeviceMediaStore());
		Host.tap(sheet.findViewById(R.id.audio_btn));
		// The recording is stopped from the dialog that the audio button opened; the toast and the
		// now visible view_attachments row confirm the third attachment.
		Host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.stop_recording));
		assertEquals("Audio recorded successfully.", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, sheet.findViewById(R.id.view_attachments).getVisibility());

		Host.tap(assign.findViewById(R.id.send_btn));
		// The post runs in the background; Host.until waits for the toast that names the subject
		// and class of the first SUBJECTS row.
		Host.until(() -> "Homework of Mathematics is assigned to VII A".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = new JSONObject(school.requests("/Teacher/TchHomework/HomeworkPostHomework").get(0).body);
		// 301 is the TeacherId in TeacherJobs.login's reply.
		assertEquals("301", sent.getString("Teacher_RegistrationId"));
		assertEquals("11", sent.getString("SubjectId"));
		assertEquals("31", sent.getString("Standard_Mapping_DivisionId"));
		// Title and description are form-encoded inside the JSON: & becomes %26, a comma becomes
		// %2C and each space becomes +.
		assertEquals("Fractions+%26+decimals", sent.getString("AssignmentTitle"));
		assertEquals("Exercise+4.2%2C+all+sums", sent.getString("Assignment"));
		// Month and day are unpadded, so the 3rd day of the 7th month reads year-7-3.
		assertEquals(due.getYear() + "-" + due.getMonthValue() + "-" + due.getDayOfMonth(), sent.getString("SubmittingDate"));
		JSONArray files = sent.getJSONArray("files");
		// One entry per attachment: the photo, the PDF and the recording.
		assertEquals(3, files.length());
		try (Stream<java.nio.file.Path> walk = Files.walk(school.ftpRoot().toPath())) {
			// Backslashes are turned into slashes so the path checks also hold on Windows.
			List<String> uploaded = walk.filter(Files::isRegularFile).map(p -> p.toString().replace('\\', '/')).collect(Collectors.toList());
			// Exactly three uploaded files. Each posted FileName starts with the login name
			// tch_ravi/, and each must match an upload ending in /Uploads/Attachments/ plus that
			// name.
			assertEquals(uploaded.toString(), 3, uploaded.size());
			for (int i = 0; i < 3; i++) {
				String name = files.getJSONObject(i).getString("FileName");
				assertTrue(name, name.startsWith("tch_ravi/"));
				assertTrue(uploaded + " " + name, uploaded.stream().anyMatch(p -> p.endsWith("/Uploads/Attachments/" + name)));
			}
		}
		// A successful send clears the title field.
		assertEquals("", ((TextView) assign.findViewById(R.id.homework_title)).getText().toString());
	}

	/**
	 * Past-homework reply. The first entry has a form-encoded title, one file and two parents, one
	 * acknowledged and one not; the second has no files and no parents. Anika-Rao is expected on
	 * screen as Anika Rao.
	 */
	static final String PAST = "[{\"SubjectName\":\"Mathematics\",\"AssignmentTitle\":\"Fractions+%26+decimals\",\"Assignment\":\"Exercise+4.2\","
			+ "\"AssignmentDate\":\"02-03-2026\",\"SubmittingDate\":\"05-03-2026\",\"Days\":\"Monday\",\"SenderName\":\"Ravi-Kulkarni\",\"RoleName\":\"Teacher\","
			+ "\"files\":[{\"FilePath\":\"tch_ravi/worksheet.pdf\"}],\"Parents\":["
			+ "{\"ParentName\":\"Asha Rao\",\"Parent_RegistrationId\":\"71\",\"StudentName\":\"Anika-Rao\",\"RollNo\":\"12\",\"Student_Mapping_StandardDivisionRollNoId\":\"501\",\"Acknowledge\":true},"
			+ "{\"ParentName\":\"Ila Sen\",\"Parent_RegistrationId\":\"72\",\"StudentName\":\"Ira Sen\",\"RollNo\":\"13\",\"Student_Mapping_StandardDivisionRollNoId\":\"503\",\"Acknowledge\":false}]},"
			+ "{\"SubjectName\":\"Mathematics\",\"AssignmentTitle\":\"Angles\",\"Assignment\":\"Draw+five+angles\",\"AssignmentDate\":\"09-03-2026\","
			+ "\"SubmittingDate\":\"11-03-2026\",\"Days\":\"Monday\",\"SenderName\":\"Ravi Kulkarni\",\"RoleName\":\"Teacher\",\"files\":[],\"Parents\":[]}]";

	@Test
	public void pastHomeworkByMonthWithDetailAndViewers() throws Exception {
		school.answer("/Teacher/TchHomework/ParentHomeworkGetHomeworkUrlWithAcademic", PAST);
		Activity home = homeworkTile(true);
		// On the View tab, tapping the first row starts ViewPasthomeworkPage. It is built from
		// that intent with its controller kept, so it can be paused and resumed after filtering.
		Host.tap(list(home, R.id.homework_recycler).getChildAt(0));
		ActivityController<ViewPasthomeworkPage> page = Robolectric.buildActivity(ViewPasthomeworkPage.class, shadowOf(home).getNextStartedActivity()).setup();
		Host.settle();
		Activity past = page.get();
		String screen = Host.screen(past);
		// 1 Attachment(s) counts the first homework's single file.
		assertTrue(screen, screen.contains("Fractions & decimals") && screen.contains("Angles") && screen.contains("1 Attachment(s)"));
		SchoolServer.Request first = school.requests("/Teacher/TchHomework/ParentHomeworkGetHomeworkUrlWithAcademic").get(0);
		// The first load carries the tapped class 31, subject 11, academic year 5 and the current
		// month as an unpadded number.
		assertEquals("31", first.query.get("stadDivId"));
		assertEquals("11", first.query.get("subjectId"));
		assertEquals("5", first.query.get("AcademicYearId"));
		assertEquals(String.valueOf(LocalDate.now().getMonthValue()), first.query.get("month"));

		// filter: another month
		int earlier = LocalDate.now().minusMonths(1).getMonthValue();
		Host.tap(past.findViewById(R.id.filter));
		Activity filter = Host.follow(past);
		Host.tap(filter.findViewById(R.id.select_month));
		Host.settle();
		ListView months = (ListView) filter.findViewById(R.id.lv_month);
		// Month rows are zero-based, so row earlier - 1 is that month; for example, March (3) is
		// row 2.
		Host.tap(Host.row(months, earlier - 1));
		Activity chosen = Host.follow(filter);
		Host.tap(chosen.findViewById(R.id.done_btn));
		// Half a second of clock lets the done step finish the month screen.
		Host.pass(Duration.ofMillis(500));
		assertTrue(chosen.isFinishing());
		// The list reloads on resume; the last recorded load must ask for the chosen month.
		page.pause().resume();
		Host.settle();
		List<SchoolServer.Request> loads = school.requests("/Teacher/TchHomework/ParentHomeworkGetHomeworkUrlWithAcademic");
		assertEquals(String.valueOf(earlier), loads.get(loads.size() - 1).query.get("month"));
		// The heading uses the full English month name; for example, month 2 reads Past Homework -
		// February.
		assertTrue(Host.screen(past).contains("Past Homework - " + LocalDate.now().minusMonths(1).getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH)));

		Host.tap(list(past, R.id.view_homework_rcv).getChildAt(0));
		Activity detail = Host.follow(past);
		screen = Host.screen(detail);
		// The detail shows the decoded title and text, the attachment's file name, and 1 views,
		// counting the single acknowledging parent.
		assertTrue(screen, screen.contains("Fractions & decimals") && screen.contains("Exercise 4.2") && screen.contains("worksheet.pdf") && screen.contains("1 views"));
		Host.tap(detail.findViewById(R.id.views_tv));
		Activity viewers = Host.follow(detail);
		screen = Host.screen(viewers);
		assertTrue(screen, screen.contains("Anika Rao") && screen.contains("Ira Sen"));
		RecyclerView rows = list(viewers, R.id.viewed_by_rcv);
		// Viewer rows follow the reply's order: the acknowledged parent shows the seen drawable
		// and the other shows unseen.
		assertEquals(R.drawable.seen, shadowOf(((ImageView) rows.getChildAt(0).findViewById(R.id.seen_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.unseen, shadowOf(((ImageView) rows.getChildAt(1).findViewById(R.id.seen_icon)).getDrawable()).getCreatedFromResId());
	}
}
