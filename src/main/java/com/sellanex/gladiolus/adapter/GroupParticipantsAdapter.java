package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.GroupParticipants;

import java.util.ArrayList;

public class GroupParticipantsAdapter extends RecyclerView.Adapter<GroupParticipantsAdapter.ViewHolder> {
    private Activity activity;
    ArrayList<GroupParticipants> group_participantsArrayList_new;

    public GroupParticipantsAdapter(Activity activity, ArrayList<GroupParticipants> group_participantsArrayList_new)
    {
        this.activity=activity;
        this.group_participantsArrayList_new=group_participantsArrayList_new;
    }

    @Override
    public GroupParticipantsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.custom_group_participants, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            Typeface font_family = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
            holder.user_name_tv.setText(group_participantsArrayList_new.get(position).getUser_name());
            holder.user_name_tv.setTypeface(font_family);
            holder.role_name_tv.setText(group_participantsArrayList_new.get(position).getUser_role());
            holder.role_name_tv.setTypeface(font_family);

        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return group_participantsArrayList_new.size();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView role_name_tv, user_name_tv;

        public ViewHolder(View view) {

            super(view);
            role_name_tv = (TextView) view.findViewById(R.id.role_name);
            user_name_tv = (TextView) view.findViewById(R.id.user_name);

        }
    }
}
