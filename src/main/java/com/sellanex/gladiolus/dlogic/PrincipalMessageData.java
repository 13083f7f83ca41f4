/*
 * Serializable message body holding a date, weekday name, subject and text, plus lists of
 * class-teacher classes, student attendance entries and attachments. A static helper counts the
 * seen entries in a student attendance list. Serializing the object writes all three lists, so
 * their elements must be serializable as well.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PrincipalMessageData implements Serializable {

    private String date;
    private String message;
    private String subject;
    private String weekdayName;
    private ArrayList<ClassTeacherClassData> classTeacherClassDatas;
    private ArrayList<StudentAttendanceData> studentAttendanceDatas;
    private ArrayList<AttachmentData> attachmentDatas;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWeekdayName() {
        return weekdayName;
    }

    public void setWeekdayName(String weekdayName) {
        this.weekdayName = weekdayName;
    }

    public ArrayList<ClassTeacherClassData> getClassTeacherClassDatas() {
        return classTeacherClassDatas;
    }

    public void setClassTeacherClassDatas(ArrayList<ClassTeacherClassData> classTeacherClassDatas) {
        this.classTeacherClassDatas = classTeacherClassDatas;
    }

    public ArrayList<StudentAttendanceData> getStudentAttendanceDatas() {
        return studentAttendanceDatas;
    }

    public void setStudentAttendanceDatas(ArrayList<StudentAttendanceData> studentAttendanceDatas) {
        this.studentAttendanceDatas = studentAttendanceDatas;
    }

    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }

    /**
     * Counts the entries whose isSeen returns true in one pass over the list it is given, not over
     * this object's field. For five entries with three seen it returns 3. An empty list returns 0
     * and a null list throws NullPointerException, so the list from getStudentAttendanceDatas
     * should be passed only once it has been set.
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
