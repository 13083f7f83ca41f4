/*
 * Groups flat per-record exam marks into one entry per student, each holding that student's
 * evaluation categories. getStudentSubjectMarksData walks the input once and calls getStudentIndex
 * on the list it is building to decide whether a record opens a new student or extends an existing
 * one. The list passed between the two methods is the only state they share, and it stays local to
 * one call. Errors are shown as a toast instead of being thrown, so callers always get a list
 * back, possibly partial or empty.
 */
package com.sellanex.gladiolus.dlogic;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public class StudentSubjectMarksData {
    /**
     * Grouping key, compared without regard to case in getStudentIndex.
     */
    private String stdDivRollId;

    public String getStdDivRollId() {
        return stdDivRollId;
    }

    public void setStdDivRollId(String stdDivRollId) {
        this.stdDivRollId = stdDivRollId;
    }

    private String rollNo;

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    private String studName;

    public String getStudName() {
        return studName;
    }

    public void setStudName(String studName) {
        this.studName = studName;
    }

    /**
     * Holds categories in the order their records appeared in the input; the first is added when
     * the student is created.
     */
    private ArrayList<MarksEvaluationCategory> marksEvaluationCategories;

    public ArrayList<MarksEvaluationCategory> getMarksEvaluationCategories() {
        return marksEvaluationCategories;
    }

    public void setMarksEvaluationCategories(ArrayList<MarksEvaluationCategory> marksEvaluationCategories) {
        this.marksEvaluationCategories = marksEvaluationCategories;
    }

    /**
     * Example: records (A, cat1), (B, cat1), (A, cat2) give two entries, A with [cat1, cat2] and B
     * with [cat1]. Student order follows each student's first appearance.
     */
    public static ArrayList<StudentSubjectMarksData> getStudentSubjectMarksData(Context context, ArrayList<ExamSubmitMarksData> submitMarksData)
    {
        ArrayList<StudentSubjectMarksData> list=new ArrayList<>();

        try {

            for(int i=0; i<submitMarksData.size(); i++)
            {
                // This is a linear search over the students grouped so far, so the whole grouping
                // costs time quadratic in the number of students.
                int studentIndex=getStudentIndex(context, list, submitMarksData.get(i).getStd_div_roll_id());

                // Roll number and name are taken only from a student's first record; later records
                // for the same id add a category but never change them.
                if (studentIndex == -1)
                {
                    StudentSubjectMarksData studentSubjectMarksData = new StudentSubjectMarksData();
                    studentSubjectMarksData.setRollNo(submitMarksData.get(i).getRollNo());
                    studentSubjectMarksData.setStdDivRollId(submitMarksData.get(i).getStd_div_roll_id());
                    studentSubjectMarksData.setStudName(submitMarksData.get(i).getStudName());

                    ArrayList<MarksEvaluationCategory> arrayList1 = new ArrayList<>();
                    MarksEvaluationCategory category1 = new MarksEvaluationCategory();
                    category1.setCategoryId(submitMarksData.get(i).getCategoryId());
                    category1.setCategoryName(submitMarksData.get(i).getCategoryName());
                    category1.setGroupId(submitMarksData.get(i).getGroupId());
                    category1.setGroupName(submitMarksData.get(i).getGroupName());
                    category1.setMarksObtained(submitMarksData.get(i).getMarks_obtained());
                    // A max-marks string that is not an integer makes parseInt throw, which ends
                    // the loop; the students grouped before that record are still returned.
                    category1.setMaxMarks(Integer.parseInt(submitMarksData.get(i).getMaxMarks()));
                    category1.setMinMarks(submitMarksData.get(i).getMinMarks());
                    arrayList1.add(category1);

                    studentSubjectMarksData.setMarksEvaluationCategories(arrayList1);
                    list.add(studentSubjectMarksData);

                }else{


                    MarksEvaluationCategory category2 = new MarksEvaluationCategory();
                    category2.setCategoryId(submitMarksData.get(i).getCategoryId());
                    category2.setCategoryName(submitMarksData.get(i).getCategoryName());
                    category2.setGroupId(submitMarksData.get(i).getGroupId());
                    category2.setGroupName(submitMarksData.get(i).getGroupName());
                    category2.setMarksObtained(submitMarksData.get(i).getMarks_obtained());
                    category2.setMaxMarks(Integer.parseInt(submitMarksData.get(i).getMaxMarks()));
                    category2.setMinMarks(submitMarksData.get(i).getMinMarks());

                    // The index points into the same list, so the category is appended to the
                    // stored student's own category list.
                    list.get(studentIndex).getMarksEvaluationCategories().add(category2);

                }
            }
        }catch (Exception e)
        {
            // Any exception, including a null input list, ends up here; the method still returns
            // whatever was built, which may be empty.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return list;
    }

    /**
     * Returns the position of the student whose id matches disRollId ignoring case, or -1 when
     * none does or the list is empty.
     */
    private static int getStudentIndex(Context context, ArrayList<StudentSubjectMarksData> list, String disRollId)
    {
        int index=-1;
        try {
            for (int i = 0; i < list.size(); i++) {
                // The loop does not stop at a match, so if several entries matched, the last index
                // would win. An entry with a null id throws here, and the index found so far is
                // returned.
                if (list.get(i).getStdDivRollId().equalsIgnoreCase(disRollId)) {
                    index = i;
                }
            }
        }catch (Exception e)
        {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return index;
    }
}
