/*
 * Holds one exam type record as plain strings, and its toString yields the exam type text so the
 * object can be shown directly wherever a string form is taken.
 */
package com.sellanex.gladiolus.dlogic;

public class ExamTypesData {

    /**
     * Static, so one value is shared by every instance and every caller, independent of any single
     * record.
     */
    public static String examType_val;

    private String examType;
    private String examTypeId;
    private String standardName;
    private String subjectName;

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamTypeId() {
        return examTypeId;
    }

    public void setExamTypeId(String examTypeId) {
        this.examTypeId = examTypeId;
    }

    public String getStandardName() {
        return standardName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    @Override
    public String toString() {
        return examType;
    }
}
