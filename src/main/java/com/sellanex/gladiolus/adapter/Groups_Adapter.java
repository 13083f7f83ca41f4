package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Group_Message_Details;
import com.sellanex.gladiolus.dlogic.Groups;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class Groups_Adapter extends RecyclerView.Adapter<Groups_Adapter.ViewHolder> {
    private Activity activity;
    private SharedPreferences sPref;
    ArrayList<Groups> groupsArrayList;

    public Groups_Adapter(Activity activity, ArrayList<Groups> groupsArrayList) {
        this.activity = activity;
        this.groupsArrayList = groupsArrayList;
        sPref=activity.getSharedPreferences(activity.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.custom_group_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        Typeface font_family = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        holder.group_name.setText(groupsArrayList.get(position).getGroup_name());
        holder.group_name.setTypeface(font_family, Typeface.BOLD);
        String created_date_database = groupsArrayList.get(position).getCreated_date();
        Date d = DateUtility.getDateFromString(created_date_database, "-");
        String parent_date_new = DateUtility.getDateStringMMDDYYYY(d);
        String current_date = DateUtility.getDateStringMMDDYYYY(new Date());
        if (parent_date_new.equalsIgnoreCase(current_date)) {
            holder.created_date.setText("Today");
            holder.created_date.setTypeface(font_family, Typeface.BOLD_ITALIC);
            holder.created_date.setTextColor(Color.parseColor("#3f863f"));
        } else {
            holder.created_date.setText(groupsArrayList.get(position).getCreated_date());
            holder.created_date.setTypeface(font_family, Typeface.ITALIC);
            holder.created_date.setTextColor(Color.parseColor("#A9A9A9"));
        }
        holder.created_date_tv.setText("created on,");
        holder.created_date_tv.setTypeface(font_family, Typeface.ITALIC);
        holder.participant_tv.setText("1 new message");
        holder.participant_tv.setTypeface(font_family, Typeface.ITALIC);

        holder.grp_description.setText("Group Info : "+groupsArrayList.get(position).getDescription());
        holder.grp_description.setTypeface(font_family);
        holder.created_by.setText("By "+groupsArrayList.get(position).getCreated_by());
        holder.created_by.setTypeface(font_family);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i= new Intent(activity,Group_Message_Details.class);
                i.putExtra("group_id",groupsArrayList.get(position).getGroup_id());
                i.putExtra("group_name",groupsArrayList.get(position).getGroup_name());
                activity.startActivity(i);

            }
        });


    }

    @Override
    public int getItemCount() {
        return groupsArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView group_name,created_date,created_date_tv,participant_tv,participants_txt,created_by,grp_description;


        public ViewHolder(View itemView) {
            super(itemView);
            group_name=(TextView)itemView.findViewById(R.id.group_name);
            created_date=(TextView)itemView.findViewById(R.id.created_date);
            grp_description=(TextView)itemView.findViewById(R.id.description_txt);
            created_by=(TextView)itemView.findViewById(R.id.sender_data);
            created_date_tv=(TextView)itemView.findViewById(R.id.created_date_tv);
            participant_tv=(TextView)itemView.findViewById(R.id.participant_tv);
        }
    }
}
