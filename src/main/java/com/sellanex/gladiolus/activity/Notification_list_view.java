/*
 * Shows the notification inbox under a toolbar with a back chevron. onCreate builds the toolbar
 * and adds the inbox fragment once, and onResume sets the title each time the screen comes back to
 * the front.
 */
package com.sellanex.gladiolus.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.fragments.Fragment_Notications;

/**
 * The toolbar bell's screen: hosts the notification inbox (Fragment_Notications, the stored notifications).
 */
public class Notification_list_view extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_list_view);
        TextView back_btn = (TextView) findViewById(R.id.back_btn);
        // The chevron string is a glyph of the FontAwesome font loaded from assets, so this
        // typeface must be set for it to draw as an icon.
        back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
        back_btn.setText(getResources().getString(R.string.fa_chevron_left));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On recreation the fragment manager restores the fragment already added, so adding only
        // on a fresh start keeps one inbox in the container.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.notification_container, new Fragment_Notications()).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((TextView) findViewById(R.id.toolbar_title)).setText("Notifications");
    }
}
