/*
 * Sets up the back button and, on first creation only, adds Fragment_Leave with the class id taken
 * from the intent.
 */
package com.sellanex.gladiolus.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.fragments.Fragment_Leave;

/**
 * Student leave applications of the class chosen in MyClass (extra std_div_id): hosts Fragment_Leave for that class.
 */
public class Leave extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave);
        TextView back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        back_btn.setText(getResources().getString(R.string.fa_chevron_left));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After a rotation the fragment manager restores the existing fragment with its arguments,
        // so adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new Fragment_Leave();
            Bundle arguments = new Bundle();
            // A missing extra passes null as the class id.
            arguments.putString("std_div_id", getIntent().getStringExtra("std_div_id"));
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(R.id.leave_container, fragment).commit();
        }
    }
}
