/*
 * Holds a UPI bank listing split into a top group and an other group, each with its own stored
 * count beside its list of Bank entries.
 */
package com.belbevel.android.payment.model.response.bank;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UpiBankList implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Counts are set separately from the lists, and nothing here keeps them equal to the list
     * sizes.
     */
    private int topBanksCount;
    /**
     * Both lists start empty, so getters return an empty list rather than null unless a setter was
     * given null.
     */
    private List<Bank> topBanks = new ArrayList<>();
    private int otherBanksCount;
    private List<Bank> otherBanks = new ArrayList<>();

    public int getTopBanksCount() {
        return topBanksCount;
    }

    public void setTopBanksCount(int topBanksCount) {
        this.topBanksCount = topBanksCount;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<Bank> getTopBanks() {
        return topBanks;
    }

    public void setTopBanks(List<Bank> topBanks) {
        this.topBanks = topBanks;
    }

    public int getOtherBanksCount() {
        return otherBanksCount;
    }

    public void setOtherBanksCount(int otherBanksCount) {
        this.otherBanksCount = otherBanksCount;
    }

    public List<Bank> getOtherBanks() {
        return otherBanks;
    }

    public void setOtherBanks(List<Bank> otherBanks) {
        this.otherBanks = otherBanks;
    }

    @Override
    public String toString() {
        // List contents print through each Bank's own toString.
        return "UPI [topBanksCount=" + topBanksCount + ", topBanks=" + topBanks + ", otherBanksCount=" + otherBanksCount + ", otherBanks=" + otherBanks + "]";
    }
}
