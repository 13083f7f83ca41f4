/*
 * Shows a group participants screen whose rows are filled from literal strings rather than from
 * data. It loads the layout, applies two asset fonts, sets a fixed toolbar title, makes the back
 * control close the screen, and fills three name and role rows. The intent extras and the
 * list-related fields are not read.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.GroupParticipants;
import com.sellanex.gladiolus.dlogic.Groups;

import java.security.acl.Group;
import java.util.ArrayList;

public class PrGroup_Participants extends Activity {
    RecyclerView group_participant;
    Groups groups;
    Group group;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<GroupParticipants> group_participantsArrayList_new;
    String group_name;
    TextView toolbar_back,toolbar_group_title;
    TextView user_name1,user_name2,user_name3,role_name1,role_name2,role_name3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr_group_participants_lay);

        // Both fonts are loaded from app assets on every create. The icon font renders the back
        // control's glyph, and the text font is used for the title and rows.
        Typeface type= Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface type_icon= Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        Bundle bundle=getIntent().getExtras();
        toolbar_back=(TextView)findViewById(R.id.back_btn);
        toolbar_group_title=(TextView)findViewById(R.id.subject_class_name);
        group_participant = (RecyclerView)findViewById(R.id.group_messages);
        user_name1=(TextView)findViewById(R.id.user_name);
        user_name2=(TextView)findViewById(R.id.user_name1);
        user_name3=(TextView)findViewById(R.id.user_name2);
        role_name1=(TextView)findViewById(R.id.role_name);
        role_name2=(TextView)findViewById(R.id.role_name1);
        role_name3=(TextView)findViewById(R.id.role_name2);

            toolbar_group_title.setText("Group Participants");
            toolbar_group_title.setTypeface(type);
        toolbar_back.setTypeface(type_icon);
        // Back only finishes this activity, which returns to whatever screen started it.
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The three rows are fixed pairs of a name view and a role view. The first pair is a
        // teacher and the other two are students, so changing the count means editing the layout
        // and these assignments together.
        user_name1.setText("Alex Reed");
        user_name1.setTypeface(type);

        user_name2.setText("Sam Carter");
        user_name2.setTypeface(type);

        user_name3.setText("Jamie Lane");
        user_name3.setTypeface(type);

        role_name1.setText("Teacher");
        role_name1.setTypeface(type);

        role_name2.setText("Student");
        role_name2.setTypeface(type);

        role_name3.setText("Student");
        role_name3.setTypeface(type);



    }
}
