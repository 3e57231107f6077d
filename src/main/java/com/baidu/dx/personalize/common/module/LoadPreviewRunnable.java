/*
 * Worker task that loads the related theme's detail by numeric id. A usable result is handed to
 * ShowPreviewRunnable on the activity's UI handler.
 */
package com.baidu.dx.personalize.common.module;

import com.baidu.dx.personalize.theme.data.ThemeDataLoader;
import com.baidu.dx.personalize.theme.data.ThemeLoadResult;

class LoadPreviewRunnable implements Runnable {
	final int themeId;
	final ThemeShopV6ModuleDetailActivity activity;

	LoadPreviewRunnable(ThemeShopV6ModuleDetailActivity activity, int themeId) {
		this.activity = activity;
		this.themeId = themeId;
	}

	@Override
	public void run() {
		// The id is passed as a string; 42 becomes "42".
		ThemeLoadResult result = ThemeDataLoader.loadThemeDetail(activity, themeId + "");

		// On a failed load nothing is posted, and the page keeps its current description and
		// preview.
		if (result == null || result.data == null) {
			return;
		}
		activity.handler.post(new ShowPreviewRunnable(this, result));
	}

}
