package com.daldato.launcher.exported;

import cn.dm.common.gamecenter.ui.ManagementActivity;

/** Marks the management screen's update tab loaded. */
public class UpdatePageLoadCallback implements Runnable {
	private final ManagementActivity activity;

	public UpdatePageLoadCallback(ManagementActivity activity) {
		this.activity = activity;
	}

	public void run() {
		ManagementActivity.setUpdateLoaded(activity, true);
	}
}
