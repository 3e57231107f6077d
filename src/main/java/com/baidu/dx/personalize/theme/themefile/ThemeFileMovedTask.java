package com.baidu.dx.personalize.theme.themefile;

/** Announces a theme file just moved into the themes folder: the file is the installed theme. */
class ThemeFileMovedTask implements Runnable {
    private final String pkg;

    ThemeFileMovedTask(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public void run() {
        ThemeFileManager.broadcastInstalled(pkg);
    }
}
