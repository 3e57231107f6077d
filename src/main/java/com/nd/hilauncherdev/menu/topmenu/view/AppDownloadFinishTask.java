/*
 * Runs the step that AppDownloadTask posts to the layout's handler: it queues the prepared
 * download with DownloadManager, then resets the row's item_view to state 0 when that child is a
 * FolderAppTextView.
 */
package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.nd.hilauncherdev.app.view.FolderAppTextView;
import com.daldato.dxhome.R;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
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
        DownloadManager.getInstance().addTask(info, true);
        
        View titleAction = view.findViewById(R.id.item_view);
        
        // The instanceof test also rejects null, so a row with no item_view child, or another view
        // type there, is left unchanged.
        if (titleAction instanceof FolderAppTextView) {
            ((FolderAppTextView) titleAction).setState(0);
        }
    }
}
