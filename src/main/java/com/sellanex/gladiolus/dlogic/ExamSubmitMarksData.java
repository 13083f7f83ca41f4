/*
 * Flattens each student's marks into one row per student and evaluation category, and holds that
 * row's values as strings. The static getExamSubmitMarksData walks every StudentSubjectMarksData
 * and every entry of its getMarksEvaluationCategories() list. For each pair it copies the
 * student's roll number, roll id and name, plus the category's id, name, group id, group name,
 * max, min and obtained marks, into a fresh instance. The three P_ constants are fixed key
 * strings. std_div_id and subject_id are static, so all instances and callers share one value of
 * each.
 */
package com.sellanex.gladiolus.dlogic;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public class ExamSubmitMarksData {
    /**
     * Constant key text; changing a spelling changes the key that any lookup by it uses.
     */
    public static final String P_EXAM_ID = "examtypeId";
    public static final String P_SUBJECT_ID = "subjectId";
    public static final String P_STD_DIV_ID = "stadDivId";
    /**
     * Static, so a value set from any screen or instance is what every other reader sees next.
     */
    public static String std_div_id, subject_id;
    private String std_div_roll_id;
    private String rollNo, studName;
    private String categoryId;
    private String categoryName;
    private String groupId;
    private String maxMarks;
    private String minMarks;
    private String groupName;
    private String marks_obtained;
    private String total_marks;

    public ExamSubmitMarksData() {
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMarks_obtained() {
        return marks_obtained;
    }

    public void setMarks_obtained(String marks_obtained) {
        this.marks_obtained = marks_obtained;
    }

    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getStd_div_roll_id() {
        return std_div_roll_id;
    }

    public void setStd_div_roll_id(String std_div_roll_id) {
        this.std_div_roll_id = std_div_roll_id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getMinMarks() {
        return minMarks;
    }

    public void setMinMarks(String minMarks) {
        this.minMarks = minMarks;
    }

    public String getMaxMarks() {
        return maxMarks;
    }

    public void setMaxMarks(String maxMarks) {
        this.maxMarks = maxMarks;
    }

    /**
     * Builds the flat list in student order, then category order. For example, two students with 3
     * and 1 categories give 4 rows. An empty input list gives an empty list. total_marks is not
     * set on these rows and stays null.
     */
    public static ArrayList<ExamSubmitMarksData> getExamSubmitMarksData(Context context, ArrayList<StudentSubjectMarksData> studentSubjectMarksDatas) {
        ArrayList<ExamSubmitMarksData> examSubmitMarksDatas = new ArrayList<>();
        // Any exception stops both loops, for example a null input list or a null categories list.
        // Rows already added stay in the returned list.
        try {
            for (int i = 0; i < studentSubjectMarksDatas.size(); i++) {
                for (int j = 0; j < studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().size(); j++) {
                    ExamSubmitMarksData marksData = new ExamSubmitMarksData();
                    marksData.setRollNo(studentSubjectMarksDatas.get(i).getRollNo());
                    marksData.setStd_div_roll_id(studentSubjectMarksDatas.get(i).getStdDivRollId());
                    marksData.setStudName(studentSubjectMarksDatas.get(i).getStudName());
                    marksData.setCategoryId(studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getCategoryId());
                    marksData.setCategoryName(studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getCategoryName());
                    marksData.setGroupId(studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getGroupId());
                    marksData.setGroupName(studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getGroupName());
                    // The getter's value becomes its string form through + "", so 50 becomes "50"
                    // and a null reference would become "null".
                    marksData.setMaxMarks(studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getMaxMarks() + "");
                    marksData.setMinMarks(studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getMinMarks() + "");
                    marksData.setMarks_obtained(studentSubjectMarksDatas.get(i).getMarksEvaluationCategories().get(j).getMarksObtained()+"");
                    examSubmitMarksDatas.add(marksData);
                }
            }
        }
        catch (Exception e)
        {
            // The failure goes to the user as a short toast rather than to the caller, and the
            // method then returns the partial list normally.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return examSubmitMarksDatas;
    }
}
