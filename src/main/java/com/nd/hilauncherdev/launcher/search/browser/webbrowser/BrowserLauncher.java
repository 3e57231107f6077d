/*
 * Opens a URL through the QbSdk browser kernel and reports the outcome through BrowserCallback.
 * openUrl resets per-call switches with disableForType and runs preInit. It then tries the full
 * browser (openMode 0 only), then the mini browser (openMode 0 or 1, with a mini version code of
 * at least 103). It calls onFallback when neither attempt succeeds or anything throws. The static
 * fields are shared by all callers: enabledFlags and requestCode are rewritten on each openUrl
 * call, and PreInitListener sets tbsInited. hasThirdPartyBrowser separately checks whether a
 * default web browser is set.
 */
package com.nd.hilauncherdev.launcher.search.browser.webbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.hilauncherdev.kitset.stats.StatisticsHelper;
import com.nd.hilauncherdev.kitset.util.DeviceInfo;
import com.nd.hilauncherdev.kitset.util.StringUtils;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.List;

public class BrowserLauncher {

	/**
	 * Set by PreInitListener when view init finishes. Together with QbSdk.isTbsCoreInited it lets
	 * preInit return early.
	 */
	static boolean tbsInited = false;
	private static int requestCode;
	/**
	 * Three switches rewritten at the start of every openUrl. isEnabled reads index 1 for type 1,
	 * index 0 for type 2, and index 2 for types 3 and 4.
	 */
	private static boolean[] enabledFlags = new boolean[3];

	static {
		enabledFlags[0] = true;
		enabledFlags[1] = true;
		enabledFlags[2] = true;
	}

	public static void preInit(Context ctx, QbSdk.PreInitCallback callback) {
		try {
			// A null context is ignored. Any Throwable from the SDK is reported with the device
			// description and swallowed.
			if (ctx == null) {
				return;
			}
			if (QbSdk.isTbsCoreInited() && tbsInited) {
				return;
			}
			QbSdk.preInit(ctx, new PreInitListener(ctx, callback));
		} catch (Throwable t) {
			StatisticsHelper.submitEvent(ctx, 59010328, DeviceInfo.getDeviceDescription());
			t.printStackTrace();
		}
	}
	
	public static void openUrl(Context ctx, String url, String miniqbUrl,
			int type, int openMode, int launcherType,
			BrowserCallback callback) {

		if (ctx == null) {
			return;
		}
		
		// Flags are reset and then cleared for this launcherType, so no earlier call's setting
		// carries over.
		disableForType(launcherType);

		try {

			preInit(ctx, null);

			if (TextUtils.isEmpty(url)) {

				if (TextUtils.isEmpty(miniqbUrl)) {
					// 兜底
					miniqbUrl = "http://url.launcher.example/default";
				}

			} else {
				miniqbUrl = url.trim();
			}

			if (type == 1) {
				requestCode = 91001;
			} else {
				requestCode = 91002;
			}

			HashMap<String, String> params = new HashMap<String, String>();
			// Type 1 gives StatKey BDTJ91 with entryId 18, type 2 gives BDTJ92 with 20, and any
			// other type gives BDTJ92 with 21.
			params.put("StatKey",
					(type == 1) ? "BDTJ91" : "BDTJ92");
			params.put(
					"entryId",
					(type == 1) ? "18"
							: (type == 2 ? "20"
									: "21"));
			params.put("allowAutoDestroy", "false");

			// Because of short-circuit order, startQBToLoadurl is called only when the type is
			// enabled and openMode is 0. It is handed url as given, not miniqbUrl.
			if (isEnabled(type) && openMode == 0
					&& QbSdk.startQBToLoadurl(ctx, url, requestCode)) {

				StatisticsHelper.submitEvent(ctx, 59010324, "qq");
				if (callback != null) {
					callback.onQbOpened(1);
				}
				return;

			} else if (isEnabled(type) && (
						openMode == 0 ||
						openMode == 1
					)
				) {
				
				Log.e("QbSdk.getMiniQBVersion()", "QbSdk.getMiniQBVersion()     "+QbSdk.getMiniQBVersion() +"   "+getMiniQbVersionCode());
				// 如果迷你版本不支持startMiniQB 接口 走网页/第三方浏览器
				if (getMiniQbVersionCode() >= 103) {
					
					boolean result = QbSdk.startMiniQBToLoadUrl(ctx,
							miniqbUrl, params);

					// A false result falls through to onFallback below.
					if (result) {

						StatisticsHelper.submitEvent(ctx, 59010324, "qb");
						if (callback != null)
							callback.onMiniQbOpened();
						return;
					}
				}
			}

		} catch (Throwable t) {
			// Any failure in the attempts is reported and then treated like a failed open.
			StatisticsHelper.submitEvent(ctx, 59010328, DeviceInfo.getDeviceDescription());
			t.printStackTrace();
		}

		if (callback != null)
			callback.onFallback();
	}

