/*
 * Bundles a total student count, kept as a String, with one PrStatsData and one
 * AttendanceMonthData; each is stored and returned by reference without checks and stays null
 * until its setter runs.
 */
package com.sellanex.gladiolus.dlogic;

public class PrAttendanceData {

    private String totalStudents;

    public String getTotalStudents() {
        return totalStudents;
    }

    public void setTotalStudents(String totalStudents) {
        this.totalStudents = totalStudents;
    }

    private PrStatsData prStatsData;

    public PrStatsData getPrStatsData() {
        return prStatsData;
    }

    public void setPrStatsData(PrStatsData prStatsData) {
        this.prStatsData = prStatsData;
    }

    private AttendanceMonthData attendanceMonthData;

    public AttendanceMonthData getAttendanceMonthData() {
        return attendanceMonthData;
    }

    public void setAttendanceMonthData(AttendanceMonthData attendanceMonthData) {
        this.attendanceMonthData = attendanceMonthData;
    }
}
