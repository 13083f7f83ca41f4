/*
 * Shows a list of vehicles as bus markers on a Google map and as rows in a bottom-sheet list, with
 * running and parked totals. onCreate checks Play Services and asks for the map, finds the views,
 * wires the listeners, then parses the intent's "Data" JSON into vehicleData. findViewComponenets
 * must run before initOnClickListener and setDisplayData, because both use the views and the sheet
 * behavior it assigns. When the map callback arrives, markers are placed 500 ms later from the
 * already-parsed vehicleData. A back press opens a confirmation dialog instead of leaving right
 * away.
 */
package com.sellanex.gladiolus.GPS;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sellanex.gladiolus.GPS.GPSUtil.MapHelper;
import com.sellanex.gladiolus.GPS.adapter.DriversAdapter;
import com.sellanex.gladiolus.GPS.data.VehicleCurrentData;
import com.sellanex.gladiolus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnMapReadyCallback so that initGoogleMap can pass itself to getMapAsync and get the
 * map in onMapReady.
 */
public class GPSPrincipal extends AppCompatActivity implements OnMapReadyCallback{

    /*=====================================Variables************************************************/
    public final String TAG   = "GPS";
    /**
     * Static and null until onMapReady assigns it; the dialog's done handler checks for null
     * because the map may never arrive, for example when Play Services is missing.
     */
    static GoogleMap mMap;
    LinearLayout ll_bottom;
    ImageView btnBottomSheetCancel, btnBottomSheetLower;
    Context context;
    View mapView;
    SupportMapFragment mapFragment;
    BottomSheetBehavior bottomSheetBehavior;

    /*==========for recycleView of showing bus / driver detail=======*/
    RecyclerView rcv_drivers;
    RecyclerView.Adapter rcv_Adapter;
    RecyclerView.LayoutManager rcv_layoutManager;
    /**
     * Static so that the static updateCount can reach them; they are assigned in
     * findViewComponenets, and updateCount depends on that having run first.
     */
    public static TextView tv_ongoing, tv_parked;
    /*=======================================*/

    //data for vehicle received through the intent
    List<VehicleCurrentData> vehicleData         = new ArrayList<>();
    /**
     * Filled by addMarkers in the same order as vehicleData, so index i in this list, in
     * vehicleMarkerList and in vehicleData all refer to the same vehicle.
     */
    List<LatLng>             vehicleLatLngList   = new ArrayList<>();
    List<Marker>             vehicleMarkerList   = new ArrayList<>();

    //ongoing and parked count in bottom bar
    int ongoing = 0 , parked = 0;

    /**
     * Created with no Looper argument while the activity is being built, so it posts to the main
     * thread; onMapReady uses it to delay marker placement.
     */
    Handler handler = new Handler();
    /**
     * Fixed position of the extra school marker that addMarkers adds after the vehicle markers.
     */
    LatLng schoolLatLng = new LatLng(24.5913733,73.6822533);

    HashMap<Integer, LatLng> mapLatLng = new HashMap<Integer,LatLng>();

