/*
 * Reacts to package installs and to a downloaded-theme broadcast. Third-party theme packages are
 * handed to ThemeFileManager for processing, chosen by package kind. It then broadcasts
 * ACTION_THEME_CHANGED.
 */
package com.baidu.dx.personalize.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.nd.hilauncherdev.theme.broadcast.ThemeBroadcasts;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

/**
 * 皮肤广播接收器
 *
 *
 */
final class ThemeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {// 新皮肤apk包安装或者升级
            Uri uri = intent.getData();
            // For package broadcasts the data URI has the form package:<name>, so the
            // scheme-specific part is the package name.
            String pkgName = uri.getSchemeSpecificPart();

            if (ThemeFileManager.isMiuiThemePackage(pkgName)) {
                if (ThemeFileManager.isThirdPartyThemePackage(pkgName)) {
                    ThemeFileManager.unpackBuiltInThemeAsync(pkgName, false);
                }

            } else if (ThemeFileManager.isAimoxiuThemePackage(pkgName)) {
                if (ThemeFileManager.isThirdPartyThemePackage(pkgName)) {
                    ThemeFileManager.processThemeAsync(pkgName);
                }
            }
        } else if ("daldato.intent.action.inner_downloaded_theme_apk".equals(action)) { //下载的新皮肤apk
            // Stores the current theme ID in ThemeFileManager before any import starts.
            ThemeFileManager.currentTheme = ThemeConfig.getInstance(context).getCurrentThemeId();
            String pkgName = intent.getStringExtra("extra_theme_pkgname");
            String path = intent.getStringExtra("extra_theme_path");
            String url = intent.getStringExtra("extra_theme_url");

            if (pkgName != null && path != null) {
                // A package that is not third-party returns here, which also skips the
                // theme-changed broadcast. A package of neither kind is moved together with its
                // source URL.
                if (!ThemeFileManager.isThirdPartyThemePackage(pkgName)) {
                    return;
                }

                if (ThemeFileManager.isMiuiThemePackage(pkgName)) {
                    ThemeFileManager.installThemeFromFileAsync(path, pkgName, false);
                } else if (ThemeFileManager.isAimoxiuThemePackage(pkgName)) {
                    ThemeFileManager.importThemeAsync(path, pkgName, false);
                } else {
                    ThemeFileManager.moveThemeFile(path, url, pkgName);
                }
            }
        }

        // Sent for every other action, and for package-added events of any package, including
        // those that matched no theme kind.
        context.sendBroadcast(new Intent(ThemeBroadcasts.ACTION_THEME_CHANGED));
    }
}
