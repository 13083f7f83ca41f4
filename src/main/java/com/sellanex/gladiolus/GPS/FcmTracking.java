/*
 * Holds one vehicle's tracked state: device id, registration number, speed, the igintion value and
 * coordinates. The database mapper builds it through the empty constructor and fills it through
 * the setters, and readers then use the getters.
 */
package com.sellanex.gladiolus.GPS;

/**
 * A vehicle's live position as the tracking database stores it (read with
 * DataSnapshot.getValue(FcmTracking.class) in DriversAdapter).
 */
public class FcmTracking {
    private String gpsDeviceId;
    private String vehicle_RegistrationNo;
    private int speed;
    private int igintion;
    private double lat;
    private double longitude;

    /**
     * DataSnapshot.getValue needs this public no-argument constructor to create the object before
     * it calls the setters, so removing it breaks the mapping.
     */
    public FcmTracking() {
    }

    public String getGpsDeviceId() {
        return gpsDeviceId;
    }

    public void setGpsDeviceId(String gpsDeviceId) {
        this.gpsDeviceId = gpsDeviceId;
    }

    public String getVehicle_RegistrationNo() {
        return vehicle_RegistrationNo;
    }

    public void setVehicle_RegistrationNo(String vehicle_RegistrationNo) {
        this.vehicle_RegistrationNo = vehicle_RegistrationNo;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * The mapper takes the key from the getter name, so the stored field must be spelled igintion,
     * exactly as here, or it stays 0.
     */
    public int getIgintion() {
        return igintion;
    }

    public void setIgintion(int igintion) {
        this.igintion = igintion;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
