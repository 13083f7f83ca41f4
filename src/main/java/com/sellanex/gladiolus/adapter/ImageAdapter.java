/*
 * Supplies a ViewPager with full-screen zoomable images, one page for each file name in the list.
 * Each page's URL joins the backend path, a gallery folder from the string resources and the file
 * name. The folder is the notice gallery when Helper's current title is "Notices / Circulars" and
 * the general gallery otherwise. Picasso loads the image asynchronously and shows a placeholder
 * until it arrives.
 */
package com.sellanex.gladiolus.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.controls.ZoomableImageView;
import com.sellanex.gladiolus.support.Helper;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ImageAdapter extends PagerAdapter {

    Context context;
    ArrayList<String> image_list;

    public ImageAdapter(Context context_h,ArrayList<String> image_list_h){

        this.context = context_h;
        this.image_list = image_list_h;

    }


    @Override
    public int getCount() {
        return image_list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by instantiateItem is the inflated layout itself, so an identity
        // comparison matches a page to its view.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RelativeLayout viewLayout = null;
        try {

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with attachToRoot set to false, so the layout joins the pager only once,
            // through addView below.
            viewLayout = (RelativeLayout) inflater.inflate(R.layout.layout_fullscreen_image, container,false);

            ZoomableImageView imgDisplay = (ZoomableImageView) viewLayout.findViewById(R.id.imgDisplay);

            // The title comparison ignores case; a null title throws and is reported by the toast.
            if(Helper.getPri_title().equalsIgnoreCase("Notices / Circulars")) {

                String image_download_url = SchoolHelper.backend_path + context.getResources().getString(R.string.notice_gallery_path) + image_list.get(position);
                Picasso.with(context).load(image_download_url).
                        placeholder(R.drawable.loading_image).
                        into(imgDisplay);


            }
            else {
                String image_download_url = SchoolHelper.backend_path + context.getResources().getString(R.string.gallery_path) + image_list.get(position);
                Picasso.with(context).load(image_download_url).
                        placeholder(R.drawable.loading_image).
                        into(imgDisplay);


            }

            // If anything above throws, this line is skipped, and the returned value may be null
            // or a layout that is not attached to the pager.
            container.addView(viewLayout);

        }catch (Exception ex){
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }


        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // Removes the same layout object that instantiateItem added and returned as the page key.
        container.removeView((RelativeLayout) object);

    }
}
