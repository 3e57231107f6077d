package com.daldato.launcher.exported;

import java.util.ArrayList;
import java.util.List;

import com.daldato.launcher.view.container.folder.FolderWorkspaceView;
import com.daldato.launcher.view.container.folder.recent.RecentInstalledFolderView;

/** Shows one tab's items in the recent-installs folder: placed in order on its pages, then bound. */
public class ListLoader implements Runnable {
    private final RecentInstalledFolderView view;
    private final List items;

    public ListLoader(RecentInstalledFolderView view, List items) {
        this.view = view;
        this.items = items;
    }

    @Override
    public void run() {
        view.onBindStart();
        List copy = new ArrayList(items);
        RecentInstalledFolderView.assignCellPositionsOf(copy);
        ((FolderWorkspaceView) view.getWorkspace()).bindItemsDefault(copy);
        view.onBindFinish();
    }
}
