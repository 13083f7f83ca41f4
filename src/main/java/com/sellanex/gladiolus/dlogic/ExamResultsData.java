/*
 * Holds one student's exam result: name, roll number, total marks, result, percentage, grade, a
 * list of MarksEvaluationCategory entries, a profile percentage, two roll ids and a subject name.
 * Static fields keep one class division, exam type and title type for the whole process rather
 * than per object. No instance field depends on the statics, so the two kinds are set and read
 * independently.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class ExamResultsData {

    /**
     * Public statics are shared by every instance and every screen. Whatever code sets them last
     * wins, and they reset to null whenever Android recreates the process.
     */
    public static String std_div_id;

    public static String std_div_name;

    public static String exam_type_id;

    /**
     * title_type is also static but private, so it can be reached only through the static getter
     * and setter below.
     */
    private static String title_type;
    private String studName;
    private String rollNo;
    private String total_marks;
    private String std_div_roll_id;
    private String result;
    /**
     * Percentage, marks and grade are strings, so numeric work needs parsing, and text order puts
     * "100" before "95".
     */
    private String per;
    private String grade;
    private ArrayList<MarksEvaluationCategory> marksEvaluationCategories;
    private String profilePercentage;
    private String stadDivRollNoId;
    private String subjectName;

    public static String getTitle_type() {
        return title_type;
    }

    public static void setTitle_type(String title_type) {
        ExamResultsData.title_type = title_type;
    }

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public ArrayList<MarksEvaluationCategory> getMarksEvaluationCategories() {
        return marksEvaluationCategories;
    }

    public void setMarksEvaluationCategories(ArrayList<MarksEvaluationCategory> marksEvaluationCategories) {
        this.marksEvaluationCategories = marksEvaluationCategories;
    }

    public String getProfilePercentage() {
        return profilePercentage;
    }

    public void setProfilePercentage(String profilePercentage) {
        this.profilePercentage = profilePercentage;
    }

    public String getStadDivRollNoId() {
        return stadDivRollNoId;
    }

    public void setStadDivRollNoId(String stadDivRollNoId) {
        this.stadDivRollNoId = stadDivRollNoId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
