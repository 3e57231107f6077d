/*
 * Reads a JSON config list and, for entries named new_install_auto_download_jar, asks the native
 * plugin manager to update the plugins listed there, holding back wifi-only ones while wifi is
 * off. downloadNewInstallPlugins takes the ConfigItem list that parseConfigs produces. QueryResult
 * pairs a title and content with a success flag and a validity check.
 */
package com.nd.hilauncherdev.drawer.view.searchbox.hotword;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.dynamicloader.plugin.NativePluginManager;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.kitset.util.BuildUtils;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.settings.LauncherSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Title: WifiAutoDownloadHelper.java
 * @Package com.nd.hilauncherdev.drawer.view.searchbox.hotword
 */
public class WifiAutoDownloadHelper {

	/**
	 * Shared instance, created on the first getInstance call with no locking around the creation.
	 */
	private static WifiAutoDownloadHelper instance;
	
	public static WifiAutoDownloadHelper getInstance() {
		if (instance == null) {
			instance = new WifiAutoDownloadHelper();
		}
		return instance;
	}
	
	/**
	 * Appends fileId to a fixed query address; concat requires a non-null fileId.
	 */
	public static String buildQueryUrl(String fileId) {
		return "http://baidu.com/query&id=".concat(fileId);
	}
	
	public static QueryResult fetchQueryResult() {
		QueryResult result = new QueryResult();
		String fileId = LauncherSettings.getInstance().getWifiAutoDownloadFileId();
		buildQueryUrl(fileId);
		return result;
	}
	
	/**
	 * Expects an object "configs" holding an "items" array. A missing name or extra becomes an
	 * empty string, and a missing is_open becomes 0. Returns null for empty input or any JSON
	 * error, even one raised after some items were read.
	 */
	public List parseConfigs(String json) {
        List configList = null;
        try {
            if (StringUtil.isEmpty(json)) {
                return configList;
            }
            JSONObject jsonRoot = new JSONObject(json);
            JSONObject itemsObj = jsonRoot.getJSONObject("configs");
            JSONArray jArray = itemsObj.getJSONArray("items");
            configList = new ArrayList();
            
            if (jArray != null) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject obj = (JSONObject) jArray.get(i);
                    ConfigItem item = new ConfigItem();
                    item.setName(obj.optString("name"));
                    item.setOpen(obj.optInt("is_open"));
                    item.setExtra(obj.optString("extra"));
                    configList.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            configList = null;
        }
        return configList;
    }
	
	/**
	 * @Title: downloadNewInstallPlugins
	 * @Description: 下载新增的插件
	 * @param context
	 */
	public void downloadNewInstallPlugins(Context context, List configList) {
		if (configList == null || configList.size() < 1) {
			return;
		}
		
		// Each config entry with the matching name is handled on its own, so two such entries make
		// two update calls.
		for (Iterator iter = configList.iterator(); iter.hasNext();) {
			ConfigItem item = (ConfigItem) iter.next();
			if (!"new_install_auto_download_jar".equals(item.getName())) {
				continue;
			}
			
			String extra = item.getExtra();
			if (TextUtils.isEmpty(extra)) {
				continue;
			}
			
			List plugins = new ArrayList();
			try {
				// extra must be a JSON array of objects with pkg and dlType. A parse error stops
				// reading but still passes on the packages gathered before it.
				JSONArray jsonArray = new JSONArray(extra);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject plugin = jsonArray.getJSONObject(i);
					String packageName = plugin.optString("pkg");
					String dlType = plugin.optString("dlType");
					// wifi-only plugins are skipped unless wifi is available
					if ("wifi".equals(dlType)){
						if (!BuildUtils.isWifiConnected(LauncherState.getContext())) {
							continue;
						}
					}
					// Plugins with any other dlType, or none, are added whatever the network type.
					plugins.add(packageName);
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The manager is looked up with the app-wide context, while the caller's context is
			// passed to updateFromList.
			if (plugins.size() > 0) {
				NativePluginManager.getInstance(LauncherState.getContext()).
					updateFromList(context, plugins);
			}
		}
	}
	
	/**
	 * Query接口返回值封装.
	 */
	public static class QueryResult {
		private boolean success;
		private String title;
		private String content;
		
		public boolean isSuccess() {
			return success;
		}
		
		public String getTitle() {
			return title;
		}
		
		public String getContent() {
			return content;
		}

		/**
		 * Valid when success is set, or when both title and content are non-empty; an invalid
		 * result also logs an error.
		 */
		public boolean isValid() {
			boolean valid = true;
			if (success || (!StringUtil.isEmpty(title) && !StringUtil.isEmpty(content))) {
				valid = true;
			}else{
				valid = false;
			}
			if (!valid) {
				Log.e("WifiAutoDownloadHelper", "QueryResultInfo is invalid");
			}
			return valid;
		}
	}
	
	/**
	 * Config配置项.
	 */
	public static class ConfigItem {
		private String name;
		/**
		 * Raw is_open value as parseConfigs reads it, 0 when absent.
		 */
		private int isOpen;
		private String extra;
		
		public String getName() {
			return name;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setOpen(int open) {
			this.isOpen = open;
		}
		
		public String getExtra() {
			return extra;
		}
		
		public void setExtra(String extra) {
			this.extra = extra;
		}
	}
}
