/*
 * Builds one card per gallery event, showing its title, weekday and date, and a horizontal strip
 * of thumbnails loaded from the backend. Each card is inflated fresh and its strip is filled in
 * code, one ImageView per image name. Tapping a thumbnail opens GalleryDialog at that image.
 * Tapping the title area opens a dialog with the event description, but only when a description is
 * present.
 */
package com.sellanex.gladiolus.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.GalleryDialog;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends ArrayAdapter<GalleryData> {
    Context context;
    /**
     * The empty starting list is replaced by the list passed to the constructor.
     */
    ArrayList<GalleryData> galleryDatas = new ArrayList<>();

    public GalleryAdapter(Context context, int resource, ArrayList<GalleryData> objects) {
        super(context, resource, objects);
        this.context = context;
        this.galleryDatas = objects;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "OpenSans-Regular.ttf");
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // A new card is inflated on every call, and convertView is ignored, so each thumbnail
        // strip is built from scratch.
        View view = inflater.inflate(R.layout.gallery_item, parent, false);
        try {
            TextView title = (TextView) view.findViewById(R.id.event_title);
            TextView date = (TextView) view.findViewById(R.id.date_title);
            HorizontalScrollView images_hsv = (HorizontalScrollView) view.findViewById(R.id.images_hsv);
            LinearLayout title_ll = (LinearLayout) view.findViewById(R.id.title_ll);

            // The thumbnail row is created here, not in the layout, because the
            // HorizontalScrollView takes a single child that holds every image.
            LinearLayout imagesHolder = new LinearLayout(context);
            imagesHolder.setOrientation(LinearLayout.HORIZONTAL);
            imagesHolder.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Every image name on the event produces one thumbnail; an event with no images gets
            // an empty strip.
            int images_count = galleryDatas.get(position).getImage_list().size();
            for (int i = 0; i < images_count; i++) {
                // A final copy of the loop index lets each click listener remember which image it
                // belongs to.
                final int imageIndex = i;
                ImageView image = (ImageView) inflater.inflate(R.layout.gallery_image_item, null);
                // The URL is the backend base path, then the gallery path string resource, then
                // the stored file name.
                String path = SchoolHelper.backend_path + context.getResources().getString(R.string.gallery_path) + galleryDatas.get(position).getImage_list().get(i);
                SchoolStuff.log("gallery", "" + path);
                // Spaces are percent-encoded so the URL can be loaded; for example "sports
                // day.jpg" becomes "sports%20day.jpg".
                path = path.replace(" ", "%20");
                // Picasso scales each thumbnail to 150 by 150 and shows the loading image until
                // the download finishes.
                Picasso.with(context).load(path).resize(150, 150).placeholder(R.drawable.loading_image).into(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog activity receives the event title, the full image list and
                        // the tapped index, so it can start at the chosen picture.
                        Intent dialog = new Intent(getContext(), GalleryDialog.class);
                        dialog.putExtra("event_name", galleryDatas.get(position).getTitle());
                        dialog.putExtra("image_list", galleryDatas.get(position).getImage_list());
                        dialog.putExtra("img_index", imageIndex);
                        getContext().startActivity(dialog);
                    }
                });
                imagesHolder.addView(image);
            }

            title.setText(galleryDatas.get(position).getTitle());
            title.setTypeface(typeface, Typeface.BOLD);
            // The date line joins the weekday name and the date with a single space.
            date.setText(galleryDatas.get(position).getWeekday_name() + " " + galleryDatas.get(position).getDate());
            images_hsv.addView(imagesHolder);
            images_hsv.setSmoothScrollingEnabled(true);

            title_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A description that is empty or the literal text "null", in any letter
                        // case, counts as absent, and the tap does nothing.
                        if (galleryDatas.get(position).getDescription().equalsIgnoreCase("") || galleryDatas.get(position).getDescription().equalsIgnoreCase("null")) {

                        } else {
                            Dialog customAlertDialog = new Dialog(context);
                            customAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            customAlertDialog.setContentView(R.layout.generic_calendar_event_dialog);
                            customAlertDialog.setCancelable(true);

                            TextView EventCategory = (TextView) customAlertDialog.findViewById(R.id.event_category);
                            TextView title1 = (TextView) customAlertDialog.findViewById(R.id.event_date);
                            TextView value1 = (TextView) customAlertDialog.findViewById(R.id.title_1);
                            TextView value2 = (TextView) customAlertDialog.findViewById(R.id.title_2);

                            View view = (View) customAlertDialog.findViewById(R.id.view);
                            // The divider and the second value field are hidden, so the shared
                            // event dialog shows only the category, date and one text line.
                            view.setVisibility(View.GONE);

                            value2.setVisibility(View.GONE);
                            // The description goes in the title_1 field, the date in event_date
                            // and the event title in event_category.
                            value1.setText(galleryDatas.get(position).getDescription());
                            title1.setText(galleryDatas.get(position).getDate());
                            EventCategory.setText(galleryDatas.get(position).getTitle());


                            customAlertDialog.show();

                        }
                    } catch (Exception ex) {
                        Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception ex) {
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return view;
    }
}
