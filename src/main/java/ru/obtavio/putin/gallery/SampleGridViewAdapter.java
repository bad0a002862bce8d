/*
 * Adapts a list of image URLs to a grid, one ImageView per URL, each loaded through AQuery.
 */
package ru.obtavio.putin.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.ArrayList;

import ru.obtavio.putin.R;

/**
 * Сетка картинок по ссылкам
 */
public class SampleGridViewAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<String> urls;

	public SampleGridViewAdapter(Context context, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public String getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so they stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView view = (ImageView) convertView;
		// Scale type and the grid_cell height are set only on new views; recycled ones already
		// have them.
		if (view == null) {
			view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, context.getResources()
							.getDimensionPixelSize(R.dimen.grid_cell)));
		}
		AQuery aq = new AQuery(view);
		// The cached launcher bitmap is shown while the URL loads and also serves as the fallback;
		// both caches are on, with no width limit and no animation id.
		aq.id(view).image(getItem(position), true, true, 0, R.drawable.ic_launcher,
				aq.getCachedImage(R.drawable.ic_launcher), 0);
		return view;
	}
}
