package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeItem;
import com.baidu.dx.personalize.uri.UriIntents;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;

/**
 * Apple搜索适用的主题 PageView 子类: the shop's themes for the keyword; a tap opens the theme's page.
 */
public class SearchApplePageViewTheme extends SearchApplePageView {

	public SearchApplePageViewTheme(Context context) {
		super(context);
	}

	@Override
	public String getTypeKey() {
		return "theme";
	}

	@Override
	public int getTypeId() {
		return 0;
	}

	@Override
	protected ShopItemDetail loadData() {
		return ThemeDataLoader.searchThemes(getContext(), keyword, pageInfo.pageIndex, pageInfo.pageSize);
	}

	@Override
	protected void onDataLoaded(boolean isSuccess, final ArrayList items) {
		super.onDataLoaded(isSuccess, items);
		if (items != null && !items.isEmpty()) {
			GridAdapter adapter = (GridAdapter) this.adapter;
			adapter.addThemes(items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void updateLoadingState() {
		super.updateLoadingState();
		if (refreshOnLoad) {
			((GridAdapter) this.adapter).clear();
		}
	}

	@Override
	protected View bindItemView(ArrayList items, int pos, View convertView) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.theme_shop_v6_theme_module_list_grid_item, null);
			holder = new ItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		ThemeItem item = (ThemeItem) items.get(pos);
		holder.itemData = item;
		holder.imageView.setTag(item.getPosterUrl());
		Drawable drawable = isScrolling ? null : drawableCache.loadDrawable(item.getPosterUrl(), new ImageLoadedCallback(this));
		if (drawable == null) {
			holder.imageView.setImageResource(R.drawable.personalize_no_find_small);
		} else {
			holder.imageView.setImageDrawable(drawable);
		}
		holder.titleView.setText(item.getName());
		return convertView;
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		ThemeItem item = (ThemeItem) adapter.getItem(position);
		getContext().startActivity(UriIntents.buildThemeDetailIntent(getContext(), item.getId(), 0));
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public String getAnalyticsName() {
		return "Theme";
	}
}
