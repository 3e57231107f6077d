/*
 * Calls static methods of the plugin's NavigationHelper class by reflection, building a class
 * loader for the installed plugin jar on every call. Each public method goes through
 * loadHelperClass, looks up a method whose first parameter is a Context, and invokes it with a
 * null receiver because the targets are static. Exceptions are printed and swallowed, so callers
 * get 0 or null instead of an exception when the plugin or the method is absent.
 */
package com.nd.hilauncherdev.launcher.navigation.view;

import android.content.Context;

import com.baidu.dynamicloader.activity.PluginLayoutHelper;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.baidu.dynamicloader.plugin.PluginFiles;
import com.nd.hilauncherdev.datamodel.LauncherState;

import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * NavigationHelper 反射调用辅助类
 */
public class NavigationHelperBridge {

	/**
	 * Returns null when the plugin is not installed in the data directory, or when creating the
	 * class loader or loading the class throws. The jar path is the data-directory path with the
	 * jar file name appended.
	 */
	private static Class loadHelperClass() {
		Context mCurrentContext = LauncherState.getContext();
		Class mClass = null;
		if (PluginFiles.hasPlugin(mCurrentContext, DeviceType.DATA_DATA_TYPE.getPath(LauncherState.getContext()), "com.nd.hilauncherdev.plugin.navigation")) {
			try {
				DexClassLoader dexClassLoader = PluginLayoutHelper.createClassLoader(DeviceType.DATA_DATA_TYPE.getPath(LauncherState.getContext())+"com.nd.hilauncherdev.plugin.navigation.jar",
						PluginFileUtil.getOptimizedDir(mCurrentContext, "com.nd.hilauncherdev.plugin.navigation"),
						PluginFileUtil.getLibDir(mCurrentContext, "com.nd.hilauncherdev.plugin.navigation"), null);
				mClass = dexClassLoader.loadClass("com.nd.hilauncherdev.plugin.navigation.util.NavigationHelper");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mClass;
	}

	private static void invokeHelper(String methodName, Context context) {
		// If the plugin is missing, pluginClass is null and getMethod throws NullPointerException,
		// which the last catch absorbs.
		Class<?> pluginClass = loadHelperClass();
		try {
			Method method = pluginClass.getMethod(methodName, Context.class);
			method.invoke(null, context);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private static int invokeHelperForInt(String methodName, Context context) {
		Class<?> pluginClass = loadHelperClass();
		try {
			Method method = pluginClass.getMethod(methodName, Context.class);
			// The plugin method must return an Integer. Another type fails the cast and a null
			// return fails unboxing, and both end in a catch and a result of 0.
			return (Integer) method.invoke(null, context);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	public static void handleUpgradeAllChannel(Context context) {
		// The int returned by the plugin is discarded.
		invokeHelperForInt("handleNavigationForUpgradeAllChannel", context);
	}

	public static void handleOpenPageSettingChanged(Context context, String order, boolean value) {
		Class<?> pluginClass = loadHelperClass();
		try {
			// Parameter types must match exactly, including the primitive boolean, or getMethod
			// throws NoSuchMethodException.
			Method method = pluginClass.getMethod("handleNavigationOpenPageSettingChanged", Context.class, String.class, boolean.class);
			method.invoke(null, context, order, value);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void handleInflateView(Context context) {
		invokeHelper("handleNavigationWhenInflateView", context);
	}

	@SuppressWarnings({ "unchecked" })
	public static HashMap getOpenPageSettingList(Context context) {
		Class<?> pluginClass = loadHelperClass();
		try {
			Method method = pluginClass.getMethod("getOpenPageSettingList", Context.class);
			// Returns null when the plugin is absent, the method is missing or the call throws, so
			// callers must check for null.
			return (HashMap) method.invoke(null, context);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public static int getOpenPageCount(Context context) {
		return invokeHelperForInt("getNavigationOpenPageCount", context);
	}
}
