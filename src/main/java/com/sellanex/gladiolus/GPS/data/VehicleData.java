/*
 * Groups a vehicle's live reading (position, speed, ignition and update time), its trip status and
 * trip type, its driver, cleaner and supervisor, its event history and its route data. It has only
 * plain getters and setters. The setters keep the objects and list they are given, not copies, so
 * changes made through either reference are shared.
 */
package com.sellanex.gladiolus.GPS.data;

import java.util.ArrayList;

public class VehicleData {

    /**
     * These two codes are the same numbers that VehicleRouteAdapter tests on VehicleService_TypeId
     * to show "PickUp" and "Drop".
     */
    public static final int TRIP_TYPE_PICKUP = 1;
    public static final int TRIP_TYPE_DROP = 2;

    private double currentLat;
    private double currentLong;
    private double currentSpeed;
    private boolean ignitionStatus;
    private String updateTime;
    private boolean tripStatus;
    /**
     * setTripType does not check its argument against the two constants, and the default of 0
     * matches neither of them.
     */
    private int tripType;

    private VehiclePersonData driver;
    private VehiclePersonData cleaner;
    private VehiclePersonData supervisor;

    /**
     * Null until setEventHistory is called. The getter returns the stored list itself, so callers
     * that add to it change this object's history.
     */
    private ArrayList<VehicleEventsData> eventHistory;
    private RouteData routeData;

    public double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public double getCurrentLong() {
        return currentLong;
    }

    public void setCurrentLong(double currentLong) {
        this.currentLong = currentLong;
    }

    public double getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(double currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public boolean isIgnitionStatus() {
        return ignitionStatus;
    }

    public void setIgnitionStatus(boolean ignitionStatus) {
        this.ignitionStatus = ignitionStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(boolean tripStatus) {
        this.tripStatus = tripStatus;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public VehiclePersonData getDriver() {
        return driver;
    }

    public void setDriver(VehiclePersonData driver) {
        this.driver = driver;
    }
    public VehiclePersonData getCleaner() {
        return cleaner;
    }
    public void setCleaner(VehiclePersonData cleaner) {
        this.cleaner = cleaner;
    }

    public VehiclePersonData getSupervisor() {
        return supervisor;
    }

    public void setSupervisor(VehiclePersonData supervisor) {
        this.supervisor = supervisor;
    }


    public ArrayList<VehicleEventsData> getEventHistory() {
        return eventHistory;
    }

    public void setEventHistory(ArrayList<VehicleEventsData> eventHistory) {
        this.eventHistory = eventHistory;
    }

    public RouteData getRouteData() {
        return routeData;
    }

    public void setRouteData(RouteData routeData) {
        this.routeData = routeData;
    }
}
