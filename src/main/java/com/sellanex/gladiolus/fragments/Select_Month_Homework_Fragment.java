/*
 * Works the same way as Select_Month_Fragment, but feeds Filter_Homework instead of Filter_Month.
 * The highlighted row comes from Filter_Homework.selectedMonth. A tap stores the index, name and
 * 1-based month in Filter_Homework's static state and label, passes the name in an extra, starts a
 * new Filter_Homework screen and finishes this activity. This class also owns the month list that
 * both pickers share.
 */
package com.sellanex.gladiolus.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Filter_Homework;
import com.sellanex.gladiolus.adapter.Select_Month_HomeworkAdpt;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The month picker of the parent's homework filter (Filter_Homework), as Select_MonthHomework is
 * the teacher's: the chosen month goes into Filter_Homework's statics and the filter reopens.
 */
public class Select_Month_Homework_Fragment extends Fragment {

    /**
     * Month names in calendar order, so index i is month i + 1. The list is package-visible so
     * Select_Month_Fragment can share it. Because it is a mutable ArrayList, adding or removing an
     * item changes both pickers.
     */
    static final ArrayList<String> MONTHS = new ArrayList<>(Arrays.asList("January", "February", "March", "April", "May",
            "June", "July", "August", "September", "October", "November", "December"));

    Select_Month_HomeworkAdpt adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_remark_month, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_month);
        TextView title = (TextView) view.findViewById(R.id.subject_class_name);
        view.findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.done_btn).setVisibility(View.INVISIBLE);
        title.setText("Select Month");
        title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf"));

        adapter = new Select_Month_HomeworkAdpt(getActivity(), Filter_Homework.selectedMonth, MONTHS);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The 0-based index is kept so the adapter can highlight this row the next time
                // the list opens.
                Filter_Homework.selectedMonth = position;
                Filter_Homework.selectMonthName = MONTHS.get(position);
                // Unlike the other picker, this sets the label to the bare month name with no
                // prefix.
                Filter_Homework.txtSelectMonth.setText(MONTHS.get(position));
                Filter_Homework.setMonth(MONTHS.get(position));
                // Converts the 0-based position to a 1-based month number: "December" at position
                // 11 stores 12.
                Filter_Homework.setMonthNumber(position + 1);
                adapter.setSelected(position);
                Intent intent = new Intent(getActivity(), Filter_Homework.class);
                intent.putExtra("month", MONTHS.get(position));
                getActivity().startActivity(intent);
                // Finishing the host activity removes the picker from the back stack, so pressing
                // back from the new filter screen does not land here.
                getActivity().finish();
            }
        });
        return view;
    }
}
