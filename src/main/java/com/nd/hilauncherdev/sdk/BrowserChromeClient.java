/*
 * Mirrors page-load progress and the page title into the in-app browser activity's widgets,
 * reading and writing that activity's fields directly.
 */
package com.nd.hilauncherdev.sdk;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.daldato.dxhome.R;

class BrowserChromeClient extends WebChromeClient {

	final ProgressBar progressBar;
	final AdvertSDKBrowserActivity activity;
	
	BrowserChromeClient(AdvertSDKBrowserActivity activity, ProgressBar progressBar) {
		this.activity = activity;
		this.progressBar = progressBar;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (progressBar != null) {
			// Below 100 the bar is shown and tracks progress; at 100 it is hidden and the forward
			// button image is chosen by whether the WebView can go forward.
			if (newProgress != 100) {
				progressBar.setVisibility(View.VISIBLE);
				progressBar.setProgress(newProgress);
			} else {
				progressBar.setVisibility(View.GONE);

				if (activity.forwardButton != null) {
					if (activity.webView.canGoForward()) {
						activity.forwardButton.setImageResource(R.drawable.webview_right);
					} else {
						activity.forwardButton.setImageResource(R.drawable.webview_right_pressed);
					}
				}
			}
		}
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// titleReceived latches after the first non-empty title, so any later title leaves the
		// header text unchanged.
		if (!TextUtils.isEmpty(title) && !activity.titleReceived) {
			activity.titleReceived = true;
			activity.titleView.setText(title);
		}
	}
}
