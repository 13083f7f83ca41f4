/*
 * Holds one row of a pending-fee listing: id, roll number, name, amount, fine and total, all as
 * text. It also has two class-wide values, a monthly installment and a current month.
 */
package com.sellanex.gladiolus.dlogic;

public class StudentsFeePendingList {
    /**
     * Reads the static MonthlyInstall declared further down. That field is public, so code can
     * also change it without this setter.
     */
    public static String getMonthlyInstall()
    {
        return MonthlyInstall;
    }
    public static void setMonthlyInstall(String monthlyInstall)
    {
        MonthlyInstall = monthlyInstall;
    }
    /**
     * Nothing here computes the total from Amount and Fine; whoever fills the object must set each
     * one.
     */
    public String Totalamt;

    public String getTotalamt()
    {
        return Totalamt;
    }

    public void setTotalamt(String totalamt)
    {
        Totalamt = totalamt;
    }

    public static String MonthlyInstall;

    /**
     * This static is separate from the one in StudentsFeePaidList; setting one does not update the
     * other.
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

    public String Fine;

    public String getFine()
    {
        return Fine;
    }

    public void setFine(String fine)
    {
        Fine = fine;
    }

    public String Student_Mapping_StandardDivisionRollNoId;

    public String getStudent_Mapping_StandardDivisionRollNoId()
    {
        return Student_Mapping_StandardDivisionRollNoId;
    }

    public void setStudent_Mapping_StandardDivisionRollNoId(String student_Mapping_StandardDivisionRollNoId)
    {
        Student_Mapping_StandardDivisionRollNoId = student_Mapping_StandardDivisionRollNoId;
    }

    public String RollNo;
    public String Name;
    public String Amount;

    public String getAmount()
    {
        return Amount;
    }

    public void setAmount(String amount)
    {
        Amount = amount;
    }

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        this.RollNo = rollNo;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }
}
