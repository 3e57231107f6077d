/*
 * When the placement animation ends, this builds the view for the widget info, adds it to the
 * current screen, reports a statistics event labelled with the source, and schedules a refresh.
 * Touch is turned back on and the animated view is removed from the root in every case, even when
 * no view could be built.
 */
package com.nd.hilauncherdev.launcher.edit;

import android.view.View;
import android.view.animation.Animation;

import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.launcher.LauncherViewFactory;
import com.nd.hilauncherdev.launcher.info.WidgetInfo;

class AppAddAnimationEnd extends LauncherEditView.PlacementAnimationListener {

	final LauncherEditView editView;
	final WidgetInfo appInfo;
	final String source;

	AppAddAnimationEnd(LauncherEditView editView, WidgetInfo appInfo, String source) {
		// editView.super() makes this edit view the enclosing instance of the inner
		// PlacementAnimationListener.
		editView.super();
		this.editView = editView;
		this.appInfo = appInfo;
		this.source = source;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		View appView = LauncherViewFactory.createItemView(editView.launcher, appInfo);
		if (appView != null) {
			editView.launcher.addItemView(appInfo, appView, editView.launcher.workspace.getCurrentScreen());
			StatisticsReporter.submitEventLabel(editView.getContext(), 14071101, source);
			editView.launcher.onWorkspaceChanged();
			editView.launcher.delayRefresh(500);
		}
		editView.setTouchEnabled(true);
		editView.launcher.rootView.removeView(getView());
	}

}
