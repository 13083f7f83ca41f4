// Stand-in for AppIntro's AppIntro: an activity showing its slides in a ViewPager, with Skip, Next and Done
// buttons that call onSkipPressed / onDonePressed, and onSlideChanged on each page change.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the AppIntro library, this activity draws no page indicator and builds its Skip, Next and
 * Done controls in code as plain buttons with fixed English labels. On the last slide Skip turns
 * invisible and Next gives way to Done.
 */
public class AppIntro extends AppCompatActivity {
	private final List<Fragment> slides = new ArrayList<>();
	private ViewPager pager;
	private Button skip, next, done;
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pager = new ViewPager(this);
		pager.setId(View.generateViewId());
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return slides.get(position);
			}

			@Override
			public int getCount() {
				return slides.size();
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Fragment old = slides.get(current);
				current = position;
				updateButtons();
				onSlideChanged(old, slides.get(position));
			}
		});
		skip = button("SKIP");
		next = button("NEXT");
		done = button("DONE");
		skip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSkipPressed(slides.get(current));
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(current + 1);
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDonePressed(slides.get(current));
			}
		});
		LinearLayout bar = new LinearLayout(this);
		bar.addView(skip);
		bar.addView(new View(this), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(next);
		bar.addView(done);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(bar);
		setContentView(root);
		updateButtons();
	}

	private Button button(String text) {
		Button button = new Button(this);
		button.setText(text);
		return button;
	}

	private void updateButtons() {
		boolean last = current >= slides.size() - 1;
		skip.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
		next.setVisibility(last ? View.GONE : View.VISIBLE);
		done.setVisibility(last ? View.VISIBLE : View.GONE);
	}

	public void addSlide(Fragment fragment) {
		slides.add(fragment);
		pager.getAdapter().notifyDataSetChanged();
		updateButtons();
	}

	// Pages zoom out and fade as they slide away.
	public void setZoomAnimation() {
		pager.setPageTransformer(true, new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				float scale = Math.max(0.85f, 1 - Math.abs(position));
				page.setScaleX(scale);
				page.setScaleY(scale);
				page.setAlpha(Math.max(0.5f, 1 - Math.abs(position)));
			}
		});
	}

	public void onSkipPressed(Fragment currentFragment) {
	}

	public void onDonePressed(Fragment currentFragment) {
	}

	public void onSlideChanged(Fragment oldFragment, Fragment newFragment) {
	}
}
