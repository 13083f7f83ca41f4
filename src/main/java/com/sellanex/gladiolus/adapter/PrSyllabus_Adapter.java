/*
 * Binds each row to the TempMyClass at the same index and makes the row open
 * PrSyllabus_Class_Activity for that class. The class name, subject name and whole object travel
 * as Intent extras under the keys class_name, subject_name and data.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sellanex.gladiolus.activity.PrSyllabus_Class_Activity;
import com.sellanex.gladiolus.dlogic.TempMyClass;

import java.util.ArrayList;

/**
 * The classes of the demo syllabus (Fragment_PrSyllabus), in PrSyllabus_Subject_Adapter's row:
 * a class opens its terms (PrSyllabus_Class_Activity).
 */
public class PrSyllabus_Adapter extends PrSyllabus_Subject_Adapter {

    public PrSyllabus_Adapter(Context context, ArrayList<TempMyClass> tempMyClasses) {
        super(context, tempMyClasses);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The superclass binding runs first, so the class name set next replaces any text it put
        // in this view.
        super.onBindViewHolder(holder, position);
        holder.class_name_txt.setText(tempMyClasses.get(position).getMyclass());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrSyllabus_Class_Activity.class);
                intent.putExtra("class_name", tempMyClasses.get(position).getMyclass());
                intent.putExtra("subject_name", tempMyClasses.get(position).getSubjectName());
                // putExtra with an object compiles only for Serializable or Parcelable values, so
                // TempMyClass is one of these.
                intent.putExtra("data", tempMyClasses.get(position));
                context.startActivity(intent);
            }
        });
    }
}
