/*
 * Mutable holder for one gallery entry: a title, a list of image strings, a date, a weekday name,
 * a description and a path, each set and read through plain accessors.
 */
package com.sellanex.gladiolus.dlogic;

import java.util.ArrayList;

public class GalleryData {

    private String title;
    private ArrayList<String> image_list;
    private String date;
    private String description;
    private String path;
    private String weekday_name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it also show up in this object.
     */
    public ArrayList<String> getImage_list() {
        return image_list;
    }

    /**
     * Keeps the caller's list reference rather than a copy, and a null list stays null.
     */
    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getWeekday_name() {
        return weekday_name;
    }

    public void setWeekday_name(String weekday_name) {
        this.weekday_name = weekday_name;
    }
}
