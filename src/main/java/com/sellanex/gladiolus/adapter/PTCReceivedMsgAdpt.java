/*
 * Fills a RecyclerView with received messages, one row per PTCReceivedMsgData. Subject, body, date
 * and attachments come from each item's principal message data, and the sender label comes from
 * its sender type. onBindViewHolder formats the row and wires a tap to open ReceivedMsgDetails
 * with the class text and the item. For an item not marked seen, it also starts an
 * UpdateTCHMessageSeen task that POSTs an acknowledgement to the teacher API on a background
 * thread. The task's reply is only logged and the item's seen state is not changed here, so each
 * bind of an unseen item sends another request.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.ReceivedMsgDetails;
import com.sellanex.gladiolus.dlogic.PTCReceivedMsgData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.support.DateUtility;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class PTCReceivedMsgAdpt extends RecyclerView.Adapter<PTCReceivedMsgAdpt.ViewHolder> {

    Context context;
    /**
     * Backing list read by position on every bind, click and count; the adapter keeps the caller's
     * list reference, so later changes by the caller show after a notify call.
     */
    public ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas;
    /**
     * Static, so each new adapter overwrites the value seen by every instance.
     */
    public static boolean flag;
    private SharedPreferences sPref;
    /**
     * Class label forwarded to the details screen as the "class" extra.
     */
    String standard_txt;

    // Adapter's constructor
    public PTCReceivedMsgAdpt(Context context, ArrayList<PTCReceivedMsgData> data, boolean flagg,String standard_txt) {
        this.context = context;
        this.ptcReceivedMsgDatas = data;
        this.flag = flagg;
        // Opens the private preferences file whose name is the spref_name string resource.
        sPref = context.getSharedPreferences(context.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
        this.standard_txt = standard_txt;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView adds the row itself.
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_received_msg, parent, false);
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder,final int position) {

        // Both fonts are loaded from assets again on every bind; font3 draws the attachment icon
        // and font2 draws the text.
        Typeface font3 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        viewHolder.attachment_icon.setTypeface(font3);

        Typeface font2 = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        viewHolder.subject.setText(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getSubject());
        viewHolder.subject.setTypeface(font2,Typeface.BOLD);
        // Html.fromHtml renders the stored HTML and toString drops the styling, so the row shows
        // plain text without tags.
        viewHolder.message.setText(Html.fromHtml(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getMessage()).toString());
        viewHolder.message.setTypeface(font2);

        // The stored date is split on "-" and both it and the current date are formatted as
        // MMDDYYYY, so only the day is compared. A message whose date formats to the same string
        // as today's shows "Today"; any other shows the raw stored date string.
        String d = DateUtility.getDateStringMMDDYYYY(DateUtility.getDateFromString(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getDate(),"-"));
        String assigned_date = DateUtility.getDateStringMMDDYYYY(new Date());

        if(d.equalsIgnoreCase(assigned_date)) {
            viewHolder.assigned_date.setText("Today");
            viewHolder.assigned_date.setTypeface(font2, Typeface.BOLD_ITALIC);
            viewHolder.assigned_date.setTextColor(Color.parseColor("#3f863f"));
        } else {
            viewHolder.assigned_date.setText(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getDate());
            viewHolder.assigned_date.setTypeface(font2, Typeface.ITALIC);
            viewHolder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        }

        // Sender types 1, 2 and 3 pick the principal, class teacher and admin labels, each
        // followed by the sender name on a new line; any other value leaves sender_data unchanged.
        if(ptcReceivedMsgDatas.get(position).getSender_type()==1){
            viewHolder.sender_data.setText("From Principal\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            viewHolder.sender_data.setTypeface(font2);
        } else if(ptcReceivedMsgDatas.get(position).getSender_type()==2){
            viewHolder.sender_data.setText("From Class Teacher\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            viewHolder.sender_data.setTypeface(font2);
        } else if(ptcReceivedMsgDatas.get(position).getSender_type()==3){
            viewHolder.sender_data.setText("From Admin\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            viewHolder.sender_data.setTypeface(font2);
        }

        // The listener uses the position captured at bind time to fetch the item sent as the
        // "received_msg" extra; putExtra needs that item to be Serializable or Parcelable.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ReceivedMsgDetails.class);
                intent.putExtra("class",standard_txt);
                intent.putExtra("received_msg",ptcReceivedMsgDatas.get(position));
                context.startActivity(intent);
            }
        });

        // With no attachments, both the attachment row and its divider are hidden. Otherwise both
        // are shown with a count; for example, 2 attachments gives " 2 Attachment(s)".
        if(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getAttachmentDatas().size()==0){
            viewHolder.attachment_lay.setVisibility(View.GONE);
            viewHolder.view_line.setVisibility(View.GONE);
        } else {
            viewHolder.attachment_lay.setVisibility(View.VISIBLE);
            viewHolder.attachment_icon.setTypeface(font3);
            viewHolder.view_line.setVisibility(View.VISIBLE);
            viewHolder.attachment_count.setText(" "+ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getAttachmentDatas().size()+" Attachment(s)");
            viewHolder.attachment_count.setTypeface(font2);
        }

        // Runs on every bind of an unseen item, including re-binds after scrolling; the message id
        // and the sender type are passed to the task as strings.
        if(!ptcReceivedMsgDatas.get(position).isSeen()){
            SchoolStuff.log("ackt"," post6");
            new UpdateTCHMessageSeen().execute(ptcReceivedMsgDatas.get(position).getMessage_id(),""+ptcReceivedMsgDatas.get(position).getSender_type());
        }

    }

    /**
     * Sends the acknowledgement off the main thread and hands either the server's reply or an
     * exception message to onPostExecute.
     */
    private class UpdateTCHMessageSeen extends AsyncTask<String, Void, String> {

        /**
         * Builds a JSON body with PrincipalMessageId from args[0] and Teacher_RegistrationId from
         * Teacher.getTeacher_id(). It POSTs that body as JSON to the teacher API path joined with
         * two string resources.
         */
        @Override
        protected String doInBackground(String... args) {

            String str = "";

            try {
                SchoolStuff.log("ackt","post6");
                JSONObject acknowledge_data=new JSONObject();
                acknowledge_data.put("PrincipalMessageId",args[0]);
                String url= SchoolHelper.teacher_api_path+context.getResources().getString(R.string.api_tch_principalmessage)+context.getResources().getString(R.string.pt_connect_acknowledge_pt_message_url);
                acknowledge_data.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                Log.e("post_tch", " "+url);
                Log.e("post_data", " "+acknowledge_data.toString());
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                StringEntity se = new StringEntity(acknowledge_data.toString());
                post.setEntity(se);
                SchoolStuff.log("ackt",""+acknowledge_data.toString());
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");
                HttpResponse response = httpClient.execute(post);
                BufferedReader bReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // Only the first line of the response is read; a quoted "success" reply becomes
                // success after the next step.
                String result = bReader.readLine();
                // strip the surrounding quotes of the JSON string reply
                result = result.substring(1, result.length()-1);
                str = result;

            } catch (Exception e) {
                // Any failure, including a network error, an empty body or a reply too short to
                // strip, returns the exception message instead, so onPostExecute logs it as a
                // failure.
                str = e.getMessage();
            }
            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Only the exact string success counts as success; both branches just log.
            if("success".equals(result)) {
                Log.e("Response", " "+result);
            } else {
                Log.e("Failure", " "+result);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the backing list size.
        return ptcReceivedMsgDatas.size();
    }

    /**
     * Looks up the row's views once per inflated layout so that later binds reuse them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView subject;
        public TextView message;
        public TextView sender_data;
        public TextView assigned_date;
        public TextView attachment_icon;
        public LinearLayout attachment_lay;
        public TextView attachment_count;
        public View view_line;

        public ViewHolder(View itemView) {
            super(itemView);

            subject = (TextView) itemView.findViewById(R.id.pt_title);
            message = (TextView) itemView.findViewById(R.id.pt_message);
            assigned_date = (TextView) itemView.findViewById(R.id.day_name);
            sender_data = (TextView) itemView.findViewById(R.id.sender_data);
            attachment_icon = (TextView) itemView.findViewById(R.id.attachment_icon);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
            attachment_count = (TextView) itemView.findViewById(R.id.attachment_text);
            view_line = itemView.findViewById(R.id.view_data);

        }
    }
}
