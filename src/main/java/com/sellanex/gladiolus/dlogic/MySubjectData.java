/*
 * Mutable record linking a subject, by id and name, to its teacher and to a standard through a
 * mapping id, a standard id and a standard name. toString returns the subject name, so the object
 * prints as that name wherever a string form is taken, such as in a list or a text join.
 */
package com.sellanex.gladiolus.dlogic;

public class MySubjectData {

    private String subject_id;
    private String subject_name;
    private String teacher_id;
    private String teacher_name;
    private String stad_map_id;
    private String standard_id;
    private String standardname;

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getStad_map_id() {
        return stad_map_id;
    }

    public void setStad_map_id(String stad_map_id) {
        this.stad_map_id = stad_map_id;
    }

    public void setStandard_id(String standard_id) {
        this.standard_id = standard_id;
    }

    public String getStandardname() {
        return standardname;
    }

    public void setStandardname(String standardname) {
        this.standardname = standardname;
    }

    @Override
    public String toString() {
        return subject_name;
    }
}
