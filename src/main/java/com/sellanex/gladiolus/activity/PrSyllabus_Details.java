/*
 * Shows a syllabus page for a subject, class and term passed in the Intent. Its two chapters have
 * titles and descriptions that are fixed strings in the code. The header texts come from the
 * extras, and each chapter row has icon views drawn with the icon font that act as buttons. The
 * two status icons show a centered custom toast, the video icon opens VideoActivity and the quiz
 * icon opens Quiz_Details.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;

public class PrSyllabus_Details extends Activity {

    /**
     * The correct, wrong, video and quiz views get the fontawesome-webfont typeface and click
     * listeners, acting as icon buttons.
     */
    private TextView back_btn, chapter1_tv, chapter2_tv, toolbar_title, month_name, chapter_data1, chapter_data2, correct, wrong,
            video, quiz, chapter_title_one, chapter_title_two;

    String class_name_new;
    String subject_name_new;
    String term_name;

    private TextView chapter_data_new1, chapter_data_new2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pr_syllabus_details_activity);


        Typeface myTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Typeface myTypeface1 = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

        // Requires extras class_name, subject_name and term_name; without any extras the bundle is
        // null and the reads throw, and a missing single value appears as the text null in the
        // headers through concatenation.
        Bundle bundle = getIntent().getExtras();

        class_name_new = bundle.getString("class_name");
        subject_name_new = bundle.getString("subject_name");
        term_name = bundle.getString("term_name");

        back_btn = (TextView) findViewById(R.id.back_btn);
        toolbar_title = (TextView) findViewById(R.id.class_name);
        chapter1_tv = (TextView) findViewById(R.id.chapter_tv);
        chapter2_tv = (TextView) findViewById(R.id.chapter_tv2);
        chapter_title_one = (TextView) findViewById(R.id.chapter_data);
        chapter_title_two = (TextView) findViewById(R.id.chapter_data1);
        chapter_data1 = (TextView) findViewById(R.id.chapter_details);
        chapter_data2 = (TextView) findViewById(R.id.chapter_details1);
        month_name = (TextView) findViewById(R.id.past_month);
        correct = (TextView) findViewById(R.id.correct_icon);

        video = (TextView) findViewById(R.id.video_icon);
        quiz = (TextView) findViewById(R.id.quiz_icon);
        wrong = (TextView) findViewById(R.id.wrong_icon);

        month_name.setText("Syllabus" + " - " + term_name);
        month_name.setTypeface(myTypeface);

        toolbar_title.setText(subject_name_new + " - " + class_name_new);
        toolbar_title.setTypeface(myTypeface);
        back_btn.setTypeface(myTypeface1);
        correct.setTypeface(myTypeface1);
        video.setTypeface(myTypeface1);
        quiz.setTypeface(myTypeface1);
        wrong.setTypeface(myTypeface1);


        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        chapter1_tv.setText("Chapter 1");
        chapter1_tv.setTypeface(myTypeface, Typeface.BOLD);

        chapter2_tv.setText("Chapter 2");
        chapter2_tv.setTypeface(myTypeface, Typeface.BOLD);

        chapter_data1.setText("Detailed information regarding how to introduce, how to greet other person, how to understand greetings and respond etc");
        chapter_data1.setTypeface(myTypeface);

        chapter_data2.setText("Jack and Jill, Little Star and Thirsty Crow Story & The boy who cried wolf  ");
        chapter_data2.setTypeface(myTypeface);


        chapter_title_one.setText("Greetings & Introduction");
        chapter_title_one.setTypeface(myTypeface);

        chapter_title_two.setText("Poems & Stories");
        chapter_title_two.setTypeface(myTypeface);

        // Shows Completed as a custom toast; the image in the layout is set and then hidden, so
        // only the text is visible.
        correct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                LayoutInflater inflater = getLayoutInflater();
                // Two-argument inflate attaches to the given root when it is non-null and then
                // returns that root; otherwise it returns the new custom_toast view. findViewById
                // below searches whichever view is returned.
                View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup)findViewById(R.id.toast_layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.wrong_answer);
                image.setVisibility(View.GONE);


                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("Chapter Status: Completed");
                text.setTypeface(myTypeface, Typeface.BOLD);

                // Built with the application context and the custom view, and shown vertically
                // centered for the short duration.
                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();

            }
        });

        // Opens VideoActivity with a fixed video address, and passes the text of chapter1_tv, here
        // always Chapter 1, as subject_name.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent video_intent = new Intent(PrSyllabus_Details.this, VideoActivity.class);
                video_intent.putExtra("url", "https://www.youtube.com/watch?v=TneOI73gUVY");
                video_intent.putExtra("subject_name", chapter1_tv.getText().toString());
                startActivity(video_intent);


            }
        });

        quiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // No extras are passed, so Quiz_Details gets no chapter or subject context from
                // this screen.
                Intent quiz_intent = new Intent(PrSyllabus_Details.this, Quiz_Details.class);
                startActivity(quiz_intent);


            }
        });

        // Same toast as the correct icon but with the Not Completed text; the Typeface is loaded
        // again from assets on each click.
        wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Typeface myTypeface = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup)findViewById(R.id.toast_layout_root));
                ImageView image = (ImageView) layout.findViewById(R.id.image);
                image.setImageResource(R.drawable.wrong_answer);
                image.setVisibility(View.GONE);
                TextView text = (TextView) layout.findViewById(R.id.text);
                text.setText("Chapter Status: Not Completed");
                text.setTypeface(myTypeface, Typeface.BOLD);

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        });

    }
}
