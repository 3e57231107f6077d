package com.nd.hilauncherdev.widget.shop.view;

import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadTaskManager;

/** Finds the widget's state (installed, downloaded, downloading or paused), then loads its previews. */
class ShopDataLoader implements Runnable {
    final WidgetInfoActivity activity;

    ShopDataLoader(WidgetInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.downloadManager == null) {
            activity.downloadManager = new DownloadTaskManager(activity.appContext);
        }
        int state = 0;
        if (IntentUtils.isAppInstalled(activity.appContext, activity.packageName) && !activity.checkUpdate()) {
            state = 4;
        } else {
            BaseDownloadInfo task = activity.downloadManager.getTask(activity.packageName);
            if (task != null && task.getState() == BaseDownloadInfo.STATE_DOWNLOADING) {
                state = 1;
            } else if (task != null && task.getState() == BaseDownloadInfo.STATE_PAUSE) {
                state = 2;
            }
        }
        activity.stateHandler.obtainMessage(state, 0, 0).sendToTarget();
        if (activity.previews != null) {
            new PreviewLoader(activity, activity.previews).run();
        }
    }
}
