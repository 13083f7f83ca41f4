/*
 * Holds one student's line in a remark report: roll number, name, a roll-mapping id, a count, the
 * remark text, a status and a seen flag. ReportRemarkData groups these rows under a single remark.
 * Being Serializable, a list of them can be passed between screens.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class RemarkStudentData implements Serializable {

    private String rollNo;
    private String studName;
    private boolean seen;
    private String std_div_roll_id;
    /**
     * A primitive int, so a row whose count was never set reads 0 and cannot be told apart from a
     * real zero.
     */
    private int count;
    private String remarks;
    /**
     * Free text; nothing here checks it against a set of allowed values.
     */
    private String status;

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
