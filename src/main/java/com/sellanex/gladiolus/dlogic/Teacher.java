/*
 * Plays two roles. Its static fields hold the profile of the one signed-in teacher for the whole
 * process, while its instance fields describe a teacher in a recipient list, with a seen flag. The
 * static values are shared by every caller and last only as long as the process, so after a
 * restart they read null (or 0) until they are set again. Java serialization writes instance
 * fields only, so Serializable never carries the static profile.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class Teacher implements Serializable {

    // the logged-in teacher (MainActivityTeacher / the dashboards fill these from the preferences)
    private static String teacher_id;
    private static String teacher_name;
    private static String username;
    private static String email_id;
    private static String image_path;
    /**
     * Reads 0 until set, and it is not worked out from classTeacherClassDatas, so a caller that
     * wants the two to agree must update both.
     */
    private static int class_teacher_count;
    /**
     * The getter returns this same shared list, so any code that edits it changes what every other
     * reader sees.
     */
    private static ArrayList<ClassTeacherClassData> classTeacherClassDatas;

    // a teacher in a notice's recipient list
    private String teacherId;
    private String teacherName;
    private String className;
    private boolean seen;

    /**
     * Reads the process-wide value; it does not belong to any particular Teacher instance.
     */
    public static String getTeacher_id() {
        return teacher_id;
    }

    public static void setTeacher_id(String teacher_id) {
        Teacher.teacher_id = teacher_id;
    }

    public static void setTeacher_name(String teacher_name) {
        Teacher.teacher_name = teacher_name;
    }

    public static String getUsername() {
        return username;
    }

    public static void setUsername(String username) {
        Teacher.username = username;
    }

    public static void setEmail_id(String email_id) {
        Teacher.email_id = email_id;
    }

    public static String getImage_path() {
        return image_path;
    }

    public static void setImage_path(String image_path) {
        Teacher.image_path = image_path;
    }

    public static int getClass_teacher_count() {
        return class_teacher_count;
    }

    public static void setClass_teacher_count(int class_teacher_count) {
        Teacher.class_teacher_count = class_teacher_count;
    }

    public static ArrayList<ClassTeacherClassData> getClassTeacherClassDatas() {
        return classTeacherClassDatas;
    }

    public static void setClassTeacherClassDatas(ArrayList<ClassTeacherClassData> classTeacherClassDatas) {
        Teacher.classTeacherClassDatas = classTeacherClassDatas;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    /**
     * Counts, in one pass, the teachers whose seen flag is true; for four teachers of whom one has
     * seen, it returns 1. An empty list gives 0, and a null list or a null element throws
     * NullPointerException.
     */
    public static int getSeenCount(ArrayList<Teacher> teachers) {
        int count = 0;
        for (int i = 0; i < teachers.size(); i++) {
            if (teachers.get(i).isSeen())
                count++;
        }
        return count;
    }
}
