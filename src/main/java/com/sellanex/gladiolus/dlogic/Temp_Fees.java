/*
 * Serializable holder for one month's fee line: serial number, month name, a paid flag and a
 * status text.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class Temp_Fees implements Serializable{

    /**
     * A boolean that defaults to false. It is set apart from the status string, and this class
     * keeps no link between the two.
     */
    private boolean paid;

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    private String sr_no;

    public String getSr_no() {
        return sr_no;
    }

    public void setSr_no(String sr_no) {
        this.sr_no = sr_no;
    }

    private String month_name;

    public String getMonth_name() {
        return month_name;
    }

    public void setMonth_name(String month_name) {
        this.month_name = month_name;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
