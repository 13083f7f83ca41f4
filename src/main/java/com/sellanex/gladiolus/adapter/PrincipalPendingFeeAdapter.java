package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

import java.util.ArrayList;

public class PrincipalPendingFeeAdapter extends BaseAdapter {
    //Initialise Variables
    Context context;
    public static LayoutInflater layoutInflater = null;
    ArrayList<String> PendingStandardName = new ArrayList<>();
    ArrayList<Integer> PendingNoOfStudent = new ArrayList<>();
    ArrayList<Double> PendingTotalFee = new ArrayList<>();
    ArrayList<String> PendingDivisionName = new ArrayList<>();

    public PrincipalPendingFeeAdapter(Context c, ArrayList<String> Pending_StandardName, ArrayList<String> Pending_DivisionName, ArrayList<Integer> Pending_NoOfStudent, ArrayList<Double> Pending_TotalFee) {
        context = c;
        PendingStandardName = Pending_StandardName;
        PendingDivisionName = Pending_DivisionName;
        PendingNoOfStudent = Pending_NoOfStudent;
        PendingTotalFee = Pending_TotalFee;
        layoutInflater = LayoutInflater.from(context);
    }

    //Returns the number of rows
    @Override
    public int getCount() {
        return PendingStandardName.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    //Set the values to the TextViews
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = layoutInflater.inflate(R.layout.custom_principle_pending, null);
        TextView classdiv = (TextView) row.findViewById(R.id.classdiv);
        TextView pendingstudents = (TextView) row.findViewById(R.id.pendingstudents);
        TextView pendingamt = (TextView) row.findViewById(R.id.pendingamt);
        TextView divisionname = (TextView) row.findViewById(R.id.division_class);

        classdiv.setText(PendingStandardName.get(position));
        divisionname.setText(PendingDivisionName.get(position));
        pendingstudents.setText("" + String.valueOf(PendingNoOfStudent.get(position)));
        pendingamt.setText("" + String.valueOf(PendingTotalFee.get(position)));
        return row;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
