/*
 * Holds one row of a fee-paid listing: id, amount, roll number and name, all as text. It also has
 * a class-wide current month.
 */
package com.sellanex.gladiolus.dlogic;

public class StudentsFeePaidList {

    /**
     * Static, so one value is shared by every instance in the process. Setting it for one listing
     * changes what every other reader sees.
     */
    private static String CurrentMonth;

    public static String getCurrentMonth()
    {
        return CurrentMonth;
    }
    public static void setCurrentMonth(String currentMonth)
    {
        CurrentMonth = currentMonth;
    }
    /**
     * These fields are public, so they can be read and written directly as well as through the
     * accessors below.
     */
    public String Student_Mapping_StandardDivisionRollNoId;
    public String Amount;
    public String RollNo;
    public String Name;

    public String getStudent_Mapping_StandardDivisionRollNoId() {
        return Student_Mapping_StandardDivisionRollNoId;
    }

    public void setStudent_Mapping_StandardDivisionRollNoId(String student_Mapping_StandardDivisionRollNoId) {
        this.Student_Mapping_StandardDivisionRollNoId = student_Mapping_StandardDivisionRollNoId;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        this.Amount = amount;
    }

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
