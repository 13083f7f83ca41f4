/*
 * Fills a RecyclerView with sent messages, one row per PrincipalMessageData. Each row shows the
 * subject, body, date or "Today", a views count and an attachment count. Tapping a row opens
 * SentMessageDetails with the class text and the message. Unlike the received-message adapter, the
 * body is set as stored without HTML conversion, and nothing is sent to the server while binding.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.SentMessageDetails;
import com.sellanex.gladiolus.dlogic.PrincipalMessageData;
import com.sellanex.gladiolus.support.DateUtility;

import java.util.ArrayList;
import java.util.Date;

public class PTCSentMessagegAdpt extends RecyclerView.Adapter<PTCSentMessagegAdpt.ViewHolder> {

    Context context;
    /**
     * Backing list read by position on every bind, click and count; the adapter keeps the caller's
     * list reference rather than a copy.
     */
    public ArrayList<PrincipalMessageData> principalMessageDatas;
    /**
     * Static, so each new adapter overwrites the value seen by every instance.
     */
    public static boolean flag;
    /**
     * Class label forwarded to the details screen as the "class" extra.
     */
    String standard_txt;

    // Adapter's constructor
    public PTCSentMessagegAdpt(Context context, ArrayList<PrincipalMessageData> data, boolean flagg, String standard_txt) {
        this.context = context;
        this.principalMessageDatas = data;
        this.flag = flagg;
        this.standard_txt = standard_txt;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sent_msg, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,final int position) {

        // Both fonts are loaded from assets on every bind; font3 draws the attachment icon and
        // font2 the text.
        Typeface font3 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        viewHolder.attachment_icon.setTypeface(font3);
        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        viewHolder.ptc_title.setText(principalMessageDatas.get(position).getSubject());
        viewHolder.ptc_title.setTypeface(font2,Typeface.BOLD);
        // The body is set as a plain string, so any markup in the stored message appears as
        // literal text.
        viewHolder.ptc_desp.setText(principalMessageDatas.get(position).getMessage());
        viewHolder.ptc_desp.setTypeface(font2);

        // The stored date is split on "-" and both it and the current date are formatted as
        // MMDDYYYY, so only the day is compared. A match shows "Today"; otherwise the raw stored
        // date string is shown.
        String d = DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(principalMessageDatas.get(position).getDate(),"-"));
        String assigned_date = DateUtility.getDateStringMMDDYYYY(new Date());

        if(d.equalsIgnoreCase(assigned_date)) {
            viewHolder.assigned_date.setText("Today");
            viewHolder.assigned_date.setTypeface(font2, Typeface.BOLD_ITALIC);
            viewHolder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
        } else {
            viewHolder.assigned_date.setText(principalMessageDatas.get(position).getDate());
            viewHolder.assigned_date.setTypeface(font2, Typeface.ITALIC);
            viewHolder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }

        // The seen icon is always made visible. The count comes from
        // PrincipalMessageData.getSeenCount over the message's student attendance data; for
        // example, a count of 5 gives " 5 views".
        viewHolder.seen_img.setVisibility(View.VISIBLE);
        viewHolder.views.setText(" "+PrincipalMessageData.getSeenCount(principalMessageDatas.get(position).getStudentAttendanceDatas())+" views");
        viewHolder.views.setTypeface(font2);

        // The listener uses the position captured at bind time to fetch the message sent as the
        // "sent_msg" extra; putExtra needs it to be Serializable or Parcelable.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SentMessageDetails.class);
                intent.putExtra("class", standard_txt);
                intent.putExtra("sent_msg",principalMessageDatas.get(position));
                context.startActivity(intent);
            }
        });

        // With no attachments, both the attachment row and its divider line are hidden. Otherwise
        // both are shown with a count; for example, 3 attachments gives " 3 Attachment(s)".
        if(principalMessageDatas.get(position).getAttachmentDatas().size()==0){
            viewHolder.attachment_lay.setVisibility(View.GONE);
            viewHolder.view_lines.setVisibility(View.GONE);
        } else {
            viewHolder.attachment_lay.setVisibility(View.VISIBLE);
            viewHolder.attachment_icon.setTypeface(font3);
            viewHolder.view_lines.setVisibility(View.VISIBLE);
            viewHolder.attachment_count.setText(" "+principalMessageDatas.get(position).getAttachmentDatas().size()+" Attachment(s)");
            viewHolder.attachment_count.setTypeface(font2);
        }

    }

    @Override
    public int getItemCount() {
        // Row count follows the backing list size.
        return principalMessageDatas.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that later binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView ptc_title;
        public TextView ptc_desp;
        public TextView assigned_date;
        public TextView attachment_icon;
        public TextView views;
        public ImageView seen_img;
        public View view_lines;
        public LinearLayout attachment_lay;
        public TextView attachment_count;

        public ViewHolder(View itemView) {
            super(itemView);

            ptc_title = (TextView) itemView.findViewById(R.id.subject_name);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            ptc_desp = (TextView) itemView.findViewById(R.id.pt_message);
            attachment_icon = (TextView) itemView.findViewById(R.id.attachment_icon);
            views = (TextView) itemView.findViewById(R.id.views_tv);
            seen_img = (ImageView) itemView.findViewById(R.id.seen);
            view_lines = itemView.findViewById(R.id.view_data);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
            attachment_count = (TextView) itemView.findViewById(R.id.attachment_text);

        }
    }
}
