/*
 * Holds one date's attendance status id together with percentages and day counts for present,
 * absent, late and half-day. The class computes nothing: percentages and counts are stored as
 * given and nothing keeps them in step, so a caller must derive a percentage itself, for example
 * 18 present days of 20 as 90. Being Serializable lets a record be put in an Intent extra or a
 * Bundle.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class AttendanceRecord implements Serializable {

    private String date;
    private String status_id;
    /**
     * Int fields that were never set read as 0, so a record with no figures looks like zero
     * percent in every category rather than missing data.
     */
    private int present_percent;
    private int absent_percent;
    private int late_percent;
    private int hd_percent;
    private int present_days_count;
    private int absent_days_count;
    private int late_days_count;
    private int halfday_days_count;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStatus_id() {
        return status_id;
    }

    public void setStatus_id(String status_id) {
        this.status_id = status_id;
    }

    public int getPresent_percent() {
        return present_percent;
    }

    public void setPresent_percent(int present_percent) {
        this.present_percent = present_percent;
    }

    public int getAbsent_percent() {
        return absent_percent;
    }

    public void setAbsent_percent(int absent_percent) {
        this.absent_percent = absent_percent;
    }

    public int getLate_percent() {
        return late_percent;
    }

    public void setLate_percent(int late_percent) {
        this.late_percent = late_percent;
    }

    public int getHd_percent() {
        return hd_percent;
    }

    public void setHd_percent(int hd_percent) {
        this.hd_percent = hd_percent;
    }

    public int getPresent_days_count() {
        return present_days_count;
    }

    public void setPresent_days_count(int present_days_count) {
        this.present_days_count = present_days_count;
    }

    public int getAbsent_days_count() {
        return absent_days_count;
    }

    public void setAbsent_days_count(int absent_days_count) {
        this.absent_days_count = absent_days_count;
    }

    public int getLate_days_count() {
        return late_days_count;
    }

    public void setLate_days_count(int late_days_count) {
        this.late_days_count = late_days_count;
    }

    public int getHalfday_days_count() {
        return halfday_days_count;
    }

    public void setHalfday_days_count(int halfday_days_count) {
        this.halfday_days_count = halfday_days_count;
    }
}
