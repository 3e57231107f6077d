/*
 * Thread whose run method only calls registerHandler on the preview, passing the preview itself.
 */
package com.daldato.launcher2.theme;

class IconBkgPreviewThread extends Thread {

    final OnlineThemeIconBkgPreview preview;

    IconBkgPreviewThread(OnlineThemeIconBkgPreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        preview.registerHandler(preview);
    }
}
