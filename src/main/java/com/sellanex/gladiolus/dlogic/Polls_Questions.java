/*
 * Holds one poll question: its text, a separate options string, an image path and name, a mapping
 * id, a viewed count kept as a String, and a list of Polls_Options. Each field has a plain getter
 * and setter with no checks, so every field stays null until it is set. The class is Serializable,
 * so serializing it also needs every Polls_Options in the list to be serializable.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class Polls_Questions implements Serializable {

    private String questions;
    private String options;
    private String polls_question_image_path;
    private String polls_question_image_name;
    private String polls_mapping_question_id;
    private String isquestion_viewed_count;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so adding or removing options on either side changes the list this object holds.
     */
    private ArrayList<Polls_Options> polls_optionsArrayList;


    public String getPolls_mapping_question_id() {
        return polls_mapping_question_id;
    }

    public void setPolls_mapping_question_id(String polls_mapping_question_id) {
        this.polls_mapping_question_id = polls_mapping_question_id;
    }

    public String getPolls_question_image_path() {
        return polls_question_image_path;
    }

    public void setPolls_question_image_path(String polls_question_image_path) {
        this.polls_question_image_path = polls_question_image_path;
    }

    public String getPolls_question_image_name() {
        return polls_question_image_name;
    }

    public void setPolls_question_image_name(String polls_question_image_name) {
        this.polls_question_image_name = polls_question_image_name;
    }

    public String getIsquestion_viewed_count() {
        return isquestion_viewed_count;
    }

    public void setIsquestion_viewed_count(String isquestion_viewed_count) {
        this.isquestion_viewed_count = isquestion_viewed_count;
    }

    public ArrayList<Polls_Options> getPolls_optionsArrayList() {
        return polls_optionsArrayList;
    }

    public void setPolls_optionsArrayList(ArrayList<Polls_Options> polls_optionsArrayList) {
        this.polls_optionsArrayList = polls_optionsArrayList;
    }

    public String getQuestions() {
        return questions;
    }

    public void setQuestions(String questions) {
        this.questions = questions;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }
}
