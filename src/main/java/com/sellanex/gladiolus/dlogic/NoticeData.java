/*
 * Serializable record of one notice: its id, subject, description, reference number, dates, sender
 * name and role, a seen flag, and three lists holding student attendance entries, teachers and
 * images. Java serialization of a NoticeData writes each list in full, so every
 * StudentAttendanceData and Teacher element must itself be serializable, or writing the object
 * throws NotSerializableException. Each list getter returns the stored list and each list setter
 * keeps the reference it is given, so the object and its caller share the same lists.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeData implements Serializable {

    /**
     * False until set, and nothing here changes it, so a caller must call setSeen to mark a notice
     * as read.
     */
    private boolean seen;
    private String noticeId;
    private String noticeDescription;
    private String refNo;
    private String noticeSubject;
    /**
     * The notice date and the create date are separate plain strings, and neither format is
     * checked here.
     */
    private String noticeDate;
    private String senderName;
    private String roleName;
    private ArrayList<StudentAttendanceData> studentAttendanceDatas;
    private ArrayList<Teacher> teachers;
    private ArrayList<String> images;
    private String createDate;

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeDescription() {
        return noticeDescription;
    }

    public void setNoticeDescription(String noticeDescription) {
        this.noticeDescription = noticeDescription;
    }

    public String getRefNo() {
        return refNo;
    }

    public void setRefNo(String refNo) {
        this.refNo = refNo;
    }

    public String getNoticeSubject() {
        return noticeSubject;
    }

    public void setNoticeSubject(String noticeSubject) {
        this.noticeSubject = noticeSubject;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public ArrayList<StudentAttendanceData> getStudentAttendanceDatas() {
        return studentAttendanceDatas;
    }

    public void setStudentAttendanceDatas(ArrayList<StudentAttendanceData> studentAttendanceDatas) {
        this.studentAttendanceDatas = studentAttendanceDatas;
    }

    public ArrayList<Teacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(ArrayList<Teacher> teachers) {
        this.teachers = teachers;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
