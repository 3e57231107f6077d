/*
 * Runs on a worker thread and opens one package inside the virtual environment, driven by extras
 * on the activity's intent. It checks the package name, stores an optional package-manager
 * whitelist and prepares the package when the device itself lacks it. It then tries a
 * caller-supplied intent URI before falling back to the package's own launch intent. Every path
 * ends in finish(), and toasts are posted to the activity's handler so they appear on the UI
 * thread.
 */
package com.nd.hilauncherdev.plugin.virtualapp;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.client.ipc.VPackageManagerFilterWhiteList;

class LaunchTask implements Runnable {
    final LauncherOpenAppTransformActivity activity;

    LaunchTask(LauncherOpenAppTransformActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent launcherOpenAppTransformActivityIntent = activity.getIntent();
        if (launcherOpenAppTransformActivityIntent == null) {
            activity.finish();
            return;
        }
        // Toasts default to on; the intents built by VirtualAppBinder pass false, so launches
        // started through the binder stay silent.
        activity.showToast = launcherOpenAppTransformActivityIntent.getBooleanExtra("is_show_toast", true);
        activity.packageName = launcherOpenAppTransformActivityIntent.getStringExtra("packagename");
        if (TextUtils.isEmpty(activity.packageName)) {
            if (activity.showToast) {
                activity.handler.post(new EmptyPackageToast(this));
            }
            activity.finish();
            return;
        }
        String filterListJson = launcherOpenAppTransformActivityIntent.getStringExtra("package_manager_filter_white_list");
        if (!TextUtils.isEmpty(filterListJson)) {
            VPackageManagerFilterWhiteList.getInstance(
                    activity.getApplicationContext()
            ).setPackageManagerFilter(
                    activity.packageName,
                    filterListJson
            );
        }
        // Only a package missing from the device's own PackageManager gets preOpt; a preOpt
        // failure is printed and the launch still goes ahead.
        try {
            activity.getPackageManager().getPackageInfo(
                    activity.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                VirtualCore.get().preOpt(activity.packageName);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        String intentJson = launcherOpenAppTransformActivityIntent.getStringExtra("specify_intent");
        // If the URI fails to parse, parses to null or fails to start, control falls through to
        // the package's default launch intent.
        if (!TextUtils.isEmpty(intentJson)) {
            try {
                Intent qqIntent = Intent.parseUri(intentJson, 0);
                if (qqIntent != null) {
                    VActivityManager.get().startActivity(qqIntent, 0);
                    activity.finish();
                    return;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        try {
            Intent launchIntent = VirtualCore.get().getLaunchIntent(
                    activity.packageName, 0);
            if (launchIntent != null) {
                VActivityManager.get().startActivity(launchIntent, 0);
                activity.finish();
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Reached when there is no launch intent or starting it threw.
        if (activity.showToast) {
            activity.handler.post(new LaunchFailToast(this));
        }

        activity.finish();
    }
}
