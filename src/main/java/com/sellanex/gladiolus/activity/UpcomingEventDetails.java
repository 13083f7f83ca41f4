/*
 * Shows one upcoming event passed in the launching intent under ongoing_event: category name as
 * title, description, and start and end dates. All of onCreate after super.onCreate, including
 * setContentView, runs inside one try, so any failure becomes a toast. ImageAdapter supplies an
 * AbsListView with image cells built from file names; each cell loads its image with Picasso and
 * opens GalleryDialog when tapped.
 */
package com.sellanex.gladiolus.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellanex.gladiolus.R;
import com.sellanex.gladiolus.dlogic.EventsData;
import com.sellanex.gladiolus.support.SchoolHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class UpcomingEventDetails extends Activity {

	private TextView toolbar_title, toolbar_back;
	private TextView event_title, event_msg, starts_tv, ends_tv;
	EventsData eventsData;
	private ImageAdapter imageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.upcomingevent_details);

			toolbar_title = (TextView) findViewById(R.id.toolbar_title_new);
			toolbar_back = (TextView) findViewById(R.id.back_btn);
			event_title = (TextView) findViewById(R.id.event_title);
			event_msg = (TextView) findViewById(R.id.event_message);
			starts_tv = (TextView) findViewById(R.id.start_date_txt);
			ends_tv = (TextView) findViewById(R.id.event_date_txt);

			Intent i = getIntent();
			// The caller must supply an EventsData object under ongoing_event; if it is missing,
			// the getter calls below throw into the catch.
			eventsData = (EventsData) i.getExtras().get("ongoing_event");

			Typeface font = Typeface.createFromAsset(getAssets(),
					"fontawesome-webfont.ttf");
			Typeface baloo_lato = Typeface.createFromAsset(getAssets(),
					"OpenSans-Regular.ttf");

			toolbar_back.setTypeface(font);
			toolbar_title.setText("Upcoming Event Details");
			toolbar_title.setTypeface(baloo_lato);

			toolbar_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

			event_title.setText(eventsData.getCategoryName());
			event_title.setTypeface(baloo_lato, Typeface.BOLD);
			event_msg.setText(eventsData.getEventsDescription());
			event_msg.setTypeface(baloo_lato);
			starts_tv.setText(eventsData.getStartDate());
			starts_tv.setTypeface(baloo_lato, Typeface.ITALIC);
			ends_tv.setText(eventsData.getEndDate());
			ends_tv.setTypeface(baloo_lato, Typeface.ITALIC);

		} catch (Exception e) {
			Toast.makeText(UpcomingEventDetails.this, e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Adapter over image file names; each cell loads its file from the gallery path and, when
	 * tapped, opens GalleryDialog at its own index.
	 */
	private class ImageAdapter extends BaseAdapter {
		private Context mContext;

		private ArrayList<String> images;

		public ImageAdapter(Context c, ArrayList<String> pImages) {
			mContext = c;
			images = pImages;

		}

		public int getCount() {
			return images.size();
		}

		public Object getItem(int position) {
			return images.get(position);
		}

		public long getItemId(int position) {
			// Every position reports id 0, so item ids cannot tell images apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// A new ImageView is built only when no recycled view is passed; a recycled one keeps
			// its size and styling, and only its image and click handler change.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				// Full width and 200 pixels tall, with the image cropped to fill the cell.
				imageView.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, 200));

				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setPadding(1, 1, 1, 1);
				imageView.setBackgroundColor(mContext.getResources().getColor(
						R.color.colorAccent));
			} else
				imageView = (ImageView) convertView;

			String imgUrl = SchoolHelper.backend_path
					+ mContext.getResources().getString(R.string.gallery_path)
					+ images.get(position);

			// Only spaces are percent-encoded: "sports day.jpg" becomes "sports%20day.jpg", and
			// other characters pass through unchanged.
			imgUrl = imgUrl.replace(" ", "%20");

			Picasso.with(mContext).load(imgUrl)
					.placeholder(R.drawable.loading_image).into(imageView);

			// A new listener is set on every bind, so a recycled view opens the image at its
			// current position, not its old one.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent i = new Intent(mContext, GalleryDialog.class);
					// Passes the event title as shown on screen, the whole name list and the
					// tapped index, so GalleryDialog gets the chosen image along with the rest.
					i.putExtra("event_name", event_title.getText().toString());
					i.putExtra("image_list", images);
					i.putExtra("img_index", position);
					mContext.startActivity(i);

				}
			});

			return imageView;
		}

	}

}
