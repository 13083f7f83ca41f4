/*
 * Shows the questions of one poll in a vertical list. onCreate takes the Polls_Data passed in the
 * launching intent under "polls_question" and hands its question list to PrPolls_Details_Adapter.
 * It also styles the toolbar and submit button with fonts loaded from assets. Both the back text
 * and the submit button only close the activity, so nothing entered in the list is sent or stored
 * here.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.PrPolls_Details_Adapter;
import com.sellanex.gladiolus.dlogic.Polls_Data;
import com.sellanex.gladiolus.dlogic.Polls_Questions;

import java.util.ArrayList;

public class PrPolls_Details extends Activity {


    private TextView toolbar_title,toolbar_back;
    private Button submit_btn;
    private RecyclerView polls_details;
    Polls_Data polls_data;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    ArrayList<Polls_Questions> polls_questionsArrayList;
    Polls_Questions polls_questions;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr_polls_details_activity);

         // The launching intent must carry extras with a Polls_Data under "polls_question".
         // Without extras, getExtras() returns null and this line throws, and the list set up
         // below depends on this object.
         polls_data= (Polls_Data) getIntent().getExtras().get("polls_question");

        Typeface typeFace = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        // The Font Awesome icon font makes the back_btn text render as an icon glyph rather than
        // as plain letters.
        Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        toolbar_title=(TextView) findViewById(R.id.toolbar_title_new);
        toolbar_back=(TextView) findViewById(R.id.back_btn);
        submit_btn=(Button) findViewById(R.id.submit_btn);
        polls_details=(RecyclerView) findViewById(R.id.polls_details_rcv);

        toolbar_title.setText("Polls Question");
        toolbar_title.setTypeface(typeFace);

        toolbar_back.setTypeface(iconFont);
        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                PrPolls_Details.this.finish();
            }
        });

        submit_btn.setText("Submit");
        submit_btn.setTypeface(typeFace, Typeface.BOLD);
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrPolls_Details.this.finish();
            }
        });


        polls_details.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(PrPolls_Details.this, LinearLayoutManager.VERTICAL,false);
        polls_details.setLayoutManager(layoutManager);

        polls_questionsArrayList = new ArrayList<Polls_Questions>();
        // The adapter shows the list held by polls_data, which replaces the empty list created on
        // the line above.
        polls_questionsArrayList = polls_data.getPolls_questionsArrayList();

        adapter = new PrPolls_Details_Adapter(PrPolls_Details.this,polls_questionsArrayList);
        polls_details.setAdapter(adapter);
    }


}
