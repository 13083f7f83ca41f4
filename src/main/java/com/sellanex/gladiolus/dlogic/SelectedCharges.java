/*
 * Holds one chosen charge, with an int id, a name and a double total amount, each set on its own
 * in a Serializable object. Before their setters run, the id is 0, the amount 0.0 and the name
 * null.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class SelectedCharges implements Serializable {
    public double getTotal_Amount() {
        return Total_Amount;
    }

    public void setTotal_Amount(double value) {
        this.Total_Amount = value;
    }

    private double Total_Amount;

    public int getCharge_Id() {
        return Charge_Id;
    }

    public void setCharge_Id(int value) {
        this.Charge_Id = value;
    }

    private int Charge_Id;

    public String getCharge_Name() {
        return Charge_Name;
    }

    public void setCharge_Name(String value) {
        this.Charge_Name = value;
    }

    private String Charge_Name;
}
