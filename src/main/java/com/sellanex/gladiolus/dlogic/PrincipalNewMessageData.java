/*
 * Holds one message record: its id, date, day, text, subject, school group id and name, creation
 * date, sender name and sender role name, plus a list of AttachmentData. Every scalar field is a
 * String stored exactly as passed, with no date parsing or checks, and each starts as null.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

/**
 * This class is not Serializable, so it cannot be passed where Java serialization requires a
 * Serializable value.
 */
public class PrincipalNewMessageData {
    private String     PrincipalMessageId  ;
    private String     Dates;
    private String     Days;
    private String     Message;
    private String     Subjects;
    private String     SchoolGroupId;
    private String     SchoolGroupName;
    private String      CreatedDate;
    private String     SenderName;
    private String     User_RoleName;

    /**
     * Returns the stored list itself, or null if setAttachmentDatas was never called, so code that
     * iterates must handle null; the setter keeps the caller's reference rather than a copy.
     */
    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }

    private ArrayList<AttachmentData> attachmentDatas;

    public String     getPrincipalMessageId() { return  PrincipalMessageId  ;}
    public   void     setPrincipalMessageId(String value)  {  PrincipalMessageId = value; }

    public String     getDates() { return  Dates ;}
    public   void     setDates(String value)  {  Dates = value; }

    public String     getDays() { return  Days ;}
    public   void     setDays(String value)  {  Days = value; }

    public String     getMessage() { return  Message ;}
    public   void     setMessage(String value)  {  Message = value; }

    public String     getSubjects() { return  Subjects ;}
    public   void     setSubjects(String value)  {  Subjects = value; }

    public String     getSchoolGroupId() { return  SchoolGroupId ;}
    public   void     setSchoolGroupId(String value)  {  SchoolGroupId = value; }

    public String     getSchoolGroupName() { return  SchoolGroupName ;}
    public   void     setSchoolGroupName(String value)  {  SchoolGroupName = value; }

    public String     getCreatedDate() { return  CreatedDate ;}
    public   void     setCreatedDate(String value)  {  CreatedDate = value; }

    public String     getSenderName() { return  SenderName ;}
    public   void     setSenderName(String value)  {  SenderName = value; }

    public String     getUser_RoleName() { return  User_RoleName ;}
    public   void     setUser_RoleName(String value)  {  User_RoleName = value; }

}
