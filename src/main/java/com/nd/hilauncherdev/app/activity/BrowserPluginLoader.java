/*
 * Bridges the launcher to a browser view that lives in a separately installed plugin jar, and
 * offers static helpers for that view. getViewFromPlugin installs the built-in jar when it is
 * absent, builds a DexClassLoader over it and constructs the view through its Context constructor,
 * retrying once after deleting the jar. Each forwarding method (init, setChannel, onBackPressed
 * and the rest) resolves the plugin class again through getBrowserPluginClass and calls a method
 * with a fixed name on the given view by reflection, printing and swallowing any failure. Other
 * helpers keep a crash flag and a default-browser choice in the "91browser" shared preferences,
 * ask the package manager whether a default browser is set, and forward to the image loader, URI
 * parser, download statistics and analytics.
 */
package com.nd.hilauncherdev.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.PluginHostFragment;
import android.view.View;

import com.baidu.dx.personalize.theme.shop.ImageUrlUtil;
import com.baidu.dx.personalize.uri.UriParser;
import com.baidu.dynamicloader.activity.PluginLayoutHelper;
import com.baidu.dynamicloader.b.DeviceType;
import com.baidu.dynamicloader.plugin.PluginFileUtil;
import com.baidu.dynamicloader.plugin.PluginFiles;
import com.nd.analytics.NdAnalytics;
import com.nd.hilauncherdev.app.DockRecommendAppHelper;
import com.nd.hilauncherdev.app.DockRecommendAppInfo;
import com.nd.hilauncherdev.datamodel.LauncherState;
import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.kitset.AppStatHelper;
import com.nd.hilauncherdev.kitset.util.StringUtil;
import com.nd.hilauncherdev.webconnect.downloadmanage.DownloadPathManager;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.core.DefaultConfigurationFactory;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BrowserPluginLoader {

	public static final String NAME = "91browser";
	public static final String BROWSER_PLUGIN_NAME = "com.nd.hilauncherdev.plugin.browser";
	public static final String BROWSER_PLUGIN_VIEW = BROWSER_PLUGIN_NAME + ".widget.BrowserView";
	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, the size limit of the image disk cache;
	 * DISK_FILE_CACHE_COUNT limits the same cache to 750 files.
	 */
	public static final int DEFAULT_DISKCACHE_SIZE = 10 * 1024 * 1024;
	public static final int DISK_FILE_CACHE_COUNT = 750;
	public static final String BROWSER_PLUGIN_FILENAME = BROWSER_PLUGIN_NAME + ".jar";

	/**
	 * Configures the shared ImageLoader only on the first call; once isInited() is true, later
	 * calls do nothing. Any exception is printed and the loader stays uninitialised.
	 */
	public static void initImageLoaderConfig(Context context){
		try{
			ImageLoader imageLoader = ImageLoader.getInstance();
			if(!imageLoader.isInited()){
				File diskCacheDir = new File(ImageUrlUtil.CACHE_DIR);
				if(!diskCacheDir.exists())
					diskCacheDir.mkdirs();
				// The second argument is the reserve cache directory and is left null, so only
				// diskCacheDir is used, bounded by both the byte limit and the file count.
				LruDiskCache lruDiskCache = new LruDiskCache(diskCacheDir, null, DefaultConfigurationFactory.createFileNameGenerator(), (long)DEFAULT_DISKCACHE_SIZE, DISK_FILE_CACHE_COUNT);
	
				ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
						.diskCache(lruDiskCache)
						.build();
	
				imageLoader.init(config);
				// Logging is switched off only after a successful init, so it stays on if
				// initialisation threw.
				L.disableLogging();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
		
	
	@SuppressWarnings("rawtypes")
	private static Class getBrowserPluginClass() {
		Class browserPluginClass = null;
		Context context = ThemeDataManager.getContext();
		if (PluginFiles.hasPlugin(context, DeviceType.MYPHONE_TYPE.getPluginDir(LauncherState.getBasePath()), BROWSER_PLUGIN_NAME)) {
			try {
				DexClassLoader loader = PluginLayoutHelper.createClassLoader(
						DeviceType.MYPHONE_TYPE.getPluginDir(LauncherState.getBasePath()) + BROWSER_PLUGIN_FILENAME,
						PluginFileUtil.getOptimizedDir(context, BROWSER_PLUGIN_NAME),
						PluginFileUtil.getLibDir(context, BROWSER_PLUGIN_NAME), null);
				browserPluginClass = loader.loadClass(BROWSER_PLUGIN_VIEW);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return browserPluginClass;
	}

	/**
	 * Calls a no-argument method by name; getDeclaredMethod only finds methods declared on the
	 * plugin view class itself, not inherited ones. Any return value is discarded.
	 */
	public static void invokePluginMethod(View view, String methodName) {
		try {
			Class browserPluginClass = getBrowserPluginClass();
			if (browserPluginClass != null) {
				Method method = browserPluginClass.getDeclaredMethod(methodName);
				method.invoke(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setActivity(View view, Activity activity) {
		try {
			Class browserPluginClass = getBrowserPluginClass();
			if (browserPluginClass != null) {
				// The parameter type given must match the declared one exactly, so the plugin
				// method has to take Activity, not a subclass.
				Method method = browserPluginClass.getDeclaredMethod("setLauncherActivity", Activity.class);
				method.invoke(view, activity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setChannel(View view, String channel) {
		try {
			Class browserPluginClass = getBrowserPluginClass();
			if (browserPluginClass != null) {
				Method method = browserPluginClass.getDeclaredMethod("setChannel", String.class);
				method.invoke(view, channel);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void init(View view) {
		try {
			Class browserPluginClass = getBrowserPluginClass();
			if (browserPluginClass != null) {
				Method method = browserPluginClass.getDeclaredMethod("init");
				method.invoke(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void setHotWord(View view, ArrayList<CharSequence> hotwords) {
		try {
			Class browserPluginClass = getBrowserPluginClass();
			if (browserPluginClass != null) {
				// Looked up with List.class because reflection matches the declared parameter
				// type; the ArrayList argument is accepted by that signature.
				Method method = browserPluginClass.getDeclaredMethod("setHotWord", List.class);
				method.invoke(view, hotwords);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when the plugin is missing, the method is not found, or the call throws; a
	 * null result fails during unboxing and also ends in false.
	 */
	public static boolean onBackPressed(View view) {
		try {
			Class browserPluginClass = getBrowserPluginClass();
			if (browserPluginClass != null) {
				Method method = browserPluginClass.getDeclaredMethod("onBackPressed");
				return (Boolean)method.invoke(view);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void onNewPluginIntent(View view, PluginHostFragment fragment, Intent newIntent) {
		try {
			Class browserPluginClass = getBrowserPluginClass();
			if (browserPluginClass != null) {
				Method method = browserPluginClass.getDeclaredMethod("onNewPluginIntent", PluginHostFragment.class, Intent.class);
				method.invoke(view, fragment, newIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	public static View getViewFromPlugin(Context context) {
		String pluginFullLibPath = DeviceType.MYPHONE_TYPE.getPluginDir(LauncherState.getBasePath()) + BROWSER_PLUGIN_FILENAME ;
		View browser = null;
		if (!PluginFiles.hasPlugin(context, DeviceType.MYPHONE_TYPE.getPluginDir(LauncherState.getBasePath()), BROWSER_PLUGIN_NAME)) {
			PluginFileUtil.installBuiltinPlugin(context, DeviceType.MYPHONE_TYPE,
					BROWSER_PLUGIN_NAME, BROWSER_PLUGIN_NAME + ".jar", null);
		}
		// Covers the case where the built-in install ran but the jar still does not exist at the
		// expected path.
		if (!new File(pluginFullLibPath).exists()){
			BrowserPlugin.installPlugin(context);
		}
		try {
			DexClassLoader dexLoader = PluginLayoutHelper.createClassLoader(pluginFullLibPath,
					PluginFileUtil.getOptimizedDir(context, BROWSER_PLUGIN_NAME),
					PluginFileUtil.getLibDir(context, BROWSER_PLUGIN_NAME), null);
			// The layout helper is passed to the view's Context constructor in place of the
			// caller's context.
			PluginLayoutHelper mLayoutHelper = new PluginLayoutHelper(context, 0,
					pluginFullLibPath, BROWSER_PLUGIN_NAME, dexLoader);

			Class webViewClass = dexLoader.loadClass(BROWSER_PLUGIN_VIEW);
			Constructor<View> constructor = webViewClass.getConstructor(Context.class);
			browser = constructor.newInstance(mLayoutHelper);

		} catch (Exception e) {
			e.printStackTrace();
			// The plugin file may be broken: delete it, copy it again and retry once
			try {
				File file = new File(pluginFullLibPath);
				file.delete();
				PluginFileUtil.installBuiltinPlugin(context, DeviceType.MYPHONE_TYPE,
						BROWSER_PLUGIN_NAME, BROWSER_PLUGIN_NAME + ".jar", null);
				DexClassLoader dexLoader = PluginLayoutHelper.createClassLoader(pluginFullLibPath,
						PluginFileUtil.getOptimizedDir(context, BROWSER_PLUGIN_NAME),
						PluginFileUtil.getLibDir(context, BROWSER_PLUGIN_NAME), null);
				PluginLayoutHelper mLayoutHelper = new PluginLayoutHelper(context, 0,
						pluginFullLibPath, BROWSER_PLUGIN_NAME, dexLoader);

				Class webViewClass = dexLoader.loadClass(BROWSER_PLUGIN_VIEW);
				Constructor<View> constructor = webViewClass.getConstructor(Context.class);
				browser = constructor.newInstance(mLayoutHelper);

			}catch (Exception ee){
				// A second failure is only printed; browser stays null and is returned as such.
				ee.printStackTrace();
			}
		}
		return browser;
	}

	/**
	 * Modifies the helper's info in place, prefixing each field with a tag: a name "Foo" becomes
	 * "name_Foo". downloadUrl is replaced by a value built from the identifier before that field
	 * gets its own prefix. A null info is returned unchanged.
	 */
	public static DockRecommendAppInfo getDockRecommendAppInfo(Context context, int indx) {
		DockRecommendAppInfo info = DockRecommendAppHelper.getDockRecommendAppInfo(context, indx);
		if (info != null) {
			String fileName = DownloadPathManager.getDownloadUrl(context, info.identifier, null, 112);
			info.downloadUrl = "download_url_" + fileName;
			info.iconUrl = "icon_url_" + info.iconUrl;
			info.identifier = "identifier_" + info.identifier;
			info.name = "name_" + info.name;
		}
		return info;
	}

	public static void handleUriEx(String url){
		UriParser.openUri(url);
	}

	public static void downloadAppAnatics(Context context , String appid , int position){
		AppStatHelper.recordDownload(context, appid, position);
	}

	/**
	 * Reads the crash flag; it is false until setSohuCrashed has written it.
	 */
	public static boolean getSohuCrashed(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(KEY_HAS_CRASHED, false);
	}

	public static void setSohuCrashed(Context context, boolean hasCrashed) {
		// commit() writes synchronously; its success result is ignored.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_HAS_CRASHED, hasCrashed).commit();
	}

	private static final String KEY_HAS_CRASHED = "browser_app_has_crashed";
	private static final String KEY_APP_CHOOSE = "browser_app_chooser_has_default";

	public static int getDefaultAppChoose(Context context) {
		// A value that was never written reads as unknown.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(KEY_APP_CHOOSE, VALUE_DEFAULT_BROWSER_UNKNOW);
	}

	/**
	 * Meant to hold one of the VALUE_DEFAULT_BROWSER_* constants, but any int is stored as given.
	 */
	public static void setDefaultAppChoose(Context context, int hasDefaultAppChoose) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(KEY_APP_CHOOSE, hasDefaultAppChoose).commit();
	}

	/**
	 * Always returns false, whatever the context.
	 */
	public static boolean isNeedShowMiddlePage(Context context) {
		return false;
	}

	/**
	 * Resolves an http VIEW intent with MATCH_DEFAULT_ONLY to find which package would open a
	 * link. Returns false when nothing resolves, when the result is the system chooser or an empty
	 * package, or on any exception.
	 */
	public static boolean hasDefaultBrowser(Context context) {
		boolean hasDefaultBrowser = false;
		try {
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.baidu.com/"));
			ResolveInfo defaultResolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
			String defaultBrowserPackname = null;
			if (defaultResolveInfo != null && defaultResolveInfo.activityInfo != null) {
				defaultBrowserPackname = defaultResolveInfo.activityInfo.packageName;
			} else {
				return false;
			}
			// "android" means the system chooser resolved the intent, so no default is set
			if ("android".equals(defaultBrowserPackname) || StringUtil.isEmpty((CharSequence) defaultBrowserPackname)) {

				hasDefaultBrowser = false;
			} else {
				// With exactly one handler, that handler counts as the default. With several, the
				// result is true only if the resolved package is among them: handlers A and B with
				// A resolved gives true.
				List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
				if (list == null) {
					hasDefaultBrowser = false;
				} else if (list.size() == 1) {
					hasDefaultBrowser = true;
				} else {
					hasDefaultBrowser = false;
					Iterator<ResolveInfo> browserIterator = list.iterator();
					while (browserIterator.hasNext()) {
						ResolveInfo browserInfo = browserIterator.next();
						if (browserInfo != null && browserInfo.activityInfo != null && defaultBrowserPackname.equals(browserInfo.activityInfo.packageName)) {
							hasDefaultBrowser = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasDefaultBrowser;
	}

	public static void submitEvent(Context context,int eventId,String tag) {
		NdAnalytics.onEvent(context, eventId, tag);
	}

	/**
	 * Values stored under KEY_APP_CHOOSE; -1 is also what getDefaultAppChoose returns when nothing
	 * has been stored.
	 */
	public static final int VALUE_DEFAULT_BROWSER_UNKNOW = -1;
	public static final int VALUE_DEFAULT_BROWSER_UNSETTED = 0;
	public static final int VALUE_DEFAULT_BROWSER_SETTED = 1;

}
