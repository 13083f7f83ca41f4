/*
 * Mutable record of one homework entry: a title, date and weekday name, a class division id and
 * name, a subject id and name, start and end times, and a homework id, all held as strings. No
 * field is parsed or validated, so dates and times keep whatever text format the caller passed in,
 * and ids are only stored as text. The class division and the subject each have an id with a
 * separate display name, and nothing ties the pair together, so setting one without the other can
 * leave them mismatched.
 */
package com.sellanex.gladiolus.dlogic;

public class HomeworkDataSqlite {

    private String homework_title;
    private String homework_date;
    private String weekday_name;
    private String std_div_id;
    private String std_div_name;
    private String subject_id;
    private String subject_name;
    /**
     * Start and end times are separate strings, and nothing here checks that end_time comes after
     * start_time.
     */
    private String start_time;
    private String end_time;
    private String homework_id;

    public String getHomework_title() {
        return homework_title;
    }

    public void setHomework_title(String homework_title) {
        this.homework_title = homework_title;
    }

    public String getHomework_date() {
        return homework_date;
    }

    public void setHomework_date(String homework_date) {
        this.homework_date = homework_date;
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

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }
}
