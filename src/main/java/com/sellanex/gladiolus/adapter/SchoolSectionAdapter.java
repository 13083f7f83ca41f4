/*
 * Shows a checkbox for each school section, labelled with the section name and checked from the
 * section's selected flag. Recycled row views are reused. The adapter only reads isSelected, so
 * keeping that flag current is left to other code. The context must be an Activity, because the
 * inflater is taken from it by a cast.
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
import android.widget.CheckBox;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.SchoolSectionsData;

import java.util.List;

public class SchoolSectionAdapter extends ArrayAdapter<SchoolSectionsData> {
    Context context;
    List<SchoolSectionsData> schoolSectionsDatas;
    public SchoolSectionAdapter(Context context_, int resID, List<SchoolSectionsData> attachments) {
        super(context_, 0, attachments);
        // The list is kept by reference, so changes made to it elsewhere show once the list view
        // redraws.
        this.schoolSectionsDatas = attachments;
        this.context = context_;
    }

    @NonNull
    @Override
    public View getView(int i, @Nullable View convertView, @NonNull ViewGroup parent) {
        try {
            // A row is inflated only when no recycled view is offered; otherwise the old view is
            // rebound.
            if(convertView == null){
                // The cast requires an Activity; any other Context throws, and the catch reports
                // it as a toast.
                LayoutInflater li = ((Activity) context).getLayoutInflater();
                convertView = li.inflate(R.layout.checkbox_layout, parent, false);
            }

            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            checkBox.setText(schoolSectionsDatas.get(i).getSectionName());
            // The checked state is set on every bind, so a recycled view does not keep the
            // previous section's state.
            checkBox.setChecked(schoolSectionsDatas.get(i).isSelected());

        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return convertView;
    }
}
