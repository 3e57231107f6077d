/*
 * Shows a web advert on the main thread. It reveals the skip button, binds the WebView to the
 * advert with the personalize intent, makes it visible, then loads the advert's URL or, failing
 * that, its inline HTML.
 */
package com.nd.android.pandahome2.manage.shop;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.solvelia.ad.AdvertSDKManager.AdvertInfo;
import com.nd.hilauncherdev.sdk.AdvertManager;

class WebAdvertTask implements Runnable {

	final ThemeShopMainActivity activity;
	final WebView webView;
	final AdvertInfo info;

	WebAdvertTask(ThemeShopMainActivity activity, WebView webView,
			AdvertInfo info) {
		this.activity = activity;
		this.webView = webView;
		this.info = info;
	}

	public void run() {
		// Only web adverts reveal the skip button; image adverts leave it hidden.
		this.activity.skipButton.setVisibility(View.VISIBLE);
		// Binding happens before any content is loaded.
		AdvertManager.bindWebView(activity, this.webView, this.info, this.activity.createPersonalizeIntent());
		this.webView.setVisibility(View.VISIBLE);
		// A URL wins over inline HTML when both are set.
		if(!TextUtils.isEmpty(this.info.h5Url)) {
			this.webView.loadUrl(this.info.h5Url);
		} else if (!TextUtils.isEmpty(this.info.h5Data)) {
			this.webView.loadData(this.info.h5Data, "text/html", "UTF-8");
		}
	}

}
