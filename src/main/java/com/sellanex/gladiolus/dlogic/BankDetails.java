/*
 * Holds a bank's name and code as strings, set through its two setters.
 */
package com.sellanex.gladiolus.dlogic;

public class BankDetails {

    private String bankname;
    private String bankcode;

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }
}
