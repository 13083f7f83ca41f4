/*
 * Shows a list of student records in a RecyclerView, one gps_bus_student_item row for each record.
 * The constructor keeps the caller's list and context. onCreateViewHolder inflates a row, and the
 * ViewHolder looks up its three text views once. onBindViewHolder then fills those views from the
 * record at the row's position.
 */
package com.sellanex.gladiolus.GPS.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.GPS.data.BusStudentData;
import com.sellanex.gladiolus.R;

import java.util.ArrayList;

public class BusStudentAdapter extends RecyclerView.Adapter<BusStudentAdapter.ViewHolder> {
    ArrayList<BusStudentData> busStudentDatas;
    Context context;

    public BusStudentAdapter(Context c,ArrayList<BusStudentData> stu) {
        // The adapter holds the caller's list itself, so getItemCount follows that list's current
        // size.
        this.busStudentDatas=stu;
        this.context=c;
    }

    @Override
    public BusStudentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing attachToRoot as false leaves it to RecyclerView to attach the row to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gps_bus_student_item, parent, false);
        return new BusStudentAdapter.ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final BusStudentAdapter.ViewHolder holder, final int position) {
        try {
            final BusStudentData stu = busStudentDatas.get(position);
            holder.tv_studentName.setText(stu.getStudentName());
            // Standard and division share one line, so standard 5 and division A give "Standard: 5
            // A".
            holder.tv_stdDiv.setText("Standard: "+stu.getStandard()+" "+stu.getDiv());
            holder.tv_mobileNumber.setText("Mobile: "+stu.getMobile());
        } catch (Exception e) {
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return busStudentDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        TextView tv_studentName,tv_stdDiv,tv_mobileNumber;
        public ViewHolder(View itemView) {
            super(itemView);

            tv_studentName=(TextView)itemView.findViewById(R.id.tv_studentName);
            tv_stdDiv=(TextView)itemView.findViewById(R.id.tv_stdDiv);
            tv_mobileNumber=(TextView)itemView.findViewById(R.id.tv_mobileNumber);

        }
    }
}
