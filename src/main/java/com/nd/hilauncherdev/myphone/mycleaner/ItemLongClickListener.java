package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

/** A long press shows the app's details. */
class ItemLongClickListener implements View.OnLongClickListener {
	final MycleanerMemoryActivity.MemoryItemAdapter adapter;
	final CleanItem item;

	ItemLongClickListener(MycleanerMemoryActivity.MemoryItemAdapter adapter, CleanItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View v) {
		IntentUtils.showAppDetail(v.getContext(), item.packageName);
		return true;
	}
}
