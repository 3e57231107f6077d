package com.daldato.launcher.exported;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import cn.dm.download.DownLoadManager;
import cn.dm.download.bean.DownloadAppInfo;
import cn.dm.download.listener.DownloadHelperListener;

/**
 * What the game centre's download button does in each state: download (or resume, retry, update),
 * pause, install, open. For the lead screens: the platform download manager's record of a URL.
 */
public class DownloadHelper {
	private static DownloadHelper instance;
	private final Context context;
	private final DownLoadManager manager;

	private DownloadHelper(Context context) {
		this.context = context;
		manager = DownLoadManager.getInstance(context);
	}

	public static synchronized DownloadHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadHelper(context);
		}
		return instance;
	}

	/** The platform download of this URL, or 0. */
	public long findDownloadId(String url, String fileName) {
		Cursor c = platform().query(new android.app.DownloadManager.Query());
		try {
			while (c != null && c.moveToNext()) {
				if (url.equals(c.getString(c.getColumnIndex(android.app.DownloadManager.COLUMN_URI)))) {
					return c.getLong(c.getColumnIndex(android.app.DownloadManager.COLUMN_ID));
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return 0;
	}

	public DownloadInfo getDownloadInfo(long id) {
		Cursor c = platform().query(new android.app.DownloadManager.Query().setFilterById(id));
		try {
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			DownloadInfo info = new DownloadInfo();
			int status = c.getInt(c.getColumnIndex(android.app.DownloadManager.COLUMN_STATUS));
			info.status = status == android.app.DownloadManager.STATUS_SUCCESSFUL ? 2
					: status == android.app.DownloadManager.STATUS_PAUSED || status == android.app.DownloadManager.STATUS_FAILED ? 1 : 0;
			String local = c.getString(c.getColumnIndex(android.app.DownloadManager.COLUMN_LOCAL_URI));
			info.filePath = local == null ? null : android.net.Uri.parse(local).getPath();
			return info;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	private android.app.DownloadManager platform() {
		return (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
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
