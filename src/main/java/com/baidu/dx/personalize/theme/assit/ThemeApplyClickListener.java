/*
 * Click handler that applies a named theme. When the theme ships a live wallpaper and live
 * wallpaper is enabled in settings, it also records the theme as current and hands off either to
 * the launcher or to the live wallpaper service. Everything else is fixed at construction, but
 * installed-app, component and settings state is read only at click time, so changes made after
 * the dialog was built are still seen.
 */
package com.baidu.dx.personalize.theme.assit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.theme.ThemeApplyHelper;
import com.nd.hilauncherdev.kitset.util.AppPackageUtil;
import com.nd.hilauncherdev.kitset.util.ComponentUtil;
import com.nd.hilauncherdev.kitset.util.PermissionNames;
import com.nd.hilauncherdev.launcher.config.LauncherEnv;
import com.nd.hilauncherdev.theme.ThemeManager;
import com.nd.hilauncherdev.theme.model.ThemeInfo;
import com.nd.hilauncherdev.theme.settings.ThemeSettings;

class ThemeApplyClickListener implements View.OnClickListener {
    private final String themeName;
    private final Context context;
    private final boolean autoApply;
    private final boolean finishOnFail;

    ThemeApplyClickListener(String themeName, Context context, boolean autoApply, boolean finishOnFail) {
        this.themeName = themeName;
        this.context = context;
        this.autoApply = autoApply;
        this.finishOnFail = finishOnFail;
    }

    @Override
    public void onClick(View v) {
        boolean hasThemeWallpaper = ThemeUtils.hasThemeWallpaper(themeName);
        boolean isLiveWallpaperInstalled = AppPackageUtil.isAppInstalled(context, PermissionNames.LIVE_WALLPAPER_PACKAGE);
        boolean isSystemLauncher = ComponentUtil.isEnabled(context, PermissionNames.LIVE_WALLPAPER_COMPONENT, PermissionNames.LIVE_WALLPAPER_PACKAGE);
        boolean isLiveWallpaperEnabled = ThemeSettings.getInstance(context).isLiveWallpaperEnabled();
        // Both conditions are needed for the wallpaper path; otherwise the theme is applied alone,
        // with autoApply passed through unchanged.
        if (hasThemeWallpaper && isLiveWallpaperEnabled) {
            // 保存当前主题信息
            ThemeInfo theme = ThemeManager.getInstance().findTheme(themeName);
            // The name and full path are written to the current-theme info file before any apply
            // step runs.
            ThemeUtils.saveCurrentThemeInfo(theme.getName(), LauncherEnv.THEME_DIR + theme.getThemePath());
            //已安装动态壁纸
            if (isLiveWallpaperInstalled) {
                // Only when the wallpaper component is enabled and autoApply is set does the theme
                // apply with autoApply and the launcher come to front; otherwise the theme applies
                // without autoApply and the wallpaper service is started.
                if (isSystemLauncher && autoApply) {
                    ThemeApplyHelper.applyTheme(context, themeName, autoApply);
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.nd.hilauncherdev.launcher.Launcher");
                    // NEW_TASK is needed because the context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    //启动壁纸服务
                    ThemeApplyHelper.applyTheme(context, themeName, false);
                    ThemeUtils.startWallpaperServiceForCurrentTheme(context);
                }
            } else {
                ThemeApplyHelper.applyTheme(context, themeName, false);
                Intent intent = new Intent();
                intent.setClassName(context, "com.nd.hilauncherdev.launcher.Launcher");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else {
            ThemeApplyHelper.applyTheme(context, themeName, autoApply);
            // The context is finished only when it is an Activity and finishOnFail was set.
            if (context instanceof Activity && finishOnFail) {
                ((Activity) context).finish();
            }
        }
    }
}
