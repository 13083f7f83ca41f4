/*
 * Serializable holder for one fee line: schedule, title, upcoming fee, amount, due date, receipt
 * date and payment date. All of these are strings, stored as given, with no parsing or checks.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or renaming
 * fields changes it, and earlier serialized forms then fail to read.
 */
public class Fees implements Serializable{
    private String schedules;


    private String fees_title;
    private String upcoming_fee;
    /**
     * The amount is kept as text, so any arithmetic must parse it first.
     */
    private String amount;
    private String due_date;
    private String reciept_date,payment_date;

    public String getReciept_date() {
        return reciept_date;
    }

    public void setReciept_date(String reciept_date) {
        this.reciept_date = reciept_date;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }

    public String getSchedules() {
        return schedules;
    }

    public void setSchedules(String schedules) {
        this.schedules = schedules;
    }

    public String getFees_title() {
        return fees_title;
    }

    public void setFees_title(String fees_title) {
        this.fees_title = fees_title;
    }

    public String getUpcoming_fee() {
        return upcoming_fee;
    }

    public void setUpcoming_fee(String upcoming_fee) {
        this.upcoming_fee = upcoming_fee;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }
}
