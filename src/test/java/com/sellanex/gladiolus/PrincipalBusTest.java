/*
 * Robolectric tests that drive the principal's bus-tracking screens against a stubbed school
 * server. Setup answers the fleet request with two vehicles. Each test fakes Google Play services,
 * logs in, opens the fleet screen from the drawer and taps the first vehicle to reach its own
 * screen. The first test checks the fleet list and map markers, then writes live positions into
 * the tracking database to move that vehicle's marker. The second stubs the info, route, student
 * and trip endpoints, walks the vehicle screen's action menu, and checks both the rendered text
 * and the query parameters each request carried.
 */
package com.sellanex.gladiolus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.internal.ICertData;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.sellanex.gladiolus.GPS.GPSPrincipal;
import com.sellanex.gladiolus.GPS.PastTrip;
import com.sellanex.gladiolus.GPS.VehicleDetails;
import com.sellanex.gladiolus.GPS.VehicleStudentList;
import com.sellanex.gladiolus.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/** The school-bus fleet: vehicles on the map, a vehicle's live position, its info, route students and past trips. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalBusTest {
	/**
	 * Fake school server, created fresh in school() and stopped in stop(), so stubbed answers and
	 * recorded requests never carry over between tests.
	 */
	private SchoolServer school;

	@Before
	public void school() throws Exception {
		school = Host.school(Host.SAMPLE_SCHOOL);
		// Two vehicles: the first has ignition 1 and speed 35, the second ignition 0 and speed 0,
		// which is what the list's one-ongoing, one-parked counts rely on. The first vehicle's
		// GpDeviceid 77 and registration id 5 reappear later as the tracking path and as request
		// parameters.
		school.answer("/Gps/Dashboard/GetVehicle", "{\"VehicleCurrentData\":["
				+ "{\"Vehicle_RegistrationId\":5,\"GpDeviceid\":77,\"Vehicle_RegistrationNo\":\"MH12 AB 1234\",\"Vehicle_Mapping_RouteId\":9,\"VehicleModel\":\"Tata\",\"VehicleType\":\"Bus\",\"MobileNumber\":\"9811100001\",\"ProfilePic\":\"d1.png\","
				+ "\"Latitude\":18.52,\"Longitude\":73.85,\"IgnitionStatus\":1,\"Speed\":35,\"Date\":\"12/06/2026\",\"Time\":\"07:40\",\"DriverFName\":\"Suresh\",\"DriverLName\":\"Patil\"},"
				+ "{\"Vehicle_RegistrationId\":6,\"GpDeviceid\":78,\"Vehicle_RegistrationNo\":\"MH12 CD 5678\",\"Vehicle_Mapping_RouteId\":10,\"VehicleModel\":\"Eicher\",\"VehicleType\":\"Van\",\"MobileNumber\":\"9811100002\",\"ProfilePic\":\"d2.png\","
				+ "\"Latitude\":18.50,\"Longitude\":73.80,\"IgnitionStatus\":0,\"Speed\":0,\"Date\":\"12/06/2026\",\"Time\":\"07:10\",\"DriverFName\":\"Ramesh\",\"DriverLName\":\"Jadhav\"}]}");
	}

	@After
	public void stop() {
		school.stop();
	}

	/**
	 * The device has Google Play services (and the Play Store), signed with Google's certificate as the library itself
	 * knows it, at the version the library needs: what GooglePlayServicesUtil checks before the map is shown.
	 */
	static void installPlayServices() throws Exception {
		// The field is not public, so setAccessible is needed before get(null) can read it as a
		// static value; element 0 of its array is cast to ICertData.
		Field known = Class.forName("com.google.android.gms.common.zzd").getDeclaredField("zzbg");
		known.setAccessible(true);
		ICertData google = (ICertData) ((Object[]) known.get(null))[0];
		// getBytesWrapped hands back a wrapped object, and ObjectWrapper.unwrap yields the raw
		// bytes from which the Signature is built.
		Signature signature = new Signature((byte[]) ObjectWrapper.unwrap(google.getBytesWrapped()));
		// Both packages get identical info apart from their names, each carrying the same single
		// signature.
		for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			// Taking the library's own constant keeps the installed version equal to what the
			// library requires, whatever its build.
			info.versionCode = GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE;
			info.signatures = new Signature[]{signature};
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			info.applicationInfo.enabled = true;
			// Registers the package with Robolectric's shadow package manager for the test
			// application, where later package lookups will find it.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	/**
	 * Looks the fragment up by id in the activity's support fragment manager. The activity must be
	 * an AppCompatActivity and the fragment must be a SupportMapFragment that is present, or this
	 * throws.
	 */
	private static GoogleMap map(Activity activity, int fragmentId) {
		return ((SupportMapFragment) ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(fragmentId)).getMapForTest();
	}

	/** From the drawer's bus tracking to the first vehicle's screen. */
	private Activity[] fleetAndVehicle() throws Exception {
		// Play services must be in place before login, because the fleet screen shows a map as
		// soon as it opens.
		installPlayServices();
		Activity home = Host.login("pr_meera");
		Host.drawer(home, R.id.gps);
		Activity[] screens = new Activity[2];
		// The fleet screen starts asynchronously after the drawer tap, so this polls until
		// Host.follow returns it. The result is stored in the array because a lambda cannot assign
		// a local variable.
		Host.until(() -> (screens[0] = Host.follow(home)) != null);
		// Row 0 is the first stubbed vehicle, the one with device 77.
		Host.tap(Host.row(screens[0].findViewById(R.id.drivers_rcv), 0));
		screens[1] = Host.follow(screens[0]);
		// Returns the pair as [fleet screen, vehicle screen].
		Host.settle();
		return screens;
	}

	@Test
	public void fleetOnTheMapAndLivePositionOfAVehicle() throws Exception {
		Activity[] screens = fleetAndVehicle();
		Activity fleet = screens[0];
		assertEquals(GPSPrincipal.class, fleet.getClass());
		String list = Host.screen(fleet);
		// Each expected value comes from the two stubbed vehicles: their registration numbers,
		// driver first and last names, and one moving and one parked.
		assertTrue(list, list.contains("ONGOING : 1") && list.contains("PARKED : 1") && list.contains("MH12 AB 1234") && list.contains("Suresh Patil")
				&& list.contains("MH12 CD 5678") && list.contains("Ramesh Jadhav") && list.contains("MOVING"));
		// Lets one second of scheduled work run before the map's markers are read.
		Host.pass(java.time.Duration.ofSeconds(1));
		StringBuilder markers = new StringBuilder();
		// Builds one "title@latitude;" entry per marker. The second vehicle's 18.50 prints as 18.5
		// because a double's string form drops the trailing zero, and startsWith tolerates any
		// further markers.
		for (Marker marker : map(fleet, R.id.gMapPrincipal).getMarkers()) markers.append(marker.getTitle()).append('@').append(marker.getPosition().latitude).append(';');
		assertTrue(markers.toString(), markers.toString().startsWith("MH12 AB 1234@18.52;MH12 CD 5678@18.5;"));

		Activity vehicle = screens[1];
		assertEquals(VehicleDetails.class, vehicle.getClass());
		// The action bar title is the registration number of the tapped row.
		assertEquals("MH12 AB 1234", ((AppCompatActivity) vehicle).getSupportActionBar().getTitle());
		// The keys match the field names the vehicle screen reads from the tracking node.
		Map<String, Object> position = new HashMap<>();
		position.put("VehicleLatitude", 18.53);
		position.put("VehicleLongitude", 73.86);
		position.put("igintion", 1);
		position.put("speed", 42);
		position.put("Time", "07:45");
		// Uses the FirebaseApp registered under the name "GoogleMapDemo". Writes go to TJS/77,
		// where 77 is the tapped vehicle's GpDeviceid.
		FirebaseDatabase tracking = FirebaseDatabase.getInstance(FirebaseApp.getInstance("GoogleMapDemo"));
		tracking.getReference("TJS/77").setValue(position);
		Host.settle();
		// The second write reuses the map, changing only latitude 18.53 to 18.54 and speed 42 to
		// 40. The screen must then show these latest values.
		position.put("VehicleLatitude", 18.54);
		position.put("speed", 40);
		tracking.getReference("TJS/77").setValue(position);
		Host.settle();
		String screen = Host.screen(vehicle);
		// The expected speed is the 40 from the second write, not the 42 from the first.
		assertTrue(screen, screen.contains("40 KM/H") && screen.contains("MOVING"));
		GoogleMap map = map(vehicle, R.id.googlemap);
		Marker current = null;
		// If several markers carry this title, the last one wins. If none does, current stays null
		// and the next line throws.
		for (Marker marker : map.getMarkers()) if ("Current Location".equals(marker.getTitle())) current = marker;
		assertEquals(18.54, current.getPosition().latitude, 1e-9);
		// Exactly one polyline is expected after the two position updates.
		assertEquals(1, map.getPolylines().size());
	}

	/** The "+" that the vehicle screen's action menu (GPS/controls/FloatingActionMenu) adds below its buttons. */
	private static View menuToggle(Activity vehicle) {
		ViewGroup menu = (ViewGroup) vehicle.findViewById(R.id.fabMenu);
		// The toggle is the menu's last child, reached with getChildCount() - 1.
		return menu.getChildAt(menu.getChildCount() - 1);
	}

	@Test
	public void vehicleInfoRouteStudentsAndPastTrips() throws Exception {
		// The odometer value 18250 is expected on screen as "18250.0 km", so the screen formats it
		// as a decimal number.
		school.answer("/Gps/Vehicle/GetVehicleInfo", "{\"Uid\":\"GPS-0077\",\"vehicleData\":{\"VehicalType\":\"Bus\",\"Vehicle_RegistrationNo\":\"MH12 AB 1234\",\"Capacity\":40},\"NoOfTrips\":312,\"Odometer\":18250}");
		// Two routes for registration id 5. Index 1 is the Drop route with id 11, which must
		// become the route id of the later student request.
		school.answer("/Gps/Route/GetRoute", "[{\"Vehicle_Mapping_RouteId\":9,\"Vehicle_RegistrationId\":5,\"StartTime\":\"07:00\",\"RouteStartAddress\":\"Kothrud Depot\",\"RouteEndAddress\":\"School Gate\",\"TypeName\":\"PickUp\",\"VehicleService_TypeId\":1},"
				+ "{\"Vehicle_Mapping_RouteId\":11,\"Vehicle_RegistrationId\":5,\"StartTime\":\"14:30\",\"RouteStartAddress\":\"School Gate\",\"RouteEndAddress\":\"Kothrud Depot\",\"TypeName\":\"Drop\",\"VehicleService_TypeId\":2}]");
		school.answer("/Gps/Students/GetStudents", "[{\"StudentName\":\"Anika Rao\",\"Standard\":\"VII\",\"Div\":\"A\",\"Mobile\":\"9800000001\"},{\"StudentName\":\"Kabir Rao\",\"Standard\":\"IV\",\"Div\":\"B\",\"Mobile\":\"9800000001\"}]");
		// Two trips of device 77. The assertions mix row 0's distance with row 1's end time and
		// speed.
		school.answer("/Gps/Trip/GetPastTrips", "[{\"Gps_DeviceId\":77,\"StartTime\":\"07:00\",\"DayName\":\"Mon\",\"MonthName\":\"Jun\",\"Date\":\"08\",\"EndTime\":\"08:05\",\"Speed\":32,\"AvgTime\":\"65 min\",\"DistanceDisplay\":\"18.4 km\",\"ET_Time\":\"60 min\"},"
				+ "{\"Gps_DeviceId\":77,\"StartTime\":\"14:30\",\"DayName\":\"Mon\",\"MonthName\":\"Jun\",\"Date\":\"08\",\"EndTime\":\"15:40\",\"Speed\":28,\"AvgTime\":\"70 min\",\"DistanceDisplay\":\"18.9 km\",\"ET_Time\":\"60 min\"}]");
		Activity vehicle = fleetAndVehicle()[1];

		// Every action is reached by first expanding the menu with its toggle.
		Host.tap(menuToggle(vehicle));
		Host.tap(vehicle.findViewById(R.id.fabVehicleDetails));
		Host.row(vehicle.findViewById(R.id.recyclerView), 0);
		// Runs of whitespace collapse to one space, so a label and its value in separate views
		// read as "Seating Capacity 40".
		String info = Host.screen(vehicle).replaceAll("\\s+", " ");
		assertTrue(info, info.contains("Vehicle Details") && info.contains("Seating Capacity 40") && info.contains("No of Trips 312")
				&& info.contains("Odometer Reading 18250.0 km") && info.contains("GPS-0077"));
		// GpsDeviceId is the tapped vehicle's device 77.
		assertEquals("77", school.requests("/Gps/Vehicle/GetVehicleInfo").get(0).query.get("GpsDeviceId"));

		Host.tap(menuToggle(vehicle));
		Host.tap(vehicle.findViewById(R.id.fabStudents));
		// The route picker appears inside the vehicle screen rather than as a new activity, so the
		// test waits for its title text.
		Host.until(() -> Host.screen(vehicle).contains("Select Vehicle Route"));
		Host.row(vehicle.findViewById(R.id.recyclerView), 1);
		assertTrue(Host.screen(vehicle), Host.screen(vehicle).contains("Kothrud Depot") && Host.screen(vehicle).contains("Drop"));
		// VehicleRegistrationId is the tapped vehicle's registration id 5.
		assertEquals("5", school.requests("/Gps/Route/GetRoute").get(0).query.get("VehicleRegistrationId"));
		// Tapping row 1, the Drop route, opens the student list for that route.
		Host.tap(Host.row(vehicle.findViewById(R.id.recyclerView), 1));
		Activity students = Host.follow(vehicle);
		assertEquals(VehicleStudentList.class, students.getClass());
		Host.row(students.findViewById(R.id.recyclerView), 1);
		String riders = Host.screen(students).replaceAll("\\s+", " ");
		assertTrue(riders, riders.contains("Anika Rao") && riders.contains("Standard: IV B") && riders.contains("Mobile: 9800000001"));
		// The route id is 11, the Drop route tapped above, not the PickUp route 9.
		assertEquals("11", school.requests("/Gps/Students/GetStudents").get(0).query.get("Vehicle_Mapping_RouteId"));

		Host.tap(menuToggle(vehicle));
		Host.tap(vehicle.findViewById(R.id.fabHistory));
		// The history action opens the past-trips screen.
		Activity trips = Host.follow(vehicle);
		assertEquals(PastTrip.class, trips.getClass());
		Host.row(trips.findViewById(R.id.recyclerView), 1);
		String past = Host.screen(trips).replaceAll("\\s+", " ");
		// "Speed 28Km/hr" is row 1's speed of 28 with the unit written directly after it.
		assertTrue(past, past.contains("Distance 18.4 km") && past.contains("End Time 15:40") && past.contains("Speed 28Km/hr") && past.contains("Mon"));
		assertEquals("77", school.requests("/Gps/Trip/GetPastTrips").get(0).query.get("GpsDeviceId"));
	}
}
