package com.daldato.launcher2.theme;

/** Applies the previewed wallpaper off the UI thread; the result comes back through its handler. */
class ApplyWallPaperThread extends Thread {

    final ThemePreviewWallPaper paper;

    ApplyWallPaperThread(ThemePreviewWallPaper paper) {
        this.paper = paper;
    }

    @Override
    public void run() {
        paper.bindHandler();
    }
}
