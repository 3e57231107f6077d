package com.nd.hilauncherdev.theme.iconreplace;

/**
 * Redraws the photo grid once another photo thumbnail is loaded.
 */
class RefreshPhotoRunnable implements Runnable {
    final IconReplaceActivity.LoadPhotoIconsTask task;

    RefreshPhotoRunnable(IconReplaceActivity.LoadPhotoIconsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.photoAdapter.notifyDataSetChanged();
    }
}
