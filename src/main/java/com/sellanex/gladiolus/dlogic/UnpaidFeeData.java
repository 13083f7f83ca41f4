/*
 * Serializable holder for one unpaid fee entry: amount, fee type id and name, fee category name
 * and id, a payment date and schedule text.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class UnpaidFeeData implements Serializable {

    /**
     * Unlike the fee list classes, the amount here is an int. It defaults to 0 when unset, so zero
     * cannot be told apart from missing.
     */
    private int Amount;

    /**
     * Type and category each come as an id and name pair; the two halves are set separately and
     * not checked against each other.
     */
    private String FeetypeId;
    private String FeeType;
    /**
     * Dates and schedule are kept as raw text, with no parsing or format check.
     */
    private String payment_date;
    private String schedule_data;
    private String feecategoryname, feecategoryId;

    public String getFeecategoryId() {
        return feecategoryId;
    }

    public void setFeecategoryId(String feecategoryId) {
        this.feecategoryId = feecategoryId;
    }

    public String getFeecategoryname() {
        return feecategoryname;
    }

    public void setFeecategoryname(String feecategoryname) {
        this.feecategoryname = feecategoryname;
    }

    public String getFeetypeId() {
        return FeetypeId;
    }

    public void setFeetypeId(String feetypeId) {
        this.FeetypeId = feetypeId;
    }

    public String getFeeType() {
        return FeeType;
    }

    public void setFeeType(String feeType) {
        this.FeeType = feeType;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        this.Amount = amount;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getSchedule_data() {
        return schedule_data;
    }

    public void setSchedule_data(String schedule_data) {
        this.schedule_data = schedule_data;
    }
}
