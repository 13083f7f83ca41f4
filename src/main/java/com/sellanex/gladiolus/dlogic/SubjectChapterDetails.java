/*
 * Holds one chapter of a subject: id, name, title, description, video link, status, a counter and
 * the chapter's lesson list. Each value is set separately after construction. A field left unset
 * stays null, or 0 in the case of the counter.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class SubjectChapterDetails {

    private String chapter_id;
    private String chapter_name;
    private String chapter_title;
    private String description;
    private String video_url;
    private String status;
    /**
     * A primitive int, so a counter that was never set reads 0.
     */
    private int counter;
    /**
     * Stored by reference: later edits to the list the caller passed in also show up here.
     */
    private ArrayList<SubjectLessonData> subjectLessonData;

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public void setChapter_title(String chapter_title) {
        this.chapter_title = chapter_title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setSubjectLessonData(ArrayList<SubjectLessonData> subjectLessonData) {
        this.subjectLessonData = subjectLessonData;
    }
}
