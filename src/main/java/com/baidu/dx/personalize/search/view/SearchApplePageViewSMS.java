/*
 * Searches SMS modules by keyword and shows them in the shared deduplicating GridAdapter. It loads
 * the same way as the lock page, but with its own type id, and a tap does nothing beyond the empty
 * base handler.
 */
package com.baidu.dx.personalize.search.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.nd.hilauncherdev.shop.model.ShopItemDetail;

import java.util.ArrayList;

/**
 * Apple搜索适用的短信 PageView 子类
 */
public class SearchApplePageViewSMS extends SearchApplePageView {

	public SearchApplePageViewSMS(Context context) {
		super(context);
	}

	@Override
	public String getTypeKey() {
		return "widget@sms";
	}
	
	@Override
	public int getTypeId() {
		// Passed to ThemeDataLoader.searchModules as the module type.
		return 80010;
	}

	@Override
	protected ShopItemDetail loadData() {
		return ThemeDataLoader.searchModules(getContext(),
				typeId, 2, keyword, pageInfo.pageIndex, pageInfo.pageSize);
	}

	@Override
	protected void onDataLoaded(boolean isSuccess, final ArrayList items) {
		// New items are appended after the base has set the decorator state; ids already shown are
		// dropped.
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
		
		// A refresh empties the adapter and its seen ids, so results from the previous search
		// cannot hide matching ids in the new one.
		if (refreshOnLoad) {	// 数据刷新要清空一次
			GridAdapter adapter = (GridAdapter)this.adapter;
			adapter.clear();
		}
	}
	
	@Override
	public void onItemClick(AdapterView l, View v, int position, long id) {
		super.onItemClick(l, v, position, id);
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
		return "Sms";
	}
}
