/*
 * Holds one student's nutrition row: present count, gender, name, nutrition score, roll number,
 * age, weight and height. The numeric fields are boxed Integer and Double, so each can be null,
 * and unboxing a null into int or double throws NullPointerException. The fields are public as
 * well as having accessors, so code can read or write them either way.
 */
package com.sellanex.gladiolus.dlogic;

public class NutritionScoreList {
    public Integer TotalPresentCount;
    public String Gender;
    public String StudentName;
    /**
     * Double, so fractional scores such as 17.5 are kept.
     */
    public Double NutritionScore;
    public Integer RollNo;
    public Integer Age;
    /**
     * Integer, so a weight or height like 42.5 must be rounded before it is stored here.
     */
    public Integer Weight;
    public Integer Height;

    public Integer getTotalPresentCount() {
        return TotalPresentCount;
    }

    public void setTotalPresentCount(Integer totalPresentCount) {
        TotalPresentCount = totalPresentCount;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public Double getNutritionScore() {
        return NutritionScore;
    }

    public void setNutritionScore(Double nutritionScore) {
        NutritionScore = nutritionScore;
    }

    public Integer getRollNo() {
        return RollNo;
    }

    public void setRollNo(Integer rollNo) {
        RollNo = rollNo;
    }

    public Integer getAge() {
        return Age;
    }

    public void setAge(Integer age) {
        Age = age;
    }

    public Integer getWeight() {
        return Weight;
    }

    public void setWeight(Integer weight) {
        Weight = weight;
    }

    public Integer getHeight() {
        return Height;
    }

    public void setHeight(Integer height) {
        Height = height;
    }
}
