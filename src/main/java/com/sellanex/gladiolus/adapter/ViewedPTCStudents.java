/*
 * Shows a list of StudentAttendanceData entries as RecyclerView rows built from the
 * custom_viewed_by layout, each with roll number, name and a seen or unseen icon. The list and
 * search key are fixed in the constructor. getItemCount reports the list size, and
 * onBindViewHolder reads the entry at each position and runs both texts through TextDecorator so
 * that matches of the search key are highlighted.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.StudentAttendanceData;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class ViewedPTCStudents extends
        RecyclerView.Adapter<ViewedPTCStudents.ViewHolder> {

    /**
     * Held by reference, so the adapter shows whatever this list holds when rows are counted or
     * bound.
     */
    ArrayList<StudentAttendanceData> studentAttendanceData;
    Context context;
    String search_key;

    public ViewedPTCStudents(Context context, ArrayList<StudentAttendanceData> studentAttendanceData,String search_key) {
        this.context = context;
        this.studentAttendanceData = studentAttendanceData;
        this.search_key=search_key;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView student_no, student_name;
        public ImageView seen_img;
        private View view_lines;

        public ViewHolder(View v) {
            super(v);
            // The roll number and name go into views with the ids attachment_count and
            // attachment_name from the inflated row layout.
            student_no = (TextView) v.findViewById(R.id.attachment_count);
            student_name = (TextView) v.findViewById(R.id.attachment_name);
            seen_img = (ImageView) v.findViewById(R.id.seen_icon);
            view_lines = (View) v.findViewById((R.id.view_data));
        }

    }
    @Override
    public ViewedPTCStudents.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType){
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_viewed_by, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewedPTCStudents.ViewHolder holder, final int position) {
        try{
            // The typeface is loaded from assets on every bind; if the asset is missing the call
            // throws and the catch below handles it.
            Typeface typeface=Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
            holder.student_no.setText(studentAttendanceData.get(position).getRoll_no());
            // Concatenating with an empty string turns the roll number into a String whatever its
            // type, and a null becomes the text "null".
            holder.student_no.setText(TextDecorator.getHighlightedText(context,""+  studentAttendanceData.get(position).getRoll_no(), search_key));
            holder.student_no.setTypeface(typeface);
            holder.student_name.setText(studentAttendanceData.get(position).getStud_name());
            holder.student_name.setText(TextDecorator.getHighlightedText(context,""+  studentAttendanceData.get(position).getStud_name(), search_key));
            holder.student_name.setTypeface(typeface);

            if(studentAttendanceData.get(position).isSeen())
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            else
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
        }catch (Exception e){
            // Any failure while binding shows its message as a short toast instead of propagating,
            // so a recycled row keeps whatever content it already had.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return studentAttendanceData.size();
    }
}