	/**
	 * 得到mini版本的整型号，用于版本比较(适用mini x.xx格式)
	 * @return
	 */
	private static int getMiniQbVersionCode() {

		// Builds major*100+minor from the first two dot-separated parts: "1.3" gives 103 and
		// "2.10" gives 210. An empty string or a single part such as "1" gives 0, and a
		// non-numeric part adds nothing.
		int version = 0;
		String miniQBVersion = QbSdk.getMiniQBVersion();
		if (StringUtils.isEmpty((CharSequence)miniQBVersion)) {
			return version;
		}

		String[] ss = miniQBVersion.split("[.]");
		if (ss == null || ss.length == 0 || ss.length == 1) {
			return version;
		}

		if (StringUtils.isNumeric(ss[0]))
			version += Integer.parseInt(ss[0]) * 100;
		if (StringUtils.isNumeric(ss[1]))
			version += Integer.parseInt(ss[1]);
		
		return version;
	}

	private static boolean isEnabled(int type) {
    	boolean enabled = true;
    	// Types other than 1 to 4 are always enabled.
    	switch (type) {
        case 1:
        	enabled = enabledFlags[1];
            break;
        case 2:
        	enabled = enabledFlags[0];
            break;
        case 3:
        case 4:
        	enabled = enabledFlags[2];
            break;
    	}
    	return enabled;
    }

    private static void disableForType(int type) {
    	// Each launcherType from 1 to 7 clears a fixed set of indexes, and any other value leaves
    	// all three set. Example: launcherType 3 clears indexes 0 and 1, so call types 1 and 2
    	// fall back while types 3 and 4 may still open.
    	resetFlags();
    	switch (type) {
        case 1:
        	enabledFlags[0] = false;
            break;
        case 2:
        	enabledFlags[1] = false;
            break;
        case 3:
        	enabledFlags[0] = false;
        	enabledFlags[1] = false;
            break;
        case 4:
        	enabledFlags[2] = false;
            break;
        case 5:
        	enabledFlags[0] = false;
        	enabledFlags[2] = false;
            break;
        case 6:
        	enabledFlags[1] = false;
        	enabledFlags[2] = false;
            break;
        case 7:
        	enabledFlags[0] = false;
        	enabledFlags[1] = false;
        	enabledFlags[2] = false;
            break;
    	}
    }

    private static void resetFlags() {
    	enabledFlags[0] = true;
    	enabledFlags[1] = true;
    	enabledFlags[2] = true;
    }

	
	/**
	 * 判断是否设置了默认浏览器
	 * @param context
	 * @return
	 */
	public static boolean hasThirdPartyBrowser(final Context context) {

		try {

			// Resolves an http VIEW intent. A result in the "android" package (the system chooser
			// shown when no default is set) or an empty package means there is no default.
			PackageManager pm = context.getPackageManager();
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://www.baidu.com/"));

			ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);

			if (resolveInfo == null || resolveInfo.activityInfo == null)
				return false;

			String defaultPkg = resolveInfo.activityInfo.packageName;

			if (TextUtils.equals("android", defaultPkg)
					|| StringUtils.isEmpty((CharSequence)defaultPkg)) {
				return false;
			}

			// The default package must also appear among the activities that can handle the
			// intent. Otherwise, or on any exception, the method returns false.
			List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent,
					PackageManager.GET_RESOLVED_FILTER);

			for (ResolveInfo info : resolveInfos) {

				if (info == null || info.activityInfo == null) {
					continue;
				}

				if (TextUtils.equals(defaultPkg, info.activityInfo.packageName)) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
