package com.nd.hilauncherdev.kitset.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.webconnect.versionupdate.UpdateChecker;
import com.nd.hilauncherdev.webconnect.versionupdate.smart.SmartUpdateInfo;

/**
 * Notifications built with Notification.Builder (API 16 and later).
 */
public class NotificationUtil {

    /** The "new version" notification: tapping it opens the update dialog for result. */
    public static Notification buildUpdateNotification(Context context, UpdateChecker.UpdateResult result,
            SmartUpdateInfo updateInfo, int titleRes) {
        String text = context.getString(com.daldato.dxhome.R.string.soft_update_notify_content, result.version);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                UpdateChecker.buildDialogIntent(context, result.fileName, result.version, result.content, updateInfo),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return new Notification.Builder(context)
                .setSmallIcon(R.drawable.logo_mini)
                .setTicker(text)
                .setContentTitle(context.getString(titleRes))
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .build();
    }
}
