/*
 * Holds one grade label with a count and a double share. Each is set independently, and nothing
 * here keeps per consistent with count.
 */
package com.sellanex.gladiolus.dlogic;

public class GradeData {

    private String grade;
    private int count;
    private double per;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getPer() {
        return per;
    }

    public void setPer(double per) {
        this.per = per;
    }
}
