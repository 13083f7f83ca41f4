/*
 * Serializable text holder linking a standard's id and name with a division id and a
 * standard-division mapping id.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class SyllabusStandard implements Serializable {

    /**
     * All four ids are Strings; each accessor only reads or writes its own field and does no
     * lookup between them.
     */
    private String StdMapdivId;
    private String Standard_id;
    private String Standard_name;
    private String Division_Id;

    public String getStandard_name() {
        return Standard_name;
    }

    public void setStandard_name(String standard_name) {
        Standard_name = standard_name;
    }

    public String getStandard_id() {
        return Standard_id;
    }

    public void setStandard_id(String standard_id) {
        Standard_id = standard_id;
    }

    public String getDivision_Id() {
        return Division_Id;
    }

    public void setDivision_Id(String division_Id) {
        Division_Id = division_Id;
    }

    public String getStdMapdivId() {
        return StdMapdivId;
    }

    public void setStdMapdivId(String stdMapdivId) {
        StdMapdivId = stdMapdivId;
    }
}
