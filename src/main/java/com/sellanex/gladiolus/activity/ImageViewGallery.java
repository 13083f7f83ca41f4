/*
 * Shows a single gallery image named by the "image_list" Intent extra, loaded by Picasso from the
 * backend gallery path with a placeholder, under a "Gallery" toolbar whose back button closes the
 * screen.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

public class ImageViewGallery extends Activity {

    private TextView back_btn;
    String image_name;
    int position;
    private ImageView imageView;
    private TextView toolbar_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagegalleryview);

        try
        {
            Typeface font_normal = Typeface.createFromAsset(getAssets(),"OpenSans-Regular.ttf");
            Typeface font_icon = Typeface.createFromAsset(getAssets(),"fontawesome-webfont.ttf");

            toolbar_text = findViewById(R.id.toolbar_title_new);
            back_btn = findViewById(R.id.back_btn);
            imageView = findViewById(R.id.imageviewgallery);

            // If the Intent has no extras, the bundle is null and the call below throws; the catch
            // shows the exception message in a toast.
            Bundle bundle = getIntent().getExtras();
            image_name = bundle.getString("image_list");
            position = bundle.getInt("img_index");


            toolbar_text.setText("Gallery");
            toolbar_text.setTypeface(font_normal);
            back_btn.setTypeface(font_icon);
            back_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            // The URL is built by plain concatenation, so a missing "image_list" extra appends the
            // text "null".
            String image_path = SchoolHelper.backend_path +
                    getResources().getString(R.string.gallery_path)+
                    image_name;
            // Picasso loads the image asynchronously and shows the placeholder until it arrives.
            Picasso.with(this).load(image_path).placeholder(R.drawable.loading_image)
                    .into(imageView);

        }
        catch (Exception ee)
        {
            Toast.makeText(this, ee.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
