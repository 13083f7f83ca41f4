/*
 * Shows which students have acknowledged a notice, one row per student with roll number, name and
 * a seen or unseen icon. Text that matches search_key is highlighted through TextDecorator. Any
 * exception while binding a row is shown as a Toast instead of being thrown.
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

public class ParentNoticeViewAdpt extends RecyclerView.Adapter<ParentNoticeViewAdpt.ViewHolder> {
    Context context;
    ArrayList<PrincipalMsgCount> principalMsgCounts;
    /**
     * The key is set only in the constructor, so a different search term needs a new adapter.
     */
    String search_key;

    public ParentNoticeViewAdpt(Context context, ArrayList<PrincipalMsgCount> principalMsgCounts, String search_key) {
        this.context = context;
        this.principalMsgCounts = principalMsgCounts;
        this.search_key = search_key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_viewed_by, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // The font is created from the OpenSans-Regular.ttf asset on every bind and applied to
            // both text views.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.student_no.setText(principalMsgCounts.get(position).getRoll_No());
            // This highlighted text replaces the plain text set just above. The "" + concatenation
            // turns any roll number value into a String, and a null becomes the text "null".
            holder.student_no.setText(TextDecorator.getHighlightedText
                    (context, "" + principalMsgCounts.get(position).getRoll_No(), search_key));
            holder.student_no.setTypeface(typeface);
            holder.student_name.setText(principalMsgCounts.get(position).getStudentName());
            holder.student_name.setText(TextDecorator.getHighlightedText
                    (context, "" + principalMsgCounts.get(position).getStudentName(), search_key));
            holder.student_name.setTypeface(typeface);
            // The flag is compared with "true", ignoring case. Any other value, such as "false" or
            // an empty string, shows the unseen icon, and a null throws and lands in the catch
            // below.
            if (principalMsgCounts.get(position).getAcknowledge().equalsIgnoreCase("true")) {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.seen));
            } else {
                holder.seen_img.setImageDrawable(context.getResources().getDrawable(R.drawable.unseen));
            }
        } catch (Exception e) {
            // A failure partway through leaves the row partly bound, for example with a name but
            // without the right icon.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return principalMsgCounts.size();
    }

    /**
     * The roll number goes into the view with id attachment_count and the name into
     * attachment_name, so those ids must exist in custom_viewed_by.
     */
    public  static  class   ViewHolder extends RecyclerView.ViewHolder{

        private View view_lines;
        public TextView student_no,student_name;
        public ImageView seen_img;

        public ViewHolder(View itemView) {
            super(itemView);
            student_no = (TextView) itemView.findViewById(R.id.attachment_count);
            student_name = (TextView)itemView.findViewById(R.id.attachment_name);
            seen_img = (ImageView) itemView.findViewById(R.id.seen_icon);
            view_lines = itemView.findViewById(R.id.view_data);
        }
    }
}
