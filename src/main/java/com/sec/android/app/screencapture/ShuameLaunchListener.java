/*
 * Click handler for one row of the recommended root tools screen: it launches the installed tool's
 * splash activity by explicit class name, or otherwise starts a download through the owning
 * activity.
 */
package com.sec.android.app.screencapture;

import android.content.Intent;
import android.view.View;

import com.nd.hilauncherdev.kitset.util.ActivityUtils;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

class ShuameLaunchListener implements View.OnClickListener {

	final NoRootRecommendSoftwareActivity activity;
	
	ShuameLaunchListener(NoRootRecommendSoftwareActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (IntentUtils.isAppInstalled(activity, "com.shuame.mobile")) {
			Intent intent = new Intent();
			intent.setClassName("com.shuame.mobile",
					"com.shuame.mobile.ui.SplashActivity");
			ActivityUtils.startActivitySafely(activity, intent);
		} else {
			String appName = activity.getString(R.string.screenpcapture_recommend_shuame_name);
			// The package name repeated here is the one NoRootRecommendSoftwareActivity checks on
			// resume to label this row as installed.
			activity.downloadApp(activity, "com.shuame.mobile", appName,"drawable:"+R.drawable.appicon_shuame);
		}
	}

}
