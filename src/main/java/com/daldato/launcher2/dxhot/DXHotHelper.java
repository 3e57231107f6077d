/*
 * Applies downloaded hot-content wallpapers and theme packages, and lists which wallpapers are
 * cached on disk. loadWallpaper turns an item id into a file path under
 * DXHotManager2.wallpapersDir, and setWallpaperFromFile decodes that file. It then hands the
 * bitmap to LauncherUtils.processBitmapInBackground together with a WallpaperApplyTask. Failures
 * reach the caller's Handler as message 8. applyTheme records a theme package in shared
 * preferences and broadcasts the change; applyThemeAndNotify then sends message 1. listCachedIds
 * reads the same directory that loadWallpaper reads from.
 */
package com.daldato.launcher2.dxhot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.daldato.launcher2.Launcher;
import com.daldato.launcher2.dxhot.model.DXHotAPK;
import com.daldato.launcher2.dxhot.model.DXHotImage;
import com.daldato.launcher2.stat.StatManager;
import com.daldato.launcher2.theme.ThemeUtils;
import com.daldato.launcher2.theme.util.Utils;
import com.daldato.launcher2.util.AppPrefs;
import com.daldato.launcher2.util.LauncherUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DXHotHelper {
    public static void loadWallpaper(DXHotImage wp, Handler h, Context c) {
        String file = null;
        Bitmap wallpaper = null;
        if(wallpaper == null) {
            // The file name is the id plus ".jpg", so id 42 gives wallpapersDir + "42.jpg";
            // listCachedIds reverses this by cutting the name at its first dot.
            file = DXHotManager2.wallpapersDir + wp.id + ".jpg";
        }
        setWallpaperFromFile(file, wp.title, h, c, wp.id);
    }

    public static void setWallpaperFromFile(final String file, final String title, final Handler handler, final Context context, final long wallpaperId) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file);
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // and that case is reported as message 8 without starting any background work.
            if(bitmap == null) {
                handler.sendEmptyMessage(8);
                return;
            }
            // The task stores the wallpaper name and id in preferences and posts message 5, so the
            // caller's handler sees either 5 or 8 from this path.
            LauncherUtils.processBitmapInBackground(context, bitmap, new WallpaperApplyTask(context, title, wallpaperId, handler));
        } catch (Exception e) {
            Utils.logException(e);
            handler.sendEmptyMessage(8);
        }
    }

    /**
     * 应用主题
     */
    public static void applyThemeAndNotify(Context context, DXHotAPK theme, Handler handler) {
        applyTheme(context, theme);
        handler.sendEmptyMessage(1);
    }

    public static void applyTheme(Context context, DXHotAPK theme) {
        ThemeUtils.markThemeChanged(context, theme.pkg);
        // The iphone theme package gets this extra selection and settings reset on every call,
        // even when it is already the stored current theme.
        if("com.daldato.app.theme.dx_theme.iphone".equals(theme.pkg)) {
            Launcher.onThemeSelected(context, "com.daldato.app.theme.dx_theme.iphone");
            AppPrefs.clearPackageSettings(context, "com.daldato.app.theme.dx_theme.iphone");
        }
        String currentPkg = Utils.getPreferenceString(context, "CURRENT_THEME_PKG", "");
        // Preferences are rewritten only when the package differs from CURRENT_THEME_PKG (which
        // reads as "" if unset). Reapplying the current theme or passing a null package skips the
        // writes, the stat report and the broadcast.
        if(theme.pkg != null && !theme.pkg.equals(currentPkg)) {
            String title = theme.title;
            Utils.putPreferenceString(context, "CURRENT_THEME", title);
            Utils.putPreferenceString(context, "CURRENT_THEME_PKG", theme.pkg);
            // These null writes also wipe the launcher wallpaper entries that WallpaperApplyTask
            // sets, so choosing a new theme drops a previously applied hot wallpaper.
            Utils.putPreferenceString(context, "CURRENT_THEME_ICON", null);
            Utils.putPreferenceString(context, "CURRENT_THEME_PKG_ICON", null);
            Utils.putPreferenceString(context, "CURRENT_THEME_ICONBKG", null);
            Utils.putPreferenceString(context, "CURRENT_THEME_PKG_ICONBKG", null);
            Utils.putPreferenceString(context, "CURRENT_THEME_WALLPAPER_LAUNCHER", null);
            Utils.putPreferenceString(context, "CURRENT_THEME_PKG_WALLPAPER_LAUNCHER", null);
            Utils.putPreferenceInt(context, "CURRENT_THEME_TYPE", theme.contentType);
            AppPrefs.setLauncherThemeVersion(context, "0");
            StatManager.reportThemeApply(theme.pkg, 0);
            // The broadcast goes out after every preference write above, so a receiver reading
            // them sees the new theme's values.
            ThemeUtils.sendApplyNoRestartBroadcast(context);
        }
    }


    /**
     * Returns each file name up to its first dot as a String, so "42.jpg" gives "42" and "a.b.jpg"
     * gives "a". Names without a dot or starting with one are skipped. A missing directory, or a
     * null or empty listing, yields an empty list.
     */
    public static List listCachedIds() {
        List ids = new ArrayList();
        File dir = new File(DXHotManager2.wallpapersDir);
        if(!dir.exists()) {
            return ids;
        }
        String[] files = dir.list();
        if(files == null || files.length <= 0) {
            return ids;
        }
        for(String s : files) {
            if(s != null && s.indexOf(".") > 0) {
                ids.add(s.substring(0, s.indexOf(".")));
            }
        }
        return ids;
    }
}
