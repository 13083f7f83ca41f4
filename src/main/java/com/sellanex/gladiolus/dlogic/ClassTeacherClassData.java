/*
 * Holds one standard-and-division pairing: their ids and names, the combined std_div_id and a
 * selection flag. It is Serializable, so it can travel whole in an Intent extra.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class ClassTeacherClassData implements Serializable {

    private String std_id;
    private String std_name;
    private String div_id;
    private String div_name;
    private String std_div_id;
    private boolean selected;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getStd_name() {
        return std_name;
    }

    public void setStd_name(String std_name) {
        this.std_name = std_name;
    }

    public String getDiv_id() {
        return div_id;
    }

    public void setDiv_id(String div_id) {
        this.div_id = div_id;
    }

    public String getDiv_name() {
        return div_name;
    }

    public void setDiv_name(String div_name) {
        this.div_name = div_name;
    }

    public String getStd_div_id() {
        return std_div_id;
    }

    public void setStd_div_id(String std_div_id) {
        this.std_div_id = std_div_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        // Any widget that shows items by toString, such as a default ArrayAdapter, displays the
        // standard then the division, as "5 A". A name that was never set prints as "null", giving
        // "5 null".
        return std_name + " " + div_name;
    }
}
