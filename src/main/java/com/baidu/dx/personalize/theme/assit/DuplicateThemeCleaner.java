package com.baidu.dx.personalize.theme.assit;

import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;

import java.io.File;

/** Deletes a theme folder that is a copy of one already installed. */
class DuplicateThemeCleaner extends Thread {
    final ThemeScanner.ScanThread scan;
    final String themePath;

    DuplicateThemeCleaner(ThemeScanner.ScanThread scan, String themePath) {
        this.scan = scan;
        this.themePath = themePath;
    }

    @Override
    public void run() {
        ThemeFileManager.deleteRecursively(new File(themePath));
    }
}
