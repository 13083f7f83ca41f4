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
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;

import java.util.ArrayList;

public class PTCParentViewsAdapter extends ArrayAdapter<StudentAttendanceData> {
    Context context;
    ArrayList<StudentAttendanceData> studentAttendanceDatas;

    public PTCParentViewsAdapter(Context context, int textViewResourceId,
                                    ArrayList<StudentAttendanceData> studentAttendanceDatas) {
        super(context,0,studentAttendanceDatas);
        this.context = context;
        this.studentAttendanceDatas = studentAttendanceDatas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.homework_parent_views_item, parent, false);
        try {

            ImageView status_iv = (ImageView) v.findViewById(R.id.status);
            TextView name_tv = (TextView) v.findViewById(R.id.name_tv);
            TextView class_tv = (TextView) v.findViewById(R.id.class_tv);

            if(studentAttendanceDatas.get(position).isSeen()){
                status_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            }else{
                status_iv.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }

            name_tv.setText(studentAttendanceDatas.get(position).getRoll_no()+ ". "+studentAttendanceDatas.get(position).getStud_name());

            if(studentAttendanceDatas.get(position).getClassName() != null &&
                    ! studentAttendanceDatas.get(position).getClassName().equalsIgnoreCase("")){

                if(position != 0 && ! studentAttendanceDatas.get(position).getClassName().
                        equalsIgnoreCase(studentAttendanceDatas.get(position-1).getClassName())){
                    class_tv.setVisibility(View.VISIBLE);
                    class_tv.setText(studentAttendanceDatas.get(position).getClassName());
                }else if(position == 0){
                    class_tv.setVisibility(View.VISIBLE);
                    class_tv.setText(studentAttendanceDatas.get(position).getClassName());

                }else{
                    class_tv.setVisibility(View.VISIBLE);
                    class_tv.setText(" \" ");
                }
            }else{
                class_tv.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return  v;
    }

}
