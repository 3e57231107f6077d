package com.nd.hilauncherdev.widget.baidu;

import android.content.Context;

import com.nd.hilauncherdev.drawer.view.searchbox.model.SearchItem;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

/**
 * Takes part in a hot word's campaign: its app is queued for download, and the campaign is noted
 * ("compaign_config_<id>" in shopdataprefs) so it is not taken up again.
 */
class CampaignTask implements Runnable {
    final SearchItem item;
    final String apkName;

    CampaignTask(SearchItem item, String apkName) {
        this.item = item;
        this.apkName = apkName;
    }

    @Override
    public void run() {
        Context context = LauncherPaths.getContext();
        BaseDownloadInfo info = new BaseDownloadInfo(item.resId, DownloadFileType.FILE_APK.getId(),
                item.downloadUrl, item.name, LauncherPaths.APK_DOWNLOAD_DIR, apkName, item.iconUrl);
        DownloadManager.getInstance().addTask(info, true);
        context.getSharedPreferences("shopdataprefs", Context.MODE_PRIVATE).edit()
                .putString("compaign_config_" + item.resId, item.resId).commit();
    }
}
