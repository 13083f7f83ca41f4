/*
 * Builds one ListView row for each HomeworkParentData entry. The row shows a seen or unseen icon,
 * depending on whether the entry is acknowledged, and the roll number with the student name. The
 * layout's class label is hidden on every row.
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
import com.sellanex.gladiolus.dlogic.HomeworkParentData;

import java.util.ArrayList;

public class HomeworkParentViewsAdapter extends ArrayAdapter<HomeworkParentData> {

    Context context;
    ArrayList<HomeworkParentData> homeworkParentDatas;
    public HomeworkParentViewsAdapter(Context context_h,int resource,ArrayList<HomeworkParentData> homeworkParentDatas_h){

        // Passes 0 as the layout resource to ArrayAdapter; rows come from getView, which inflates
        // its own layout.
        super(context_h,0,homeworkParentDatas_h);
        context = context_h;
        homeworkParentDatas = homeworkParentDatas_h;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call; the recycled view passed in is not reused.
        View row = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.homework_parent_views_item, viewGroup, false);

        try {

            ImageView status = (ImageView)row.findViewById(R.id.status);

            TextView name_txt = (TextView)row.findViewById(R.id.name_tv);
            TextView class_txt = (TextView)row.findViewById(R.id.class_tv);

            class_txt.setVisibility(View.GONE);

            if(homeworkParentDatas.get(i).isAcknowledged()){
                status.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            }
            else {
                status.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }

            // Roll number 7 gives "7. " followed by the student name.
            name_txt.setText(homeworkParentDatas.get(i).getRollNo()+". "+homeworkParentDatas.get(i).getStudetnName());

        }catch (Exception ex){
            // Lookup or data errors become a toast, and the row is still returned with whatever
            // was set before the failure.
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }

        return row;
    }

}
