/*
 * Passes the activity's base context to installWeibo, leaving the choice between installing and
 * downloading to the activity.
 */
package com.nd.hilauncherdev.agreement.weibo;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
	final WeiBoAgreementActivity activity;
	ShareClickListener(WeiBoAgreementActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		//已下载则安装，否则下载新浪微博
		activity.installWeibo(activity.getBaseContext());
	}
}