    /*=========OnCreate Method=========*/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gpsprincipal);

        context = this;
        // If Play Services is missing, the map is never requested, so onMapReady and addMarkers
        // never run; the list and counts are still filled below.
        if (MapHelper.checkGooglePlayServices(this)){
            initGoogleMap();
        }else{
            Toast.makeText(this, "Device Not supported", Toast.LENGTH_SHORT).show();
        }

        // If any step fails, the exception message is shown as a toast and the later steps are
        // skipped. A missing extras bundle (getExtras returning null) ends up here. A missing
        // "Data" key gives "", which setDisplayData fails to parse and silently ignores.
        try{
            findViewComponenets();      //find views
            initOnClickListener();      //initialize click listeners
            Bundle data = getIntent().getExtras();
            String dataString = data.getString("Data", "");
            setDisplayData(dataString);   //set all vehicle data from the incoming json
        }catch (Exception e){
            Toast.makeText(this, "" +e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /*=======following method is using for setting all the data for vehicle from the given json===*/
    public void setDisplayData(String data){
        try{
            JSONArray jsonArray = new JSONObject(data.toString()).getJSONArray("VehicleCurrentData");
            for (int i = 0;i<jsonArray.length();i++){
                VehicleCurrentData vehicleDataObj = new VehicleCurrentData();
                JSONObject dataObject = jsonArray.getJSONObject(i);

                vehicleDataObj.setVehicle_RegistrationId(     dataObject.getInt("Vehicle_RegistrationId"));
                vehicleDataObj.setGpDeviceid(                                dataObject.getInt("GpDeviceid"));
                vehicleDataObj.setVehicle_RegistrationNo(                dataObject.getString("Vehicle_RegistrationNo"));
                vehicleDataObj.setVehicle_Mapping_RouteId(                 dataObject.getInt("Vehicle_Mapping_RouteId"));
                vehicleDataObj.setVehicleModel(                         dataObject.getString("VehicleModel"));
                vehicleDataObj.setVehicleType(                         dataObject.getString("VehicleType"));
                vehicleDataObj.setMobileNumber(                       dataObject.getString("MobileNumber"));
                vehicleDataObj.setProfilePic(                        dataObject.getString("ProfilePic"));
                vehicleDataObj.setGpDeviceid(                                dataObject.getInt("GpDeviceid"));
                vehicleDataObj.setLatitude(                        dataObject.getDouble("Latitude"));
                vehicleDataObj.setLongitude(                        dataObject.getDouble("Longitude"));
                vehicleDataObj.setIgnitionStatus(                        dataObject.getInt("IgnitionStatus"));
                vehicleDataObj.setSpeed(                        dataObject.getInt("Speed"));
                vehicleDataObj.setDate(                        dataObject.getString("Date"));
                vehicleDataObj.setTime(                        dataObject.getString("Time"));
                vehicleDataObj.setDriverFName(                        dataObject.getString("DriverFName"));
                vehicleDataObj.setDriverLName(                        dataObject.getString("DriverLName"));

                //checking if ignition is off
                if (dataObject.getInt("IgnitionStatus") == 0){
                    //counting bus which are parked
                    parked++;
                }else {
                    //counting bus which are on the way
                    ongoing++;
                }
                // vehicleData is the same list object that findViewComponenets passed to
                // DriversAdapter, so the adapter sees these entries through that reference.
                vehicleData.add(vehicleDataObj);
            }
            tv_ongoing.setText("ONGOING : " + ongoing);
            tv_parked.setText("PARKED : " + parked);

        }catch (Exception e){
        }
    }

    /*=======================Following method is using for finding view components=======================*/
    private void findViewComponenets(){
        // The steps depend on each other in order: if getSupportActionBar returns null, the
        // resulting exception is toasted and every later view stays null, and initOnClickListener
        // then fails on ll_bottom.
        try{
            //In order to show back button over actionbar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Bus Tracking");
            //layout for opening bottom sheet
            ll_bottom = findViewById(R.id.header_titles);
            //Button for opening / closing bottom sheet actionCancel
            btnBottomSheetLower = findViewById(R.id.btnBottomSheetshow);
            btnBottomSheetCancel = findViewById(R.id.btnBottomSheetCancel);

            //text_view for showing ongoing and parked bus count
            tv_parked = findViewById(R.id.tv_parked);
            tv_ongoing = findViewById(R.id.tv_ongoing);

            // BottomSheetBehavior.from throws if R.id.ll_bottom is not a direct child of a
            // CoordinatorLayout with a bottom-sheet behavior; the catch then leaves the
            // RecyclerView unset as well.
            bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_bottom));

            rcv_drivers = findViewById(R.id.drivers_rcv);
            // for improving performance recyclerview need to know changes in content do not change layout size of recyclerview
            rcv_drivers.setHasFixedSize(true);

            //setting layout manager
            rcv_layoutManager = new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL, false);
            rcv_drivers.setLayoutManager(rcv_layoutManager);

            //specifying adapter for recyclerview
            rcv_Adapter = new DriversAdapter(GPSPrincipal.this, vehicleData);
            // The adapter keeps the vehicleData reference, which setDisplayData fills after this
            // method has run.
            rcv_drivers.setAdapter(rcv_Adapter);

        }catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets the same "ONGOING : n" and "PARKED : n" text that setDisplayData writes, but from
     * counts the caller supplies; the activity's own counters are not changed.
     */
    public static void updateCount(int ongoing_c, int parked_c) {
        tv_ongoing.setText("ONGOING : " + ongoing_c);
        tv_parked.setText("PARKED : " + parked_c);
    }

    private void initGoogleMap() {
        // Casts the fragment declared in the layout. getMapAsync later calls onMapReady on the
        // main thread.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.gMapPrincipal);
        mapFragment.getMapAsync(this);

        mapView = mapFragment.getView();
        // Registers a one-shot layout listener whose only action is to unregister itself after the
        // first layout pass. Before Jelly Bean it uses the older, deprecated method name.
        if (mapView.getViewTreeObserver().isAlive()) {
            mapView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @SuppressLint("NewApi")
                        @SuppressWarnings("deprecation")
                        // We use the new method when supported
                        @Override
                        public void onGlobalLayout() {
                            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                mapView.getViewTreeObserver()
                                        .removeGlobalOnLayoutListener(this);
                            } else {
                                mapView.getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }

                    });
        }
    }

    /*==============Toolbar Options Items============*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up in the action bar closes the activity without the confirmation dialog that
        // onBackPressed shows. The item is still passed to the superclass.
        if(item.getItemId() == android.R.id.home){
            finish();//finishing activity on press of btn_back
        }
        return super.onOptionsItemSelected(item);
    }

    /*=======method to add click listeners==========*/
    public void initOnClickListener(){
        // Tapping the header strip toggles the sheet between expanded and collapsed.
        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBottomSheet();
            }
        });

        ll_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBottomSheet();
            }
        });

        // Whenever the sheet reaches the hidden state, it is put straight back to collapsed, so
        // swiping down never removes it from the screen.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Any state other than expanded (collapsed, dragging, settling) leads to expanding. The cancel
     * icon is shown only while the sheet is expanded, and the lower icon only while it is not.
     */
    public void handleBottomSheet(){
        if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            btnBottomSheetCancel.setVisibility(View.GONE);
            btnBottomSheetLower.setVisibility(View.VISIBLE);
        }else{
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            btnBottomSheetCancel.setVisibility(View.VISIBLE);
            btnBottomSheetLower.setVisibility(View.GONE);
        }
    }

    /*=================Back pressed method============*/
    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; it builds this dialog, and only its done
        // button leaves.
        final Dialog exitTracking = new Dialog(this);
        exitTracking.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitTracking.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitTracking.setContentView(R.layout.gps_exit_tracking);

        LinearLayout logoutLayout = (LinearLayout) exitTracking.findViewById(R.id.ll_logout);
        LinearLayout headerLayout   = (LinearLayout) exitTracking.findViewById(R.id.ll_header);
        TextView done     = (TextView) exitTracking.findViewById(R.id.tv_done);
        TextView cancel    = (TextView) exitTracking.findViewById(R.id.tv_cancel);

        // Eight radius values: the first four are 20 and the last four are 0. They are passed to
        // MapHelper for the header background.
        float[] top_corners = new float[] { 20, 20, 20, 20, 0, 0, 0, 0 };

        MapHelper.drawableBackground(headerLayout, Color.parseColor("#6A9320"), 0, top_corners);
        MapHelper.drawableBackground(logoutLayout, getResources().getColor(R.color.white), 0, 20);

        MapHelper.setBorder(done);

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMap != null){
                    mMap.clear();
                }
                // Collapses an expanded sheet and resets the icons in the same way
                // handleBottomSheet does, before finishing.
                if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    btnBottomSheetCancel.setVisibility(View.GONE);
                    btnBottomSheetLower.setVisibility(View.VISIBLE);
                }
                finish();
                Toast.makeText(context, "Exit Bus Tracking", Toast.LENGTH_SHORT).show();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(context, "cancel", Toast.LENGTH_SHORT).show();
                // Only closes the dialog; the activity stays open.
                exitTracking.dismiss();
            }
        });
        exitTracking.show();
    }



    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Keeps the map in the static field so that the delayed addMarkers and the dialog's done
        // handler can use it.
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Caps how far in the map can zoom, which also limits how close the later zoom to fit the
        // markers can go.
        mMap.setMaxZoomPreference(18);

        // Markers are placed 500 ms after the map is ready, on the main thread. By then onCreate
        // has already parsed vehicleData, because getMapAsync delivers its callback asynchronously
        // after onCreate returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addMarkers();
            }
        },500);
    }

    /**
     * Adds one titled bus marker per vehicle and records its position and Marker object in the two
     * parallel lists, then adds the school marker. Example: two vehicles give three markers on the
     * map but only two entries in each list. Nothing is cleared first, so a second call adds
     * duplicate markers and list entries.
     */
    private void addMarkers(){
        for(int i =0;i<vehicleData.size();i++){
            VehicleCurrentData vehicleCurrentData = vehicleData.get(i);
            Marker m = mMap.addMarker(new MarkerOptions()
                    .position(new LatLng(vehicleCurrentData.getLatitude(), vehicleCurrentData.getLongitude()))
                    .title(vehicleCurrentData.getVehicle_RegistrationNo()));
            m.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_ic_bus_map));

            vehicleLatLngList.add(new LatLng(vehicleCurrentData.getLatitude(), vehicleCurrentData.getLongitude()));
            vehicleMarkerList.add(m);
        }

        // The school marker is not added to vehicleLatLngList, so it plays no part in the zoom
        // calculation below.
        mMap.addMarker(new MarkerOptions()
                .position(schoolLatLng)
                .title("SchoolStuff"))
                .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.gps_schoolloc));

        // Only the vehicle positions are passed, so with an empty vehicleData the helper receives
        // an empty list.
        MapHelper.setZoomLevel(mMap, vehicleLatLngList);
    }

    public static void updateLiveMap(HashMap<Integer, LatLng> mapLatLng) {
    }
}
