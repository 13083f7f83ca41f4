/*
 * Holds one charge: its name, id, total amount and percentage.
 */
package com.sellanex.gladiolus.dlogic;

public class ChargesDetails {

    private String chargeName;
    private String chargeId;
    /**
     * The total is a binary floating-point double, so sums can drift, as 0.1 plus 0.2 gives
     * 0.30000000000000004; round before showing money. The percentage stays text and needs parsing
     * before arithmetic.
     */
    private double totalAmount;
    private String chargePercentage;

    public String getChargeName() {
        return chargeName;
    }

    public void setChargeName(String chargeName) {
        this.chargeName = chargeName;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getChargePercentage() {
        return chargePercentage;
    }

    public void setChargePercentage(String chargePercentage) {
        this.chargePercentage = chargePercentage;
    }
}
