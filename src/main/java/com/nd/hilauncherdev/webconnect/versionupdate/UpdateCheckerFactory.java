/*
 * Chooses which updater serves a check by fetching a remote config. ClientUpdater is the fallback,
 * and UpdateChecker is used only when the config names a channel other than lc.
 */
package com.nd.hilauncherdev.webconnect.versionupdate;

import android.content.Context;
import android.os.Handler;

import com.bd.launcher.module.update.ClientUpdater;
import com.nd.hilauncherdev.framework.net.HttpClient2;
import com.nd.hilauncherdev.kitset.config.ServerConfig;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.nd.hilauncherdev.webconnect.SoftUpdater;

import org.json.JSONObject;

/**
 * 更新Checker工厂
 * 
 *
 */
public class UpdateCheckerFactory {
	/**
	 * 创建版本检测的对象
	 * @param context the activity
	 * @param handler 主线程handler
	 * @return
	 */
	public static SoftUpdater createUpdater(Context context, Handler handler){
		SoftUpdater u = null;
		String cts = HttpClient2.get(String.format(ServerConfig.CONFIG_URL_FORMAT, 0));
		// An empty response means no config was fetched, so the client updater is used.
		if (StringUtils.isEmpty((CharSequence) cts)) {
			u = ClientUpdater.getInstance(context, handler);
		} else {
			try {
				JSONObject json = new JSONObject(StringUtils.decode(cts));

				String channel = json.getString("launcher_updater");
				if ("lc".equals(channel)) {
					u = ClientUpdater.getInstance(context, handler);
				} else {
					u = UpdateChecker.getInstance(context, handler);
				}
			} catch (Exception e) {
				e.printStackTrace();
				u = ClientUpdater.getInstance(context, handler);
			}
		}
		
		return u;
	}
}
