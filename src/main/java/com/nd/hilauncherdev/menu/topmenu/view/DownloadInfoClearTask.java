package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.view.FolderAppTextView;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/**
 * 下载任务入队
 */
class DownloadInfoClearTask implements Runnable {
    final DownloadTask parent;
    final BaseDownloadInfo info;

    DownloadInfoClearTask(final DownloadTask parent,
                        final BaseDownloadInfo info) {
        this.parent = parent;
        this.info = info;
    }

    /**
     * Queues the download first. The item view is set to state 0 (downloading) only when it is a
     * FolderAppTextView; otherwise only the download is queued.
     */
    @Override
    public void run() {
        DownloadManager.getInstance().addTask(info, true);
        View view = parent.view.findViewById(R.id.item_view);
        if (view instanceof FolderAppTextView) {
            FolderAppTextView folderAppTextView = (FolderAppTextView) view;
            folderAppTextView.setState(0);
        }
    }
}
