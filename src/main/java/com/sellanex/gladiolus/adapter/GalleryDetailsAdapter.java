/*
 * Backs a grid or list of the images of one gallery event, given only their file names. Each cell
 * loads a 150 by 150 thumbnail from the backend and, when tapped, opens ImageViewGallery for that
 * image.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.SchoolStuff;
import com.sellanex.gladiolus.activity.ImageViewGallery;
import com.sellanex.gladiolus.dlogic.GalleryData;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryDetailsAdapter extends BaseAdapter {

    Context context;
    ArrayList<GalleryData> galleryDatalist;
    ArrayList<String> image_list;

    /**
     * Only the context and the list of image file names are set here.
     */
    public GalleryDetailsAdapter(Context context, ArrayList<String> image_list) {
        this.context = context;
        this.image_list = image_list;
    }

    @Override
    public int getCount() {

        // There is one cell per file name.
        return image_list.size();
    }

    @Override
    public Object getItem(int position) {

        return image_list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call, with no parent and without reusing convertView.
        View view = layoutInflater.inflate(R.layout.custom_gallery_details, null);
        final ImageView gallery_image = (ImageView) view.findViewById(R.id.gallery_image);
        // The URL joins the backend base path, the gallery path resource and the file name, and
        // spaces are percent-encoded next.
        String image_path = SchoolHelper.backend_path + context.getResources().getString(R.string.gallery_path) + image_list.get(position);
        SchoolStuff.log("gallery", "" + image_path);
        Log.e("Path_data", " " + image_path);
        image_path = image_path.replace(" ", "%20");
        Picasso.with(context).load(image_path).resize(150, 150).placeholder(R.drawable.loading_image).into(gallery_image);


        int size = image_list.size();
        for (int i = 0; i < size; i++) {
            gallery_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener sends the single file name at this position under "image_list"
                    // and the position as "img_index".
                    Intent intent = new Intent(context, ImageViewGallery.class);
                    intent.putExtra("image_list", image_list.get(position));
                    intent.putExtra("img_index", position);
                    context.startActivity(intent);

                }
            });

        }
        return view;
    }
}
