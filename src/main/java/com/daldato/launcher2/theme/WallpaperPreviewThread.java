package com.daldato.launcher2.theme;

/**
 * Applies the downloaded wallpaper (preview.bindUiHandler()) on this worker thread, off the UI thread.
 */
class WallpaperPreviewThread extends Thread {

    final OnlineWallpaperPreview preview;

    WallpaperPreviewThread(OnlineWallpaperPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        preview.bindUiHandler();
    }
}
