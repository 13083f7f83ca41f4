/*
 * Shows the details of a single vehicle in a RecyclerView. The constructor parses one JSON string
 * into a VehicleDetailData and keeps it as the only list entry. onBindViewHolder then writes
 * labelled values from that entry into the row's text views. If parsing fails, a toast is shown
 * and the list stays empty, so no rows appear.
 */
package com.sellanex.gladiolus.GPS.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.data.VehicleDetailData;
import com.sellanex.gladiolus.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class VehicleDetailsAdapter extends RecyclerView.Adapter<VehicleDetailsAdapter.ViewHolder> {
    /**
     * Only the constructor fills this list, so it holds one entry after a successful parse and
     * none otherwise.
     */
    ArrayList<VehicleDetailData> vehicleDatas =new ArrayList<>();
    Context context;
    String s;
    public VehicleDetailsAdapter(Context context,String s) {
     this.context=context;
     this.s=s;
     try {
         // Expects top-level Uid, NoOfTrips and Odometer, plus a nested vehicleData object holding
         // VehicalType, Vehicle_RegistrationNo and Capacity. A missing key or wrong type throws
         // before the add, so no partial entry is ever stored.
         JSONObject j = new JSONObject(s.toString());
         VehicleDetailData data = new VehicleDetailData();
         data.setUid(j.getString("Uid"));
         JSONObject junior=j.getJSONObject("vehicleData");
         data.setVehicalType(junior.getString("VehicalType"));
         data.setVehicle_RegistrationNo(junior.getString("Vehicle_RegistrationNo"));
         data.setCapacity(junior.getInt("Capacity"));
         data.setNoOfTrips(j.getInt("NoOfTrips"));
         data.setOdometer(j.getDouble("Odometer"));
         Log.e("rrrr",""+j.getInt("Odometer"));
        vehicleDatas.add(data);
     }catch (Exception e){
         // The adapter is still constructed after a parse error; it just reports zero items.
         Toast.makeText(context,""+e.getMessage(),Toast.LENGTH_SHORT).show();
     }

    }

    @Override
    public VehicleDetailsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gps_vehicle_details_item, parent, false);
        return new VehicleDetailsAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final VehicleDetailsAdapter.ViewHolder holder, final int position) {
        try{
            // Position is only ever 0 here, because the list holds at most one entry.
            final VehicleDetailData data = vehicleDatas.get(position);
            holder.tv_VehicleType.setText("VehicleType \n"+data.getVehicalType());
            holder.tv_Capacity.setText("Seating Capacity \n"+data.getCapacity());
            holder.tv_NoOftrip.setText("No of Trips \n"+data.getNoOfTrips());
            holder.tv_Odometer.setText("Odometer Reading\n"+data.getOdometer()+" km");
            holder.tv_gpsDeviceId.setText("GPS Device ID \n"+data.getUid());
            // The parsed data has no maker field, so this view always shows a dash.
            holder.tv_vehicleMaker.setText("Vehicle Maker\n -");
        }catch (Exception e){
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public int getItemCount() {
        return vehicleDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
    TextView tv_VehicleType,tv_Capacity,tv_NoOftrip,tv_Odometer,tv_vehicleMaker,tv_gpsDeviceId,tv_sim;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_VehicleType=(TextView)itemView.findViewById(R.id.tv_VehicleType);
            tv_Capacity=(TextView)itemView.findViewById(R.id.tv_Capacity);
            tv_NoOftrip=(TextView)itemView.findViewById(R.id.tv_NoOftrip);
            tv_Odometer=(TextView)itemView.findViewById(R.id.tv_Odometer);
            tv_vehicleMaker=(TextView)itemView.findViewById(R.id.tv_vehicleMaker);
            tv_gpsDeviceId=(TextView)itemView.findViewById(R.id.tv_gpsDeviceId);
            tv_sim=(TextView)itemView.findViewById(R.id.tv_sim);

        }
    }
}
