/*
 * Shows one vehicle's live position on a Google Map and keeps it current from a Firebase Realtime
 * Database node, drawing a trail of short line segments as new points arrive. onCreate reads the
 * vehicle's ids and starting coordinates from the launching Intent, wires up the views and a
 * connectivity receiver, and requests the map. onMapReady then centres the map and subscribes to
 * the tracking node, whose updates pass through onDataChange into updateMap and the speed and
 * ignition views. A floating action menu either fetches vehicle info or routes over HTTP in
 * AsyncTasks and lists the parsed results in a bottom sheet's RecyclerView, or opens PastTrip. The
 * trail points, polylines, markers and Firebase listener are shared between these callbacks, and
 * the listener is removed on exit or destroy.
 */
package com.sellanex.gladiolus.GPS;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellanex.gladiolus.GPS.GPSUtil.MapHelper;
import com.sellanex.gladiolus.GPS.adapter.BusStudentAdapter;
import com.sellanex.gladiolus.GPS.adapter.PastTripsAdapter;
import com.sellanex.gladiolus.GPS.adapter.VehicleDetailsAdapter;
import com.sellanex.gladiolus.GPS.adapter.VehicleEventsAdapter;
import com.sellanex.gladiolus.GPS.adapter.VehicleRouteAdapter;
import com.sellanex.gladiolus.GPS.controls.FloatingActionButton;
import com.sellanex.gladiolus.GPS.controls.FloatingActionMenu;
import com.sellanex.gladiolus.GPS.data.BusStudentData;
import com.sellanex.gladiolus.GPS.data.PastTripData;
import com.sellanex.gladiolus.GPS.data.VehicleEventsData;
import com.sellanex.gladiolus.GPS.data.VehicleRouteData;
import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.GPSDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own map-ready callback and marker click listener; onMapReady registers it for
 * marker clicks.
 */
