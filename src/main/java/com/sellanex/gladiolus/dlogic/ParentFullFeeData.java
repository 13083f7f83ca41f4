/*
 * Describes one fee payment record as a whole: receipt number, date, status strings for the FT
 * cash, admin and term states, whether both terms were paid, descriptions, a student fee text
 * field, totals, and the scheduled fee id and name. The class only stores these values through
 * matching getters and setters. It implements Serializable, so an instance can be written to and
 * restored from a byte stream.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class ParentFullFeeData implements Serializable {

    /**
     * Every status-like value here, PaidBothTerm included, is a String, so checks on them compare
     * text rather than booleans. StudentFeeData is also just text, not a nested object.
     */
    private String ReceiptNo, Date, FTCashStatus,Descriptions,PaidBothTerm, AdminStatus,TermStatus,StudentFeeData;

    /**
     * Boxed Doubles that stay null until set. The class never works out PaidAmount from TotalFee
     * or checks one against the other.
     */
    private Double TotalFee,PaidAmount;

    private int ScheduleFeeId;

    private String ScheduleFeeName;

    public String getPaidBothTerm() {
        return PaidBothTerm;
    }

    public void setPaidBothTerm(String paidBothTerm) {
        PaidBothTerm = paidBothTerm;
    }

    public Double getTotalFee() {
        return TotalFee;
    }

    public void setTotalFee(Double totalFee) {
        TotalFee = totalFee;
    }

    public Double getPaidAmount() {
        return PaidAmount;
    }

    public void setPaidAmount(Double paidAmount) {
        PaidAmount = paidAmount;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getFTCashStatus() {
        return FTCashStatus;
    }

    public void setFTCashStatus(String FTCashStatus) {
        this.FTCashStatus = FTCashStatus;
    }

    public String getAdminStatus() {
        return AdminStatus;
    }

    public void setAdminStatus(String adminStatus) {
        AdminStatus = adminStatus;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public int getScheduleFeeId() {
        return ScheduleFeeId;
    }

    public void setScheduleFeeId(int scheduleFeeId) {
        ScheduleFeeId = scheduleFeeId;
    }

    public String getScheduleFeeName() {
        return ScheduleFeeName;
    }

    public void setScheduleFeeName(String scheduleFeeName) {
        ScheduleFeeName = scheduleFeeName;
    }

    public String getDescriptions() {
        return Descriptions;
    }

    public void setDescriptions(String descriptions) {
        Descriptions = descriptions;
    }


    public String getTermStatus() {
        return TermStatus;
    }

    public void setTermStatus(String termStatus) {
        TermStatus = termStatus;
    }

    public String getStudentFeeData() {
        return StudentFeeData;
    }

    public void setStudentFeeData(String studentFeeData) {
        StudentFeeData = studentFeeData;
    }
}
