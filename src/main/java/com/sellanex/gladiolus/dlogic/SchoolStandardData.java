/*
 * Holds one standard inside a section: its id, its name and its list of divisions. It is
 * Serializable so it can be passed between screens. Writing it also writes the division list,
 * which succeeds only if SchoolDivisonData is serializable too.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolStandardData implements Serializable {

    private ArrayList<SchoolDivisonData> schoolDivisonDatas;
    private String standardName;
    private String standardId;

    public ArrayList<SchoolDivisonData> getSchoolDivisonDatas() {
        return schoolDivisonDatas;
    }

    public void setSchoolDivisonDatas(ArrayList<SchoolDivisonData> schoolDivisonDatas) {
        this.schoolDivisonDatas = schoolDivisonDatas;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public String getStandardId() {
        return standardId;
    }

    public void setStandardId(String standardId) {
        this.standardId = standardId;
    }
}
