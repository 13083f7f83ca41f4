/*
 * Shows the details of one event handed over by the launching activity: its category, description,
 * start and end dates, an image grid and, for the principal role, the class it was sent to.
 * onCreate does all the work in one pass. It reads the EventsData extra and the role stored in
 * shared preferences, then styles and fills the views. The inner adapter turns each image name
 * into a URL, loads it into the grid through Picasso, and on tap opens GalleryDialog at that image
 * with the whole list. A sizing helper can set a list view's height from its item count and column
 * count.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.EventsData;
import com.sellanex.gladiolus.ga.GoogleAnalytics;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Events extends Activity
{
    private TextView toolbar_title,event_type,event_title,event_date,event_start,start,event_ends,event_desc,starts_tv,ends_tv;
    private TextView sent_to_tv,sent_to_d,event_msg;
    private TextView back_btn;
    private LinearLayout sent_class_layout,ends_lay;
    private ListView gridview;
    private ImageAdapter eventsImageAdapter;

    private EventsData eventsDatas;
    private SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Any exception during setup is caught and shown as a short toast with its message, and
        // the screen then stays partly filled. This includes an intent with no extras, or a null
        // start date.
        try
        {

            setContentView(R.layout.past_event_details);

            GoogleAnalytics.sendScreenView(getResources().getString(R.string.sc_event_desc));

            eventsDatas = (EventsData) getIntent().getExtras().get("event_obj");
            sPref = getSharedPreferences(getResources().getString(R.string.spref_name),MODE_PRIVATE);

            //Finding Views
            toolbar_title = (TextView)findViewById(R.id.toolbar_title_new);
            back_btn = (TextView)findViewById(R.id.back_btn);

            Typeface iconFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
            Typeface txtFont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");

            event_title = (TextView)findViewById(R.id.event_title);
            event_msg = (TextView)findViewById(R.id.event_message);

            starts_tv = (TextView)findViewById(R.id.start_date_txt);
            ends_tv = (TextView)findViewById(R.id.event_date_txt);

            sent_class_layout = (LinearLayout)findViewById(R.id.sent_to_layout);
            sent_to_tv = (TextView)findViewById(R.id.sent_to_txt);
            sent_to_d = (TextView)findViewById(R.id.sent_to_data);

            start = (TextView)findViewById(R.id.start);

            ends_lay = (LinearLayout)findViewById(R.id.ends_lay);

            toolbar_title.setText("Event Details");
            toolbar_title.setTypeface(txtFont);

            back_btn.setTypeface(iconFont);
            back_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Events.this.finish();
                }
            });
            back_btn.setTypeface(iconFont);

            event_title.setText(eventsDatas.getCategoryName());
            event_title.setTypeface(txtFont, Typeface.BOLD);

            event_msg.setText(eventsDatas.getEventsDescription());
            event_msg.setTypeface(txtFont);

            // Dates are compared as strings, ignoring case. When they match, the event is treated
            // as a one-day event: the start label reads "date" and the end row is made INVISIBLE,
            // which unlike GONE keeps its space in the layout.
            if(eventsDatas.getStartDate().equalsIgnoreCase(eventsDatas.getEndDate()))
            {
                start.setText("date");
                start.setTypeface(txtFont, Typeface.ITALIC);

                starts_tv.setText(eventsDatas.getStartDate());
                starts_tv.setTextColor(Color.parseColor("#A9A9A9"));
                starts_tv.setTypeface(txtFont, Typeface.ITALIC);

                ends_lay.setVisibility(View.INVISIBLE);
            }
            else
            {
                starts_tv.setText(eventsDatas.getStartDate());
                starts_tv.setTextColor(Color.parseColor("#A9A9A9"));
                starts_tv.setTypeface(txtFont, Typeface.ITALIC);

                ends_tv.setText(eventsDatas.getEndDate());
                ends_tv.setTextColor(Color.parseColor("#A9A9A9"));
                ends_tv.setTypeface(txtFont, Typeface.ITALIC);
            }

            // The image adapter's click handler reads the event name from event_type, so it is
            // pointed at the title view that holds the category name.
            event_type = event_title;
            // With no image list, the grid gets no adapter and stays empty.
            if (eventsDatas.getImages() != null) {
                eventsImageAdapter = new ImageAdapter(this, eventsDatas.getImages());
                ((GridView) findViewById(R.id.event_images)).setAdapter(eventsImageAdapter);
            }

            // Only the principal role sees who the event was sent to, matched case-insensitively
            // against the stored "role_name". Any other role, or no stored role, gets the row
            // removed with GONE.
            if(sPref.getString("role_name","").equalsIgnoreCase(getString(R.string.role_principal)))
            {
                sent_class_layout.setVisibility(View.VISIBLE);
                sent_to_tv.setText("sent to,");
                sent_to_tv.setTypeface(txtFont, Typeface.BOLD_ITALIC);

                sent_to_d.setText(eventsDatas.getStandardName());
                sent_to_d.setTypeface(txtFont, Typeface.BOLD_ITALIC);
            }
            else
            {
                sent_class_layout.setVisibility(View.GONE);
            }

        }
        catch(Exception ex)
        {
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sets the list's height from a single measured item. The first item is measured and its
     * height is used for every row. With more items than col, rows is items / col + 1 by integer
     * division: 7 items at 3 per row gives 7 / 3 + 1 = 3 rows, so three times the measured height.
     * At or below col, the height of one row is kept.
     */
    private void setGridViewHeightBasedOnChildren(ListView gv, int col)
    {
        ListAdapter listAdapter = gv.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0,rows;

        int items = listAdapter.getCount();
        int rowItems=col;
        // Only the first item is built, with no recycled view passed in, and measure(0, 0) asks
        // for its size without limits.
        View listItem = listAdapter.getView(0, null, gv);
        listItem.measure(0, 0);
        totalHeight = listItem.getMeasuredHeight();

        if(items>rowItems)
        {
            rows = (int) ((items / rowItems)+1);
            totalHeight *= rows;
        }

        ViewGroup.LayoutParams params = gv.getLayoutParams();
        params.height = totalHeight;
        gv.setLayoutParams(params);
    }

    /**
     * Feeds image file names to the grid, one ImageView per name. The same list is forwarded whole
     * to the gallery when an image is tapped.
     */
    private class ImageAdapter extends BaseAdapter
    {
        private ArrayList<String> images;
        private Context mContext;

        public ImageAdapter(Context c, ArrayList<String> images)
        {
            mContext = c;
            this.images = images;
        }

        public int getCount() {
            return images.size();
        }

        public Object getItem(int position)
        {
            return images.get(position);
        }

        /**
         * Every item reports id 0, so ids cannot tell items apart.
         */
        public long getItemId(int position) {
            return 0;
        }

        // create a new ImageView for each item referenced by the Adapter
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ImageView imageView;
            // New views get a fixed height of 200 pixels and centre-cropped scaling. Their
            // one-pixel padding lets the accent background show as a border. Recycled views keep
            // these settings and only get a new image and click target.
            if (convertView == null)
            {
                // if it's not recycled, initialize some attributes
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, 200));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setPadding(1, 1, 1, 1);
                imageView.setBackgroundColor(mContext.getResources().getColor(R.color.colorAccent));
            }
            else
            {
                imageView = (ImageView) convertView;
            }

            // The URL is the shared backend path, then the gallery path string, then the file
            // name. Spaces become %20 so a name like "sports day.jpg" loads. The loading image
            // shows until Picasso finishes.
            String image_path = SchoolHelper.backend_path + mContext.getResources().getString(R.string.gallery_path) + images.get(position);
            image_path = image_path.replace(" ", "%20");
            Picasso.with(mContext).load(image_path).placeholder(R.drawable.loading_image).into(imageView);

            // The listener is set on every bind, replacing the one from a recycled view. A tap
            // therefore opens GalleryDialog at this position, with the event name and the full
            // image list.
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent i = new Intent(mContext, GalleryDialog.class);
                    i.putExtra("event_name", event_type.getText().toString());
                    i.putExtra("image_list", images);
                    i.putExtra("img_index", position);
                    mContext.startActivity(i);
                }
            });

            return imageView;
        }
    }
}
