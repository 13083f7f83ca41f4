/*
 * Holds one student's marksheet row as strings: name, roll number, total marks, the
 * std_div_roll_id key, a percentage and a result status.
 */
package com.sellanex.gladiolus.dlogic;

public class ExamMarksheetData {

    /**
     * These two public static fields hold one process-wide value shared by all instances. Setting
     * them for one class division changes what every reader sees, and Android clears them if the
     * app's process is killed.
     */
    public static String std_div_id;

    public static String std_div_name;

    private String studName;
    private String rollNo;
    private String total_marks;
    private String std_div_roll_id;
    private String perncetage;
    private String result_status;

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

    public void setPerncetage(String perncetage) {
        this.perncetage = perncetage;
    }

    public String getResult_status() {
        return result_status;
    }

    public void setResult_status(String result_status) {
        this.result_status = result_status;
    }
}
