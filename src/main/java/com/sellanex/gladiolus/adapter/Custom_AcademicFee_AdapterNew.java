/*
 * Backs a list of fee schedules, and each row shows a serial number, the schedule name and a
 * CheckBox. The compulsory flag and the Schedule_ID together encode a row's state: compulsory with
 * ID 0 is fixed and checked, optional with ID 1 is unchecked, and compulsory with ID 2 is an
 * optional schedule the user has picked. Checking a row marks every optional row from the top down
 * to it as picked, and unchecking clears every picked row from it to the end. The picks therefore
 * always form an unbroken run ending at the last picked row. Each change is written into the
 * shared static list, and then notifyDataSetChanged redraws the rows.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.ScheduleListData;

import java.util.ArrayList;

public class Custom_AcademicFee_AdapterNew extends BaseAdapter {

    Activity activity;
    /**
     * Static, so each constructor call replaces the list that every reference through the class
     * sees, and the listeners below edit the same objects other code reads.
     */
    public static ArrayList<ScheduleListData> scheduleListDataArrayList;
    LayoutInflater layoutInflater;

    public Custom_AcademicFee_AdapterNew(Activity activity, ArrayList<ScheduleListData> xData) {
        this.activity = activity;
        this.scheduleListDataArrayList = xData;
    }

    @Override
    public int getCount() {
        return scheduleListDataArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return scheduleListDataArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes when the list is reordered.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        layoutInflater = (LayoutInflater)activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and the passed-in view is ignored, so the state and
        // listener set below always start on a fresh CheckBox.
        view = layoutInflater.inflate(R.layout.custom_academic_fee_lay_new, null);


        Typeface typeface = Typeface.createFromAsset(activity.getAssets(),"OpenSans-Regular.ttf");




        TextView subjectTv = (TextView)view.findViewById(R.id.attachment_count);
        TextView monthTV = (TextView)view.findViewById(R.id.attachment_name);

        final CheckBox chk = (CheckBox) view.findViewById(R.id.seen_icon);


        monthTV.setText(scheduleListDataArrayList.get(position).getFeeScheduleName());
        monthTV.setTypeface(typeface);

        subjectTv.setText(scheduleListDataArrayList.get(position).getSrno());
        subjectTv.setTypeface(typeface);



        // The checked state is set before the listener is attached, so this initial setChecked
        // does not fire the cascade below. Any other combination, such as compulsory with ID 1,
        // keeps the layout's default check state.
        if(scheduleListDataArrayList.get(position).isCompulsory() && scheduleListDataArrayList.get(position).getSchedule_ID() == 0) {
            chk.setChecked(true);
            chk.setButtonDrawable(activity.getResources().getDrawable(R.drawable.checkedbtn1));

        }else if(!scheduleListDataArrayList.get(position).isCompulsory() && scheduleListDataArrayList.get(position).getSchedule_ID() == 1) {
            chk.setChecked(false);
            chk.setButtonDrawable(activity.getResources().getDrawable(R.drawable.uncheckedbtn1));

        }else if(scheduleListDataArrayList.get(position).isCompulsory() && scheduleListDataArrayList.get(position).getSchedule_ID() == 2) {
            chk.setChecked(true);
            chk.setButtonDrawable(activity.getResources().getDrawable(R.drawable.checkedbtn1));
        }


        // Fixed compulsory rows (ID 0) cannot be toggled, so they stay checked.
        if(scheduleListDataArrayList.get(position).isCompulsory()&& scheduleListDataArrayList.get(position).getSchedule_ID() == 0){
            chk.setClickable(false);

        }


        chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked){

                    // checking a schedule also selects every optional schedule up to it
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {


                            for(int i = 0; i < position + 1; i++ ){

                                ScheduleListData schedule = scheduleListDataArrayList.get(i);

                                if(schedule.getSchedule_ID() ==1 && !schedule.isCompulsory()){
                                    schedule.setCompulsory(true);
                                    schedule.setSchedule_ID(2);

                                }

                            }

                            Custom_AcademicFee_AdapterNew.this.notifyDataSetChanged();

                        }
                    });





                }else{

                    // unchecking deselects this and every later selected schedule
                    new Handler(Looper.getMainLooper()).post( new Runnable() {
                        @Override
                        public void run() {

                            // This loop only matches ID 2, so fixed ID 0 rows are never cleared.
                            // For example, with IDs 0,2,2,1, unchecking position 1 sets rows 1 and
                            // 2 back to optional ID 1.
                            for(int i = position; i < scheduleListDataArrayList.size(); i++ ){

                                ScheduleListData schedule = scheduleListDataArrayList.get(i);

                                if(schedule.getSchedule_ID() ==2 ){
                                    schedule.setCompulsory(false);
                                    schedule.setSchedule_ID(1);

                                }
                            }

                            Custom_AcademicFee_AdapterNew.this.notifyDataSetChanged();
                        }
                    });

                }
            }
        });


        return view;
    }
}
