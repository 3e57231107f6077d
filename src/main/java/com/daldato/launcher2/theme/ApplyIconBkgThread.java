package com.daldato.launcher2.theme;

/** Applies an icon background theme off the UI thread, for the local or the online preview. */
class ApplyIconBkgThread extends Thread {

    final ThemePreviewIconBkg preview;

    final OnlineThemeIconBkgPreview onlinePreview;

    ApplyIconBkgThread(ThemePreviewIconBkg preview) {
        this.preview = preview;
        this.onlinePreview = null;
    }

    ApplyIconBkgThread(OnlineThemeIconBkgPreview preview) {
        this.preview = null;
        this.onlinePreview = preview;
    }

    @Override
    public void run() {
        if (preview != null) {
            preview.bindHandler(preview);
        } else {
            onlinePreview.registerHandler(onlinePreview);
        }
    }
}
