package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

import java.util.ArrayList;

public class PrincipalTotalStudentsFeeAdapter extends BaseAdapter {
    //Initialise Variables
    Context context;
    public static LayoutInflater layoutInflater = null;
    ArrayList<String> StandardName=new ArrayList<>();
    ArrayList<Integer> NoOfStudent=new ArrayList<>();
    ArrayList<Double> TotalFee=new ArrayList<>();
    ArrayList<String> DivisionName=new ArrayList<>();
    ArrayList<Double> FinalFee=new ArrayList<>();

    public PrincipalTotalStudentsFeeAdapter(Context c, ArrayList<String> Total_StandardName, ArrayList<String> Total_DivisionName,ArrayList<Integer> Total_NoOfStudent,ArrayList<Double> Total_TotalFee,ArrayList<Double> Total_FinalFee) {
        context = c;
        StandardName=Total_StandardName;
        DivisionName=Total_DivisionName;
        NoOfStudent=Total_NoOfStudent;
        TotalFee=Total_TotalFee;
        FinalFee=Total_FinalFee;
        layoutInflater = LayoutInflater.from(context);
    }

    //Returns the number of rows
    @Override
    public int getCount() {
        return StandardName.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    //Set the values to the TextViews
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View row = layoutInflater.inflate(R.layout.custom_principal_students, null);
        TextView classdiv=(TextView)row.findViewById(R.id.classdiv);
        TextView totalstudents=(TextView)row.findViewById(R.id.totalstudents);
        TextView totalamt=(TextView)row.findViewById(R.id.totalamt);
        TextView division = (TextView)row.findViewById(R.id.division);

        classdiv.setText(StandardName.get(position));
        division.setText(DivisionName.get(position));
        totalstudents.setText(""+String.valueOf(NoOfStudent.get(position)));
        totalamt.setText(""+String.valueOf(FinalFee.get(position)));

        return row;


    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
