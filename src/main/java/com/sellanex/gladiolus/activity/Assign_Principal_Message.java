/*
 * Records a screen view with GoogleAnalytics on creation. It sets no content view, so it shows no
 * layout of its own.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.os.Bundle;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.ga.GoogleAnalytics;

public class Assign_Principal_Message extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_pt_connect_principal));
    }

}
