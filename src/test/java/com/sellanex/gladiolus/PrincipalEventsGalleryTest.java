/*
 * Two tests of the principal's events and gallery against a stubbed school server. The events list
 * is first requested with status Ongoing. Switching to the Upcoming tab sends a second request,
 * and a row there opens the event detail screen. The gallery is reached from the bottom bar; an
 * album opens a photo grid whose images load from the stub server, and tapping a photo opens a
 * viewer that receives its path as an intent extra.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.sellanex.gladiolus.activity.Events;
import com.sellanex.gladiolus.activity.Gallery_Details;
import com.sellanex.gladiolus.activity.ImageViewGallery;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Events, the school gallery. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalEventsGalleryTest {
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
	public void eventsOfEachTabOpenTheirDetails() throws Exception {
		// The same answer serves both the Ongoing and Upcoming requests, so both tabs list these
		// two events.
		school.answer("/Principal/PrEvents/EventsGetStandardEvents", "[{\"EventsDescription\":\"Inter-house football\",\"CategoryName\":\"Sports Day\",\"StartDate\":\"12/06/2026\",\"EndDate\":\"13/06/2026\",\"StandardName\":\"VII A, VII B\"},"
				+ "{\"EventsDescription\":\"Songs and dances\",\"CategoryName\":\"Annual Function\",\"StartDate\":\"20/06/2026\",\"EndDate\":\"20/06/2026\",\"StandardName\":\"All classes\"}]");
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.events);
		Host.row(home.findViewById(R.id.events_rcv), 1);
		String list = Host.screen(home);
		// All three texts come from the stub, across its two events.
		assertTrue(list, list.contains("Sports Day") && list.contains("Inter-house football") && list.contains("Annual Function"));
		SchoolServer.Request ongoing = school.requests("/Principal/PrEvents/EventsGetStandardEvents").get(0);
		assertEquals("Ongoing", ongoing.query.get("status"));
		assertEquals("101", ongoing.query.get("staffId"));

		Host.tap(home.findViewById(R.id.upcoming_btn));
		// The reload after the tab tap is asynchronous, so this waits for the second recorded
		// request.
		Host.until(() -> school.requests("/Principal/PrEvents/EventsGetStandardEvents").size() == 2);
		assertEquals("Upcoming", school.requests("/Principal/PrEvents/EventsGetStandardEvents").get(1).query.get("status"));
		Host.tap(Host.row(home.findViewById(R.id.events_rcv), 0));
		Activity event = Host.follow(home);
		assertEquals(Events.class, event.getClass());
		String screen = Host.screen(event);
		assertTrue(screen, screen.contains("Sports Day") && screen.contains("Inter-house football") && screen.contains("12/06/2026")
				&& screen.contains("13/06/2026") && screen.contains("VII A, VII B"));
	}

	@Test
	public void galleryOpensAPhotoSetAndAPhoto() throws Exception {
		// galleryImage holds comma-separated file names that contain a space. The first album has
		// an empty StandardName and the second has "VII".
		school.answer("/Principal/PrEvents/EventsGalleryData", "[{\"Title\":\"Sports Day\",\"StandardName\":\"\",\"Date\":\"12/06/2026\",\"galleryImage\":\"2026 race.jpg,2026 prize.jpg\"},"
				+ "{\"Title\":\"Science Fair\",\"StandardName\":\"VII\",\"Date\":\"02/05/2026\",\"galleryImage\":\"2026 model.jpg\"}]");
		Activity home = Host.login("pr_meera");
		Host.tap(home.findViewById(R.id.bottom_bar).findViewWithTag("Gallery"));
		Host.row(home.findViewById(R.id.gallery_rcv), 1);
		String list = Host.screen(home);
		// With an empty standard only the title shows; with a standard the row reads "VII -
		// Science Fair".
		assertTrue(list, list.contains("Sports Day") && list.contains("published on, 12/06/2026") && list.contains("VII - Science Fair"));

		// The album opens from the row's next_click_layout, not from the row itself.
		Host.tap(Host.row(home.findViewById(R.id.gallery_rcv), 0).findViewById(R.id.next_click_layout));
		Activity photos = Host.follow(home);
		assertEquals(Gallery_Details.class, photos.getClass());
		assertTrue(Host.screen(photos), Host.screen(photos).contains("Sports Day"));
		GridView grid = (GridView) photos.findViewById(R.id.gallery_grid);
		// Two grid cells, one for each comma-separated name of the first album.
		Host.until(() -> grid.getChildCount() == 2);
		// The stored name "2026 prize.jpg" is fetched as "/Uploads/Gallery/2026/prize.jpg", so the
		// space becomes a path separator.
		Host.until(() -> !school.requests("/Uploads/Gallery/2026/prize.jpg").isEmpty());

		View second = grid.getChildAt(1).findViewById(R.id.gallery_image);
		Host.tap(second);
		Activity photo = Host.follow(photos);
		assertEquals(ImageViewGallery.class, photo.getClass());
		// The extra carries the same converted path, "2026/prize.jpg".
		assertEquals("2026/prize.jpg", photo.getIntent().getStringExtra("image_list"));
	}
}
