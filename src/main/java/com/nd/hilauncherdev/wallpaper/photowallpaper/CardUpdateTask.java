package com.nd.hilauncherdev.wallpaper.photowallpaper;

/**
 * Once the new card is laid out: the photo's frame takes the card's size and the photo is placed
 * in it.
 */
class CardUpdateTask implements Runnable {
    final PhotoImageActivity activity;

    CardUpdateTask(PhotoImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.photoLayoutParams.width = activity.cropWidth;
        activity.photoLayoutParams.height = activity.cropHeight;
        activity.photoLayout.setLayoutParams(activity.photoLayoutParams);
        activity.drawCropFrame();
        activity.showPhoto();
    }
}
