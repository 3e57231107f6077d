package com.daldato.launcher2.theme;

class WallPaperInitThread extends Thread {
    final ThemePreviewWallPaper paper;

    WallPaperInitThread(ThemePreviewWallPaper paper) {
        this.paper = paper;
    }

    @Override
    public void run() {
        // Runs on this thread; the results come back through paper.mHandler.
        ThemeUtils.initWallpaper(paper, paper.mHandler);
    }
}
