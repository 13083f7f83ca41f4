/*
 * Holds the outcome of one poll question: the mapping question id, question text, optional image
 * name and path, option and question type ids, an answered count, a result string and per-option
 * results. All values are set and read through plain accessors. Because it is Serializable, a
 * whole result can be written and restored together with its option list.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class PollResults implements Serializable {

    /**
     * AnsweredByCount is kept as a String while ViewedByCount below is an int. Comparing or
     * dividing the two needs Integer.parseInt first, which throws NumberFormatException on
     * non-numeric text.
     */
    private String Polls_Mapping_Question_Id,OptionTypeId,Polls_Question,QuestionTypeId,AnsweredByCount,Result,Polls_Question_Image_Name,Polls_Question_Image_Path;
    private int ViewedByCount;

    /**
     * Null until set. Serializing this object also serializes every OptionResult in the list.
     */
    private ArrayList<OptionResult> optionResults;

    public ArrayList<OptionResult> getOptionResults() {
        return optionResults;
    }

    public void setOptionResults(ArrayList<OptionResult> optionResults) {
        this.optionResults = optionResults;
    }

    public String getPolls_Mapping_Question_Id() {
        return Polls_Mapping_Question_Id;
    }

    public void setPolls_Mapping_Question_Id(String polls_Mapping_Question_Id) {
        Polls_Mapping_Question_Id = polls_Mapping_Question_Id;
    }

    public String getPolls_Question() {
        return Polls_Question;
    }

    public void setPolls_Question(String polls_Question) {
        Polls_Question = polls_Question;
    }

    public String getPolls_Question_Image_Name() {
        return Polls_Question_Image_Name;
    }

    public void setPolls_Question_Image_Name(String polls_Question_Image_Name) {
        Polls_Question_Image_Name = polls_Question_Image_Name;
    }

    public String getPolls_Question_Image_Path() {
        return Polls_Question_Image_Path;
    }

    public void setPolls_Question_Image_Path(String polls_Question_Image_Path) {
        Polls_Question_Image_Path = polls_Question_Image_Path;
    }

    public String getOptionTypeId() {
        return OptionTypeId;
    }

    public void setOptionTypeId(String optionTypeId) {
        OptionTypeId = optionTypeId;
    }

    public String getQuestionTypeId() {
        return QuestionTypeId;
    }

    public void setQuestionTypeId(String questionTypeId) {
        QuestionTypeId = questionTypeId;
    }

    public String getAnsweredByCount() {
        return AnsweredByCount;
    }

    public void setAnsweredByCount(String answeredByCount) {
        AnsweredByCount = answeredByCount;
    }

    public int getViewedByCount() {
        return ViewedByCount;
    }

    public void setViewedByCount(int viewedByCount) {
        ViewedByCount = viewedByCount;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }
}
