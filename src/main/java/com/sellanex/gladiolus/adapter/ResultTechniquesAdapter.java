/*
 * Shows one row per evaluation category, with its name and marks. A mark of "A" or "Ex", in any
 * letter case, is shown as Absent or Exempted in its own color; any other mark is shown as
 * "obtained/max". Tapping a scored row shows the full result as a toast. Tapping an absent or
 * exempted row does nothing.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.MarksEvaluationCategory;

import java.util.ArrayList;

public class ResultTechniquesAdapter extends ArrayAdapter<MarksEvaluationCategory> {
    public ArrayList<MarksEvaluationCategory> marksEvaluationCategories;
    public Context context;
    public ResultTechniquesAdapter(Context context, int resource, ArrayList<MarksEvaluationCategory> marksEvaluationCategories1) {
        // The resource argument is ignored and 0 passed instead, which works because getView
        // inflates its own layout.
        super(context, 0,marksEvaluationCategories1);
        marksEvaluationCategories = marksEvaluationCategories1;
        this.context = context;
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        View row = null;
        try{
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call and convertView is never reused.
            row = inflater.inflate(R.layout.result_technique_name,parent,false);
            TextView technique_name = (TextView) row.findViewById(R.id.technique_name);
            TextView marks_tv = (TextView) row.findViewById(R.id.marks_tv);
            technique_name.setText(marksEvaluationCategories.get(position).getCategoryName());
            // A null mark would throw here; the catch shows the message as a toast.
            if(marksEvaluationCategories.get(position).getMarksObtained().equalsIgnoreCase("A")){
                marks_tv.setText("Absent");
                marks_tv.setTextColor(context.getResources().getColor(R.color.color_failed));
            }else if(marksEvaluationCategories.get(position).getMarksObtained().equalsIgnoreCase("Ex")){
                marks_tv.setText("Exempted");
                marks_tv.setTextColor(context.getResources().getColor(R.color.color_atten_halfday));
            }else{
                // For example, marks "18" and maximum "20" show as "18/20".
                marks_tv.setText(marksEvaluationCategories.get(position).getMarksObtained()+"/"+marksEvaluationCategories.get(position).getMaxMarks());
                marks_tv.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }

            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This repeats the display test, so only scored rows respond, for example with
                    // "18 out of 20 in Reading (Group A)".
                    if(!marksEvaluationCategories.get(position).getMarksObtained().equalsIgnoreCase("A") && !marksEvaluationCategories.get(position).getMarksObtained().equalsIgnoreCase("Ex")){
                        Toast.makeText(context,marksEvaluationCategories.get(position).getMarksObtained()
                                +" out of "+marksEvaluationCategories.get(position).getMaxMarks()
                                +" in "+marksEvaluationCategories.get(position).getCategoryName()
                                +" ("+marksEvaluationCategories.get(position).getGroupName()+")",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }catch (Exception e){
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        return row;
    }
}
