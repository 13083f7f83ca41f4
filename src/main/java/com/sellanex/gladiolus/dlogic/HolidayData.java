/*
 * Holds one holiday for display, all as strings: start and last date, title, description, day
 * name, year and month names, and the start date's day digit. No field is derived from another, so
 * the caller must fill them consistently, for example a month_name that matches holiday_date.
 * month_name and start_date_digit are declared at the end of the class, which does not change how
 * the accessors above use them.
 */
package com.sellanex.gladiolus.dlogic;

public class HolidayData {
    private String holiday_date;
    private String last_date;
    private String holiday_title;
    private String holiday_desc;
    private String day_name;

    private String year_name;

    public String getHoliday_date() {
        return holiday_date;
    }

    public void setHoliday_date(String holiday_date) {
        this.holiday_date = holiday_date;
    }

    public String getLast_date() {
        return last_date;
    }

    public void setLast_date(String last_date) {
        this.last_date = last_date;
    }

    public String getHoliday_title() {
        return holiday_title;
    }

    public void setHoliday_title(String holiday_title) {
        this.holiday_title = holiday_title;
    }

    public String getHoliday_desc() {
        return holiday_desc;
    }

    public void setHoliday_desc(String holiday_desc) {
        this.holiday_desc = holiday_desc;
    }

    public String getDay_name() {
        return day_name;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public String getYear_name() {
        return year_name;
    }

    public void setYear_name(String year_name) {
        this.year_name = year_name;
    }

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    public String getStart_date_digit() {
        return start_date_digit;
    }

    public void setStart_date_digit(String start_date_digit) {
        this.start_date_digit = start_date_digit;
    }

    /**
     * Declared after the accessors, but still null at construction like the other fields.
     */
    private String month_name;
    private String start_date_digit;
}
