/*
 * Describes one way to pay: its id and name, display titles and a label for the amount, charges,
 * internet charge and final total, an optional bank name and code, the whole-number amounts
 * themselves, a serial number and a list of charge details. Values are only stored and returned.
 * Nothing here derives FinalTotalFeesAmt from Amount, InternetAmount or schoolamount, so the final
 * total is simply whatever value was last set.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PaymentMode implements Serializable {
    /**
     * All nine String values, the id included, are stored as given, with no trimming or checks.
     */
    private String PaymentModeId, PaymentModeName, AmountTitle, ChargesTitle,LabelPayment,InternetTitle, FinalTotalTitle,BankName, BankCode;

    /**
     * These amounts are ints, so they hold whole units only. Any fractional value cast to fit here
     * loses its fraction: casting 99.75 gives 99.
     */
    private int Amount,FinalTotalFeesAmt,InternetAmount,schoolamount;

    /**
     * Defaults to 0 until set, and nothing here keeps it unique across modes.
     */
    private int	sr_no;
    public int getSr_no() {
        return sr_no;
    }

    public void setSr_no(int sr_no) { this.sr_no = sr_no; }

    /**
     * Null until setChargesDetails is called, and the stored list is the caller's own object.
     */
    private ArrayList<ChargesDetails> chargesDetails;

    public String getPaymentModeId() {
        return PaymentModeId;
    }

    public void setPaymentModeId(String PaymentModeId) {
        this.PaymentModeId = PaymentModeId;
    }

    public String getPaymentModeName() {
        return PaymentModeName;
    }

    public void setPaymentModeName(String PaymentModeName) {
        this.PaymentModeName = PaymentModeName;
    }

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int Amount) {
        this.Amount = Amount;
    }

    public String getAmountTitle() {
        return AmountTitle;
    }

    public void setAmountTitle(String AmountTitle) {
        this.AmountTitle = AmountTitle;
    }

    public String getChargesTitle() {
        return ChargesTitle;
    }

    public void setChargesTitle(String ChargesTitle) {
        this.ChargesTitle = ChargesTitle;
    }

    public String getLabelPayment() {
        return LabelPayment;
    }

    public void setLabelPayment(String LabelPayment) {
        this.LabelPayment = LabelPayment;
    }

    public String getInternetTitle() {
        return InternetTitle;
    }

    public void setInternetTitle(String InternetTitle) {
        this.InternetTitle = InternetTitle;
    }

    public int getFinalTotalFeesAmt() {
        return FinalTotalFeesAmt;
    }

    public void setFinalTotalFeesAmt(int FinalTotalFeesAmt) {
        this.FinalTotalFeesAmt = FinalTotalFeesAmt;
    }

    public String getFinalTotalTitle() {
        return FinalTotalTitle;
    }

    public void setFinalTotalTitle(String FinalTotalTitle) {
        this.FinalTotalTitle = FinalTotalTitle;
    }

    public int getInternetAmount() {
        return InternetAmount;
    }

    public void setInternetAmount(int InternetAmount) {
        this.InternetAmount = InternetAmount;
    }

    public int getSchoolamount() {
        return schoolamount;
    }

    public void setSchoolamount(int schoolamount) {
        this.schoolamount = schoolamount;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }

    public String getBankCode() {
        return BankCode;
    }

    public void setBankCode(String BankCode) {
        this.BankCode = BankCode;
    }

    public ArrayList<ChargesDetails> getChargesDetails() {
        return chargesDetails;
    }

    public void setChargesDetails(ArrayList<ChargesDetails> chargesDetails) {
        this.chargesDetails = chargesDetails;
    }
}
