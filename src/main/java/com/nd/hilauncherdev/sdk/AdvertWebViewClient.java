/*
 * Turns every link a bound ad page tries to load into a reported click and a new in-app browser
 * showing that URL, then closes the hosting activity.
 */
package com.nd.hilauncherdev.sdk;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvelia.ad.AdvertSDKManager;

final class AdvertWebViewClient extends WebViewClient {

	final Activity activity;
	final AdvertSDKManager.AdvertInfo info;
	final Intent intent;
	
	AdvertWebViewClient(Activity activity, AdvertSDKManager.AdvertInfo info, Intent intent) {
		this.activity = activity;
		this.info = info;
		this.intent = intent;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view,String url) {
		AdvertManager.submitClick(activity, null, info);
		AdvertManager.openBrowser(activity, info, url, intent);
		activity.finish();
		// Returning true stops this WebView from loading the URL itself.
		return true;
	}
}
