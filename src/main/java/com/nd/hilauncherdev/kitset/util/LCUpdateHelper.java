package com.nd.hilauncherdev.kitset.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.baidu.clientupdate.b.c;
import com.bd.launcher.module.update.ClientUpdater;
import com.daldato.dxhome.R;

/**
 * Announces an update the client-update check found: a notification that opens the update dialog
 * (which cancels it, id NOTIFICATION_ID).
 */
public class LCUpdateHelper {

	public static final int NOTIFICATION_ID = 2131362105;
	private static final String CHANNEL = "lc_update";

	public static void handleUpdateInfo(Context context, c updateInfo) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent open = PendingIntent.getActivity(context, 0, ClientUpdater.createUpdateIntent(updateInfo),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, context.getString(R.string.lc_update_title),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.logo)
				.setContentTitle(context.getString(R.string.lc_update_title))
				.setContentText(updateInfo.d)
				.setContentIntent(open)
				.setAutoCancel(true);
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
