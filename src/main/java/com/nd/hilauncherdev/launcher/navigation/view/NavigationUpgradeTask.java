/*
 * Runs on the view's handler after a delay and checks whether the update checker reports a
 * navigation plugin newer than the installed jar. If the host version gate also passes, it hands
 * the download path, version and wifi flag to the loaded plugin's upgradePlugin method by
 * reflection.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.content.Context;

import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.info.PluginInfo;
import com.baidu.dynamicloader.info.UpdateChecker;
import com.baidu.dynamicloader.plugin.PluginManager;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.kitset.util.BuildUtils;

import java.lang.reflect.Method;

class NavigationUpgradeTask implements Runnable {
	final NavigationView owner;

	NavigationUpgradeTask(NavigationView view) { owner = view; }

	@Override
	public void run() {
		Context mCurrentContext = owner.getContext();
		PluginInfo pluginInfo = UpdateChecker.getInstance(mCurrentContext).getPluginInfo("com.nd.hilauncherdev.plugin.navigation_v77_dx");
		if (pluginInfo != null) {
			int localPluginVersion = PluginManager.getPluginVersionCode(owner.context, DeviceType.DATA_DATA_TYPE.getPath(LauncherState.getContext()), "com.nd.hilauncherdev.plugin.navigation.jar");
			int currentQFAndroidVersion = BuildUtils.getVersionCode(owner.getContext());
			// 高版本插件，则更新
			if (pluginInfo.version > localPluginVersion) {
				// A required code of 0 or less passes for every host. For example, 120 passes only
				// when the host's version code is at least 120.
				if(pluginInfo.getVersionCode() <= 0 //不设置版本号，对于所有版本
						|| currentQFAndroidVersion >= pluginInfo.getVersionCode()) {  //设置版本号，对大于版本的设置
					// The version name carries a network flag: exactly "wifi" sets wifiEnable, and
					// anything else, including null, clears it.
					boolean wifiEnable = "wifi".equals(pluginInfo.getVersionName()) ? true: false;
					pluginInfo.setLabel("com.nd.hilauncherdev.plugin.navigation");
					String filePath = PluginManager.getPluginFilePath(owner.context, pluginInfo);

					try {
						Class<?> pluginClass = owner.loadPluginClass();
						if(pluginClass != null){
							Method method = pluginClass.getMethod("upgradePlugin", String.class, int.class, boolean.class);
							// The call goes to owner.pluginView, so it fails and is swallowed
							// while that view has not been set.
							method.invoke(owner.pluginView, filePath, pluginInfo.version, wifiEnable);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
			}
		}
	}
}
