/*
 * Lists a class's students with photo, roll number, name and rounded attendance percentage,
 * highlighting search_key in the name and roll text, and opens StudentResultReport for the tapped
 * student. Each row is filled in onBindViewHolder from the list, the photo URL is built from
 * SchoolHelper.backend_path, a resource path and the file name, and the launched Intent carries
 * three extras that identify the student. Any failure while binding is shown as a Toast rather
 * than propagated.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.StudentResultReport;
import com.sellanex.gladiolus.dlogic.ReportClassStudentData;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.sellanex.gladiolus.support.TextDecorator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentResultReportsAdapter extends RecyclerView.Adapter<StudentResultReportsAdapter.ViewHolder> {
    private ArrayList<ReportClassStudentData> reportClassStudentDatas;
    private Context context;
    /**
     * Passed to TextDecorator.getHighlightedText for every bound row; the adapter never changes
     * it.
     */
    private String search_key;

    public StudentResultReportsAdapter(Context context, ArrayList<ReportClassStudentData> list, String search_key) {
        this.context = context;
        this.reportClassStudentDatas = list;
        this.search_key = search_key;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.report_student_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);


        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView student_image;
        public TextView roll_no;
        public TextView student_name;
        public TextView p_per;

        public ViewHolder(View v) {
            super(v);
            student_image = (ImageView) v.findViewById(R.id.student_image);
            roll_no = (TextView) v.findViewById(R.id.roll_no);
            student_name = (TextView) v.findViewById(R.id.student_name);
            p_per = (TextView) v.findViewById(R.id.p_per);


        }

    }

    @Override
    public void onBindViewHolder(final StudentResultReportsAdapter.ViewHolder holder, final int position) {
        try {
            holder.student_name.setText(reportClassStudentDatas.get(position).getStudent_name());
            // The highlighted text is "Roll No." followed directly by the roll number, e.g. "Roll
            // No.12".
            holder.roll_no.setText(TextDecorator.getHighlightedText(context,"Roll No."+reportClassStudentDatas.get(position).getRoll_no(),search_key));
            holder.student_name.setText(TextDecorator.getHighlightedText(context,reportClassStudentDatas.get(position).getStudent_name(),search_key));


            // get and parse present value
            float four = Float.parseFloat(reportClassStudentDatas.get(position).getPresent_per());
            // rounding off
            int two = Math.round(four);
            // The percentage arrives as a string: "87.6" parses to 87.6f, Math.round gives 88,
            // shown as "88%"; 87.5 also rounds up to 88. A non-numeric string throws here, so the
            // photo and click listener for that row are skipped.
            holder.p_per.setText(two + "%");

            String path = SchoolHelper.backend_path + context.getResources().getString(R.string.profilepic_path) + reportClassStudentDatas.get(position).getProfile_pic();

            // Only spaces are encoded, so "my pic.jpg" becomes "my%20pic.jpg"; other characters
            // pass through unchanged.
            String replace = path.replace(" ", "%20");

            // The user drawable stays in the image view until Picasso finishes loading the photo.
            Picasso.with(context).load(replace).placeholder(R.drawable.user).into(holder.student_image);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Navigate to inside page
                    Intent intent = new Intent(context, StudentResultReport.class);
                    // Uses the position captured at bind time, so the extras come from whatever
                    // item sits at that index when clicked.
                    intent.putExtra("std_div_roll_id", reportClassStudentDatas.get(position).getStd_div_roll_id());
                    intent.putExtra("student_name", reportClassStudentDatas.get(position).getStudent_name());
                    intent.putExtra("roll_no", reportClassStudentDatas.get(position).getRoll_no());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Shows the exception message to the user; the row keeps whatever was set before the
            // failure.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();

        }

    }

    @Override
    public int getItemCount() {
        // One row per list entry; the count follows the list passed to the constructor.
        return reportClassStudentDatas.size();
    }
}
