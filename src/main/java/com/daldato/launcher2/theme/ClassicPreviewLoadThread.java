package com.daldato.launcher2.theme;

/**
 * Chooses the preview loader on its own thread: type 4 loads the classic preview, and every other
 * type loads the wallpaper preview.
 */
class ClassicPreviewLoadThread extends Thread {

    final ThemePreviewWallPaperClassic preview;

    ClassicPreviewLoadThread(ThemePreviewWallPaperClassic preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (preview.getTheme().getType() == 4) {
            preview.loadClassicPreview();
        } else {
            preview.loadWallpaperPreview();
        }
    }
}
