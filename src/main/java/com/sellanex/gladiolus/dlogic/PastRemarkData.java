/*
 * Serializable record of one past remark: its date, text, sender name and role, and the students
 * it was sent to. A static helper counts how many of those students have seen the remark.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PastRemarkData implements Serializable {

    private String remark_date;
    private String remark;
    private String roleName;
    private String senderName;
    private ArrayList<RemarkStudentData> remarkStudentDatas;

    public String getRemark_date() {
        return remark_date;
    }

    public void setRemark_date(String remark_date) {
        this.remark_date = remark_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public ArrayList<RemarkStudentData> getRemarkStudentDatas() {
        return remarkStudentDatas;
    }

    public void setRemarkStudentDatas(ArrayList<RemarkStudentData> remarkStudentDatas) {
        this.remarkStudentDatas = remarkStudentDatas;
    }

    /**
     * Walks the list once and adds one for each element whose isSeen is true. For three students
     * with two seen it returns 2, an empty list gives 0, and a null list throws
     * NullPointerException. Because it is static, it works on whatever list is passed in rather
     * than on this object's field.
     */
    public static int getSeenCount(ArrayList<RemarkStudentData> remarkStudentDatas) {
        int count = 0;
        for (int i = 0; i < remarkStudentDatas.size(); i++) {
            if (remarkStudentDatas.get(i).isSeen())
                count++;
        }
        return count;
    }
}
