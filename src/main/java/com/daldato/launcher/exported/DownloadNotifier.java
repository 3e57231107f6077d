package com.daldato.launcher.exported;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/** A notification that a download is in progress. */
public class DownloadNotifier {
	public static void showProgress(Context context, long id, String fileName, int state) {
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(fileName)
				.setProgress(0, 0, true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) id, notification);
	}
}
