/*
 * One recommended app from the preinstall XML. Its fields hold package and activity names, display
 * names, the icon asset, the apk path with its source type, and the home-screen cell position and
 * span. validate appends a message for each problem into errors, and the loader drops any entry
 * whose errors text is non-empty. buildLaunchIntent turns the package and activity into an
 * explicit launcher intent.
 */
package com.nd.hilauncherdev.preinstall;

import android.content.ComponentName;
import android.content.Intent;

/**
 * Recommend Meta: apk_path component info
 * <apk_path src = "local|http"></apk_path>
 */
public class RecommendMeta {

	public String packageName;
	public String mainActivity;

	public String appName;
	public String appEnName;
	public String appIcon;

	public String apkPath;
	public String apkPathSrc;
	public int screen;
	public int cellX;
	public int cellY;
	public int spanX;
	public int spanY;
	
	/**
	 * Messages accumulate, so calling validate twice repeats them.
	 */
	public StringBuffer errors = new StringBuffer();
	
	public void validate() {
		if (packageName == null || packageName.equals(""))
			errors.append("-<package_name> is required");
		if (mainActivity == null || mainActivity.equals(""))
			errors.append("-<main_activity> is required");
		if (appName == null || appName.equals(""))
			errors.append("-<app_name> is required");
		if (appIcon == null || appIcon.equals(""))
			errors.append("-<app_icon> is required");
		if (apkPath == null || apkPath.equals(""))
			errors.append("-<apk_path> is required");
		// isValidSource accepts exactly five source strings, and null fails.
		if (!isValidSource())
			errors.append("-<apk_path src> options:local|http|dhttp");
		// Screen must be between 1 and 5 inclusive. A missing screen (-1) or a parse failure (0)
		// is rejected. spanX and spanY are not checked.
		if (screen <= 0 || screen > 5)
			errors.append("-<screen> options:1~5");
		if (cellX < 0)
			errors.append("-<x> value must gt -1");
		if (cellY < 0)
			errors.append("-<y> value must gt -1");
	}
	
	public boolean isValidSource() {
		return "local".equals(this.apkPathSrc)
					|| "http".equals(this.apkPathSrc)
					|| "dynamic_http".equals(this.apkPathSrc)
					|| "forward_http".equals(this.apkPathSrc)
					|| "view_http".equals(this.apkPathSrc);
	}
	
	/**
	 * The intent is explicit to packageName/mainActivity. FLAG_ACTIVITY_NEW_TASK lets it be
	 * started from a non-Activity context, and RESET_TASK_IF_NEEDED brings an existing task to the
	 * front in its launch state.
	 */
	public Intent buildLaunchIntent() {
		ComponentName componentName = new ComponentName(packageName, mainActivity);
		Intent launchIntent = new Intent(Intent.ACTION_MAIN);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		launchIntent.setComponent(componentName);
		launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		return launchIntent;
	}
	
	@Override
	public String toString() {
		StringBuilder inspectMsg = new StringBuilder();
		inspectMsg.append("RecommendMeta[");
		inspectMsg.append("packageName:").append(packageName);
		inspectMsg.append(",mainActivity:").append(mainActivity);
		inspectMsg.append(",applicationName:").append(appName);
		inspectMsg.append(",applicationEnName:").append(appEnName);
		inspectMsg.append(",applicationIcon:").append(appIcon);
		inspectMsg.append(",apkPath:").append(apkPath);
		inspectMsg.append(",apkPathSrc:").append(apkPathSrc);
		inspectMsg.append(",screen:").append(screen);
		inspectMsg.append(",x:").append(cellX);
		inspectMsg.append(",y:").append(cellY);
		inspectMsg.append(",spanX:").append(spanX);
		inspectMsg.append(",spanY:").append(spanY);
		inspectMsg.append("]");
		return inspectMsg.toString();
	}
}
