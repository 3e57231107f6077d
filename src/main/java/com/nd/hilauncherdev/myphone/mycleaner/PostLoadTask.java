package com.nd.hilauncherdev.myphone.mycleaner;

import android.os.Message;

import com.nd.hilauncherdev.myphone.mycleaner.helper.CpuUsageProvider.CleanItem;

import java.util.Collections;
import java.util.List;

/** Loads the running apps, largest first (message 1, type in arg1), then their CPU use (message 2). */
class PostLoadTask implements Runnable {
    final DepthCleanActivity activity;
    final int type;

    PostLoadTask(DepthCleanActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        List<CleanItem> items = activity.cpuProvider.loadItems();
        Collections.sort(items, activity.new SizeComparator());
        activity.handler.sendMessage(Message.obtain(activity.handler, 1, type, 0, items));
        activity.cpuProvider.loadCpuUsage(items, activity.cpuUsageMap);
        activity.handler.sendEmptyMessage(2);
    }
}
