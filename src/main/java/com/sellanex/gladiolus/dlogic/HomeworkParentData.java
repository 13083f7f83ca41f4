/*
 * Serializable record that links one homework to one student and parent. It holds the homework id,
 * the student and parent names, the parent id, the roll number, stdDivRollId, and whether the
 * homework was acknowledged. Values are stored exactly as given, with no checks.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class HomeworkParentData implements Serializable{
    private String homeworkId;
    private String studetnName,parentName,parentId;
    private String rollNo, stdDivRollId;
    /**
     * Primitive boolean, so a fresh record reads as not acknowledged until setAcknowledged(true)
     * is called.
     */
    private boolean acknowledged;

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getStdDivRollId() {
        return stdDivRollId;
    }

    public void setStdDivRollId(String stdDivRollId) {
        this.stdDivRollId = stdDivRollId;
    }

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getStudetnName() {
        return studetnName;
    }

    public void setStudetnName(String studetnName) {
        this.studetnName = studetnName;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }
}
