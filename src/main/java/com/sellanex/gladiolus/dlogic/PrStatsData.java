/*
 * Carries one row of standard and division details: the standard, division and combined
 * standard-division ids, their names, a count and a class teacher name. Every field is a String
 * read and written through plain accessors, so all are null until set.
 */
package com.sellanex.gladiolus.dlogic;

public class PrStatsData {
    private String std_id;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    private String div_id;

    public String getDiv_id() {
        return div_id;
    }

    public void setDiv_id(String div_id) {
        this.div_id = div_id;
    }

    private String std_div_id;

    public String getStd_div_id() {
        return std_div_id;
    }

    public void setStd_div_id(String std_div_id) {
        this.std_div_id = std_div_id;
    }

    private String std_name;

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    private String div_name;

    public String getDiv_name() {
        return div_name;
    }

    public void setDiv_name(String div_name) {
        this.div_name = div_name;
    }

    /**
     * The count is text, so arithmetic needs the caller to parse it first, and sorting these
     * values as strings puts "10" before "9".
     */
    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    private String classTeacherName;

    public String getClassTeacherName() {
        return classTeacherName;
    }

    public void setClassTeacherName(String classTeacherName) {
        this.classTeacherName = classTeacherName;
    }
}
