/*
 * Holds a school section at the top of a section → standard → division tree: its id and name, a
 * selected flag, and the standards inside it. Each SchoolStandardData in turn holds its divisions.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class SchoolSectionsData {

    private boolean selected;
    /**
     * Null until set; the getter returns this same list rather than a copy.
     */
    private ArrayList<SchoolStandardData> schoolStandardDatas;
    private String sectionId;
    private String sectionName;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<SchoolStandardData> getSchoolStandardDatas() {
        return schoolStandardDatas;
    }

    public void setSchoolStandardDatas(ArrayList<SchoolStandardData> schoolStandardDatas) {
        this.schoolStandardDatas = schoolStandardDatas;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    /**
     * Sets the id and the name in one call so the pair cannot be left half-updated; the separate
     * setters still change one field at a time.
     */
    public void setSectionIdName(String sectionId, String sectionName) {
        this.sectionId = sectionId;
        this.sectionName = sectionName;
    }
}
