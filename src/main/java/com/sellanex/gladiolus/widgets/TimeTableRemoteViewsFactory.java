/*
 * Supplies a home-screen collection widget with one row per timetable entry for a single weekday.
 * The weekday name arrives as an intent extra at construction. onCreate and onDataSetChanged load
 * the list from DbHandler, and getCount and getViewAt then read that list by position. A stored
 * role preference decides whether the class column shows.
 */
package com.sellanex.gladiolus.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.databaseHandlers.DbHandler;
import com.sellanex.gladiolus.dlogic.TimeTableData;

import java.util.ArrayList;

class TimeTableRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory{
    private Context context;
    private ArrayList<TimeTableData> timeTableDatas;
    String weekdayname;
    private SharedPreferences sPref;

    public TimeTableRemoteViewsFactory(Context context, Intent intent) {
        this.context=context;
        // The extra is read once, so every reload of this factory queries the same weekday.
        weekdayname=intent.getExtras().getString("weekdayname");
        sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate() {
        timeTableDatas=getCurrentLectures(weekdayname);
    }

    @Override
    public void onDataSetChanged() {
        // The widget host calls this when the collection is marked changed, and replacing the list
        // lets later getViewAt calls see fresh rows.
        timeTableDatas=getCurrentLectures(weekdayname);
    }

    @Override
    public void onDestroy() {
        timeTableDatas.clear();
    }

    @Override
    public int getCount() {
        return timeTableDatas.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews remoteviews = new RemoteViews(
                context.getPackageName(),
                R.layout.widget_timetable_item);
        // A subject of exactly "Recess" or "Break" hides the lecture number with INVISIBLE, so its
        // space stays and columns remain aligned.
        if (timeTableDatas.get(position).getSubjectName().contentEquals("Recess") || timeTableDatas.get(position).getSubjectName().contentEquals("Break")) {
            remoteviews.setViewVisibility(R.id.sr_no,View.INVISIBLE);
        }
        else {
            remoteviews.setViewVisibility(R.id.sr_no,View.VISIBLE);
            remoteviews.setTextViewText(R.id.sr_no,timeTableDatas.get(position).getLecture_no());
        }
        remoteviews.setTextViewText(R.id.class_name,timeTableDatas.get(position).getStandardName()+" "+timeTableDatas.get(position).getStandardDiv());
        remoteviews.setTextViewText(R.id.time,timeTableDatas.get(position).getStartTime()+" - "+timeTableDatas.get(position).getEndTime());
        remoteviews.setTextViewText(R.id.subject_name,timeTableDatas.get(position).getSubjectName());

        // When the stored role matches the parents role, the class column is removed with GONE. A
        // missing role reads as empty and leaves it shown.
        if(sPref.getString("role_name","").equalsIgnoreCase(context.getResources().getString(R.string.role_parents))) remoteviews.setViewVisibility(R.id.class_name,View.GONE);
        return(remoteviews);
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private ArrayList<TimeTableData> getCurrentLectures(String weekdays){

        ArrayList<TimeTableData> temp=new ArrayList<TimeTableData>();
        // If the database read throws, the empty list created above is returned, so the widget
        // shows no rows rather than failing.
        try {
            temp= new DbHandler(context).getTimeTableOfDay(weekdays);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return temp;
    }
}
