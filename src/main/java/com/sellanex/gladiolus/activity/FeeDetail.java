/*
 * Shows a fee notice for one month: the toolbar shows Helper.getPri_title() and the month button
 * reads "Fees due in" followed by the month_name intent extra. Both the toolbar back button and
 * the device back key close the activity.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.support.Helper;

public class FeeDetail extends Activity {

    private TextView toolbar_title;
    private Button back_btn;
    private Button month_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_detail);

        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_fee_detail));
        back_btn = (Button) findViewById(R.id.back_btn);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setText(Helper.getPri_title());

        // Loads the icon font from the assets folder and applies it to the back button's text.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        back_btn.setTypeface(tf);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeeDetail.this.finish();
            }
        });

        month_tv = (Button)findViewById(R.id.month_tv);
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry an extras Bundle. If the month_name key is missing,
        // getString gives null and the text reads "Fees due in null".
        String month_name = extras.getString("month_name");
        month_tv.setText("Fees due in " + month_name);

    }

    /**
     * Back press closes the screen, the same as the toolbar back button.
     */
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
