/*
 * Holds one student's name, standard, division and mobile number as plain strings, with one getter
 * and one setter for each field and no checks, so a field stays null until it is set.
 */
package com.sellanex.gladiolus.GPS.data;

public class BusStudentData {

    String StudentName;
    String Standard;
    String Div;
    String Mobile;

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public String getDiv() {
        return Div;
    }

    public void setDiv(String div) {
        Div = div;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }
}
