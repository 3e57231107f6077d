/*
 * Handles a click on the com.zhiqupk.root entry. If that package is installed, its
 * NewSplashActivity is started by explicit component. Otherwise the hosting activity's downloadApp
 * fetches it using a localized name and a bundled icon.
 */
package com.sec.android.app.screencapture;

import android.content.Intent;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

class ZhiquRootClickListener implements View.OnClickListener {
	
	final NoRootRecommendSoftwareActivity activity;

	ZhiquRootClickListener(NoRootRecommendSoftwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// 已安装则直接启动，否则下载
		if (IntentUtils.isAppInstalled(this.activity, "com.zhiqupk.root")) {
			
			Intent startApp = new Intent();
			// Naming the class targets that activity directly instead of resolving an intent
			// filter.
			startApp.setClassName("com.zhiqupk.root", "com.zhiqupk.root.NewSplashActivity");
			ActivityHelper.startActivitySafely(activity, startApp);
		} else {
			String appName = this.activity
					.getString(R.string.no_root_recommend_software_activity_plan3_appname);
			
			// The icon is given as "drawable:" plus a numeric resource id rather than a web URL.
			activity.downloadApp(activity,
					"com.zhiqupk.root", appName,
					"drawable:" + R.drawable.recommend_app_zds);

		}
	}

}
