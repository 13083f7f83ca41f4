/*
 * Describes one timetable slot: its lecture number, teacher, standard-division, subject, weekday,
 * class labels, start and end times and mapping id. It also carries a date, homework and remark
 * flags, and a recess marker. Objects are filled through setters or by copying another slot's core
 * schedule fields. TeacherDashboardData uses this type for its current and next lecture.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class TimeTableData implements Serializable{

    /**
     * All schedule values, including times, are Strings; nothing here parses or validates them.
     */
    private String lecture_no,teacherId,stdDivId,subjectId,weekdayName,standardName,standardDiv,subjectName,startTime,endTime,teacher_subject_mapping_id;
    private String date;
    /**
     * Both flags default to false until set.
     */
    private boolean homewrok_present,remark_present;
    /**
     * The recess marker is text, not a boolean, so callers must compare its value rather than test
     * it directly.
     */
    private String isRecess;

    public String getTeacher_subject_mapping_id() {
        return teacher_subject_mapping_id;
    }

    public void setTeacher_subject_mapping_id(String teacher_subject_mapping_id) {
        this.teacher_subject_mapping_id = teacher_subject_mapping_id;
    }

    /**
     * Leaves every String null and both flags false.
     */
    public TimeTableData() {
    }

    public String getIsRecess() {
        return isRecess;
    }

    public void setIsRecess(String isRecess) {
        this.isRecess = isRecess;
    }

    /**
     * Copies ten schedule fields, sharing the same immutable String references.
     * teacher_subject_mapping_id, date, isRecess and both flags are not copied, so they stay null
     * or false. A null argument throws NullPointerException.
     */
    public TimeTableData( TimeTableData timeTableData) {
        lecture_no=timeTableData.getLecture_no();
        teacherId=timeTableData.getTeacherId();
        stdDivId=timeTableData.getStdDivId();
        subjectId=timeTableData.getSubjectId();

        weekdayName=timeTableData.getWeekdayName();
        standardName=timeTableData.getStandardName();
        standardDiv=timeTableData.getStandardDiv();
        subjectName=timeTableData.getSubjectName();
        startTime=timeTableData.getStartTime();
        endTime=timeTableData.getEndTime();
    }



    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getStdDivId() {
        return stdDivId;
    }

    public void setStdDivId(String stdDivId) {
        this.stdDivId = stdDivId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getWeekdayName() {
        return weekdayName;
    }

    public void setWeekdayName(String weekdayName) {
        this.weekdayName = weekdayName;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getStandardDiv() {
        return standardDiv;
    }

    public void setStandardDiv(String standardDiv) {
        this.standardDiv = standardDiv;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLecture_no() {
        return lecture_no;
    }

    public void setLecture_no(String lecture_no) {
        this.lecture_no = lecture_no;
    }

    public boolean isHomewrok_present() {
        return homewrok_present;
    }

    public void setHomewrok_present(boolean homewrok_present) {
        this.homewrok_present = homewrok_present;
    }

    public boolean isRemark_present() {
        return remark_present;
    }

    public void setRemark_present(boolean remark_present) {
        this.remark_present = remark_present;
    }
}
