package com.nd.hilauncherdev.theme.iconreplace;

/**
 * Reads the phone's photos by folder, then loads the folders' thumbnails.
 */
class LoadFoldersRunnable implements Runnable {
    final IconReplaceActivity activity;

    LoadFoldersRunnable(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadPhotoFolders();
        activity.startLoadFolders();
    }
}
