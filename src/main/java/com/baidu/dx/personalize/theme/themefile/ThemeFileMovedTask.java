package com.baidu.dx.personalize.theme.themefile;

/** Installs a theme file just moved into the themes folder. */
class ThemeFileMovedTask implements Runnable {
    private final String pkg;

    ThemeFileMovedTask(String pkg) {
        this.pkg = pkg;
    }

    @Override
    public void run() {
        ThemeFileManager.installThemeFromFile(ThemeFileManager.getThemeFileFromPackage(pkg), pkg);
    }
}
