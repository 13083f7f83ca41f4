/*
 * Tests the teacher's school-wide screens: notices with automatic acknowledgement, events by
 * status and their photos, holidays, the month calendar, and the gallery reached from both the
 * bottom bar and the drawer. Most tests go through drawer(), which logs in and opens a drawer
 * item, then read the page view it returns. Each test loads its answers first, then checks the
 * text on screen, the recorded query parameters and the screens opened by taps. The home field is
 * set by drawer() or directly, and Host.follow uses it when a tap opens a new screen.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.server.SchoolServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

/** Notices with acknowledgement, events and their photos, holidays, the month calendar, the gallery (both ways in). */
@RunWith(RobolectricTestRunner.class)
public class TeacherSchoolTest {
	private SchoolServer school;
	/**
	 * Set by drawer() or by the bottom-bar gallery test, and used by later Host.follow calls to
	 * find the screen a tap opened.
	 */
	private Activity home;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
	}

	@After
	public void stop() {
		school.stop();
	}

	/** tch_ravi's home, then a drawer item. */
	private View drawer(int item) throws Exception {
		// Logs in fresh each call, so each test should call drawer once at most.
		home = Host.login("tch_ravi");
		Host.drawer(home, item);
		return TeacherJobs.page(home).getView();
	}

	private static String date(LocalDate day) {
		// Pads day and month to two digits, so the fifth day of March becomes 05/03 followed by
		// the year, the form the calendar answer uses.
		return String.format("%02d/%02d/%d", day.getDayOfMonth(), day.getMonthValue(), day.getYear());
	}

	@Test
	public void noticesAreListedAcknowledgedAndOpened() throws Exception {
		// The acknowledgement answer is set before the notice list loads, because the
		// acknowledgement is posted while the list is shown.
		String ack = "/Teacher/TchPrincipalMessage/NoticeTeacherAcknowledgeNotice";
		school.answer(ack, "\"Success\"");
		// Notice 61 has TeacherAck false and one image, while notice 62 is already acknowledged
		// and has no image. So exactly one acknowledgement (for 61) and one attachment label are
		// expected.
		school.answer("/Teacher/TchCalender/CalendarGetNoticeSubjectWithAcademic", "["
				+ "{\"SchoolNoticeBoardId\":\"61\",\"NoticeSubject\":\"Annual day\",\"NoticeDescription\":\"Rehearsals from Monday\",\"NoticeRef\":\"GPS/12\","
				+ "\"NoticeDate\":\"02-03-2026\",\"CreateDate\":\"02-03-2026\",\"SenderName\":\"Meera-Iyer\",\"RoleName\":\"Principal\",\"TeacherAck\":false,"
				+ "\"Ack\":[],\"NoticeImages\":[{\"ImageName\":\"stage.jpg\"}]},"
				+ "{\"SchoolNoticeBoardId\":\"62\",\"NoticeSubject\":\"Uniform\",\"NoticeDescription\":\"Winter uniform from December\",\"NoticeRef\":\"GPS/13\","
				+ "\"NoticeDate\":\"09-03-2026\",\"CreateDate\":\"09-03-2026\",\"SenderName\":\"Meera Iyer\",\"RoleName\":\"Principal\",\"TeacherAck\":true,"
				+ "\"Ack\":[],\"NoticeImages\":[]}]");
		View notices = drawer(R.id.notice);
		String screen = Host.screen(notices);
		assertTrue(screen, screen.contains("Annual day") && screen.contains("GPS/12") && screen.contains("Uniform") && screen.contains("1 Attachment(s)"));
		SchoolServer.Request asked = school.requests("/Teacher/TchCalender/CalendarGetNoticeSubjectWithAcademic").get(0);
		assertEquals("301", asked.query.get("tchrId"));
		assertEquals("5", asked.query.get("academicyearid"));
		List<SchoolServer.Request> acks = school.requests(ack);
		// The recorded requests are the failure message, so a failing count shows what was
		// actually sent.
		assertEquals(acks.toString(), 1, acks.size());
		JSONObject acked = new JSONObject(acks.get(0).body);
		assertEquals("61", acked.getString("School_NoticeBoardId"));
		assertEquals("301", acked.getString("Teacher_RegistrationId"));

		// Child 0 is notice 61, so its detail screen must show its description and the name of its
		// image.
		Host.tap(((RecyclerView) notices.findViewById(R.id.notices_rcv)).getChildAt(0));
		Activity detail = Host.follow(home);
		screen = Host.screen(detail);
		assertTrue(screen, screen.contains("Annual day") && screen.contains("Rehearsals from Monday") && screen.contains("stage.jpg"));
	}

	/**
	 * The first event has two photos, which the photo grid count and the 2/2 counter below depend
	 * on.
	 */
	static final String EVENTS = "{\"events\":["
			+ "{\"EventsDescription\":\"Inter-house athletics\",\"StandardName\":\"VII\",\"CategoryName\":\"Sports Day\",\"StartDate\":\"02-03-2026\","
			+ "\"EndDate\":\"03-03-2026\",\"EventImages\":[{\"ImageName\":\"run.jpg\"},{\"ImageName\":\"relay.jpg\"}]},"
			+ "{\"EventsDescription\":\"Science models\",\"StandardName\":\"VI\",\"CategoryName\":\"Exhibition\",\"StartDate\":\"09-03-2026\","
			+ "\"EndDate\":\"09-03-2026\",\"EventImages\":[]}]}";

	@Test
	public void eventsByStatusWithTheirPhotos() throws Exception {
		String path = "/Teacher/TchEvents/EventsGetStandardEventsWithAcademics";
		school.answer(path, EVENTS);
		View events = drawer(R.id.events);
		// The first load asks for Ongoing events before any button is tapped.
		assertEquals("Ongoing", school.requests(path).get(0).query.get("status"));
		Host.tap(events.findViewById(R.id.past_btn));
		Host.settle();
		// The Past button brings a second request (index 1) with the same teacher and year ids.
		SchoolServer.Request past = school.requests(path).get(1);
		assertEquals("Past", past.query.get("status"));
		assertEquals("301", past.query.get("tchrId"));
		assertEquals("5", past.query.get("AcademicYearId"));
		String screen = Host.screen(events);
		// Each row joins StandardName and CategoryName with a dash.
		assertTrue(screen, screen.contains("VII - Sports Day") && screen.contains("VI - Exhibition"));

		Host.tap(((RecyclerView) events.findViewById(R.id.events_rcv)).getChildAt(0));
		Activity event = Host.follow(home);
		screen = Host.screen(event);
		assertTrue(screen, screen.contains("Inter-house athletics"));
		GridView photos = (GridView) event.findViewById(R.id.event_images);
		assertEquals(2, photos.getAdapter().getCount());
		// Tapping the second photo must open the viewer at position 2 of 2.
		Host.tap(photos.getChildAt(1));
		Activity viewer = Host.follow(event);
		assertEquals("2/2", ((TextView) viewer.findViewById(R.id.image_count)).getText().toString());
	}

	@Test
	public void holidaysOfTheYear() throws Exception {
		// Holi lasts one day, while Summer vacation runs over a month. The test expects the
		// month-and-year heading and the From ... to ... line for the second.
		school.answer("/Teacher/TchHolidays/HolidayGetDataUrlWithAcademics", "["
				+ "{\"Occasion\":\"Holi\",\"StartDate\":\"14/03/2026\",\"EndDate\":\"14/03/2026\",\"StartDateDigit\":\"14\",\"Day_Name\":\"Saturday\","
				+ "\"Month_Name\":\"March\",\"Year_Name\":\"2026\"},"
				+ "{\"Occasion\":\"Summer vacation\",\"StartDate\":\"01/05/2026\",\"EndDate\":\"31/05/2026\",\"StartDateDigit\":\"01\",\"Day_Name\":\"Friday\","
				+ "\"Month_Name\":\"May\",\"Year_Name\":\"2026\"}]");
		String screen = Host.screen(drawer(R.id.holidays));
		assertTrue(screen, screen.contains("Holi") && screen.contains("March 2026") && screen.contains("Summer vacation")
				&& screen.contains("From 01/05/2026 to 31/05/2026"));
		assertEquals("5", school.requests("/Teacher/TchHolidays/HolidayGetDataUrlWithAcademics").get(0).query.get("AcademicYearId"));
	}

	/** The calendar's cell of a day of the shown month. */
	private static View day(View root, LocalDate day) {
		// Walks the view tree depth first and returns the first view, parent before children,
		// whose tag is a Date that falls on the given day in the system time zone. It returns null
		// when no view matches.
		if (root.getTag() instanceof Date
				&& ((Date) root.getTag()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate().equals(day)) return root;
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = day(((ViewGroup) root).getChildAt(i), day);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void monthCalendarShowsTheChosenDay() throws Exception {
		LocalDate today = LocalDate.now();
		// Picks another day in the same month: the 1st, or the 2nd when today is the 1st. The two
		// days never coincide and share one month load.
		LocalDate other = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1);
		// Today has an event and an exam, and the other day has only a holiday. This lets the tap
		// below show that the list follows the chosen day.
		school.answer("/Teacher/TchCalender/HolidayGetDataUrlWithAcademics", "["
				+ "{\"Date\":\"" + date(today) + "\",\"Events\":[{\"EventCategory\":\"Sports\",\"EventsDescription\":\"Relay practice\",\"StartDate\":\""
				+ date(today) + "\",\"EndDate\":\"" + date(today) + "\",\"StandardName\":\"VII\",\"DivsionName\":\"A\"}],"
				+ "\"Exams\":[{\"ExamTypeName\":\"Unit Test\",\"SubjectName\":\"Mathematics\",\"StartDate\":\"" + date(today)
				+ "\",\"StartTime\":\"09:00 AM\",\"EndTime\":\"10:00 AM\",\"StandardName\":\"VII\"}],\"holidays\":[]},"
				+ "{\"Date\":\"" + date(other) + "\",\"Events\":[],\"Exams\":[],\"holidays\":[{\"Occasion\":\"Founders day\",\"StartDate\":\""
				+ date(other) + "\",\"EndDate\":\"" + date(other) + "\"}]}]");
		View calendar = drawer(R.id.calendar);
		SchoolServer.Request asked = school.requests("/Teacher/TchCalender/HolidayGetDataUrlWithAcademics").get(0);
		// The month is sent as a plain number and the year key is academic_yearid, spelt
		// differently from the other endpoints.
		assertEquals(String.valueOf(today.getMonthValue()), asked.query.get("month"));
		assertEquals("301", asked.query.get("tchrId"));
		assertEquals("5", asked.query.get("academic_yearid"));
		String screen = Host.screen(calendar.findViewById(R.id.calandar_list));
		assertTrue(screen, screen.contains("Class - VII A Event") && screen.contains("Relay practice"));
		assertEquals(2, ((RecyclerView) calendar.findViewById(R.id.calandar_list)).getAdapter().getItemCount()); // the exam is only marked on the calendar

		// The cell is found by its Date tag instead of by position, so the test does not depend on
		// the weekday the month starts on.
		Host.tap(day(calendar.findViewById(R.id.robotoCalendarPicker), other));
		Host.settle();
		screen = Host.screen(calendar.findViewById(R.id.calandar_list));
		// After the tap the list must show only the other day's items, with the holiday present
		// and today's event gone.
		assertTrue(screen, screen.contains("Founders day") && !screen.contains("Relay practice"));
	}

	/**
	 * galleryImage is a comma-separated list, so the first set has three photos and the second
	 * one. The second set has an empty StandardName.
	 */
	static final String GALLERY = "[{\"Title\":\"Sports Day\",\"Date\":\"10/01/2026\",\"School_GalleryDescription\":\"Track events\",\"StandardName\":\"VII\","
			+ "\"galleryImage\":\"run.jpg,relay.jpg,prize.jpg\"},{\"Title\":\"Annual Day\",\"Date\":\"20/02/2026\",\"School_GalleryDescription\":\"Stage\","
			+ "\"StandardName\":\"\",\"galleryImage\":\"stage.jpg\"}]";

	@Test
	public void galleryFromTheBottomBar() throws Exception {
		school.answer("/Teacher/TchEvents/EventsGetGalleryNew", GALLERY);
		home = Host.login("tch_ravi");
		// The gallery is reached from the bottom bar here, without the drawer helper, so home is
		// assigned directly.
		Host.tap(home.findViewById(R.id.rem_ll));
		View gallery = TeacherJobs.page(home).getView();
		String screen = Host.screen(gallery);
		assertTrue(screen, screen.contains("VII - Sports Day") && screen.contains("Annual Day"));
		assertEquals("301", school.requests("/Teacher/TchEvents/EventsGetGalleryNew").get(0).query.get("tchrId"));

		// The row opens its set only through its next_click_layout, so the tap goes to that view
		// and not to the row.
		Host.tap(((RecyclerView) gallery.findViewById(R.id.gallery_rcv)).getChildAt(0).findViewById(R.id.next_click_layout));
		Activity set = Host.follow(home);
		assertEquals("VII - Sports Day", ((TextView) set.findViewById(R.id.toolbar_title_new)).getText().toString());
		// The grid holds one cell per comma-separated name, three for the first set.
		assertEquals(3, ((GridView) set.findViewById(R.id.gallery_grid)).getAdapter().getCount());
	}

	@Test
	public void galleryFromTheDrawer() throws Exception {
		school.answer("/Teacher/TchEvents/EventsGetGalleryNew", GALLERY);
		View gallery = drawer(R.id.gallery);
		ListView sets = (ListView) gallery.findViewById(R.id.list_view);
		String screen = Host.screen(sets);
		assertTrue(screen, screen.contains("Sports Day") && screen.contains("Saturday 10/01/2026") && screen.contains("Annual Day"));
		// In the drawer gallery each row has a horizontal strip with one child per photo.
		HorizontalScrollView photos = (HorizontalScrollView) sets.getChildAt(0).findViewById(R.id.images_hsv);
		ViewGroup strip = (ViewGroup) photos.getChildAt(0);
		assertEquals(3, strip.getChildCount());
		// Tapping the third photo must open the viewer at 3/3, with the title joined from standard
		// and title.
		Host.tap(strip.getChildAt(2));
		Activity viewer = Host.follow(home);
		assertEquals("3/3", ((TextView) viewer.findViewById(R.id.image_count)).getText().toString());
		assertEquals("VII - Sports Day", ((TextView) viewer.findViewById(R.id.toolbar_title_new)).getText().toString());
	}
}
