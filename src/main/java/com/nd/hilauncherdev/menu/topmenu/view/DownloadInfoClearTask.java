package com.nd.hilauncherdev.menu.topmenu.view;

import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.app.view.FolderAppTextView;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;

/**
 * 下载信息清除任务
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
     * Removes the download record first. The item view is reset to state 0 only when it is a
     * FolderAppTextView; otherwise only the record is removed.
     */
    @Override
    public void run() {
        DownloadManager.getInstance().cancel(info.getIdentification(), true);
        View view = parent.view.findViewById(R.id.item_view);
        if (view instanceof FolderAppTextView) {
            FolderAppTextView folderAppTextView = (FolderAppTextView) view;
            folderAppTextView.setState(0);
        }
    }
}
