package com.baidu.dx.personalize.theme.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class NetPlanChromeClient extends WebChromeClient {

	final ThemeShopV6NetPlanWebActivity activity;

	NetPlanChromeClient(ThemeShopV6NetPlanWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		activity.progressLayout.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
