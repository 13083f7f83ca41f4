/*
 * Pairs a class name with three counts, for homework, messages and remarks, all kept as Strings
 * that stay null until set; nothing here adds or parses them, so callers must convert them before
 * any arithmetic.
 */
package com.sellanex.gladiolus.dlogic;

public class RemarkCount {

    private String hwCount;

    public String getHwCount() {
        return hwCount;
    }

    public void setHwCount(String hwCount) {
        this.hwCount = hwCount;
    }

    private String classname;

    public String getMessageCount() {
        return messageCount;
    }

    public void setMessageCount(String messageCount) {
        this.messageCount = messageCount;
    }

    private String messageCount;

    public String getRemarksCount() {
        return remarksCount;
    }

    public void setRemarksCount(String remarksCount) {
        this.remarksCount = remarksCount;
    }

    private String remarksCount;

    public String getClassname() {
        return classname;
    }



    public void setClassname(String classname) {
        this.classname = classname;
    }
}
