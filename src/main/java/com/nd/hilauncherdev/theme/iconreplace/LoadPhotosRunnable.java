package com.nd.hilauncherdev.theme.iconreplace;

/**
 * Loads the thumbnails of the photos the photo grid holds.
 */
class LoadPhotosRunnable implements Runnable {
    final IconReplaceActivity activity;

    LoadPhotosRunnable(IconReplaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLoadPhotos();
    }
}
