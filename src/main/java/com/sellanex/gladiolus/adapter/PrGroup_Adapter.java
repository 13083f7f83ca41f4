/*
 * Lists groups as RecyclerView rows showing the group name, when it was created, a description and
 * its creator. The created date is styled by one case: the text "Today" gets green bold italic,
 * anything else gray italic. Rows are inflated through the hosting Activity, and the list from the
 * constructor is read by position on each bind. Tapping a row opens PrGroup_Message_Details,
 * passing the Groups item and its name as extras.
 */
package com.sellanex.gladiolus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.PrGroup_Message_Details;
import com.sellanex.gladiolus.dlogic.Groups;

import java.util.ArrayList;

public class PrGroup_Adapter extends RecyclerView.Adapter<PrGroup_Adapter.ViewHolder> {

    private Activity activity;

    ArrayList<Groups> groupsArrayList;

    public PrGroup_Adapter(Activity activity, ArrayList<Groups> groupsArrayList) {

        this.activity = activity;
        this.groupsArrayList = groupsArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = activity.getLayoutInflater().inflate(R.layout.custom_pr_group_layout, parent, false);

        return new ViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The regular font is loaded from assets on each bind and shared by every text view in the
        // row.
        Typeface fontfamily = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");

        holder.group_name.setText(groupsArrayList.get(position).getGroup_name());
        holder.group_name.setTypeface(fontfamily,Typeface.BOLD);

        // The comparison ignores case but the text is replaced with "Today", so "today" also
        // displays as "Today" in green; any other value, such as "Yesterday", is shown as stored
        // in gray (#A9A9A9).
        if (groupsArrayList.get(position).getCreated_date().equalsIgnoreCase("Today")){

            holder.created_date.setText("Today");
            holder.created_date.setTypeface(fontfamily,Typeface.BOLD_ITALIC);
            holder.created_date.setTextColor(Color.parseColor("#3f863f"));
        }else {

            holder.created_date.setText(groupsArrayList.get(position).getCreated_date());
            holder.created_date.setTypeface(fontfamily,Typeface.ITALIC);
            holder.created_date.setTextColor(Color.parseColor("#A9A9A9"));
        }

        // The caption and the participant line are fixed strings, identical for every row.
        holder.created_date_tv.setText("created on,");
        holder.created_date_tv.setTypeface(fontfamily, Typeface.ITALIC);

        holder.participant_tv.setText("1 new message");
        holder.participant_tv.setTypeface(fontfamily, Typeface.ITALIC);

        // The description is prefixed with "Group Info : " and the creator below with "By ".
        holder.grp_description.setText("Group Info : "+groupsArrayList.get(position).getDescription());
        holder.grp_description.setTypeface(fontfamily);

        holder.created_by.setText("By "+groupsArrayList.get(position).getCreated_by());
        holder.created_by.setTypeface(fontfamily);


        // Tapping anywhere on the row launches the details screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, PrGroup_Message_Details.class);
                // The whole Groups item travels as one extra, which this overload accepts only
                // because Groups is Serializable or Parcelable; the name is also sent on its own.
                intent.putExtra("group_data", groupsArrayList.get(position));
                intent.putExtra("group_name", groupsArrayList.get(position).getGroup_name());
                activity.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return groupsArrayList.size();
    }

    /**
     * Finds the row's text views once per inflated layout for reuse on later binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView group_name,created_date,grp_description,participants_txt,created_by,created_date_tv,participant_tv;

        public ViewHolder(View itemView) {
            super(itemView);

            group_name = itemView.findViewById(R.id.group_name);
            created_date = itemView.findViewById(R.id.created_date);
            grp_description = itemView.findViewById(R.id.description_txt);
            created_by = itemView.findViewById(R.id.sender_data);
            created_date_tv = itemView.findViewById(R.id.created_date_tv);
            participant_tv = itemView.findViewById(R.id.participant_tv);


        }
    }
}
