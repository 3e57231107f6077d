package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.app.view.FolderAppTextView;
import com.nd.hilauncherdev.drawer.download.DownloadManagerHolder;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/**
 * 添加下载并重置进度显示的任务
 *
 */
class AppDownloadFinishTask implements Runnable {

    final AppDownloadTask task;
    
    private final BaseDownloadInfo info;
    private final View view;
    
    AppDownloadFinishTask(AppDownloadTask task, BaseDownloadInfo info, View view) {
        this.task = task;
        this.info = info;
        this.view = view;
    }
    
    @Override
    public void run() {
        // Queues the download first, then resets the visible progress to 0.
        DownloadManagerHolder.get().getManager().addDownload(info);
        
        View titleAction = view.findViewById(R.id.drawer_folder_item_name);
        
        // A missing title view gives null, which fails instanceof, so views without one are
        // skipped without error.
        if (titleAction instanceof FolderAppTextView) {
            ((FolderAppTextView) titleAction).setProgress(0);
        }
    }
}
