package com.nd.hilauncherdev.launcher.edit;

import android.os.MessageQueue;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.hilauncherdev.framework.view.commonsliding.data.GridLayoutConfig;
import com.nd.hilauncherdev.launcher.edit.data.model.EditAppItem;

/**
 * Told once the apps' icons are loaded: the apps become the page's entries, the progress goes and
 * the page is laid out again. Runs once.
 */
class BatchLoadCallback implements MessageQueue.IdleHandler {

	final EditItemLoader loader;
	final LinearLayout progressView;
	final EditAppItem.Type type;
	final LauncherEditSlidingView slidingView;
	final GridLayoutConfig adapter;

	BatchLoadCallback(EditItemLoader loader, LinearLayout progressView, EditAppItem.Type type,
			LauncherEditSlidingView slidingView, GridLayoutConfig adapter) {
		this.loader = loader;
		this.progressView = progressView;
		this.type = type;
		this.slidingView = slidingView;
		this.adapter = adapter;
	}

	@Override
	public boolean queueIdle() {
		adapter.getDataList().clear();
		adapter.getDataList().addAll(loader.buildItems(loader.loadedApps, type));
		progressView.setVisibility(View.GONE);
		slidingView.setDataList(slidingView.getDataList());
		return false;
	}
}
