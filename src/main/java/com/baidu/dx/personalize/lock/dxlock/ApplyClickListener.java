/*
 * Confirm action for applying a lock-screen theme: on click it applies the stored package's lock
 * theme, submits a statistics event using the owning detail activity's context, broadcasts a
 * list-refresh intent and finishes that activity.
 */
package com.baidu.dx.personalize.lock.dxlock;

import android.content.Intent;
import android.view.View;

import com.baidu.dx.personalize.lock.LockServiceUtil;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class ApplyClickListener implements View.OnClickListener  {
	
	final String packageName;
	final DXLockDetailActivity activity;

	ApplyClickListener(DXLockDetailActivity LockDetailActivity, String _packageName){
		super();
		this.activity = LockDetailActivity;
		this.packageName = _packageName;
	}
	@Override
	public void onClick(View v) {
        LockServiceUtil.applyLockTheme(packageName, true);
        StatisticsReporter.submitEventLabel(activity.context, 14071304, "8");
        activity.sendBroadcast(new Intent("nd.panda.module.list.refresh"));
        activity.finish();
	}

}
