/*
 * Downloads a remotely configured set of APKs in the background on Wi‑Fi, offers to install them,
 * and logs installs that follow soon after. PreloadConfig keeps the shared static item list. The
 * list is refreshed from a remote config whose version is held in LauncherPrefs, and it is cached
 * as a local JSON file. preloadAll, isDownloaded and loadLocalConfig all lock the PreloadConfig
 * class monitor, and the network fetch runs before that lock is taken.
 */
package com.nd.hilauncherdev.recommend;

import android.content.Context;
import android.content.Intent;

import com.baidu.dx.notify.R;
import com.nd.hilauncherdev.datamodel.FilePaths;
import com.nd.hilauncherdev.datamodel.PackageEventDispatcher;
import com.nd.hilauncherdev.framework.DialogHelper;
import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.kitset.config.LauncherPrefs;
import com.nd.hilauncherdev.kitset.util.ApkInstaller2;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.FileUtil;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.support.startup.LauncherStartListener;
import com.nd.hilauncherdev.settings.LauncherSettings;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.BaseDownloadInfo;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.DownloadInfoManager;
import com.nd.hilauncherdev.webconnect.downloadmanage.model.type.DownloadFileType;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiPreloadManager implements
		PackageEventDispatcher.PackageEventHandler, LauncherStartListener {

	private static WifiPreloadManager instance;
	
	/**
	 * APKs are saved here as package + ".apk", and the cached config as wifiPreLoaderLocal.json.
	 */
	final static String downloadDir = FilePaths.cacheDir
			+ "wifiPreDownloads/";

	private WifiPreloadManager() {
	}

	public static WifiPreloadManager getInstance() {
		synchronized (WifiPreloadManager.class) {
			if (instance == null) {
				instance = new WifiPreloadManager();
			}
		}
		return instance;
	}

	@Override
	public void onLauncherStart(final Context context) {
		// Preloading starts only when Wi‑Fi is connected at launcher start. It runs on a
		// ThreadUtil worker because it does HTTP and file work.
		if (BuildUtils.isWifiConnected(context)) {
			ThreadUtil.execute(new Runnable() {
				@Override
				public void run() {
					PreloadConfig.preloadAll(context);
				}
			});
		}
	}

	public void release(Context context){
		PreloadConfig.release(context);
	}
	
	public boolean isPreloaded(String packageName){
		return PreloadConfig.isDownloaded(packageName);
	}
	
	public void showInstallDialog(final Context context, final String packageName, String appName, String tipPrefix, final String source){
		// Nothing is shown unless the package's APK is downloaded. Showing the dialog also logs a
		// pre-install event with the given source.
		if(isPreloaded(packageName)){
			DialogHelper.createCommonDialog(context, -1, context.getString(R.string.common_tip),
					tipPrefix + context.getString(com.daldato.dxhome.R.string.recommend_install_tip_summary, appName),
					context.getString(R.string.common_install_now), context.getString(R.string.common_button_cancel),
					new InstallConfirmListener(this, context, packageName, source),
					new InstallCancelListener(this)).show();
			PreloadAnalytics.logPreInstall(context, packageName, source);
		}
	}
	
	public void installNow(Context context, String packageName, String source){
		// Logs pre-install, passes the cached APK to ApkInstaller2, then logs install complete,
		// which stores the current time as the install time.
		if(isPreloaded(packageName)){
			PreloadAnalytics.logPreInstall(context, packageName, source);
			ApkInstaller2.install(context, new File(downloadDir + packageName + ".apk"));
			PreloadAnalytics.logInstallComplete(context, packageName, source);
		}
	}

	@Override
	public int getType() {
		return 1;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
			String packageName = intent.getData().getSchemeSpecificPart();
			if(PreloadConfig.isDownloaded(packageName)){
				//See if it was installed in 10 min
				long recommendInstallTime = LauncherSettings.getInstance().getRecommendInstallTime(packageName);
				// Counts only when a time was recorded (0 means none) and at most 600 seconds have
				// passed. For example, 300 s is logged and 601 s is not. The "-1" source makes the
				// label the bare package name.
				if(recommendInstallTime != 0 && (System.currentTimeMillis() - recommendInstallTime) / 1000 <= 10 * 60){
					PreloadAnalytics.logAutoInstall(context, packageName, "-1");
				}
			}
		}
		
	}
	
	
	static class PreloadConfig{
		/**
		 * A raw list shared across threads. The loops act only on PreloadItem entries.
		 */
		private static ArrayList items = new ArrayList();
		/**
		 * Created lazily by downloadItem and reused until release() sets it back to null.
		 */
		private static DownloadInfoManager downloadManager;
		
		public static void preloadAll(Context context){
			// The local file is read only when the fetch left the list empty, so a newer remote
			// config wins over the cache.
			fetchRemoteConfig();
			synchronized (PreloadConfig.class) {
			if(items.isEmpty()){ // 本地缓存没有更新
				loadLocalConfig();
			}
			
			if(!items.isEmpty()){
				for(Iterator it = items.iterator(); it.hasNext();){
					Object o = it.next();
					if(o instanceof PreloadItem){
						PreloadItem item = (PreloadItem) o;
						if(item != null && item.isEnabled() // 预装集测试开关开
								&& !IntentUtils.isAppInstalled(context, item.packageName)){ // 未安装
							File f = new File(downloadDir + item.packageName + ".apk");
							// An item is queued only when it is enabled, not installed and has no
							// regular file at its APK path.
							if(!(f.exists() && f.isFile())){ // 未下载
								downloadItem(context, item);
							}
						}
					}
				}
			}
			}
		}
		
		/**
		 * Check if the item has downloaded
		 */
		public static synchronized boolean isDownloaded(String packageName){
			// Loads the local cache when the list is empty. Returns true only for an enabled item
			// with this package whose APK file exists.
			if(items.isEmpty()){
				loadLocalConfig();
			}
			if(!items.isEmpty()){
				for(Iterator it = items.iterator(); it.hasNext();){
					Object o = it.next();
					if(o instanceof PreloadItem){
						PreloadItem item = (PreloadItem) o;
						if(item != null && item.isEnabled() // 预装集测试开关开
								&& item.packageName.equals(packageName)){ 
							File f = new File(downloadDir + item.packageName + ".apk");
							if((f.exists() && f.isFile())){
								return true;
							}
						}
					}
				}
			}
			return false;
		}
		
		public static void release(Context context){
			if(downloadManager != null){
				downloadManager.release();
				downloadManager = null;
			}
		}
		
		private static void fetchRemoteConfig(){
			 try {
			        String cfgFetchUrl = String.format("https://service.example/commonuse/clientconfig.ashx?cname=DxWifiPreloadApp&ver=%s",
			        		+ LauncherPrefs.getInstance().getWifiPreloadAppVersion());
			        String resultBody = HttpClient2.get(cfgFetchUrl);
				    if(!StringUtil.isEmpty(resultBody)){
						JSONObject json = new JSONObject(resultBody);
						int version = json.optInt("version");
						if(version > LauncherPrefs.getInstance().getWifiPreloadAppVersion()){
							synchronized (PreloadConfig.class) {
								clearItems();
								parseItems(json);
							}
							saveLocalConfig(resultBody);
							LauncherPrefs.getInstance().setWifiPreloadAppVersion(version);
						} 
				   }
			 } catch (Exception e) {
				 // Any exception is printed and swallowed, so preloadAll still goes on to the
				 // local cache and the queuing.
				 e.printStackTrace();
			 }
		}
		
		private static synchronized void loadLocalConfig(){
			File file = new File(downloadDir + "wifiPreLoaderLocal.json");
			// A missing file, empty text or unparsable JSON leaves the list as it is. Only a
			// parsed object clears the list and fills it again.
			if(file.exists()){
				String jsonString = FileUtil.readFile(downloadDir + "wifiPreLoaderLocal.json");
				if (!StringUtil.isEmpty(jsonString)) {
					JSONObject json = null;
					try {
						json = new JSONObject(jsonString);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(json != null){
						clearItems();
						parseItems(json);
					}
			   }
			}
		}
		
		private static void clearItems(){
			items.clear();
		}
		
		private static void parseItems(JSONObject json){
			if(json != null){
				try {
					// getJSONArray throws when "items" is missing. The catch keeps whatever
					// entries were added before the error, which is none right after a clear.
					JSONArray config_items = json.getJSONArray("items");
					if(config_items != null && config_items.length()>0){
						for(int i = 0; i < config_items.length(); i++){
							JSONObject item = (JSONObject) config_items.get(i);
							PreloadItem pItem = new PreloadItem();
							pItem.name = item.optString("name");
							pItem.packageName = item.optString("identifier");
							pItem.downloadUrl = item.optString("downloadUrl");
							pItem.type = item.optInt("type");
							// A missing "switch" reads as 0, which isEnabled treats as off.
							pItem.switchState = item.optInt("switch");
							items.add(pItem);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		private static void saveLocalConfig(String content){
			if(!StringUtil.isEmpty(content)){
				File file = new File(downloadDir + "wifiPreLoaderLocal.json");
				if(file.exists() && file.isFile()){
					file.delete();
				}
				FileUtil.writeFile(downloadDir + "wifiPreLoaderLocal.json", content, true);
			}
		}
		
		private static void downloadItem(Context context, PreloadItem item){
			String downloadUrl = item.downloadUrl;
			 // An item without its own URL gets one from DownloadPathManager with code 117, the
			 // same code stored in the task's extras.
			 if (StringUtil.isEmpty(downloadUrl)) {
				downloadUrl = DownloadPathManager.getDownloadUrl(context, item.packageName, null, 117);
			 }
			 
			 BaseDownloadInfo info = new BaseDownloadInfo(item.packageName, DownloadFileType.FILE_APK.getId(), downloadUrl,
					 item.name, downloadDir,  item.packageName + ".apk", null);
			 info.putExtra("app_analysis_key_flag", String.valueOf(117));
			 if (downloadManager == null) {
				downloadManager = new DownloadInfoManager(context);
			 }
			 downloadManager.addTask(info);
			 // Logged right after queuing with source "wifi", so no install time is stored for it.
			 PreloadAnalytics.logDownloadComplete(context, item.packageName, "wifi");
		}
		
		public static class PreloadItem {
			public String name;
			public String packageName;
			public String downloadUrl;
			public int type;
			public int switchState = 0;
			
			public boolean isEnabled(){
				return switchState == 1;
			}
		}
	}
}
