/*
 * Shows the messages of one group, fetched from a role-specific server endpoint. onCreate calls
 * findComponents, which reads group_id and group_name from the launching intent and wires the
 * toolbar and list. It then builds the base URL from the role in shared preferences and starts
 * GetUserMessage. That task appends query parameters for the same role, performs an HTTP GET and
 * hands the body to displaydata, which parses the JSON array into GroupMessages with attachment
 * lists and binds them to a GroupMessageAdapter. findComponents must run first, because the task
 * and displaydata read group_id and group_msg_rcv that it sets.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.adapter.GroupMessageAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.AttachmentData;
import com.sellanex.gladiolus.dlogic.ChildData;
import com.sellanex.gladiolus.dlogic.GroupMessages;
import com.sellanex.gladiolus.dlogic.GroupParticipants;
import com.sellanex.gladiolus.dlogic.Groups;
import com.sellanex.gladiolus.dlogic.ParentDetails;
import com.sellanex.gladiolus.dlogic.PrincipalData;
import com.sellanex.gladiolus.dlogic.Teacher;
import com.sellanex.gladiolus.network.NetworkDetails;
import com.sellanex.gladiolus.support.SchoolHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.security.acl.Group;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Screen listing one group's messages, with buttons to go back and to open the participant list.
 */
public class Group_Message_Details extends Activity {
    Groups groups;
    TextView group_participants,toolbar_back,toolbar_filter,toolbar_group_title,group_messages_tv;
    GroupMessages groupMessages;
    ArrayList<GroupParticipants> group_participantsArrayList;

    private SharedPreferences sPref;
    /**
     * Rebuilt from scratch on every successful parse, then handed to a new adapter.
     */
    ArrayList<GroupMessages> groupArrayList;

