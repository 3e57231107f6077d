/*
 * Reloads the current theme when its view is clicked. It fetches by themeId from ThemeRepository,
 * and on success hands the theme to the activity handler under code 1, the same code
 * DetailMessageHandler treats as a loaded theme.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.shop.shop3.data.ThemeRepository;
import com.baidu.dx.personalize.theme.shop.shop3.model.ThemeInfo;

class DetailRefreshClickListener implements View.OnClickListener {
    final ThemeShopV2ThemeDetailMostActivity activity;
    DetailRefreshClickListener(ThemeShopV2ThemeDetailMostActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onClick(View view) {
		ThemeInfo themeInfo = null;
		if (this.activity.themeInfo == null) {
			themeInfo = ThemeRepository.fetchTheme(this.activity.themeId);
		} else {
			String version = this.activity.themeInfo.getVersion();
			// Whatever the version, the theme is fetched from the server again.
			if (version == null || version.trim().equals(""))
				themeInfo = ThemeRepository.fetchTheme(this.activity.themeId);
			else {
				themeInfo = ThemeRepository.fetchTheme(this.activity.themeId);
			}
		}

		// A null result is reported by posting the network error toast, and the screen keeps its
		// current data.
		if (themeInfo == null)
			// 网络异常提示
			this.activity.handler.post(new NetworkErrorToastRunnable(this));
		else
			this.activity.handler.obtainMessage(
					1, themeInfo).sendToTarget();
	}
}
