/*
 * Click handler for one row of the recommended root tools screen: it opens the tool's splash
 * activity by explicit class name when the package is installed, and otherwise asks the owning
 * activity to download it.
 */
package com.sec.android.app.screencapture;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

class BaiduLaunchListener implements View.OnClickListener {

	final NoRootRecommendSoftwareActivity activity;

	BaiduLaunchListener(NoRootRecommendSoftwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (IntentUtils.isAppInstalled(activity, "com.baidu.easyroot")) {
			Intent intent = new Intent();
			intent.setClassName("com.baidu.easyroot",
					"com.baidu.easyroot.SplashActivity");
			ActivityUtils.startActivitySafely(activity, intent);
		} else {
			String appName = activity.getString(R.string.screenpcapture_recommend_baidu_name);
			// The icon is passed as a "drawable:"-prefixed string holding this row's resource id,
			// not as a file path.
			activity.downloadApp(activity, "com.baidu.easyroot", appName,"drawable:"+R.drawable.appicon_baidu);
		}
	}
}
