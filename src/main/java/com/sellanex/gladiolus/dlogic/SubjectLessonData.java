/*
 * Serializable text holder for one lesson: its id, name and description.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class SubjectLessonData implements Serializable{

    private String lesson_id;
    /**
     * Accessor names mirror this field name exactly, so any rename has to change the field, getter
     * and setter together.
     */
    private String lessaon_name;
    private String description;

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLessaon_name() {
        return lessaon_name;
    }

    public void setLessaon_name(String lessaon_name) {
        this.lessaon_name = lessaon_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
