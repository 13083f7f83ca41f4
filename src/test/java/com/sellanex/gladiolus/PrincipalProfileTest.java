/*
 * Robolectric tests drive the principal's profile screen against a SchoolServer that answers each
 * path with canned JSON and records every request it gets. The @Before method registers replies
 * for the profile fetch and both picture or profile update paths. Each test logs in and reaches
 * the profile through profile(), then checks what the screen shows and the bodies or query strings
 * the server recorded. The server is stopped after each test, so each test runs against a new one.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.sellanex.gladiolus.server.SchoolServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The principal's profile: view, edit, change the photo. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalProfileTest {
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Experience comes back as the bare number "20", and the first test expects "20 years" on
		// screen, so the screen adds the unit itself.
		school.answer("/Principal/PrAccount/AccountGetProfile", "{\"PrincipalProfile\":[{\"PrincipalName\":\"Meera Iyer\",\"MobileNo\":\"9876543210\",\"EmailId\":\"meera@school.test\","
				+ "\"BirthDate\":\"1975-03-14\",\"Qualification\":\"M.Ed\",\"Exprience\":\"20\"}]}");
		// The edit test posts to this path, so its reply must be registered before the test runs;
		// the reply is a bare JSON string rather than an object.
		school.answer("/Principal/PrAccount/AccountChangeUpdateProfilePic", "\"Success\"");
		school.answer("/Principal/PrDashboard/AccountChangeProfilePic", "\"Success\"");
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * Waits until the fetched mobile number is on screen, so callers start with the profile data
	 * already bound to the views.
	 */
	private Activity profile() throws Exception {
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.profile);
		Host.until(() -> Host.screen(home).contains("9876543210"));
		return home;
	}

	@Test
	public void profileIsShownAndEditsAreSent() throws Exception {
		Activity home = profile();
		String screen = Host.screen(home);
		assertTrue(screen, screen.contains("Meera Iyer") && screen.contains("meera@school.test") && screen.contains("M.Ed")
				&& screen.contains("20 years") && screen.contains("1975-03-14"));
		// The logged-in account's id, 101, goes out as the principalId query parameter; the same
		// id comes back below as PrincipalRegId in the update body.
		assertEquals("101", school.requests("/Principal/PrAccount/AccountGetProfile").get(0).query.get("principalId"));

		// Edit mode is entered first; toolbar_filter then acts as the save button in this flow.
		Host.tap(home.findViewById(R.id.toolbar_edit));
		((TextView) home.findViewById(R.id.mobile_txt1)).setText("9000011111");
		((TextView) home.findViewById(R.id.experience_edt)).setText("21");
		((TextView) home.findViewById(R.id.email_txt1)).setText("meera.iyer@school");
		// The first address, which has no dot after the @, is refused with a toast.
		Host.tap(home.findViewById(R.id.toolbar_filter));
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		// Settling lets pending work finish, so the empty request list below shows no update was
		// sent, not just that none had been sent yet.
		Host.settle();
		assertTrue(school.requests("/Principal/PrAccount/AccountChangeUpdateProfilePic").isEmpty());

		((TextView) home.findViewById(R.id.email_txt1)).setText("meera.iyer@mail.school.test");
		Host.tap(home.findViewById(R.id.toolbar_filter));
		// Success is detected from the toast text; only then is the first recorded update body
		// parsed.
		Host.until(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = new JSONObject(school.requests("/Principal/PrAccount/AccountChangeUpdateProfilePic").get(0).body);
		assertEquals("101", sent.getString("PrincipalRegId"));
		assertEquals("9000011111", sent.getString("MobileNumber"));
		// The body's field names differ from the fetched ones (Experiance, DateOfBirth), and
		// fields the test did not edit, such as Qualification and the birth date, are re-sent from
		// the fetched profile.
		assertEquals("21", sent.getString("Experiance"));
		assertEquals("M.Ed", sent.getString("Qualification"));
		assertEquals("meera.iyer@mail.school.test", sent.getString("EmailId"));
		assertEquals("1975-03-14", sent.getString("DateOfBirth"));
	}

	/**
	 * Native graphics mode gives the crop activity real bitmap support, so it can decode and
	 * re-encode the PNG written below.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newPhotoIsUploadedAndTheOldOneDeleted() throws Exception {
		// The FTP folder is named after the backend address with its scheme kept, and File
		// collapses the double slash; mkdirs must return true, so the folder must not exist
		// beforehand.
		File pictures = new File(school.ftpRoot(), "http:/localhost:8089/Uploads/ProfilePics");
		assertTrue(pictures.mkdirs());
		// The current photo on the server; the test later expects this file to have been deleted.
		Files.write(new File(pictures, "meera.png").toPath(), new byte[]{1, 2, 3});
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "meera_new.png");
		// An 8x8 RGB PNG encoded by ImageIO gives the picker and the cropper a real image to
		// decode.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picked);
		// With read permission granted, the gallery pick starts without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

		Activity home = profile();
		// Tapping the round photo inside the pager opens a chooser dialog; its item 1 is the
		// gallery option, as the ACTION_PICK check proves.
		Host.tap(((android.view.ViewGroup) home.findViewById(R.id.pager)).findViewById(R.id.imageView_round));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result is delivered by hand as a file: URI of the PNG written above.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// The pick result makes the app start the crop activity for result; the test builds that
		// activity from the same intent and hands its result code and data back, so the crop runs
		// for real.
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// The flow ends by storing the new file name under image_path in the app's preferences, so
		// that value signals that the upload and request are done.
		Host.until(() -> "meera_new.png".equals(home.getSharedPreferences(home.getString(R.string.spref_name), 0).getString("image_path", "")));

		// An equal length ties the uploaded file to the picked PNG, and the old photo no longer
		// existing shows it was deleted.
		assertEquals(picked.length(), new File(pictures, "meera_new.png").length());
		assertFalse(new File(pictures, "meera.png").exists());
		JSONObject sent = new JSONObject(school.requests("/Principal/PrDashboard/AccountChangeProfilePic").get(0).body);
		// The picture change sends the id as NonTeachingStaffId and only the bare file name as
		// Path.
		assertEquals("101", sent.getString("NonTeachingStaffId"));
		assertEquals("meera_new.png", sent.getString("Path"));
	}
}
