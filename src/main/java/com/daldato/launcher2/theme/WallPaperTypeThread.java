package com.daldato.launcher2.theme;

class WallPaperTypeThread extends Thread {
    final ThemePreviewWallPaper paper;

    WallPaperTypeThread(ThemePreviewWallPaper paper) {
        this.paper = paper;
    }

    @Override
    public void run() {
        // Type 4 uses the custom path; every other type is set as a preset.
        if (paper.getCurrentWallpaper().getType() == 4) {
            paper.setCustomWallpaper();
        } else {
            paper.setPresetWallpaper();
        }
    }
}
