/*
 * Holds one syllabus topic (number, name, description) along with text for its chapter, subject,
 * division, standard and lesson. SyllabusData keeps a list of these per chapter.
 */
package com.sellanex.gladiolus.dlogic;

public class TopicsData {

    /**
     * Topic number is text, so order by it is string order unless parsed.
     */
    private String topic_no, topic_name, topic_desc;

    /**
     * These class labels are stored on each topic separately; nothing keeps them in step with the
     * chapter holding the topic.
     */
    private String chapter_details;
    private String subject_name;
    private String division_name;
    private String standard_name;

    /**
     * Lesson data is a single String; any structure inside it is not parsed here.
     */
    private String lesson_data;

    public String getLesson_data() {
        return lesson_data;
    }

    public void setLesson_data(String lesson_data) {
        this.lesson_data = lesson_data;
    }

    public String getStandard_name() {
        return standard_name;
    }

    public void setStandard_name(String standard_name) {
        this.standard_name = standard_name;
    }

    public String getDivision_name() {
        return division_name;
    }

    public void setDivision_name(String division_name) {
        this.division_name = division_name;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getChapter_details() {
        return chapter_details;
    }

    public void setChapter_details(String chapter_details) {
        this.chapter_details = chapter_details;
    }

    public String getTopic_no() {
        return topic_no;
    }

    public void setTopic_no(String topic_no) {
        this.topic_no = topic_no;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_desc() {
        return topic_desc;
    }

    public void setTopic_desc(String topic_desc) {
        this.topic_desc = topic_desc;
    }
}
