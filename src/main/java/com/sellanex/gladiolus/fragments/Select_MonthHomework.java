/*
 * Shows a fixed list of the twelve months so a homework month can be picked. Tapping a row writes
 * the month into static fields and setters on Filter_Homework_Teacher, marks the row in the
 * adapter, starts a new Filter_Homework_Teacher activity with the month name as the "month" extra,
 * and finishes the host activity. The toolbar shows the stored "standard" value, and its back and
 * done buttons are hidden.
 */
package com.sellanex.gladiolus.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Filter_Homework_Teacher;
import com.sellanex.gladiolus.adapter.Select_MonthHomework_Adpt;
import com.sellanex.gladiolus.dlogic.Selection;

import java.util.ArrayList;

public class Select_MonthHomework extends Fragment {
ListView listView;
    View view;
    private SharedPreferences sPref;
    Selection selection;
    String name;
    TextView subject_name;
    int month_numb;
    Select_MonthHomework_Adpt adapter;
    String month_name;
    private TextView done_click;
    private TextView back_btn;
    private TextView toolbar_title;
    Toolbar toolbar;
    private TextView select_month;
    private ArrayList<String> months;
    String[] month_array;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment manager
        // attaches the view that is returned at the end.
        view = inflater.inflate(R.layout.fragment_select_remark_month, container, false);
        listView = (ListView)view.findViewById(R.id.lv_month);

        final Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        sPref=getActivity().getSharedPreferences(getString(R.string.spref_name), 0);
        toolbar_title = (TextView)view.findViewById(R.id.subject_class_name);
        done_click = (TextView)view.findViewById(R.id.done_btn);
        back_btn = (TextView)view.findViewById(R.id.back_btn);
        // With back and done hidden, tapping a list row is the only way this screen hands a month
        // back.
        back_btn.setVisibility(View.INVISIBLE);
        done_click.setVisibility(View.INVISIBLE);
        // Shows an empty title when no "standard" value has been stored.
        toolbar_title.setText(sPref.getString("standard",""));
        toolbar_title.setTypeface(font);
        selection = new Selection();
        month_array = getResources().getStringArray(R.array.month_array);

        //set the months
        months = new ArrayList<>();
        // List order fixes the row positions at 0 to 11; the click handler relies on this to get
        // the month number as position+1.
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");
        // The adapter receives the previously selected month index so that row appears selected
        // when the list opens.
        adapter = new Select_MonthHomework_Adpt(getActivity(), Filter_Homework_Teacher.selectedMonth,months);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // These statics outlive this activity, so the new Filter_Homework_Teacher reads
                // them after the restart.
                Filter_Homework_Teacher.selectedMonth = position;
                Filter_Homework_Teacher.selectMonthName = months.get(position);
             final   String setMonthName = months.get(position);
                // txtSelectMonth is a static view on the filter activity; it is updated here
                // before that activity is started again.
                Filter_Homework_Teacher.txtSelectMonth.setText("Selected Month : "+Filter_Homework_Teacher.selectMonthName);
                Filter_Homework_Teacher.setMonth(months.get(position));
                // Converts the zero-based row to a one-based month number: tapping "March" at
                // position 2 stores 3.
                Filter_Homework_Teacher.setMonthNumber(position+1);
                //pass data to previous activity filter
                adapter.setSelected(position);
                Intent intent = new Intent(getActivity(), Filter_Homework_Teacher.class);
                intent.putExtra("month",setMonthName);
                // A new filter activity is launched and the host activity finished, so going back
                // does not return to this list.
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });

        return view;
    }
}
