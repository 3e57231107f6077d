/*
 * A singleton startup listener that makes the navigation view refresh site details and notify the
 * plugin when the launcher starts. A static helper stores three version numbers and deletes the
 * navigation file.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.content.Context;

import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;

public class NavigationSettingsListener implements LauncherStartListener {

	private static NavigationSettingsListener instance = new NavigationSettingsListener();

	private NavigationSettingsListener(){

	}
	public static NavigationSettingsListener getInstance(){
		return instance;
	}

	public static void saveThemeConfig(int navigationVersion, int navigationIconVersion, int recommendVersion) {
		LauncherPrefs lp = LauncherPrefs.getInstance();
		lp.setNavigationVersion(navigationVersion);
		lp.setNavigationIconVersion(navigationIconVersion);
		lp.setRecommendVersion(recommendVersion);
		// Deletes only the path chosen by the current setting flag; the other of the two files is
		// left in place.
		FileUtil.deleteFile(NavigationFilePath.getFilePath());
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void onLauncherStart(Context context) {
		// Dereferences the launcher and its navigation view directly, so both must exist when
		// startup listeners run.
		LauncherState.getLauncher().getNavigationView().refreshSiteDetail();
		//重启时通知插件
		LauncherState.getLauncher().getNavigationView().notifyLauncherStart();
	}

	public static void reserved() {

	}

}
