/*
 * Mutable record of one note: a class-division title, a title and description, a note date and
 * time, a reminder date and time, a start and end time, and an int id. Every date and time field
 * is a string stored as given, so format and order are whatever the caller supplies. Nothing
 * checks that end_time follows start_time or that the reminder falls before the note. The note
 * date and time and the reminder date and time are set and read independently.
 */
package com.sellanex.gladiolus.dlogic;

public class NotesData {

    private String note_std_div_title;
    private String note_time;
    private String note_title;
    private String note_desc;
    private String note_date;
    private String reminder_date;
    private String reminder_time;
    private String start_time;
    private String end_time;
    /**
     * An int id that is 0 until set, so a real id of 0 cannot be told apart from an unassigned
     * one.
     */
    private int note_id;

    public String getNote_std_div_title() {
        return note_std_div_title;
    }

    public void setNote_std_div_title(String note_std_div_title) {
        this.note_std_div_title = note_std_div_title;
    }

    public String getNote_time() {
        return note_time;
    }

    public void setNote_time(String note_time) {
        this.note_time = note_time;
    }

    public String getNote_title() {
        return note_title;
    }

    public void setNote_title(String note_title) {
        this.note_title = note_title;
    }

    public String getNote_desc() {
        return note_desc;
    }

    public void setNote_desc(String note_desc) {
        this.note_desc = note_desc;
    }

    public String getNote_date() {
        return note_date;
    }

    public void setNote_date(String note_date) {
        this.note_date = note_date;
    }

    public String getReminder_date() {
        return reminder_date;
    }

    public void setReminder_date(String reminder_date) {
        this.reminder_date = reminder_date;
    }

    public String getReminder_time() {
        return reminder_time;
    }

    public void setReminder_time(String reminder_time) {
        this.reminder_time = reminder_time;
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

    public void setNote_id(int note_id) {
        this.note_id = note_id;
    }
}
