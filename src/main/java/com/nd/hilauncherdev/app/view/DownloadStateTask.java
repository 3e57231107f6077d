/*
 * Reads an item's stored download state in the background and hands it to its FolderAppTextView.
 * It keys the lookup by package name, or by the upgrade key for an UpgradeAppItem, copies state
 * and progress into the view, then sends message 0 to the view's main-looper handler.
 */
package com.nd.hilauncherdev.app.view;

import com.nd.hilauncherdev.drawer.recommend.AppUpgradeManager;
import com.nd.hilauncherdev.drawer.recommend.UpgradeAppItem;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

class DownloadStateTask implements Runnable {

    final FolderAppTextView view;

    DownloadStateTask(FolderAppTextView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // With skipInstallCheck on, an installed app keeps its current state and no message is
        // sent.
        if (view.skipInstallCheck && IntentUtils.isAppInstalled(view.getContext(), view.itemInfo.componentName.getPackageName())) {
            //已安装,不改变下载状态
        } else {
            String pname = view.itemInfo.componentName.getPackageName();
            if (view.itemInfo instanceof UpgradeAppItem) {
                pname = AppUpgradeManager.getInstance().buildUpgradeKey(((UpgradeAppItem) view.itemInfo).getEntry());
            }

            BaseDownloadInfo info = AppUpgradeManager.getInstance().getDownloadInfo(pname);
            if (info == null) {
                // No record maps to 6, a state for which no download ring is drawn.
                view.state = 6;
            } else {
                view.state = info.getState();
                view.progress = info.progress;
            }
            view.handler.sendEmptyMessage(0);
        }
    }


}
