/*
 * Mutable record of one poll question's options: an int option number, a mapping id, an options
 * string, an image name and path, and four separate option texts labelled A to D. The four option
 * slots are plain fields rather than a list, so a question holds at most four option texts here,
 * and a fifth would need a new field. option_no is an int that starts at 0 and is not checked
 * against the four slots.
 */
package com.sellanex.gladiolus.dlogic;

public class Polls_Options {

    private int option_no;
    private String polls_mapping_questions_mapping_options_id;
    private String polls_question_options;
    /**
     * Image name and path are kept apart and never joined here, so a caller that needs a file
     * location combines them itself.
     */
    private String polls_question_image_name;
    private String polls_question_image_path;
    private String option_A;
    private String option_B;
    private String option_C;
    private String option_D;

    public int getOption_no() {
        return option_no;
    }

    public void setOption_no(int option_no) {
        this.option_no = option_no;
    }

    public String getPolls_mapping_questions_mapping_options_id() {
        return polls_mapping_questions_mapping_options_id;
    }

    public void setPolls_mapping_questions_mapping_options_id(String polls_mapping_questions_mapping_options_id) {
        this.polls_mapping_questions_mapping_options_id = polls_mapping_questions_mapping_options_id;
    }

    public String getPolls_question_options() {
        return polls_question_options;
    }

    public void setPolls_question_options(String polls_question_options) {
        this.polls_question_options = polls_question_options;
    }

    public String getPolls_question_image_name() {
        return polls_question_image_name;
    }

    public void setPolls_question_image_name(String polls_question_image_name) {
        this.polls_question_image_name = polls_question_image_name;
    }

    public String getPolls_question_image_path() {
        return polls_question_image_path;
    }

    public void setPolls_question_image_path(String polls_question_image_path) {
        this.polls_question_image_path = polls_question_image_path;
    }

    public String getOption_A() {
        return option_A;
    }

    public void setOption_A(String option_A) {
        this.option_A = option_A;
    }

    public String getOption_B() {
        return option_B;
    }

    public void setOption_B(String option_B) {
        this.option_B = option_B;
    }

    public String getOption_C() {
        return option_C;
    }

    public void setOption_C(String option_C) {
        this.option_C = option_C;
    }

    public String getOption_D() {
        return option_D;
    }

    public void setOption_D(String option_D) {
        this.option_D = option_D;
    }
}
