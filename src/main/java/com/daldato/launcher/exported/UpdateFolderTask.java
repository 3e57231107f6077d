package com.daldato.launcher.exported;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** An update's download changed: its item shows the new state (running, stopped, or selectable again). */
public class UpdateFolderTask implements Runnable {
    private final UpdateFolderView view;
    private final UpdateEvent event;

    public UpdateFolderTask(UpdateFolderView view, UpdateEvent event) {
        this.view = view;
        this.event = event;
    }

    @Override
    public void run() {
        String key = HashUtils.hash(event.downloadUrl);
        UpdateFolderView.accessDownloadStates(view).put(key, event.state);
        ItemInfo item = (ItemInfo) UpdateFolderView.accessAppsByKey(view).get(key);
        if (item != null) {
            UpdateFolderView.accessSetItemState(view, item, event.state);
        }
        UpdateFolderView.accessUpdateButtonText(view, UpdateFolderView.accessSelectCount(view));
        UpdateFolderView.accessUpdateOkButton(view);
    }
}
