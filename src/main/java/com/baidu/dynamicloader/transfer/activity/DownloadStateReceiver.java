/*
 * Copies the download broadcasts' sizes and progress into BaseTransferActivity's fields. A state
 * of 7 posts handler message 1. Any other state updates progress only when the broadcast's
 * identification equals pluginName, and redraws only while buttonMode is 0, so a paused or reset
 * screen keeps its bar.
 */
package com.baidu.dynamicloader.transfer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DownloadStateReceiver extends BroadcastReceiver {
    final BaseTransferActivity activity;

    DownloadStateReceiver(BaseTransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int state = intent.getIntExtra(
                    "state",
                    6);
            // Sizes are copied before the identification check, so broadcasts for other downloads
            // also overwrite them.
            activity.totalSize = intent
                    .getStringExtra("total_size");
            if (activity.totalSize == null)
                activity.totalSize = "0.0";
            activity.downloadedSize = intent
                    .getStringExtra("download_size");

            if (state == 7) {
                activity.handler.sendEmptyMessage(1);
            } else {
                String identification = intent
                        .getStringExtra("identification");
                if (activity.pluginName != null
                        && identification != null) {
                    if (identification.equals(activity.pluginName)) {
                        activity.progress = intent.getIntExtra(
                                "progress", 0);
                        if (activity.buttonMode == 0) {
                            activity.progressCallback.updateProgress(context,
                                    activity.progress);
                        }
                    }
                }

            }
        }
    }
}
