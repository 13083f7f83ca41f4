/*
 * Holds one student's figures for a month. Each row is keyed by stdDivRollId, with a name and roll
 * number and four strings named present, absent, late and halfDay.
 */
package com.sellanex.gladiolus.dlogic;

public class AttendanceMonthData {

    private String stdDivRollId;
    private String studName;
    private String rollNo;
    /**
     * The four figures are strings, so totals or comparisons need parsing. As text, "9" sorts
     * after "10", and a figure that was never set is null rather than zero.
     */
    private String present;
    private String absent;
    private String late;
    private String halfDay;

    public String getStdDivRollId() {
        return stdDivRollId;
    }

    public void setStdDivRollId(String stdDivRollId) {
        this.stdDivRollId = stdDivRollId;
    }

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

    public String getHalfDay() {
        return halfDay;
    }

    public void setHalfDay(String halfDay) {
        this.halfDay = halfDay;
    }
}
