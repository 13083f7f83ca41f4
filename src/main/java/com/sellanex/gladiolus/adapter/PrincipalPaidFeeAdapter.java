package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

import java.util.ArrayList;

public class PrincipalPaidFeeAdapter extends BaseAdapter {

    //Initialise Variables
    Context context;
    public static LayoutInflater layoutInflater = null;
    ArrayList<String> PaidStandardName=new ArrayList<>();
    ArrayList<Integer> PaidNoOfStudent=new ArrayList<>();
    ArrayList<Double> PaidTotalFee=new ArrayList<>();
    ArrayList<String> PaidDivisionName=new ArrayList<>();

    public PrincipalPaidFeeAdapter(Context c, ArrayList<String> Paid_StandardName, ArrayList<String> Paid_DivisionName,ArrayList<Integer> Paid_NoOfStudent,ArrayList<Double> Paid_TotalFee) {
        context = c;
        PaidStandardName=Paid_StandardName;
        PaidDivisionName=Paid_DivisionName;
        PaidNoOfStudent=Paid_NoOfStudent;
        PaidTotalFee=Paid_TotalFee;
        layoutInflater = LayoutInflater.from(context);
    }

    //Returns the number of rows
    @Override
    public int getCount() {
        return PaidStandardName.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    //Set the values to the TextViews
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = layoutInflater.inflate(R.layout.custom_principal_paidfee, null);
        TextView classdiv=(TextView)row.findViewById(R.id.classdiv);
        TextView paidstudents=(TextView)row.findViewById(R.id.paidstudents);
        TextView paidamt=(TextView)row.findViewById(R.id.paidamt);
        TextView divisionname = (TextView)row.findViewById(R.id.division_class);

        classdiv.setText(PaidStandardName.get(position));
        divisionname.setText(PaidDivisionName.get(position));
        paidstudents.setText(""+String.valueOf(PaidNoOfStudent.get(position)));

        if (!PaidTotalFee.get(position).equals("null") && PaidTotalFee.get(position) != 0.0) {
            paidamt.setText("" + String.valueOf(PaidTotalFee.get(position)));
        } else {
            paidamt.setText("0");
        }

        return row;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
