/*
 * RecyclerView adapter that shows received parent–teacher messages as cards. Each card has the
 * subject and message with the search key highlighted, the date, a sender label chosen by sender
 * type, and an attachment count. Tapping a card opens PTConnect_Details with that message. Binding
 * an unseen message also starts a background acknowledgement request, picked by the role stored in
 * shared preferences: a teacher sends a JSON POST, and a parent sends a GET whose query string is
 * built from the selected child. The constructor loads those preferences, and onBindViewHolder
 * reads them.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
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
import com.sellanex.gladiolus.activity.PTConnect_Details;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.PTCReceivedMsgData;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.sellanex.gladiolus.support.TextDecorator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class PTConnectAdapter extends RecyclerView.Adapter<PTConnectAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list reference as is, and getItemCount and every bind
     * read from it by position.
     */
    ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas;
    Context context;
    /**
     * Passed to TextDecorator.getHighlightedText so that matches are highlighted in both the
     * subject and the message text.
     */
    private String  search_key;
    /**
     * Caches the views of one ptconnect_lay card so that binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView subject,message,sender_data,attagchment_text_count;
        public View view_design;
        public TextView assigned_date,attachment_icon;
        public LinearLayout attachment_lay;
        public CardView ptconnect_lay;

        public ViewHolder(View itemView) {
            super(itemView);

            subject=(TextView)itemView.findViewById(R.id.pt_title);
            message=(TextView)itemView.findViewById(R.id.pt_message);
            view_design=itemView.findViewById(R.id.view_data);
            assigned_date=(TextView) itemView.findViewById(R.id.day_name);
            sender_data=(TextView)itemView.findViewById(R.id.sender_data);
            attachment_icon=(TextView)itemView.findViewById(R.id.attachment_icon);
            attachment_lay=(LinearLayout)itemView.findViewById(R.id.attachment_ll);
            ptconnect_lay=(CardView)itemView.findViewById(R.id.ptcoonect_layout);
            attagchment_text_count=(TextView)itemView.findViewById(R.id.attachment_text);

        }
    }

    // Provide a suitable constructor (depends on the kind of dataset)
    public PTConnectAdapter(Context mContext,ArrayList<PTCReceivedMsgData> ptcReceivedMsgDatas, String search_key) {
        this.ptcReceivedMsgDatas=ptcReceivedMsgDatas;
        this.context=mContext;
        this.search_key=search_key;
        // Kept for onBindViewHolder, which reads "role_name" from it to choose the acknowledgement
        // task; mode 0 opens the preferences file privately.
        sPref = mContext.getSharedPreferences(mContext.getResources().getString(R.string.spref_name),0);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public PTConnectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ptconnect_lay, parent, false);

        PTConnectAdapter.ViewHolder vh = new PTConnectAdapter.ViewHolder(v);
        return vh;

    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder,final int position) {

        // - get element from your dataset at this position

        // replace the contents of the view with that element

        Typeface font=Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");
        // The icon text view uses the Font Awesome font so that its text renders as a glyph; both
        // typefaces are created from assets on every bind.
        holder.attachment_icon.setTypeface(font);

        Typeface type_open_sans=Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
        holder.subject.setText(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getSubject());

        // Replaces the plain subject set just above with the highlighted version; the ""+
        // concatenation turns a null subject into the text "null" instead of throwing.
        holder.subject.setText(TextDecorator.getHighlightedText(context,""+ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getSubject(),search_key));

        //Open Sans types
        holder.subject.setTypeface(type_open_sans, Typeface.BOLD);




            holder.message.setText(android.text.Html.fromHtml(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getMessage()).toString());
        // Html.fromHtml strips the markup first, so highlighting runs on the visible text rather
        // than on tags.
        holder.message.setText(TextDecorator.getHighlightedText(context,""+android.text.Html.fromHtml(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getMessage()).toString(),search_key));
        holder.message.setTypeface(type_open_sans);


        holder.assigned_date.setText(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getDate());
        holder.assigned_date.setTextColor(Color.parseColor("#A9A9A9"));
        holder.assigned_date.setTypeface(type_open_sans);
        // Sender type codes map to labels as 1 principal, 2 class teacher, 3 admin and 4
        // accountant, with the sender's name on a second line.
        if (ptcReceivedMsgDatas.get(position).getSender_type()==1) {
            holder.sender_data.setText("From Principal\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(type_open_sans);
        }
        else if(ptcReceivedMsgDatas.get(position).getSender_type()==2) {
            holder.sender_data.setText("From Class Teacher\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(type_open_sans);
        }

        else if(ptcReceivedMsgDatas.get(position).getSender_type()==4) {
            holder.sender_data.setText("From Accountant\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(type_open_sans);
        }

        else if(ptcReceivedMsgDatas.get(position).getSender_type()==3) {
            holder.sender_data.setText("From Admin\n"+ptcReceivedMsgDatas.get(position).getSender_name());
            holder.sender_data.setTypeface(type_open_sans);
        }

        // Visibility is set in both branches because holders are recycled, so a card with no
        // attachments must hide the row and divider that an earlier bind may have shown.
        if(ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getAttachmentDatas().size()==0){
            holder.attachment_lay.setVisibility(View.GONE);
            holder.view_design.setVisibility(View.GONE);
        }
        else {
            holder.attachment_lay.setVisibility(View.VISIBLE);
            holder.view_design.setVisibility(View.VISIBLE);
            // For example, a message with two attachments shows " 2 Attachment(s)".
            holder.attagchment_text_count.setText(" "+ptcReceivedMsgDatas.get(position).getPrincipalMessageData().getAttachmentDatas().size()+" Attachment(s)");
            holder.attagchment_text_count.setTypeface(type_open_sans);
        }

        // Implement click listener
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the position passed to this bind and sends both the
                // message object and its id to the detail screen.
                Intent i = new Intent(context, PTConnect_Details.class);
                i.putExtra("ptc_message",ptcReceivedMsgDatas.get(position));
                i.putExtra("message_id",ptcReceivedMsgDatas.get(position).getMessage_id());
                context.startActivity(i);
            }
        });
        // Only unseen messages trigger a request. The role is compared case-insensitively with the
        // string resources, and any other role sends nothing. Both tasks receive the message id
        // and the sender type as strings.
        if(!ptcReceivedMsgDatas.get(position).isSeen()){
            if(sPref.getString("role_name","").equalsIgnoreCase(context.getResources().getString(R.string.role_teacher))) {
                SchoolStuff.log("ackt"," post6");
                new UpdateTCHMessageSeen().execute(ptcReceivedMsgDatas.get(position).getMessage_id(),""+ptcReceivedMsgDatas.get(position).getSender_type());
            }

            else if(sPref.getString("role_name","").equalsIgnoreCase(context.getResources().getString(R.string.role_parents))) {
                SchoolStuff.log("ackt"," post7");
                new UpdatePTCMessageSeen().execute(ptcReceivedMsgDatas.get(position).getMessage_id(),""+ptcReceivedMsgDatas.get(position).getSender_type());
            }
        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return ptcReceivedMsgDatas.size();
    }


    /**
     * Assigned in the constructor before any bind can read it.
     */
    private SharedPreferences sPref;

    /**
     * Parent acknowledgement: params[0] is the message id and params[1] is the sender type, which
     * decides the typeId sent to the parent API.
     */
    private class UpdatePTCMessageSeen extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... params) {



            StringBuffer sb = new StringBuffer("");
            String line = "";
            try {
                String url= SchoolHelper.parent_api_path+context.getResources().getString(R.string.api_ptparent_acknowledge)+context.getResources().getString(R.string.post_parent_acknowledge);
                // Types 1, 3 and 4 share typeId=4, and type 2 uses typeId=5. For example, message
                // 57 from a class teacher appends "?StudDivRollId=<roll
                // id>&typeMappingId=57&typeId=5". Any other type leaves the URL without a query
                // string.
                if(Integer.parseInt(params[1]) ==1||Integer.parseInt(params[1]) ==3||Integer.parseInt(params[1]) ==4) {// Principal update message seen URL
                    // The roll id comes from whichever child is currently selected in
                    // ParentDetails, not from the message itself.
                    url+= "?StudDivRollId=" +ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()+"&typeMappingId="+params[0]+"&typeId=4";
                }
                else if(Integer.parseInt(params[1]) ==2) {
                    // Class Teacher update message seen URL
                    url+= "?StudDivRollId=" +ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index()).getStd_div_roll_id()+"&typeMappingId="+params[0]+"&typeId=5";
                }

                HttpClient httpClient = new DefaultHttpClient();
                final HttpGet[] httpGet = {new HttpGet()};
                httpGet[0].setURI(new URI(url));

                SchoolStuff.log("post"," "+url);
                Log.e("url_post"," "+url);

                final HttpResponse httpResponse = httpClient.execute(httpGet[0]);

                // Only the first line of the response body is read.
                BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));



                // read the response message
                line = reader.readLine();
                // Drops the first and last characters, so a quoted body such as "Success" in
                // quotes becomes Success for the comparison in onPostExecute. An empty or missing
                // line throws here and falls into the catch.
                line = line.substring(1, line.length() - 1);
                return  line;

            }

            catch (Exception e)
            {
                // Any failure, including parse, network or URI errors, is returned as its
                // exception message, which onPostExecute then logs as a failure.
                return e.getMessage();
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Only the exact string Success counts as an acknowledgement; either way the outcome
            // is only logged, and the list and UI are left unchanged.
            if("Success".equals(s)) {
                Log.e("Response"," "+s);
            }

            else {
                Log.e("Failure", " "+s);
            }


        }
    }

    /**
     * Teacher acknowledgement: posts the message id and the teacher's registration id as JSON. The
     * sender type passed as params[1] is not read here.
     */
    private class UpdateTCHMessageSeen extends AsyncTask<String,Void,String>{

        @Override
        protected String doInBackground(String... params) {



            String line = "";
            try {

                SchoolStuff.log("ackt","post6");

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("PrincipalMessageId", params[0]);
                String url= SchoolHelper.teacher_api_path+context.getResources().getString(R.string.api_tch_principalmessage)+context.getResources().getString(R.string.pt_connect_acknowledge_pt_message_url);

                jsonObject.put("Teacher_RegistrationId", Teacher.getTeacher_id());

                HttpClient httpClient = new DefaultHttpClient();

                HttpPost[] httpPost = {new HttpPost(url)};
                httpPost[0].setEntity(new StringEntity(jsonObject.toString()));

                SchoolStuff.log("ackt",""+jsonObject.toString());
                // Declares a JSON body and asks for a JSON reply, matching the StringEntity built
                // from jsonObject above.
                httpPost[0].addHeader("content-type", "application/json");
                httpPost[0].setHeader("accept", "application/json");

                final HttpResponse response = httpClient.execute(httpPost[0]);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

                // read the response message
                line = reader.readLine();
                // The same first-and-last-character strip as the parent task, so a quoted Success
                // reply compares equal below.
                line = line.substring(1, line.length() - 1);

                return  line;

            }

            catch (Exception e)
            {
                return e.getMessage();
            }


        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Same outcome handling as the parent task: the result is logged under Response or
            // Failure and nothing else changes.
            if("Success".equals(s)) {
                Log.e("Response"," "+s);
            }

            else {
                Log.e("Failure", " "+s);
            }


        }
    }
}