    RecyclerView group_msg_rcv;
    String group_id,group_name;
    String url;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    Group group;
    /**
     * Holds the attachment count of the message currently being parsed; it only decides, inside
     * the loop, whether the Attachments array is read.
     */
    int attachment_count_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupmessages_lay);


        try {
            findComponents();
            // Must be assigned before the role checks below and before doInBackground reads it.
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name),MODE_PRIVATE);
            try {
                // When offline, the thrown exception carries the no-internet text, the catch shows
                // it as a toast, and no request is started.
                if (!NetworkDetails.isNetworkAvailable(this)) {
                    throw new Exception(Group_Message_Details.this.getResources().getString(R.string.no_working_internet_msg));

                }else if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {
                    // Roles are compared ignoring case; anything that is neither teacher nor
                    // parents, including a missing role read as the empty default, falls through
                    // to the principal path.
                    url = SchoolHelper.teacher_api_path+getResources().getString(R.string.api_tch_group) + Group_Message_Details.this.getResources().getString(R.string.get_user_group_messages);
                } else if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {
                    url = SchoolHelper.parent_api_path+getResources().getString(R.string.api_pt_groups) + Group_Message_Details.this.getResources().getString(R.string.get_user_group_messages);
                } else
                    url = SchoolHelper.principal_api_path+getResources().getString(R.string.api_pr_groups) + Group_Message_Details.this.getResources().getString(R.string.get_user_group_messages);
                new GetUserMessage().execute(url);

            } catch (Exception e) {
                Toast.makeText(Group_Message_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(Group_Message_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    private void findComponents() {

        try {
            Typeface type_face = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
            Typeface type_face1 = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");

            // Without extras this throws; the catch below only toasts, leaving the views after
            // this point unset.
            Bundle b= getIntent().getExtras();
            group_id = b.getString("group_id");
            group_name = b.getString("group_name");

            toolbar_back = (TextView) findViewById(R.id.back_btn);
            toolbar_filter = (TextView) findViewById(R.id.filter);
            group_participants = (TextView) findViewById(R.id.participants);
            toolbar_group_title = (TextView) findViewById(R.id.subject_class_name);
            group_messages_tv = (TextView) findViewById(R.id.past_month);
            group_msg_rcv = (RecyclerView) findViewById(R.id.group_messages);
            // The list's own size does not depend on its contents, which lets RecyclerView skip
            // some layout passes.
            group_msg_rcv.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            group_msg_rcv.setLayoutManager(layoutManager);

            // Concatenating with an empty string shows the text "null" when the group_name extra
            // is absent.
            group_messages_tv.setText("" + group_name);

            group_messages_tv.setTypeface(type_face);

            toolbar_group_title.setText("Group Messages");

            toolbar_group_title.setTypeface(type_face);

            // These three views get the icon font, so their text renders as icon glyphs.
            toolbar_back.setTypeface(type_face1);
            toolbar_filter.setTypeface(type_face1);
            group_participants.setTypeface(type_face1);

            group_participants.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the group id is passed; the participants screen works from that.
                    Intent go = new Intent(Group_Message_Details.this,Group_Participants.class);
                    go.putExtra("group_id",group_id);
                    startActivity(go);

                }
            });

            toolbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Group_Message_Details.this.finish();

                }
            });



        } catch (Exception e) {
            Toast.makeText(Group_Message_Details.this, e.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
    private class GetUserMessage extends AsyncTask<String, Void, String> {

        /**
         * Created when the task object is constructed, which happens on the UI thread in onCreate.
         */
        Dialog dialog = new SchoolStuffDialog(Group_Message_Details.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            // Dismissing the dialog, for example with the back key, cancels the task with
            // interruption; a cancelled task skips onPostExecute, so no list is shown.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    GetUserMessage.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            String output = "";
            StringBuffer sb = new StringBuffer("");
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpGet httpget = new HttpGet();
                // Same role test as onCreate but checked in a different order; the principal
                // branch is again the fallback for any other role.
                if (sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_parents))) {

                    // The parent variant identifies the child chosen in ParentDetails; for
                    // example, a base URL ending in X with group_id 7 and teacher id 12 in the
                    // teacher branch becomes X?GroupId=7&Teacher_RegistrationId=12.
                    params[0] = params[0] + "?GroupId=" + group_id + "&Student_Mapping_StandardDivisionRollNo=" + ((ChildData) ParentDetails.getChildDatas().get(ParentDetails.getSelected_child_index())).getStd_div_roll_id();
                }else if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_teacher))) {

                    params[0] = params[0] + "?GroupId=" + group_id + "&Teacher_RegistrationId=" + Teacher.getTeacher_id();
                }else{
                    params[0] = params[0] + "?GroupId=" + group_id + "&StaffId=" + PrincipalData.getPrincipal_id();

                }
                SchoolStuff.log("Group_msg",  " " + params[0]);
                Log.e("Group_msg",  " " + params[0]);
                // URI.create throws on a malformed string, which lands in the catch below like a
                // network error.
                httpget.setURI(URI.create(params[0]));
                HttpResponse response = httpclient.execute(httpget);

                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                // readLine drops line breaks, so the body is joined into one string; JSON still
                // parses because line breaks are only whitespace.
                while ((output = reader.readLine()) != null)
                    sb.append(output);
                reader.close();
            } catch (Exception e) {
                // Any failure appends this plain text, which is not JSON, so displaydata's parse
                // throws and the user sees the no-internet message.
                sb.append("Some error has occurred..");
            }
            return sb.toString();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before parsing so the list becomes visible even if displaydata
            // fails.
            dialog.dismiss();
            try {
                displaydata(aVoid);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Turns the response body into list rows: the literal text null or an empty array gives a
     * no-message toast, while any parse error shows the no-internet text.
     */
    private void displaydata(String msg) {
        try {

            if(!msg.equals("null")){
            JSONArray jsonArray = new JSONArray(msg);
                if (jsonArray.length() >0) {
                    groupArrayList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject messageObj = jsonArray.getJSONObject(i);
                        // A fresh object per message; the groupMessages field ends up holding only
                        // the last one.
                        groupMessages = new GroupMessages();
                        groupMessages.setMessage_id(messageObj.optString("GroupMessageID"));
                        groupMessages.setMessage(messageObj.optString("Message_Text"));
                        groupMessages.setReceived_date(messageObj.optString("Created_Date"));
                        groupMessages.setAcknowledged(messageObj.optBoolean("IsAckFlag"));
                        groupMessages.setAttachment_count(messageObj.optInt("Attachment_Count"));
                        attachment_count_no=messageObj.optInt("Attachment_Count");

                        JSONArray array = null;
                        ArrayList<AttachmentData> attachmentDatas = new ArrayList<>();

                        // Attachments are only read when the count is nonzero; if the key is then
                        // missing, getJSONArray throws and the whole display falls into the outer
                        // catch.
                        if (attachment_count_no != 0) {
                            array = messageObj.getJSONArray("Attachments");
                            JSONObject jsonObject = null;
                            if (array.length() > 0) {
                                for (int j = 0; j < array.length(); j++) {
                                    AttachmentData attachmentData = new AttachmentData();
                                    jsonObject = array.getJSONObject(j);
                                    // For example, a count of 2 with two objects in Attachments
                                    // yields two AttachmentData entries holding each object's
                                    // Attachment path.
                                    attachmentData.setAttachment_path(jsonObject.optString("Attachment"));

                                    attachmentDatas.add(attachmentData);
                                }
                            }

                        }
                        // An empty list is still set when there are no attachments, so the adapter
                        // always receives a list.
                        groupMessages.setAttachmentDatas(attachmentDatas);
                        groupArrayList.add(groupMessages);
                    }

                    // Each successful load installs a new adapter, replacing any earlier one.
                    adapter = new GroupMessageAdapter(this, groupArrayList);
                    group_msg_rcv.setAdapter(adapter);
                }else
                    Toast.makeText(getApplicationContext(),"There is no message.",Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(getApplicationContext(),"There is no message.",Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),getResources().getString(R.string.no_working_internet_msg),Toast.LENGTH_SHORT).show();
        }
    }

}
