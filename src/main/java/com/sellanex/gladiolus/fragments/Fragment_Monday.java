/*
 * Builds a fixed Monday timetable of seven rows, filling each row's number, class, subject and
 * time labels with hardcoded text in one OpenSans typeface. Only the second subject label responds
 * to taps. A tap opens a small dialog, and its homework option stores a title through Helper and
 * opens ViewPasthomeworkPage for the child currently selected in ParentDetails. No data is loaded;
 * everything shown comes from the literals in onCreateView.
 */
package com.sellanex.gladiolus.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ViewPasthomeworkPage;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.support.Helper;

public class Fragment_Monday extends Fragment {

    View view1, view2, view3, view4, view5, view6, view7, view8;
    /**
     * The numeric suffix is the timetable row; lno is the period number, subj the subject, cln the
     * class and time the slot, and the lookups below fill rows 1 to 7.
     */
    private TextView lno1, lno2, lno3, lno4, lno5, lno6, lno7, lno8, subj1, subj2, subj3, subj4, subj5, subj6, subj7, subj8,
            cln1, cln2, cln3, cln4, cln5, cln6, cln7, cln8, time1, time2, time3, time4, time5, time6, time7, time8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_monday, container, false);
        // One typeface is loaded from the app assets and shared by every label set below.
        final Typeface font = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");

         // Each id must exist in fragment_monday as a TextView: a wrong type fails the cast, and a
         // missing id yields null, so the setText call below would throw.
         lno1  = (TextView) rootView.findViewById(R.id.sr_no1);
        lno2=  (TextView) rootView.findViewById(R.id.sr_no2);
        lno3=(TextView) rootView.findViewById(R.id.sr_no3);
        lno4=(TextView) rootView.findViewById(R.id.sr_no4);
        lno5=(TextView) rootView.findViewById(R.id.sr_no5);
        lno6=(TextView) rootView.findViewById(R.id.sr_no6);
        lno7=(TextView) rootView.findViewById(R.id.sr_no7);

        subj1=  (TextView) rootView.findViewById(R.id.subject_name1);
        subj2=  (TextView) rootView.findViewById(R.id.subject_name2);
        subj3 = (TextView)rootView.findViewById(R.id.subject_name3);
        subj4=  (TextView) rootView.findViewById(R.id.subject_name4);
        subj5 = (TextView)rootView.findViewById(R.id.subject_name5);
        subj6= (TextView)rootView.findViewById(R.id.subject_name6);
        subj7=  (TextView) rootView.findViewById(R.id.subject_name7);

        cln1 = (TextView)rootView.findViewById(R.id.class_name1);
        cln2= (TextView) rootView.findViewById(R.id.class_name2);
        cln3= (TextView) rootView.findViewById(R.id.class_name3);
        cln4= (TextView) rootView.findViewById(R.id.class_name4);
        cln5= (TextView) rootView.findViewById(R.id.class_name5);
        cln6= (TextView) rootView.findViewById(R.id.class_name6);
        cln7= (TextView) rootView.findViewById(R.id.class_name7);

        time1= (TextView)rootView.findViewById(R.id.time1);
        time2= (TextView)rootView.findViewById(R.id.time2);
        time3= (TextView)rootView.findViewById(R.id.time3);
        time4= (TextView)rootView.findViewById(R.id.time4);
        time5= (TextView)rootView.findViewById(R.id.time5);
        time6= (TextView)rootView.findViewById(R.id.time6);
        time7= (TextView)rootView.findViewById(R.id.time7);

        // Period numbers are plain strings, because setText with an int would be read as a string
        // resource id.
        lno1.setText("1");
        lno1.setTypeface(font);
        lno2.setText("2");
        lno2.setTypeface(font);
        lno3.setText("3");
        lno3.setTypeface(font);
        lno4.setText("4");
        lno4.setTypeface(font);
        lno5.setText("5");
        lno5.setTypeface(font);
        lno6.setText("6");
        lno6.setTypeface(font);
        lno7.setText("7");
        lno7.setTypeface(font);

        // Every row shows the same class label.
        cln1.setText("1 A");
        cln1.setTypeface(font);
        cln2.setText("1 A");
        cln2.setTypeface(font);
        cln3.setText("1 A");
        cln3.setTypeface(font);
        cln5.setText("1 A");
        cln5.setTypeface(font);
        cln6.setText("1 A");
        cln6.setTypeface(font);
        cln7.setText("1 A");
        cln7.setTypeface(font);

        subj1.setText("Social Science");
        subj1.setTypeface(font);
        subj2.setText("English");
        subj2.setTypeface(font);
        subj3.setText("Maths");
        subj3.setTypeface(font);
        subj4.setText("Recess");
        subj4.setTypeface(font);
        subj5.setText("Marathi");
        subj5.setTypeface(font);
        subj6.setText("History");
        subj6.setTypeface(font);
        subj7.setText("Drawing");
        subj7.setTypeface(font);

        // Slots are consecutive one-hour blocks, so row n starts at (9 + n) o'clock; for example,
        // row 4 runs from 1 PM to 2 PM.
        time1.setText("10:00 AM to 11:00 AM");
        time1.setTypeface(font);
        time2.setText("11:00 AM to 12:00 PM");
        time2.setTypeface(font);
        time3.setText("12:00 PM to 01:00 PM");
        time3.setTypeface(font);
        time4.setText("01:00 PM to 02:00 PM");
        time4.setTypeface(font);
        time5.setText("02:00 PM to 03:00 PM");
        time5.setTypeface(font);
        time6.setText("03:00 PM to 04:00 PM");
        time6.setTypeface(font);
        time7.setText("04:00 PM to 05:00 PM");
        time7.setTypeface(font);

        // A new Dialog is built on every tap, so no state is kept between taps.
        subj2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


              final Dialog d = new Dialog(getActivity());
              // The window feature must be requested before setContentView, or Android throws when
              // it adds the feature.
              d.requestWindowFeature(Window.FEATURE_NO_TITLE);
              d.setCancelable(true);
              d.setContentView(R.layout.parent_time_table_dialog);

                TextView tt_homework_btn= (TextView) d.findViewById(R.id.homework_icon);
                TextView tt_remarks_btn= (TextView) d.findViewById(R.id.remarks_icon);
                TextView tt_reminder_btn= (TextView) d.findViewById(R.id.reminder_icon);

                // The icon labels use the Font Awesome typeface, so their text renders as icons
                // from that font.
                Typeface font2  = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

                final Typeface font1 = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");
                tt_homework_btn.setTypeface(font2);
                tt_remarks_btn.setTypeface(font2);
                tt_reminder_btn.setTypeface(font2);
                LinearLayout ll_homework_btn = (LinearLayout) d.findViewById(R.id.ll_assign_hw);
                final LinearLayout ll_remarks_btn = (LinearLayout) d.findViewById(R.id.ll_assign_remark);

                // Views stay reachable with findViewById after show, because the content view is
                // already set.
                d.show();


                LinearLayout ll_reminder = (LinearLayout) d.findViewById(R.id.ll_reminder);
                TextView homework_tv= (TextView) d.findViewById(R.id.homework_tv);
                TextView remarks_tv= (TextView) d.findViewById(R.id.remarks_tv);
                TextView reminder_tv= (TextView) d.findViewById(R.id.reminder_tv);
                homework_tv.setTypeface(font1);
                remarks_tv.setTypeface(font1);
                reminder_tv.setTypeface(font1);


                ll_homework_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title is stored through Helper before the activity starts, so it is
                        // in place when the new screen opens.
                        Helper.setPri_title("My Homeworks");
                        Intent intent = new Intent(getActivity(), ViewPasthomeworkPage.class);
                        // The selected child index from ParentDetails must point to an existing
                        // entry in its child list, or get fails before the intent is sent.
                        ChildData childData = (ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index());
                        intent.putExtra("std_div_id", childData.getStd_div_id());
                        // The subject id is the fixed value 1 whatever subject the tapped row
                        // shows.
                        intent.putExtra("subject_id", 1);
                        startActivity(intent);
                        // Dismissing after startActivity keeps the dialog from still showing when
                        // the user returns to this screen.
                        d.dismiss();

                    }
                });

            }

        });

        return rootView;
    }
}
