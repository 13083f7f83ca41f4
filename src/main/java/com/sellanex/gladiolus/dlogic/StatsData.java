/*
 * Holds the latest dates of six kinds of activity (homework, leave, event, notice, remark and ptc)
 * together with a standard-division roll id. Every field is a String stored as passed, with no
 * parsing or comparison here, so the date format is whatever the caller supplies.
 */
package com.sellanex.gladiolus.dlogic;

public class StatsData {
    /**
     * Each date stays null until its setter runs, so any reader that parses or compares dates must
     * check for null first.
     */
    private String last_homework_date;
    private String last_leave_date;
    private String last_event_date;
    private String last_notice_date;
    private String last_remark_date;
    private String std_div_roll_id;

    public String getLast_homework_date() {
        return last_homework_date;
    }

    public void setLast_homework_date(String last_homework_date) {
        this.last_homework_date = last_homework_date;
    }

    public String getLast_leave_date() {
        return last_leave_date;
    }

    public void setLast_leave_date(String last_leave_date) {
        this.last_leave_date = last_leave_date;
    }

    public String getLast_event_date() {
        return last_event_date;
    }

    public void setLast_event_date(String last_event_date) {
        this.last_event_date = last_event_date;
    }

    public String getLast_notice_date() {
        return last_notice_date;
    }

    public void setLast_notice_date(String last_notice_date) {
        this.last_notice_date = last_notice_date;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getLast_remark_date() {
        return last_remark_date;
    }

    public void setLast_remark_date(String last_remark_date) {
        this.last_remark_date = last_remark_date;
    }

    /**
     * last_ptc_date follows the same rules as the other dates: it is a String and stays null until
     * set.
     */
    private String last_ptc_date;

    public String getLast_ptc_date() {
        return last_ptc_date;
    }

    public void setLast_ptc_date(String last_ptc_date) {
        this.last_ptc_date = last_ptc_date;
    }
}
