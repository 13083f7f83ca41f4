/*
 * Holds a message's attachment list. The class, ArrayList and AttachmentData are all Serializable,
 * so the whole object can be serialized.
 */
package com.sellanex.gladiolus.dlogic;

import java.io.Serializable;
import java.util.ArrayList;

public class DataMessages implements Serializable {

    private ArrayList<AttachmentData> attachmentDatas;

    public void setAttachmentDatas(ArrayList<AttachmentData> attachmentDatas) {
        this.attachmentDatas = attachmentDatas;
    }
}
