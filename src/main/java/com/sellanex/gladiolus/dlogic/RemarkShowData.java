/*
 * Holds one remark as it is displayed: its text, id, date and day name, the sender and sender's
 * role, the subject, and a seen flag. The three public constants are fixed key strings that belong
 * to the class rather than to any instance. Unlike RemarkStudentData, this class is not
 * Serializable, so it cannot be placed in an Intent extra as it stands.
 */
package com.sellanex.gladiolus.dlogic;

public class RemarkShowData {

    /**
     * Whatever reads this key depends on the exact text of the value, so the Java field can be
     * renamed but the string must stay the same.
     */
    public static final String sub_id_params = "subjectId";

    public static final String std_div_roll_id_params = "stdDivRollId";

    public static final String academic_yearid = "academic_yearid";

    private String remarks;
    private String remark_id;
    private String date;
    private String days_name;
    private String roleName;
    private String senderName;
    private String remark_subject;
    /**
     * Defaults to false until setSeen is called.
     */
    private boolean seen;

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemark_id() {
        return remark_id;
    }

    public void setRemark_id(String remark_id) {
        this.remark_id = remark_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDays_name() {
        return days_name;
    }

    public void setDays_name(String days_name) {
        this.days_name = days_name;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getRemark_subject() {
        return remark_subject;
    }

    public void setRemark_subject(String remark_subject) {
        this.remark_subject = remark_subject;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }
}
