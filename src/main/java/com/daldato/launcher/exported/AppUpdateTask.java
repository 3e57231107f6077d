package com.daldato.launcher.exported;

import com.daldato.launcher.slot.SlotMachineActivity;

/** An app's download changed: its state is kept by url and shown on its wheel item. */
public class AppUpdateTask implements Runnable {

    private final SlotMachineActivity activity;
    private final AppInfo app;

    public AppUpdateTask(SlotMachineActivity activity, AppInfo app) {
        this.activity = activity;
        this.app = app;
    }

    @Override
    public void run() {
        if (app.apkUrl == null) {
            return;
        }
        DownloadManager manager = SlotMachineActivity.getDownloadManager(activity);
        DownloadInfo info = manager.getDownloadInfo(manager.findDownloadId(app.apkUrl, "source_slot"));
        int status = info == null ? -1 : info.status;
        SlotMachineActivity.getUrlStatusMap(activity).put(app.apkUrl, status);
        SlotMachineActivity.callOnAppStatusChange(activity, status, app.apkUrl);
    }
}
