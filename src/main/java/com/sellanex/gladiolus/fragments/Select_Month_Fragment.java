/*
 * Inflates the shared month-list layout, hides its back and done buttons, and lists the twelve
 * months. The highlighted row comes from Filter_Month.selectedMonth, so a previous choice is shown
 * when the list opens. A tap updates the static index, name, label and month values, and only
 * after that starts the new Filter_Month screen and closes this one.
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
import com.sellanex.gladiolus.activity.Filter_Month;
import com.sellanex.gladiolus.adapter.Select_Month_Adapter;

import java.util.ArrayList;

/**
 * The month picker of Filter_Month: the chosen month goes into Filter_Month's statics and the filter reopens.
 */
public class Select_Month_Fragment extends Fragment {

    Select_Month_Adapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_remark_month, container, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_month);
        TextView title = (TextView) view.findViewById(R.id.subject_class_name);
        view.findViewById(R.id.back_btn).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.done_btn).setVisibility(View.INVISIBLE);
        title.setText("Select Month");
        title.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf"));

        // Reuses the list object from Select_Month_Homework_Fragment. Because that list is in
        // calendar order, the tapped position maps straight to a month.
        final ArrayList<String> months = Select_Month_Homework_Fragment.MONTHS;
        adapter = new Select_Month_Adapter(getActivity(), Filter_Month.selectedMonth, months);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the 0-based position, which is what the adapter's highlight uses the next
                // time the list opens.
                Filter_Month.selectedMonth = position;
                Filter_Month.selectMonthName = months.get(position);
                Filter_Month.txtSelectMonth.setText("Selected Month : " + months.get(position));
                Filter_Month.setMonth(months.get(position));
                // Converts the 0-based position to a 1-based month number: tapping "March" at
                // position 2 stores 3.
                Filter_Month.setMonthNumber(position + 1);
                // Moves the highlight in the adapter, although this activity is finished
                // immediately afterwards.
                adapter.setSelected(position);
                Intent intent = new Intent(getActivity(), Filter_Month.class);
                // Passes the month name as well as setting the statics, so the new screen can read
                // it from its Intent.
                intent.putExtra("month", months.get(position));
                getActivity().startActivity(intent);
                // Finishing the host activity removes the picker from the back stack, so pressing
                // back from the new Filter_Month does not return here.
                getActivity().finish();
            }
        });
        return view;
    }
}
