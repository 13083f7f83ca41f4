/*
 * Lists past homework entries in a RecyclerView and opens ViewHomeworkDetails for a tapped entry.
 * The constructor keeps the list by reference and opens the preferences named by the spref_name
 * resource once. On each bind, the stored role_name decides which parts of the row appear.
 * Subject, title and description are highlighted with the search string, the assigned date
 * collapses to "Today" on the current day, and the attachment count and divider appear only when
 * the entry has attachments. Subject name and class details are not read from the item; they are
 * passed straight through to the details screen.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.sellanex.gladiolus.activity.ViewHomeworkDetails;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.PastHomeworkData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.TextDecorator;

import java.util.ArrayList;
import java.util.Date;

public class ViewPasthomeworkAdapter extends RecyclerView.Adapter<ViewPasthomeworkAdapter.ViewHolder> {

    private Context context;
    public ArrayList<PastHomeworkData> pastHomeworkDatas;
    /**
     * Not shown in rows; both are forwarded unchanged as the subject and std_details extras on
     * each click.
     */
    String subject_name,std_details;
    public String search;
    /**
     * Opened once in the constructor and read on every bind to get the current user's role.
     */
    private SharedPreferences sPref;

    public ViewPasthomeworkAdapter(Context context, ArrayList<PastHomeworkData> pastHomeworkDatas, String search,String subject_name,
                                   String std_details) {
        this.context = context;
        this.pastHomeworkDatas = pastHomeworkDatas;
        this.search = search;
        this.subject_name=subject_name;
        this.std_details=std_details;
        sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_pasthomework_custom, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Two fonts are loaded on each bind: the regular face, and a second font applied only to
        // the attachment icon view. This bind has no try block, unlike the other adapters here, so
        // a failing asset load throws out of onBindViewHolder.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        holder.attachment_icons.setTypeface(typeface1);
        holder.subject_name_txt.setText(pastHomeworkDatas.get(position).getSubject_name());
        // The + "" turns a null subject into the text "null"; title and description use the same
        // pattern.
        holder.subject_name_txt.setText(TextDecorator.getHighlightedText(context,
                pastHomeworkDatas.get(position).getSubject_name() + "", search));
        holder.subject_name_txt.setTypeface(typeface, Typeface.BOLD);
        holder.homework_title.setText(pastHomeworkDatas.get(position).getHomework_title());
        holder.homework_title.setText(TextDecorator.getHighlightedText(context,
                pastHomeworkDatas.get(position).getHomework_title() + "", search));
        holder.homework_title.setTypeface(typeface, Typeface.BOLD);
        // The assigned date and today both pass through the same MMDDYYYY formatter, so only the
        // calendar day matters. A match shows "Today" in bold italic; anything else shows the
        // stored string in plain italic.
        if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString
                (pastHomeworkDatas.get(position).getAssigned_date(), "-"))
                .equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))) {
            holder.assigned_date.setText("Today");
            holder.assigned_date.setTypeface(typeface, Typeface.BOLD_ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
        } else {
            holder.assigned_date.setText(pastHomeworkDatas.get(position).getAssigned_date());
            holder.assigned_date.setTypeface(typeface, Typeface.ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }

        // The submission date is shown as stored, with no "Today" check.
        holder.submission_date.setText(pastHomeworkDatas.get(position).getSubmission_date());
        holder.submission_date.setTypeface(typeface, Typeface.ITALIC);

        holder.description_tv.setText(pastHomeworkDatas.get(position).getHomework_desc());
        holder.description_tv.setText(TextDecorator.getHighlightedText(context,
                pastHomeworkDatas.get(position).getHomework_desc() + "", search));
        holder.description_tv.setTypeface(typeface);
        // Null and empty lists are treated alike: the attachment block and its divider are set to
        // GONE so they take no space. For example, three attachments show " 3 Attachment(s)".
        ArrayList<AttachmentData> attachmentDatas = pastHomeworkDatas.get(position).getAttachmentDatas();
        if (attachmentDatas != null && !attachmentDatas.isEmpty()) {
            holder.attachment_lay.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.attachments_tv.setText(" " + pastHomeworkDatas.get(position).getAttachmentDatas().size() + " Attachment(s)");
            holder.attachments_tv.setTypeface(typeface);
        } else {
            holder.attachment_lay.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        }

        // The role comes from preferences (default empty string) and is matched case-insensitively
        // against three role strings. Teachers see the view count but no sender, principals see
        // both, and parents see the sender but no count. A role that matches none of them leaves
        // these views as the inflated layout or the recycled row last set them.
        if (sPref.getString("role_name", "").equalsIgnoreCase(context.getResources().getString(R.string.role_teacher))) {
            holder.seen_img.setVisibility(View.VISIBLE);
            holder.views_text.setVisibility(View.VISIBLE);
            holder.from_lay.setVisibility(View.GONE);
            holder.views_text.setText(" " + PastHomeworkData.getSeenCount(pastHomeworkDatas.get
                    (position).getHomeworkParentDatas()) + " views");
            holder.views_text.setTypeface(typeface);
        } else if (sPref.getString("role_name", "").equalsIgnoreCase(context.getResources().getString
                (R.string.role_principal))) {
            holder.seen_img.setVisibility(View.VISIBLE);
            holder.views_text.setVisibility(View.VISIBLE);
            holder.from_lay.setVisibility(View.VISIBLE);
            holder.views_text.setText(" " + PastHomeworkData.getSeenCount(pastHomeworkDatas.get
                    (position).getHomeworkParentDatas()) + " views");
            holder.views_text.setTypeface(typeface);
            // For example, a role name R and sender name S give "From R" on one line and S on the
            // next.
            holder.sender_txt.setText("From " + pastHomeworkDatas.get(position).getRoleName() +
                    "\n" + pastHomeworkDatas.get(position).getSenderName());
            holder.sender_txt.setTypeface(typeface);
        } else if (sPref.getString("role_name", "").equalsIgnoreCase(context.getResources().getString
                (R.string.role_parents))) {
            holder.seen_img.setVisibility(View.GONE);
            holder.views_text.setVisibility(View.GONE);
            holder.from_lay.setVisibility(View.VISIBLE);
            holder.sender_txt.setText("From " + pastHomeworkDatas.get(position).getRoleName() +
                    "\n" + pastHomeworkDatas.get(position).getSenderName());
            holder.sender_txt.setTypeface(typeface);
        }

        pastHomeworkDatas.get(position).getHomeworkParentDatas();

        // Tapping sends the whole item under view_homework_details, plus the two pass-through
        // strings. The item is looked up at the position captured during this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ViewHomeworkDetails.class);
                intent.putExtra("view_homework_details", pastHomeworkDatas.get(position));
                intent.putExtra("std_details", std_details);
                intent.putExtra("subject", subject_name);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pastHomeworkDatas.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView views_text, homework_title, subject_name_txt, assigned_date, submission_date,
                description_tv, attachment_icons, sender_txt;
        View view_line;
        TextView attachments_tv;
        ImageView seen_img;
        LinearLayout attachment_lay, from_lay;

        public ViewHolder(View itemView) {
            super(itemView);
            // Every view is found once per inflated row, so later binds reuse these references
            // instead of searching the view tree again.
            views_text = (TextView) itemView.findViewById(R.id.views_tv);
            seen_img = (ImageView) itemView.findViewById(R.id.seen);
            homework_title = (TextView) itemView.findViewById(R.id.hw_title);
            subject_name_txt = (TextView) itemView.findViewById(R.id.subject_name);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            submission_date = (TextView) itemView.findViewById(R.id.submission_date_txt);
            description_tv = (TextView) itemView.findViewById(R.id.description_txt);
            attachment_icons = (TextView) itemView.findViewById(R.id.attachment_icon);
            view_line = (View) itemView.findViewById(R.id.view_data);
            attachments_tv = (TextView) itemView.findViewById(R.id.attachment_text);
            from_lay = (LinearLayout) itemView.findViewById(R.id.from_layout);
            sender_txt = (TextView) itemView.findViewById(R.id.sender_data);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
        }
    }
}
