/*
 * Shows group messages as RecyclerView rows, each with the received date and time, the message
 * text, the sender and an attachment label. Rows are inflated through the hosting Activity's
 * layout inflater, and the list given to the constructor is read by position on every bind.
 * Tapping a row's message text opens PrGroup_Message_Data with the whole GroupMessages item as the
 * "message_details" extra.
 */
package com.sellanex.gladiolus.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.PrGroup_Message_Data;
import com.sellanex.gladiolus.dlogic.GroupMessages;

import java.util.ArrayList;

public class PrGroupMessageAdapter extends RecyclerView.Adapter<PrGroupMessageAdapter.ViewHolder> {

    private Activity activity;

    ArrayList<GroupMessages> groupArrayList;

    public PrGroupMessageAdapter(Activity activity, ArrayList<GroupMessages> groupArrayList) {

        this.activity = activity;
        this.groupArrayList = groupArrayList;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false leaves adding the row to the RecyclerView.
        View view = activity.getLayoutInflater().inflate(R.layout.pr_custom_group_messages_lay, parent, false);

        return new ViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Two fonts are loaded from assets on each bind: the icon font for the attachment glyph
        // and the regular font for the text.
        Typeface fontfamily_icon = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
        holder.attachment_icon.setTypeface(fontfamily_icon);

        Typeface fontfamily = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
        // This label is the same for every row and does not read the item.
        holder.attachment_txt.setText("1 Attachment(s)");
        holder.attachment_txt.setTypeface(fontfamily);


        // Date and time are joined by one space and drawn in italic.
        holder.received_msg_tv.setText(groupArrayList.get(position).getReceived_date()+" "+groupArrayList.get(position).getReceived_time());
        holder.received_msg_tv.setTypeface(fontfamily, Typeface.ITALIC);

        holder.messages_tv.setText(groupArrayList.get(position).getMessage());
        holder.messages_tv.setTypeface(fontfamily);

        // The sender name is prefixed with "By ".
        holder.sent_by.setText("By "+groupArrayList.get(position).getSent_by());
        holder.sent_by.setTypeface(fontfamily);

        // Only the message text view responds to taps, not the whole row.
        holder.messages_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(activity, PrGroup_Message_Data.class);
                // The item is sent as an object, which this putExtra overload accepts only because
                // GroupMessages is Serializable or Parcelable.
                intent.putExtra("message_details", groupArrayList.get(position));
                activity.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return groupArrayList.size();
    }

    /**
     * Finds the row's text views once per inflated layout, so later binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView group_name,received_msg_tv,messages_tv,sent_by,attachment_icon,attachment_txt;

        public ViewHolder(View itemView) {
            super(itemView);

            group_name = itemView.findViewById(R.id.pt_title);
            received_msg_tv = itemView.findViewById(R.id.day_name);
            messages_tv = itemView.findViewById(R.id.pt_message);
            sent_by = itemView.findViewById(R.id.sender_data);
            attachment_icon = itemView.findViewById(R.id.attachment_icon);
            attachment_txt = itemView.findViewById(R.id.attachment_text);

        }
    }
}
