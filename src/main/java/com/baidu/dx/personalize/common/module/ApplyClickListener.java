/*
 * Click handler that applies the module shown by LocalModuleDetailActivity, using that activity's
 * context, moduleId and moduleKey, then closes it.
 */
package com.baidu.dx.personalize.common.module;

import android.view.View;

import com.baidu.dx.personalize.lock.LockServiceUtil;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;

class ApplyClickListener implements View.OnClickListener {
	final LocalModuleDetailActivity activity;

	ApplyClickListener(LocalModuleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// The lock service is started before the module is applied.
		LockServiceUtil.startLockService();
		ThemeShopV3LauncherExAPI.applyModule(
				activity.context, activity.moduleId, activity.moduleKey);
		// Same event id and label as the apply path in ThemeShopV6ModuleDetailActivity.
		StatisticsReporter.submitEventLabel(activity.context, 14071304, "8");
		activity.finish();
	}
}
