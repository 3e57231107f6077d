package com.daldato.launcher.exported;

import android.content.Intent;
import android.net.Uri;

import com.nd.hilauncherdev.launcher.config.LauncherConfig;

/** Installs the unread-count plug-in (calls and messages on the icons): its page on the market is opened. */
public class UnreadPluginInstaller {
    static final String PACKAGE = "com.daldato.launcher.plugin.unreadcount";

    /** Whether the install was started. */
    public static boolean install() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PACKAGE));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            LauncherConfig.getContext().startActivity(market);
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }
}
