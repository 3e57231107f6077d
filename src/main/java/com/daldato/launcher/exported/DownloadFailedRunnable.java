package com.daldato.launcher.exported;

import android.widget.Toast;

import cn.dm.common.gamecenter.ui.AppDetailActivity;
import cn.dm.download.bean.DownloadAppInfo;

/** A download failed: says so, and the button offers to retry. */
public class DownloadFailedRunnable implements Runnable {
	private final AppDetailActivity activity;

	public DownloadFailedRunnable(AppDetailActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
		DownloadAppInfo info = AppDetailActivity.getDownloadInfo(activity);
		AppDetailActivity.setDisplayMode(activity, DownloadAppInfo.STATUS_FAILED);
		AppDetailActivity.applyDownloadView(activity, SearchResultAdapter.stateText(info, null),
				AppDetailActivity.computeProgress(activity, info), android.R.drawable.btn_default, 0, 0, false);
	}
}
