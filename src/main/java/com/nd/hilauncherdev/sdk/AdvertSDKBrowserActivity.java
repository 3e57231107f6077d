package com.nd.hilauncherdev.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.solvelia.ad.AdvertSDKManager;

/**
 * Opens an advert's page ("url" extra) in a web view that reports its clicks.
 */
public class AdvertSDKBrowserActivity extends Activity {

	public static AdvertSDKManager.AdvertInfo advertInfo;
	public static Intent forwardIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		AdvertManager.bindWebView(this, webView, advertInfo, forwardIntent);
		String url = getIntent().getStringExtra("url");
		if (url != null)
			webView.loadUrl(url);
	}
}
