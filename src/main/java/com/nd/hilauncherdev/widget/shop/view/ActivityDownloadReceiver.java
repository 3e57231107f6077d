package com.nd.hilauncherdev.widget.shop.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nd.hilauncherdev.kitset.util.ApkUtils;

import java.io.File;

/** The widget's download states: 0 running (with its percent), 1 paused, 3 done: the apk goes to the installer. */
class ActivityDownloadReceiver extends BroadcastReceiver {
    final WidgetInfoActivity activity;

    ActivityDownloadReceiver(WidgetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.packageName.equals(intent.getStringExtra("identification"))) {
            return;
        }
        int state = intent.getIntExtra("state", 6);
        if (state == 0) {
            activity.stateHandler.obtainMessage(1, intent.getIntExtra("progress", 0), 0).sendToTarget();
        } else if (state == 1) {
            activity.stateHandler.obtainMessage(2, 0, 0).sendToTarget();
        } else if (state == 3 && activity.isApkExists()) {
            activity.stateHandler.obtainMessage(3, 0, 0).sendToTarget();
            ApkUtils.installApk(activity, new File(com.nd.hilauncherdev.datamodel.StoragePaths.DOWNLOAD_DIR + activity.packageName + ".apk"));
        }
    }
}
