/*
 * Wraps the advert SDK: it initialises the SDK once with the app's channel and registers a
 * receiver for download-state broadcasts. It forwards show, click and download-start events to the
 * SDK and opens ad pages in the in-app browser. A download start records its advert in
 * pendingAdverts under the download identification, so DownloadStateReceiver can later report the
 * finish for that advert and drop the entry. Both browser entry points hand the advert and forward
 * intent to AdvertSDKBrowserActivity through its static fields before starting it.
 */
package com.nd.hilauncherdev.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvelia.ad.AdvertSDKManager;
import com.nd.hilauncherdev.kitset.util.ChannelUtils;

import java.util.HashMap;
import java.util.List;

public class AdvertManager {

	// download identification -> advert, kept until the download finishes
	public static HashMap pendingAdverts = new HashMap();
	
	/**
	 * Created and registered only while null, so repeated initAdvert calls reuse the first
	 * receiver instead of registering another.
	 */
	private static BroadcastReceiver receiver;

	public static void initAdvert(Context context) {
		AdvertSDKManager.init(context, 106, ChannelUtils.getChannel(context));
		
		if (receiver == null) {
			receiver = new DownloadStateReceiver();
			IntentFilter intentFilter = new IntentFilter("com.daldato.dxhome_APK_DOWNLOAD_STATE");
			context.registerReceiver(receiver, intentFilter);
		}
	}
	
	/**
	 * Delegates to queryAdverts with zero for both numeric arguments, so the list comes straight
	 * from the SDK for the given key.
	 */
	public static List getAdverts(Context context, String str) {
		return queryAdverts(context, str, 0, 0);
	}
	
	public static List queryAdverts(Context context, String str, int i, int j) {
		return AdvertSDKManager.getAdvertInfos(context, str);
	}
	
	public static void submitShow(Context context, Handler handler , AdvertSDKManager.AdvertInfo advertInfo) {
		AdvertSDKManager.submitShowEvent(context, handler, advertInfo);
	}
	
	public static void submitClick(Context context, Handler handler, AdvertSDKManager.AdvertInfo advertInfo) {
		AdvertSDKManager.submitClickEvent(context, handler, advertInfo);
	}
	
	/**
	 * The identification key must appear inside the identification or download_url extra of a
	 * later state broadcast, or the entry is never matched and removed.
	 */
	public static void submitDownloadStart(Context context, AdvertSDKManager.AdvertInfo advertInfo, String identification) {
		AdvertSDKManager.submitStartDownloadEvent(context, advertInfo, "");
		AdvertManager.pendingAdverts.put(identification, advertInfo);
	}
	
	/**
	 * Any link the ad page tries to follow is taken over by AdvertWebViewClient, which reports a
	 * click, opens the browser activity and finishes the given activity.
	 */
	public static void bindWebView(Activity activity, WebView webView, AdvertSDKManager.AdvertInfo advertInfo, Intent forwardIntent) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportZoom(true);
		webView.setWebViewClient(new AdvertWebViewClient(activity, advertInfo, forwardIntent));
	}
	
	/**
	 * Does nothing for a null activity; the static fields are set before the start so the new
	 * activity can read them.
	 */
	public static void openBrowser(Activity activity, AdvertSDKManager.AdvertInfo advertInfo, String url, Intent forwardIntent) {
		if (activity != null) {
			AdvertSDKBrowserActivity.advertInfo = advertInfo;
			AdvertSDKBrowserActivity.forwardIntent = forwardIntent;
			
			Intent intent = new Intent();
			intent.setClass(activity, AdvertSDKBrowserActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Same as openBrowser but for a non-Activity context, which needs FLAG_ACTIVITY_NEW_TASK to
	 * start an activity.
	 */
	public static void openBrowserInNewTask(Context context, AdvertSDKManager.AdvertInfo advertInfo, String url, Intent forwardIntent) {
		if (context != null) {
			AdvertSDKBrowserActivity.advertInfo = advertInfo;
			AdvertSDKBrowserActivity.forwardIntent = forwardIntent;
			
			Intent intent = new Intent();
			intent.setClass(context, AdvertSDKBrowserActivity.class);
			intent.putExtra("url", url);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
