/*
 * Serializable holder for one class-and-subject selection. It carries a standard-division mapping
 * id, a class label, subject, standard and exam type ids and names, a count and a term name. It
 * also holds lists of terms and subjects. Each field is a plain get/set pair with no checks or
 * derived values.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class TempMyClass implements Serializable{

    /**
     * Every field starts as null and stays so until its setter is called; no constructor fills
     * them.
     */
    private String stdMapDivId;

    public String getStdMapDivId() {
        return stdMapDivId;
    }

    public void setStdMapDivId(String stdMapDivId) {
        this.stdMapDivId = stdMapDivId;
    }

    private String myclass;

    public String getMyclass() {
        return myclass;
    }

    public void setMyclass(String myclass) {
        this.myclass = myclass;
    }

    private String subjectName;

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    private String subjectId;

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    private String standardId;

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }

    private String examtypeId;

    public String getExamtypeId() {
        return examtypeId;
    }

    public void setExamtypeId(String examtypeId) {
        this.examtypeId = examtypeId;
    }

    private String examtype;

    public String getExamtype() {
        return examtype;
    }

    public void setExamtype(String examtype) {
        this.examtype = examtype;
    }

    /**
     * The count is kept as text, not a number, so it must be parsed before any comparison or
     * arithmetic.
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * This single term name is independent of termsArrayList below; setting one does not touch the
     * other.
     */
    private String term_name;

    public String getTerm_name() {
        return term_name;
    }

    public void setTerm_name(String term_name) {
        this.term_name = term_name;
    }

    /**
     * Serializing an instance also serializes these lists, so their elements must be serializable
     * too; Terms is.
     */
    private ArrayList<Terms> termsArrayList;

    public ArrayList<Terms> getTermsArrayList() {
        return termsArrayList;
    }

    public void setTermsArrayList(ArrayList<Terms> termsArrayList) {
        this.termsArrayList = termsArrayList;
    }

    private ArrayList<SubjectList> subjectListArrayList;

    public ArrayList<SubjectList> getSubjectListArrayList()
    {
        return subjectListArrayList;
    }

    public void setSubjectListArrayList(ArrayList<SubjectList> subjectListArrayList)
    {
        this.subjectListArrayList = subjectListArrayList;
    }
}
