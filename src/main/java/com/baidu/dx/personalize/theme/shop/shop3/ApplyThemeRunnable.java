/*
 * Runnable form of ApplyThemeClickListener, which ThemeApplyUtil.showApplyDialog posts through
 * ThreadUtil when the caller's context is not an Activity.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import com.baidu.dx.personalize.theme.ThemeServiceHelper;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

/**
 * The path is fixed at construction, so each theme to apply needs its own instance.
 */
final class ApplyThemeRunnable implements Runnable {
    final String themePath;

    ApplyThemeRunnable(String themePath) {
        this.themePath = themePath;
    }

    @Override
	public void run() {
		ThemeServiceHelper.applyTheme(ThemeShopHelper.getContext(), themePath,
				true);
	}
}
