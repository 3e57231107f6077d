/*
 * Handles broadcasts in two steps. First, a package-removed broadcast resets the theme when the
 * removed package was the current theme. Then any action starting with "android." is dispatched in
 * this process through EventSource. Every other intent, including one with a null action, is
 * wrapped and forwarded to LauncherService with startService.
 */
package com.daldato.launcher.style.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daldato.launcher.exported.DebugConfig;
import com.daldato.launcher.exported.DebugFlags;
import com.daldato.launcher.exported.Logger;
import com.daldato.launcher.exported.PackageUtils;
import com.daldato.launcher.exported.PathHelper;
import com.daldato.library.events.EventSource;

public class LauncherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The theme is reset only when EXTRA_REPLACING is false, the package equals
        // DebugFlags.currentTheme, and PackageUtils reports it as no longer installed. Because the
        // action starts with "android.", the intent is still dispatched below after this check.
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            Uri data = intent.getData();
            // A removal broadcast without data or a package name returns here and is not
            // dispatched at all.
            if (data == null) {
                return;
            }
            String packageName = data.getSchemeSpecificPart();
            if (packageName == null) {
                return;
            }

            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

            if (DebugConfig.DEBUG) {
                Logger.debug("LauncherReceiver onReceive remove pkg=" + packageName
                        + ",isPkgInstalled=" + PackageUtils.isInstalled(context, packageName)
                        + ",currentTheme = " + DebugFlags.currentTheme);
            }

            if (!replacing && packageName.equals(DebugFlags.currentTheme) &&
                    !PackageUtils.isInstalled(context, packageName)) {
                PathHelper.resetTheme();
            }
        }

        // dispatch android.* intent immediately
        if (action != null && action.startsWith("android.")) {
            EventSource.dispatch(intent);
            return;
        }

        if (DebugConfig.DEBUG)
            Logger.debug("context=" + context + ", action=" + action);

        // The original intent travels as a parcelable extra under a fixed key, with the forwarding
        // action that LauncherService.onStartCommand checks before scheduling a dispatch.
        Intent in = new Intent(context, LauncherService.class);
        in.setAction("dianxin.action.intent_forwarding");
        in.putExtra("dianxin.intent_data_obj", intent);
        context.startService(in);
    }
}
