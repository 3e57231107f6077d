package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.theme.data.ThemeInfo;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.ListResult;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.network.WallpaperApi;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.domain.WallpaperItem;
import com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper.MyPhoneOnlineImagePreviewActivity;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;

/**
 * Apple搜索适用的壁纸 PageView 子类: the wallpaper server's pictures for the keyword; a tap opens
 * the online preview on that picture.
 */
public class SearchApplePageViewWallpaper extends SearchApplePageView {

	/** The wallpapers found so far, in the order the preview pages through them. */
	private final ArrayList<WallpaperItem> wallpapers = new ArrayList<WallpaperItem>();

	public SearchApplePageViewWallpaper(Context context) {
		super(context);
	}

	@Override
	public String getTypeKey() {
		return "wallpaper";
	}

	@Override
	public int getTypeId() {
		return 1;
	}

	@Override
	protected ShopItemDetail loadData() {
		ListResult result = WallpaperApi.searchWallpapers(getContext(), keyword, pageInfo.pageIndex, pageInfo.pageSize);
		ShopItemDetail detail = new ShopItemDetail();
		detail.mergeInfo(result.getBaseResponse());
		for (Object o : result.items) {
			WallpaperItem wallpaper = (WallpaperItem) o;
			if (wallpaper == null) {
				continue;
			}
			ThemeInfo info = new ThemeInfo();
			try {
				info.id = Integer.parseInt(wallpaper.id);
			} catch (NumberFormatException e) {
				info.id = wallpaper.hashCode();
			}
			info.name = wallpaper.name;
			info.previewUrl = wallpaper.thumbUrl;
			detail.items.add(info);
			synchronized (wallpapers) {
				wallpapers.add(wallpaper);
			}
		}
		return detail;
	}

	@Override
	protected void onDataLoaded(boolean isSuccess, final ArrayList items) {
		super.onDataLoaded(isSuccess, items);
		if (items != null && !items.isEmpty()) {
			GridAdapter adapter = (GridAdapter) this.adapter;
			adapter.addItems(items);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void updateLoadingState() {
		super.updateLoadingState();
		if (refreshOnLoad) {
			((GridAdapter) this.adapter).clear();
			synchronized (wallpapers) {
				wallpapers.clear();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		ThemeInfo item = (ThemeInfo) adapter.getItem(position);
		ArrayList<WallpaperItem> list;
		synchronized (wallpapers) {
			list = new ArrayList<WallpaperItem>(wallpapers);
		}
		int index = 0;
		for (int i = 0; i < list.size(); i++) {
			if (item.name != null && item.name.equals(list.get(i).name) && item.previewUrl != null
					&& item.previewUrl.equals(list.get(i).thumbUrl)) {
				index = i;
				break;
			}
		}
		Intent intent = new Intent(getContext(), MyPhoneOnlineImagePreviewActivity.class);
		intent.putParcelableArrayListExtra("listResult", list);
		intent.putExtra("currentImageIndex", index);
		getContext().startActivity(intent);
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
		return "Wallpaper";
	}
}
