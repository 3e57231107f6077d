/*
 * Handles a click on the Baidu root tool entry. If com.baidu.easyroot is installed, its splash
 * activity is opened by explicit component. Otherwise the hosting activity's downloadApp fetches
 * it using a localized name and a bundled icon.
 */
package com.sec.android.app.screencapture;

import android.content.Intent;
import android.view.View;

import com.daldato.dxhome.R;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.IntentUtils;

class BaiduEasyRootClickListener implements View.OnClickListener {
	
	final NoRootRecommendSoftwareActivity activity;

	BaiduEasyRootClickListener(NoRootRecommendSoftwareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// 已安装则直接启动，否则下载
		if (IntentUtils.isAppInstalled(this.activity, "com.baidu.easyroot")) {
			
			Intent startApp = new Intent();
			// Naming the class targets that activity directly instead of resolving an intent
			// filter.
			startApp.setClassName("com.baidu.easyroot", "com.baidu.easyroot.SplashActivity");
			ActivityHelper.startActivitySafely(activity, startApp);
		} else {
			String appName = this.activity
					.getString(R.string.no_root_recommend_software_activity_plan2_appname);
			
			// The icon is given as "drawable:" plus a numeric resource id rather than a web URL.
			activity.downloadApp(activity,
					"com.baidu.easyroot", appName,
					"drawable:" + R.drawable.recommend_app_bdyjroot);

		}
	}

}
