package com.daldato.launcher2.theme;

/** 后台运行 */
class PreviewRunThread extends Thread {

    final ThemePreview preview;

    PreviewRunThread(ThemePreview preview) {
        this.preview = preview;
    }

    /**
     * Runs resetTheme on this new thread, passing the preview itself.
     */
    public void run() {
        preview.resetTheme(preview);
    }
}
