/*
 * Shows a searchable list of past remarks in a RecyclerView, one row per PastRemarkData, and opens
 * ViewPastRemarkDetails for a tapped row. The constructor keeps the caller's list by reference
 * along with a class-details string and the search key. onCreateViewHolder inflates a row whose
 * views ViewHolder looks up once, and onBindViewHolder fills them from the item at the given
 * position.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.ViewPastRemarkDetails;
import com.sellanex.gladiolus.dlogic.PastRemarkData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;
import java.util.Date;

public class ViewPastRemarkAdapter extends RecyclerView.Adapter<ViewPastRemarkAdapter.ViewHolder> {

    Context context;
    public ArrayList<PastRemarkData> pastRemarkDatas;
    /**
     * Passed unchanged to the details screen as the std_details extra and not shown in the row.
     */
    String Std_details;
    /**
     * Text that TextDecorator marks inside each remark; the same key applies to every row.
     */
    private String search_key;

    public ViewPastRemarkAdapter(Context context, ArrayList<PastRemarkData> pastRemarkDatas, String Std_details
            , String search_key) {
        this.context = context;
        this.pastRemarkDatas = pastRemarkDatas;
        this.Std_details = Std_details;
        this.search_key = search_key;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pastremark_custom, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Loaded from the app's assets on every bind. Because the whole body sits inside the
            // try, a failing font load ends in the catch's toast rather than a crash.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            holder.remark_data.setText(pastRemarkDatas.get(position).getRemark());
            // Appending an empty string makes a null remark the text "null" instead of passing
            // null to the highlighter.
            holder.remark_data.setText(TextDecorator.getHighlightedText(context,
                    pastRemarkDatas.get(position).getRemark() + "", search_key));
            holder.remark_data.setTypeface(typeface);
            // Both sides go through the same MMDDYYYY formatter, so only the calendar day is
            // compared. A match shows "Today" in italics, and any other date shows its stored
            // string in a different colour.
            if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString
                    (pastRemarkDatas.get(position).getRemark_date(), "-"))
                    .equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))) {
                holder.remark_date.setText("Today");
                holder.remark_date.setTypeface(typeface, Typeface.ITALIC);
                holder.remark_date.setTextColor(Color.parseColor("#3f863f"));
            } else {
                holder.remark_date.setText(pastRemarkDatas.get(position).getRemark_date());
                holder.remark_date.setTypeface(typeface);
                holder.remark_date.setTextColor(Color.parseColor("#A9A9A9"));
            }
            // For example, a seen count of 4 from the item's student list gives the text " 4
            // views".
            holder.views_txt.setText(" " + PastRemarkData.getSeenCount(pastRemarkDatas.get
                    (position).getRemarkStudentDatas()) + " views");
            holder.views_txt.setTypeface(typeface);
            holder.seen_img.setVisibility(View.VISIBLE);

            // The listener keeps the position from this bind and reads the item only when the row
            // is tapped. The item goes in as an extra, which the putExtra overload accepts only
            // for Serializable or Parcelable types.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewPastRemarkDetails.class);
                    intent.putExtra("std_details", Std_details);
                    intent.putExtra("past_remarks", pastRemarkDatas.get(position));
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Any failure while binding is reported with its message, and the row keeps whatever
            // had been set before the failure.
            Toast.makeText(context,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return pastRemarkDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView remark_date,remark_data,views_txt;
        public ImageView seen_img;

        public ViewHolder(View itemView) {
            super(itemView);
            remark_data = (TextView) itemView.findViewById(R.id.remark_title);
            remark_date = (TextView) itemView.findViewById(R.id.day_name);
            views_txt=(TextView) itemView.findViewById(R.id.views_tv);
            seen_img=(ImageView)itemView.findViewById(R.id.seen);
        }
    }
}
