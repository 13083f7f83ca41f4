/*
 * Pairs one remark text with a count and the list of RemarkStudentData rows it applies to. The
 * count is set separately from the list, so it matches the list's size only if the caller keeps
 * the two in step.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class ReportRemarkData {

    private String remark;
    private int count;
    private ArrayList<RemarkStudentData> remarkStudentDatas;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object's data; it is
     * null until setRemarkStudentDatas is called.
     */
    public ArrayList<RemarkStudentData> getRemarkStudentDatas() {
        return remarkStudentDatas;
    }

    public void setRemarkStudentDatas(ArrayList<RemarkStudentData> remarkStudentDatas) {
        this.remarkStudentDatas = remarkStudentDatas;
    }
}
