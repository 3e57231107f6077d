/*
 * A panda widget container that, once attached to a window while a launcher exists and is in
 * folder mode, notifies the workspace on API 16 and above and calls scrollToScreen(300).
 */
package com.nd.hilauncherdev.launcher;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.launcher.view.PandaWidgetViewContainer;

final class LauncherPandaWidgetHelper$2 extends PandaWidgetViewContainer {
	LauncherPandaWidgetHelper$2(Context context, View view) {
		super(context, view);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final Launcher launcher = ThemeDataManager.getLauncher();
		// Nothing happens if ThemeDataManager has no launcher yet.
		if (launcher != null && launcher.isInFolderMode()) {
			if (Build.VERSION.SDK_INT >= 16) {
				launcher.workspace.onAttached();
			}
			launcher.scrollToScreen(300);
		}
	}
}
