package com.daldato.launcher2.theme;

import android.os.Message;

import com.daldato.launcher2.homemigrate.HomeMigrateActivity;

class IconListLoadRunnable implements Runnable {
    final IconStyleSelectActivity activity;

    IconListLoadRunnable(IconStyleSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // activity.list is filled before message 2 is sent, so showIconList sees the loaded list.
        activity.list = HomeMigrateActivity.findHomeApps();
        Message msg = activity.mHandler.obtainMessage(2);
        activity.mHandler.sendMessage(msg);
    }
}
