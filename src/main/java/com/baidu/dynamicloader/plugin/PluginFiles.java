/*
 * Finds and checks plugin files under the app's private files directory. getPluginDir resolves
 * that directory and creates it if absent. deletePlugin removes a plugin's entry there. hasPlugin
 * and hasPluginInAnyAbi treat a plugin as present when its jar exists; below API 29 they also need
 * the optimized dex that isDexPresent finds, first in the plugin's own folder and, from API 26,
 * under oat in the DeviceType data directory.
 */
package com.baidu.dynamicloader.plugin;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.dynamicloader.b.DeviceType;

import java.io.File;

public class PluginFiles {

	public static String getPluginDir(Context context) {
		File pf = context.getFilesDir();
		if (pf == null) {
			// Fallback when getFilesDir returns null; mkdir creates only the last level and its
			// result is not checked.
			pf = new File(Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/files");
		}
		if (!pf.exists()) {
			pf.mkdir();
		}
		return pf.getAbsolutePath();
	}
	
	public static void deletePlugin(Context context, String pluginName) {
		String pluginPkg = getPluginDir(context) + "/" + pluginName;
		File pf = new File(pluginPkg);
		// The file is deleted only if it exists.
		if (pf != null && pf.exists()) {
			FileOps.deleteFile(pluginPkg);
		}
	}
	
	public static boolean isDexPresent(Context context, String pluginName) {
		boolean flag = false;
		// For plugin "foo" this checks <files>/foo/foo.dex.
		File f = new File(getPluginDir(context) + "/" + pluginName + "/" + pluginName + ".dex");
		if (f != null && f.exists()) {
			flag = true;
		}
		String abi;
		// From API 26 on, the optimized output may sit under oat/<isa>/ as .odex or .vdex
		if (!flag && Build.VERSION.SDK_INT >= 26) {
			// Example: CPU_ABI "armeabi-v7a" is shortened to "arm", so oat/arm/foo.odex is tried
			// first, then oat/arm/foo.vdex.
			abi = Build.CPU_ABI.toLowerCase();
			if (TextUtils.isEmpty(abi)) {
				abi = "armeabi"; 
			}
			if (abi.startsWith("arm")) {
				abi = "arm";
			} 
			f = new File(DeviceType.MYPHONE_TYPE.getDataDir(context) + "/oat/" + abi + "/" + pluginName + ".odex");
			if (f != null && f.exists()) {
				flag = true;
			} else {
				f = new File(DeviceType.MYPHONE_TYPE.getDataDir(context) + "/oat/" + abi + "/" + pluginName + ".vdex");
				if (f != null && f.exists()) {
					flag = true;
				} else {
					// A second pass uses the unshortened ABI, for example oat/armeabi-v7a/foo.odex
					// and then .vdex; for a non-ARM ABI it repeats the first pass's paths.
					abi = Build.CPU_ABI.toLowerCase();
					if (TextUtils.isEmpty(abi)) {
						abi = "armeabi"; 
					}
					f = new File(DeviceType.MYPHONE_TYPE.getDataDir(context) + "/oat/" + abi + "/" + pluginName + ".odex");
					if (f != null && f.exists()) {
						flag = true;
					} else {
						f = new File(DeviceType.MYPHONE_TYPE.getDataDir(context) + "/oat/" + abi + "/" + pluginName + ".vdex");
						if (f != null && f.exists()) {
							flag = true;
						}
					}
				}
			}
		} 
		return flag;
	}
	
	public static boolean isBlank(String str) {
		// Only null or "" count as blank; whitespace does not.
		return str == null || "".equals(str);
	}
	
	public static boolean hasPlugin(Context context, String pluginDir, String pluginName) {
		return hasPluginInAnyAbi(context, pluginDir, pluginName, null);
	}
	
	/**
	 * Each abis entry is tried in place of pluginName within the same pluginDir, and the first
	 * match wins. A null or empty array means only pluginName is checked.
	 */
	public static boolean hasPluginInAnyAbi(Context context, String pluginDir, String pluginName, String[] abis) {
		boolean flag = false;
		if (isBlank(pluginDir) || isBlank(pluginName)) {
			flag = false;
		} else {
			if (hasJar(context, pluginDir, pluginName)) {
				flag = true;
			} else if(abis != null && abis.length >= 1) {
				for (int i=0;i<abis.length;i++) {
					if (hasJar(context, pluginDir, abis[i])) {
						flag = true;
						break;
					}
				}
			}
		} 
		return flag;
	}
	
	private static boolean hasJar(Context context, String pluginDir, String pluginName) {
		// pluginDir is joined without a separator, so it must end with one: "/x/files/" + "foo"
		// gives "/x/files/foo.jar". The jar must exist, and before Android 10 its optimized dex too.
		String pluginPkg = pluginDir + pluginName + ".jar";
		File f = new File(pluginPkg);
		if (f.exists() && (Build.VERSION.SDK_INT >= 29 || isDexPresent(context, pluginName))) {
			return true;
		}
		return false;
	}
}
