package com.daldato.launcher2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards a broadcast carrying a package name, plus an optional class name and message, to
 * updateIconByContent. Broadcasts without the package-name extra are ignored, while a missing
 * class name or message arrives as null.
 */
class IconUpdateReceiver extends BroadcastReceiver {
    final Launcher launcher;

    IconUpdateReceiver(Launcher l) {
        launcher = l;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String pkgName = intent.getStringExtra("update_icon_by_content_extra_pkg_name");
        if (pkgName != null) {
            String clsName = intent.getStringExtra("update_icon_by_content_extra_class_name");
            String message = intent.getStringExtra("update_icon_by_content_extra_msg");
            launcher.updateIconByContent(pkgName, clsName, message);
        }
    }
}
