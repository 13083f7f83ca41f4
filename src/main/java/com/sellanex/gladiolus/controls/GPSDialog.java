/*
 * Translucent dialog with no title bar whose custom_progress_dialog layout holds a WebView that
 * loads dialog.html from the app's bundled assets after the content view is set.
 */
package com.sellanex.gladiolus.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.webkit.WebView;

import com.sellanex.gladiolus.R;

public class GPSDialog extends Dialog {

    public GPSDialog(Context context) {
        super(context, android.R.style.Theme_Translucent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_progress_dialog);
        WebView wv=(WebView) findViewById(R.id.ss_wv);
        wv.loadUrl("file:///android_asset/dialog.html");

    }
}
