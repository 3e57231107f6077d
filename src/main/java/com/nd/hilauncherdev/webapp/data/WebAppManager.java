/*
 * Acts as one shared instance in front of web app storage and a private preferences file that
 * holds boolean flags. Most repository calls go straight to a WebAppDataStore. installWebApp also
 * broadcasts its result inside this app, and addToDrawer builds a WebApp from a WebAppInfo and
 * passes the install and drawer work to a background DrawerAddTask, which reads the
 * package-visible context field.
 */
package com.nd.hilauncherdev.webapp.data;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ToastUtil;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.kitset.util.ThreadUtil;
import com.nd.hilauncherdev.launcher.model.DataStateChecker;
import com.nd.hilauncherdev.webapp.model.WebAppInfo;

import java.util.HashMap;

public class WebAppManager implements WebAppRepository {

	private static WebAppManager instance;

	private WebAppDataStore store;
	Context context;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private WebAppManager(Context context) {
		this.context = context;
		init();
	}

	/**
	 * Keeps the application context so the instance never holds on to an Activity; once created,
	 * later calls ignore their context argument.
	 */
	public static WebAppManager getInstance(Context context) {// 单例
		if (instance == null) {
			instance = new WebAppManager(context.getApplicationContext());
		}
		return instance;
	}

	private void init() {
		store = new WebAppDataStore(context);
		String NAME = "preference_webapp";
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// One editor is reused by every setFlag, and each commit writes to disk synchronously.
		prefsEditor = prefs.edit();
	}

	public boolean deleteWebApp(String webAppId) {
		if (webAppId == null) {
			return false;
		}
		WebAppLogger.log("delete|" + webAppId);
		return store.deleteWebApp(webAppId);
	}

	@Override
	public boolean hasWebApp(String appId) {
		return store.hasWebApp(appId);
	}


	public HashMap getWebApps() {
		return store.getWebApps();
	}


	public boolean installWebApp(WebApp webApp) {
		boolean result = store.insertWebApp(webApp);

		Intent intent = new Intent("com.daldato.webapp.WEBAPP_INSTALL_SUCCESSED");
		intent.putExtra("extra_is_success", result);
		intent.putExtra("extra_webapp", webApp.webAppId);
		// setPackage limits delivery to this app's own receivers; the broadcast goes out whether
		// or not the insert succeeded.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
		return result;
	}

	@Override
	public WebAppInfo getWebAppInfo(String url) {
		return store.getWebAppInfo(url);
	}


	@Override
	public boolean addWebApp(String title, String url, String iconUrl) {
		return store.addWebApp(title, url, iconUrl);
	}

	@Override
	public void setFlag(String key, boolean value) {
		prefsEditor.putBoolean(key, value).commit();
	}

	@Override
	public boolean getFlag(String key) {
		// A flag that was never set reads as false.
		return prefs.getBoolean(key, false);
	}

	@Override
	public boolean addToDrawer(WebAppInfo appInfo) {
		// A null info and data that is not ready yet both return false; the second case also shows
		// a toast.
		if (appInfo == null) {
			return false;
		}
		if (!DataStateChecker.isDataReady(context)) {
			ToastUtil.show(context, R.string.webapp_add_drawer_ini_err);
			return false;
		}

		final WebApp webApp = new WebApp();
		webApp.webAppId = appInfo.webAppId;
		webApp.serverId = appInfo.serverId;
		webApp.webUrl = appInfo.webUrl;
		webApp.title = appInfo.title;
		webApp.iconUrl = appInfo.iconUrl;
		// An empty title falls back to a generic web app label, and that label is also what the
		// drawer item gets.
		if (StringUtil.isEmpty(webApp.title)) {
			webApp.title = context.getString(R.string.folder_web_app);
		}
		webApp.orientation = appInfo.orientation;
		webApp.isFullscreen = appInfo.fullscreen == 1;
		webApp.versionName = appInfo.versionName;

		// The method returns true as soon as the task is queued, so true does not mean the install
		// or the drawer add succeeded.
		postAddToDrawer(webApp, webApp.webAppId, webApp.title);

		return true;
	}

	private void postAddToDrawer(final WebApp webApp, final String data, final String title) {

		ThreadUtil.execute(new DrawerAddTask(this,webApp,data,title));
	}
}
