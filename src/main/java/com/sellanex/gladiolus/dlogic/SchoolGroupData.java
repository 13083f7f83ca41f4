/*
 * Holds one group the user can tick in a list: its name, an integer id and a selected flag that
 * starts false.
 */
package com.sellanex.gladiolus.dlogic;

public class SchoolGroupData {

    private String groupName;
    private boolean selected;
    /**
     * A primitive int, so an id that was never set reads 0.
     */
    private int groupId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
