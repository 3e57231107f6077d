package com.daldato.launcher.exported;

import java.util.List;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** Starts the chosen updates' downloads off the main thread; the download's click is counted. */
public class DownloadTask implements Runnable {
    private final UpdateFolderView view;
    private final List items;

    public DownloadTask(UpdateFolderView view, List items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void run() {
        DownloadController downloads = DownloadController.getInstance(view.getContext());
        for (Object o : items) {
            ItemInfo item = (ItemInfo) o;
            if (item.model instanceof UpdateAppInfo) {
                downloads.download(item.model.downloadUrl, String.valueOf(item.model.title), "update", true, "update");
            }
        }
        try {
            UpdateFolderView.accessReportDownloadClick(view);
        } catch (org.json.JSONException e) {
            Logger.error("report failed", e);
        }
    }
}
