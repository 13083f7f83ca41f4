/*
 * Drives the parent's school screens end to end under Robolectric. Each test sets canned JSON
 * answers on a local SchoolServer, logs in as pt_asha, and opens a screen through the drawer, the
 * bottom bar or a home tile. It then checks what the screen shows and the query the app sent for
 * it. Detail screens are reached by tapping a row and picking up the started activity with
 * Host.follow, so the steps inside a test must run in the order written.
 */
package com.sellanex.gladiolus;

import static com.sellanex.gladiolus.ParentData.parent;
import static com.sellanex.gladiolus.ParentData.q;
import static com.sellanex.gladiolus.ParentData.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.sellanex.gladiolus.activity.Academic_Fees_Activity;
import com.sellanex.gladiolus.activity.Events;
import com.sellanex.gladiolus.activity.GalleryDialog;
import com.sellanex.gladiolus.activity.Gallery_Details;
import com.sellanex.gladiolus.activity.ImageViewGallery;
import com.sellanex.gladiolus.activity.Notice_Circulars_Details;
import com.sellanex.gladiolus.fragments.Fragment_Gallery;
import com.sellanex.gladiolus.fragments.Fragment_NewGallery;
import com.sellanex.gladiolus.fragments.Fragment_New_Calendar;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** Notices, events, calendar, holidays, gallery, fees: the school's screens of the parent's home. */
@RunWith(RobolectricTestRunner.class)
public class ParentSchoolTest {
	/**
	 * Holds the canned answers for this test and lets the test read back, by path, the requests
	 * the app sent.
	 */
	private SchoolServer school;

	/**
	 * A new server for every test keeps answers set by one test from reaching the next.
	 */
	@Before
	public void school() throws Exception {
		school = ParentData.school();
	}

