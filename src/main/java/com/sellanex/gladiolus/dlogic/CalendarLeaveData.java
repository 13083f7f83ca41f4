/*
 * Groups the DayLeaveData entries of one date. The list is null until it is set, so a reader must
 * check it before iterating.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class CalendarLeaveData {

    private ArrayList<DayLeaveData> dayLeaveDatas;
    private String date;

    public ArrayList<DayLeaveData> getDayLeaveDatas() {
        return dayLeaveDatas;
    }

    public void setDayLeaveDatas(ArrayList<DayLeaveData> dayLeaveDatas) {
        this.dayLeaveDatas = dayLeaveDatas;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
