package com.daldato.launcher.exported;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/** What the launcher may do to tell the user of updates. */
public class AppChecks {
    /** The user turned the update notices off ("update_notify_blocked"). */
    public static boolean isNotifyBlocked(Context context) {
        return context.getSharedPreferences("style_update", Context.MODE_PRIVATE).getBoolean("update_notify_blocked", false);
    }

    /** The system does not let the launcher post notifications. */
    public static boolean isNotifyDisabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return nm == null || !nm.areNotificationsEnabled();
    }
}
