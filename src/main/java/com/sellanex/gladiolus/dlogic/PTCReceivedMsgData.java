/*
 * Serializable record of one received message: its id, a seen flag, the sender name and an int
 * sender type, plus the PrincipalMessageData holding the message body. PrincipalMessageData is
 * Serializable too, so the whole nested message is written along with this record, and its own
 * lists must hold serializable elements for that to succeed.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;

public class PTCReceivedMsgData implements Serializable {

    private String message_id;
    private boolean seen;
    private String sender_name;
    private int sender_type;
    private PrincipalMessageData principalMessageData;

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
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

    public void setSender_type(int sender_type) {
        this.sender_type = sender_type;
    }

    /**
     * Returns the nested object itself, so edits made through it change this record.
     */
    public PrincipalMessageData getPrincipalMessageData() {
        return principalMessageData;
    }

    public void setPrincipalMessageData(PrincipalMessageData principalMessageData) {
        this.principalMessageData = principalMessageData;
    }
}
