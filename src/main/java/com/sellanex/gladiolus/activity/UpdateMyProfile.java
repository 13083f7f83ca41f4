/*
 * Hosts the child-profile editing fragment in profile_container, under a back arrow that finishes
 * the activity. The fragment is added only on a fresh start; after a recreation the fragment
 * manager restores the one already there.
 */
package com.sellanex.gladiolus.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.fragments.Fragment_Student_Profile_New;

/**
 * Edit the selected child's profile: hosts Fragment_Student_Profile_New, whose toolbar edit/update
 * buttons (toolbar_edit, toolbar_filter) edit the profile and post it.
 */
public class UpdateMyProfile extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_my_profile);
        TextView back_btn = (TextView) findViewById(R.id.back_btn);
        back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        back_btn.setText(getResources().getString(R.string.fa_chevron_left));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Skipping the add when state is restored stops a second profile fragment from being
        // stacked on the one the framework already re-created in the same container.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.profile_container, new Fragment_Student_Profile_New()).commit();
    }
}
