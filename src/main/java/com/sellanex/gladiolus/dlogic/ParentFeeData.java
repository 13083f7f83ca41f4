/*
 * Carries one fee line for a student's scheduled fee: its date, amount, particular name, roll and
 * standard identifiers, paid status, receipt number, payment link, hash and optional flag, plus
 * paid, fine and discount totals. Each field is reached only through its own getter and setter,
 * with no checks or derived values. Because the class implements Serializable, a whole instance
 * can be written to a byte stream and read back.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class ParentFeeData implements Serializable {

    private int id;
    /**
     * FeeAmount and otherFeeSum hold amounts as text, so any arithmetic on them needs parsing
     * first. Paid_Amount, AmountSum and the fine and discount totals further down are numeric.
     */
    private String FeeDate, FeeAmount, ParticularName, StandardId, RollNo, ScheduleFeeName, otherFeeSum, PaidStatus, ReceiptNo, FTCashUrl,hash,ScheduleDescription;

    /**
     * A plain int, so it reads 0 until set. Nothing here restricts which values it may take.
     */
    private int Optional;
    public int getOptional() {
        return Optional;
    }
    public void setOptional(int optional) {
        Optional = optional;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFTCashUrl() {
        return FTCashUrl;
    }

    public void setFTCashUrl(String FTCashUrl) {
        this.FTCashUrl = FTCashUrl;
    }



    public String getScheduleDescription() {
        return ScheduleDescription;
    }

    public void setScheduleDescription(String scheduleDescription) {
        ScheduleDescription = scheduleDescription;
    }




    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }



    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    /**
     * Declared after its accessors, which has no effect on behaviour. Like id, RollId and
     * ScheduleFeeId, it reads 0 when never set.
     */
    private int orderid;
    private int RollId, ScheduleFeeId;



    /**
     * A boxed Double, so getPaid_Amount returns null until a value is set. Unboxing that null into
     * a primitive double throws NullPointerException.
     */
    private Double Paid_Amount;

    public Double getPaid_Amount() {
        return Paid_Amount;
    }

    public void setPaid_Amount(Double paid_Amount) {
        Paid_Amount = paid_Amount;
    }

    public String getParticularName() {
        return ParticularName;
    }

    public void setParticularName(String particularName) {
        ParticularName = particularName;
    }

    public String getFeeAmount() {
        return FeeAmount;
    }

    public void setFeeAmount(String feeAmount) {
        FeeAmount = feeAmount;
    }

    public String getReceiptNo() {
        return ReceiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        ReceiptNo = receiptNo;
    }

    public String getStandardId() {
        return StandardId;
    }

    public void setStandardId(String standardId) {
        StandardId = standardId;
    }

    public int getRollId() {
        return RollId;
    }

    public void setRollId(int rollId) {
        RollId = rollId;
    }

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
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

    public String getOtherFeeSum() {
        return otherFeeSum;
    }

    public void setOtherFeeSum(String otherFeeSum) {
        this.otherFeeSum = otherFeeSum;
    }

    public String getPaidStatus() {
        return PaidStatus;
    }

    public void setPaidStatus(String paidStatus) {
        PaidStatus = paidStatus;
    }

    /**
     * Float rather than Double, unlike Paid_Amount. Mixing the two in a sum widens the float and
     * can expose float rounding: 0.1f becomes 0.10000000149011612 as a double.
     */
    private Float AmountSum;

    public Float getAmountSum() {
        return AmountSum;
    }

    public void setAmountSum(Float amountSum) {
        AmountSum = amountSum;
    }

    public String getFeeDate() {
        return FeeDate;
    }

    public void setFeeDate(String feeDate) {
        FeeDate = feeDate;
    }

    public Float getFineAmount() {
        return FineAmount;
    }

    public void setFineAmount(Float fineAmount) {
        FineAmount = fineAmount;
    }

    public Float getDiscountSumRupees() {
        return DiscountSumRupees;
    }

    public void setDiscountSumRupees(Float discountSumRupees) {
        DiscountSumRupees = discountSumRupees;
    }

    public Float getDiscountSumDiscount() {
        return DiscountSumDiscount;
    }

    public void setDiscountSumDiscount(Float discountSumDiscount) {
        DiscountSumDiscount = discountSumDiscount;
    }

    /**
     * FineAmount, DiscountSumRupees and DiscountSumDiscount are boxed Floats that start as null.
     * Callers must null-check them before unboxing or adding them.
     */
    private Float FineAmount;

    private Float DiscountSumRupees;

    private Float DiscountSumDiscount;

}
