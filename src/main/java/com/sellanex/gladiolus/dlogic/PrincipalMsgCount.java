/*
 * Describes one row of a per-student listing: serial number, roll number, standard name, division
 * and number, mapping division id, student and class name, an acknowledge value and a count. Apart
 * from the int serial number, every field is a String that its setter stores unchanged, with
 * nothing checked or parsed here. Because every field is a String or an int, the Serializable
 * class can be serialized as it is.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class PrincipalMsgCount implements Serializable
{
    /**
     * sr_no starts at 0 until set, while all the String fields start as null.
     */
    private int sr_no;
    private String Roll_No;
    private String StandardName;
    private String StandardDivision;
    private String StudentName;
    private String Acknowledge;
    private String ClassName;
    private String Standard_Mapping_DivisionId;
    private String StandardNumber;
    /**
     * Count is text, so ordering rows by it as strings puts "10" before "9"; callers have to parse
     * it before comparing numerically.
     */
    private String Count;


    public String getRoll_No()
    {
        return  Roll_No;
    }

    public  void setRoll_No(String value)
    {
        Roll_No = value;
    }
    public int getSr_no() {
        return sr_no;
    }

    public void setSr_no(int sr_no) {
        this.sr_no = sr_no;
    }

    public String getStandardName()
    {
        return  StandardName;
    }

    public  void setStandardName(String value)
    {
        StandardName = value;
    }

    public String getStandardDivision()
    {
        return  StandardDivision;
    }

    public  void setStandardDivision(String value)
    {
        StandardDivision = value;
    }

    public String getStudentName()
    {
        return  StudentName;
    }

    public  void setStudentName(String value)
    {
        StudentName = value;
    }

    public String getAcknowledge()
    {
        return  Acknowledge;
    }

    public  void setAcknowledge(String value)
    {
        Acknowledge = value;
    }

    public String getClassName()
    {
        return  ClassName;
    }

    public  void setClassName(String value)
    {
        ClassName = value;
    }

    public String getStandard_Mapping_DivisionId()
    {
        return  Standard_Mapping_DivisionId;
    }

    public  void setStandard_Mapping_DivisionId(String value)
    {
        Standard_Mapping_DivisionId = value;
    }

    public String getStandardNumber()
    {
        return  StandardNumber;
    }

    public  void setStandardNumber(String value)
    {
        StandardNumber = value;
    }

    public String getCount()
    {
        return  Count;
    }

    public  void setCount(String value)
    {
        Count = value;
    }
}
