/*
 * Click handler that applies the theme at a stored path through ThemeServiceHelper, using
 * ThemeShopHelper's context rather than the clicked view's; ThemeApplyUtil attaches it to the
 * apply dialog.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.view.View;

import com.baidu.dx.personalize.theme.ThemeServiceHelper;
import com.baidu.dx.personalize.theme.shop.ThemeShopHelper;

final class ApplyThemeClickListener implements View.OnClickListener {
    final String themePath;

    ApplyThemeClickListener(String themePath) {
        this.themePath = themePath;
    }

    @Override
	public void onClick(View v) {
		// The same call with the same arguments is made by ApplyThemeRunnable, so the dialog path
		// and the posted path apply a theme identically.
		ThemeServiceHelper.applyTheme(ThemeShopHelper.getContext(), themePath,
				true);
	}
}
