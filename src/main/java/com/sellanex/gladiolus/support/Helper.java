/*
 * Process-wide static values that one screen sets and a later screen reads: the page title, class,
 * subject, standard-division ids, exam type, a refresh flag and a tab number. Every field starts
 * with a default, so reading before any set gives that default rather than null. A setter can
 * still store null, and readers would then see it.
 */
package com.sellanex.gladiolus.support;

/**
 * Screen state the screens hand each other: the title of the page shown,
 * the class and subject chosen, the exam type, the timetable tab to return to.
 */
public class Helper {
    private static String pri_title = "";
    private static String my_Class = "";
    /**
     * Defaults to "0" rather than an empty string, so a reader that parses it gets 0 before any
     * subject is chosen.
     */
    private static String subject_id = "0";
    private static String std_Map_Div_Id = "";
    private static String std_id = "";
    private static String exam_Type = "";

    /**
     * Public and changed directly rather than through an accessor; it stays true until some code
     * sets it back to false.
     */
    public static boolean need_to_refresh = false;
    /**
     * A plain int whose default of 0 is the first tab.
     */
    public static int previous_tab_no = 0;

    public static String getPri_title() {
        return pri_title;
    }

    public static void setPri_title(String pri_title) {
        Helper.pri_title = pri_title;
    }

    public static String getMy_Class() {
        return my_Class;
    }

    public static void setMy_Class(String my_Class) {
        Helper.my_Class = my_Class;
    }

    public static String getSubject_id() {
        return subject_id;
    }

    public static void setSubject_id(String subject_id) {
        Helper.subject_id = subject_id;
    }

    public static String getStd_Map_Div_Id() {
        return std_Map_Div_Id;
    }

    public static void setStd_Map_Div_Id(String std_Map_Div_Id) {
        Helper.std_Map_Div_Id = std_Map_Div_Id;
    }

    public static String getStd_id() {
        return std_id;
    }

    public static void setStd_id(String std_id) {
        Helper.std_id = std_id;
    }

    public static String getExam_Type() {
        return exam_Type;
    }

    public static void setExam_Type(String exam_Type) {
        Helper.exam_Type = exam_Type;
    }
}
