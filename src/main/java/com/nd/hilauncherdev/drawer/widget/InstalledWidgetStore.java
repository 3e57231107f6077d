/*
 * Lazily creates one shared instance that writes the package name of the latest installed and
 * latest removed app or widget to private drawer preferences. Each record call overwrites the
 * previous value under its key, and null or the launcher's own package is ignored.
 */
package com.nd.hilauncherdev.drawer.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;

import java.util.ArrayList;

/**
 * 通过抽屉里获取和记录新安装的应用和新卸载的应用
 * 
 */
public class InstalledWidgetStore {
	
	private static InstalledWidgetStore instance = null;
	
	/**
	 * Static but assigned in the private constructor, so it is only set once getInstance has built
	 * the instance; both record methods depend on that.
	 */
	private static SharedPreferences prefs = null;
	
    private ArrayList widgetList;

	/**
	 * Synchronized so that two threads calling it for the first time cannot build two instances.
	 */
	public static synchronized InstalledWidgetStore getInstance(){
		if (instance == null) {
			instance = new InstalledWidgetStore();
		}
		return instance;
	}
	
	private InstalledWidgetStore() {
		
        widgetList = LauncherPrefs.getInstance().getNumericKeys();
		
		prefs = ThemeDataManager.getContext().getSharedPreferences("drawer_preferences", Context.MODE_PRIVATE);
	}

    private final String newAddedWidgetKey = "new_added_widget";
    
    private final String newAddedWidgetInitKey= "new_added_widget_init";

	/**
	 * 记录本次生命周期中被安装的应用或者widget
	 * 
	 * @param packageNames
	 */
	public void recordInstalledWidget(String packageNames) {
        // 排除桌面自身包名
        if (null != packageNames && !"com.daldato.dxhome".equals(packageNames)) {
            // commit writes synchronously, so the value has been saved when the method returns.
            prefs.edit().putString("key_installed_widget_pkg", packageNames).commit();
        }
	}

	/**
	 * 记录本次生命周期中被卸载的应用或者widget
	 * 
	 * @param packageNames
	 */
	public void recordRemovedWidget(String packageNames) {
        // 排除桌面自身包名
        if (null != packageNames && !"com.daldato.dxhome".equals(packageNames)) {
            prefs.edit().putString("key_remove_widget_pkg", packageNames).commit();
        }
	}

}
