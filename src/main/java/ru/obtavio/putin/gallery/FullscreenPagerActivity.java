/*
 * Shows a ViewPager of full-screen images whose links come in the launching intent, opening at the
 * selected index, or 0 if none is given. Pages are ImageViews created on demand and loaded through
 * AQuery.
 */
package ru.obtavio.putin.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import ru.obtavio.putin.R;

/**
 * Картинки во весь экран, листаются пальцем.<br>
 * ARRAY_ID - список ссылок, SELECTED_ID - с какой начать
 */
public class FullscreenPagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fullscreen_pager);

		final ArrayList<String> links = getIntent().getStringArrayListExtra("ARRAY_ID");
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return links.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the match the pager
				// needs.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(FullscreenPagerActivity.this);
				// Memory and file caching are on, the target width is 0, and the launcher icon is
				// the fallback when a load fails.
				new AQuery(image).id(image).image(links.get(position), true, true, 0,
						R.drawable.ic_launcher);
				container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pages the pager drops are taken out of the container.
				container.removeView((View) object);
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("SELECTED_ID", 0));
	}
}
