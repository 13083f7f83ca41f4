package com.sellanex.gladiolus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.Group_Messages_Data;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.GroupMessages;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class GroupMessageAdapter extends RecyclerView.Adapter<GroupMessageAdapter.ViewHolder> {
    private Activity activity;
    private SharedPreferences sPref;
    ArrayList<GroupMessages> groupArrayList;
    String message_id;

    public GroupMessageAdapter(Activity activity, ArrayList<GroupMessages> groupArrayList) {
        this.activity = activity;
        this.groupArrayList = groupArrayList;
        sPref = activity.getSharedPreferences(activity.getResources().getString(R.string.spref_name), Context.MODE_PRIVATE);
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.custom_group_messages_lay, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            Typeface font_awesome = Typeface.createFromAsset(activity.getAssets(), "fontawesome-webfont.ttf");
            holder.attachment_icon.setTypeface(font_awesome);

            Typeface font_family = Typeface.createFromAsset(activity.getAssets(), "OpenSans-Regular.ttf");
            holder.received_msg_tv.setText("" + groupArrayList.get(position).getReceived_date());
            holder.received_msg_tv.setTypeface(font_family, Typeface.ITALIC);
            holder.messages_tv.setText(Html.fromHtml(groupArrayList.get(position).getMessage()).toString());
            holder.messages_tv.setTypeface(font_family);
            if (groupArrayList.get(position).getAttachment_count() == 0) {
                holder.view_line.setVisibility(View.INVISIBLE);
                holder.attachment_lay.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
                holder.attachment_lay.setVisibility(View.VISIBLE);

                holder.attachment_icon.setTypeface(font_awesome);
                holder.attachment_txt.setText(" " + groupArrayList.get(position).getAttachment_count() + " Attachment(s)");
            }

            if (!groupArrayList.get(position).isAcknowledged()) {
                message_id =groupArrayList.get(position).getMessage_id();

                if(sPref.getString("role_name","").equalsIgnoreCase(activity.getResources().getString(R.string.role_parents)))
                {
                    UpdateParentGroupMessageSeen g = new UpdateParentGroupMessageSeen();
                    g.execute(message_id);

                }
                else if(sPref.getString("role_name","").equalsIgnoreCase(activity.getResources().getString(R.string.role_teacher)))
                {
                    UpdateTchGrpMessageSeen s = new UpdateTchGrpMessageSeen();
                    s.execute(message_id);

                }
                else {
                    UpdatePrGrpMessageSeen s = new UpdatePrGrpMessageSeen();
                    s.execute(message_id);
                }


            }


            holder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(activity, Group_Messages_Data.class);
                    i.putExtra("message_details", groupArrayList.get(position));
                    activity.startActivity(i);

                }
            });
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return groupArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView messages_tv, received_msg_tv, sent_by, attachment_icon, attachment_txt, group_name;
        public View view_line;
        public LinearLayout attachment_lay;
        public CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.group_message_lay);
            group_name = (TextView) itemView.findViewById(R.id.pt_title);
            received_msg_tv = (TextView) itemView.findViewById(R.id.day_name);
            messages_tv = (TextView) itemView.findViewById(R.id.pt_message);
            sent_by = (TextView) itemView.findViewById(R.id.sender_data);
            view_line = (View) itemView.findViewById(R.id.view_data);
            attachment_lay = (LinearLayout) itemView.findViewById(R.id.attachment_ll);
            attachment_icon = (TextView) itemView.findViewById(R.id.attachment_icon);
            attachment_txt = (TextView) itemView.findViewById(R.id.attachment_text);
        }
    }


    private class UpdateParentGroupMessageSeen extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String output = "";
            try {
                JSONObject input = new JSONObject();
                String gm_id = params[0];
                input.put("GroupMessageID", gm_id);
                String url = SchoolHelper.parent_api_path
                        + activity.getResources().getString(R.string.api_pt_groups)
                        + activity.getResources().getString(R.string.post_message_ack_group);
                input.put("Student_Mapping_StandardDivisionRollNo", ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id());
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                StringEntity s_entity = new StringEntity(input.toString());
                post.setEntity(s_entity);
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");

                Log.e("ackt_pt", " " + input.toString());
                Log.e("post_pt", " " + url);

                HttpResponse httpresponse = httpclient.execute(post);
                BufferedReader br = new BufferedReader(new InputStreamReader((httpresponse.getEntity().getContent())));
                output = br.readLine();
                // the response body is a quoted string; strip the quotes
                output = output.substring(1, output.length() - 1);
            } catch (Exception e) {
                System.out.println(e.getCause());
            }


            return output;

        }


        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if ("Success".equals(response)) {

                Log.e("Success", " " + response);


            } else {

                Log.e("Failure", " " + response);

            }
        }
    }


    private class UpdatePrGrpMessageSeen extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String response="",url;
            try {
                SchoolStuff.log("ackt","post6");
                JSONObject input = new JSONObject();
                url = SchoolHelper.principal_api_path
                        + activity.getResources().getString(R.string.api_pr_groups)
                        + activity.getResources().getString(R.string.post_message_ack_group);
                input.put("StaffId", PrincipalData.getPrincipal_id());
                input.put("GroupMessageID", params[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                StringEntity s_entity = new StringEntity(input.toString());
                post.setEntity(s_entity);
                SchoolStuff.log("ackt",""+input.toString());
                Log.e("ackt",""+input.toString());
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");

                HttpResponse httpresponse = httpclient.execute(post);
                BufferedReader br = new BufferedReader(new InputStreamReader((httpresponse.getEntity().getContent())));
                response = br.readLine();
                response = response.substring(1, response.length() - 1);
            } catch (Exception e) {
                response = e.getMessage();
            }

            return response;

        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if ("Success".equals(response)) {

                Log.e("Response", " " + response);


            } else {

                Log.e("Failure", " " + response);
            }
        }
    }



    private class UpdateTchGrpMessageSeen extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String response="",url;
            try {
                SchoolStuff.log("ackt","post6");
                JSONObject input = new JSONObject();
                url = SchoolHelper.teacher_api_path
                        + activity.getResources().getString(R.string.api_tch_group)
                        + activity.getResources().getString(R.string.post_message_ack_group);
                input.put("Teacher_RegistrationId", Teacher.getTeacher_id());
                input.put("GroupMessageID", params[0]);
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                StringEntity s_entity = new StringEntity(input.toString());
                post.setEntity(s_entity);
                SchoolStuff.log("ackt",""+input.toString());
                Log.e("ackt",""+input.toString());
                post.addHeader("content-type", "application/json");
                post.setHeader("accept", "application/json");

                HttpResponse httpresponse = httpclient.execute(post);
                BufferedReader br = new BufferedReader(new InputStreamReader((httpresponse.getEntity().getContent())));
                response = br.readLine();
                response = response.substring(1, response.length() - 1);
            } catch (Exception e) {
                response = e.getMessage();
            }

            return response;

        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if ("Success".equals(response)) {

                Log.e("Response", " " + response);


            } else {

                Log.e("Failure", " " + response);
            }
        }
    }

}
