/*
 * Shows a list of PTCMessages entries as RecyclerView rows built from the temp_ptcmessage layout,
 * and opens TempPTConnect when a row is tapped. onCreateViewHolder inflates a row and its
 * ViewHolder looks up the row's views once. onBindViewHolder then fills those views from the list
 * entry at the given position. It styles the date by whether its text contains "Today" and picks
 * the sender heading from the numeric sender type. The constructor stores the caller's list as
 * given, so getItemCount and every bind read whatever that list holds at that moment.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.TempPTConnect;
import com.sellanex.gladiolus.dlogic.PTCMessages;

import java.io.Serializable;
import java.util.ArrayList;

public class Temp_PTConnect_Adapter extends RecyclerView.Adapter<Temp_PTConnect_Adapter.ViewHolder> {


    private Context context;
    private ArrayList<PTCMessages> ptcMessagesArrayList;

    /**
     * The Activity is kept as the Context that later loads font assets and starts the detail
     * activity from the click listener.
     */
    public Temp_PTConnect_Adapter(Activity main_activity, ArrayList<PTCMessages> ptcMessagesArrayList) {
        this.context = main_activity;
        this.ptcMessagesArrayList = ptcMessagesArrayList;

    }

    @Override
    public Temp_PTConnect_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; passing parent
        // still lets the layout's root apply its layout parameters.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.temp_ptcmessage, parent, false);
        Temp_PTConnect_Adapter.ViewHolder vh = new Temp_PTConnect_Adapter.ViewHolder(v);

        return vh;
    }


    @Override
    public void onBindViewHolder(Temp_PTConnect_Adapter.ViewHolder holder, final int position) {

        // The FontAwesome face goes on the attachment icon so that its text renders as icon glyphs
        // rather than letters.
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "fontawesome-webfont.ttf");
        holder.attachment_icon.setTypeface(font);


        Typeface font1 = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Regular.ttf");
        holder.subject.setText(ptcMessagesArrayList.get(position).getSubject());
        holder.subject.setTypeface(font1, Typeface.BOLD);
        holder.message.setText(ptcMessagesArrayList.get(position).getMessage());
        holder.message.setTypeface(font1);
        // Any date containing "Today" anywhere, such as "Today 10:30", gets bold italic in one
        // colour. Anything else, such as "12 Mar", gets plain italic in another colour.
        if (ptcMessagesArrayList.get(position).getDate().contains("Today")) {
            holder.assigned_date.setText(ptcMessagesArrayList.get(position).getDate());
            holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
            holder.assigned_date.setTypeface(font1, Typeface.BOLD_ITALIC);
        } else {
            holder.assigned_date.setText(ptcMessagesArrayList.get(position).getDate());
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
            holder.assigned_date.setTypeface(font1, Typeface.ITALIC);
        }
        // Sender types 1, 2 and 3 choose the Principal, Class Teacher or Admin heading, with the
        // sender name on a second line. For example, type 2 with name "R" shows "From Class
        // Teacher\nR". Other type values leave sender_data as it was.
        if (ptcMessagesArrayList.get(position).getSender_type() == 1) {
            holder.sender_data.setText("From Principal\n" + ptcMessagesArrayList.get(position).getSender_name());
            holder.sender_data.setTypeface(font1);
        } else if (ptcMessagesArrayList.get(position).getSender_type() == 2) {
            holder.sender_data.setText("From Class Teacher\n" + ptcMessagesArrayList.get(position).getSender_name());
            holder.sender_data.setTypeface(font1);
        } else if (ptcMessagesArrayList.get(position).getSender_type() == 3) {
            holder.sender_data.setText("From Admin\n" + ptcMessagesArrayList.get(position).getSender_name());
            holder.sender_data.setTypeface(font1);
        }

        // The listener captures the position given to this bind. It hands the whole message object
        // to TempPTConnect as a Serializable extra under the key "ptc_message".
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TempPTConnect.class);
                intent.putExtra("ptc_message", (Serializable) ptcMessagesArrayList.get(position));

                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {

        // The list passed to the constructor must not be null, since its size is read here
        // directly.
        return ptcMessagesArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        // Your holder should contain and initialize a member variable
        // for any view that will be set as you render a row
        public TextView subject;
        public TextView message;
        public TextView assigned_date;
        public TextView sender_data;

        public TextView attachment_icon;
        public TextView attachment_count;

        public LinearLayout attachment_lay;


        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            // Each lookup uses an id from temp_ptcmessage. A missing id leaves the field null, and
            // a later bind that calls setText on it would throw.
            subject = (TextView) itemView.findViewById(R.id.pt_title);
            message = (TextView) itemView.findViewById(R.id.pt_message);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            sender_data = (TextView) itemView.findViewById(R.id.sender_data);

            attachment_icon = (TextView) itemView.findViewById(R.id.attachment_icon);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);

        }
    }

}
