/*
 * Static helpers for live-wallpaper themes: they build the apply dialog, check for a theme
 * wallpaper, start the live wallpaper service, save the current theme to a file on external
 * storage, and queue the wallpaper app download. The wallpaper check and both service starts build
 * folder paths from LauncherEnv.THEME_DIR, turning spaces in theme names into underscores.
 */
package com.baidu.dx.personalize.theme.assit;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.common.dialog.LoadingDialog;
import com.nd.hilauncherdev.kitset.util.AppPackageUtil;
import com.nd.hilauncherdev.kitset.util.PermissionNames;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.config.LauncherEnv;
import com.nd.hilauncherdev.theme.settings.ThemeSettings;

import java.io.File;
import java.io.FileOutputStream;

public class ThemeUtils {

    /**
     * Evaluated once at class load, so the paths below follow the external storage root as it was
     * at that time.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().getPath();
    public final static String pandaHomeDir = storageRoot + "/PandaHome2";
    public final static String liveThemeInfoDir = pandaHomeDir + "/livethemeinfo";
    public final static String curThemeInfoFile = liveThemeInfoDir + "/curlivethemeinfo.txt";

    /**
     * finish and keepSettings go to the listener's finishOnFail and autoApply slots, in that
     * swapped order.
     */
    public static LoadingDialog createApplyThemeDialog(final Context context, final Handler messageHandler, final boolean finish, final String themeName, final boolean keepSettings) {
        return new LoadingDialog(context, context.getResources().getString(R.string.apply_theme),
                context.getResources().getString(R.string.apply_theme_msg),
                new ThemeApplyClickListener(themeName, context, keepSettings, finish), null);
    }

    /**
     * 主题是否带有动态壁纸
     */
    public static boolean hasThemeWallpaper(String themeName) {
        // Example: "My Theme" is checked at THEME_DIR +
        // "My_Theme/widget/lockscreen/locktheme/91Wallpaper/wallpaperback.xml".
        String wallpaperPath = LauncherEnv.THEME_DIR + themeName.replace(" ", "_") + "/widget/lockscreen/locktheme/91Wallpaper/wallpaperback.xml";
        File file = new File(wallpaperPath);
        return file.exists();
    }

    public static void startWallpaperServiceWithTheme(Context context, String themeName) {
        Intent livwallpaperIntent = new Intent();
        livwallpaperIntent.setClassName(PermissionNames.LIVE_WALLPAPER_PACKAGE, "com.baidu.hilivewallpaper.core.LiveWallPaperService");
        livwallpaperIntent.putExtra("cmdType", "settingGuide");
        livwallpaperIntent.putExtra("srcPackage", context.getPackageName());
        livwallpaperIntent.putExtra("fromPath", "local");
        // A null or empty name leaves out theme_path, so the service gets no theme folder.
        if (!TextUtils.isEmpty(themeName)) {
            livwallpaperIntent.putExtra("theme_path", LauncherEnv.THEME_DIR + themeName.replace(" ", "_") + "/");
        }
        // A failure to start the service is printed and swallowed, so callers never see it.
        try {
            context.startService(livwallpaperIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same request as startWallpaperServiceWithTheme, but without the fromPath extra and
     * with the theme name read from ThemeSettings at call time.
     */
    public static void startWallpaperServiceForCurrentTheme(Context context) {
        Intent livwallpaperIntent = new Intent();
        livwallpaperIntent.setClassName(PermissionNames.LIVE_WALLPAPER_PACKAGE, "com.baidu.hilivewallpaper.core.LiveWallPaperService");
        livwallpaperIntent.putExtra("cmdType", "settingGuide");
        livwallpaperIntent.putExtra("srcPackage", context.getPackageName());
        String themeName = ThemeSettings.getInstance(context).getCurrentThemeName();
        if (!TextUtils.isEmpty(themeName)) {
            livwallpaperIntent.putExtra("theme_path", LauncherEnv.THEME_DIR + themeName.replace(" ", "_") + "/");
        }
        try {
            context.startService(livwallpaperIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前的主题信息
     */
    public static void saveCurrentThemeInfo(String name, String themePath) {
        try {
            // Example: name "Blue" and path "/x/Blue" give {'themeName':'Blue',
            // 'themePath':'/x/Blue'}, built by plain concatenation.
            String str = "{'themeName':'" + name + "', 'themePath':'" + themePath + "'}";
            File file = new File(liveThemeInfoDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file is overwritten on each call, so it holds only the latest theme; it is
            // closed in finally even if the write fails.
            FileOutputStream out = new FileOutputStream(curThemeInfoFile);
            try {
                str = str.toString();
                // getBytes uses the platform default charset.
                out.write(str.getBytes());
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载动态壁纸（已安装的不用下载）
     */
    public static void downloadLiveWallpaper(Context context, String name, String themePath) {
        //如果已安装则不包括下载壁纸
        if (!AppPackageUtil.isAppInstalled(context, PermissionNames.LIVE_WALLPAPER_PACKAGE)) {
            // The download runs on ThreadUtil's background execution, so this call returns before
            // the task is queued.
            ThreadUtil.execute(new ThemeDownloadTask(context, name, themePath));
        }
    }

}
