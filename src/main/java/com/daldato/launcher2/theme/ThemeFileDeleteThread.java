/*
 * Background thread that deletes the current theme's zip from the app files directory through
 * deleteQuietly, then sends message 3 to the preview's handler either way.
 */
package com.daldato.launcher2.theme;

import java.io.File;

/** 删除主题zip源文件 */
class ThemeFileDeleteThread extends Thread {

    final ThemePreview preview;

    ThemeFileDeleteThread(ThemePreview preview) {
        this.preview = preview;
    }

    public void run() {
        String themeZipFile = ThemePaths.appFilesDir + "/"
                + ThemeUtils.getThemeZipName(preview.currentTheme);
        org.apache.commons.io.FileUtils.deleteQuietly(new File(
                themeZipFile));
        preview.mHandler.sendEmptyMessage(3);
    }
}
