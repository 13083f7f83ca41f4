/*
 * Gathers dashboard figures in one Serializable object: present, absent, late, hd and student
 * counts with matching percentages, counts of ongoing and upcoming events, homework, remarks and
 * messages, lists of notices and gallery items, and a ReportAttendanceBarData. Counts and
 * percentages are set separately, and nothing here derives one from the other, so a caller that
 * changes a count must also set the matching percentage. Int fields start at 0, doubles at 0.0 and
 * object fields at null.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PrincipalDashboardData implements Serializable {
    /**
     * The counts are ints and the percentages below are doubles; for 45 present out of 50
     * students, present_per reads 90.0 only if the caller computes that value and passes it to
     * setPresent_per.
     */
    private int present_count;
    private int absent_count;
    private int late_count;
    private int hd_count;
    private int stud_count;

    public int getOngoing_events_count() {
        return ongoing_events_count;
    }

    public void setOngoing_events_count(int ongoing_events_count) {
        this.ongoing_events_count = ongoing_events_count;
    }

    private int ongoing_events_count;

    public int getUpcoming_events_count() {
        return upcoming_events_count;
    }

    public void setUpcoming_events_count(int upcoming_events_count) {
        this.upcoming_events_count = upcoming_events_count;
    }

    private int upcoming_events_count;

    public int getPresent_count() {
        return present_count;
    }

    public void setPresent_count(int present_count) {
        this.present_count = present_count;
    }

    public int getAbsent_count() {
        return absent_count;
    }

    public void setAbsent_count(int absent_count) {
        this.absent_count = absent_count;
    }

    public int getLate_count() {
        return late_count;
    }

    public void setLate_count(int late_count) {
        this.late_count = late_count;
    }

    public int getHd_count() {
        return hd_count;
    }

    public void setHd_count(int hd_count) {
        this.hd_count = hd_count;
    }

    public int getStud_count() {
        return stud_count;
    }

    public double getPresent_per() {
        return present_per;
    }

    public void setPresent_per(double present_per) {
        this.present_per = present_per;
    }

    private double present_per;

    public double getAbsent_per() {
        return absent_per;
    }

    public void setAbsent_per(double absent_per) {
        this.absent_per = absent_per;
    }

    private double absent_per;

    public double getLate_per() {
        return late_per;
    }

    public void setLate_per(double late_per) {
        this.late_per = late_per;
    }

    private double late_per;

    public double getHd_per() {
        return hd_per;
    }

    public void setHd_per(double hd_per) {
        this.hd_per = hd_per;
    }

    private double hd_per;

    public void setStud_count(int stud_count) {
        this.stud_count = stud_count;
    }


    /**
     * Serializing this object also serializes the notice list, the gallery list and
     * monthAttendanceData, so NoticeData, GalleryData and ReportAttendanceBarData must be
     * serializable or writing the object throws NotSerializableException.
     */
    private ArrayList<NoticeData> noticeDatas;
    private int hw_count;
    private int remark_count;


    public ArrayList<NoticeData> getNoticeDatas() {
        return noticeDatas;
    }

    public void setNoticeDatas(ArrayList<NoticeData> noticeDatas) {
        this.noticeDatas = noticeDatas;
    }

    public int getHw_count() {
        return hw_count;
    }

    public void setHw_count(int hw_count) {
        this.hw_count = hw_count;
    }

    public int getRemark_count() {
        return remark_count;
    }

    public void setRemark_count(int remark_count) {
        this.remark_count = remark_count;
    }

    public ArrayList<GalleryData> getGalleryDatas() {
        return galleryDatas;
    }

    public void setGalleryDatas(ArrayList<GalleryData> galleryDatas) {
        this.galleryDatas = galleryDatas;
    }

    private ArrayList<GalleryData> galleryDatas;
    private int message_count;

    public int getMessage_count() {
        return message_count;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }
    private ReportAttendanceBarData monthAttendanceData;

    public ReportAttendanceBarData getMonthAttendanceData() {
        return monthAttendanceData;
    }

    public void setMonthAttendanceData(ReportAttendanceBarData monthAttendanceData) {
        this.monthAttendanceData = monthAttendanceData;
    }
}
