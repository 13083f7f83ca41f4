/*
 * Mutable record of one notice: its id and text, a date, the posting teacher by id and name, and
 * the target class by standard name, division name and a standard-division mapping id. Every field
 * is a string and none is checked, so dates keep whatever text format arrived. The teacher and the
 * class are each described twice, once by id and once by name, and the setters assign these values
 * independently.
 */
package com.sellanex.gladiolus.dlogic;

public class InstantNoticeData {

    private String noticeId;
    private String notice;
    private String noticeDate;
    private String teacherRegId;
    private String teacherName;
    private String standardName;
    private String divisionName;
    private String standard_Mapping_DivisionId;

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public String getTeacherRegId() {
        return teacherRegId;
    }

    public void setTeacherRegId(String teacherRegId) {
        this.teacherRegId = teacherRegId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getDivisionName() {
        return divisionName;
    }

    public void setDivisionName(String divisionName) {
        this.divisionName = divisionName;
    }

    public String getStandard_Mapping_DivisionId() {
        return standard_Mapping_DivisionId;
    }

    public void setStandard_Mapping_DivisionId(String standard_Mapping_DivisionId) {
        this.standard_Mapping_DivisionId = standard_Mapping_DivisionId;
    }
}
