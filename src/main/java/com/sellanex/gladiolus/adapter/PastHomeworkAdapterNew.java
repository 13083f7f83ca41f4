/*
 * Binds past homework into RecyclerView cards that show subject, title, dates, description, sender
 * and attachment count, with the current search key highlighted in the text fields. Tapping a card
 * opens Homework_Details with that item. Binding an item that is not yet acknowledged also starts
 * an UpdateHomeworkSeen task. That task sends a GET to the parent acknowledge endpoint for the
 * selected child and does nothing with the reply.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.activity.Homework_Details;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PastHomeworkData;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.sellanex.gladiolus.support.TextDecorator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class PastHomeworkAdapterNew extends RecyclerView.Adapter<PastHomeworkAdapterNew.ViewHolder>{

    ArrayList<PastHomeworkData> pastHomeworkDatas;
    private Context context;
    /**
     * search_key is fixed at construction and is passed to TextDecorator for every highlighted
     * field.
     */
    private SharedPreferences sPref; private String search_key;

    public PastHomeworkAdapterNew(Activity context, ArrayList<PastHomeworkData> pastHomeworkDatas, String search_key) {
        this.pastHomeworkDatas = pastHomeworkDatas;
        this.context = context;
        this.search_key = search_key;
        sPref=context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public PastHomeworkAdapterNew.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the card gets its layout params from the
        // RecyclerView, which adds the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pasthomework_layout ,parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull PastHomeworkAdapterNew.ViewHolder holder, final int position) {

        // Both typefaces are created from assets again on each bind.
        Typeface icons_font = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        holder.attachment_icons.setTypeface(icons_font);

        Typeface text_semibold = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        holder.subject_name_txt.setText(pastHomeworkDatas.get(position).getSubject_name());

        // Replaces the plain text set just above with the highlighted version; prefixing "" turns
        // a null field into the text "null" rather than throwing.
        holder.subject_name_txt.setText( TextDecorator.getHighlightedText(context,
                "" + pastHomeworkDatas.get(position).getSubject_name(),search_key));

        holder.subject_name_txt.setTypeface(text_semibold, Typeface.BOLD);

        holder.homework_title.setText(pastHomeworkDatas.get(position).getHomework_title());

        holder.homework_title.setText(TextDecorator.getHighlightedText(context,
                "" + pastHomeworkDatas.get(position).getHomework_title(),search_key));

        holder.homework_title.setTypeface(text_semibold, Typeface.BOLD);

        // Both dates are formatted MMDDYYYY, so only the calendar day counts: a match shows
        // "Today" in bold italic green, and any other day shows the stored date in grey italic.
        if (DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(pastHomeworkDatas.get(position)
                .getAssigned_date(), "-"))
                .equalsIgnoreCase(DateUtility.getDateStringMMDDYYYY(new Date()))) {
            holder.assigned_date.setText("Today");
            holder.assigned_date.setTypeface(text_semibold, Typeface.BOLD_ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
        } else {
            holder.assigned_date.setText(pastHomeworkDatas.get(position).getAssigned_date());
            holder.assigned_date.setTypeface(text_semibold, Typeface.ITALIC);
            holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }

        holder.submission_date.setText(pastHomeworkDatas.get(position).getSubmission_date());
        holder.submission_date.setTypeface(text_semibold, Typeface.ITALIC);

        holder.description_tv.setText(pastHomeworkDatas.get(position).getHomework_desc());

        holder.description_tv.setText(TextDecorator.getHighlightedText(context,
                "" + pastHomeworkDatas.get(position).getHomework_desc(),search_key));

        holder.description_tv.setTypeface(text_semibold);

        holder.sender_txt.setText("From " + pastHomeworkDatas.get(position).getRoleName() + "\n"
                +pastHomeworkDatas.get(position).getSenderName());

        holder.sender_txt.setTypeface(text_semibold);

        ArrayList<AttachmentData> attachmentDatas = pastHomeworkDatas.get(position).getAttachmentDatas();
        // Null and empty lists are handled alike by hiding the attachment row and its divider
        // line; otherwise the count is shown, so two items give " 2 Attachment(s)".
        if (attachmentDatas != null && !attachmentDatas.isEmpty()) {

            holder.attachment_lay.setVisibility(View.VISIBLE);
            holder.view_line.setVisibility(View.VISIBLE);
            holder.attachments_tv.setText(" " + pastHomeworkDatas.get(position).getAttachmentDatas().size()
                    + " Attachment(s)");
            holder.attachments_tv.setTypeface(text_semibold);
        } else {
            holder.attachment_lay.setVisibility(View.GONE);
            holder.view_line.setVisibility(View.GONE);
        }

        // The listener captures position as it was at bind time and reads the list at that index
        // when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pastHomework = new Intent(context, Homework_Details.class);
                pastHomework.putExtra("homework_data",pastHomeworkDatas.get(position));
                context.startActivity(pastHomework);
            }
        });
        // The request goes out whenever an unacknowledged item is bound; this adapter does not
        // change the item's flag, so later binds of the same item send it again.
        if(!pastHomeworkDatas.get(position).isAcknowledged()){

            // The endpoint is the parent API base followed by two string resources, joined in that
            // order.
            String path = SchoolHelper.parent_api_path +context.getResources().getString(R.string.api_ptparent_acknowledge);
            path = path + context.getResources().getString(R.string.post_parent_acknowledge);
            // Arguments follow UpdateHomeworkSeen's order: the selected child's std_div_roll_id,
            // the homework id as typeMappingId, and typeId "1".
            new UpdateHomeworkSeen().execute(
                    path,
                    ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id(),
                    pastHomeworkDatas.get(position).getHomework_id(),
                    "1"
            );
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which is held as given rather than
        // copied.
        return pastHomeworkDatas.size();
    }

    /**
     * Looks up each card's views once so that binds only set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView sender_txt, homework_title, subject_name_txt, assigned_date, submission_date,
                description_tv, attachment_icons, attachments_tv;
        View view_line;
        CardView homework_lay;
        LinearLayout attachment_lay;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sender_txt = (TextView) itemView.findViewById(R.id.sender_data);
            homework_title = (TextView) itemView.findViewById(R.id.hw_title);
            subject_name_txt = (TextView) itemView.findViewById(R.id.subject_name);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            submission_date = (TextView) itemView.findViewById(R.id.submission_date_txt);
            description_tv = (TextView) itemView.findViewById(R.id.description_txt);
            attachment_icons = (TextView) itemView.findViewById(R.id.attachment_icon);
            view_line = (View) itemView.findViewById(R.id.view_data);
            attachments_tv = (TextView) itemView.findViewById(R.id.attachment_text);
            homework_lay = (CardView) itemView.findViewById(R.id.homework_layout);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
        }
    }


    // Marks a homework as seen: urls = {endpoint, studDivRollId, typeMappingId, typeId}
    private class UpdateHomeworkSeen extends AsyncTask<String, Void, String>{
        @Override
        protected String doInBackground(String... urls) {

            // Collects the response body; lines are appended with no separator between them.
            StringBuffer chaine = new StringBuffer("");

            try {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet();
                String url=urls[0];
                // Builds the query after the endpoint, giving
                // ...?StudDivRollId=A&typeMappingId=B&typeId=1 for values A, B and "1".
                url = url
                        + "?StudDivRollId=" + urls[1]
                        + "&typeMappingId=" + urls[2]
                        + "&typeId=" + urls[3];

                Log.e("ack", " "+url);

                request.setURI(new URI(url));
                // The blocking HTTP call runs here in doInBackground, off the UI thread.
                HttpResponse response = client.execute(request);
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                String line = "";
                while ((line = reader.readLine()) != null) {
                    chaine.append(line);
                }
            } catch (Exception e) {
                // Failures print only the cause and fall through, so the task returns whatever was
                // read, possibly an empty string.
                System.out.println(e.getCause());
            }

            return chaine.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            // The result is not acted on, and the bind never waits for it.
            super.onPostExecute(result);
        }

    }
}
