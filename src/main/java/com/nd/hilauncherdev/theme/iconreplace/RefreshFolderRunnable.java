package com.nd.hilauncherdev.theme.iconreplace;

/**
 * Redraws the folder grid once another folder thumbnail is loaded.
 */
class RefreshFolderRunnable implements Runnable {
    final IconReplaceActivity.LoadFolderIconsTask task;

    RefreshFolderRunnable(IconReplaceActivity.LoadFolderIconsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.folderAdapter.notifyDataSetChanged();
    }
}
