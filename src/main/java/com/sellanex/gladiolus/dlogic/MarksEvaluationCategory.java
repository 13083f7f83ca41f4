/*
 * Mutable record for one marks evaluation category within a named group: its id and name, its
 * maximum and minimum marks, the marks obtained, and a published flag.
 */
package com.sellanex.gladiolus.dlogic;

public class MarksEvaluationCategory {

    private String categoryId;
    private String categoryName;
    /**
     * maxMarks is an int while minMarks and marksObtained are strings, so comparing them needs a
     * parse first, and parsing non-numeric text throws NumberFormatException.
     */
    private int maxMarks;
    private String minMarks;
    private String marksObtained;
    /**
     * False until set, as boolean fields default in Java.
     */
    private boolean published;
    private String groupId;
    private String groupName;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getMaxMarks() {
        return maxMarks;
    }

    public void setMaxMarks(int maxMarks) {
        this.maxMarks = maxMarks;
    }

    public String getMinMarks() {
        return minMarks;
    }

    public void setMinMarks(String minMarks) {
        this.minMarks = minMarks;
    }

    public String getMarksObtained() {
        return marksObtained;
    }

    public void setMarksObtained(String marksObtained) {
        this.marksObtained = marksObtained;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
