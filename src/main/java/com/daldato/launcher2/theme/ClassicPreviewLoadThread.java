package com.daldato.launcher2.theme;

/**
 * Applies the classic preview's wallpaper on its own thread: type 4 (a built-in drawable) through
 * revertWallpaper, every other type from its folder through applyWallpaper.
 */
class ClassicPreviewLoadThread extends Thread {

    final ThemePreviewWallPaperClassic preview;

    ClassicPreviewLoadThread(ThemePreviewWallPaperClassic preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        if (preview.getCurrentTheme().getType() == 4) {
            preview.revertWallpaper();
        } else {
            preview.applyWallpaper();
        }
    }
}
