/*
 * Holds one parent's name, registration id, child list, notification list and selected child index
 * in static fields. Every caller in the process therefore reads and writes one shared copy through
 * plain static getters and setters, with no instance ever created.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class ParentDetails {

    private static String parent_name;
    private static String parent_reg_id;
    /**
     * Starts at 0. Nothing here checks it against the size of childDatas, so it can point past the
     * end of that list.
     */
    private static int selected_child_index;
    /**
     * Null until setNotificationData is called. The setter keeps the caller's list object itself,
     * so later changes to that list show up through the getter; childDatas below behaves the same
     * way.
     */
    private static ArrayList<NotificationData> notificationData;
    private static ArrayList<ChildData> childDatas;

    public static String getParent_reg_id() {
        return parent_reg_id;
    }

    public static void setParent_reg_id(String parent_reg_id) {
        ParentDetails.parent_reg_id = parent_reg_id;
    }

    public static String getParent_name() {
        return parent_name;
    }

    public static void setParent_name(String parent_name) {
        ParentDetails.parent_name = parent_name;
    }

    public static int getSelected_child_index() {
        return selected_child_index;
    }

    public static void setSelected_child_index(int selected_child_index) {
        ParentDetails.selected_child_index = selected_child_index;
    }

    public static ArrayList<ChildData> getChildDatas() {
        return childDatas;
    }

    public static void setChildDatas(ArrayList<ChildData> childDatas) {
        ParentDetails.childDatas = childDatas;
    }

    public static ArrayList<NotificationData> getNotificationData() {
        return notificationData;
    }

    public static void setNotificationData(ArrayList<NotificationData> notificationData) {
        ParentDetails.notificationData = notificationData;
    }
}
