/*
 * Models one past homework entry: its id, dates, day name, title, description, subject, sender and
 * sender role, an acknowledgement flag, and lists of attachments, product items and per-parent
 * records. The static P_ constants hold fixed key strings. The static getSeenCount tallies how
 * many per-parent records are acknowledged, working on whatever list is passed in rather than on
 * this instance's own list.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PastHomeworkData implements Serializable {

    private String homework_id, assigned_date, senderName, submission_date, day_name, homework_desc, homework_title, subject_name, roleName;

    /**
     * This list, attachmentDatas and homeworkParentDatas all start as null. Their setters store
     * the passed list object itself, so code iterating them must handle null.
     */
    private ArrayList<ProductItemsData> productItemsDatas;

    /**
     * These strings are used exactly as written, including the case and spelling of stadDivId and
     * StudDivRollNoId. Renaming a constant changes nothing, but editing its string changes the key
     * every user of it works with.
     */
    public static final String P_STD_DIV_ID = "stadDivId";

    public static final String P_STD_DIV_ROLL_ID = "StudDivRollNoId";

    public static final String P_MONTH = "month";

    public static final String P_ACADEMIC_YEAR_ID = "academic_yearid";

    public static final String P_SUBJECT_ID = "subjectId";

    /**
     * Defaults to false. It is separate from the acknowledged flags inside homeworkParentDatas,
     * which getSeenCount counts on its own.
     */
    private boolean acknowledged;

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getHomework_title() {
        return homework_title;
    }

    public void setHomework_title(String homework_title) {
        this.homework_title = homework_title;
    }

    public String getHomework_desc() {
        return homework_desc;
    }

    public void setHomework_desc(String homework_desc) {
        this.homework_desc = homework_desc;
    }

    public String getAssigned_date() {
        return assigned_date;
    }

    public void setAssigned_date(String assigned_date) {
        this.assigned_date = assigned_date;
    }

    public String getDay_name() {
        return day_name;
    }

    public void setDay_name(String day_name) {
        this.day_name = day_name;
    }

    public String getSubmission_date() {
        return submission_date;
    }

    public void setSubmission_date(String submission_date) {
        this.submission_date = submission_date;
    }

    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }

    public ArrayList<ProductItemsData> getProductItemsDatas() {
        return productItemsDatas;
    }

    public void setProductItemsDatas(ArrayList<ProductItemsData> productItemsDatas) {
        this.productItemsDatas = productItemsDatas;
    }

    private ArrayList<AttachmentData> attachmentDatas;

    public String getHomework_id() {
        return homework_id;
    }

    public void setHomework_id(String homework_id) {
        this.homework_id = homework_id;
    }

    public ArrayList<HomeworkParentData> getHomeworkParentDatas() {
        return homeworkParentDatas;
    }

    public void setHomeworkParentDatas(ArrayList<HomeworkParentData> homeworkParentDatas) {
        this.homeworkParentDatas = homeworkParentDatas;
    }

    private ArrayList<HomeworkParentData> homeworkParentDatas;

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Walks the list by index and counts entries whose isAcknowledged() is true: flags true,
     * false, true give 2. An empty list gives 0, while a null list or a null element throws
     * NullPointerException.
     */
    public static int getSeenCount(ArrayList<HomeworkParentData> homeworkParentData){
        int count = 0;
        for(int i = 0; i<homeworkParentData.size();i++){
            if (homeworkParentData.get(i).isAcknowledged())
                count++;
        }
        return count;
    }
}
