/*
 * Holds one class entry for a teacher, all as strings: class name, standard id, stdMapDivId,
 * teacher id, subject name and id, exam type id and name, and a count. P_STD_DIV_ID is
 * "StadDivId", while the similar key in ExamSubmitMarksData is "stadDivId". The two differ in
 * case, so they are not interchangeable wherever keys are compared case-sensitively.
 */
package com.sellanex.gladiolus.dlogic;

public class MyClassData {
    private String myclass;
    private String standardId;
    private String stdMapDivId;
    private String teacher_id;
    private String subjectName;
    private String subjectId;
    private String examtypeId;

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getStdMapDivId() {
        return stdMapDivId;
    }

    public void setStdMapDivId(String stdMapDivId) {
        this.stdMapDivId = stdMapDivId;
    }

    /**
     * The exam type name that pairs with examtypeId.
     */
    private String examtype;

    public String getMyclass() {
        return myclass;
    }
    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public void setMyclass(String myclass) {
        this.myclass = myclass;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    public String getExamtypeId() {
        return examtypeId;
    }

    public void setExamtypeId(String examtypeId) {
        this.examtypeId = examtypeId;
    }

    public String getExamtype() {
        return examtype;
    }

    public void setExamtype(String examtype) {
        this.examtype = examtype;
    }

    /**
     * The count is held as text. Parse it before comparing, since as text "10" sorts before "9".
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String count;

    public static final String P_STD_DIV_ID="StadDivId";
    public static final String P_TEACHER_ID="teacherId";
}
