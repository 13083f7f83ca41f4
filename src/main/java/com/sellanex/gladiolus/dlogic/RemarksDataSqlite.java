/*
 * Models one remark tied to a timetable slot: date, weekday, standard-division id and name,
 * subject id and name, start and end time, plus a remark id and remark text. It can be built empty
 * and filled through setters, or seeded from a TimeTableData, after which the caller adds the
 * remark id and text through their setters.
 */
package com.sellanex.gladiolus.dlogic;

public class RemarksDataSqlite {
    public RemarksDataSqlite() {

    }

    /**
     * Copies eight slot fields from timeTableData and leaves remark_id and remarks null; passing a
     * null timeTableData throws NullPointerException at the first getter call.
     */
    public RemarksDataSqlite(TimeTableData timeTableData) {
        remark_date = timeTableData.getDate();
        weekday_name = timeTableData.getWeekdayName();
        std_div_id = timeTableData.getStdDivId();
        // Joins the standard name and division with one space, so "5" and "A" give "5 A"; if
        // either getter returns null, Java string concatenation inserts the text "null", as in "5
        // null".
        std_div_name = timeTableData.getStandardName() + " " + timeTableData.getStandardDiv();
        subject_id = timeTableData.getSubjectId();
        subject_name = timeTableData.getSubjectName();
        start_time = timeTableData.getStartTime();
        end_time = timeTableData.getEndTime();
    }

    private String remark_id;
    private String remark_date;
    private String remarks;
    private String weekday_name;
    private String std_div_id;
    private String std_div_name;
    private String subject_id;
    private String subject_name;
    private String start_time;
    private String end_time;

    public String getRemark_id() {
        return remark_id;
    }

    public void setRemark_id(String remark_id) {
        this.remark_id = remark_id;
    }

    public String getRemark_date() {
        return remark_date;
    }

    public void setRemark_date(String remark_date) {
        this.remark_date = remark_date;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getWeekday_name() {
        return weekday_name;
    }

    public void setWeekday_name(String weekday_name) {
        this.weekday_name = weekday_name;
    }

    public String getStd_div_id() {
        return std_div_id;
    }

    public void setStd_div_id(String std_div_id) {
        this.std_div_id = std_div_id;
    }

    public String getStd_div_name() {
        return std_div_name;
    }

    public void setStd_div_name(String std_div_name) {
        this.std_div_name = std_div_name;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
