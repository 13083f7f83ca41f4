/*
 * Groups what a parent dashboard shows. It holds the current and next lecture as TimeTableData, a
 * month's ReportAttendanceBarData, the attendance status, homework, message and remarks counts as
 * strings, and a list of GalleryData. It only stores and returns these references, and any of them
 * is null until the caller sets it.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class ParentDashboardData {
    private TimeTableData currentLecture,nextLecture;
    /**
     * Reached through getReportAttendanceBarData and setReportAttendanceBarData, whose names
     * differ from this field's name.
     */
    private ReportAttendanceBarData monthAttendanceData;
    /**
     * The counts are strings, so parse them before comparing numbers.
     */
    private String attendanceStatus, hwCount, messageCount, remarksCount;
    /**
     * Stored and returned by reference and null until set, so check for null before iterating.
     */
    private ArrayList<GalleryData> galleryDatas;

    public TimeTableData getCurrentLecture() {
        return currentLecture;
    }

    public void setCurrentLecture(TimeTableData currentLecture) {
        this.currentLecture = currentLecture;
    }

    public TimeTableData getNextLecture() {
        return nextLecture;
    }

    public void setNextLecture(TimeTableData nextLecture) {
        this.nextLecture = nextLecture;
    }

    public ReportAttendanceBarData getReportAttendanceBarData() {
        return monthAttendanceData;
    }

    public void setReportAttendanceBarData(ReportAttendanceBarData monthAttendanceData) {
        this.monthAttendanceData = monthAttendanceData;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getHwCount() {
        return hwCount;
    }

    public void setHwCount(String hwCount) {
        this.hwCount = hwCount;
    }

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    public String getRemarksCount() {
        return remarksCount;
    }

    public void setRemarksCount(String remarksCount) {
        this.remarksCount = remarksCount;
    }

    public ArrayList<GalleryData> getGalleryDatas() {
        return galleryDatas;
    }

    public void setGalleryDatas(ArrayList<GalleryData> galleryDatas) {
        this.galleryDatas = galleryDatas;
    }
}
