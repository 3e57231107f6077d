/*
 * Handles the update library's new-update broadcast. It copies the version code and name,
 * priority, description and a formatted size from the extras into UpdateManager, then has
 * UpdateManager show the update notice.
 */
package com.daldato.launcher2.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daldato.launcher2.config.ServerEnvironment;

public class DXUpdateLauncherReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.daldato.appupdate.intent.NEW_UPDATE".equals(intent.getAction())) {
            if (ServerEnvironment.debugEnabled) {
                Log.e("DXUpdateLauncherReceiver", "New update broadcast received");
            }
            int newVersion = intent.getIntExtra("new_vc", 0);
            int priority = intent.getIntExtra("update-pri", 0);
            String description = intent.getStringExtra("update-dspt");
            String version = intent.getStringExtra("new-vn");
            String fileSize = intent.getStringExtra("update-file-size");
            // Kept when the size extra is missing or not an integer, since parseInt throws in both
            // cases.
            String updateSize = "2.00M";
            try {
                // Converts bytes to megabytes with two decimals; for example, "3145728" becomes
                // "3.00M".
                updateSize = String.format("%1.2fM", Integer.parseInt(fileSize) / (1024 * 1024.f)); // 保留两位小数
            } catch (Exception e) {
                // ignored
            }
            UpdateManager.setUpdateInfo(newVersion, version, description, priority, updateSize);
            UpdateManager.showUpdateNotification(context);
        }
    }
}
