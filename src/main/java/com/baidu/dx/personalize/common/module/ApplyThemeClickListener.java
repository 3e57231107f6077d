/*
 * Confirm-button listener for the apply dialog in ThemeShopV6ModuleDetailActivity. It starts the
 * lock service, applies the local theme id with entryId as the third argument, and closes the
 * detail page.
 */
package com.baidu.dx.personalize.common.module;

import android.content.Context;
import android.view.View;

import com.baidu.dx.personalize.lock.LockServiceUtil;
import com.baidu.dx.personalize.theme.shop.shop3.ThemeShopV3LauncherExAPI;

class ApplyThemeClickListener implements View.OnClickListener {

	final Context context;
	final String themeId;
	final String entryId;
	final ThemeShopV6ModuleDetailActivity activity; 

	ApplyThemeClickListener(ThemeShopV6ModuleDetailActivity activity,
			Context context, String themeId, String entryId) {
		
		this.activity = activity;
		
		this.context = context;
		this.themeId = themeId;
		// The caller passes the module's source tag here.
		this.entryId = entryId;
	}

	@Override
	public void onClick(View v) {
		LockServiceUtil.startLockService();
		ThemeShopV3LauncherExAPI.applyModule(context, themeId, entryId);
		
		activity.finish();
	}

}
