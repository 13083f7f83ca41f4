/*
 * Shows the title and a back button, then fills the grid from the images extra through
 * GalleryDetailsAdapter. A missing extra or view is caught and shown as a toast.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.GalleryDetailsAdapter;

import java.util.ArrayList;

/**
 * A photo set of the gallery (extras images, title) as a grid of thumbnails (GalleryDetailsAdapter);
 * a photo opens ImageViewGallery.
 */
public class Gallery_Details extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_details);
        try {
            Bundle bundle = getIntent().getExtras();
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            toolbar_title.setText(bundle.getString("title"));
            toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf"));
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
            // The back arrow is an icon-font glyph, so it depends on the font set just above.
            back_btn.setText(getResources().getString(R.string.fa_chevron_left));
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            ((GridView) findViewById(R.id.gallery_grid)).setAdapter(new GalleryDetailsAdapter(this, (ArrayList<String>) bundle.get("images")));
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
