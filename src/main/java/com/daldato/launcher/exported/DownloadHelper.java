package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Intent;

import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;

/**
 * What the game centre's download button does in each state: download (or resume, retry, update),
 * pause, install, open.
 */
public class DownloadHelper {
	private static DownloadHelper instance;
	private final DownLoadManager manager;

	private DownloadHelper(Activity activity) {
		manager = DownLoadManager.getInstance(activity);
	}

	public static synchronized DownloadHelper getInstance(Activity activity) {
		if (instance == null) {
			instance = new DownloadHelper(activity);
		}
		return instance;
	}

	public void onButtonClick(Activity activity, DownloadAppInfo info, DownloadHelperListener listener) {
		switch (info.getDownloadStatus()) {
		case DownloadAppInfo.STATUS_WAITING:
		case DownloadAppInfo.STATUS_DOWNLOADING:
			manager.pause(info);
			break;
		case DownloadAppInfo.STATUS_DOWNLOADED:
			manager.install(info);
			break;
		case DownloadAppInfo.STATUS_INSTALLED:
			Intent launch = activity.getPackageManager().getLaunchIntentForPackage(info.getPkgName());
			if (launch != null) {
				activity.startActivity(launch);
			}
			break;
		default:
			AppManager.getInstance(activity).record(ActionType.DOWNLOAD);
			info.setDownloadStatus(DownloadAppInfo.STATUS_NONE);
			manager.addTask(info, listener.getClass().getName(), listener);
			break;
		}
	}
}
