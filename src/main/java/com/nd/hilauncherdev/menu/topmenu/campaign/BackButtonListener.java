/*
 * Click handler for a back button that steps the web view back through its history, or closes the
 * activity when there is no history or no web view.
 */
package com.nd.hilauncherdev.menu.topmenu.campaign;

import android.view.View;

class BackButtonListener implements View.OnClickListener {

	final CompainWebViewActivity activity;

	BackButtonListener(CompainWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView != null && activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.finish();
		}
	}
}
