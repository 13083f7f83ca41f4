/*
 * Holds one calendar entry: its category number, type and title text, start and end dates and
 * times, and the standard and division names. Dates and times are plain strings, so this class
 * neither parses them nor checks that the end follows the start.
 */
package com.sellanex.gladiolus.dlogic;

public class CalendarEvents {

    /**
     * CalendarData counts entries by this number. An entry whose category was never set holds 0
     * and so falls into none of CalendarData's three counts.
     */
    private int category;
    private String event_type;
    private String event_title;
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private String std_name;
    private String div_name;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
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

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public String getDiv_name() {
        return div_name;
    }

    public void setDiv_name(String div_name) {
        this.div_name = div_name;
    }
}
