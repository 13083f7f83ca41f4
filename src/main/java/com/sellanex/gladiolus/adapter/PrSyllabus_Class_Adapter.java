/*
 * Shows the terms of one class, reading the adapter's list only at index 0, with each row being
 * that class's term at the row's position. Tapping any row opens PrSyllabus_Subject_Activity with
 * the class name and the whole class object, so every row leads to the same screen whatever term
 * it shows.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sellanex.gladiolus.activity.PrSyllabus_Subject_Activity;
import com.sellanex.gladiolus.dlogic.TempMyClass;

import java.util.ArrayList;

/**
 * The terms of a demo syllabus class (PrSyllabus_Class_Activity), in PrSyllabus_Subject_Adapter's row:
 * a term opens the class's subjects (PrSyllabus_Subject_Activity).
 */
public class PrSyllabus_Class_Adapter extends PrSyllabus_Subject_Adapter {

    public PrSyllabus_Class_Adapter(Context context, ArrayList<TempMyClass> tempMyClasses) {
        super(context, tempMyClasses);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Every row uses the first list entry, and this class reads no other entry.
        final TempMyClass tempMyClass = tempMyClasses.get(0);
        holder.class_name_txt.setText(tempMyClass.getTermsArrayList().get(position).getTerms_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PrSyllabus_Subject_Activity.class);
                intent.putExtra("class_name", tempMyClass.getMyclass());
                intent.putExtra("class_data", tempMyClass);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows instead of failing on get(0), and a class with 3 terms
        // gives 3 rows.
        return tempMyClasses.isEmpty() ? 0 : tempMyClasses.get(0).getTermsArrayList().size();
    }
}
