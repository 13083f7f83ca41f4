/*
 * Shows the school standards of one section as a list, and gives every row in it one of four
 * backgrounds based on the section index. Tapping a row stores its position and this adapter's
 * section in static fields on MySchoolAdapter, then redraws this adapter's rows. Because those
 * statics live on another class, the selection is shared state that other adapters can read.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.SchoolStandardData;

import java.util.ArrayList;

class ClassRecylerViewAdapter extends RecyclerView.Adapter<ClassRecylerViewAdapter.ViewHolder> {

    private ArrayList<SchoolStandardData> schoolStandardDatas;

    private Context context;

    /**
     * Section index given at construction. It picks the row background and is copied into
     * MySchoolAdapter when a row is tapped.
     */
    int selected_sec;

    /**
     * Four background drawables. A section cycles through them by index, so section 5 gets bg[1].
     */
    int[] bg = new int[]{R.drawable.section_1_bg,R.drawable.section_2_bg,R.drawable.section_3_bg,R.drawable.section_4_bg};

    public ClassRecylerViewAdapter(Context context, ArrayList<SchoolStandardData> schoolStandardDatas, int section) {
        this.schoolStandardDatas = schoolStandardDatas;
        this.context = context;
        this.selected_sec = section;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.school_standard_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        try {

            // The modulo keeps any non-negative section inside 0..3. A negative section gives a
            // negative remainder in Java, which throws and ends in the catch below.
            holder.standard_name.setBackgroundResource(bg[selected_sec%4]);
            holder.standard_name.setText(schoolStandardDatas.get(position).getStandardName());

            holder.std_chat_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // position is the index captured when the row was bound, so the click reports
                    // that index rather than re-reading the holder.
                    MySchoolAdapter.selected_std = position;
                    MySchoolAdapter.selected_sec = selected_sec;
                    // Rebinds every row of this adapter so the new selection shows here. Other
                    // adapters are not notified by this call.
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            // Any exception during binding, such as a position past the end of the list, shows its
            // message as a toast instead of crashing.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return schoolStandardDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView standard_name;
        public ImageView std_chat_icon;

        public ViewHolder(View itemView) {

            super(itemView);
            // The row's views are looked up once per inflated row, so binding reuses them without
            // searching again.
            standard_name = (TextView) itemView.findViewById(R.id.standard_name);
            std_chat_icon = (ImageView) itemView.findViewById(R.id.std_chat_icon);

        }
    }
}
