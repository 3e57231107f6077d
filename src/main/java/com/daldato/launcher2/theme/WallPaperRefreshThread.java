package com.daldato.launcher2.theme;

class WallPaperRefreshThread extends Thread {
    final ThemePreviewWallPaper paper;

    WallPaperRefreshThread(ThemePreviewWallPaper paper) {
        this.paper = paper;
    }

    @Override
    public void run() {
        // Runs on this thread; the outcome arrives as messages on paper.mHandler.
        ThemeUtils.refreshWallpaper(paper, paper.mHandler);
    }
}
