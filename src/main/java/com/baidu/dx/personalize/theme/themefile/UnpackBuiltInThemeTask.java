package com.baidu.dx.personalize.theme.themefile;

/** Unpacks a theme app's built-in theme off the calling thread. */
class UnpackBuiltInThemeTask implements Runnable {
    private final String pkgName;

    UnpackBuiltInThemeTask(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        ThemeFileManager.unpackBuiltInTheme(pkgName);
    }
}
