package com.baidu.dx.personalize.theme.themefile;

/** Runs ThemeFileManager.deleteThemeNow for the package off the calling thread. */
class DeleteThemeTask implements Runnable {
    private final String pkg;

    DeleteThemeTask(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public void run() {
        ThemeFileManager.deleteThemeNow(pkg);
    }
}
