/*
 * Serializable record of one vehicle's current state: its registration, route mapping, GPS device
 * and tracking id, driver names, contact number, model, type, colour, photo, position, speed,
 * ignition, date and time. Three setters clean their input: setVehicleModel and setVehicleType
 * store "" for null, empty, or the text "null" in any case, and setMobileNumber stores "Not
 * Provide" for those same inputs. Every other setter stores its value unchanged, so those getters
 * can return null.
 */
package com.sellanex.gladiolus.GPS.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization works one out from the class's shape.
 * Adding, removing or retyping a field makes copies written before the change fail to read.
 */
public class VehicleCurrentData implements Serializable{
    String VehicleType;
    String MobileNumber;
    String VehicalColor;
    String ProfilePic;
    String GpsTrackingId;
    String Vehicle_RegistrationNo;
    /**
     * The int ids, IgnitionStatus and Speed read 0, and Latitude and Longitude read 0.0, until
     * they are set.
     */
    int Vehicle_RegistrationId;
    int Vehicle_Mapping_RouteId;
    int GpDeviceid;
    String VehicleModel;
    int IgnitionStatus;
    double Latitude;
    double Longitude;
    int Speed;

    public String getDriverFName() {
        return DriverFName;
    }

    public void setDriverFName(String driverFName) {
        DriverFName = driverFName;
    }

    public String getDriverLName() {
        return DriverLName;
    }

    public void setDriverLName(String driverLName) {
        DriverLName = driverLName;
    }

    String DriverFName;
    String DriverLName;


    public int getVehicle_RegistrationId() {
        return Vehicle_RegistrationId;
    }

    public void setVehicle_RegistrationId(int vehicle_RegistrationId) {
        this.Vehicle_RegistrationId = vehicle_RegistrationId;
    }

    public int getGpDeviceid() {
        return GpDeviceid;
    }

    public void setGpDeviceid(int gpDeviceid) {
        GpDeviceid = gpDeviceid;
    }

    public String getVehicle_RegistrationNo() {
        return Vehicle_RegistrationNo;
    }

    public void setVehicle_RegistrationNo(String vehicle_RegistrationNo) {
        this.Vehicle_RegistrationNo = vehicle_RegistrationNo;
    }

    public int getVehicle_Mapping_RouteId() {
        return Vehicle_Mapping_RouteId;
    }

    public void setVehicle_Mapping_RouteId(int vehicle_Mapping_RouteId) {
        this.Vehicle_Mapping_RouteId = vehicle_Mapping_RouteId;
    }





    String Date;
    String Time;

    public String getVehicleModel() {
        return VehicleModel;
    }

    public void setVehicleModel(String vehicleModel) {
        // The null check comes first, so isEmpty and equalsIgnoreCase are never called on null. A
        // literal "NULL" or "null" string is treated the same as a missing value and becomes "".
        if (vehicleModel == null || vehicleModel.isEmpty() || vehicleModel.equalsIgnoreCase("null"))
        {
            VehicleModel = "";
        }
        else
        {
            VehicleModel = vehicleModel;
        }
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public void setVehicleType(String vehicleType) {
        if (vehicleType == null || vehicleType.isEmpty() || vehicleType.equalsIgnoreCase("null"))
        {
            VehicleType = "";
        }
        else
        {
            VehicleType = vehicleType;
        }
    }

    public String getMobileNumber() {
        return MobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        if (mobileNumber == null || mobileNumber.isEmpty() || mobileNumber.equalsIgnoreCase("null"))
        {
            // The placeholder text is stored in the field, so getMobileNumber returns "Not
            // Provide" rather than null or "". Code that dials or checks the number gets this
            // text.
            MobileNumber = "Not Provide";
        }
        else
        {
            MobileNumber = mobileNumber;
        }
    }

    public String getVehicalColor() {
        return VehicalColor;
    }

    public void setVehicalColor(String vehicalColor) {
        // Unlike model and type, colour is stored as given, with no null or "null" handling.
        VehicalColor = vehicalColor;
    }

    public String getProfilePic() {
        return ProfilePic;
    }

    public void setProfilePic(String profilePic) {
        ProfilePic = profilePic;
    }

    public String getGpsTrackingId() {
        return GpsTrackingId;
    }

    public void setGpsTrackingId(String gpsTrackingId) {
        GpsTrackingId = gpsTrackingId;
    }

    public int getIgnitionStatus() {
        return IgnitionStatus;
    }

    public void setIgnitionStatus(int ignitionStatus) {
        IgnitionStatus = ignitionStatus;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }
}
