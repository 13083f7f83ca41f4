/*
 * Shows a list of school sections, one row each, with a nested vertical list of that section's
 * standards built by ClassMySchoolAdpater. The constructor stores the sections in a static list,
 * which getItemCount, onBindViewHolder and the row click listener all read. Each bind decides from
 * the section id whether the section name is shown.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;

import java.util.ArrayList;

public class MySchoolAdapterNew extends RecyclerView.Adapter<MySchoolAdapterNew.ViewHolder> {

    Context context;
    /**
     * Static, so every adapter instance shares one list, and each constructor call replaces the
     * list that all instances see.
     */
    static ArrayList<SchoolSectionsData> schoolSectionsDatas;

    public MySchoolAdapterNew(Context context, ArrayList<SchoolSectionsData> list_Arraydata) {

        this.context = context;
        schoolSectionsDatas = list_Arraydata;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View view_line_new;
        public TextView section_name_tv;
        public LinearLayout standard_container;
        public RecyclerView standard_rcv;
        public View view_line;
        public TextView next_btn, next_b;
        public TextView class_name_txt;

        /**
         * Looks up views in custom_myschool_new_item; view_line_new, section_name_tv and next_b
         * are not assigned here, so they stay null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            class_name_txt = (TextView) itemView.findViewById(R.id.class_name);
            next_btn = (TextView) itemView.findViewById(R.id.next_click);
            view_line = (View) itemView.findViewById(R.id.view_data);
            standard_rcv = (RecyclerView) itemView.findViewById(R.id.standard_rcv);
            standard_container = (LinearLayout) itemView.findViewById(R.id.standard_container);


        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_myschool_new_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        try {
            // Both fonts are loaded from assets on every bind; if an asset cannot be loaded, the
            // exception goes to the catch below.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
            ClassMySchoolAdpater classMapAdpater = new ClassMySchoolAdpater(context, schoolSectionsDatas.get(position).getSchoolStandardDatas());

            // Id "3" shows the name in bold and makes next_btn INVISIBLE, so it still takes space.
            // Id "0" sets both views GONE. A null id throws here and ends up in the toast.
            if (!schoolSectionsDatas.get(position).getSectionId().equals("0")) {
                holder.class_name_txt.setText(schoolSectionsDatas.get(position).getSectionName());
                holder.class_name_txt.setTypeface(tf, Typeface.BOLD);
                holder.next_btn.setVisibility(View.INVISIBLE);
                holder.itemView.setClickable(false);
            } else {
                holder.next_btn.setVisibility(View.GONE);
                holder.next_btn.setTypeface(tf1);
                holder.class_name_txt.setVisibility(View.GONE);
            }

            // Each bind sets a new layout manager and adapter, so a recycled row shows the
            // standards of its current section.
            holder.standard_rcv.setHasFixedSize(true);
            LinearLayoutManager myLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            holder.standard_rcv.setLayoutManager(myLayoutManager);
            holder.standard_rcv.setAdapter(classMapAdpater);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position when the click happens, not the position captured at bind
                    // time.
                    if (!schoolSectionsDatas.get(holder.getAdapterPosition()).getSectionId().equals("0")) {
                        holder.itemView.setClickable(false);
                    } else {
                        holder.itemView.setClickable(true);
                    }

                }
            });

        } catch (Exception e) {
            // Any failure during binding shows its message as a toast instead of crashing, which
            // can leave the row partly bound.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public int getItemCount() {
        return schoolSectionsDatas.size();
    }
}
