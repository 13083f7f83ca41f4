/*
 * Holds one subject line of a result report: subject name, marks obtained, maximum marks, grade
 * and percentage. All five are Strings set independently, and nothing here computes per or grade
 * from the marks. A caller that changes marks must update those fields too; for example, 45 out of
 * 50 shows as "90" only if per is set to that value.
 */
package com.sellanex.gladiolus.dlogic;

public class StudentResultReportData {
    private String subject_name;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getMarks_obtained() {
        return marks_obtained;
    }

    public void setMarks_obtained(String marks_obtained) {
        this.marks_obtained = marks_obtained;
    }

    public String getMax_marks() {
        return max_marks;
    }

    public void setMax_marks(String max_marks) {
        this.max_marks = max_marks;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    private String marks_obtained;
    private String max_marks;
    private String grade;
    private String per;
}
