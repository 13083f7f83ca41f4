/*
 * Describes one group of marks evaluation categories by name and id. It also has class-wide
 * statics for a standard-division id and a subject id, and fixed key names.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class TechniquesGroupData {

    /**
     * Key names are constants. P_EXAM_ID has no matching static value in this class, unlike the
     * other two.
     */
    public static final String P_STD_DIV_ID="stadDivId";
    public static final String P_SUBJECT_ID="subjectId";
    public static final String P_EXAM_ID="examtypeId";

    /**
     * These are public, so they can be set directly or through the static accessors. Either way
     * one value is shared process-wide.
     */
    public static String std_div_id;
    public static String subject_id;

    public static String getSubject_id() {
        return subject_id;
    }

    public static void setSubject_id(String subject_id) {
        TechniquesGroupData.subject_id = subject_id;
    }

    public static String getStd_div_id() {
        return std_div_id;
    }

    public static void setStd_div_id(String std_div_id) {
        TechniquesGroupData.std_div_id = std_div_id;
    }

    private String groupName;
    private String groupId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * The same category type that StudentSubjectMarksData groups per student is grouped here per
     * technique group.
     */
    private ArrayList<MarksEvaluationCategory> marksEvaluationCategories;

    public ArrayList<MarksEvaluationCategory> getMarksEvaluationCategories() {
        return marksEvaluationCategories;
    }

    public void setMarksEvaluationCategories(ArrayList<MarksEvaluationCategory> marksEvaluationCategories) {
        this.marksEvaluationCategories = marksEvaluationCategories;
    }
}
