/*
 * Shows a list of VehicleRouteData entries as RecyclerView rows inflated from gps_vehicle_route,
 * each row giving the service type, start time and start and end addresses. onCreateViewHolder
 * inflates a row and wraps it in a ViewHolder, which looks up the four TextViews once.
 * onBindViewHolder fills those views for a position and sets a click listener that opens
 * VehicleStudentList with that row's Vehicle_Mapping_RouteId. The adapter keeps the list it was
 * given, not a copy, so the caller's changes to that list change what getItemCount and later
 * bindings see.
 */
package com.sellanex.gladiolus.GPS.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.VehicleStudentList;
import com.sellanex.gladiolus.GPS.data.VehicleRouteData;
import com.sellanex.gladiolus.R;

import java.util.ArrayList;

public class VehicleRouteAdapter extends RecyclerView.Adapter<VehicleRouteAdapter.ViewHolder>{

    Context context;
    ArrayList<VehicleRouteData>VehicleRouteDatas;
    public VehicleRouteAdapter(Context context,ArrayList<VehicleRouteData> vehicleRouteDatas){
        this.VehicleRouteDatas = vehicleRouteDatas;
        this.context = context;
    }

    @Override
    public VehicleRouteAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gps_vehicle_route, viewGroup, false);
        VehicleRouteAdapter.ViewHolder vh = new VehicleRouteAdapter.ViewHolder(v);

        Log.d("GPS","Size"+VehicleRouteDatas.size());
        return vh;
    }

    @Override
    public int getItemCount() {
        return VehicleRouteDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_serviceType;
        TextView tv_dropTime;
        TextView tv_startAdd;
        TextView tv_endAdd;

        public ViewHolder(View itemView){
            super(itemView);
            // The views are found once per holder, so binding a recycled row does not search the
            // layout again.
            tv_serviceType = (TextView) itemView.findViewById(R.id.tv_serviceType);
            tv_dropTime = (TextView) itemView.findViewById(R.id.tv_dropTime);
            tv_startAdd = (TextView) itemView.findViewById(R.id.tv_startAdd);
            tv_endAdd = (TextView) itemView.findViewById(R.id.tv_endAdd);
        }
    }


    @Override
    public void onBindViewHolder(VehicleRouteAdapter.ViewHolder viewHolder, final int position) {
        try{

            VehicleRouteData VehicleRouteData = VehicleRouteDatas.get(position);


            // Type id 1 gives green "PickUp" and 2 gives red "Drop". Any other id leaves the text
            // and colour as they were, so a recycled row keeps the label from its last binding.
            if(VehicleRouteData.getVehicleService_TypeId()==1)
            {
                viewHolder.tv_serviceType.setTextColor(Color.parseColor("#33691E"));
                viewHolder.tv_serviceType.setText("PickUp");
            }
            else if(VehicleRouteData.getVehicleService_TypeId()==2)
            {
                viewHolder.tv_serviceType.setTextColor(Color.parseColor("#DD2C00"));
                viewHolder.tv_serviceType.setText("Drop");
            }


            viewHolder.tv_startAdd.setText(VehicleRouteData.getRouteStartAddress());
            viewHolder.tv_endAdd.setText(VehicleRouteData.getRouteEndAddress());
            viewHolder.tv_dropTime.setText(VehicleRouteData.getStartTime());

            // A new listener replaces the old one on each bind, so a recycled row opens the route
            // of its current position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The id is read from the list at click time, not at bind time, so it comes
                    // from whatever entry is at that index when the row is tapped.
                    int Vehicle_Mapping_RouteId = VehicleRouteDatas.get(position).getVehicle_Mapping_RouteId();
                    Intent g=new Intent(context, VehicleStudentList.class);
                    g.putExtra("Vehicle_Mapping_RouteId",Vehicle_Mapping_RouteId);
                    context.startActivity(g);
                }
            });
        }

        catch (Exception ex){
            // Any exception while binding, such as an index past the end or a null entry, is shown
            // as a short toast of its message instead of being thrown, and the row is left partly
            // filled.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

}
