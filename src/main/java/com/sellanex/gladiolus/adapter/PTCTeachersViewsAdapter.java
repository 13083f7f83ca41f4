/*
 * Builds a list row for each Teacher with a seen or unseen icon, a numbered name and a class
 * column. A class equal to the one in the row above is replaced by a ditto mark. Each getView call
 * inflates a fresh row rather than reusing the passed-in view, and any exception while filling it
 * is shown as a toast.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.Teacher;

import java.util.ArrayList;

public class PTCTeachersViewsAdapter extends ArrayAdapter<Teacher> {

    Context context;
    ArrayList<Teacher> teachers;

    public PTCTeachersViewsAdapter(Context context, int resource, ArrayList<Teacher> teachers) {
        // The resource argument is not passed on; 0 is given instead, and getView inflates its own
        // layout.
        super(context, 0, teachers);
        this.context = context;
        this.teachers = teachers;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.homework_parent_views_item, parent, false);

        try {

            ImageView status = (ImageView) rowView.findViewById(R.id.status);
            TextView name_tv = (TextView) rowView.findViewById(R.id.name_tv);
            TextView class_tv = (TextView) rowView.findViewById(R.id.class_tv);

            if(this.teachers.get(position).isSeen()) {
                status.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            } else {
                status.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }

            // Numbering is one-based, so position 0 shows "1. " before the name.
            name_tv.setText((position+1)+". "+this.teachers.get(position).getTeacherName());

            // The class column is made visible first, so a row whose class is null or empty is the
            // only case that hides it below.
            class_tv.setVisibility(View.VISIBLE);

            // a class name repeated from the row above is shown as a ditto mark
            if(this.teachers.get(position).getClassName()!=null && !this.teachers.get(position).getClassName().equalsIgnoreCase("")){
                // Position 0 is checked first, so position-1 is only read when a previous row
                // exists. With classes "A", "a", "B", the rows show "A", a ditto mark, then "B",
                // because the match ignores case.
                if(position==0 || this.teachers.get(position).getClassName().equalsIgnoreCase(this.teachers.get(position-1).getClassName())){
                    if(position==0){
                        class_tv.setText(this.teachers.get(position).getClassName());
                    } else {
                        class_tv.setText(" \" ");
                    }
                } else {
                    class_tv.setText(this.teachers.get(position).getClassName());
                }
            } else {
                class_tv.setVisibility(View.GONE);
            }


        } catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }


        return rowView;
    }
}
