package com.daldato.launcher.exported;

import java.util.List;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** Loads the update lists off the main thread, then the updates folder shows them. */
public class DataLoader implements Runnable {
    private final UpdateFolderView view;

    public DataLoader(UpdateFolderView view) {
        this.view = view;
    }

    @Override
    public void run() {
        DataManager data = UpdateFolderView.accessDataManager(view);
        final List<ItemInfo> frequent = data.getUpdates(view.getContext(), true);
        final List<ItemInfo> useless = data.getUpdates(view.getContext(), false);
        TaskExecutor.post(new Runnable() {
            @Override
            public void run() {
                List f = UpdateFolderView.accessFrequentList(view);
                List u = UpdateFolderView.accessUselessList(view);
                f.clear();
                f.addAll(frequent);
                u.clear();
                u.addAll(useless);
                UpdateFolderView.accessIndexAppsList(view, f);
                UpdateFolderView.accessIndexAppsList(view, u);
                UpdateFolderView.accessApplyPendingStates(view, f);
                UpdateFolderView.accessApplyPendingStates(view, u);
                UpdateFolderView.accessUpdateTitles(view);
                UpdateFolderView.accessSelectDefaultTab(view);
            }
        });
    }
}
