package com.daldato.launcher.exported;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/** Hands downloads to the platform's download manager, saved in the app's download folder. */
public class DownloadQueue {
	private static DownloadQueue instance;
	private final Context context;

	private DownloadQueue(Context context) {
		this.context = context;
	}

	public static synchronized DownloadQueue getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadQueue(context);
		}
		return instance;
	}

	public long enqueue(String url, String title, String fileName, boolean visible, String icon) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(title);
		request.setDestinationInExternalFilesDir(context, android.os.Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setNotificationVisibility(visible ? DownloadManager.Request.VISIBILITY_VISIBLE
				: DownloadManager.Request.VISIBILITY_HIDDEN);
		long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
		DXDownloadManager.getInstance().setHidden(id, !visible);
		return id;
	}
}
