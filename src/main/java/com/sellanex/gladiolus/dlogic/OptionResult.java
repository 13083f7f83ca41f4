/*
 * Serializable record of one poll option's result: value text, image,
 * Polls_Mapping_Questions_Mapping_Options_Id, option number, how many answered it, and its
 * percentage. The counts and the percentage are primitive ints that default to 0, so an unset
 * result reads as zero rather than null.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class OptionResult implements Serializable {
    private String OptionValue;
    private String OptionImage;
    private String Polls_Mapping_Questions_Mapping_Options_Id;

    public int getOption_no() {
        return option_no;
    }

    public void setOption_no(int option_no) {
        this.option_no = option_no;
    }

    private  int option_no;

    public int getOption_Answered_Count() {
        return Option_Answered_Count;
    }

    public void setOption_Answered_Count(int option_Answered_Count) {
        Option_Answered_Count = option_Answered_Count;
    }

    public int getOption_Percentage() {
        return Option_Percentage;
    }

    public void setOption_Percentage(int option_Percentage) {
        Option_Percentage = option_Percentage;
    }

    private int Option_Answered_Count;
    /**
     * An int, so the caller must round or truncate a share like 1 of 3 answers (33.3) to a whole
     * number such as 33.
     */
    private int Option_Percentage;

    public String getPolls_Mapping_Questions_Mapping_Options_Id() {
        return Polls_Mapping_Questions_Mapping_Options_Id;
    }

    public void setPolls_Mapping_Questions_Mapping_Options_Id(String polls_Mapping_Questions_Mapping_Options_Id) {
        Polls_Mapping_Questions_Mapping_Options_Id = polls_Mapping_Questions_Mapping_Options_Id;
    }

    public String getOptionValue() {
        return OptionValue;
    }

    public void setOptionValue(String optionValue) {
        OptionValue = optionValue;
    }

    public String getOptionImage() {
        return OptionImage;
    }

    public void setOptionImage(String optionImage) {
        OptionImage = optionImage;
    }
}
