/*
 * Plays a video from a link passed in the launching intent inside a web view. onCreate logs a
 * screen view, requires a network connection, reads the "url" and "subject_name" extras, turns a
 * watch link into an embed link, sets up the toolbar, then wraps the link in an iframe page and
 * loads it. Any exception on the way, including no network, ends in a short toast with its message
 * and no video is loaded.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.network.NetworkDetails;

public class VideoActivity extends Activity {

    private TextView toolbar_title, toolbar_back;
    private WebView webview;
    private String url;
    String subject_name_b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        try {
            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_syllabus_video));

            // Throwing here skips all view setup, so the catch shows the no-internet message over
            // an empty screen.
            if (!NetworkDetails.isNetworkAvailable(getApplicationContext()))
                throw new Exception(getResources().getString(R.string.no_working_internet_msg));

            webview = (WebView) findViewById(R.id.webview);
            toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            toolbar_back = (TextView) findViewById(R.id.back_btn);

            Typeface tf1 = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
            Typeface fontFamily = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");

            Bundle bExtras = getIntent().getExtras();
            url = bExtras.getString("url");
            url = url.replace("watch?v=", "embed/");
            subject_name_b=bExtras.getString("subject_name");
            // Concatenating with the empty string shows the text "null" when the extra is absent
            // instead of throwing.
            toolbar_title.setText(""+subject_name_b);
            toolbar_title.setTypeface(tf1);

            toolbar_back.setTypeface(fontFamily);
            toolbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            playYoutubeVideo();
        }catch(Exception ex){
            Toast.makeText(VideoActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //This will load URL.
    private void playYoutubeVideo() {
        WebSettings setting = webview.getSettings();
        setting.setPluginState(WebSettings.PluginState.ON);
        // JavaScript is switched on for the embedded player page, and wide viewport with overview
        // mode scales that page to the screen width.
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        String iframe = getHTML(url);
        webview.loadData(iframe, "text/html", "utf-8");
    }

    /**
     * Despite its name, the parameter receives the whole embed URL built in onCreate.
     */
    private String getHTML(String videoId) {

        // escape the URL so it cannot break out of the src attribute
        String safeSrc = videoId.replace("&", "&amp;").replace("\"", "&quot;");
        String html="<html><body><iframe class=\"youtube-player\" type=\"text/html\" width=\"100%\" " +
                "height=\"95%\" src=\"" + safeSrc + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
        return html;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
