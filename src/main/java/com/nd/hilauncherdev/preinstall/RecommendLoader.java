/*
 * Loads the preinstall recommendation list from an assets XML file. The file is
 * channel_recommend_5x5.xml for 5x5 and 5x6 grids, and channel_recommend.xml otherwise. Each child
 * of recommend_list becomes a RecommendMeta, filled from its apk and launcher sections and then
 * validated. Entries with errors are logged and dropped. For the entries kept, local apks are
 * copied to recommendDir and icons are copied into the app's files, and then loaded is set to
 * true. Returns null when the XML has no recommend_list element or that element has no children.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.Context;
import android.util.Log;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import com.nd.hilauncherdev.kitset.util.FileStreamUtil;
import com.nd.hilauncherdev.kitset.util.ScreenUtil;
import com.nd.hilauncherdev.kitset.xml.XmlElement;
import com.nd.hilauncherdev.launcher.base.LauncherEnv;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 推荐包安装配置文件 解析加载器
 */
class RecommendLoader {

	/**
	 * Target directory for apks whose source is local.
	 */
	public static final String recommendDir = LauncherEnv.getBaseDir() + "/recommend/";
	public static boolean loaded = false;
	/**
	 * Read once when the class loads, so later grid changes do not affect normalizeY.
	 */
	private static boolean scaleCells = ScreenUtil.isCellYShifted();
	
	public static ArrayList loadRecommendList(Context context) {
		BufferedReader reader = null;
		StringBuilder contents = new StringBuilder();
		try {
			//从assets目录加载recommend文件
			//5x5,5x6模式加载不同的推荐
			if (ScreenUtil.isGrid5x5() || ScreenUtil.isGrid5x6())
				reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open("channel_recommend_5x5.xml")));
			else
				reader = new BufferedReader(new InputStreamReader(
						context.getAssets().open("channel_recommend.xml")));
			String line = null;
			// Lines are joined with no separator, which is enough for the XML parser but drops
			// line breaks from text content.
			while ((line = reader.readLine()) != null) {
				contents.append(line);
			}
		} catch (IOException e) {
			// On a read failure, whatever was read so far is still parsed. An empty or broken
			// document then leads to a null return.
			Log.i("RecommendWrapper", "load assets/channel_recommend.xml ioException.");
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				//ignore
			}
		}
		XmlElement recommendList = XmlElement.parse(contents.toString(), (Hashtable) null);
		if (recommendList != null)
			recommendList = recommendList.getChild("recommend_list");
		if (recommendList == null || recommendList.getChildren() == null) {
			return null;
		}
		ArrayList packages = new ArrayList();
		Vector searchCompoents = recommendList.getChildren();
		// Null children are skipped. Logged error indexes are 1-based.
		for (int index = 0; index < searchCompoents.size(); index ++) {
			XmlElement compoent = (XmlElement) searchCompoents.get(index);
			if (compoent == null) {
				continue;
			}
			RecommendMeta packageMeta = new RecommendMeta();
			fillMeta(packageMeta, compoent.getChild("apk"));
			fillLayout(packageMeta, compoent.getChild("launcher"));
			packageMeta.validate();
			if (packageMeta.errors.length() > 0) {
				Log.i("RecommendWrapper", "load " + (index + 1)  + " recommend error:" + packageMeta.errors.toString());
			} else {
				packages.add(packageMeta);
			}
		}
		// Assets are copied only for the entries that passed validation.
		copyLocalAssets(context, packages);
		loaded = true;	
		return packages;
	}
	
	private static void fillMeta(RecommendMeta meta, XmlElement apk) {
		if (apk == null)
			return;
		// Missing children leave the field null, which validate reports for the required ones.
		meta.packageName = apk.getChildText("package_name", null);
		meta.mainActivity = apk.getChildText("main_activity", null);
		meta.appName = apk.getChildText("app_name", null);
		meta.appEnName = apk.getChildText("app_enname", null);
		meta.appIcon = apk.getChildText("app_icon", null);
		XmlElement apkPath = apk.getChild("apk_path");
		if (apkPath != null) {
			meta.apkPath = apkPath.getText();
			meta.apkPathSrc = apkPath.getAttribute("src");
		}
	}
	
	private static void fillLayout(RecommendMeta meta, XmlElement launcher) {
		if (launcher == null)
			return;
		try {
			// Missing values default to -1 so that validate rejects them. A non-numeric value
			// throws here, and the fields after it keep their Java default of 0.
			meta.screen = Integer.parseInt(launcher.getChildText("screen", "-1"));
			meta.cellX = normalizeX(Integer.parseInt(launcher.getChildText("x", "-1")));
			meta.cellY = normalizeY(Integer.parseInt(launcher.getChildText("y", "-1")));
			meta.spanX = Integer.parseInt(launcher.getChildText("span_x", "-1"));
			meta.spanY = Integer.parseInt(launcher.getChildText("span_y", "-1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static int normalizeX(int x) { return x; }
	/**
	 * When cells are shifted, rows move down by one: y 2 becomes 3. x is always returned
	 * unchanged.
	 */
	public static int normalizeY(int y) { return scaleCells ? y + 1 : y; }

	private static void copyLocalAssets(Context context, ArrayList metaList) {
		if (metaList == null || metaList.isEmpty())
			return;
		for(int index = 0; index < metaList.size(); index++) {
			RecommendMeta meta = (RecommendMeta) metaList.get(index);
			if(meta == null) continue;
			// Only validated entries reach here, and isValidSource rejects null, so apkPathSrc is
			// non-null.
			if (meta.apkPathSrc.equals("local"))
				copyLocalApk(context, meta);
			// The icon is copied for every entry, whatever its apk source.
			copyLocalIcon(context, meta);
		}
	}
	
	private static void copyLocalApk(Context context, RecommendMeta meta) {
		// Nothing is copied when the SD card is unavailable. Any old file is deleted first so the
		// new copy replaces it.
		if (BuildUtils.isSdCardAvailable()) {
			FileStreamUtil.createDir(recommendDir);
			FileStreamUtil.deleteFile(recommendDir + meta.apkPath);
			InputStream apk = null;
			try {
				apk = context.getAssets().open(meta.apkPath);
				// A missing asset or a write error is silently ignored, leaving no apk at the
				// target path.
				FileStreamUtil.writeToFile(apk, recommendDir + meta.apkPath);
			} catch (IOException e) {
			} finally {
				try {
					if (apk != null) {
						apk.close();
					}
				} catch (IOException e) {
				}
			}
		}
	}
	
	private static void copyLocalIcon(Context context, RecommendMeta meta) {
		InputStream icon = null;
		FileOutputStream output = null;
		try {
			icon = context.getAssets().open(meta.appIcon);
			// The icon is stored under its asset name in the app's private files directory and
			// copied in 1024-byte chunks.
			output = context.openFileOutput(meta.appIcon, Context.MODE_WORLD_READABLE);
			byte[] buffer = new byte[1024];
			int numRead;
			while ((numRead = icon.read(buffer)) != -1) {
				output.write(buffer, 0, numRead);
			}
			output.flush();
		} catch (IOException e) {
		} finally {
			try {
				if (icon != null) {
					icon.close();
				}
			} catch (IOException e) {
			}
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
