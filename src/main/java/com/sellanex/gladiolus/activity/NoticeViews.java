package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;

public class NoticeViews extends Activity {
    private TextView back_btn,nextbtn,nextbtnp,toolbar_title,teacher_data,parent_data;
    private View teacher_view,parent_view;
    private String notice_id, teacher_id,notice_date,notice_subj;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.views_notice_layout);
        try {
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            notice_id = bundle.getString("pid");
            teacher_id = bundle.getString("teacher");
            notice_date = bundle.getString("notice_date");
            notice_subj = bundle.getString("notice_subject");
            Log.e("NoticeID", " " + notice_id);
            Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface myfont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            back_btn = (TextView) findViewById(R.id.back_btn);
            toolbar_title = (TextView) findViewById(R.id.subject_class_name);
            teacher_data = (TextView) findViewById(R.id.teacher);
            parent_data = (TextView) findViewById(R.id.parents);
            nextbtn = (TextView) findViewById(R.id.next_click);
            nextbtnp = (TextView) findViewById(R.id.next_click1);
            teacher_view = (View) findViewById(R.id.view_data);
            parent_view = (View) findViewById(R.id.view_data1);
            back_btn.setTypeface(font);
            nextbtnp.setTypeface(font);
            nextbtn.setTypeface(font);
            toolbar_title.setTypeface(myfont);
            teacher_data.setText("Teachers");
            teacher_data.setTypeface(myfont);
            parent_data.setText("Parents");
            parent_data.setTypeface(myfont);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            teacher_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoticeViews.this, Notice_Teacher_Views.class);
                    intent.putExtra("pid", notice_id);
                    intent.putExtra("teacher", teacher_id);
                    intent.putExtra("notice_date",notice_date);
                    intent.putExtra("notice_subject",notice_subj);
                    startActivity(intent);
                }
            });
            nextbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoticeViews.this, Notice_Teacher_Views.class);
                    intent.putExtra("pid", notice_id);
                    intent.putExtra("teacher", teacher_id);
                    intent.putExtra("notice_date",notice_date);
                    intent.putExtra("notice_subject",notice_subj);
                    startActivity(intent);
                }
            });
            parent_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoticeViews.this, Notice_Parent_Views.class);
                    intent.putExtra("pid", notice_id);
                    intent.putExtra("notice_date",notice_date);
                    intent.putExtra("notice_subject",notice_subj);
                    startActivity(intent);
                }
            });
            nextbtnp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NoticeViews.this, Notice_Parent_Views.class);
                    intent.putExtra("pid", notice_id);
                    intent.putExtra("notice_date",notice_date);
                    intent.putExtra("notice_subject",notice_subj);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            Toast.makeText(NoticeViews.this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
