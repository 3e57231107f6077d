/*
 * Closes the owning agreement activity by calling finish when the view this listener is on is
 * clicked.
 */
package com.nd.hilauncherdev.agreement.weibo;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final WeiBoAgreementActivity activity;
	BackClickListener(WeiBoAgreementActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
