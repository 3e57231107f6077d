/*
 * Installs a downloaded theme package and announces the outcome. Only paths ending in apt are
 * installed, after any trailing .temp is removed; other paths do nothing. On success it broadcasts
 * an install response carrying the server and local theme ids, then a theme-changed broadcast,
 * notifies ThemeInstallHelper and reports success. An empty id from the installer is reported as a
 * failure, and no broadcast is sent. Exceptions are printed, not rethrown.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.dx.personalize.theme.shop.ThemeInstallHelper;
import com.nd.hilauncherdev.analysis.AnalysisConstants;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.theme.ThemeDeleter;
import com.nd.hilauncherdev.theme.constants.ThemeConstants;

final class ThemeInstallRunnable implements Runnable {
    final String themePath;
    final String serverThemeId;
    final Context context;
    /**
     * The three analysis values are optional. Install results are reported only when all three are
     * non-empty, and type and index must then parse as integers.
     */
    final String analysisTag;
    final String analysisType;
    final String analysisIndex;

    ThemeInstallRunnable(String themePath, String serverThemeId, Context context, String analysisTag, String analysisType, String analysisIndex) {
        this.themePath = themePath;
        this.serverThemeId = serverThemeId;
        this.context = context;
        this.analysisTag = analysisTag;
        this.analysisType = analysisType;
        this.analysisIndex = analysisIndex;
    }

    @Override
    public void run() {
        try {
            if (this.themePath != null) {
                String path = this.themePath;
                // strip the suffix of an unfinished download
                if (path.endsWith(".temp")) {
                    // Cuts the ending ".temp", so "a.apt.temp" becomes "a.apt".
                    path = path.substring(0, path.length() - ".temp".length());
                }
                // The check has no dot, so any path ending in those three letters qualifies.
                if (path.endsWith("apt")) {
                    String themeId = ThemeDeleter.getInstance().installTheme(path);
                    Intent intent = new Intent("com.daldato.dxhome.response.theme.apt.install");
                    intent.putExtra("serverThemeID", this.serverThemeId);
                    // An empty id from installTheme is treated as a failed install.
                    if (StringUtils.isEmpty((CharSequence) themeId)) {
                        Log.d("ThemeShopV3LauncherExAPI", "主题安装失败");
                        if (!StringUtils.isEmpty((CharSequence) this.analysisTag) && !StringUtils.isEmpty((CharSequence) this.analysisType) && !StringUtils.isEmpty((CharSequence) this.analysisIndex)) {
                            AnalysisConstants.submitInstallResult(this.serverThemeId, this.analysisTag, AnalysisConstants.INSTALL_FAILED, Integer.parseInt(this.analysisType), Integer.parseInt(this.analysisIndex), AnalysisConstants.RESOURCE_TYPE_THEME);
                        }

                        return;
                    }

                    intent.putExtra("themeid", themeId);
                    // Stopped apps also receive the broadcast.
                    intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                    this.context.sendBroadcast(intent);
                    Intent changedIntent = new Intent(ThemeConstants.ACTION_THEME_CHANGED);
                    this.context.sendBroadcast(changedIntent);
                    // This receives the original themePath, which may still end in .temp.
                    ThemeInstallHelper.onThemeInstalled(this.themePath);
                    if (!StringUtils.isEmpty((CharSequence) this.analysisTag) && !StringUtils.isEmpty((CharSequence) this.analysisType) && !StringUtils.isEmpty((CharSequence) this.analysisIndex)) {
                        // A non-numeric type or index throws here after the broadcasts have gone
                        // out; the catch below only prints it.
                        AnalysisConstants.submitInstallResult(this.serverThemeId, this.analysisTag, AnalysisConstants.INSTALL_SUCCESS, Integer.parseInt(this.analysisType), Integer.parseInt(this.analysisIndex), AnalysisConstants.RESOURCE_TYPE_THEME);
                    }
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
