/*
 * Holds one past trip's date parts and display date, GPS device id, start and end tracking ids,
 * start, end and ET times, speed, average time and distance text. Each field is set and read on
 * its own, and no field is worked out from another. setAvgTime is the only setter that changes its
 * input.
 */
package com.sellanex.gladiolus.GPS.data;

public class PastTripData {
    String Date;
    String DayName;
    String Month;
    String MonthName;

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getDayName() {
        return DayName;
    }

    public void setDayName(String dayName) {
        DayName = dayName;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getDateToDisplay() {
        return DateToDisplay;
    }

    public void setDateToDisplay(String dateToDisplay) {
        DateToDisplay = dateToDisplay;
    }

    String DateToDisplay;

    public int getGps_DeviceId() {
        return Gps_DeviceId;
    }

    public void setGps_DeviceId(int gps_DeviceId) {
        this.Gps_DeviceId = gps_DeviceId;
    }int Gps_DeviceId;
    String StartTime;
    String EndTime;
    int Speed;
    String AvgTime;
    String DistanceDisplay;
    String ET_Time;

    public int getGpsTrackingId_Start() {
        return GpsTrackingId_Start;
    }

    public void setGpsTrackingId_Start(int gpsTrackingId_Start) {
        GpsTrackingId_Start = gpsTrackingId_Start;
    }

    public int getGpsTrackingId_END() {
        return GpsTrackingId_END;
    }

    public void setGpsTrackingId_END(int gpsTrackingId_END) {
        GpsTrackingId_END = gpsTrackingId_END;
    }

    int GpsTrackingId_Start;
    int GpsTrackingId_END;

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public String getAvgTime() {
        return AvgTime;
    }

    public void setAvgTime(String avgTime)
    {
        // Keeps characters 0 to 4, so "01:23:45" becomes "01:23". A value shorter than five
        // characters throws StringIndexOutOfBoundsException, and null throws NullPointerException.
        AvgTime = avgTime.substring(0,5);
    }

    public String getDistanceDisplay() {
        return DistanceDisplay;
    }

    public void setDistanceDisplay(String distanceDisplay) {
        DistanceDisplay = distanceDisplay;
    }

    public String getET_Time() {
        return ET_Time;
    }

    public void setET_Time(String ET_Time) {
        this.ET_Time = ET_Time;
    }
}
