package com.daldato.launcher2.folder;

import com.daldato.downloadmgr.model.DownloadInfo;

/** Hands a download's change to the open folder's grid, on the folder's thread. */
public class DownloadUpdateRunnable implements Runnable {
    private final Folder folder;
    private final DownloadInfo info;

    public DownloadUpdateRunnable(Folder folder, DownloadInfo info) {
        this.folder = folder;
        this.info = info;
    }

    public void run() {
        folder.post(new Runnable() {
            public void run() {
                DrawerAppAdapter adapter = (DrawerAppAdapter) folder.contentView.getAdapter();
                adapter.setDownloadInfo(info);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
