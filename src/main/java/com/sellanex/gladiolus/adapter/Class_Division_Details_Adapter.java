/*
 * Shows one row per standard, labelled "standard - division", and tapping a row opens ClassDetail.
 * Before starting the activity, the tap stores the chosen division id and the class name through
 * Helper's static setters, so those values are already set when ClassDetail launches. For its
 * division, a row uses the same index in its standard's division list as its own row index.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ClassDetail;
import com.sellanex.gladiolus.dlogic.SchoolDivisonData;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class Class_Division_Details_Adapter extends RecyclerView.Adapter<Class_Division_Details_Adapter.ViewHolder> {

    Context context;
    ArrayList<SchoolStandardData> schoolStandardDataArrayList;

    public Class_Division_Details_Adapter(Context context, ArrayList<SchoolStandardData> schoolStandardDataArrayList) {

        this.context = context;
        this.schoolStandardDataArrayList = schoolStandardDataArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_remark_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        try {

            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface icon = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            // This standard's division list. It is final so the click listener can read it later.
            final ArrayList<SchoolDivisonData> divisonData = schoolStandardDataArrayList.get(position).getSchoolDivisonDatas();

            // One position indexes both lists: row 2 shows standard 2 with division 2 of that
            // standard. A standard with no more divisions than its row index makes get throw,
            // which is caught below.
            holder.class_name_txt.setText(schoolStandardDataArrayList.get(position).getStandardName() + " - " + (divisonData.get(position).getDivisonName()));
            holder.class_name_txt.setTypeface(typeface);
            holder.next_btn.setTypeface(icon);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ClassDetail.class);
                    // The stored class name joins standard and division with a space, while the
                    // displayed label uses " - ".
                    String className = schoolStandardDataArrayList.get(position).getStandardName() + " " + divisonData.get(position).getDivisonName();

                    // Helper is updated before startActivity, so the id and name are in place when
                    // the activity is created.
                    Helper.setStd_Map_Div_Id(schoolStandardDataArrayList.get(position).getSchoolDivisonDatas().get(position).getStdDivId());
                    Helper.setMy_Class(className);

                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            // A failure while binding, such as the division lookup above, shows only a toast, and
            // the row may be left partly filled.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return schoolStandardDataArrayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView class_name_txt;
        public TextView next_btn;
        public View view_line;

        public ViewHolder(View itemView) {

            super(itemView);

            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = (View) itemView.findViewById(R.id.view_data);
        }
    }
}
