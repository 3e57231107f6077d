/*
 * Turns a list of DailyRecommendGroup objects into list rows. getView inflates or reuses a row,
 * caches its views in a DailyItemHolder, sets the month label, attaches a DayTagClickListener to
 * the day button, and then either fills six theme cells through bindItem or blanks them through
 * clearItem. addItems appends groups to the items list, which getCount, getItem and getView all
 * read; it does not call notifyDataSetChanged. bindItem sets each thumbnail's height from
 * ThemeShopV6ForDailyRecomment.getItemWidth, asks the adapter's ImageCache for the preview, and
 * puts a DailyItemClickListener on the thumbnail.
 */
package com.baidu.dx.personalize.theme.shop.shop3.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.shop3.ImageCache;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV6ForDailyRecomment;
import com.baidu.dx.personalize.theme.shop.shop3.model.DailyRecommendGroup;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter where each row is one DailyRecommendGroup: a month label, a day button and six theme cells.
 * Every element of items must be a DailyRecommendGroup.
 */
public class DailyRecommendAdapter extends BaseAdapter {
	
	/**
	 * Rows in display order. getView casts each element to DailyRecommendGroup, so any other type
	 * fails with a ClassCastException.
	 */
	private List items = new ArrayList();
	/**
	 * One cache per adapter, shared by every bindItem call on every row.
	 */
	private ImageCache imageLoader = new ImageCache();
	Context context;
	public DailyRecommendAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Duplicates are kept as extra rows, and the adapter is not notified here, unlike
	 * ThemeDayGridAdapter.addItems.
	 */
	public void addItems(List dayGroups)
	{
		items.addAll(dayGroups);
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
		// The position is used as the id. Because addItems only appends, an existing row keeps its
		// id.
		return position;
	}
	/**
	 * Holds one row's views. Fields 1 to 6 map to the _1 to _6 ids in the row layout and to themes
	 * 0 to 5 of the DailyRecommendGroup.
	 */
	class DailyItemHolder
	{
		private LinearLayout dayButton;
		private TextView  monthText;
		private ImageView thumb1;
		private ImageView series1;
		private TextView  title1;
		private ImageView thumb2;
		private ImageView series2;
		private TextView  title2;
		private ImageView thumb3;
		private ImageView series3;
		private TextView  title3;
		private ImageView thumb4;
		private ImageView series4;
		private TextView  title4;
		private ImageView thumb5;
		private ImageView series5;
		private TextView  title5;
		private ImageView thumb6;
		private ImageView series6;
		private TextView  title6;
		public DailyItemHolder(View convertView) {
			dayButton = (LinearLayout) convertView.findViewById(R.id.theme_day_btn);
			monthText = (TextView) convertView.findViewById(R.id.time_month);
			thumb1 = (ImageView) convertView.findViewById(R.id.imgTheme_1);
			series1 = (ImageView) convertView.findViewById(R.id.imgSeries_1);
			title1 = (TextView) convertView.findViewById(R.id.theme_shop_item_title_1);
			thumb2 = (ImageView) convertView.findViewById(R.id.imgTheme_2);
			series2 = (ImageView) convertView.findViewById(R.id.imgSeries_2);
			title2 = (TextView) convertView.findViewById(R.id.theme_shop_item_title_2);
			thumb3 = (ImageView) convertView.findViewById(R.id.imgTheme_3);
			series3 = (ImageView) convertView.findViewById(R.id.imgSeries_3);
			title3 = (TextView) convertView.findViewById(R.id.theme_shop_item_title_3);
			thumb4 = (ImageView) convertView.findViewById(R.id.imgTheme_4);
			series4 = (ImageView) convertView.findViewById(R.id.imgSeries_4);
			title4 = (TextView) convertView.findViewById(R.id.theme_shop_item_title_4);
			thumb5 = (ImageView) convertView.findViewById(R.id.imgTheme_5);
			series5 = (ImageView) convertView.findViewById(R.id.imgSeries_5);
			title5 = (TextView) convertView.findViewById(R.id.theme_shop_item_title_5);
			thumb6 = (ImageView) convertView.findViewById(R.id.imgTheme_6);
			series6 = (ImageView) convertView.findViewById(R.id.imgSeries_6);
			title6 = (TextView) convertView.findViewById(R.id.theme_shop_item_title_6);
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// check the view cache
		DailyItemHolder holder;
		// A null convertView means there is no recycled row. A new row is inflated and its holder
		// is stored as the tag so later calls skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.theme_shop_v2_theme_daily_recommended_item, null);
			holder = new DailyItemHolder(convertView);
			convertView.setTag(holder);	
		} else {
			// A recycled row still shows its previous group, so every field below is set again.
			holder = (DailyItemHolder) convertView.getTag();
		}
		// prepare thumbs
		int MAX_THUMB_HEIGHT = ThemeShopV6ForDailyRecomment.getItemWidth(context);
		if (items != null || items.size() > 0) 
		{
			DailyRecommendGroup dayGroup = (DailyRecommendGroup) items.get(position);
			holder.monthText.setText(dayGroup.monthLabel);
			// A new listener on each bind ties the button to this row's group and replaces the one
			// left from a recycled row.
			holder.dayButton.setOnClickListener(new DayTagClickListener(this, dayGroup));
			// A group needs at least six themes for its cells to be bound. With fewer, the cells are
			// cleared and only the month label and day button are set. Themes past the sixth are never shown.
			if(dayGroup.themes.size() < 6)
			{
				clearItem(holder.thumb1, holder.series1, holder.title1);
				clearItem(holder.thumb2, holder.series2, holder.title2);
				clearItem(holder.thumb3, holder.series3, holder.title3);
				clearItem(holder.thumb4, holder.series4, holder.title4);
				clearItem(holder.thumb5, holder.series5, holder.title5);
				clearItem(holder.thumb6, holder.series6, holder.title6);
				return convertView;
			}
			bindItem((ThemeItem)dayGroup.themes.get(0), holder.thumb1, holder.series1, holder.title1, MAX_THUMB_HEIGHT);
			bindItem((ThemeItem)dayGroup.themes.get(1), holder.thumb2, holder.series2, holder.title2, MAX_THUMB_HEIGHT);
			bindItem((ThemeItem)dayGroup.themes.get(2), holder.thumb3, holder.series3, holder.title3, MAX_THUMB_HEIGHT);
			bindItem((ThemeItem)dayGroup.themes.get(3), holder.thumb4, holder.series4, holder.title4, MAX_THUMB_HEIGHT);
			bindItem((ThemeItem)dayGroup.themes.get(4), holder.thumb5, holder.series5, holder.title5, MAX_THUMB_HEIGHT);
			bindItem((ThemeItem)dayGroup.themes.get(5), holder.thumb6, holder.series6, holder.title6, MAX_THUMB_HEIGHT);
		}
		return convertView;
	}

