/*
 * Shows the homework layout with its toolbar title set to "Activity" and a back control that
 * closes the screen.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;

public class Activity_New_Homework extends Activity {
    public TextView title,back_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        title = (TextView) findViewById(R.id.toolbar_title_new);
        back_btn = (TextView) findViewById(R.id.back_btn);
        // The title is a fixed string here, not a resource.
        title.setText("Activity");

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
