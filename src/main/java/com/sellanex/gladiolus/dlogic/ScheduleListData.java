/*
 * Describes one fee schedule entry: a String schedule id and name, a serial number, a compulsory
 * flag, a last payment date and a separate int schedule_ID. FeeScheduleID and schedule_ID are
 * independent fields, so setting one never changes the other.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class ScheduleListData implements Serializable {

    private String FeeScheduleID;
    private String FeeScheduleName;
    private String srno;
    /**
     * Starts as false until setCompulsory is called, and it is read back through isCompulsory.
     */
    private boolean IsCompulsory;

    public int getSchedule_ID() {
        return schedule_ID;
    }

    public void setSchedule_ID(int schedule_ID) {
        this.schedule_ID = schedule_ID;
    }

    private int schedule_ID;
    private String LastDatePayment;

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public String getFeeScheduleID() {
        return FeeScheduleID;
    }

    public void setFeeScheduleID(String value) {
        this.FeeScheduleID = value;
    }

    public String getFeeScheduleName() {
        return FeeScheduleName;
    }

    public void setFeeScheduleName(String value) {
        this.FeeScheduleName = value;
    }

    public boolean isCompulsory() {
        return IsCompulsory;
    }

    public void setCompulsory(boolean value) {
        this.IsCompulsory = value;
    }

    public String getLastDatePayment() {
        return LastDatePayment;
    }

    public void setLastDatePayment(String value) {
        this.LastDatePayment = value;
    }
}
