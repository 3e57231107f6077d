package com.daldato.launcher.exported;

import java.util.ArrayList;
import java.util.List;

import com.daldato.launcher.view.container.folder.recent.RecentInstalledFolderView;

/** Gathers the installed apps (items with an install time) off the main thread and hands them to the recent-installs folder's tabs. */
public class ItemLoader implements Runnable {
    private final RecentInstalledFolderView view;

    public ItemLoader(RecentInstalledFolderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        final List<ItemInfo> apps = new ArrayList<ItemInfo>();
        for (ItemInfo item : ItemDataManager.getInstance().getAllItems()) {
            if (item.model != null && item.model.installTime > 0 && !item.model.isFolder()) {
                apps.add(item);
            }
        }
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                RecentInstalledFolderView.setLoadedItems(view, apps);
            }
        });
    }
}
