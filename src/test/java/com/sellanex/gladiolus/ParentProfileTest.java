/*
 * Robolectric tests that drive the parent app's profile screens against a stubbed SchoolServer,
 * which answers the profile fetch and the two picture-change posts under one account path. Each
 * test logs in, navigates, waits for recorded requests and screen text, and then asserts on both.
 * The first test views the profile, opens the editor, checks that a bad email is rejected without
 * any post, and then reads the JSON body of the update post. The second test puts an old picture
 * in the server's FTP area and a picked image in the cache, runs the pick-and-crop flow, and
 * checks the file swap and the post body.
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

import com.sellanex.gladiolus.activity.UpdateMyProfile;
import com.sellanex.gladiolus.dlogic.ParentDetails;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The child's profile: view it, edit it through UpdateMyProfile, change its photo. */
@RunWith(RobolectricTestRunner.class)
public class ParentProfileTest {
	/**
	 * Path prefix shared by the profile fetch and both picture posts; each stub and each request
	 * lookup appends the method name to it.
	 */
	private static final String ACCOUNT = "/Parent/PtAccount";
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		// A fresh server is made before each test and stopped after it, so one test's recorded
		// requests never shift another test's get(0) or get(1) indexes.
		school = Host.school(Host.SAMPLE_SCHOOL);
		// The reply holds no registration, roll or division id, so the ids the tests expect in
		// requests come from the logged-in session and not from this body.
		school.answer(ACCOUNT + "/AccountGetProfile", "{\"Name\":\"Anika Rao\",\"FirstName\":\"Anika\",\"MiddleName\":\"V\",\"LastName\":\"Rao\","
				+ "\"RollNo\":\"12\",\"StandardName\":\"VII\",\"DivisionName\":\"A\",\"MobileNo\":\"9800000001\",\"EmergencyNumber\":\"9800000002\","
				+ "\"EmailId\":\"asha.rao@mail.test\",\"AadharNumber\":\"123412341234\",\"BloodGroup\":\"B +\",\"DOB\":\"2014-03-02\",\"Gender\":\"Female\","
				+ "\"ProfilePic\":\"anika.png\",\"ProfilePicPath\":\"anika.png\",\"ProfileScore\":80,\"Add\":[{\"ResidentialAddress\":\"4 Hill View\","
				+ "\"CityName\":\"Pune\",\"StateName\":\"Maharashtra\",\"CountryName\":\"India\",\"Nationality\":\"Indian\"}]}");
		school.answer(ACCOUNT + "/AccountChangeUpdateProfilePic", "\"Success\"");
		school.answer(ACCOUNT + "/AccountChangeProfilePic", "\"Success\"");
	}

	@After
	public void stop() {
		school.stop();
	}

	@Test
	public void viewThenEditThroughUpdateMyProfile() throws Exception {
		Activity home = Host.login("pt_asha");
		Host.drawer(home, R.id.profile);
		// Waiting for both the request and the address text, which is nested in the Add array,
		// ensures the whole reply is bound before the name and mobile are checked.
		Host.until(() -> !school.requests(ACCOUNT + "/AccountGetProfile").isEmpty() && Host.screen(home).contains("4 Hill View"));
		assertTrue(Host.screen(home), Host.screen(home).contains("Anika Rao") && Host.screen(home).contains("9800000001"));

		Host.tap(home.findViewById(R.id.pager).findViewById(R.id.edit_icon));
		Activity edit = Host.follow(home);
		assertEquals(UpdateMyProfile.class, edit.getClass());
		Host.until(() -> Host.screen(edit).contains("asha.rao@mail.test"));
		// Index 1 is the editor's own fetch; index 0 was made by the home screen's profile page.
		assertEquals("501", school.requests(ACCOUNT + "/AccountGetProfile").get(1).query.get("stdStdDivRollId"));
		Host.tap(edit.findViewById(R.id.toolbar_edit));
		((TextView) edit.findViewById(R.id.email_txt1)).setText("asha.rao@mail");
		Host.tap(edit.findViewById(R.id.toolbar_filter));
		assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
		// Settling first lets any post the tap might have queued reach the server, so the
		// emptiness check below means something.
		Host.settle();
		assertTrue(school.requests(ACCOUNT + "/AccountChangeUpdateProfilePic").isEmpty());

		((TextView) edit.findViewById(R.id.email_txt1)).setText("asha@mail.test");
		((TextView) edit.findViewById(R.id.mobile_txt1)).setText("9811112222");
		Host.tap(edit.findViewById(R.id.toolbar_filter));
		Host.until(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
		// The update body carries the two edited fields and also echoes unedited values from the
		// fetched profile: emergency number, address, birth date and first name.
		JSONObject sent = new JSONObject(school.requests(ACCOUNT + "/AccountChangeUpdateProfilePic").get(0).body);
		assertEquals("501", sent.getString("StudMapStdDivId"));
		assertEquals("asha@mail.test", sent.getString("EmailId"));
		assertEquals("9811112222", sent.getString("PrimaryNumber"));
		assertEquals("9800000002", sent.getString("EmergencyNumber"));
		// The address is trimmed before comparing, so surrounding whitespace in the sent value
		// does not fail the check.
		assertEquals("4 Hill View", sent.getString("ResidentialAddress").trim());
		assertEquals("2014-03-02", sent.getString("DateOfBirth"));
		assertEquals("Anika", sent.getString("FirstName"));
	}

	@Test
	public void newPhotoFromTheProfileTab() throws Exception {
		// The pictures folder under the server's FTP root mirrors the picture URL's path, and the
		// old picture is placed in it so its removal can be observed.
		File pictures = new File(school.ftpRoot(), "http:/localhost:8089/Uploads/ProfilePics");
		assertTrue(pictures.mkdirs());
		Files.write(new File(pictures, "anika.png").toPath(), new byte[]{1, 2, 3});
		// The picked image is five bytes long, so its upload can be recognised by length further
		// down.
		File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "anika_2026.jpg");
		Files.write(picked.toPath(), new byte[]{9, 8, 7, 6, 5});
		// Granting read access lets the app's storage-permission check pass, so the chooser leads
		// on to the pick intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

		Activity home = Host.login("pt_asha");
		Host.tap(home.getWindow().getDecorView().findViewWithTag("Profile"));
		Host.until(() -> Host.screen(home).contains("asha.rao@mail.test"));
		assertTrue(Host.screen(home), Host.screen(home).contains("4 Hill View") && Host.screen(home).contains("B +"));

		Host.tap(home.findViewById(R.id.pager).findViewById(R.id.imageView_round));
		// Item 1 of the chooser dialog is the one that starts an ACTION_PICK request, as the next
		// assertion confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// Returning the picked file's Uri as the pick result makes the home screen start the
		// cropper with it.
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
		// The crop activity is really built from the started intent, and its result code and
		// intent are handed back to the home screen as though it had finished.
		Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
		shadowOf(home).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// The shared ParentDetails child record takes the new file name only after the flow
		// completes, so the test waits on that value.
		Host.until(() -> "anika_2026.jpg".equals(ParentDetails.getChildDatas().get(0).getProfile_pic()));

		// A length of 5 shows the picked bytes reached the folder under their own name, and the
		// old picture has been deleted.
		assertEquals(5, new File(pictures, "anika_2026.jpg").length());
		assertFalse(new File(pictures, "anika.png").exists());
		JSONObject sent = new JSONObject(school.requests(ACCOUNT + "/AccountChangeProfilePic").get(0).body);
		// 9001 appears nowhere in the stubbed profile, so the registration id in the post comes
		// from the session.
		assertEquals("9001", sent.getString("StudentRegId"));
		assertEquals("anika_2026.jpg", sent.getString("Path"));
	}
}
