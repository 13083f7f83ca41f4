/*
 * Mutable pair of strings holding a notification's title and message text, read and written
 * through plain accessors.
 */
package com.sellanex.gladiolus.dlogic;

public class NotificationData {

    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
