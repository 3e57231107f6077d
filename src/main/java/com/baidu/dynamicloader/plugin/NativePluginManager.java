/*
 * Reads a bundled JSON asset of native plugins into package and file lists, and queues downloads
 * when an update check reports newer versions. updateFromList filters a remote plugin list through
 * UpdateChecker. queueUpdates then drops entries marked to skip or already present on the device,
 * compares the rest with the latest installed version, and hands one batch to DownloadManager.
 */
package com.baidu.dynamicloader.plugin;

import android.content.Context;

import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.update.PluginInfo;
import com.baidu.dynamicloader.info.UpdateChecker;
import com.nd.hilauncherdev.datamodel.DataConstants;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativePluginManager {
	private static NativePluginManager instance;
	private List<String> packageNames = new ArrayList<String>();
	private List<String> files = new ArrayList<String>();
	private String pluginDir;
	private Context context;

	private NativePluginManager(Context context) {
		this.context = context;
		this.pluginDir = PluginDirUtil.getPluginDir(context);
		loadConfig();
	}

	/**
	 * Each call builds a new manager, rereading the asset config, and replaces the stored
	 * instance.
	 */
	public static synchronized NativePluginManager getInstance(Context context) {
		instance = new NativePluginManager(context);
		return instance;
	}

	public List<String> getFiles() {
		return files;
	}

	public String getPluginDir() {
		return pluginDir;
	}

	// Queues downloads for plugins that are not present locally and are newer than the installed version
	private boolean queueUpdates(List<PluginInfo> pluginInfos) {
		boolean haveUpdates = false;
		if (pluginInfos != null && pluginInfos.size() > 0) {
			ArrayList<BaseDownloadInfo> pluginDownloadInfos = new ArrayList<BaseDownloadInfo>();
			for (int i = 0; i < pluginInfos.size(); i++) {
				PluginInfo pi = pluginInfos.get(i);
				// Skipped entries never reach the version check, so a plugin already found locally
				// is not downloaded again.
				if (pi.skipUpdate || PluginFiles.hasPlugin(context, DeviceType.MYPHONE_TYPE.getDir(context), pi.packageName)) {
					continue;
				}
				PluginManager.InstalledPlugin installed = PluginManager.findLatestPlugin(
						context, DataConstants.PLUGIN_PATH, pi.packageName);
				// Only a strictly higher version queues a download: remote 5 over installed 3 is
				// added, but 3 over 3 is not.
				if (pi.version > installed.version) {
					addDownloadInfo(pluginDownloadInfos, pi);
				}
			}
			if (pluginDownloadInfos != null && pluginDownloadInfos.size() > 0) {
				// All qualifying plugins go to DownloadManager in one call, and haveUpdates turns
				// true only when at least one was added.
				DownloadManager.getInstance().addDownloads(pluginDownloadInfos, false);
				haveUpdates = true;
			}
		}
		return haveUpdates;
	}

	/**
	 * The checker uses the passed context, but file lookups and download paths use the manager's
	 * own context.
	 */
	public boolean updateFromList(Context context, List<PluginInfo> remotePluginInfos) {
		UpdateChecker checker = UpdateChecker.getInstance(context);
		List<PluginInfo> pluginInfos = checker.checkUpdates(remotePluginInfos);
		return queueUpdates(pluginInfos);
	}

	private void addDownloadInfo(ArrayList<BaseDownloadInfo> infos, PluginInfo entry) {
		String filePath = PluginManager.getPluginFilePath(context, entry);
		// A plugin whose file path cannot be resolved is left out of the batch without notice.
		if (!StringUtil.isEmpty(filePath)) {
			// The download goes to the plugin directory under the name packageName plus ".jar".
			infos.add(new BaseDownloadInfo(entry.packageName,
					DownloadFileType.FILE_DYNAMIC_APK.getId(), filePath, entry.packageName,
					getPluginDir(), entry.packageName + ".jar", ""));
		}
	}

	private void loadConfig() {
		InputStream is = null;
		try {
			// Clearing first means the lists hold only entries from this read, and a failure
			// midway leaves them partly filled.
			packageNames.clear();
			files.clear();
			is = context.getAssets().open("plugin/plugin_native.json");
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			JSONObject config = new JSONObject(sb.toString());
			JSONArray plugins = config.getJSONArray("plugin");
			int pluginCount = plugins.length();
			for (int i = 0; i < pluginCount; i++) {
				JSONObject obj = (JSONObject) plugins.get(i);
				packageNames.add(obj.getString("pkg"));
				// Every entry needs "pkg" but "file" is optional, so files can be shorter than
				// packageNames and their indices need not line up.
				if (obj.has("file")) {
					files.add(obj.getString("file"));
				}
			}
		} catch (Exception e) {
			// Any read or JSON error is only printed, and the manager keeps whatever entries were
			// loaded.
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
