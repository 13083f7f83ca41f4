/*
 * Holds one student's line in a class attendance report: name, roll number, roll-mapping id,
 * attendance percentage and profile picture location, all stored as strings.
 */
package com.sellanex.gladiolus.dlogic;

public class ReportClassStudentData {

    private String student_name;
    private String roll_no;
    private String std_div_roll_id;
    /**
     * Stored as text such as "87.5"; nothing here parses it or keeps it within 0–100, so the
     * caller does both.
     */
    private String present_per;
    private String profile_pic;

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getPresent_per() {
        return present_per;
    }

    public void setPresent_per(String present_per) {
        this.present_per = present_per;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }
}
