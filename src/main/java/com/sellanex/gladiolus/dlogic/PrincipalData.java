/*
 * Keeps one principal's id, name, profile path and username in static fields, so the class holds a
 * single shared copy and no instance is needed. Each setter overwrites that shared value for every
 * reader, and each getter returns null until its setter has run.
 */
package com.sellanex.gladiolus.dlogic;

public class PrincipalData {
    private static String principal_id;
    private static String principal_name;
    private static String profile_path;
    private static String principal_username;

    public static String getPrincipal_id() {
        return principal_id;
    }

    public static void setPrincipal_id(String principal_id) {
        PrincipalData.principal_id = principal_id;
    }

    public static String getPrincipal_name() {
        return principal_name;
    }

    public static void setPrincipal_name(String principal_name) {
        PrincipalData.principal_name = principal_name;
    }

    public static String getProfile_path() {
        return profile_path;
    }

    public static void setProfile_path(String profile_path) {
        PrincipalData.profile_path = profile_path;
    }

    public static String getPrincipal_username() {
        return principal_username;
    }

    public static void setPrincipal_username(String principal_username) {
        PrincipalData.principal_username = principal_username;
    }
}
