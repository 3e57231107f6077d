package com.daldato.launcher.exported;

import android.view.View;

import cn.dm.common.gamecenter.ui.AppDetailActivity;

/** The detail screen's download button. */
public class DownloadClickListener implements View.OnClickListener {
	private final AppDetailActivity activity;

	public DownloadClickListener(AppDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AppDetailActivity.getDownloadHelper(activity).onButtonClick(activity, AppDetailActivity.getDownloadInfo(activity), activity);
	}
}
