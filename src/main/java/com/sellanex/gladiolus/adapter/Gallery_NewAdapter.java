/*
 * Feeds a RecyclerView with one row per gallery event: its title, a "published on" date line and a
 * cover thumbnail taken from the event's first image. Rows are inflated in onCreateViewHolder, and
 * ViewHolder finds their views once. onBindViewHolder then fills them for each position. Tapping
 * the arrow text or the row's click area opens Gallery_Details with the event's full image list
 * and title.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.Gallery_Details;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Gallery_NewAdapter extends RecyclerView.Adapter<Gallery_NewAdapter.ViewHolder> {
    Context context;
    ArrayList<GalleryData> galleryDatas;

    public Gallery_NewAdapter(Context context, ArrayList<GalleryData> galleryDatas) {
        this.context = context;
        this.galleryDatas = galleryDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout parameters but not attached,
        // because the RecyclerView attaches it itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_gallery_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            // Both fonts are loaded from assets on every bind; the second one is used to draw the
            // next_btn text.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            Typeface typeface1 = Typeface.createFromAsset(context.getAssets(), "fontawesome-webfont.ttf");

            holder.title.setText(galleryDatas.get(position).getTitle());
            holder.title.setTypeface(typeface);
            // The date is shown after a fixed "published on, " prefix, in italics.
            holder.published.setText("published on, " + galleryDatas.get(position).getDate());
            holder.published.setTypeface(typeface, Typeface.ITALIC);
            holder.next_btn.setTypeface(typeface1);

            // Only the first image becomes the cover; an event with no images throws here, which
            // the catch below reports as a toast.
            String path = SchoolHelper.backend_path + context.getResources().getString(R.string.gallery_path) + galleryDatas.get(position).getImage_list().get(0);
            SchoolStuff.log("gallery", "" + path);
            path = path.replace(" ", "%20");
            Log.e("Path", " " + path);
            // Picasso scales the cover to 150 by 150 and shows the loading image until it arrives.
            Picasso.with(context).load(path).resize(150, 150).placeholder(R.drawable.loading_image).into(holder.image_view);

            // The layout and the arrow text both get a listener, and both send the same image list
            // and title, so tapping either one opens the same details screen.
            holder.next_click_lay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position captured from this bind is used, so the click opens the event
                    // that was bound to this row.
                    Intent intent = new Intent(context, Gallery_Details.class);
                    intent.putExtra("images", galleryDatas.get(position).getImage_list());
                    intent.putExtra("title", galleryDatas.get(position).getTitle());
                    context.startActivity(intent);
                }
            });

            holder.next_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, Gallery_Details.class);
                    intent.putExtra("images", galleryDatas.get(position).getImage_list());
                    intent.putExtra("title", galleryDatas.get(position).getTitle());
                    context.startActivity(intent);

                }
            });
        } catch (Exception ex) {

            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public int getItemCount() {
        // The list size sets how many rows the RecyclerView asks for.
        return galleryDatas.size();
    }


    /**
     * The row's views are looked up once when the holder is created, and each bind reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title, published;
        public TextView next_btn;
        public ImageView image_view;
        public LinearLayout next_click_lay;


        public ViewHolder(View view) {
            super(view);

            title = (TextView) view.findViewById(R.id.gallery_title);
            published = (TextView) view.findViewById(R.id.published_date);
            next_btn = (TextView) view.findViewById(R.id.next_click);
            image_view = (ImageView) view.findViewById(R.id.image_view);
            next_click_lay = (LinearLayout) view.findViewById(R.id.next_click_layout);

        }
    }
}
