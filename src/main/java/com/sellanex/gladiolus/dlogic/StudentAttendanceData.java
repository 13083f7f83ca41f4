/*
 * Holds one student's attendance entry: roll-mapping id, name, roll number, class name, a seen
 * flag and the student's attendance records. The static getSeenCount counts how many entries in a
 * list are marked seen.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class StudentAttendanceData implements Serializable {

    private String std_div_roll_id;
    private String stud_name;
    private String roll_no;
    private boolean seen;
    private String className;
    /**
     * Writing this object also writes the list, so AttendanceRecord must be serializable for that
     * to succeed.
     */
    private ArrayList<AttendanceRecord> attendanceRecords;

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getStud_name() {
        return stud_name;
    }

    public void setStud_name(String stud_name) {
        this.stud_name = stud_name;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public ArrayList<AttendanceRecord> getAttendanceRecords() {
        return attendanceRecords;
    }

    public void setAttendanceRecords(ArrayList<AttendanceRecord> attendanceRecords) {
        this.attendanceRecords = attendanceRecords;
    }

    /**
     * Walks the list once and counts the entries whose seen flag is true. For entries flagged
     * true, false, true it returns 2, and for an empty list it returns 0. A null list or a null
     * element throws NullPointerException.
     */
    public static int getSeenCount(ArrayList<StudentAttendanceData> studentAttendanceDatas) {
        int count = 0;
        for (int i = 0; i < studentAttendanceDatas.size(); i++) {
            if (studentAttendanceDatas.get(i).isSeen())
                count++;
        }
        return count;
    }
}
