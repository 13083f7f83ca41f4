package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.sellanex.gladiolus.adapter.GroupParticipantsAdapter;
import com.sellanex.gladiolus.controls.SchoolStuffDialog;
import com.sellanex.gladiolus.dlogic.GroupParticipants;
import com.sellanex.gladiolus.dlogic.Groups;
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

public class Group_Participants extends Activity {
    String group_id,url;
    private SharedPreferences sPref;
    TextView toolbar_back,toolbar_group_title;
    RecyclerView group_participant;
    TextView user_name1,user_name2,user_name3,role_name1,role_name2,role_name3;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    GroupParticipants groupparticipants;
    Groups groups;
    ArrayList<GroupParticipants> group_participantsArrayList_new;
    Group group;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_participants_lay);
        Typeface tf = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
        Typeface tf_font_awesome = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");
        group_id = getIntent().getExtras().getString("group_id");
        sPref = getSharedPreferences(getResources().getString(R.string.spref_name),0);
        try {
            if (NetworkDetails.isNetworkAvailable(Group_Participants.this)) {
                // the users endpoint depends on the logged-in role
                if (sPref.getString("role_name", "").equalsIgnoreCase(Group_Participants.this.getString(R.string.role_teacher))) {
                    url = SchoolHelper.teacher_api_path+ getResources().getString(R.string.api_tch_group) + getResources().getString(R.string.get_group_users);
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(Group_Participants.this.getString(R.string.role_parents))){
                    url = SchoolHelper.parent_api_path +getResources().getString(R.string.api_pt_groups) + getResources().getString(R.string.get_group_users);
                }
                else{
                    url = SchoolHelper.principal_api_path + getResources().getString(R.string.api_pr_groups) + getResources().getString(R.string.get_group_users);
                }

                final GetGroupParticipants get_group_participants = new GetGroupParticipants();

                get_group_participants.execute(url);
            } else {
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));
            }
        }catch(Exception e) {

            Toast.makeText(Group_Participants.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        toolbar_back = (TextView)findViewById(R.id.back_btn);
        toolbar_group_title = (TextView)findViewById(R.id.subject_class_name);
        group_participant = (RecyclerView)findViewById(R.id.group_participant);
        group_participant.setHasFixedSize(true);
        layoutManager = new
                LinearLayoutManager(Group_Participants.this, LinearLayoutManager.VERTICAL,false);
        group_participant.setLayoutManager(layoutManager);
        toolbar_group_title.setText("Group Participants");
        toolbar_group_title.setTypeface(tf);
        toolbar_back.setTypeface(tf_font_awesome);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Group_Participants.this.finish();
            }
        });



    }

    private void displaydata(String result)
    {
        JSONArray json_ary_group = null;
        try{
           json_ary_group = new JSONArray(result);
            if(json_ary_group.length()>0) {
                group_participantsArrayList_new = new ArrayList<>();
                for (int j = 0; j < json_ary_group.length(); j++) {
                    groupparticipants = new GroupParticipants();
                    JSONObject json_group_obj = json_ary_group.getJSONObject(j);
                    groupparticipants.setUser_name(json_group_obj.optString("UserName"));
                    groupparticipants.setUser_role(json_group_obj.optString("User_RoleName"));
                    group_participantsArrayList_new.add(groupparticipants);
                }
                adapter = new GroupParticipantsAdapter(Group_Participants.this, group_participantsArrayList_new);
                group_participant.setAdapter(adapter);
            }
        }catch(Exception e)
        {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_working_internet_msg), Toast.LENGTH_SHORT).show();
        }
    }

    private class GetGroupParticipants extends AsyncTask<String, Void, String> {
        private Dialog dialog = new SchoolStuffDialog(Group_Participants.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    GetGroupParticipants.this.cancel(true);
                }
            });
        }

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpclient;
            HttpGet request = null;
            HttpResponse response;
            BufferedReader in;
            String line;
            StringBuffer result = new StringBuffer("");
            try {
                httpclient = new DefaultHttpClient();
                request = new HttpGet();
                if (sPref.getString("role_name", "").equalsIgnoreCase(Group_Participants.this.getString(R.string.role_parents))) {
                    params[0] = params[0]+"?GroupId="+group_id;
                } else if (sPref.getString("role_name", "").equalsIgnoreCase(Group_Participants.this.getString(R.string.role_teacher))) {
                    params[0] = params[0]+"?GroupId="+ group_id;
                }
                else{
                    params[0] = params[0]+"?GroupId="+group_id;
                }
                SchoolStuff.log("Group_P", " "+params[0]);
                Log.e("Group_P", " "+params[0]);
                request.setURI(URI.create(params[0]));
                response = httpclient.execute(request);
                in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                while ((line = in.readLine()) != null) {
                    result.append(line);
                }
                in.close();
            } catch (Exception e){
                result.append("Some error has occurred..");
            }
            return result.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            try {
                displaydata(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