	/**
	 * Runs even when an assertion fails, so every test's server is stopped.
	 */
	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void noticesListDetailAndSeenMark() throws Exception {
		// The notice list path is built from two string resources; the same key both sets the
		// answer and reads back requests.
		String notices = parent(R.string.api_ptcalender, R.string.calendar_get_notice_subject_with_academics);
		// Notice 81 is not yet acknowledged and 82 is. The sender of 81 carries a hyphen that the
		// detail screen is expected to show as a space, 'Meera-Iyer' becoming 'Meera Iyer'.
		school.answer(notices, q("["
				+ "{'NoticeId':'81','Ack':false,'Desc':'School reopens on Monday','Ref':'GPS/2026/14','Subject':'Reopening','Date':'05/01/2026',"
				+ "'Sender':'Meera-Iyer','Role':'Principal','Images':[{'Image':'reopening.pdf'}]},"
				+ "{'NoticeId':'82','Ack':true,'Desc':'Sports day on the 20th','Ref':'GPS/2026/15','Subject':'Sports day','Date':'06/01/2026',"
				+ "'Sender':'Meera Iyer','Role':'Principal','Images':[]}]"));
		// Answers the seen-mark call so the list can post its acknowledgements.
		school.answer(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge), "\"Success\"");
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.notice);
		shows(home, "Notices / Circulars", "Reopening", "School reopens on Monday", "GPS/2026/14", "Sports day", "Sports day on the 20th");
		// The first list request must carry the child's division id 31 and roll id 501.
		SchoolServer.Request asked = school.requests(notices).get(0);
		assertEquals("31", asked.query.get("StdDivId"));
		assertEquals("501", asked.query.get("StdDivRollId"));
		// The seen-mark is posted after the list loads, so the test waits for at least one before
		// checking them.
		Host.until(() -> !school.requests(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge)).isEmpty());
		// Every mark sent must be for notice 81 with type 3; a mark for 82, already acknowledged,
		// fails here.
		for (SchoolServer.Request mark : school.requests(parent(R.string.api_ptparent_acknowledge, R.string.post_parent_acknowledge))) {
			assertEquals("81", mark.query.get("typeMappingId"));
			assertEquals("3", mark.query.get("typeId"));
		}

		// Tapping the subject text on the current page opens Notice_Circulars_Details, which
		// Host.follow picks up as the next started activity.
		Host.tap(ParentData.page(home).getView(), "Reopening");
		Activity detail = Host.follow(home);
		assertEquals(Notice_Circulars_Details.class, detail.getClass());
		// One entry in 'Images' gives '1 Attachment(s)', listed by its file name.
		shows(detail, "Reopening", "School reopens on Monday", "GPS/2026/14", "From Admin", "Meera Iyer", "1 Attachment(s)", "reopening.pdf");
	}

	@Test
	public void eventsByStatusAndEventDetail() throws Exception {
		String events = parent(R.string.api_ptevents, R.string.events_get_standard_events_with_academics_url);
		// The events screen first asks for the ongoing list, so this answer is the one it shows on
		// opening.
		school.answer(events, q("[{'Title':'Science exhibition','Desc':'Projects of classes VI to VIII','StartDate':'10/01/2026','EndDate':'12/01/2026'},"
				+ "{'Title':'Book week','Desc':'Reading corner open','StartDate':'09/01/2026','EndDate':'13/01/2026'}]"));
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.events);
		shows(home, "Science exhibition", "Projects of classes VI to VIII", "Book week");
		SchoolServer.Request asked = school.requests(events).get(0);
		// Ongoing is the tab the screen asks for without any tap.
		assertEquals("Ongoing", asked.query.get("status"));
		assertEquals("31", asked.query.get("StdDivId"));

		// The next answer is set before the Upcoming tap, so the request that tap sends gets these
		// upcoming events.
		school.answer(events, q("[{'Title':'Annual day','Desc':'Parents are invited','StartDate':'20/02/2026','EndDate':'20/02/2026'},"
				+ "{'Title':'Sports meet','Desc':'Inter-house finals','StartDate':'25/02/2026','EndDate':'26/02/2026'}]"));
		Host.tap(home.findViewById(R.id.upcoming_btn));
		shows(home, "Annual day", "Parents are invited", "Sports meet");
		// The last recorded request, not the first, is the one the Upcoming tap sent.
		assertEquals("Upcoming", school.requests(events).get(school.requests(events).size() - 1).query.get("status"));

		Host.tap(ParentData.page(home).getView(), "Sports meet");
		Activity detail = Host.follow(home);
		assertEquals(Events.class, detail.getClass());
		// Start and end dates are shown as they came, in dd/MM/yyyy.
		shows(detail, "Event Details", "Sports meet", "Inter-house finals", "25/02/2026", "26/02/2026");
	}

	@Test
	public void monthCalendarOfEventsExamsAndHolidays() throws Exception {
		LocalDate today = LocalDate.now();
		// Picks another day in the current month, so both entries fall in the month the calendar
		// opens on. It is the 1st normally and the 2nd when today is the 1st; for example, today
		// the 15th gives the 1st.
		LocalDate other = today.getDayOfMonth() == 1 ? today.withDayOfMonth(2) : today.withDayOfMonth(1);
		// The same pattern the answer uses and the screen shows.
		DateTimeFormatter ddmmyyyy = DateTimeFormatter.ofPattern("dd/MM/yyyy");
		String calendar = parent(R.string.api_ptcalender, R.string.parent_calendar_get_month_data_with_academics_url);
		// Today carries one event and one exam; the other day carries only a holiday.
		school.answer(calendar, q("["
				+ "{'Date':'" + today.format(ddmmyyyy) + "','Events':[{'EventCategory':'Cultural','EventsDescription':'Music recital','StartDate':'"
				+ today.format(ddmmyyyy) + "','EndDate':'" + today.format(ddmmyyyy) + "','StandardName':'VII','DivsionName':'A'}],"
				+ "'Exams':[{'SubjectName':'Mathematics','ExamTypeName':'Unit test','StartDate':'" + today.format(ddmmyyyy)
				+ "','StartTime':'09:00 AM','EndTime':'10:00 AM','StandardName':'VII'}],'holidays':[]},"
				+ "{'Date':'" + other.format(ddmmyyyy) + "','Events':[],'Exams':[],'holidays':[{'Occasion':'Founders day','StartDate':'"
				+ other.format(ddmmyyyy) + "','EndDate':'" + other.format(ddmmyyyy) + "'}]}]"));
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.calendar);
		// The calendar opens on today, so today's event is listed with its class and date.
		shows(home, "Calendar", "Music recital", "Class - VII A Event", "On " + today.format(ddmmyyyy));
		// today's list holds the event and the exam
		assertEquals(2, ((android.support.v7.widget.RecyclerView) home.findViewById(R.id.calandar_list)).getAdapter().getItemCount());
		// Reaches the second row, the exam, before its texts are checked.
		Host.row(home.findViewById(R.id.calandar_list), 1);
		shows(home, "Class - VII Exam", "Mathematics - Unit test");
		SchoolServer.Request asked = school.requests(calendar).get(0);
		// The month is sent as a plain number built from getMonthValue, for example '3' for March,
		// with no leading zero.
		assertEquals("" + today.getMonthValue(), asked.query.get("month"));
		assertEquals("31", asked.query.get("stanDivId"));

		// Picking the other day replaces the list: the holiday shows and today's event is gone.
		Host.tap(ParentData.day(home.findViewById(R.id.robotoCalendarPicker), other.getDayOfMonth()));
		shows(home, "Holiday", "Founders day", "On " + other.format(ddmmyyyy));
		assertFalse(Host.screen(home).contains("Music recital"));
	}

	@Test
	public void holidayList() throws Exception {
		String holidays = parent(R.string.api_ptcalender, R.string.get_holiday_list_data_with_academics_url);
		// A five-day holiday and a one-day holiday. The range is shown as 'From .. to ..', the
		// single day as 'On ..', each under its month name and year.
		school.answer(holidays, q("["
				+ "{'StartDate':'20/10/2026','EndDate':'24/10/2026','Occasion':'Diwali','Day_Name':'Tuesday','Year_Name':'2026','Month_Name':'October','StartDateDigit':'20'},"
				+ "{'StartDate':'26/01/2027','EndDate':'26/01/2027','Occasion':'Republic Day','Day_Name':'Tuesday','Year_Name':'2027','Month_Name':'January','StartDateDigit':'26'}]"));
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.holidays);
		shows(home, "Holidays", "Diwali", "October 2026", "From 20/10/2026 to 24/10/2026", "Republic Day", "January 2027", "On 26/01/2027");
		// The holiday list is asked for academic year 5.
		assertEquals("5", school.requests(holidays).get(0).query.get("AcademicYearId"));
	}

	@Test
	public void galleryFromBottomBarAndDrawerOpensPhotos() throws Exception {
		String gallery = parent(R.string.api_ptcalender, R.string.events_get_gallery_data_url);
		// 'galleryImage' is a comma-separated list: Sports Day has two pictures and Science Fair
		// one.
		school.answer(gallery, q("["
				+ "{'Title':'Sports Day','School_GalleryDescription':'Races','Date':'12/11/2026','path':'','galleryImage':'sports/a.jpg,sports/b.jpg'},"
				+ "{'Title':'Science Fair','School_GalleryDescription':'Projects','Date':'20/11/2026','path':'','galleryImage':'fair/c.jpg'}]"));
		Activity home = Host.login("pt_asha");
		// The bottom bar's Gallery tab opens Fragment_NewGallery; the drawer's gallery entry, used
		// further down, opens Fragment_Gallery.
		Host.tap(home.getWindow().getDecorView().findViewWithTag("Gallery"));
		assertEquals(Fragment_NewGallery.class, ParentData.page(home).getClass());
		shows(home, "Sports Day", "published on, 12/11/2026", "Science Fair");
		assertEquals("31", school.requests(gallery).get(0).query.get("StdDivId"));

		// Climbs from the title text to the view that is a direct child of the RecyclerView, the
		// row that holds next_click.
		View row = Host.find(ParentData.page(home).getView(), "Sports Day", false);
		while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
		Host.tap(row.findViewById(R.id.next_click));
		Activity set = Host.follow(home);
		assertEquals(Gallery_Details.class, set.getClass());
		shows(set, "Sports Day");
		GridView grid = (GridView) set.findViewById(R.id.gallery_grid);
		// Two names in galleryImage give two grid cells.
		assertEquals(2, grid.getAdapter().getCount());
		// Waits until the second picture has been fetched from the server under /Uploads/Gallery/
		// before its cell is tapped.
		Host.until(() -> !school.requests("/Uploads/Gallery/sports/b.jpg").isEmpty());
		Host.tap(grid.getChildAt(1).findViewById(R.id.gallery_image));
		Intent photo = shadowOf(set).getNextStartedActivity();
		assertEquals(ImageViewGallery.class.getName(), photo.getComponent().getClassName());
		// The viewer receives the picture's relative path exactly as it appeared in galleryImage.
		assertEquals("sports/b.jpg", photo.getStringExtra("image_list"));

		Host.drawer(home, R.id.gallery);
		assertEquals(Fragment_Gallery.class, ParentData.page(home).getClass());
		shows(home, "Sports Day", "Science Fair");
		// Drawer gallery rows sit in a ListView, so the climb stops at the ListView's child, the
		// row with the picture strip.
		View sports = Host.find(ParentData.page(home).getView(), "Sports Day", false);
		while (!(sports.getParent() instanceof android.widget.ListView)) sports = (View) sports.getParent();
		// The strip's first child holds the pictures in order; index 1 is the second,
		// sports/b.jpg.
		ImageView second = (ImageView) ((ViewGroup) ((ViewGroup) sports.findViewById(R.id.images_hsv)).getChildAt(0)).getChildAt(1);
		Host.tap(second);
		Activity viewer = Host.follow(home);
		assertEquals(GalleryDialog.class, viewer.getClass());
		// '2/2' marks the second picture of two.
		shows(viewer, "Sports Day", "2/2");
	}

	/**
	 * Turning the screen while PT Connect, events, the calendar or the gallery wait for the school: the old screen's answer
	 * ends quietly, and the turned home opens the screen again.
	 */
	@Test
	public void screensTurnedWhileTheyLoad() throws Exception {
		// The '+' signs in the message are expected on screen as spaces.
		school.answer(parent(R.string.api_ptparent_ptc, R.string.principal_msg_get_parent_ptconnect_with_academic_url),
				q("[{'MessageId':'42','Ack':true,'Sender':'Ravi Kulkarni','Role':'Teacher','Dates':'06/01/2026','Message':'Please+sign+the+diary','Subjects':'Diary','Days':'Tuesday','Attachments':[]}]"));
		school.answer(parent(R.string.api_ptevents, R.string.events_get_standard_events_with_academics_url),
				q("[{'Title':'Book week','Desc':'Reading corner open','StartDate':'09/01/2026','EndDate':'13/01/2026'}]"));
		school.answer(parent(R.string.api_ptcalender, R.string.events_get_gallery_data_url),
				q("[{'Title':'Sports Day','School_GalleryDescription':'Races','Date':'12/11/2026','path':'','galleryImage':'sports/a.jpg'}]"));
		Activity home = Host.login("pt_asha");
		// home is reassigned after each turn, so each lambda captures an effectively final copy of
		// the screen it acts on.
		Activity tiles = home;
		// turnWhileLoading starts the load on the old screen and returns the turned home; the same
		// tap is then repeated there to check the screen opens again.
		home = Host.turnWhileLoading(home, () -> { Host.tap(tiles.findViewById(R.id.pt_lay)); return null; });
		Host.tap(home.findViewById(R.id.pt_lay));
		shows(home, "Please sign the diary");
		Activity drawer = home;
		home = Host.turnWhileLoading(home, () -> { Host.drawer(drawer, R.id.events); return null; });
		Host.drawer(home, R.id.events);
		shows(home, "Book week");
		Activity calendar = home;
		home = Host.turnWhileLoading(home, () -> { Host.drawer(calendar, R.id.calendar); return null; });
		Host.drawer(home, R.id.calendar);
		// No answer is set for the calendar here, so only the page's class is checked.
		assertEquals(Fragment_New_Calendar.class, ParentData.page(home).getClass());
		Activity bar = home;
		home = Host.turnWhileLoading(home, () -> { Host.tap(bar.getWindow().getDecorView().findViewWithTag("Gallery")); return null; });
		Host.tap(home.getWindow().getDecorView().findViewWithTag("Gallery"));
		shows(home, "Sports Day");
	}

	@Test
	public void feeDuesPaidFeesReceiptAndDueParticulars() throws Exception {
		// Term 2 has category 'NA' and a real due date, shown as plain 'Academic' with
		// '15/01/2027'. The Sports row has a real category and due date 'NA', shown as
		// 'Non-Academic - Sports' and 'Not Applicable'.
		school.answer(parent(R.string.api_pt_fees, R.string.get_fee_details), q("{"
				+ "'StudentDetailsVM':[{'StudentName':'Anika Rao','Class':'VII A','RollNo':'12','StudStanDivRollNoId':'501'}],'ProfilePic':'p501.png','ProfilePicPath':'',"
				+ "'PaidFeeDetailsVM':[{'ScheduleFeeType':'Academic','ScheduleFee':'Term 1','Amount':12000,'FeeRecordId':'R-1001','Paymentdate':'10/06/2026',"
				+ "'FeesTypeId':'1','ReceiptURL':'http://localhost:8089/Receipts/R-1001.pdf'},"
				+ "{'ScheduleFeeType':'Transport','ScheduleFee':'NA','Amount':3000,'FeeRecordId':'R-1002','Paymentdate':'11/06/2026','FeesTypeId':'5',"
				+ "'ReceiptURL':'http://localhost:8089/Receipts/R-1002.pdf'}],"
				+ "'UnPaidFeeDetailsVM':[{'ScheduleFeeType':'Academic','FeeCategoryName':'NA','FeeCategoryId':'3','Amount':12500,'LastDateofFee':'15/01/2027',"
				+ "'scheduleFee':'Term 2','FeesTypeId':'1'},"
				+ "{'ScheduleFeeType':'Non-Academic','FeeCategoryName':'Sports','FeeCategoryId':'4','Amount':1500,'LastDateofFee':'NA','scheduleFee':'Annual','FeesTypeId':'2'}]}"));
		// Tuition is required and Library optional; both are listed on the particulars screen with
		// their amounts.
		school.answer(parent(R.string.api_pt_fees, R.string.get_fees), q("["
				+ "{'ParticularId':'1','Particulars':'Tuition','Amount':10000,'TotalAmount':10000,'Count':1,'IsOptional':false,'MinCount':1,'MaxCount':1},"
				+ "{'ParticularId':'2','Particulars':'Library','Amount':2500,'TotalAmount':2500,'Count':1,'IsOptional':true,'MinCount':0,'MaxCount':1}]"));
		Activity home = Host.login("pt_asha");
		Host.tap(home.findViewById(R.id.fees_layout));
		shows(home, "FEE DUES", "Anika Rao", "Class - VII A", "Roll No - 12", "Academic", "12500", "Term 2", "15/01/2027",
				"Non-Academic - Sports", "1500", "Not Applicable");
		// The fee details are asked for the child's roll id 501.
		assertEquals("501", school.requests(parent(R.string.api_pt_fees, R.string.get_fee_details)).get(0).query.get("studdivrollnoid"));

		View due = Host.find(ParentData.page(home).getView(), "Term 2", false);
		while (!(due.getParent() instanceof android.support.v7.widget.RecyclerView)) due = (View) due.getParent();
		// add_schedules on the Term 2 row opens Academic_Fees_Activity.
		Host.tap(due.findViewById(R.id.add_schedules));
		Activity particulars = Host.follow(home);
		assertEquals(Academic_Fees_Activity.class, particulars.getClass());
		shows(particulars, "Tuition", "10000", "Library", "2500");
		SchoolServer.Request asked = school.requests(parent(R.string.api_pt_fees, R.string.get_fees)).get(0);
		// The particulars request carries the tapped row's FeesTypeId 1 and FeeCategoryId 3.
		assertEquals("1", asked.query.get("FeesTypeId"));
		assertEquals("3", asked.query.get("FeeCategoryId"));

		// Switches the same home screen to the paid list, whose first row is Term 1.
		Host.tap(home.findViewById(R.id.paid_fee));
		shows(home, "PAID FEES", "Term 1", "12000", "Payment Date - 10/06/2026", "R-1001");
		View paid = Host.find(ParentData.page(home).getView(), "R-1001", false);
		while (!(paid.getParent() instanceof android.support.v7.widget.RecyclerView)) paid = (View) paid.getParent();
		Host.tap(paid.findViewById(R.id.pdf_fee_btn));
		// The receipt's view intent is read from the application's shadow, where this start is
		// recorded.
		Intent receipt = shadowOf(home.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, receipt.getAction());
		assertEquals("http://localhost:8089/Receipts/R-1001.pdf", receipt.getDataString());
		// Reaches the second paid row, Transport, before checking it.
		Host.row(ParentData.page(home).getView().findViewById(R.id.fees_rcv), 1);
		shows(home, "Transport", "3000", "R-1002");
	}
}
