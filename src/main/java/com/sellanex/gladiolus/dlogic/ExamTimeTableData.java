/*
 * Holds one exam time table entry as text: standard, subject and exam type names, exam date, and
 * start and end times. It also carries a subject id and a flag for whether the viewer teaches the
 * subject. Its static std_id and std_name are shared by every instance, and the P_ constants are
 * fixed key strings.
 */
package com.sellanex.gladiolus.dlogic;

public class ExamTimeTableData {
    private String StandardName;
    private String SubjectName;
    private String ExamTypeName;
    private String ExamDate;
    private String StartTime;
    private String EndTime;
    /**
     * Primitive boolean, so it reads false until setSubjectTeacher(true) is called.
     */
    private boolean subjectTeacher;
    private String subject_id;

    public static final String P_EXAM_ID="examId";
    public static final String P_STANDARD_ID="stdID";
    public static final String P_TEACHER_ID="tchrId";
    /**
     * Static, so there is one value for the whole class; whichever caller sets it last wins for
     * all readers.
     */
    public static String std_id,std_name;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public boolean isSubjectTeacher() {
        return subjectTeacher;
    }

    public void setSubjectTeacher(boolean subjectTeacher) {
        this.subjectTeacher = subjectTeacher;
    }

    public String getStandardName() {
        return StandardName;
    }

    public void setStandardName(String standardName) {
        StandardName = standardName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getExamTypeName() {
        return ExamTypeName;
    }

    public void setExamTypeName(String examTypeName) {
        ExamTypeName = examTypeName;
    }

    public String getExamDate() {
        return ExamDate;
    }

    public void setExamDate(String examDate) {
        ExamDate = examDate;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
