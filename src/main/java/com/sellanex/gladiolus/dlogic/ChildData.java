/*
 * Holds one child's record: the class-division, roll, standard and student ids, the name, the
 * photo path and name, the parents' names, gender, birth date, phone, blood group, address parts,
 * nationality and a selection flag. Every value except the flag is a string that starts as null.
 * Unlike ClassTeacherClassData, it does not implement Serializable, so it cannot be placed in an
 * Intent extra as it stands.
 */
package com.sellanex.gladiolus.dlogic;

public class ChildData {

    /**
     * The id fields std_div_id, std_div_roll_id, std_id and student_id are separate string keys,
     * and this class neither relates nor checks them.
     */
    private String std_div_id;
    private String student_name;
    /**
     * The roll number is text, so string ordering puts "10" before "9"; parse it first for numeric
     * order.
     */
    private String roll_no;
    private String std_div_name;
    private String std_div_roll_id;
    private String std_id;
    /**
     * profile_pic_path and profile_pic are stored separately, and this class does not join them.
     */
    private String profile_pic_path;
    private String profile_pic;
    private String student_id;
    private String father_name;
    private String mother_name;
    private String gender;
    /**
     * The birth date is an unparsed string whose format this class neither sets nor checks.
     */
    private String dob;
    /**
     * Kept as text, a phone number keeps a leading zero or plus sign that a numeric type would
     * drop.
     */
    private String mobile_no;
    private String blood_group;
    private String residential_address;
    private String city_name;
    private String state_name;
    private String country_name;
    private String nationality;
    /**
     * selected starts as false for every new object and changes only through setSelected, so a
     * list that marks children must reset it itself to clear earlier choices.
     */
    private boolean selected;

    public String getStd_div_id() {
        return std_div_id;
    }

    public void setStd_div_id(String std_div_id) {
        this.std_div_id = std_div_id;
    }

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

    public String getStd_div_name() {
        return std_div_name;
    }

    public void setStd_div_name(String std_div_name) {
        this.std_div_name = std_div_name;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getProfile_pic_path() {
        return profile_pic_path;
    }

    public void setProfile_pic_path(String profile_pic_path) {
        this.profile_pic_path = profile_pic_path;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setFather_name(String father_name) {
        this.father_name = father_name;
    }

    public void setMother_name(String mother_name) {
        this.mother_name = mother_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getBlood_group() {
        return blood_group;
    }

    public void setBlood_group(String blood_group) {
        this.blood_group = blood_group;
    }

    public String getResidential_address() {
        return residential_address;
    }

    public void setResidential_address(String residential_address) {
        this.residential_address = residential_address;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
