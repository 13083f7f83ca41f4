/*
 * Shows notifications one NotificationData per row, as a bold title above a message, both in the
 * OpenSans font.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.NotificationData;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder>
{
     /**
      * Provides the layout inflater and assets used when creating and binding rows.
      */
     Activity activity;
    private ArrayList<NotificationData> notificationData;

    private SharedPreferences.Editor editor;

    private SharedPreferences sPref;

    public NotificationAdapter(Activity activity, ArrayList<NotificationData> notificationData) {
        this.activity = activity;
        this.notificationData = notificationData;
        sPref = activity.getSharedPreferences(activity.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates custom_notification_txt_view without attaching it, so RecyclerView places the
        // row itself.
        View view = activity.getLayoutInflater().inflate(R.layout.custom_notification_txt_view, parent, false);
        NotificationAdapter.ViewHolder notificationadapter = new NotificationAdapter.ViewHolder(view);
        return notificationadapter;
    }

    @Override
    public void onBindViewHolder(final NotificationAdapter.ViewHolder holder, final int position)
    {
        // The typeface is loaded from assets on each bind. There is no try block here, so a
        // missing font or a bad position throws out of onBindViewHolder.
        Typeface font_text = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        holder.text_notification.setText(notificationData.get(position).getTitle());
        holder.text_notification.setTypeface(font_text, Typeface.BOLD);

        holder.notification_message.setText(notificationData.get(position).getMessage());
        holder.notification_message.setTypeface(font_text);
    }

    @Override
    public int getItemCount()
    {
        // The count follows the list, so rows added to it appear only after the adapter is
        // notified.
        return notificationData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Package-private views, filled once per inflated row and reused when RecyclerView
         * recycles the holder.
         */
        TextView text_notification;
        TextView notification_message;

        public ViewHolder(View itemView) {
            super(itemView);
            text_notification = (TextView) itemView.findViewById(R.id.txtnotification);
            notification_message = (TextView) itemView.findViewById(R.id.notification_message);

        }
    }
}
