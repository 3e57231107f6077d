package com.daldato.launcher.exported;

import android.app.Activity;
import android.view.View;

import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;

/**
 * The main screen's download entrance: marked (selected) while a download is not finished.
 */
public class DownloadEntranceManager {
	private static final DownloadEntranceManager instance = new DownloadEntranceManager();
	private View entrance;

	public static DownloadEntranceManager getInstance() {
		return instance;
	}

	public void attach(Activity activity, View root, View entrance) {
		this.entrance = entrance;
		boolean running = false;
		for (DownloadAppInfo info : DownLoadManager.getInstance(activity).getAllDownloadAppInfoList()) {
			int status = info.getDownloadStatus();
			running |= status == DownloadAppInfo.STATUS_WAITING || status == DownloadAppInfo.STATUS_DOWNLOADING;
		}
		if (entrance != null) {
			entrance.setSelected(running);
		}
	}

	public void detach() {
		entrance = null;
	}
}
