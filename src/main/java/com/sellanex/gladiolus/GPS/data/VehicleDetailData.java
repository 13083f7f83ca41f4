/*
 * Holds a vehicle's registration number, type, seat capacity, uid, trip count and odometer
 * reading, each with a plain getter and setter and no checks. Numbers read 0 and strings read null
 * until they are set.
 */
package com.sellanex.gladiolus.GPS.data;

public class VehicleDetailData {

    String Vehicle_RegistrationNo;
    String VehicalType;
    int Capacity;

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    String Uid;

    public int getNoOfTrips() {
        return NoOfTrips;
    }

    public void setNoOfTrips(int noOfTrips) {
        NoOfTrips = noOfTrips;
    }

    int NoOfTrips;

    public double getOdometer() {
        return Odometer;
    }

    public void setOdometer(double odometer) {
        Odometer = odometer;
    }

    /**
     * Kept as a double, so fractional odometer readings pass through unrounded.
     */
    double Odometer;

    public String getVehicle_RegistrationNo() {
        return Vehicle_RegistrationNo;
    }

    public void setVehicle_RegistrationNo(String vehicle_RegistrationNo) {
        this.Vehicle_RegistrationNo = vehicle_RegistrationNo;
    }

    public String getVehicalType() {
        return VehicalType;
    }

    public void setVehicalType(String vehicalType) {
        VehicalType = vehicalType;
    }

    public int getCapacity() {
        return Capacity;
    }

    public void setCapacity(int capacity) {
        Capacity = capacity;
    }
}
