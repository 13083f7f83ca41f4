/*
 * Holds one event: its description, category name, start and end dates, standard name and a list
 * of image strings. The class, ArrayList and String are all Serializable, so a whole event, images
 * included, can be passed in an Intent extra.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class EventsData implements Serializable {

    /**
     * Being static final, this is one shared value that needs no instance to read.
     */
    public static final String event_status_params = "status";

    private String eventsDescription;
    private String categoryName;
    private String startDate;
    private String endDate;
    private String standardName;
    /**
     * The image list stays null until setImages is called, so readers must check it before
     * iterating.
     */
    private ArrayList<String> images;

    public String getEventsDescription() {
        return eventsDescription;
    }

    public void setEventsDescription(String eventsDescription) {
        this.eventsDescription = eventsDescription;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStandardName() {
        return standardName;
    }

    public void setStandardName(String standardName) {
        this.standardName = standardName;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }
}
