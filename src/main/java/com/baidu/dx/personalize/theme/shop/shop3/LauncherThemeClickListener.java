/*
 * Asks the launcher to apply a theme by name, used by ThemeApplyUtil.showApplyDialogSimple, where
 * the name passed is the installed apk path.
 */
package com.baidu.dx.personalize.theme.shop.shop3;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

final class LauncherThemeClickListener implements View.OnClickListener {
    final Context context;
    final String themeName;

    LauncherThemeClickListener(Context context, String themeName) {
        this.context = context;
        this.themeName = themeName;
    }

    @Override
	public void onClick(View v) {
		ThemeShopV3LauncherExAPI.sendApplyTheme(context, themeName);
		// Blocks the thread that delivered the click for 3000 ms after the request is sent.
		SystemClock.sleep(3000);
	}
}
