package com.baidu.dx.personalize.theme.themefile;

/** Processes an installed theme app into its theme folder off the calling thread. */
class ThemeProcessTask implements Runnable {
    private final String pkgName;

    ThemeProcessTask(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        ThemeFileManager.deleteThemeNow(pkgName);
    }
}
