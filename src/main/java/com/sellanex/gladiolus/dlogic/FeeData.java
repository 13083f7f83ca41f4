/*
 * Holds one fee entry by category and month, with its total and paid date as text, a paid flag,
 * and the FeeTypes that make it up. The list is stored and returned by reference, so a change made
 * through either side shows in both.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class FeeData {

    private String feeCat;

    private String month;

    private String total_fee;
    private String paidDate;
    /**
     * Defaults to false until set.
     */
    private boolean paid;

    /**
     * Null until setFeeTypes is called, so check for null before iterating it.
     */
    private ArrayList<FeeTypes> feeTypes;

    public String getFeeCat() {
        return feeCat;
    }

    public void setFeeCat(String feeCat) {
        this.feeCat = feeCat;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public String getPaidDate() {
        return paidDate;
    }

    public void setPaidDate(String paidDate) {
        this.paidDate = paidDate;
    }

    public ArrayList<FeeTypes> getFeeTypes() {
        return feeTypes;
    }

    public void setFeeTypes(ArrayList<FeeTypes> feeTypes) {
        this.feeTypes = feeTypes;
    }
}
