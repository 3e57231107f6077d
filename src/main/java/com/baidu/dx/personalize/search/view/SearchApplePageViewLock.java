/*
 * Searches lock-screen modules by keyword and opens a module's detail screen when an item is
 * tapped. Loads go through ThemeDataLoader.searchModules with this page's type id and paging
 * values, and results are appended to the shared deduplicating GridAdapter. A refresh clears the
 * adapter when loading starts.
 */
package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.common.module.ThemeShopV6ModuleDetailActivity;
import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.data.ThemeInfo;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;

/**
 * Apple搜索适用的锁屏 PageView 子类
 */
public class SearchApplePageViewLock extends SearchApplePageView {

	public SearchApplePageViewLock(Context context) {
		super(context);
	}

	@Override
	public String getTypeKey() {
		return "widget@lockscreen";
	}
	
	@Override
	public int getTypeId() {
		// Also sent as the resType extra when a module is opened.
		return 80001;
	}

	@Override
	protected ShopItemDetail loadData() {
		return ThemeDataLoader.searchModules(getContext(), typeId, 2, keyword, pageInfo.pageIndex, pageInfo.pageSize);
	}

	@Override
	protected void onDataLoaded(boolean isSuccess, final ArrayList items) {
		// The base switches the decorator state first; the items are then appended, and any whose
		// id is already shown are dropped.
		super.onDataLoaded(isSuccess, items);
		// 将数据放到Adapter上实现功能的去重用到的filter
		if (items != null && !items.isEmpty()) {
			GridAdapter adapter = (GridAdapter)this.adapter;
			adapter.addItems(items);
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void updateLoadingState() {
		super.updateLoadingState();
		
		// Cleared after the decorator shows the full loading view, so the old results disappear
		// before the new request starts.
		if (refreshOnLoad) {	// 数据刷新要清空一次
			GridAdapter adapter = (GridAdapter)this.adapter;
			adapter.clear();
		}
	}

	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		super.onItemClick(l, v, position, id);

		GridAdapter adapter = (GridAdapter) this.adapter;
		// The adapter holds the ThemeInfo objects added by onDataLoaded, so the position maps
		// straight to a module.
		ThemeInfo item = (ThemeInfo) adapter.getItem(position);
		
		Intent intent = new Intent().setClass(getContext(), ThemeShopV6ModuleDetailActivity.class);
		intent.putExtra("moduleId", item.id);
		intent.putExtra("resType", 80001);
		/** 开始准备跳转到模块详情页面 */
		getContext().startActivity(intent);
	}
	
	@Override
 	public void onPause() {
 		
 	}
 	@Override
 	public void onDestroy() {
 		
 	}
 	@Override
 	public void onStop() {
 		
 	}
 	
 	@Override
	public String getAnalyticsName() {
		return "Lock";
	}
}
