/*
 * Holds one student's attendance row as strings: name, roll number, status text, the
 * std_div_roll_id key and an attendance id. Values start as null and are set one by one, so a row
 * read before its setters run yields null.
 */
package com.sellanex.gladiolus.dlogic;

public class AttendanceData {

    private String studName;
    private String rollNo;
    private String status;
    private String std_div_roll_id;
    private String attendanceId;

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public void setAttendanceId(String attendanceId) {
        this.attendanceId = attendanceId;
    }
}
