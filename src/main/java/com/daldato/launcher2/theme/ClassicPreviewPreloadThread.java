/*
 * Runs ThemeUtils.applyLocalWallpaper for the classic preview on its own thread, passing the
 * preview's mHandler along with it.
 */
package com.daldato.launcher2.theme;

class ClassicPreviewPreloadThread extends Thread {

    final ThemePreviewWallPaperClassic preview;

    ClassicPreviewPreloadThread(ThemePreviewWallPaperClassic preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        ThemeUtils.applyLocalWallpaper(preview, preview.mHandler);
    }

}
