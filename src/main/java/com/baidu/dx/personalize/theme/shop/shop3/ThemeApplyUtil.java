/*
 * Helpers for applying a downloaded theme, checking installed packages and URL-encoding theme file
 * names. applyThemeWithFallback resolves a usable path, then either shows a launcher apply dialog
 * for apk files or calls showApplyDialog, which shows an in-app dialog in an Activity or posts the
 * apply directly otherwise. Both dialogs are stored in the static
 * ThemeShopV2ThemeDetailNewActivity.dialog field, so a new dialog replaces the reference to the
 * previous one.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.nd.hilauncherdev.kitset.util.FileUtil;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.dx.personalize.R;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;
import com.baidu.dx.personalize.theme.shop.shop3.db.DownloadTaskDao;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.framework.view.ProgressDialog2;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 应用主题
 */
public class ThemeApplyUtil {
	
	/**
	 * Returns the path it acted on, or null when no path could be found.
	 */
	public static String applyThemeWithFallback(Context context, String path, String themeName, String themeid, String downloadFileName ){
		// A null or empty path, the literal "88" or a path containing "#PANDORA" is treated as
		// unusable and triggers the fallbacks below.
		if (path == null||"".equals(path)||"88".equals(path)||path.contains("#PANDORA")) {
			// indexOf must be above 0, so a name starting with ".apk" is not taken; for
			// "x.apk.temp" the path becomes "x.apk" and the launcher dialog is used.
			if (downloadFileName != null && (downloadFileName.indexOf(".apk") > 0)) {
				path = downloadFileName.replace(".temp", "");
				showApplyDialogSimple(context, path);
				return path;
			} else {
				// Otherwise the download record for themeName supplies the path; if none exists
				// the user is told the theme is still installing and null is returned.
				path = DownloadTaskDao.getInstance(context).findPath(context,
						themeName);
				if (path == null) {
					ToastUtil.show(context,
							R.string.theme_shop_v2_theme_detail_installing_txt);
					return path;
				}
			}
		}
		showApplyDialog(context, path, themeid, themeName);
		return path;
	}
	
	/**
	 * 在Activity中弹出应用主题对话框，否则直接应用主题
	 */
	public static void showApplyDialog(Context context, String path, String themeid,
			String name) {
		// Only an Activity can host the dialog; other contexts apply the theme at once with no
		// confirmation.
		if (context instanceof Activity) {
			ThemeShopV2ThemeDetailNewActivity.dialog = new ProgressDialog2(context,
					ThemeShopHelper.getString(R.string.tab1_apply_theme),
					new ApplyThemeClickListener(path), true);
		} else {
			ThreadUtil.post(new ApplyThemeRunnable(path));
		}
	}

	/**
	 * 弹出通过桌面应用主题的对话框
	 */
	public static void showApplyDialogSimple(Context context, String path) {
		ThemeShopV2ThemeDetailNewActivity.dialog = new ProgressDialog2(context,
				ThemeShopHelper.getString(R.string.tab1_apply_theme),
				new LauncherThemeClickListener(context, path), true);
	}
	
	/**
	 * 检查指定的packageName是否已安装
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {  
		// Any NameNotFoundException means not installed; other exceptions propagate.
		boolean installed =false;  
		PackageManager pm =context.getPackageManager();  
		try {  
		    pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);  
		    installed =true;  
		} catch(PackageManager.NameNotFoundException e) {  
			e.printStackTrace();
		    installed =false;  
		}  
		return installed;  
	} 
	
	
	// 对URL中的文件名部分进行url encode，空格编码为%20
		public static String encodeThemePath(String path) {
			// The encoded path is rebuilt as the text before the file name plus the encoded name;
			// replace removes every occurrence of the name, not just the last one.
			String fileName = FileUtil.getFileName(path, true);
			String basePath = path.replace(fileName, "");
			try {
				fileName = URLEncoder.encode(fileName, "UTF-8");
				// URLEncoder turns spaces into "+", so "my theme.zip" becomes "my+theme.zip" and
				// then "my%20theme.zip".
				fileName = fileName.replaceAll("\\+", "%20");
				path = basePath + fileName;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return path;
		}
}
