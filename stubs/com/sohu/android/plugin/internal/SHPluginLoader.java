// Stand-in for the Sohu plug-in framework's loader (closed SDK): keeps a plug-in's installed file and version; init starts the
// runtime's stand-in (ProxyActivity shows a plain page for the plug-in), which loads no plug-in code.
package com.sohu.android.plugin.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.sohu.android.plugin.content.PluginInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SHPluginLoader {
	private final Context context;
	private final String pluginName;
	final PluginInfo pluginInfo = new PluginInfo();
	private int updateState;
	private boolean inited;
	final List stateListeners = new ArrayList();

	public interface LoaderListener {
		void onPluginInited(SHPluginLoader loader, boolean success);
	}

	public interface LoaderStateListener {
		void onStateChanged(int state);
	}

	SHPluginLoader(Context context, String pluginName) {
		this.context = context;
		this.pluginName = pluginName;
		pluginInfo.pluginName = pluginName;
		pluginInfo.deployDir = installedFile().getParent();
	}

	/** Starts the plug-in runtime's stand-in for this plug-in. */
	void init() throws Exception {
		inited = true;
	}

	/** Tells the listener the outcome of init on the main thread. */
	static void access$300(SHPluginLoader loader, LoaderListener listener, boolean success) {
		PluginHandlerThread.mainHandler().post(new InitCallbackTask(loader, listener, success));
	}

	public ClassLoader getClassLoader() {
		return getClass().getClassLoader();
	}

	public Context getPluginBaseContext() {
		return context;
	}

	/** Resolves an intent to a service of the plug-in: none can be resolved, so the component stays unset. */
	public void getPluginServiceInfo(Intent intent) {
	}

	public Object newComponent(String className) throws Exception {
		throw new ClassNotFoundException(className + " (plug-in " + pluginName + " is not loaded)");
	}

	public String getPluginName() {
		return pluginName;
	}

	public boolean isInited() {
		return inited;
	}

	File installedFile() {
		return new File(new File(context.getFilesDir(), "sohu_plugins"), pluginName + ".apk");
	}

	public boolean isInstalled() {
		return installedFile().exists();
	}

	public PluginInfo getPluginInfo() {
		return pluginInfo;
	}

	public int getInstalledVersion() {
		return context.getSharedPreferences("sohu_plugins", Context.MODE_PRIVATE).getInt("installed." + pluginName, 0);
	}

	public void setInstalledVersion(int version) {
		context.getSharedPreferences("sohu_plugins", Context.MODE_PRIVATE).edit().putInt("installed." + pluginName, version).commit();
	}

	/** The version in use: the installed one, else the built-in one. */
	public int getCurrentVersion() {
		return isInstalled() ? getInstalledVersion() : pluginInfo.buildInVersion;
	}

	public PackageInfo getPluginPackageInfo() {
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(installedFile().getAbsolutePath(), 0);
		if (info == null) {
			info = new PackageInfo();
			info.packageName = pluginName;
			info.versionCode = getInstalledVersion();
		}
		return info;
	}

	public void uninstall() {
		installedFile().delete();
		setInstalledVersion(0);
	}

	/** 1 checking, 2 downloading, 3 failed to check, 4 installing, 5 download failed, 6 upgraded, 7 install failed, 8 up to date. */
	public void notifyUpdateStateChanged(int state) {
		updateState = state;
	}

	public int getUpdateState() {
		return updateState;
	}
}
