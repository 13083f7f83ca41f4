/*
 * Shows the photos as ViewPager pages. ImageAdapter supplies the pages from the image_list extra.
 * A 1-based "current/total" counter is updated whenever the page changes. The pager opens at
 * img_index, and any setup failure is shown as a toast.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.adapter.ImageAdapter;

import java.util.ArrayList;

/**
 * Full-screen photo viewer of an event or gallery set (extras event_name, image_list, img_index):
 * swipes through the photos with ImageAdapter, starting at the tapped one.
 */
public class GalleryDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_dialog);
        // Missing extras, views or fonts throw inside this block and are shown as a toast; the
        // screen then stays partly set up.
        try {
            Bundle bundle = getIntent().getExtras();
            final ArrayList<String> image_list = (ArrayList<String>) bundle.get("image_list");
            TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
            toolbar_title.setText(bundle.getString("event_name"));
            toolbar_title.setTypeface(Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf"));
            TextView back_btn = (TextView) findViewById(R.id.back_btn);
            back_btn.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf"));
            // The back arrow is a glyph from the icon font loaded above, drawn as text.
            back_btn.setText(getResources().getString(R.string.fa_chevron_left));
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            final TextView image_count = (TextView) findViewById(R.id.image_count);
            ViewPager pager = (ViewPager) findViewById(R.id.gallery_pager);
            pager.setAdapter(new ImageAdapter(this, image_list));
            pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // position is 0-based, so the third of five photos shows "3/5".
                    image_count.setText((position + 1) + "/" + image_list.size());
                }
            });
            // A missing img_index gives 0. setCurrentItem to the page already showing does not
            // call onPageSelected, so the counter is set here by hand.
            int index = bundle.getInt("img_index");
            image_count.setText((index + 1) + "/" + image_list.size());
            pager.setCurrentItem(index);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
