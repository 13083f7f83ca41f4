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
import com.sellanex.gladiolus.activity.Assign_Teacher_Remark;
import com.sellanex.gladiolus.activity.ViewPastRemarkPage;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.MyClassData;
import com.sellanex.gladiolus.dlogic.TimeTableData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;
import java.util.Date;

public class RemarkPageAdapter extends RecyclerView.Adapter<RemarkPageAdapter.ViewHolder> {
    Context context;
    ArrayList<MyClassData>  myClasseDatas;
    public static boolean flag;

    public RemarkPageAdapter(Context context,ArrayList<MyClassData>  myClasseDatas,boolean flag){
        this.myClasseDatas=myClasseDatas;
        this.context=context;
        RemarkPageAdapter.flag=flag;
    }



    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_name_txt;
        public TextView next_btn;
        public View view_line;

        public ViewHolder(View v) {
            super(v);
            class_name_txt = (TextView) v.findViewById(R.id.class_name);
            next_btn=(TextView)v.findViewById(R.id.next_click);
            view_line=(View) v.findViewById(R.id.view_data);

        }
    }

    @Override
    public RemarkPageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_remark_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try{
            Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface font2 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            String class_data= myClasseDatas.get(position).getMyclass();
            String class_count="";
            if(!myClasseDatas.get(position).getCount().equalsIgnoreCase("")&&!myClasseDatas.get(position).getCount().equalsIgnoreCase("0")){
                class_count= myClasseDatas.get(position).getCount();
                class_data=class_data+" ("+class_count+")";
                holder.class_name_txt.setText(class_data);
            }else{
                holder.class_name_txt.setText(class_data);
            }
           holder.class_name_txt.setTypeface(font);

            if(myClasseDatas.get(position).getStandardId().equals("0")){
                holder.next_btn.setVisibility(View.INVISIBLE);
            }else {
                holder.next_btn.setVisibility(View.VISIBLE);
                holder.next_btn.setTypeface(font2);
            }


            if(myClasseDatas.get(position).getMyclass().contains("My Class")||myClasseDatas.get(position).getMyclass().contains("My Subjects")){
                holder.class_name_txt.setTypeface(font, Typeface.BOLD);
            }

            holder.view_line.setVisibility(View.VISIBLE);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!flag) {

                            if( myClasseDatas.get(position).getMyclass().equalsIgnoreCase("My Subjects")||
                                    myClasseDatas.get(position).getMyclass().equalsIgnoreCase("My Class")){
                                holder.itemView.setClickable(false);
                            }else{
                                holder.itemView.setClickable(true);
                                Helper.setMy_Class( myClasseDatas.get(position).getMyclass());
                                Intent intent = new Intent(context, ViewPastRemarkPage.class);
                                intent.putExtra("my_class", myClasseDatas.get(position).getMyclass());
                                intent.putExtra("std_div_id",  myClasseDatas.get(position).getStdMapDivId());
                                intent.putExtra("subject_id",  myClasseDatas.get(position).getSubjectId());
                                context.startActivity(intent);
                            }

                    } else {

                        Helper.setMy_Class( myClasseDatas.get(position).getMyclass());

                        if( myClasseDatas.get(position).getMyclass().equalsIgnoreCase("My Subjects")||
                                myClasseDatas.get(position).getMyclass().equalsIgnoreCase("My Class")){
                            holder.itemView.setClickable(false);
                        }
                        else{
                        filterLectures( myClasseDatas.get(position));
                        if (!myClasseDatas.get(position).getSubjectId().equalsIgnoreCase("0")) {

                            Intent intent = new Intent(context, Assign_Teacher_Remark.class);
                            intent.putExtra("class_teacher_remark", "false");
                            intent.putExtra("std_div_id",  myClasseDatas.get(position).getStdMapDivId());
                            intent.putExtra("subject_id",  myClasseDatas.get(position).getSubjectId());
                            intent.putExtra("my_class",  myClasseDatas.get(position).getMyclass());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, Assign_Teacher_Remark.class);
                            intent.putExtra("class_teacher_remark", "true");
                            intent.putExtra("std_div_id",  myClasseDatas.get(position).getStdMapDivId());
                            intent.putExtra("my_class",  myClasseDatas.get(position).getMyclass());
                            context.startActivity(intent);
                        }
                    }

                    }
                }
            });


        }catch(Exception e){
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    // Keeps only the lectures whose weekday is not after today's.
    public ArrayList<TimeTableData> filterLectures(MyClassData myClasseDatas) {

        ArrayList<TimeTableData> lst_filtered = new ArrayList<>();

        ArrayList<TimeTableData> tchtlst = new DbHandler(context).getLectures(myClasseDatas.getStdMapDivId(), myClasseDatas.getSubjectId());

        for (int k = 0; k < tchtlst.size(); k++) {

            int selected_day = DateUtility.getDayNo(tchtlst.get(k).getWeekdayName());
            int today_day = DateUtility.getDayNo(new Date());

            if (selected_day <= today_day)
                lst_filtered.add(tchtlst.get(k));

        }

        return lst_filtered;
    }


    @Override
    public int getItemCount() {
        return myClasseDatas.size();
    }


}
