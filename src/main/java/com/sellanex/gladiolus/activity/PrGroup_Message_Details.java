/*
 * Lists the messages of one group. The launching intent passes a Groups object under group_data
 * and a display name under group_name. The group's message list goes to a PrGroupMessageAdapter on
 * a vertical RecyclerView. The toolbar shows fixed text in asset fonts; the participants icon
 * opens PrGroup_Participants and the back icon finishes the activity. Nothing is fetched here, so
 * the list shows only what the Groups object already holds.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PrGroupMessageAdapter;
import com.sellanex.gladiolus.dlogic.GroupMessages;
import com.sellanex.gladiolus.dlogic.GroupParticipants;
import com.sellanex.gladiolus.dlogic.Groups;

import java.security.acl.Group;
import java.util.ArrayList;

public class PrGroup_Message_Details extends Activity {

    TextView toolbar_back,toolbar_filter, group_participants,toolbar_group_title,group_messages_tv;
    RecyclerView group_msg_rcv;
    ArrayList<GroupMessages> groupArrayList;
    ArrayList<GroupParticipants> group_participantsArrayList;
    Groups groups;

    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    String group_name;
    Group group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pr_groupmessages_lay);

        Typeface regular_fonts = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface font_awesome = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");

        // The intent must carry extras: group_data has to be a Groups and supplies the messages,
        // while group_name gives the heading.
        Bundle mSavedState = getIntent().getExtras();
        groups = (Groups) mSavedState.get("group_data");
        group_name = mSavedState.getString("group_name");
        toolbar_back = (TextView) findViewById(R.id.back_btn);
        toolbar_filter = (TextView) findViewById(R.id.filter);
        group_participants = (TextView) findViewById(R.id.participants);
        toolbar_group_title = (TextView) findViewById(R.id.subject_class_name);
        group_messages_tv = (TextView) findViewById(R.id.past_month);
        group_msg_rcv = (RecyclerView) findViewById(R.id.group_messages);
        // A fixed size lets RecyclerView skip re-measuring itself when items change, because item
        // changes do not alter its bounds.
        group_msg_rcv.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        group_msg_rcv.setLayoutManager(layoutManager);
        groupArrayList = new ArrayList<>();
        group_participantsArrayList = new ArrayList<>();

        // The messages come from the Groups object, and this replaces the empty list created just
        // above.
        groupArrayList = groups.getGroupMessagesArrayList();
        // Concatenating with an empty string makes a missing group_name show as the text "null"
        // instead of failing.
        group_messages_tv.setText("" + group_name);
        group_messages_tv.setTypeface(regular_fonts);

        toolbar_group_title.setText("Group Messages");
        toolbar_group_title.setTypeface(regular_fonts);

        toolbar_back.setTypeface(font_awesome);
        toolbar_filter.setTypeface(font_awesome);
        group_participants.setTypeface(font_awesome);

        group_participants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The participants screen is started with no extras, so it receives nothing about
                // this group from here.
                Intent intent = new Intent(PrGroup_Message_Details.this,PrGroup_Participants.class);
                startActivity(intent);
            }
        });

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });

        // The adapter is built once with the list as it stands now; nothing in this activity
        // updates it later.
        adapter = new PrGroupMessageAdapter(this, groupArrayList);
        group_msg_rcv.setAdapter(adapter);
        }

}
