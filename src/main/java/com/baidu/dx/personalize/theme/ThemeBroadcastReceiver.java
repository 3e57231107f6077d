package com.baidu.dx.personalize.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.dx.personalize.theme.util.ThemeFileUtil;
import com.nd.hilauncherdev.theme.constants.ThemeConstants;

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
            String pkgName = uri.getSchemeSpecificPart();

            if (ThemeFileUtil.isSystemThemePackage(pkgName)) {
                if (!ThemeFileUtil.isThemeDisabled(pkgName)) {
                    ThemeFileUtil.loadSystemTheme(pkgName, false);
                }

            } else if (ThemeFileUtil.isUserThemePackage(pkgName)) {
                if (!ThemeFileUtil.isThemeDisabled(pkgName)) {
                    ThemeFileUtil.loadUserTheme(pkgName, false);
                }
            }
        } else if ("daldato.intent.action.inner_downloaded_theme_apk".equals(action)) { //下载的新皮肤apk
            ThemeFileUtil.setCurrentTheme(ThemeFileUtil.getCurrentThemePackage());
            String pkgName = intent.getStringExtra("extra_theme_pkgname");
            String path = intent.getStringExtra("extra_theme_path");
            String url = intent.getStringExtra("extra_theme_url");

            if (pkgName != null && path != null) {
                if (ThemeFileUtil.isThemeDisabled(pkgName)) {
                    return;
                }

                if (ThemeFileUtil.isSystemThemePackage(pkgName)) {
                    ThemeFileUtil.loadSystemThemeFromPath(path, pkgName, false);
                } else if (ThemeFileUtil.isUserThemePackage(pkgName)) {
                    ThemeFileUtil.loadUserThemeFromPath(path, pkgName, false);
                } else {
                    ThemeFileUtil.onThemeApkDownloaded(path, url, pkgName);
                }
            }
        }

        context.sendBroadcast(new Intent(ThemeConstants.ACTION_THEME_CHANGED));
    }
}
