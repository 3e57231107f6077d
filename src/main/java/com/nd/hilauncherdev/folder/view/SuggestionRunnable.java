package com.nd.hilauncherdev.folder.view;

import java.util.ArrayList;

/** Shows on the folder's thread how many of its apps have an update to suggest. */
class SuggestionRunnable implements Runnable {

    final FolderView folderView;
    final ArrayList groups;

    SuggestionRunnable(FolderView folderView, ArrayList groups) {
        this.folderView = folderView;
        this.groups = groups;
    }

    @Override
    public void run() {
        folderView.updateSuggestionText(groups == null ? 0 : groups.size());
    }
}
