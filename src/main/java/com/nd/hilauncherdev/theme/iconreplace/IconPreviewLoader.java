/*
 * Builds the icon preview for one theme package and hands it to the activity. It loads the theme,
 * then looks up a themed icon for each system activity. Where the theme has none, it uses the
 * current launcher icon of the mapped component instead. It adds the icons straight into the
 * activity's list and then posts message 0 to the activity's handler.
 */
package com.nd.hilauncherdev.theme.iconreplace;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.baidu.dx.personalize.theme.icons.ThemeIconConfig;
import com.baidu.dx.personalize.theme.themefile.ThemeFileManager;
import com.baidu.dx.personalize.theme.themefile.ThemeLoadResult;
import com.baidu.dx.personalize.theme.themefile.ThemeLoader;
import com.nd.hilauncherdev.kitset.util.IntentUtils;
import com.nd.hilauncherdev.launcher.config.LauncherPaths;
import com.nd.hilauncherdev.theme.data.ThemeComponentProvider;

/**
 * Fills activity.iconDrawables with one drawable per name in ThemeIconConfig.systemAppActivities, in order.
 * Names with no drawable are skipped, so the list can be shorter than iconNames.
 */
class IconPreviewLoader implements Runnable {

	final ThemeIconsPreviewActivity activity;

	IconPreviewLoader(ThemeIconsPreviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		ThemeLoadResult drawableSrc = null;
		// Pandora packages are loaded with the application context; other packages use the
		// activity's context.
		if (ThemeFileManager.isPandoraPackage(activity.packageName)) {
			drawableSrc = ThemeLoader.load(LauncherPaths.getAppContext(), activity.packageName, false, false);
		} else {
			drawableSrc = ThemeLoader.load(activity.context, activity.packageName, false, false);
		}

		for (int i = 0; i < ThemeIconConfig.systemAppActivities.length; i++) {
			Drawable d = drawableSrc.getDrawable(ThemeIconConfig.systemAppActivities[i]);
			if (d == null) {
				// The returned pair is used as package name and class name for the ComponentName
				// below.
				String[] param = ThemeComponentProvider.getInstance().getComponentNames(ThemeIconConfig.systemAppActivities[i]);
				if (param != null) {
					Intent lancher = new Intent("android.intent.action.MAIN");
					lancher.addCategory(Intent.CATEGORY_LAUNCHER);
					lancher.setComponent(new ComponentName(param[0], param[1]));
					// Builds the same MAIN/LAUNCHER intent a home screen uses, so IntentUtils can
					// resolve that activity's icon.
					lancher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					d = IntentUtils.getIconForIntent(lancher, activity.context);
				}
			}
			if (d != null) {
				activity.iconDrawables.add(d);
			}
		}
		// Sent once after the loop, even when no icon was found.
		activity.handler.sendEmptyMessage(0);
	}
}
