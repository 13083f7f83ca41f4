/*
 * Lists the divisions of one standard as clickable rows labelled "standard - division", and opens
 * ClassDetail for the chosen row. Before starting that activity, a click stores the division's
 * StdDivId and a "standard division" label through Helper's static setters. ClassDetail therefore
 * gets these values from that shared state, not from intent extras. Rows use the
 * custom_remark_item layout and two fonts loaded from the app's assets. Any failure while binding
 * is shown as a Toast.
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
import com.sellanex.gladiolus.support.Helper;

import java.util.ArrayList;

public class New_Class_Division_Details_Adapter extends RecyclerView.Adapter<New_Class_Division_Details_Adapter.ViewHolder> {

    Context context;
    ArrayList<SchoolDivisonData> schoolDivisonData;
    /**
     * Shared prefix for every row's label and for the label stored on click; it is the same for
     * all divisions.
     */
    String standard_name;

    public New_Class_Division_Details_Adapter(Context context, ArrayList<SchoolDivisonData> schoolDivisonData, String standard_name) {
        this.context = context;
        this.schoolDivisonData = schoolDivisonData;
        this.standard_name = standard_name;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView next_btn, class_name_txt;
        public View view_line;
        public ViewHolder(View itemView) {
            super(itemView);
            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = (View) itemView.findViewById(R.id.view_data);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_remark_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        try {
            // Both typefaces are loaded from assets again on every bind, and anything thrown while
            // loading them reaches the catch below.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            // The label joins the standard and the division with " - ", for example standard "5"
            // and division "A" give "5 - A".
            holder.class_name_txt.setText(standard_name+" - "+schoolDivisonData.get(position).getDivisonName());
            holder.class_name_txt.setTypeface(tf);
            // The icon font is applied only to next_btn, so its characters are drawn from that
            // font while the class name uses the text font.
            holder.next_btn.setTypeface(tf1);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the row label, this joins the parts with a single space, so the same
                    // row stores "5 A".
                    String std_div = standard_name+" "+schoolDivisonData.get(position).getDivisonName();
                    Intent intent = new Intent(context, ClassDetail.class);
                    // The static setters run before startActivity, so the division id and label
                    // are already in place when ClassDetail reads them.
                    Helper.setStd_Map_Div_Id( schoolDivisonData.get(position).getStdDivId());
                    Helper.setMy_Class(std_div);
                    context.startActivity(intent);

                }
            });
        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of divisions passed in; the standard name does not affect it.
        return schoolDivisonData.size();
    }
}
