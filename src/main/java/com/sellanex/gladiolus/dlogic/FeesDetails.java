/*
 * Mutable record for one fee particular: an identifier and label, integer money fields, a count
 * with a lower and an upper bound, an optional flag and an integer change marker. Nothing here
 * computes total_amount from amount and count_no, or checks count_no against min_count and
 * max_count, so each field holds only what its setter was given.
 */
package com.sellanex.gladiolus.dlogic;

public class FeesDetails {

    private String particularsid;
    private String particulars;
    /**
     * Amount and total are ints, so fractional values cannot be stored, and sums above
     * Integer.MAX_VALUE wrap around.
     */
    private int amount;
    private int total_amount;
    private int count_no;
    private boolean isoptioanl;
    private int min_count;
    private int max_count;
    /**
     * Stored as an int rather than a boolean, and like the other int fields it is 0 until set.
     */
    private int ischanged;

    public String getParticularsid() {
        return particularsid;
    }

    public void setParticularsid(String particularsid) {
        this.particularsid = particularsid;
    }

    public String getParticulars() {
        return particulars;
    }

    public void setParticulars(String particulars) {
        this.particulars = particulars;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(int total_amount) {
        this.total_amount = total_amount;
    }

    public int getCount_no() {
        return count_no;
    }

    public void setCount_no(int count_no) {
        this.count_no = count_no;
    }

    public boolean isIsoptioanl() {
        return isoptioanl;
    }

    public void setIsoptioanl(boolean isoptioanl) {
        this.isoptioanl = isoptioanl;
    }

    public int getMin_count() {
        return min_count;
    }

    public void setMin_count(int min_count) {
        this.min_count = min_count;
    }

    public int getMax_count() {
        return max_count;
    }

    public void setMax_count(int max_count) {
        this.max_count = max_count;
    }

    public int getIschanged() {
        return ischanged;
    }

    public void setIschanged(int ischanged) {
        this.ischanged = ischanged;
    }
}
