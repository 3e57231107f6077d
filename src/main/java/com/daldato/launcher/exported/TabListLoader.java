package com.daldato.launcher.exported;

import java.util.List;

import com.daldato.launcher.view.container.folder.updateapps.UpdateFolderView;

/** Shows a tab's updates in the updates folder: placed in order on its pages, clickable, with the buttons' texts. */
public class TabListLoader implements Runnable {
    private final UpdateFolderView view;
    private final List list;

    public TabListLoader(UpdateFolderView view, List list) {
        this.view = view;
        this.list = list;
    }

    @Override
    public void run() {
        ItemDataManager.arrangeItems(list, DrawerSettings.getCountX(), DrawerSettings.getCountY());
        UpdateFolderView.accessWorkspace(view).bindItemsDefault(list);
        UpdateFolderView.accessSetItemOnclickListener(view, list);
        UpdateFolderView.accessPageIndicator(view).invalidate();
        UpdateFolderView.accessUpdateOkButton(view);
        UpdateFolderView.accessUpdateButtonText(view, UpdateFolderView.accessSelectCount(view));
    }
}
