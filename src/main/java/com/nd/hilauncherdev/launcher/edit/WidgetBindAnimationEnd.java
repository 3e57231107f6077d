/*
 * At the end of the placement animation, this allocates an app widget id, tries to bind the chosen
 * provider to it, and starts whichever activity the result calls for. bindAppWidgetIdIfAllowed is
 * reached by reflection. If binding is allowed, the widget's configure activity starts when it has
 * one; otherwise the pick action is launched. If binding is not allowed, the bind-permission
 * activity is requested. Results return to the launcher under request codes 5 and 14.
 */
package com.nd.hilauncherdev.launcher.edit;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.animation.Animation;

import com.nd.hilauncherdev.drawer.data.widget.WidgetItem;
import com.nd.hilauncherdev.kitset.analytics.StatisticsReporter;
import com.nd.hilauncherdev.kitset.util.ActivityHelper;
import com.nd.hilauncherdev.kitset.util.ReflectUtil;
import com.nd.hilauncherdev.launcher.ActivityResultHelper;

class WidgetBindAnimationEnd extends LauncherEditView.PlacementAnimationListener {

	final LauncherEditView editView;
	final WidgetItem drawerItem;

	WidgetBindAnimationEnd(LauncherEditView editView, WidgetItem drawerItem) {
		editView.super();
		this.editView = editView;
		this.drawerItem = drawerItem;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		super.onAnimationEnd(animation);
		int appWidgetId = editView.launcher.getAppWidgetHost().allocateAppWidgetId();
		// The allocated id is written to launcher.screenIndex before any activity is started.
		editView.launcher.screenIndex = appWidgetId;
		try {
			ComponentName cn = new ComponentName(drawerItem.getPackageName(), drawerItem.getClassName());
			Boolean allowed = (Boolean) ReflectUtil.invoke(AppWidgetManager.class.getMethod("bindAppWidgetIdIfAllowed",
					int.class, android.content.ComponentName.class), editView.launcher.getAppWidgetManager(),
					appWidgetId, cn);
			// A null result from the reflective call skips every branch and falls through to the
			// common cleanup below.
			if(allowed != null) {
				if (allowed) {
					if (drawerItem.getConfigureComponent() != null) { // 有特定配置activity
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
						intent.setComponent(drawerItem.getConfigureComponent());
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						// This branch returns early. Touch comes back after 1000 ms through
						// postEnableTouch rather than at once, and no workspace-changed notice or
						// refresh happens here.
						ActivityHelper.startActivityForResultSafely(editView.launcher, intent, 5);
						editView.postEnableTouch(true, 1000L);
						editView.launcher.rootView.removeView(getView());
						StatisticsReporter.submitEventLabel(editView.getContext(), 14071101,
								drawerItem.getName());
						return;
					} else {
						Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
						intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
						ActivityResultHelper.startForResult(5, -1, intent, editView.launcher);
						StatisticsReporter.submitEventLabel(editView.getContext(), 14071101,
								drawerItem.getName());
					}
				} else {
					// Without permission, ACTION_APPWIDGET_BIND asks to bind this id to the
					// provider, and its result arrives under request code 14.
					Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, cn);
					ActivityHelper.startActivityForResultSafely(editView.launcher, intent, 14);
					StatisticsReporter.submitEventLabel(editView.getContext(), 14071101,
							drawerItem.getName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every path reaches this cleanup except the configure branch, which returns earlier.
		editView.launcher.onWorkspaceChanged();
		editView.launcher.delayRefresh(500);
		editView.setTouchEnabled(true);
		editView.launcher.rootView.removeView(getView());
	}


}
