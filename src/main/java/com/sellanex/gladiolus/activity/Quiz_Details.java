/*
 * Shows a vertical list of quiz questions taken from the launching intent's "questions" extra,
 * drawn by Quiz_Details_Adapter, under a toolbar titled "Quiz" whose back arrow closes the screen.
 * A missing or empty extra is replaced by an empty list and a short toast, so the adapter always
 * gets a non-null list.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.Quiz_Details_Adapter;
import com.sellanex.gladiolus.dlogic.Polls_Questions;

import java.util.ArrayList;

/**
 * A quiz's questions with their options (Quiz_Details_Adapter); Quiz_Adapter hands the tapped quiz's
 * questions (extra questions), the syllabus screens hand none.
 */
public class Quiz_Details extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_details);
        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
        toolbar_title.setText("Quiz");
        toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf"));
        TextView back_btn = (TextView) findViewById(R.id.back_btn);
        // The back button is a text view, and the chevron string only renders as an arrow when
        // this icon font is set as its typeface.
        back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        back_btn.setText(getResources().getString(R.string.fa_chevron_left));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cast is unchecked, so whatever Serializable was put under "questions" is taken to be
        // a list of Polls_Questions.
        ArrayList<Polls_Questions> questions = (ArrayList<Polls_Questions>) getIntent().getSerializableExtra("questions");
        if (questions == null || questions.size() == 0) {
            questions = new ArrayList<>();
            Toast.makeText(this, "No quiz questions found.", Toast.LENGTH_SHORT).show();
        }
        RecyclerView quiz_rcv = (RecyclerView) findViewById(R.id.quiz_rcv);
        quiz_rcv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter gets this list; with no questions it is empty and the list draws no rows.
        quiz_rcv.setAdapter(new Quiz_Details_Adapter(this, questions));
    }
}
