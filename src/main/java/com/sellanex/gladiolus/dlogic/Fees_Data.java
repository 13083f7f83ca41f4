/*
 * Serializable holder for one student's fee summary: name, class, roll number and
 * studstanddivrollno, with separate lists of PaidFeeData and UnpaidFeeData. Both lists are stored
 * by reference and stay null until set. Serializing this object also serializes every element of
 * both lists.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class Fees_Data implements Serializable {
   private String Student_name;
   private String class_name;
   private String roll_no;
   private String studstanddivrollno;


    /**
     * Java serialization walks these lists, so each element's class must implement Serializable or
     * writing throws NotSerializableException.
     */
    private ArrayList<PaidFeeData> paidFeeData;
    private ArrayList<UnpaidFeeData> unpaidFeeData;

    public String getStudent_name() {
        return Student_name;
    }

    public void setStudent_name(String student_name) {
        Student_name = student_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public String getStudstanddivrollno() {
        return studstanddivrollno;
    }

    public void setStudstanddivrollno(String studstanddivrollno) {
        this.studstanddivrollno = studstanddivrollno;
    }

    public ArrayList<PaidFeeData> getPaidFeeData() {
        return paidFeeData;
    }

    public void setPaidFeeData(ArrayList<PaidFeeData> paidFeeData) {
        this.paidFeeData = paidFeeData;
    }

    public ArrayList<UnpaidFeeData> getUnpaidFeeData() {
        return unpaidFeeData;
    }

    public void setUnpaidFeeData(ArrayList<UnpaidFeeData> unpaidFeeData) {
        this.unpaidFeeData = unpaidFeeData;
    }
}
