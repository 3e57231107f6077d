/*
 * Static helpers for theme handling: a confirm dialog, applying a theme, reading the current
 * theme, and installing downloaded theme APKs. Applying is delegated to the launcher core's
 * ThemeManager singleton. installDownloadedThemeApk checks a theme APK, records its themeId
 * mapping in ThemeApplier and sends an in-app broadcast. registerPackageReceivers must run first
 * so that packageReceiver hears that broadcast and package add and remove events.
 */
package com.baidu.dx.personalize.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.icons.ThemeInfo;
import com.baidu.dx.personalize.theme.icons.ThemeInfo2;
import com.baidu.dx.personalize.theme.icons.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeApplier;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.nd.hilauncherdev.core.dialog.ConfirmDialog;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.config.ThemeConfig;

/**
 * 主题管理.
 */
public class ThemeManager {
	/**
	 * Filled from the first context passed to installDownloadedThemeApk and reused after that.
	 */
	private static PackageManager packageManager = null;
	
	/**
	 * 主题是否正在应用状态变量
	 */
	public static boolean applying = false; 
	
	/** 监听应用安装和删除情况 */
	public static BroadcastReceiver packageReceiver = new ThemeBroadcastReceiver();

	/**
	 * 弹出对话框确认是否应用主题
	 */
	public synchronized static void confirmApplyTheme(Context context,
			String themeId) {
		new ConfirmDialog(
				context,
				context.getResources().getString(R.string.apply_theme),
				context.getResources().getString(R.string.apply_theme_msg),
				new ConfirmApplyListener(context, themeId),
				new CancelApplyListener(context));

	}

	/**
	 * 应用主题
	 */
	public synchronized static void applyThemeDefault(Context context,
			String themeId, boolean checkNetworkThemeExsit,
			boolean needKeepResource, boolean toApplyTheme) {
		applyThemeInternal(context, themeId, checkNetworkThemeExsit,
				needKeepResource, toApplyTheme, true);
	}

	public synchronized static void applyThemeInternal(Context context,
			String themeId, boolean checkNetworkThemeExsit,
			boolean needKeepResource, boolean toApplyTheme,
			boolean needNotify) {

        // The sixth argument is always false here; applyThemeDefault passes needNotify as true.
        com.nd.hilauncherdev.theme.ThemeManager.getInstance().applyTheme(context, themeId, checkNetworkThemeExsit, needKeepResource, toApplyTheme, false, needNotify);
	}

	/**
	 * 获取正在应用的主题id
	 */
	public static String getCurrentThemeId(Context context) {
		SharedPreferences pref = context.getSharedPreferences("config",
				Context.MODE_PRIVATE);
		// Reads the private "config" preferences and returns "0" when no themeId has been stored.
		String themeId = pref.getString("themeId", "0");
		return themeId;
	}

	/**
	 * 获取当前主题信息.
	 */
	public static ThemeInfo2 getCurrentThemeInfo() {

		ThemeInfo2 themeInfo = new ThemeInfo2();

		themeInfo.themeId = ThemeConfig.getInstance(LauncherPaths.getApplicationContext()).getCurrentThemeId();
		
		boolean isDefaultTheme = ThemeConfig.getInstance(LauncherPaths.getApplicationContext()).isDefaultTheme();
		// The default theme uses the resource name with code "0" and flag "1"; any other theme is
		// described from the repository.
		if (isDefaultTheme) {
			themeInfo.themeName = LauncherPaths.getApplicationContext().getResources().getString(R.string.theme_default_name);
			themeInfo.themeCode = "0";
			themeInfo.defaultFlag = "1";
		
		} else {
			ThemeInfo current = ThemeRepository.findThemeById(themeInfo.themeId);
			themeInfo.themeName = current != null ? current.name : themeInfo.themeId;
			// The code is the id with spaces turned into underscores, e.g. "My Theme" becomes
			// "My_Theme"; the name falls back to the id when the repository has no match.
			themeInfo.themeCode = themeInfo.themeId.replace(" ", "_");
			themeInfo.defaultFlag = "0";
		}

		return themeInfo;
	}

	/**
	 * 安装并且应用本地主题
	 */
	public static void installDownloadedThemeApk(Context context,
			String themeId, String themePath, String themeUrl) {
		if (packageManager == null) {
			packageManager = context.getPackageManager();
		}

		String pkgName = null;
		// Reads package data straight from the archive file without installing it; an unreadable
		// file gives null, and the method returns without doing anything.
		PackageInfo info = packageManager.getPackageArchiveInfo(themePath, 0);
		if (info != null) {
			pkgName = info.packageName;
		}

		// Only third-party theme packages go on; anything else returns without notice.
		if (pkgName == null || themePath == null
				|| !ThemeFileManager.isThirdPartyThemePackage(pkgName)) {
			return;
		}

		StringBuilder stringBuilder = new StringBuilder();
		// The key is the package name, a "#" and a fixed suffix; it is stored against themeId
		// before the broadcast is sent.
		stringBuilder.append(pkgName).append("#").append("PANDORA");

		// 记录主题id与主题包的对应关系
		ThemeApplier.getInstance(context).updateThemeId(themeId, stringBuilder.toString());

		Intent localApkTheme = new Intent(
				"daldato.intent.action.inner_downloaded_theme_apk");
		// setPackage limits delivery to this app; the matching action is registered in
		// registerPackageReceivers.
		localApkTheme.setPackage(LauncherPaths.getApplicationContext().getPackageName());
		localApkTheme.putExtra("extra_theme_pkgname", pkgName);
		localApkTheme.putExtra("extra_theme_path", themePath);
		localApkTheme.putExtra("extra_theme_url", themeUrl);
		LauncherPaths.getApplicationContext().sendBroadcast(localApkTheme);

	}

	/**
	 * 注册主题包的接收器.
	 */
	public static void registerPackageReceivers() {
		Context context = LauncherPaths.getApplicationContext();

		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// The package scheme is needed because add and remove broadcasts carry a package: data Uri
		// and would not match a filter without it.
		filter.addDataScheme("package");
		context.registerReceiver(packageReceiver, filter);

		filter = new IntentFilter("daldato.intent.action.inner_downloaded_theme_apk");
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// From API 33 the export flag can be passed, and RECEIVER_NOT_EXPORTED limits the inner
		// action to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(packageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(packageReceiver, filter);
		}
	}

}
