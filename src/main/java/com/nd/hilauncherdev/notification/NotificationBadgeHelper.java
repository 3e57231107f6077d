package com.nd.hilauncherdev.notification;

import android.view.View;

import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

/** The counts drawn on app icons: opening an app clears the count on its icon. */
public final class NotificationBadgeHelper {

    private NotificationBadgeHelper() {
    }

    public static void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof ShortcutInfo && ((ShortcutInfo) tag).badge != 0) {
            ((ShortcutInfo) tag).badge = 0;
            v.invalidate();
        }
    }
}
