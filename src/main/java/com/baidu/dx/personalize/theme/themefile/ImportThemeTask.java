package com.baidu.dx.personalize.theme.themefile;

/** Imports a theme zip off the calling thread. */
class ImportThemeTask implements Runnable {
    private final String path;
    private final String pkgname;

    ImportThemeTask(String path, String pkgname) {
        this.path = path;
        this.pkgname = pkgname;
    }

    @Override
    public void run() {
        ThemeFileManager.importThemeFromFile(path, pkgname);
    }
}