	public void bindItem(ThemeItem pd, ImageView thumb, ImageView series, TextView title, int max_thumb_height)
	{
		if(pd == null||thumb==null||series==null||title==null) return;
		// Local path built as THEME_DIR, then the theme id, then /thumbnail.b. For id 123 this
		// gives THEME_DIR followed by 123/thumbnail.b. It is passed to loadDrawable along with the
		// preview URL.
		String themeFolder = LauncherPaths.THEME_DIR + pd.getId() + "/" + "thumbnail.b";
		ViewGroup.LayoutParams lp = thumb.getLayoutParams();
		// The height is set on every bind, so recycled cells get it too.
		lp.height = max_thumb_height;
		thumb.setLayoutParams(lp);
		Drawable d = imageLoader.loadDrawable(pd.getPreviewUrl(),
				new DailyThumbnailCallback(this, thumb), themeFolder);
		// A null drawable shows the placeholder. The callback handed to the cache holds this thumb
		// view.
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
		// Only the thumbnail, not the title, takes clicks. The listener carries the item and its
		// id.
		thumb.setOnClickListener(new DailyItemClickListener(this, pd, themes_id));		
	}

	/**
	 * Blanks one cell when a row gets fewer than six themes. Removing the click listener keeps a
	 * reused cell from opening the theme it showed before.
	 */
	private void clearItem(ImageView thumb, ImageView series, TextView title)
	{
		if(thumb==null||series==null||title==null) return;
		thumb.setImageDrawable(null);
		thumb.setOnClickListener(null);
		series.setVisibility(View.GONE);
		title.setText("");
	}
	
}
