/*
 * Describes one division with its own id and name, a separate standard-division id and a selection
 * flag, all in a Serializable object.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class SchoolDivisonData  implements Serializable {
    private String stdDivId;

    public String getStdDivId() {
        return stdDivId;
    }

    public void setStdDivId(String stdDivId) {
        this.stdDivId = stdDivId;
    }

    private String divisonId;
    private String divisonName;
    /**
     * Starts as false, so a newly built division begins unselected; it is written through
     * setIsSelected and read through isSelected.
     */
    private boolean isSelected;

    public String getDivisonId() {
        return divisonId;
    }
    public   void setDivisonId(String value)  {  this. divisonId = value; }

    public String getDivisonName() {
        return divisonName;
    }
    public   void setDivisonName(String value)  {  this. divisonName = value; }

    public  boolean  isSelected() {
        return isSelected;
    }
    public   void setIsSelected(boolean value)  {  this. isSelected = value; }
}
