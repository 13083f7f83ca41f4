/*
 * Shows one row per vehicle with its driver, speed, ignition status and last update time, and
 * keeps each row live by listening to a Firebase Realtime Database node under "TJS" keyed by the
 * vehicle's GPS device id. Each live update recolours the row and records moving or parked per
 * adapter position in count, and updateCount then pushes the totals to GPSPrincipal. Each holder
 * keeps its own reference and listener, so a recycled row drops its old subscription before taking
 * a new one. Tapping a row opens VehicleDetails with the vehicle's ids and coordinates when the
 * network is up.
 */
package com.sellanex.gladiolus.GPS.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellanex.gladiolus.GPS.FcmTracking;
import com.sellanex.gladiolus.GPS.GPSPrincipal;
import com.sellanex.gladiolus.GPS.GPSUtil.MapHelper;
import com.sellanex.gladiolus.GPS.VehicleDetails;
import com.sellanex.gladiolus.GPS.data.VehicleCurrentData;
import com.sellanex.gladiolus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriversAdapter extends RecyclerView.Adapter<DriversAdapter.ViewHolder>{

    Context context;
    Typeface font;
    /**
     * The constructor replaces this empty list with the caller's list object itself, so
     * getItemCount and binding read whatever that list holds at the time.
     */
    List<VehicleCurrentData> vehicleData = new ArrayList<>();
    /**
     * Overwritten on every bind, so it holds the reference of the most recently bound row;
     * GpsTracking and onViewDetachedFromWindow use this shared value.
     */
    private DatabaseReference childRef;
    LatLng currrentLatLng;
    double Lat,Lng;
    /**
     * Together with the next two lines and Lat/Lng, these are written only in the row click
     * handler, just before being copied into the intent extras.
     */
    private int GpsDeviceid=0 ;
    String VehicleNumber="";
    int VehicleMappingRouteId=0,Vehicle_RegistrationId=0;
    private FirebaseDatabase db = FirebaseDatabase.getInstance();
    /**
     * Like childRef, this is the listener from the latest bind, shared across all rows.
     */
    ValueEventListener valueEvenyListsener;

    /**
     * Maps adapter position to 1 for moving or 0 for parked; an idling update writes nothing, so
     * that position keeps its previous value or stays absent.
     */
    HashMap<Integer,Integer> count = new HashMap<Integer, Integer>();
    HashMap<Integer,LatLng> addressMap = new HashMap<>();
    String address;
    /**
     * Receives the message that AddressThread posts with the resolved address.
     */
    Handler handler;


    public DriversAdapter(Context context, List<VehicleCurrentData> vehicleData) {
        this.context = context;
        // The font is created once here and applied to each row's text views in onBindViewHolder.
        this.font = Typeface.createFromAsset(context.getAssets(), "PrintBold_TT.ttf");
        this.vehicleData = vehicleData;

    }


    @Override
    public DriversAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.gps_bus_driver_layout, parent, false);
        return new DriversAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DriversAdapter.ViewHolder holder, final int position) {
        // Any exception while binding is shown as a toast with its message rather than propagated.
        try {
            final VehicleCurrentData vCurrentData = vehicleData.get(position);
            // The device id as text is the child key under "TJS" for this vehicle's live data.
            final String id = Integer.toString(vCurrentData.getGpDeviceid());
            holder.vehicle_tv.setText(vCurrentData.getVehicle_RegistrationNo());
            holder.mobile_tv.setText(vCurrentData.getMobileNumber());

            // A negative speed is shown as blank text.
            if (vCurrentData.getSpeed() < 0) {
                holder.speed_tv.setText("");
            } else {
                holder.speed_tv.setText(vCurrentData.getSpeed()+"");
            }

            // Ignition 1 with speed above 0 is MOVING, ignition 1 with speed 0 or less is IDLING,
            // ignition 0 is PARKED; any other ignition value leaves the status icon and text as
            // they were.
            if (vCurrentData.getIgnitionStatus() == 1 && vCurrentData.getSpeed() >0) {
                holder.status_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.gps_ic_on));
                holder.status_iv.setColorFilter(context.getResources().getColor(R.color.colorOn));
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.colorOn));
                holder.status_tv.setText("MOVING");
            } else if(vCurrentData.getIgnitionStatus() == 1 && vCurrentData.getSpeed() <=0){
                holder.status_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.gps_ic_idle));
                holder.status_iv.setColorFilter(context.getResources().getColor(R.color.colorIdle));
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.colorNormalBlack));
                holder.status_tv.setText("IDLING");
            }else if(vCurrentData.getIgnitionStatus() == 0){
                holder.status_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.gps_ic_off));
                holder.status_iv.setColorFilter(context.getResources().getColor(R.color.colorOff));
                holder.status_tv.setTextColor(context.getResources().getColor(R.color.colorOff));
                holder.status_tv.setText("PARKED");
            }
            holder.time_tv.setText("Last Updated \n " + vCurrentData.getTime());
            holder.driver_name_tv.setText(vCurrentData.getDriverFName() + " " + vCurrentData.getDriverLName());

            // Live updates for this vehicle's GPS device
            if (holder.rowRef != null) {
                // Removing the holder's earlier listener first keeps a recycled row from receiving
                // updates for two devices at once.
                holder.rowRef.removeEventListener(holder.rowListener);
            }
            childRef = db.getReference().child("TJS").child(id);
            // The listener fires once with the node's current data and then on every change, until
            // it is removed.
            valueEvenyListsener =  childRef.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // The key "igintion" is read exactly as spelled; the stored value is converted
                    // to Integer.
                    Integer statusVal = dataSnapshot.child("igintion").getValue(Integer.class);
                    Integer speedVal = dataSnapshot.child("speed").getValue(Integer.class);
                    Double latVal = dataSnapshot.child("VehicleLatitude").getValue(Double.class);
                    Double lngVal = dataSnapshot.child("VehicleLongitude").getValue(Double.class);
                    // If any of the four values is missing, the update is ignored and the row
                    // keeps what it last showed.
                    if (statusVal == null || speedVal == null || latVal == null || lngVal == null) {
                        return;
                    }
                    int status = statusVal;
                    int speed = speedVal;
                    double lat = latVal;
                    double lng = lngVal;
                    String time = dataSnapshot.child("Time").getValue(String.class);
                    // Stored in a shared field, so it holds the last position received from any
                    // row; AddressThread reads it.
                    currrentLatLng = new LatLng(lat,lng);
                    Log.e("GPS",""+status+speed);
                    holder.speed_tv.setText(speed+"");
                    holder.time_tv.setText("Last Updated \n " + time);
                    if(status == 1 && speed >0)
                    {
                        // For example, device updates for positions 0 and 2 moving and 1 parked
                        // leave count as {0=1, 1=0, 2=1}.
                        count.put(position,1);
                        holder.status_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.gps_ic_on));
                        holder.status_iv.setColorFilter(context.getResources().getColor(R.color.colorOn));
                        holder.status_tv.setTextColor(context.getResources().getColor(R.color.colorOn));
                        holder.status_tv.setText("MOVING");
                    } else if(status == 1 && speed <=0){

                        holder.status_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.gps_ic_idle));
                        holder.status_iv.setColorFilter(context.getResources().getColor(R.color.colorIdle));
                        holder.status_tv.setTextColor(context.getResources().getColor(R.color.colorNormalBlack));
                        holder.status_tv.setText("IDLING");
                    }else if(status == 0){
                        count.put(position,0);
                        holder.status_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.gps_ic_off));
                        holder.status_iv.setColorFilter(context.getResources().getColor(R.color.colorOff));
                        holder.status_tv.setTextColor(context.getResources().getColor(R.color.colorOff));
                        holder.status_tv.setText("PARKED");
                    }
                    // Totals are recomputed over every recorded position on each update.
                    updateCount(count);
                }
                @Override
                public void onCancelled(DatabaseError error) {

                }
            });


            // Kept on the holder so the next bind of this view can remove exactly this listener.
            holder.rowRef = childRef;
            holder.rowListener = valueEvenyListsener;
            holder.speed_tv.setTypeface(font);
            holder.time_tv.setTypeface(font);
            holder.status_tv.setTypeface(font);
            holder.driver_name_tv.setTypeface(font);
            holder.vehicle_tv.setTypeface(font);
            holder.mobile_tv.setTypeface(font);
            holder.trip_status.setTypeface(font);
            holder.address_tv.setTypeface(font);

            // The listener is replaced on each bind and captures the vCurrentData of that bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Without a connection, only a toast is shown and no screen is opened.
                    if (MapHelper.isNetworkConneted(context)) {
                        // These values go out under the extra keys below, which VehicleDetails
                        // reads.
                        GpsDeviceid =  vCurrentData.getGpDeviceid();
                        VehicleNumber = vCurrentData.getVehicle_RegistrationNo();
                        VehicleMappingRouteId = vCurrentData.getVehicle_Mapping_RouteId();
                        Vehicle_RegistrationId = vCurrentData.getVehicle_RegistrationId();
                        Lat = vCurrentData.getLatitude();
                        Lng = vCurrentData.getLongitude();
                        Intent intent = new Intent(context, VehicleDetails.class);
                        intent.putExtra("Vehicle_RegistrationId",Vehicle_RegistrationId);
                        intent.putExtra("GpsDeviceid",GpsDeviceid);
                        intent.putExtra("VehicleNumber",VehicleNumber);
                        intent.putExtra("VehicleMappingRouteId",VehicleMappingRouteId);
                        intent.putExtra("Lat",Lat);
                        intent.putExtra("Lng",Lng);
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "Internet Error", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        } catch (Exception e) {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    // Counts moving (1) and parked (0) vehicles and reports them to the principal screen
    public void updateCount(HashMap<Integer, Integer> count){
        // Entries whose value is neither 1 nor 0 are ignored; with {0=1, 1=0, 2=1} this yields
        // countOn 2 and countOff 1, which go to the static GPSPrincipal.updateCount.
        int countOn = 0;
        int countOff = 0;
        for (Map.Entry<Integer,Integer> entry: count.entrySet()){
            if (entry.getValue() ==1){
                countOn++ ;
            }
            if (entry.getValue() ==0){
                countOff++;
            }
        }
        GPSPrincipal.updateCount(countOn,countOff);
    }

    /**
     * Needs childRef to be set, so it can only run after at least one row has been bound; it then
     * listens on that last row's node and reads its "TJS"/"2" child.
     */
    public void GpsTracking() {

       valueEvenyListsener =  childRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // getValue maps the child's fields onto an FcmTracking object, or returns null
                    // if the child is absent.
                    FcmTracking track = (FcmTracking) dataSnapshot.child("TJS").child("2").getValue(FcmTracking.class);
                    if (track == null) {
                        Toast.makeText(context, "No Location Update", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Log.d("GPS", "id " + track.getGpsDeviceId());
                    Log.d("GPS", "speed " + track.getSpeed());
                    Log.d("GPS", "reg " + track.getVehicle_RegistrationNo());
                    Log.d("GPS", "ign " + track.getIgintion());
                    Log.d("GPS", "" + track.getLat());
                    Log.d("GPS", "" + track.getLongitude());
                } catch (Exception e) {
                    // Any failure while reading or logging the snapshot is shown as a toast.
                    Toast.makeText(context, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Looks up the row's views once per inflated view so rebinding does not search the layout
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView driver_profile_iv,status_iv;
        public TextView driver_name_tv, vehicle_tv, mobile_tv,status_tv,speed_tv,address_tv,time_tv,trip_status;
        /**
         * Null until the first bind; after that it is the node this row listens to, paired with
         * rowListener.
         */
        public DatabaseReference rowRef;
        public ValueEventListener rowListener;
        public ViewHolder(View itemView) {
            super(itemView);
            driver_name_tv = (TextView) itemView.findViewById(R.id.driver_name_tv);
            vehicle_tv = (TextView) itemView.findViewById(R.id.vehicle_tv);
            mobile_tv = (TextView) itemView.findViewById(R.id.mobile_tv);
            status_tv = (TextView)  itemView.findViewById(R.id.status_tv);
            speed_tv = (TextView) itemView.findViewById(R.id.speed_tv);
            address_tv = (TextView) itemView.findViewById(R.id.address_tv);
            time_tv = (TextView) itemView.findViewById(R.id.time_tv);
            trip_status = (TextView) itemView.findViewById(R.id.trip_status);

            driver_profile_iv = (ImageView) itemView.findViewById(R.id.driver_profile_iv);
            status_iv = (ImageView) itemView.findViewById(R.id.status_iv);

        }
    }

    public void updateAddress(){
    }

    // Resolves the address of the current position and posts it to the handler
    class AddressThread implements Runnable{

        @Override
        public void run() {
            // Runs on whatever thread executes it, reads the shared currrentLatLng, stores the
            // address in the shared field and also sends it to the handler as msg.obj.
            Message msg = new Message();
            address = MapHelper.getAddress(currrentLatLng,context);
            msg.obj = address;

            handler.sendMessage(msg);
        }
    }


    @Override
    public int getItemCount() {

        // The row count always matches the current size of the list passed to the constructor.
        return vehicleData.size();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        // Removes the adapter-wide childRef/valueEvenyListsener pair, which comes from the latest
        // bind, rather than the detaching holder's rowRef and rowListener.
        if (childRef != null){
            childRef.removeEventListener(valueEvenyListsener);
        }
        super.onViewDetachedFromWindow(holder);
    }
}
