/*
 * Runnable that passes Utils.installApkFile the host's preview and a path built as appFilesDir, a
 * slash and ThemeUtils.getThemeZipName(theme).
 */
package com.daldato.launcher2.theme;

import com.daldato.launcher2.theme.data.OnlineThemeBase;
import com.daldato.launcher2.theme.util.Utils;

/** 应用主题 */
class ThemeApplyTask implements Runnable {

    final OnlinePreviewHandler host;

    final OnlineThemeBase theme;

    ThemeApplyTask(OnlinePreviewHandler host, OnlineThemeBase theme) {
        this.host = host;
        this.theme = theme;
    }

    public void run() {
        Utils.installApkFile(host.preview, ThemePaths.appFilesDir + "/"
                + ThemeUtils.getThemeZipName(theme));
    }
}
