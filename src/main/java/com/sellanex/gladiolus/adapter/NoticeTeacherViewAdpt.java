/*
 * Lists the students for a notice, each with a serial number, a name and a seen or unseen icon,
 * and highlights matches of the search key. Each PrincipalMsgCount row is bound in
 * onBindViewHolder, where its acknowledge text decides which drawable is shown.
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
import com.sellanex.gladiolus.dlogic.PrincipalMsgCount;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;

public class NoticeTeacherViewAdpt extends RecyclerView.Adapter<NoticeTeacherViewAdpt.Viewholder>
{

    Context context;
    ArrayList<PrincipalMsgCount> principalMsgCounts;
    /**
     * Search text passed to TextDecorator.getHighlightedText for both the serial number and the
     * name on each bind.
     */
    String search_key = null;

    public NoticeTeacherViewAdpt(Context context, ArrayList<PrincipalMsgCount> principalMsgCounts, String search_key) {
        this.context = context;
        this.principalMsgCounts = principalMsgCounts;
        this.search_key = search_key;
    }

    @Override
    public NoticeTeacherViewAdpt.Viewholder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_viewed_by, parent, false);

        // Return a new holder instance
        Viewholder viewHolder = new Viewholder(v);
        return viewHolder;
    }

    public static class Viewholder extends RecyclerView.ViewHolder {

        public TextView student_no , student_name;
        public ImageView seen_img;
        private View view_lines;

        public Viewholder(View itemView)
        {
            super(itemView);
            // The serial number and the name sit in the views whose ids are attachment_count and
            // attachment_name in custom_viewed_by.
            student_no = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView) itemView.findViewById(R.id.attachment_name);
            seen_img = (ImageView) itemView.findViewById(R.id.seen_icon);
            view_lines = (View) itemView.findViewById(R.id.view_data);
        }
    }

    @Override
    public void onBindViewHolder(NoticeTeacherViewAdpt.Viewholder viewHolder, int position)
    {
        try
        {
            Typeface font = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");

            // The serial number is turned into a string so it can be highlighted like the name,
            // e.g. 12 gives "12".
            String sr_no = String.valueOf(principalMsgCounts.get(position).getSr_no());

            viewHolder.student_no.setText(""+sr_no);

            // This decorated text replaces the plain text set just above, and it is what the row
            // shows.
            viewHolder.student_no.setText(TextDecorator.getHighlightedText(context, ""+sr_no, search_key));
            viewHolder.student_no.setTypeface(font);

            viewHolder.student_name.setText(principalMsgCounts.get(position).getStudentName());

            // Prefixing "" turns a null name into the string "null" before highlighting.
            viewHolder.student_name.setText(TextDecorator.getHighlightedText(context, ""+principalMsgCounts.get(position).getStudentName(), search_key));
            viewHolder.student_name.setTypeface(font);

             // Only an acknowledge value equal to true, ignoring case, shows the seen icon; any
             // other value shows unseen. A null value throws and ends in the toast below.
             if (principalMsgCounts.get(position).getAcknowledge().equalsIgnoreCase("true"))
             {
                viewHolder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
             }else {
                viewHolder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
             }

        }catch (Exception e){
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount()
    {
        return principalMsgCounts.size();
    }
}
