/*
 * Listener that ThemeShopV6ModuleDetailActivity passes to its loading dialog; it reruns the
 * activity's module load.
 */
package com.baidu.dx.personalize.common.module;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final ThemeShopV6ModuleDetailActivity activity;

	BackClickListener(ThemeShopV6ModuleDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadTheme();
	}
}
