/*
 * Holds one bank entry: a numeric id, a name, a code, a serial number and a frequently-used flag.
 * It is Serializable, so an entry can be passed whole as an Intent extra.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class BankData implements Serializable {

    private int bank_id;
    private String bankname;
    private String bankcode;
    private int sr_no;
    /**
     * A boolean field defaults to false, so a bank is not marked as frequently used until the
     * setter says so.
     */
    private boolean frequently_used;

    public int getBank_id() {
        return bank_id;
    }

    public void setBank_id(int bank_id) {
        this.bank_id = bank_id;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public int getSr_no() {
        return sr_no;
    }

    public void setSr_no(int sr_no) {
        this.sr_no = sr_no;
    }

    public boolean isFrequently_used() {
        return frequently_used;
    }

    public void setFrequently_used(boolean frequently_used) {
        this.frequently_used = frequently_used;
    }
}
