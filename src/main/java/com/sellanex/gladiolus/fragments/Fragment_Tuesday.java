/*
 * Shows a fixed timetable. onCreateView inflates fragment_tuesday, binds rows 1 to 7 of serial
 * number, subject, class and time text views, and fills them with literal strings in OpenSans.
 * Nothing is read from data, so changing the schedule means editing these strings.
 */
package com.sellanex.gladiolus.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

public class Fragment_Tuesday extends Fragment
{
    /**
     * One field per row and column. The layout ids sr_noN, subject_nameN, class_nameN and timeN
     * supply the views, and only rows 1 to 7 are bound below.
     */
    private TextView lno1,lno2,lno3,lno4,lno5,lno6,lno7,lno8;
    private TextView subj1,subj2,subj3,subj4,subj5,subj6,subj7,subj8;
    private TextView cln1,cln2,cln3,cln4,cln5,cln6,cln7,cln8;
    private TextView time1,time2,time3,time4,time5,time6,time7,time8;

    View view1,view2,view3,view4,view5,view6,view7,view8;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {

        View view = inflater.inflate(R.layout.fragment_tuesday, container, false);

        // One typeface is loaded per view creation and shared by every text view set below,
        // instead of being loaded once per view.
        Typeface font = Typeface.createFromAsset(getContext().getAssets(), "OpenSans-Regular.ttf");

        // Each of these ids must exist in fragment_tuesday, or findViewById returns null and the
        // later setText call on that field throws.
        lno1=(TextView)view.findViewById(R.id.sr_no1);
        lno2=(TextView)view.findViewById(R.id.sr_no2);
        lno3=(TextView)view.findViewById(R.id.sr_no3);
        lno4=(TextView)view.findViewById(R.id.sr_no4);
        lno5=(TextView)view.findViewById(R.id.sr_no5);
        lno6=(TextView)view.findViewById(R.id.sr_no6);
        lno7=(TextView)view.findViewById(R.id.sr_no7);


        subj1=(TextView)view.findViewById(R.id.subject_name1);
        subj2=(TextView)view.findViewById(R.id.subject_name2);
        subj3=(TextView)view.findViewById(R.id.subject_name3);
        subj4=(TextView)view.findViewById(R.id.subject_name4);
        subj5=(TextView)view.findViewById(R.id.subject_name5);
        subj6=(TextView)view.findViewById(R.id.subject_name6);
        subj7=(TextView)view.findViewById(R.id.subject_name7);

        cln1=(TextView)view.findViewById(R.id.class_name1);
        cln2=(TextView)view.findViewById(R.id.class_name2);
        cln3=(TextView)view.findViewById(R.id.class_name3);
        cln4=(TextView)view.findViewById(R.id.class_name4);
        cln5=(TextView)view.findViewById(R.id.class_name5);
        cln6=(TextView)view.findViewById(R.id.class_name6);
        cln7=(TextView)view.findViewById(R.id.class_name7);



        time1=(TextView)view.findViewById(R.id.time1);
        time2=(TextView)view.findViewById(R.id.time2);
        time3=(TextView)view.findViewById(R.id.time3);
        time4=(TextView)view.findViewById(R.id.time4);
        time5=(TextView)view.findViewById(R.id.time5);
        time6=(TextView)view.findViewById(R.id.time6);
        time7=(TextView)view.findViewById(R.id.time7);


        // Serial numbers are plain strings that match each row's position, 1 to 7.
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

        // Class labels are set for rows 1 to 3 and 5 to 7. Row 4 gets no call here, so its class
        // text stays whatever the layout defines.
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


        // Row 4's text is a break label rather than a subject, and it still occupies a full
        // one-hour slot in the times below.
        subj1.setText("Science");
        subj1.setTypeface(font);
        subj2.setText("Geography");
        subj2.setTypeface(font);
        subj3.setText("Drawing");
        subj3.setTypeface(font);
        subj4.setText("Recess");
        subj4.setTypeface(font);
        subj5.setText("English");
        subj5.setTypeface(font);
        subj6.setText("History");
        subj6.setTypeface(font);
        subj7.setText("P.E");
        subj7.setTypeface(font);


        // Seven consecutive one-hour slots, each starting where the previous one ends, running
        // from 10:00 AM to 05:00 PM in 12-hour format.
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

        return view;
    }
}
