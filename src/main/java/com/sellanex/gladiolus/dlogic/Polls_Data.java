/*
 * Represents one poll as listed: its id, title, description, created, start and end dates, posted
 * and poll status, mapping question id, option and question type ids, whether results are
 * published, an open flag, and its list of questions. Each value is stored and returned as given
 * through its accessor pair. Dates and statuses stay strings, so ordering or comparing them by
 * time means parsing them first.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class Polls_Data implements Serializable{

    /**
     * Every id here, poll_id included, is a String, so compare ids with equals rather than ==,
     * which only tests whether two references point to the same object.
     */
    private  String  polls_title, polls_descp, created_date, posted_status, polls_mapping_question_id, poll_status,
            option_type_id,question_type_id,end_date, startdate,poll_id;

    /**
     * Both start false. The open flag is separate from poll_status and end_date, and nothing here
     * keeps them in step.
     */
    private boolean isresultpublished, open;

    public String getPoll_id() {
        return poll_id;
    }

    public void setPoll_id(String poll_id) {
        this.poll_id = poll_id;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnd_date() {
         return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getQuestion_type_id() {
        return question_type_id;
    }

    public void setQuestion_type_id(String question_type_id) {
        this.question_type_id = question_type_id;
    }

    public String getOption_type_id() {
        return option_type_id;
    }

    public void setOption_type_id(String option_type_id) {
        this.option_type_id = option_type_id;
    }

    public String getPoll_status() {
        return poll_status;
    }

    public void setPoll_status(String poll_status) {
        this.poll_status = poll_status;
    }

    public String getPolls_mapping_question_id() {
        return polls_mapping_question_id;
    }

    public void setPolls_mapping_question_id(String polls_mapping_question_id) {
        this.polls_mapping_question_id = polls_mapping_question_id;
    }

    public String getPosted_status() {
        return posted_status;
    }

    public void setPosted_status(String posted_status) {
        this.posted_status = posted_status;
    }

    public boolean isIsresultpublished() {
        return isresultpublished;
    }

    public void setIsresultpublished(boolean isresultpublished) {
        this.isresultpublished = isresultpublished;
    }


    public String getPolls_title() {
        return polls_title;
    }

    public void setPolls_title(String polls_title) {
        this.polls_title = polls_title;
    }

    public String getPolls_descp() {
        return polls_descp;
    }

    public void setPolls_descp(String polls_descp) {
        this.polls_descp = polls_descp;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public ArrayList<Polls_Questions> getPolls_questionsArrayList() {
        return polls_questionsArrayList;
    }

    public void setPolls_questionsArrayList(ArrayList<Polls_Questions> polls_questionsArrayList) {
        this.polls_questionsArrayList = polls_questionsArrayList;
    }

    /**
     * Null until setPolls_questionsArrayList runs, and the getter returns the same list object the
     * setter received.
     */
    private ArrayList<Polls_Questions> polls_questionsArrayList;

}
