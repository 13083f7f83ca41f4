/*
 * Serializable holder for two groups of digital mandate banks, top and other, each kept as a list
 * plus a separately stored count. The setters store values as given, so the counts are never
 * derived from or checked against list sizes.
 */
package com.belbevel.android.payment.model.response.bank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DigitalMandateBanks implements Serializable {

    private static final long serialVersionUID = 1L;

    private int topBanksCount;
    /**
     * Both lists start empty, so getters return a non-null list until a setter stores null.
     */
    private List<DigitalMandateBank> topBanks = new ArrayList<DigitalMandateBank>();
    private int otherBanksCount;
    private List<DigitalMandateBank> otherBanks = new ArrayList<DigitalMandateBank>();

    public int getTopBanksCount() {
        return topBanksCount;
    }

    public void setTopBanksCount(int topBanksCount) {
        this.topBanksCount = topBanksCount;
    }

    public List<DigitalMandateBank> getTopBanks() {
        // Returns the stored list itself, so caller edits change this object.
        return topBanks;
    }

    public void setTopBanks(List<DigitalMandateBank> topBanks) {
        this.topBanks = topBanks;
    }

    public int getOtherBanksCount() {
        return otherBanksCount;
    }

    public void setOtherBanksCount(int otherBanksCount) {
        this.otherBanksCount = otherBanksCount;
    }

    public List<DigitalMandateBank> getOtherBanks() {
        return otherBanks;
    }

    public void setOtherBanks(List<DigitalMandateBank> otherBanks) {
        this.otherBanks = otherBanks;
    }

    @Override
    public String toString() {
        // Prefix reads DigitalMandate rather than the class name.
        return "DigitalMandate [topBanksCount=" + topBanksCount + ", topBanks=" + topBanks + ", otherBanksCount=" + otherBanksCount + ", otherBanks=" + otherBanks + "]";
    }
}
