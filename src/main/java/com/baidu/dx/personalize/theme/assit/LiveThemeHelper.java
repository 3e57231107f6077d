/*
 * Helpers for themes that carry a lock-screen wallpaper. One method builds the apply-confirmation
 * dialog, whose confirm action is an ApplyThemeClickListener. Another detects lock-screen content
 * by checking a fixed file path inside the theme folder. Two more send a "settingGuide" command to
 * a service in the live-wallpaper package, and the last writes the current theme's name and path
 * to a text file on external storage. Theme folder names come from theme names by replacing each
 * space with an underscore.
 */
package com.baidu.dx.personalize.theme.assit;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.dx.personalize.R;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.kitset.util.PackageNames;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

import java.io.File;
import java.io.FileOutputStream;

public class LiveThemeHelper {

	/**
	 * Read once, when the class is initialised, so the path and the constants built from it stay
	 * fixed for the life of the process.
	 */
	public static final String storageRoot = Environment.getExternalStorageDirectory().getPath();

	public static final String pandaHomeDir = storageRoot + "/PandaHome2";

	public static final String liveThemeInfoDir = pandaHomeDir + "/livethemeinfo";

	/**
	 * Overwritten in full by each saveCurrentThemeInfo call.
	 */
	public static final String curThemeInfoFile = liveThemeInfoDir + "/curlivethemeinfo.txt";
    
    /**
     * The title and message come from string resources, and the dialog's second listener is null.
     */
    public static ConfirmDialog buildApplyDialog(Context context, boolean finishThemeShopActivity_next, String themeName, 
            boolean isLiveTheme, boolean showSettingGuide_this) {
        ConfirmDialog dialog = new ConfirmDialog(context,
    			context.getResources().getString(R.string.apply_theme),
    			context.getResources().getString(R.string.apply_theme_msg),
    			new ApplyThemeClickListener(themeName, context, isLiveTheme, finishThemeShopActivity_next), null);
        return dialog;
    }
	
	/**
	 * Builds the same dialog as buildApplyDialog.
	 */
	public static ConfirmDialog buildApplyDialogWithHandler(Context context, Handler handler, boolean finishThemeShopActivity_next, String themeName, 
			boolean isLiveTheme) {
        ConfirmDialog dialog = new ConfirmDialog(context,
    			context.getResources().getString(R.string.apply_theme),
    			context.getResources().getString(R.string.apply_theme_msg),
    			new ApplyThemeClickListener(themeName, context, isLiveTheme, finishThemeShopActivity_next), null);
        return dialog;
    }

	/**
	 * 判断是否是带锁屏壁纸的动态主题
	 */
	public static boolean hasLockscreenWallpaper(String themeName) {
		// For "My Theme" this checks THEMES_DIR +
		// "My_Theme/widget/lockscreen/locktheme/91Wallpaper/wallpaperback.xml". A null themeName
		// throws NullPointerException at replace.
		String lockscreenWallpaperFile = LauncherPaths.THEMES_DIR + themeName.replace(" ", "_") + "/widget/lockscreen/locktheme/91Wallpaper/wallpaperback.xml";
		File file = new File(lockscreenWallpaperFile);
		if (file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * The service is named explicitly by package and class. theme_path is added only for a
	 * non-empty themeName, so for null or "" the service gets no path. Any exception from
	 * startService is printed and swallowed.
	 */
	public static void startSettingGuideForTheme(Context context, String themeName) {
		Intent intent = new Intent();
		intent.setClassName(PackageNames.LIVE_WALLPAPER, "com.baidu.hilivewallpaper.core.LiveWallPaperService");
		intent.putExtra("cmdType", "settingGuide");
		intent.putExtra("srcPackage", context.getPackageName());
		intent.putExtra("fromPath", "local");
		if (!TextUtils.isEmpty(themeName)) {
			intent.putExtra("theme_path", LauncherPaths.THEMES_DIR + themeName.replace(" ", "_") + "/");
		}
		try {
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Differs from startSettingGuideForTheme in two ways: it sends no fromPath extra, and it takes
	 * the theme from ThemeConfig's current theme id rather than from a parameter.
	 */
	public static void startSettingGuide(Context context) {

		Intent intent = new Intent();
		intent.setClassName(PackageNames.LIVE_WALLPAPER, "com.baidu.hilivewallpaper.core.LiveWallPaperService");
		intent.putExtra("cmdType", "settingGuide");
		intent.putExtra("srcPackage", context.getPackageName());

		String themename = ThemeConfig.getInstance(context).getCurrentThemeId();
		if (!TextUtils.isEmpty(themename)) {
			intent.putExtra("theme_path", LauncherPaths.THEMES_DIR + themename.replace(" ", "_") + "/");
		}

		try {
			context.startService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any failure, including in creating the folder or writing the file, is printed and swallowed,
	 * so callers get no error.
	 */
	public static void saveCurrentThemeInfo(String lockscreenWallpaperName, String lockscreenWallpaperFilePath) {
		try {
			// For name "A" and path "/x/A" this writes {'themeName':'A', 'themePath':'/x/A'} with
			// single quotes. The values are inserted as given.
			String contentString = "{'themeName':'" + lockscreenWallpaperName + "', 'themePath':'"
					+ lockscreenWallpaperFilePath + "'}";
			File dir = new File(LiveThemeHelper.liveThemeInfoDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The stream is opened without append, so each call replaces the earlier content.
			FileOutputStream out = new FileOutputStream(LiveThemeHelper.curThemeInfoFile);
			try {
				out.write(("" + contentString).getBytes());
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
