/*
 * Acts only on messages tagged with the activity's refreshMessageWhat, such as the one IconRecTask
 * sends after saving the size; others are ignored.
 */
package com.nd.hilauncherdev.agreement.weibo;

import android.os.Handler;
import android.os.Message;

/**
 * 收到刷新消息时更新按钮文字
 */
class RefreshHandler extends Handler {
	final WeiBoAgreementActivity activity;
	
	RefreshHandler(WeiBoAgreementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if(msg.what == activity.refreshMessageWhat) {
			activity.updateButtonText();
		}
	}
}
