/*
 * Gathers everything a teacher dashboard shows into one object. That covers the current and next
 * timetable entries, message, homework and remark counts as text, gallery items, two attendance
 * series and per-kind remark counts. Each field is set and read on its own, and nothing here
 * derives one value from another.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class TeacherDashboardData {

    /**
     * Either lecture may stay null if never set; readers of this object must check before use.
     */
    private TimeTableData currentLecture;
    private TimeTableData nextLecture;
    /**
     * Counts are stored as text, so a caller doing arithmetic must parse them first.
     */
    private String messageCount;
    private String hwCount;
    private String remarksCount;
    private ArrayList<GalleryData> galleryDatas;
    /**
     * Date-wise and month-wise attendance share one element type; only the field they are stored
     * in tells them apart.
     */
    private ArrayList<ReportAttendanceBarData> dateAttendanceData;
    private ArrayList<ReportAttendanceBarData> monthAttendanceData;
    /**
     * A list of per-kind counts, separate from the single remarksCount string above; nothing here
     * keeps the two consistent.
     */
    private ArrayList<RemarkCount> remarkcountdata;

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

    public ArrayList<ReportAttendanceBarData> getDateAttendanceData() {
        return dateAttendanceData;
    }

    public void setDateAttendanceData(ArrayList<ReportAttendanceBarData> dateAttendanceData) {
        this.dateAttendanceData = dateAttendanceData;
    }

    public ArrayList<ReportAttendanceBarData> getMonthAttendanceData() {
        return monthAttendanceData;
    }

    public void setMonthAttendanceData(ArrayList<ReportAttendanceBarData> monthAttendanceData) {
        this.monthAttendanceData = monthAttendanceData;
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

    public ArrayList<RemarkCount> getRemarkcountdata() {
        return remarkcountdata;
    }

    public void setRemarkcountdata(ArrayList<RemarkCount> remarkcountdata) {
        this.remarkcountdata = remarkcountdata;
    }
}
