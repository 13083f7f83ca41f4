/*
 * Groups the calendar entries of one date and counts them by category. Each of the three public
 * counters scans the whole list through getCount with a fixed category number.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class CalendarData {

    private ArrayList<CalendarEvents> calendarEvents;
    private String event_date;

    public ArrayList<CalendarEvents> getCalendarEvents() {
        return calendarEvents;
    }

    public void setCalendarEvents(ArrayList<CalendarEvents> calendarEvents) {
        this.calendarEvents = calendarEvents;
    }

    public String getEvent_date() {
        return event_date;
    }

    public void setEvent_date(String event_date) {
        this.event_date = event_date;
    }

    public int getEvent_count() {
        return getCount(2);
    }

    public int getHoliday_count() {
        return getCount(3);
    }

    public int getExam_count() {
        return getCount(1);
    }

    // category of each entry: 1 = exam, 2 = event, 3 = holiday (as the calendar screens set it)
    private int getCount(int category) {
        int count = 0;
        // A list that was never set gives zero for every count. With categories 1, 2, 2 and 3, the
        // counters return exam 1, event 2 and holiday 1, and an entry of any other category is
        // counted by none.
        if (calendarEvents != null) {
            for (int i = 0; i < calendarEvents.size(); i++) {
                if (calendarEvents.get(i).getCategory() == category)
                    count++;
            }
        }
        return count;
    }
}
