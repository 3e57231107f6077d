/*
 * Fills the packages collection inherited from AppListBase for FolderClassifier with a fixed list.
 * It starts with the launcher's own package, then adds other home screen, lock screen and theme
 * store package names, as the inline comments mark.
 */
package com.nd.hilauncherdev.drawer.helper;

import com.nd.hilauncherdev.datamodel.AppDataHolder;

class ExcludedAppsList extends AppListBase {

	final FolderClassifier classifier;

	ExcludedAppsList(FolderClassifier classifier) {
		this.classifier = classifier;
	}

	@Override
    void loadExcludedPackages() {
        // 排除自身
        packages.add(AppDataHolder.PACKAGE_NAME);
        packages.add("cn.com.nd.s");
        // dx 桌面
        packages.add("com.daldato.dxhome");
        packages.add("com.daldato.lockscreen_threepoint");
        packages.add("com.nd.android.smarthome");
        // 百度桌面
        packages.add("com.baidu.android.launcher");
        packages.add("com.nd.android.ilauncher");
        packages.add("com.nd.android.pandahome.hd");
        //主题商店
        packages.add("com.nd.android.pandathemeshop3.normal");
        packages.add("com.drseiro.dimake");
    }
}
