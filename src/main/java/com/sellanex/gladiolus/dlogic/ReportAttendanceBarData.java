/*
 * Holds one month's bar in an attendance chart: the present, absent, late and half-day counts,
 * plus total days, total students and the division id. Every figure is a String, so code that
 * scales a bar must parse these values and deal with null or non-numeric text itself. The class is
 * not Serializable.
 */
package com.sellanex.gladiolus.dlogic;

public class ReportAttendanceBarData {

    private String month;
    /**
     * The counts arrive as text. For example, present "18" with total_days "20" means 18 of 20
     * days, but only once both strings are parsed to numbers.
     */
    private String present;
    private String absent;
    private String late;
    private String halfday;
    private String total_days;
    private String total_students;
    private String std_div_id;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPresent() {
        return present;
    }

    public void setPresent(String present) {
        this.present = present;
    }

    public String getAbsent() {
        return absent;
    }

    public void setAbsent(String absent) {
        this.absent = absent;
    }

    public String getLate() {
        return late;
    }

    public void setLate(String late) {
        this.late = late;
    }

    public String getHalfday() {
        return halfday;
    }

    public void setHalfday(String halfday) {
        this.halfday = halfday;
    }

    public String getTotal_days() {
        return total_days;
    }

    public void setTotal_days(String total_days) {
        this.total_days = total_days;
    }

    public String getTotal_students() {
        return total_students;
    }

    public void setTotal_students(String total_students) {
        this.total_students = total_students;
    }

    public String getStd_div_id() {
        return std_div_id;
    }

    public void setStd_div_id(String std_div_id) {
        this.std_div_id = std_div_id;
    }
}
