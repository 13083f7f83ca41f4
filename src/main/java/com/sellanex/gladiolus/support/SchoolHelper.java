package com.sellanex.gladiolus.support;

/**
 * The school's API bases and details, filled by the role homes from DbHandler
 * (the school-code reply saved at login) and the login preferences.
 */
public class SchoolHelper {
    public static String backend_path = "";
    public static String teacher_api_path = "";
    public static String parent_api_path = "";
    public static String principal_api_path = "";
    public static String ftp_prefix = "";

    public static String school_name = "";
    public static String school_logo = "";
    public static String principal_name = "";
    public static String address = "";
    public static String email_id = "";
    public static String phone_no = "";
    public static String website = "";
}
