// Stand-in for AppIntro's AppIntroFragment: a slide with a title, an image and a description on a colour.
package com.github.paolorotolo.appintro;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, which inflates its own slide layout, this fragment builds a plain vertical
 * column in code: white text, a fixed title size, and the image taking the spare height.
 */
public class AppIntroFragment extends Fragment {
	public static AppIntroFragment newInstance(CharSequence title, CharSequence description, int imageDrawable, int bgColor) {
		Bundle args = new Bundle();
		args.putCharSequence("title", title);
		args.putCharSequence("desc", description);
		args.putInt("drawable", imageDrawable);
		args.putInt("bg_color", bgColor);
		AppIntroFragment fragment = new AppIntroFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundColor(args.getInt("bg_color"));
		TextView title = new TextView(getContext());
		title.setText(args.getCharSequence("title"));
		title.setTextSize(24);
		title.setTextColor(Color.WHITE);
		title.setGravity(Gravity.CENTER);
		ImageView image = new ImageView(getContext());
		image.setImageResource(args.getInt("drawable"));
		TextView description = new TextView(getContext());
		description.setText(args.getCharSequence("desc"));
		description.setTextColor(Color.WHITE);
		description.setGravity(Gravity.CENTER);
		layout.addView(title);
		layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0, 1));
		layout.addView(description);
		return layout;
	}
}
