/*
 * Lists a teacher's class divisions (or division-subject pairs) and routes a tap to the screen
 * matching the current menu title returned by Helper.getPri_title(). That title decides which row
 * layout onCreateViewHolder inflates, whether ViewHolder looks up the view and assign buttons, how
 * onBindViewHolder builds each label, and which activity each click opens. Row ids go to the next
 * screen partly through Intent extras and partly through static fields on Helper and on the
 * ExamResultsData, ExamMarksheetData, ExamSubmitMarksData and SyllabusData classes, which stay set
 * after the tap. The title must be set before rows are created and stay unchanged while they are
 * bound, because the buttons exist only in holders created under "Remarks" or "Homework".
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ClassTeacher_Myclass;
import com.sellanex.gladiolus.activity.ExamType;
import com.sellanex.gladiolus.activity.Homework;
import com.sellanex.gladiolus.activity.Leave;
import com.sellanex.gladiolus.activity.PastHomework;
import com.sellanex.gladiolus.activity.PastRemarks;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.ExamMarksheetData;
import com.sellanex.gladiolus.dlogic.ExamResultsData;
import com.sellanex.gladiolus.dlogic.ExamSubmitMarksData;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.SyllabusData;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;
import java.util.Date;

public class MyClass extends RecyclerView.Adapter<MyClass.ViewHolder> {

    /**
     * The constructor stores the caller's list reference, so changes to that list show only after
     * the adapter is notified.
     */
    ArrayList<MyClassData> myClasseDatas;
    public Context context;

    public MyClass(Context context, ArrayList<MyClassData> myClasseDatas)
    {
        this.myClasseDatas = myClasseDatas;
        this.context = context;
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem=null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Remarks and Homework rows use select_subject_item, which holds the view and assign
        // buttons; every other title uses myclass_item.
        if(Helper.getPri_title().equalsIgnoreCase("Remarks") || Helper.getPri_title().equalsIgnoreCase("Homework") ) {
            listItem = layoutInflater.inflate(R.layout.select_subject_item, parent, false);
        }
       else {
            listItem = layoutInflater.inflate(R.layout.myclass_item, parent, false);
        }
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // One try covers the whole bind: if any getter or view is null, a toast shows the
        // exception message and the row stays partly bound.
        try {
            // The division id is written into a view so the row click can read it back from
            // holder.stdMapDivId.
            holder.stdMapDivId.setText(myClasseDatas.get(position).getStdMapDivId());

            // This check is a separate if, so "Student Leaves" also falls into the chain below and
            // reaches its final else, which sets the same label again.
            if (Helper.getPri_title().equals("Student Leaves")) {
                holder.myClass.setText(myClasseDatas.get(position).getMyclass());
            }
            if (Helper.getPri_title().equals("Mark Attendance")) {
                holder.myClass.setText(myClasseDatas.get(position).getMyclass());
            } else if (Helper.getPri_title().equals("Remarks")) {
                String stdName = myClasseDatas.get(position).getMyclass();
                String count = myClasseDatas.get(position).getCount();
                String stdNameCount;
                // A count of "" or "0" shows only the name; for example name "5A" with count "3"
                // becomes "5A (3)". getCount() returning null would throw here and be caught
                // below.
                if (count.equalsIgnoreCase("") || count.equalsIgnoreCase("0")) {
                    stdNameCount = stdName;
                } else {
                    stdNameCount = stdName + " (" + myClasseDatas.get(position).getCount() + ")";
                }
                holder.myClass.setText(stdNameCount);
            } else if (Helper.getPri_title().equals("Homework")) {
                // Homework rows show "class - subject" with the same optional count suffix as
                // Remarks.
                String stdNameSubject = myClasseDatas.get(position).getMyclass() + " - " + myClasseDatas.get(position).getSubjectName();
                String count = myClasseDatas.get(position).getCount();
                String stdNameSubjectCount;
                if (count.equalsIgnoreCase("") || count.equalsIgnoreCase("0")) {
                    stdNameSubjectCount = stdNameSubject;
                } else {
                    stdNameSubjectCount = stdNameSubject + " (" + myClasseDatas.get(position).getCount() + ")";
                }
                holder.myClass.setText(stdNameSubjectCount);
            } else if (Helper.getPri_title().equals("Exam Timetable")) {
                holder.myClass.setText(myClasseDatas.get(position).getMyclass());
            } else if (Helper.getPri_title().equals("Exam Results")) {
                holder.myClass.setText(myClasseDatas.get(position).getMyclass());
            } else if (Helper.getPri_title().equals("Submit Marks")) {
                holder.myClass.setText(myClasseDatas.get(position).getMyclass());
            } else if (Helper.getPri_title().equals("Syllabus")) {
                holder.myClass.setText(myClasseDatas.get(position).getMyclass() + " - " + myClasseDatas.get(position).getSubjectName());
            } else {
                holder.myClass.setText(myClasseDatas.get(position).getMyclass());
            }

            if (Helper.getPri_title().equalsIgnoreCase("Remarks")) {
                // A standard id of "0" hides both buttons with INVISIBLE, so the row keeps its
                // layout space. These buttons are non-null here only because the holder was
                // created under the same title.
                if (myClasseDatas.get(position).getStandardId().equals("0")) {
                    holder.view_tv.setVisibility(View.INVISIBLE);
                    holder.assign_tv.setVisibility(View.INVISIBLE);
                } else {
                    holder.view_tv.setVisibility(View.VISIBLE);
                    holder.assign_tv.setVisibility(View.VISIBLE);
                }
            }

            // Click handlers use the position captured at bind time, so they act on that index of
            // myClasseDatas until the row is bound again.
            if(Helper.getPri_title().equalsIgnoreCase("Remarks") || Helper.getPri_title().equalsIgnoreCase("Homework")) {
                holder.view_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Helper.getPri_title().equalsIgnoreCase("Remarks")) {
                            // The display name is stored in Helper before launch; Remarks stores
                            // the class alone, Homework stores "class - subject".
                            Helper.setMy_Class(myClasseDatas.get(position).getMyclass());
                            Intent intent = new Intent(context, PastRemarks.class);
                            intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            intent.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                            context.startActivity(intent);
                        } else if(Helper.getPri_title().equalsIgnoreCase("Homework")) {
                            Helper.setMy_Class(myClasseDatas.get(position).getMyclass() + " - " + myClasseDatas.get(position).getSubjectName());
                            Intent intent = new Intent(context, PastHomework.class);
                            intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            intent.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                            context.startActivity(intent);
                        }
                    }
                });

                holder.assign_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try
                        {
                            if(Helper.getPri_title().equalsIgnoreCase("Remarks")) {
                                Helper.setMy_Class(myClasseDatas.get(position).getMyclass());

                                // A non-"0" subject id opens a subject remark with
                                // class_teacher_remark "false" plus a subject_id extra. Subject
                                // "0" opens a class-teacher remark with "true" and no subject
                                // extra.
                                if (!myClasseDatas.get(position).getSubjectId().equalsIgnoreCase("0")) {
                                    // filterLectures reads the local database, so a failure there
                                    // is caught below and shown as a toast instead of opening the
                                    // screen.
                                    ArrayList<TimeTableData> timeTableDatas = filterLectures(myClasseDatas.get(position));

                                    Intent intent = new Intent(context, com.sellanex.gladiolus.activity.Remarks.class);
                                    intent.putExtra("class_teacher_remark", "false");
                                    intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                                    intent.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, com.sellanex.gladiolus.activity.Remarks.class);
                                    intent.putExtra("class_teacher_remark", "true");
                                    intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                                    context.startActivity(intent);
                                }
                            } else if(Helper.getPri_title().equalsIgnoreCase("Homework")) {
                                Helper.setMy_Class(myClasseDatas.get(position).getMyclass() + " - " + myClasseDatas.get(position).getSubjectName());

                                // For Homework the filtered lectures come from this division and
                                // subject. Both outcomes of the size check launch Homework with
                                // the same two extras.
                                ArrayList<TimeTableData> timeTableDatas = filterLectures(myClasseDatas.get(position));
                                if (timeTableDatas.size() == 0) {

                                    Intent intent = new Intent(context, Homework.class);
                                    intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                                    intent.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                                    context.startActivity(intent);

                                } else {

                                    Intent intent = new Intent(context, Homework.class);
                                    intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                                    intent.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                                    context.startActivity(intent);
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // The message comes from the thrown exception and can be null.
                            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The whole-row tap does nothing for Remarks and Homework, whose rows act only
                    // through their two buttons.
                    if(!Helper.getPri_title().equalsIgnoreCase("Remarks") && !Helper.getPri_title().equalsIgnoreCase("Homework")) {
                        if (Helper.getPri_title().equals("Student Leaves")) {
                            Intent intent = new Intent(context, Leave.class);
                            intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            context.startActivity(intent);
                        }
                        if (Helper.getPri_title().equals("Mark Attendance")) {
                            Intent intent = new Intent(context, com.sellanex.gladiolus.activity.Attendance.class);
                            intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            context.startActivity(intent);
                        } else if (Helper.getPri_title().equals("Exam Timetable")) {
                            // Exam Timetable passes the standard name and id as extras and sets no
                            // static data.
                            Intent intent = new Intent(context, ExamType.class);
                            intent.putExtra("std_name", myClasseDatas.get(position).getMyclass());
                            intent.putExtra("std_id", myClasseDatas.get(position).getStandardId());
                            context.startActivity(intent);
                        } else if (Helper.getPri_title().equals("Exam Results")) {
                            Intent intent = new Intent(context, ExamType.class);
                            intent.putExtra("std_id", myClasseDatas.get(position).getStandardId());
                            intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            // Exam Results sends ids both as extras and as ExamResultsData static
                            // fields, which keep the last tapped division after this screen.
                            ExamResultsData.std_div_id = myClasseDatas.get(position).getStdMapDivId();
                            ExamResultsData.std_div_name = myClasseDatas.get(position).getMyclass();
                            context.startActivity(intent);
                        } else if (Helper.getPri_title().equals(context.getResources().getString(R.string.toolbar_title_submit_marks))) {
                            // Rows with standard id "0" do nothing on tap. Otherwise subject "0"
                            // fills ExamMarksheetData with the division and trimmed name, and any
                            // other subject fills ExamSubmitMarksData and adds a subject_id extra.
                            if (!myClasseDatas.get(position).getStandardId().equals("0")) {
                                Helper.setSubject_id(myClasseDatas.get(position).getSubjectId());

                                if (myClasseDatas.get(position).getSubjectId().equals("0")) {
                                    Intent intent = new Intent(context, ExamType.class);
                                    intent.putExtra("std_id", myClasseDatas.get(position).getStandardId());
                                    ExamMarksheetData.std_div_id = myClasseDatas.get(position).getStdMapDivId();
                                    ExamMarksheetData.std_div_name = myClasseDatas.get(position).getMyclass().trim();

                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, ExamType.class);
                                    intent.putExtra("std_id", myClasseDatas.get(position).getStandardId());
                                    intent.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                                    ExamSubmitMarksData.std_div_id = myClasseDatas.get(position).getStdMapDivId();
                                    ExamSubmitMarksData.subject_id = myClasseDatas.get(position).getSubjectId();
                                    context.startActivity(intent);
                                }
                            }
                        } else if (Helper.getPri_title().equals("Syllabus")) {

                            // Syllabus passes its ids only through SyllabusData static fields; the
                            // Intent carries no extras.
                            SyllabusData.std_id = myClasseDatas.get(position).getStandardId();
                            SyllabusData.subject_id = myClasseDatas.get(position).getSubjectId();

                            Intent intent = new Intent(context, ExamType.class);
                            context.startActivity(intent);
                        } else if (Helper.getPri_title().equals("My Class Details")) {
                            Intent intent = new Intent(context, ClassTeacher_Myclass.class);
                            intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            intent.putExtra("standard_name", myClasseDatas.get(position).getMyclass());
                            context.startActivity(intent);
                        }


                        // This runs for every title except Remarks and Homework, even when no
                        // branch above matched. It stores the label as bound, so for Syllabus it
                        // is "class - subject", and the division id as read from the hidden view.
                        Helper.setMy_Class(holder.myClass.getText().toString().trim());
                        Helper.setStd_Map_Div_Id(holder.stdMapDivId.getText().toString());
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a new DbHandler on each call and returns a new list, never null when getLectures
     * returns a list. Input order is kept.
     */
    public ArrayList<TimeTableData> filterLectures(MyClassData myClassDatas) {
        ArrayList<TimeTableData> timeTableDatas = new ArrayList<>();
        DbHandler dbHandler = new DbHandler(context);
        final ArrayList<TimeTableData> lecturesData = dbHandler.getLectures(myClassDatas.getStdMapDivId(), myClassDatas.getSubjectId());
        // Keep only lectures whose weekday is not later than today
        for (int i = 0; i < lecturesData.size(); i++) {
            // Both weekdays are turned into numbers by DateUtility.getDayNo and compared. If today
            // maps to 3, lectures mapping to 1, 2 and 3 are kept and a lecture mapping to 5 is
            // dropped. Today's number is recomputed on every pass.
            if(DateUtility.getDayNo(lecturesData.get(i).getWeekdayName()) <= DateUtility.getDayNo(new Date())){
                timeTableDatas.add(lecturesData.get(i));
            }
        }
        return timeTableDatas;
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed to the constructor was null.
        return myClasseDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

       /**
        * view_tv and assign_tv stay null unless the holder was created under the "Remarks" or
        * "Homework" title.
        */
       public TextView myClass,stdMapDivId,assign_tv,view_tv;
        private SharedPreferences sPref;

        public ViewHolder(View itemView) {
            super(itemView);
            stdMapDivId = (TextView) itemView.findViewById(R.id.stdMapDivId);
            myClass = (TextView) itemView.findViewById(R.id.myClass);
            // The check must match the layout choice in onCreateViewHolder, since findViewById on
            // the other layout would not find these ids.
            if(Helper.getPri_title().equalsIgnoreCase("Remarks") || Helper.getPri_title().equalsIgnoreCase("Homework") ) {
                view_tv = (TextView) itemView.findViewById(R.id.view_tv);
                assign_tv = (TextView) itemView.findViewById(R.id.assign_tv);
            }
        }

    }
}
