/*
 * Shows one row per school standard, with its name and an icon-font arrow, and on a tap opens
 * Class_Division_Activity for that standard. The class is package-private, so it can only be
 * constructed from within the adapter package. Binding captures the standard's division list, and
 * the click handler sends the standard name, the standard object and that list as extras.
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
import com.sellanex.gladiolus.activity.Class_Division_Activity;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;

import java.io.Serializable;
import java.util.ArrayList;

class ClassMySchoolAdpater extends RecyclerView.Adapter<ClassMySchoolAdpater.ViewHolder> {
    private Context context;
    private ArrayList<SchoolStandardData> schoolStandardDatas;
    public ClassMySchoolAdpater(Context context, ArrayList<SchoolStandardData> schoolStandardDatas) {
        this.context=context;
        this.schoolStandardDatas=schoolStandardDatas;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView section_name_tv,next_b;
        public View view_line_new;
        public ViewHolder(View v) {
            super(v);
            section_name_tv=(TextView)v.findViewById(R.id.section_name);
            next_b=(TextView)v.findViewById(R.id.next_click1);
        }
    }

    @Override
    public ClassMySchoolAdpater.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_my_school_item, parent, false);
        ClassMySchoolAdpater.ViewHolder vh = new ClassMySchoolAdpater.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ClassMySchoolAdpater.ViewHolder holder, final int position) {
        try {
            // Both typefaces are loaded on every bind. A missing asset ends binding in the catch
            // before the arrow's icon font is applied.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");//To change font
            Typeface tfb = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");//To change font

            holder.section_name_tv.setText(schoolStandardDatas.get(position).getStandardName());
            holder.section_name_tv.setTypeface(tf);

            // The list is captured at bind time as a raw list and travels in the Intent as a
            // Serializable, so its elements must also be serializable for the launch to work.
            final ArrayList schoolDivisonDataArrayList = schoolStandardDatas.get(position).getSchoolDivisonDatas();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent=new Intent(context,Class_Division_Activity.class);
                    intent.putExtra("class_name",schoolStandardDatas.get(position).getStandardName());
                    // This cast requires SchoolStandardData to implement Serializable. The click
                    // runs after binding has finished, so the surrounding try does not catch a
                    // failure here.
                    intent.putExtra("sections",(Serializable)schoolStandardDatas.get(position));
                    intent.putExtra("divisions",schoolDivisonDataArrayList);
                    context.startActivity(intent);
                }
            });
            // This line runs after the listener is set, so an exception earlier in the try leaves
            // the arrow in the layout's default font.
            holder.next_b.setTypeface(tfb);
        }
        catch (Exception e)
        {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return schoolStandardDatas.size();
    }
}
