/*
 * Grid adapter with one ThemeItem per cell. addItems appends items and calls notifyDataSetChanged
 * so the grid redraws. getView inflates or reuses a cell, caches its three views in a
 * GridItemHolder and passes the item at that position to bindItem. bindItem sets the thumbnail
 * height from ThemeShopV6ForDailyRecomment.getItemWidth, loads the preview through the adapter's
 * ImageCache and shows a placeholder when the result is null. It also shows the series badge for
 * type 2, sets the title and attaches a ThemeClickListener to the thumbnail.
 */
package com.baidu.dx.personalize.theme.shop.shop3.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV6ForDailyRecomment;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.util.ArrayList;
import java.util.List;

public class ThemeDayGridAdapter extends BaseAdapter {
	
	/**
	 * getView casts each element to ThemeItem. A null element makes bindItem return without
	 * touching the cell.
	 */
	private List items = new ArrayList();
	private ImageCache imageLoader = new ImageCache();
	Context context;

	public ThemeDayGridAdapter(Context context) {
		super();
		this.context = context;
	}

	public void addItems(List dayGroups)
	{
		items.addAll(dayGroups);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches the views with ids ending in _1 from the grid cell layout, so recycled cells skip
	 * findViewById.
	 */
	class GridItemHolder
	{
		
		private ImageView thumb;
		private TextView title;
		private ImageView series;
		public GridItemHolder(View convertView) {
			thumb = (ImageView) convertView.findViewById(R.id.imgTheme_1);
			series = (ImageView) convertView.findViewById(R.id.imgSeries_1);
			title = (TextView) convertView.findViewById(R.id.theme_shop_item_title_1);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// check the view cache
		GridItemHolder holder;
		// With no recycled cell, a new one is inflated and its holder stored as the tag for later
		// reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.theme_shop_v2_theme_day_grid_item, null);
			holder = new GridItemHolder(convertView);
			convertView.setTag(holder);	
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		// prepare thumbs
		int MAX_THUMB_HEIGHT = ThemeShopV6ForDailyRecomment.getItemWidth(context);
		// Position stays below getCount, which is items.size(), so the get needs no bounds check.
		bindItem((ThemeItem)items.get(position), holder.thumb, holder.series, holder.title, MAX_THUMB_HEIGHT);
		return convertView;
	}

	public void bindItem(ThemeItem pd, ImageView thumb, ImageView series, TextView title, int max_thumb_height)
	{
		if(pd == null||thumb==null||series==null||title==null) return;
		// Same path layout as the daily adapter: THEME_DIR, the theme id, then /thumbnail.b.
		String themeFolder = LauncherPaths.THEME_DIR + pd.getId() + "/" + "thumbnail.b";
		ViewGroup.LayoutParams lp = thumb.getLayoutParams();
		// Set on every bind so that reused cells keep the computed height.
		lp.height = max_thumb_height;
		thumb.setLayoutParams(lp);
		Drawable d = imageLoader.loadDrawable(pd.getPreviewUrl(),
				new ThumbnailCallback(this, thumb), themeFolder);
		// A null drawable leaves the placeholder visible. The callback given to the cache holds
		// this thumb view.
		if (d == null) {
			thumb.setImageResource(R.drawable.personalize_no_find_small);
		} else {
			thumb.setImageDrawable(d);
		}
		// type 2 marks a theme series
		if (2 == pd.getType()) {
			series.setVisibility(View.VISIBLE);
		} else {
			series.setVisibility(View.GONE);
		}
		title.setText(pd.getName());
		String themes_id = pd.getId();
		// Only the thumbnail takes clicks. Each bind replaces the listener so a reused cell opens
		// its current theme.
		thumb.setOnClickListener(new ThemeClickListener(this, pd, themes_id));		
	}
	
}
