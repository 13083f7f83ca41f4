package com.sellanex.gladiolus.GPS;

import android.os.Bundle;

/**
 * The parent's school-bus screen (GpsDialog.getData): the child's vehicle on VehicleDetails' live map.
 * GpsDialog hands the device id as the String extra "GpsDeviceId"; VehicleDetails reads the int "GpsDeviceid".
 */
public class GPSParent extends VehicleDetails {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("GpsDeviceid", Integer.parseInt(getIntent().getStringExtra("GpsDeviceId")));
        super.onCreate(savedInstanceState);
    }
}
