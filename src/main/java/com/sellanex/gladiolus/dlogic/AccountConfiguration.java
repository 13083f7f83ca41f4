/*
 * Carries one account setup entry as strings: a particular's id and name, an account's id and
 * name, a scheme id and an amount, each given through its own setter.
 */
package com.sellanex.gladiolus.dlogic;

public class AccountConfiguration {

    private String particularid;
    private String particularName;
    private String accountId;
    private String accountName;
    private String schemeId;
    /**
     * The amount is kept as text, so arithmetic needs parsing first, and a field that was never
     * set stays null.
     */
    private String amount;

    public void setParticularid(String particularid) {
        this.particularid = particularid;
    }

    public void setParticularName(String particularName) {
        this.particularName = particularName;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
