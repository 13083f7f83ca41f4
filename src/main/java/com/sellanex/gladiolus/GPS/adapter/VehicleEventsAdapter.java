/*
 * Draws event rows from gps_vehicle_event_item, each differing only in the divider image chosen
 * from the row's position. The ViewHolder looks up just that image view, and onBindViewHolder
 * picks its drawable.
 */
package com.sellanex.gladiolus.GPS.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.data.VehicleEventsData;
import com.sellanex.gladiolus.R;

import java.util.ArrayList;

public class VehicleEventsAdapter extends RecyclerView.Adapter<VehicleEventsAdapter.ViewHolder> {
    ArrayList<VehicleEventsData> vehicleEventsDatas;
    Context context;

    public VehicleEventsAdapter(Context context, ArrayList<VehicleEventsData> vehicleEventsDatas) {
        this.vehicleEventsDatas = vehicleEventsDatas;
        this.context = context;
    }

    @Override
    public VehicleEventsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gps_vehicle_event_item, parent, false);
        return new VehicleEventsAdapter.ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at ten, so positions run from 0 to 9.
        return 10;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_divider;
        private TextView event_desc;
        private TextView event_time;
        private LinearLayout line_ll;

        public ViewHolder(View itemView) {
            super(itemView);

            img_divider = (ImageView) itemView.findViewById(R.id.img_divider);
        }
    }

    @Override
    public void onBindViewHolder(final VehicleEventsAdapter.ViewHolder holder, final int position) {
        try {
            // Evenness is tested first, so 6 takes gps_ic_divider_two even though it is also a
            // multiple of 3. Of positions 0 to 9, only 3 and 9 get gps_ic_divider_three, and 1, 5
            // and 7 get the plain divider.
            if (position % 2 == 0) {
                holder.img_divider.setImageResource(R.drawable.gps_ic_divider_two);
            } else if (position % 3 == 0) {
                holder.img_divider.setImageResource(R.drawable.gps_ic_divider_three);
            } else {
                holder.img_divider.setImageResource(R.drawable.gps_ic_divider);
            }
        } catch (Exception e) {
            // A failure while setting the image becomes a toast, so the bind does not crash.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }
}
