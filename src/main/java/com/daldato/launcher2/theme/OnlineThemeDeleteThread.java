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
                + ThemeUtils.getPackageFileName(preview.theme));
        // deleteQuietly never throws, so message 3 is sent even when a file could not be removed.
        org.apache.commons.io.FileUtils.deleteQuietly(packageFile);

        // Delete directory
        File directory = new File(preview.theme.getCachePath());
        org.apache.commons.io.FileUtils.deleteQuietly(directory);

        preview.resultHandler.sendEmptyMessage(3);
    }
}
