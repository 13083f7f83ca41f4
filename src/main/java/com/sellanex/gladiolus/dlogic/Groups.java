/*
 * Serializable record of one group: its id, name, description, start and end dates, creation date
 * and creator, a message count, its messages and participants as lists, and a participants string.
 * message_count is stored apart from groupMessagesArrayList and is not computed from it. Java
 * serialization of a Groups object walks both lists, so each element must be serializable, and
 * both GroupMessages and GroupParticipants implement Serializable.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class Groups implements Serializable {

    private String group_id;
    private String group_name;
    private String description;
    /**
     * Dates are plain strings, and no format is enforced here.
     */
    private String startdate;
    private String enddate;
    private String created_date;
    private String created_by;
    private int message_count;
    private ArrayList<GroupMessages> groupMessagesArrayList;
    private ArrayList<GroupParticipants> groupParticipantsArrayList;
    private String paricipants;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setMessage_count(int message_count) {
        this.message_count = message_count;
    }

    /**
     * Returns the stored list reference, so adding or removing messages through it changes this
     * group.
     */
    public ArrayList<GroupMessages> getGroupMessagesArrayList() {
        return groupMessagesArrayList;
    }

    /**
     * Stores the list given rather than a copy, so later changes the caller makes are visible
     * here.
     */
    public void setGroupMessagesArrayList(ArrayList<GroupMessages> groupMessagesArrayList) {
        this.groupMessagesArrayList = groupMessagesArrayList;
    }

    public void setGroupParticipantsArrayList(ArrayList<GroupParticipants> groupParticipantsArrayList) {
        this.groupParticipantsArrayList = groupParticipantsArrayList;
    }

    public void setParicipants(String paricipants) {
        this.paricipants = paricipants;
    }
}
