package com.daldato.launcher.exported;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {
    public static void cancelNotification(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
