/*
 * Holds one attachment's path and type as strings. It is Serializable because DataMessages, itself
 * Serializable, keeps a list of these, and serializing that list needs every element to be
 * Serializable too.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class AttachmentData implements Serializable {

    private String attachment_path;
    private String attachment_type;

    public String getAttachment_path() {
        return attachment_path;
    }

    public void setAttachment_path(String attachment_path) {
        this.attachment_path = attachment_path;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }
}
