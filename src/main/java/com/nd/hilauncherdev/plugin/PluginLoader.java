package com.nd.hilauncherdev.plugin;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.baidu.dynamicloader.activity.PluginLayoutHelper;
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.baidu.dynamicloader.plugin.PluginFiles;
import com.baidu.dynamicloader.plugin.PluginManager;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.b.LoadType;
import com.baidu.dynamicloader.info.PluginInfo;
import com.baidu.dynamicloader.info.UpdateChecker;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;
import java.util.HashMap;

public class PluginLoader implements LauncherStartListener {
	final String pluginName;
	private final String jarName;
	private DexClassLoader classLoader;

	private OnPluginLoadListener listener;

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setListener(OnPluginLoadListener listener) {
		this.listener = listener;
	}

	private DeviceType loaderType = DeviceType.MYPHONE_TYPE;

	public PluginLoader(Context context, String blockname) {
		this.pluginName = blockname;
		this.jarName = pluginName + ".jar";

		try {
			// 注册一个下载apk进度的广播接收，开始安装、加载
			DownloadStateReceiver receiver = new DownloadStateReceiver(this);
			IntentFilter filter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");
			context.getApplicationContext().registerReceiver(receiver, filter);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public synchronized void checkAndLoad(Context context) {
		try {
			// 检测功能是否关闭
			if (checkSwitch(context)) {
				Log.e("DynamicBusinessLoader", "switch on");

				// 是否需要更新
				if (needsUpdate(context)) {
					downloadPlugin(context);
				} else {
					// 是否已经装了
					enablePlugin(context);
					// 加载到系统
					loadJar(context);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	final void loadJar(Context context) {
		Log.e("DynamicBusinessLoader", "initForJar: ");

		StatisticsReporter.submitEventLabel(context, 65800101, "init");

		classLoader = PluginLayoutHelper.createClassLoader(loaderType.getPath(context) + jarName, PluginFileUtil.getOptimizedDir(context, pluginName), PluginFileUtil.getLibDir(context,
				pluginName), null);

		if (listener != null) {
			listener.onPluginLoaded(this, pluginName);
		}
	}

	private boolean needsUpdate(Context context) {
		PluginInfo info = UpdateChecker.getInstance(context).getPluginInfo(pluginName);
		if (info != null) {
			int currvercode = PluginManager.getApkVersionCode(context, loaderType.getPath(context) + PluginFileUtil.getApkFileName(context, pluginName));
			Log.e("DynamicBusinessLoader", "ver: " + currvercode + " -- " + info.count);
			if (currvercode <= 0 || (info != null && currvercode < info.count)) {
				return true;
			}
		}
		return false;
	}

	private void downloadPlugin(Context context) {
		Log.e("DynamicBusinessLoader", "downloadPlugin");
		StatisticsReporter.submitEventLabel(context, 65800101, "dl");
		String url = DownloadPathManager.getDownloadUrl(context, this.pluginName, null, 10);
		BaseDownloadInfo downloadInfo = new BaseDownloadInfo(this.pluginName, DownloadFileType.FILE_DYNAMIC_APK.getId(), url, this.jarName, LauncherPaths.DOWNLOAD_DIR, this.jarName, "");
		HashMap<String, String> data = new HashMap<String, String>();
		data.put("extras_widget_type", "" + DeviceType.getCode(DeviceType.MYPHONE_TYPE));
		data.put("extras_widget_pos_type", "" + LoadType.getCode(LoadType.ONLINE_WIFI_TYPE));
		downloadInfo.setExtras(data);
		downloadInfo.setPriority(-1);
		DownloadManager.getInstance().addTask(downloadInfo, true);
	}

	final void installPlugin(Context context) {
		Log.e("DynamicBusinessLoader", "installPlugin");
		// 拷贝到插件目录
		FileUtil.copyFile(LauncherPaths.DOWNLOAD_DIR + this.jarName, this.loaderType.getPath(context) + this.jarName);
		PluginFileUtil.installPluginFile(context, DeviceType.MYPHONE_TYPE, LoadType.ONLINE_WIFI_TYPE, "", this.jarName, null);
		StatisticsReporter.submitEventLabel(context, 65800101, "install");
	}

	final void enablePlugin(Context context) {
		Log.e("DynamicBusinessLoader", "enablePlugin");
		if (!PluginFiles.hasPlugin(context, this.loaderType.getPath(context), pluginName)) {
			installPlugin(context);
		}
	}

	private boolean checkSwitch(Context context) {
		PluginInfo config = UpdateChecker.getInstance(context).getPluginInfo(pluginName);
		if (config != null && config.getStatus() == 0) {
			Log.e("DynamicBusinessLoader", "switch off");
			StatisticsReporter.submitEventLabel(context, 65800101, "off");
			// 删除jar包及解压目录
			if (PluginFiles.hasPlugin(context, this.loaderType.getPath(context), pluginName)) {
				PluginFiles.deletePlugin(context, this.pluginName);
			}
			return false;
		}
		StatisticsReporter.submitEventLabel(context, 65800101, "on");
		return true;
	}

	@Override
	public void onLauncherStart(Context context) {

	}

	@Override
	public int getType() {
		return 1;
	}

	public void initPlugin(Context context, String blockname) {
		if (classLoader != null) {
			try {
				Class sdkClz = (Class) classLoader.loadClass("com.Sdk");
				Method intanceQuery = sdkClz.getMethod("getInstance");

				Method initCall = sdkClz.getMethod("init", Context.class, String.class);
				Object instance = intanceQuery.invoke(sdkClz);
				initCall.invoke(instance, context, null);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	public interface OnPluginLoadListener {
		public void onPluginLoaded(PluginLoader loader, String pluginName);
	}

}
