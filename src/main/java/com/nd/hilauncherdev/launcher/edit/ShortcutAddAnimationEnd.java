/*
 * When the placement animation ends, DockItems puts the chosen quick-switch item onto the
 * workspace by its title, at the cell held by the animation listener. The animated view is removed
 * first. Then the workspace is marked changed, refreshed after 300 ms, and touch is re-enabled.
 */
package com.nd.hilauncherdev.launcher.edit;

import android.view.animation.Animation;

import com.nd.hilauncherdev.launcher.DockItems;
import com.nd.hilauncherdev.launcher.edit.data.model.EditAppItem;
import com.nd.hilauncherdev.launcher.info.ShortcutInfo;

class ShortcutAddAnimationEnd extends LauncherEditView.PlacementAnimationListener {

	final LauncherEditView editView;
	final EditAppItem item;

	ShortcutAddAnimationEnd(LauncherEditView editView, EditAppItem item) {
		editView.super();
		this.editView = editView;
		this.item = item;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		ShortcutInfo appInfo = item.shortcut;
		DockItems.addDockItemToWorkspace(editView.launcher, getPosition()[0], getPosition()[1], appInfo.title.toString());
		editView.launcher.rootView.removeView(getView());
		editView.launcher.onWorkspaceChanged();
		editView.launcher.delayRefresh(300);
		editView.setTouchEnabled(true);
	}
}
