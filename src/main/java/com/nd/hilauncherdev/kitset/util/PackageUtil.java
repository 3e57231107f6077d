package com.nd.hilauncherdev.kitset.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.nd.hilauncherdev.framework.DialogHelper;

import java.io.File;
import java.util.List;

/**
 * Installed packages: whether one is there (at a version), the launchable activities, installing
 * an apk.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    /** Every activity with MAIN/LAUNCHER. */
    public static List<ResolveInfo> queryActivities(PackageManager pm) {
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        return pm.queryIntentActivities(main, 0);
    }

    /**
     * Asks whether to install packageName; confirming opens its page in the app store. iconId -1
     * shows no icon.
     */
    public static void showInstallDialog(Context context, String packageName, int iconId, CharSequence title,
                                         CharSequence message, CharSequence okText, CharSequence cancelText) {
        DialogHelper.createCommonDialog(context, iconId, title, message, okText, cancelText,
                new StoreOpener(context, packageName), null).show();
    }

    /** Asks whether to update packageName; confirming opens its page in the app store. */
    public static void showUpgradeDialog(Context context, String packageName, String title, String message) {
        DialogHelper.createCommonDialog(context, -1, title, message, context.getText(android.R.string.ok),
                context.getText(android.R.string.cancel), new StoreOpener(context, packageName), null).show();
    }

    /** Opens a package's page in the app store. */
    static class StoreOpener implements DialogInterface.OnClickListener {
        private final Context context;
        private final String packageName;

        StoreOpener(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageName));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityHelper.startActivitySafely(context, intent);
        }
    }
}
