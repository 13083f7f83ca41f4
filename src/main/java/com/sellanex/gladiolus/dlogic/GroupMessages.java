/*
 * Serializable record of one group message: its id, text, received date and time, sender, an
 * acknowledged flag, and its attachments with a separate count. attachment_count is set on its own
 * and is not derived from the attachment list, so the two can differ when a caller sets only one
 * of them. Java serialization writes the attachment list along with the message, so when that list
 * is non-null each AttachmentData in it must be serializable, or writing fails.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupMessages implements Serializable {

    private String message_id;
    private String message;
    private String received_date;
    private boolean acknowledged;
    private int attachment_count;
    private ArrayList<AttachmentData> attachmentDatas;
    private String received_time;
    private String sent_by;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReceived_date() {
        return received_date;
    }

    public void setReceived_date(String received_date) {
        this.received_date = received_date;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public int getAttachment_count() {
        return attachment_count;
    }

    public void setAttachment_count(int attachment_count) {
        this.attachment_count = attachment_count;
    }

    /**
     * Returns the list held by this object, not a copy.
     */
    public ArrayList<AttachmentData> getAttachmentDatas() {
        return attachmentDatas;
    }

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }

    public String getReceived_time() {
        return received_time;
    }

    public void setReceived_time(String received_time) {
        this.received_time = received_time;
    }

    public String getSent_by() {
        return sent_by;
    }

    public void setSent_by(String sent_by) {
        this.sent_by = sent_by;
    }
}
