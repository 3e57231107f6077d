/*
 * Click handler that closes the online image preview activity by calling finish on it.
 */
package com.baidu.dx.personalize.wallpaper.myphone.mytheme.wallpaper;

import android.view.View;

class FinishOnClickListener implements
        android.view.View.OnClickListener {
	final MyPhoneOnlineImagePreviewActivity activity;

	FinishOnClickListener(MyPhoneOnlineImagePreviewActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
		this.activity.finish();
	}
}
