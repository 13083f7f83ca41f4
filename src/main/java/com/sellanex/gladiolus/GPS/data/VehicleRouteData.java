/*
 * One assignment of a vehicle to a route. VehicleRouteAdapter reads the service type id, start
 * time and both addresses to fill a row, and reads Vehicle_Mapping_RouteId to pass on when the row
 * is tapped. This class does not read RouteId, the registration id and number, or TypeName; they
 * are only stored here.
 */
package com.sellanex.gladiolus.GPS.data;

public class VehicleRouteData {

    /**
     * This is the value sent under the "Vehicle_Mapping_RouteId" extra to VehicleStudentList. Its
     * default of 0 is sent if it was never set.
     */
    int Vehicle_Mapping_RouteId;
    int Vehicle_RegistrationId;
    int RouteId;
    /**
     * Shown as given in the row's tv_dropTime view, for both pickup and drop routes.
     */
    String StartTime;
    String RouteStartAddress;
    String RouteEndAddress;
    String Vehicle_RegistrationNo;
    /**
     * The adapter labels 1 "PickUp" and 2 "Drop". TypeName is set separately, and nothing here
     * keeps it in step with this id.
     */
    int VehicleService_TypeId;
    String TypeName;

    public int getVehicle_Mapping_RouteId() {
        return Vehicle_Mapping_RouteId;
    }

    public void setVehicle_Mapping_RouteId(int vehicle_Mapping_RouteId) {
        this.Vehicle_Mapping_RouteId = vehicle_Mapping_RouteId;
    }

    public int getVehicle_RegistrationId() {
        return Vehicle_RegistrationId;
    }

    public void setVehicle_RegistrationId(int vehicle_RegistrationId) {
        this.Vehicle_RegistrationId = vehicle_RegistrationId;
    }

    public int getRouteId() {
        return RouteId;
    }

    public void setRouteId(int routeId) {
        this.RouteId = routeId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getRouteStartAddress() {
        return RouteStartAddress;
    }

    public void setRouteStartAddress(String routeStartAddress) {
        this.RouteStartAddress = routeStartAddress;
    }

    public String getRouteEndAddress() {
        return RouteEndAddress;
    }

    public void setRouteEndAddress(String routeEndAddress) {
        this.RouteEndAddress = routeEndAddress;
    }

    public String getVehicle_RegistrationNo() {
        return Vehicle_RegistrationNo;
    }

    public void setVehicle_RegistrationNo(String vehicle_RegistrationNo) {
        this.Vehicle_RegistrationNo = vehicle_RegistrationNo;
    }

    public int getVehicleService_TypeId() {
        return VehicleService_TypeId;
    }

    public void setVehicleService_TypeId(int vehicleService_TypeId) {
        this.VehicleService_TypeId = vehicleService_TypeId;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String typeName) {
        this.TypeName = typeName;
    }
}
