/*
 * Lists a teacher's class and subject pairs in a RecyclerView and opens a homework screen when a
 * row is tapped. Each MyClassData row shows "subject - class". A tap stores "class - subject"
 * through Helper.setMy_Class, then starts ViewPasthomeworkPage or AssignHomeworkPage, chosen by
 * the static flag, and passes the division and subject ids as extras. filterLectures reads that
 * pair's lectures through DbHandler and keeps those whose weekday number is at most today's.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.AssignHomeworkPage;
import com.sellanex.gladiolus.activity.ViewPasthomeworkPage;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;
import java.util.Date;

public class HomeworkPageAdapter extends RecyclerView.Adapter<HomeworkPageAdapter.ViewHolder> {

    ArrayList<MyClassData> myClasseDatas;
    Context context;
    /**
     * Static, so every instance's click handler reads the value set by the most recently
     * constructed adapter; false opens past homework and true opens the assign screen.
     */
    public static boolean flag;

    public HomeworkPageAdapter(Context context_h, ArrayList<MyClassData> myClasseDatas_h, boolean flag_h){


        myClasseDatas=myClasseDatas_h;
        context = context_h;
        // Writes through the instance to the shared static field, replacing the value used by any
        // adapter still on screen.
        this.flag = flag_h;


    }

    @Override
    public HomeworkPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_homework_view,parent,false);
        HomeworkPageAdapter.ViewHolder viewHolder = new HomeworkPageAdapter.ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(HomeworkPageAdapter.ViewHolder holder, final int position) {

        try {

            // Both typefaces are loaded from assets on every bind; a missing font file throws and
            // is reported by the toast below.
            Typeface ts = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            // For subject "Maths" and class "5 A" the row reads "Maths - 5 A", while setMy_Class
            // below stores the reverse order, "5 A - Maths".
            holder.class_name_txt.setText(myClasseDatas.get(position).getSubjectName() + " - " + myClasseDatas.get(position).getMyclass());
            holder.class_name_txt.setTypeface(ts);
            holder.next_btn.setTypeface(tf1);


            // The listener captures the bind-time position, so a tap reads the list entry at that
            // index when it fires.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (!flag) {
                        Helper.setMy_Class(myClasseDatas.get(position).getMyclass() + " - " + myClasseDatas.get(position).getSubjectName());
                        Intent intent = new Intent(context, ViewPasthomeworkPage.class);
                        intent.putExtra("subject_name", myClasseDatas.get(position).getSubjectName());
                        intent.putExtra("my_class", myClasseDatas.get(position).getMyclass());
                        intent.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                        intent.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                        context.startActivity(intent);

                    } else {

                        Helper.setMy_Class(myClasseDatas.get(position).getMyclass() + " - " + myClasseDatas.get(position).getSubjectName());
                        // Runs a database query on each tap; either outcome opens
                        // AssignHomeworkPage with the same four extras.
                        if (filterLectures(myClasseDatas.get(position)).size() == 0) {
                            Intent intent1 = new Intent(context, AssignHomeworkPage.class);
                            intent1.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            intent1.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                            intent1.putExtra("class_name", myClasseDatas.get(position).getMyclass());
                            intent1.putExtra("subject_name", myClasseDatas.get(position).getSubjectName());
                            context.startActivity(intent1);

                        } else {
                            Intent intent1 = new Intent(context, AssignHomeworkPage.class);
                            intent1.putExtra("std_div_id", myClasseDatas.get(position).getStdMapDivId());
                            intent1.putExtra("subject_id", myClasseDatas.get(position).getSubjectId());
                            intent1.putExtra("class_name", myClasseDatas.get(position).getMyclass());
                            intent1.putExtra("subject_name", myClasseDatas.get(position).getSubjectName());
                            context.startActivity(intent1);

                        }

                    }

                }
            });


        }catch (Exception ex){

            // Any failure while binding, such as a position outside the list, is shown as a short
            // toast and does not propagate.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * Opens a new DbHandler on each call and returns a new list; if the database has no lectures
     * for the pair, the result is empty.
     */
    public ArrayList<TimeTableData> filterLectures(MyClassData myClassData)
    {
        ArrayList<TimeTableData> result =   new ArrayList<>();
        DbHandler dbHandler =  new DbHandler(context);
        ArrayList<TimeTableData> temp   =   dbHandler.getLectures(myClassData.getStdMapDivId(), myClassData.getSubjectId());
        // DateUtility.getDayNo turns each lecture's weekday name and today's date into day numbers
        // for the comparison; if today's number is 3, lectures numbered 1 to 3 are kept.
        for (int i=0;i<temp.size();i++)
        {
            // keep only lectures whose weekday is not after today
            if(DateUtility.getDayNo(temp.get(i).getWeekdayName())<=DateUtility.getDayNo(new Date()))
            {
                result.add(temp.get(i));
            }
        }
        return result;
    }
    @Override
    public int getItemCount() {
        return myClasseDatas.size();
    }
    /**
     * Holds the subject label, the icon-font arrow and a divider view, looked up once for each
     * inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView class_name_txt,next_btn;
        public View view_line;

        public ViewHolder(View view){
            super(view);
            class_name_txt=(TextView) view.findViewById(R.id.class_name);
            next_btn=(TextView) view.findViewById(R.id.next_click);
            view_line=(View) view.findViewById(R.id.view_data);

        }
    }
}
