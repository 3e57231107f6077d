package com.baidu.dx.personalize.theme.themefile;

/** Installs a theme archive into its theme folder off the calling thread. */
class InstallThemeTask implements Runnable {
    private final String filePath;
    private final String pkg;

    InstallThemeTask(String filePath, String pkg) {
        this.filePath = filePath;
        this.pkg = pkg;
    }

    @Override
    public void run() {
        ThemeFileManager.installThemeFromFile(filePath, pkg);
    }
}
