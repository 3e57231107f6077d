package com.daldato.launcher2.folder.update;

import android.view.View;

/**
 * Downloads the ticked updates that have no download yet ("update_folder", the package as the
 * download's extra) when storage and network allow it; each shows as running.
 */
class UpdateButtonClickListener implements View.OnClickListener {
    final UpdatePromptFolder folder;

    UpdateButtonClickListener(UpdatePromptFolder folder) {
        this.folder = folder;
    }

    @Override
    public void onClick(View v) {
        if (!folder.isUpdateEnabled()) {
            return;
        }
        for (UpdateItem item : folder.adapter.getSelectedItems()) {
            if (item.url == null || folder.adapter.isDownloading(item) || folder.adapter.isPaused(item)) {
                continue;
            }
            long id = folder.downloadObserver.startDownload(item.url, String.valueOf(item.title),
                    "update_folder", true);
            folder.downloadManager.addDownload("update_folder", item.url, item.packageName, id);
            folder.adapter.setDownloadState(item.packageName, 1);
        }
        folder.gridView.invalidateViews();
    }
}
