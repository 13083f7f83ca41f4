/*
 * Holds one exam type as an id and a name, both strings that start as null.
 */
package com.sellanex.gladiolus.dlogic;

public class ExamData {

    private String exam_type_id;
    private String exam_type_name;

    public String getExam_type_id() {
        return exam_type_id;
    }

    public void setExam_type_id(String exam_type_id) {
        this.exam_type_id = exam_type_id;
    }

    public String getExam_type_name() {
        return exam_type_name;
    }

    public void setExam_type_name(String exam_type_name) {
        this.exam_type_name = exam_type_name;
    }
}
