/*
 * Serializable record of one message: a date, subject, text, sender name, an int sender type, and
 * a DataMessages reference. Serializing it also writes dataMessages when that field is set, so
 * that object must be serializable too.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class PTCMessages implements Serializable {

    private String date;
    private String subject;
    private String message;
    private String sender_name;
    private int sender_type;
    private DataMessages dataMessages;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public int getSender_type() {
        return sender_type;
    }

    /**
     * Any int is accepted, and no range of sender types is checked here.
     */
    public void setSender_type(int sender_type) {
        this.sender_type = sender_type;
    }

    public void setDataMessages(DataMessages dataMessages) {
        this.dataMessages = dataMessages;
    }
}
