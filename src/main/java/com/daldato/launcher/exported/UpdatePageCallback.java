package com.daldato.launcher.exported;

import cn.dm.common.gamecenter.ui.ManagementActivity;

/** Shows the number of games with an update on the management screen's update tab. */
public class UpdatePageCallback implements DownloadManagerPage.Callback {
	private final ManagementActivity activity;

	public UpdatePageCallback(ManagementActivity activity) {
		this.activity = activity;
	}

	public void onCountChanged(int count) {
		DownloadPageCallback.showCount(ManagementActivity.getUpdateNumText(activity), count);
	}
}
