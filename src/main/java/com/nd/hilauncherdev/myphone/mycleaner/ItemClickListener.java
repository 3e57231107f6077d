package com.nd.hilauncherdev.myphone.mycleaner;

import android.view.View;

import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

/** In the memory list a tap ticks or unticks the app; in the deep clean list it shows the app's details. */
class ItemClickListener implements View.OnClickListener {
	final MycleanerMemoryActivity.MemoryItemAdapter memoryAdapter;
	final MycleanerMemoryActivity.MemoryItemAdapter.ViewHolder holder;
	final DepthCleanActivity.ItemAdapter depthAdapter;
	final CleanItem item;

	ItemClickListener(MycleanerMemoryActivity.MemoryItemAdapter adapter, CleanItem item,
			MycleanerMemoryActivity.MemoryItemAdapter.ViewHolder holder) {
		this.memoryAdapter = adapter;
		this.holder = holder;
		this.depthAdapter = null;
		this.item = item;
	}

	ItemClickListener(DepthCleanActivity.ItemAdapter adapter, CleanItem item) {
		this.memoryAdapter = null;
		this.holder = null;
		this.depthAdapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (memoryAdapter == null) {
			IntentUtils.showAppDetail(v.getContext(), item.packageName);
			return;
		}
		if (memoryAdapter.filteredItems.contains(item)) {
			memoryAdapter.filteredItems.remove(item);
		} else {
			memoryAdapter.filteredItems.add(item);
		}
		holder.checkBox.setChecked(memoryAdapter.filteredItems.contains(item));
	}
}
