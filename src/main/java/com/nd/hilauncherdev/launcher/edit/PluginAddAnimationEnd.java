/*
 * When the placement animation ends, this builds a plugin widget's view from the package's .jar in
 * the theme plugin directory, using the widget info's span and id. It tags the view with that info
 * and adds it to the current screen. addItemView is called even when no view came back. After
 * that, the workspace is marked changed and refreshed, touch is restored, and the animated view is
 * removed.
 */
package com.nd.hilauncherdev.launcher.edit;

import android.view.View;
import android.view.animation.Animation;

import com.nd.hilauncherdev.datamodel.ThemeDataManager;
import com.nd.hilauncherdev.drawer.data.widget.WidgetFactory;
import com.nd.hilauncherdev.drawer.data.widget.WidgetItem;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;

class PluginAddAnimationEnd extends LauncherEditView.PlacementAnimationListener {

	final LauncherEditView editView;
	final WidgetItem drawerItem;
	final WidgetInfo appInfo;

	PluginAddAnimationEnd(LauncherEditView editView, WidgetItem drawerItem, WidgetInfo appInfo) {
		editView.super();
		this.editView = editView;
		this.drawerItem = drawerItem;
		this.appInfo = appInfo;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		View appView = WidgetFactory.createWidgetView(editView.getContext(),
				drawerItem.getPackageName() + ".jar", appInfo.spanX, appInfo.spanY, appInfo.id,
				ThemeDataManager.PLUGIN_DIR);
		if (appView != null) {
			appView.setTag(appInfo);
		}
		editView.launcher.addItemView(appInfo, appView, editView.launcher.workspace.getCurrentScreen());
		editView.launcher.onWorkspaceChanged();
		editView.launcher.delayRefresh(500);
		editView.setTouchEnabled(true);
		editView.launcher.rootView.removeView(getView());
	}
}