public class VehicleDetails extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    GoogleMap mMap;
    Context context;
    /**
     * Device id from the Intent extras; it also keys the Firebase tracking node through
     * FirebaeTrackingId and the vehicle-info request URL.
     */
    int GpsDeviceid = 0;
    String VehicleNumber = "";
    /**
     * Starting camera target built from the Lat and Lng extras; onMapReady passes it to
     * MapHelper.setInitialCameraPosition, and it stays null if the extras could not be read.
     */
    LatLng intitalLocation;
    String OperatorData = "";
    int VehicleMappingRouteId = 0;
    int Vehicle_RegistrationId = 0;
    IntentFilter br_filter;
    BroadcastReceiver br_NetworkChnaged;
    View mapView;
    /**
     * Marker for the tracked vehicle; updateMap removes and re-adds it on every point, so at most
     * one exists, and MyInfoWindow compares markers against it to decide whether to show an
     * address.
     */
    Marker markerCurrentLc;
    /**
     * Fixed marker added once in onMapReady; MyInfoWindow has its own branch for it.
     */
    Marker markerBusLocation;
    SupportMapFragment mapFragment;
    /**
     * Every position received since tracking began or since the last reconnect; updateMap draws
     * each new segment from its last two entries, and the connectivity receiver empties it.
     */
    List<LatLng> drawRoute = new ArrayList<>();
    Polyline polyline;
    /**
     * Polylines drawn by updateMap, kept so clearRoutePath can take them off the map.
     */
    List<Polyline> routePath = new LinkedList<>();
    private String FirebaeTrackingId = "";
    /**
     * Zero until the first updateMap call, then 1, so the initial camera setup in updateMap runs
     * once.
     */
    int temp = 0;
    /**
     * Listener returned by addValueEventListener in GpsTracking; it is removed in onDestroy, on
     * the home button and in the exit dialogs.
     */
    ValueEventListener valueEvenyListsener;
    Handler handler = new Handler();

    /**
     * Runs when the activity object is constructed: a FirebaseApp with this name must already be
     * initialized, because getInstance throws otherwise.
     */
    private FirebaseApp app = FirebaseApp.getInstance("GoogleMapDemo");
    private FirebaseDatabase db = FirebaseDatabase.getInstance(app);
    /**
     * Starts as the database root; GpsTracking reassigns it to the vehicle's node, so later
     * removeEventListener calls act on the same reference the listener was added to.
     */
    private DatabaseReference childRef = db.getReference();

    TextView tv_speed, tv_ignitionStatus;
    ImageView iv_ignitionStatus;

    //Bottom Sheet
    View bottomSheet;
    /**
     * Bottom sheet that hosts the RecyclerView; the view* methods expand it and swap the adapter
     * for what the sheet should list.
     */
    private BottomSheetBehavior mBottomSheetBehavior;
    private RecyclerView recyclerView;
    private VehicleEventsAdapter vehicleEventsAdapter;
    private ArrayList<VehicleEventsData> vehicleEventsDatas;
    private BusStudentAdapter busStudentAdapter;
    private VehicleRouteAdapter vehicleRouteAdapter;
    private PastTripsAdapter pastTripsAdapter;
    private ArrayList<BusStudentData> busStudentDatas;
    private ImageView ic_close;
    private TextView title_tv;
    private FloatingActionMenu fabMenu;
    private FloatingActionButton fabVehicleDetails, fabStudents, fabOngoing, fabHistory;

    /**
     * Only prepares the screen; tracking starts later in onMapReady, once the map exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_details);
        context = this;

        // Views are looked up before anything else touches them, including the toasts and adapters
        // wired up inside findComponents.
        findComponents();
        // The receiver can fire before the map is ready, but it only touches mMap when drawRoute
        // has points, and drawRoute only grows in updateMap after onMapReady.
        NetworkChangeListener();

        Toast.makeText(this, "Wait Fetching Location..", Toast.LENGTH_SHORT).show();
        // If Play Services are unavailable the map is never requested, so onMapReady never runs
        // and no tracking or markers appear.
        if (MapHelper.checkGooglePlayServices(this)) {
            initGoogleMap();
        } else {
            Toast.makeText(this, "Device Not supported", Toast.LENGTH_SHORT).show();
        }

        // onMapReady reads intitalLocation, so these extras must be in place before it runs; if
        // reading fails (for example getExtras returns null) a toast shows and the fields keep
        // their initial values.
        try {
            Bundle bundle = getIntent().getExtras();
            OperatorData = bundle.getString("Data");
            GpsDeviceid = bundle.getInt("GpsDeviceid");
            Vehicle_RegistrationId = bundle.getInt("Vehicle_RegistrationId");
            VehicleNumber = bundle.getString("VehicleNumber", "");
            VehicleMappingRouteId = bundle.getInt("VehicleMappingRouteId");
            Double lat = bundle.getDouble("Lat");
            Double lng = bundle.getDouble("Lng");
            intitalLocation = new LatLng(lat, lng);
            getSupportActionBar().setTitle(VehicleNumber);
            // The Firebase child key is the device id as decimal text, e.g. id 1234 becomes
            // "1234".
            FirebaeTrackingId = Integer.toString(GpsDeviceid);
        } catch (Exception ex) {
            Toast.makeText(this, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers a receiver for connectivity broadcasts; onDestroy unregisters it.
     */
    public void NetworkChangeListener() {
        br_filter = new IntentFilter();
        br_filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        br_NetworkChnaged = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent1) {
                try {
                    // When the network returns and a trail exists, the whole map is cleared, the
                    // vehicle marker is re-added at the last known point, and drawRoute is emptied
                    // so the next update starts a new trail instead of joining to old points.
                    if (MapHelper.isNetworkConneted(context)) {
                        // With no trail points nothing is redrawn, which also keeps this branch
                        // away from mMap before the map is ready.
                        if (drawRoute.size() > 0) {
                            mMap.clear();
                            markerCurrentLc = mMap.addMarker(new MarkerOptions()
                                    .title("Current Location")
                                    .position(drawRoute.get(drawRoute.size() - 1)));
                            markerCurrentLc.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_ic_bus_map));
                            drawRoute.clear();
                        }
                    } else {
                        // Offline: only a toast; the map and trail are left as they are.
                        Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(context, "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        };
        registerReceiver(br_NetworkChnaged, br_filter);
    }

    /**
     * Drops the connectivity receiver and the Firebase listener before the activity goes away, so
     * neither calls back into it afterwards.
     */
    @Override
    protected void onDestroy() {
        // br_filter and br_NetworkChnaged are set together in NetworkChangeListener, so both are
        // non-null once it has run.
        if (br_filter != null && br_NetworkChnaged != null) {
            unregisterReceiver(br_NetworkChnaged);
        }
        if (childRef != null && valueEvenyListsener != null) {
            childRef.removeEventListener(valueEvenyListsener);
        }
        super.onDestroy();
    }

    /**
     * Subscribes to the node TJS/<device id>; a Firebase value listener is called once with the
     * current data and again on every change to that node.
     */
    public void GpsTracking() {
        childRef = db.getReference().child("TJS").child(FirebaeTrackingId);
        // The returned listener is kept so the exit paths and onDestroy can unsubscribe it from
        // childRef.
        valueEvenyListsener = childRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // Child names must match the stored keys exactly, including "igintion"; a
                    // missing child gives null, and unboxing it into an int throws, which ends in
                    // the catch block's toast.
                    Double lat = dataSnapshot.child("VehicleLatitude").getValue(Double.class);
                    Double lng = dataSnapshot.child("VehicleLongitude").getValue(Double.class);
                    int ignition = dataSnapshot.child("igintion").getValue(Integer.class);
                    int speed = dataSnapshot.child("speed").getValue(Integer.class);

                    // A latitude of exactly 0.0 counts as no location: the map and status views
                    // are left unchanged.
                    if (lat == 0.0) {
                        Toast.makeText(VehicleDetails.this, "No Location Update", Toast.LENGTH_SHORT).show();
                    } else {
                        LatLng latLng = new LatLng(lat, lng);
                        updateMap(latLng);

                        // For example a speed of 40 shows as "40 KM/H".
                        tv_speed.setText(speed + " KM/H");
                        // Status rules: ignition 1 with speed above 0 is MOVING, ignition 1 with
                        // speed 0 or less is IDLING, ignition 0 is PARKED; any other ignition
                        // value leaves the previous status showing. For example ignition 1 and
                        // speed 0 gives IDLING with the idle icon.
                        if (ignition == 1 && speed > 0) {
                            iv_ignitionStatus.setImageDrawable(getResources().getDrawable(R.drawable.gps_ic_on));
                            iv_ignitionStatus.setColorFilter(getResources().getColor(R.color.colorOn));
                            tv_ignitionStatus.setTextColor(getResources().getColor(R.color.colorOn));
                            tv_ignitionStatus.setText("MOVING");
                        } else if (ignition == 1 && speed <= 0) {
                            iv_ignitionStatus.setImageDrawable(getResources().getDrawable(R.drawable.gps_ic_idle));
                            iv_ignitionStatus.setColorFilter(getResources().getColor(R.color.colorIdle));
                            tv_ignitionStatus.setTextColor(getResources().getColor(R.color.colorNormalBlack));
                            tv_ignitionStatus.setText("IDLING");
                        } else if (ignition == 0) {
                            iv_ignitionStatus.setImageDrawable(getResources().getDrawable(R.drawable.gps_ic_off));
                            iv_ignitionStatus.setColorFilter(getResources().getColor(R.color.colorOff));
                            tv_ignitionStatus.setTextColor(getResources().getColor(R.color.colorOff));
                            tv_ignitionStatus.setText("PARKED");
                        }
                    }
                } catch (Exception ex) {
                    Toast.makeText(VehicleDetails.this, "FCM Error" + ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // Cancellation, such as a permission error, is not shown to the user.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * Records the point, moves the vehicle marker there, pans the camera to it, draws the segment
     * from the previous point, and on the first call also sets the initial camera.
     */
    public void updateMap(LatLng latLng) {
        drawRoute.add(latLng);

        // Removing the old marker before adding the new one keeps a single vehicle marker on the
        // map.
        if (markerCurrentLc != null) {
            markerCurrentLc.remove();
        }
        markerCurrentLc = mMap.addMarker(new MarkerOptions()
                .title("Current Location")
                .position(latLng));
        markerCurrentLc.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_ic_bus_map));

        // The camera target is read before the animation starts, so it still holds the previous
        // centre.
        LatLng oldPosition = mMap.getCameraPosition().target;
        LatLng newPosition = drawRoute.get(drawRoute.size() - 1);
        MapHelper.bearningBetweenLatLngs(oldPosition, newPosition);
        // The current zoom is reused so the user's zoom level survives each pan; the animation
        // lasts 1000 ms.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(mMap.getCameraPosition().zoom)
                .build();
        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                1000,//animation duration in milliseconds
                null);

        // A segment needs two points; with points A, B and C received, the third call draws only B
        // to C, so the trail builds up from one piece per update.
        if (drawRoute.size() > 1) {
            polyline = mMap.addPolyline(new PolylineOptions()
                    .geodesic(true)
                    .color(Color.parseColor("#2196F3"))
                    .width(7.5f)
                    .geodesic(true)
                    .jointType(JointType.ROUND)
                    .add(drawRoute.get(drawRoute.size() - 2))
                    .add(drawRoute.get(drawRoute.size() - 1))
            );

            routePath.add(polyline);
        }
        // Only the first point reaches MapHelper.setInitialCameraPosition; later points only
        // animate the camera.
        if (temp == 0) {
            temp = temp + 1;
            MapHelper.setInitialCameraPosition(mMap, latLng);
        }
    }

    /**
     * Removes every stored polyline from the map; the routePath list itself keeps its entries.
     */
    public void clearRoutePath() {
        for (int i = 0; i < routePath.size(); i++) {
            routePath.get(i).remove();
        }
    }

    /**
     * Looks up the views, enables the action bar's up button, and sets up the bottom sheet, the
     * floating action buttons and the RecyclerView layout.
     */
    private void findComponents() {
        // Everything sits in one try block: a failure part way through shows a toast and leaves
        // the later views unassigned.
        try {
            tv_speed = (TextView) findViewById(R.id.tv_speed);
            tv_ignitionStatus = (TextView) findViewById(R.id.tv_ignitionStatus);
            iv_ignitionStatus = (ImageView) findViewById(R.id.iv_ignitionStatus);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            //Bottom Sheet
            bottomSheet = findViewById(R.id.bottom_sheet);
            mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // The callback only reacts to state changes; onSlide is left empty.
            mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Any drag snaps the sheet to expanded; collapsing is done in code by the
                    // close icon and the exit dialogs.
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            title_tv = (TextView) findViewById(R.id.title_tv);
            // Starts with the same title viewOngoingTrip uses.
            title_tv.setText("Ongoing Trip");
            ic_close = (ImageView) findViewById(R.id.ic_close);

            ic_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } catch (Exception e) {
                        Toast.makeText(VehicleDetails.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            fabMenu = (FloatingActionMenu) findViewById(R.id.fabMenu);
            fabVehicleDetails = (FloatingActionButton) findViewById(R.id.fabVehicleDetails);
            // Closes the menu without animation, then fetches the vehicle info for this device in
            // the background.
            fabVehicleDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fabMenu.close(false);
                    // For example device 1234 gives the base path from MapHelper.getGPSApiPath
                    // followed by "/Vehicle/GetVehicleInfo?GpsDeviceId=1234".
                    String Url = MapHelper.getGPSApiPath(VehicleDetails.this) + "/Vehicle/GetVehicleInfo?GpsDeviceId=" + GpsDeviceid;
                    new GetVehicleData().execute(new String[]{Url});
                }
            });
            fabStudents = (FloatingActionButton) findViewById(R.id.fabStudents);
            // This button requests the vehicle's route list by registration id, and viewStudents
            // shows it as routes to select.
            fabStudents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fabMenu.close(false);
                    // For example registration id 56 gives the base path followed by
                    // "/Route/GetRoute?VehicleRegistrationId=56".
                    String Url = MapHelper.getGPSApiPath(VehicleDetails.this) + "/Route/GetRoute?VehicleRegistrationId=" + Vehicle_RegistrationId;
                    new GetVehicleRoute().execute(new String[]{Url});
                }
            });
            fabHistory = (FloatingActionButton) findViewById(R.id.fabHistory);
            // Hands the device id, vehicle number and Firebase key to PastTrip; this screen keeps
            // tracking underneath.
            fabHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fabMenu.close(false);
                    Intent intent = new Intent(VehicleDetails.this, PastTrip.class);
                    intent.putExtra("GpsDeviceid", GpsDeviceid);
                    intent.putExtra("VehicleNumber", VehicleNumber);
                    intent.putExtra("FirebaeTrackingId", FirebaeTrackingId);
                    startActivity(intent);
                }
            });


            // One vertical list shared by all sheet views; each view* method replaces its adapter.
            recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
            recyclerView.setHasFixedSize(true);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
        } catch (Exception ex) {
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the map fragment and requests the map asynchronously; the rest of the setup
     * continues in onMapReady.
     */
    private void initGoogleMap() {
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googlemap);
        mapFragment.getMapAsync(this);
        mapView = mapFragment.getView();

        // The layout listener does nothing but unregister itself on the first layout pass.
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                // We check which build version we are using.
                @Override
                public void onGlobalLayout() {
                    // Below API 16 only the older method name exists, which is why
                    // @SuppressLint("NewApi") is on this method.
                    if (Build.VERSION.SDK_INT < 16) {
                        mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Builds the adapter straight from the raw JSON text; it scrolls to the top only when the
     * adapter reports items.
     */
    private void viewVehicleDetail(String json) {
        try {

            title_tv.setText("Vehicle Details");
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            VehicleDetailsAdapter vehicleDetailsAdapter = new VehicleDetailsAdapter(this, json);
            recyclerView.setAdapter(vehicleDetailsAdapter);
            vehicleDetailsAdapter.notifyDataSetChanged();
            if (vehicleDetailsAdapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception excep) {
            Toast.makeText(this, excep.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the route list that the students button fetched, under the "Select Vehicle Route"
     * title.
     */
    private void viewStudents(String json) {
        try {
            title_tv.setText("Select Vehicle Route");
            // Parsing comes first, so malformed or empty JSON throws before the sheet expands and
            // ends in the "view Student" toast.
            ArrayList<VehicleRouteData> list = setVehicleRouteData(json);
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

            vehicleRouteAdapter = new VehicleRouteAdapter(this, list);
            recyclerView.setAdapter(vehicleRouteAdapter);
            vehicleRouteAdapter.notifyDataSetChanged();
            if (vehicleRouteAdapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception ex) {
            Toast.makeText(this, "view Student" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the Ongoing Trip title with a fresh, empty events list in the sheet.
     */
    private void viewOngoingTrip() {
        try {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            title_tv.setText("Ongoing Trip");
            vehicleEventsDatas = new ArrayList<>();
            vehicleEventsAdapter = new VehicleEventsAdapter(this, vehicleEventsDatas);
            recyclerView.setAdapter(vehicleEventsAdapter);
            vehicleEventsAdapter.notifyDataSetChanged();
            if (vehicleEventsAdapter.getItemCount() > 0) {
                recyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception excep) {
            Toast.makeText(this, excep.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The up button stops tracking and finishes; the item is still passed on to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // childRef is non-null whenever the listener is set, because GpsTracking assigns both.
        if (id == android.R.id.home) {
            if (valueEvenyListsener != null) {
                childRef.removeEventListener(valueEvenyListsener);
            }
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back does not finish right away; it opens a confirm dialog built from the gps_exit_tracking
     * layout.
     */
    @Override
    public void onBackPressed() {
        Dialog MyDialog = new Dialog(VehicleDetails.this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MyDialog.setContentView(R.layout.gps_exit_tracking);
        LinearLayout ll_logout = (LinearLayout) MyDialog.findViewById(R.id.ll_logout);
        LinearLayout ll_header = (LinearLayout) MyDialog.findViewById(R.id.ll_header);
        TextView tv_done = (TextView) MyDialog.findViewById(R.id.tv_done);
        TextView tv_cancel = (TextView) MyDialog.findViewById(R.id.tv_cancel);
        MapHelper.drawableBackground(ll_header, Color.parseColor("#6A9320"), 0, new float[]{20, 20, 20, 20, 0, 0, 0, 0});
        MapHelper.drawableBackground(ll_logout, getResources().getColor(R.color.white), 0, 20);
        MapHelper.setBorder(tv_done);
        // Confirm clears the map, closes the open sheet or menu, finishes the activity and stops
        // the Firebase listener.
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    mMap.clear();
                }
                // Only one is closed: when the sheet is expanded the menu is left as it is.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }
                finish();
                // finish() does not destroy the activity at once, so removing the listener here
                // still runs in this click handler.
                if (childRef != null && valueEvenyListsener != null) {
                    childRef.removeEventListener(valueEvenyListsener);
                }
                Toast.makeText(context, "Exit Bus Tracking", Toast.LENGTH_SHORT).show();
            }
        });
        // Cancel only dismisses the dialog; tracking goes on.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show();
                MyDialog.dismiss();
            }
        });
        MyDialog.show();
    }

    /**
     * Builds the same exit confirmation dialog as onBackPressed, with the same confirm and cancel
     * handling.
     */
    public void exitApp() {
        Dialog MyDialog = new Dialog(VehicleDetails.this);
        MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        MyDialog.setContentView(R.layout.gps_exit_tracking);
        LinearLayout ll_logout = (LinearLayout) MyDialog.findViewById(R.id.ll_logout);
        LinearLayout ll_header = (LinearLayout) MyDialog.findViewById(R.id.ll_header);
        TextView tv_done = (TextView) MyDialog.findViewById(R.id.tv_done);
        TextView tv_cancel = (TextView) MyDialog.findViewById(R.id.tv_cancel);
        MapHelper.drawableBackground(ll_header, Color.parseColor("#6A9320"), 0, new float[]{20, 20, 20, 20, 0, 0, 0, 0});
        MapHelper.drawableBackground(ll_logout, getResources().getColor(R.color.white), 0, 20);
        MapHelper.setBorder(tv_done);
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null) {
                    mMap.clear();
                }
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }
                finish();
                if (childRef != null && valueEvenyListsener != null) {
                    childRef.removeEventListener(valueEvenyListsener);
                }
                Toast.makeText(context, "Exit Bus Tracking", Toast.LENGTH_SHORT).show();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show();
                MyDialog.dismiss();
            }
        });
        MyDialog.show();
    }

    /**
     * Sets up the map, attaches the click listener and the info window adapter, and starts
     * Firebase tracking, since updateMap needs mMap to exist.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Caps zoom at 16, so the zoom that updateMap carries over never exceeds it.
        mMap.setMaxZoomPreference(16);
        mMap.setOnMarkerClickListener(VehicleDetails.this);
        // Uses the Intent's starting coordinates until the first Firebase update moves the camera.
        MapHelper.setInitialCameraPosition(mMap, intitalLocation);
        mMap.setInfoWindowAdapter(new MyInfoWindow());
        // Subscribes only now, because each update calls updateMap, which uses mMap.
        GpsTracking();

        // A fixed marker at hard-coded coordinates with its own icon; it stays until a reconnect
        // or the exit dialog clears the map.
        markerBusLocation = mMap.addMarker(new MarkerOptions().position(new LatLng(24.5913733, 73.6822533)).title("SchoolStuff"));
        markerBusLocation.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_schoolloc));
    }

    /**
     * Adds a blue default marker at fixed coordinates and centres the camera on it.
     */
    private void addMarkers() {
        mMap.addMarker(new MarkerOptions().position(new LatLng(19.189582, 72.976502)).title("Current"))
                .setIcon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
        MapHelper.setInitialCameraPosition(mMap, new LatLng(19.189582, 72.976502));
    }

    /**
     * Returning false keeps the map's default click handling: the camera moves to the marker and
     * its info window opens.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Tapping an info window closes it.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
        marker.hideInfoWindow();
    }

    /**
     * Turns a JSON array of past trips into PastTripData objects, one per element; an empty array
     * gives an empty list, and a missing or mistyped key throws JSONException to the caller.
     */
    public ArrayList<PastTripData> setPastTripdata(String json) throws JSONException {
        JSONArray pastTripArray = new JSONArray(json);
        ArrayList<PastTripData> pastTripDatas = new ArrayList<>();
        for (int i = 0; i < pastTripArray.length(); i++) {
            PastTripData pastTripData = new PastTripData();
            JSONObject jsonobject = pastTripArray.getJSONObject(i);
            pastTripData.setGps_DeviceId(jsonobject.getInt("Gps_DeviceId"));
            pastTripData.setStartTime(jsonobject.getString("StartTime"));
            pastTripData.setDayName(jsonobject.getString("DayName"));
            pastTripData.setMonthName(jsonobject.getString("MonthName"));
            pastTripData.setDate(jsonobject.getString("Date"));
            pastTripData.setEndTime(jsonobject.getString("EndTime"));
            pastTripData.setSpeed(jsonobject.getInt("Speed"));
            pastTripData.setAvgTime(jsonobject.getString("AvgTime"));
            pastTripData.setDistanceDisplay(jsonobject.getString("DistanceDisplay"));
            pastTripData.setET_Time(jsonobject.getString("ET_Time"));
            pastTripDatas.add(pastTripData);
        }
        return pastTripDatas;
    }

    /**
     * Turns a JSON array of routes into VehicleRouteData objects in array order; an empty array
     * gives an empty list, and a missing or mistyped key throws JSONException to the caller.
     */
    public ArrayList<VehicleRouteData> setVehicleRouteData(String json) throws JSONException {
        ArrayList<VehicleRouteData> vehicleRouteDatas = new ArrayList<>();
        JSONArray vehicleRouteArray = new JSONArray(json);
        for (int i = 0; i < vehicleRouteArray.length(); i++) {
            VehicleRouteData vehicleRouteData = new VehicleRouteData();
            JSONObject jsonobject = vehicleRouteArray.getJSONObject(i);
            vehicleRouteData.setVehicle_Mapping_RouteId(jsonobject.getInt("Vehicle_Mapping_RouteId"));
            vehicleRouteData.setVehicle_RegistrationId(jsonobject.getInt("Vehicle_RegistrationId"));
            vehicleRouteData.setStartTime(jsonobject.getString("StartTime"));
            vehicleRouteData.setRouteStartAddress(jsonobject.getString("RouteStartAddress"));
            vehicleRouteData.setRouteEndAddress(jsonobject.getString("RouteEndAddress"));
            vehicleRouteData.setTypeName(jsonobject.getString("TypeName"));
            vehicleRouteData.setVehicleService_TypeId(jsonobject.getInt("VehicleService_TypeId"));
            vehicleRouteDatas.add(vehicleRouteData);
        }
        return vehicleRouteDatas;
    }

    /**
     * Fetches the route list on a background thread while a GPSDialog is showing, then shows the
     * result through viewStudents.
     */
    class GetVehicleRoute extends AsyncTask<String, String, String> {
        /**
         * Created with the task, so each execute call gets its own dialog.
         */
        GPSDialog dialog = new GPSDialog(VehicleDetails.this);
        int statucCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        /**
         * Sends a GET to the first URL argument and returns the response body as one string.
         */
        @Override
        protected String doInBackground(String... uri) {
            // Lines are joined with no separators, which keeps JSON readable but drops line
            // breaks.
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(uri[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader bufferedReader;
                statucCode = httpResponse.getStatusLine().getStatusCode();
                bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                // Returning from finally means this always returns what was read so far, an empty
                // string if the request failed, and no exception leaves the method.
                return stringBuffer.toString();
            }
        }

        /**
         * Runs on the main thread, so it can dismiss the dialog and update the views.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // An empty or failed body makes the parsing in viewStudents throw, and
                // viewStudents handles that with its own toast.
                viewStudents(result);
            } catch (Exception e) {
                Toast.makeText(VehicleDetails.this, "Error" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same background fetch as GetVehicleRoute, but the result must be a JSON object and goes to
     * viewVehicleDetail.
     */
    class GetVehicleData extends AsyncTask<String, String, String> {
        GPSDialog dialog = new GPSDialog(VehicleDetails.this);
        int statucCode = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... uri) {
            StringBuffer stringBuffer = new StringBuffer("");
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet();
                httpGet.setURI(new URI(uri[0]));
                HttpResponse httpResponse = httpClient.execute(httpGet);
                BufferedReader bufferedReader;
                statucCode = httpResponse.getStatusLine().getStatusCode();
                bufferedReader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                bufferedReader.close();
            } catch (Exception ex) {
                System.out.println(ex.getCause());
            } finally {
                return stringBuffer.toString();
            }
        }

        /**
         * Parses the body as a JSON object first, so only an object reaches viewVehicleDetail; an
         * empty or malformed body is dropped without a message.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                // The parsed object is turned back into text because viewVehicleDetail takes a
                // string.
                JSONObject jsonObject = new JSONObject(result.toString());
                viewVehicleDetail(jsonObject.toString());
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Custom info window: a non-null view from getInfoWindow replaces the whole window, while null
     * falls back to getInfoContents, which also returns null, so the map's default window with the
     * marker title shows.
     */
    public class MyInfoWindow implements GoogleMap.InfoWindowAdapter {

        /**
         * Inflated once when the adapter is created in onMapReady, and reused for every window
         * that shows an address.
         */
        View mapAddressView = getLayoutInflater().inflate(R.layout.gps_info_window, null);
        TextView tv_address;
        String addr;

        public MyInfoWindow() {
            mapAddressView.setBackgroundColor(Color.TRANSPARENT);
            tv_address = (TextView) mapAddressView.findViewById(R.id.tv_address);
        }


        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        /**
         * The map builds the window from the returned view at the moment the marker is tapped.
         */
        @Override
        public View getInfoWindow(Marker marker) {
            // Only the vehicle marker gets the address view, and only while the device is online;
            // the address comes from MapHelper.getAddress for the marker's current position.
            if (marker.equals(markerCurrentLc)) {
                if (MapHelper.isNetworkConneted(VehicleDetails.this)) {
                    LatLng latLng = markerCurrentLc.getPosition();
                    addr = MapHelper.getAddress(new LatLng(latLng.latitude, latLng.longitude), VehicleDetails.this);
                    tv_address.setText(addr);
                    return mapAddressView;
                } else {
                    // Offline: after the toast the method returns null, so the default window
                    // titled "Current Location" shows instead.
                    Toast.makeText(VehicleDetails.this, "Internet Error", Toast.LENGTH_SHORT).show();
                }

            } else if (marker.equals(markerBusLocation)) {

            }
            return null;
        }
    }
}
