/*
 * Describes one syllabus chapter: its number, name, term and topic list. It also has class-wide
 * static slots for a standard, exam type and subject, plus fixed key names.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class SyllabusData {
    /**
     * Public statics are shared by all instances and by the whole process. The last value written
     * here is the one every reader sees.
     */
    public static String std_id;
    public static String exam_type_id;
    public static String subject_id;

    /**
     * Constant key names that pair by name with the statics above. This class never reads them
     * itself.
     */
    public static final String STD_ID="standardId";
    public static final String EXAM_TYPE_ID="examTypeId";
    public static final String SUBJECT_ID="subjectId";


    /**
     * Chapter number is kept as text, so any sorting done on it elsewhere is by string unless it
     * is parsed first.
     */
    private String chapter_no,chapter_name;
    private ArrayList<TopicsData> topic;
    private String term_name;

    public String getTerm_name() { return term_name; }

    public void setTerm_name(String term_name) { this.term_name = term_name; }

    public String getChapter_no() {
        return chapter_no;
    }

    public void setChapter_no(String chapter_no) {
        this.chapter_no = chapter_no;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public ArrayList<TopicsData> getTopic() {
        return topic;
    }

    public void setTopic(ArrayList<TopicsData> topic) {
        this.topic = topic;
    }
}
