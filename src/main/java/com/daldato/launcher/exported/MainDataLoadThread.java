package com.daldato.launcher.exported;

import cn.dm.common.gamecenter.ui.MainActivity;
import cn.dm.download.DownLoadManager;

/**
 * Loads the main screen's saved downloads off the UI thread while the loading view shows, then
 * tells the screen's download handler.
 */
public class MainDataLoadThread extends Thread {
	private final MainActivity activity;

	public MainDataLoadThread(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.startRefresh();
			}
		});
		DownLoadManager.getInstance(activity).initAllDownloadAppInfoList();
		activity.downloadHandler.sendEmptyMessage(0);
	}
}
