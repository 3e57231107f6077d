package com.daldato.launcher2.theme;

import java.io.File;

class OnlineThemeDeleteThread extends Thread {
    final OnlineThemePreview preview;

    OnlineThemeDeleteThread(OnlineThemePreview preview) {
        this.preview = preview;
    }

    @Override
    public void run() {
        //Delete local package file
        File packageFile = new File(ThemePaths.appFilesDir + "/"
                + ThemeUtils.getThemeZipName(preview.currentTheme));
        // deleteQuietly never throws, so message 3 is sent even when a file could not be removed.
        org.apache.commons.io.FileUtils.deleteQuietly(packageFile);

        // Delete directory
        File directory = new File(preview.currentTheme.getThemeDir());
        org.apache.commons.io.FileUtils.deleteQuietly(directory);

        preview.applyHandler.sendEmptyMessage(3);
    }
}
