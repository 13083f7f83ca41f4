/*
 * Serializable record of one paid fee: fee type name and FeetypeId, amount, pdf_fee_id, payment
 * date, schedule text and a receipt URL. Amount is an int and every other field is a string.
 * Values are kept exactly as set.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class PaidFeeData implements Serializable{
    private String FeeType;
    /**
     * Whole numbers only, so a caller holding 99.50 must round it before calling setAmount.
     */
    private int Amount;
    private String pdf_fee_id,payment_date;
    private String schedule_data,FeetypeId;

    public String getReceiptURL() {
        return ReceiptURL;
    }

    public void setReceiptURL(String receiptURL) {
        ReceiptURL = receiptURL;
    }

    /**
     * Declared between the accessors, and null until setReceiptURL is called.
     */
    private String ReceiptURL;

    public String getFeetypeId() {
        return FeetypeId;
    }

    public void setFeetypeId(String feetypeId) {
        FeetypeId = feetypeId;
    }

    public String getSchedule_data() {
        return schedule_data;
    }

    public void setSchedule_data(String schedule_data) {
        this.schedule_data = schedule_data;
    }

    public String getFeeType() {
        return FeeType;
    }

    public void setFeeType(String feeType) {
        FeeType = feeType;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        Amount = amount;
    }

    public String getPdf_fee_id() {
        return pdf_fee_id;
    }

    public void setPdf_fee_id(String pdf_fee_id) {
        this.pdf_fee_id = pdf_fee_id;
    }

    public String getPayment_date() {
        return payment_date;
    }

    public void setPayment_date(String payment_date) {
        this.payment_date = payment_date;
    }
}
